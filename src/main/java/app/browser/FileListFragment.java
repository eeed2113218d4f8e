/*
 * Runs a file search screen. A text field drives background searches through SearchTextWatcher,
 * and an adapter lists the AppInfo items that match. The category to search comes from the
 * "file_name" argument in onCreate. The view registers a broadcast receiver for found files when
 * it is created and unregisters it when it is destroyed, so the two steps must stay paired. As the
 * adapter's host, it opens PDFs, images, players and external audio viewers. Before it plays a
 * file, it cancels any local-notification alarm stored for that file. It can also hand a picked
 * path back through resultCallback and then step back.
 */
package app.browser;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.PairListener;
import app.files.adapter.FileAdapter;
import app.media.model.AppInfo;
import app.media.model.MediaCategory;
import app.media.model.UsageRecord;
import app.store.dao.FileLocalNotificationDao;

import com.rensaren.files.App;
import com.rensaren.files.R;
import com.rensaren.files.activity.ImagesActivity;
import com.rensaren.files.activity.PdfViewerActivity;
import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity;
import com.rensaren.files.broadcastReceiver.LocalNotificationBroadcastReceiver;
import com.rensaren.files.room.AppDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a fragment for managing file list. It shows the list of files
 */
public class FileListFragment extends Fragment implements View.OnClickListener, FileAdapter.FragmentHost, FileAdapter.ActionHost {

    /**
     * The adapter is built directly on this list, so changes to it and changes made through the
     * adapter refer to the same items.
     */
    public ArrayList<AppInfo> foundFiles = new ArrayList<AppInfo>();
    public FileAdapter adapter;
    public EditText searchEditText;
    public ImageView backButton;
    public ImageView clearButton;
    public FrameLayout loadingView;
    public RecyclerView recyclerViewFiles;
    /**
     * Stays null unless set from outside, in which case returnSelection does nothing.
     */
    public PairListener resultCallback;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it lives only as long as
     * the fragment's view.
     */
    public BroadcastReceiver foundFilesReceiver;
    /**
     * Set only when arguments exist. SearchTextWatcher reads its name for every search it queues.
     */
    public MediaCategory searchType;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view_search_back:
                if (getActivity() != null) {
                    Activity activity = getActivity();
                    // The soft keyboard is hidden before going back, so it does not stay open over
                    // the previous screen.
                    InputMethodManager imManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = activity.getCurrentFocus();
                    if (view == null) {
                        // With nothing focused, a new detached View gives a window token to pass
                        // to hideSoftInputFromWindow.
                        view = new View(activity);
                    }
                    imManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    getActivity().onBackPressed();
                }
                break;
            case R.id.image_view_search_clear:
                // Clearing the text fires SearchTextWatcher with an empty string, which empties
                // the list and hides the clear button.
                searchEditText.setText("");
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "file_name" argument must hold the exact name of a MediaCategory constant,
            // because valueOf throws for any other string.
            searchType = MediaCategory.valueOf(getArguments().getString("file_name"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        searchEditText = view.findViewById(R.id.edit_text_search);
        backButton = view.findViewById(R.id.image_view_search_back);
        backButton.setOnClickListener(this);
        clearButton = view.findViewById(R.id.image_view_search_clear);
        loadingView = view.findViewById(R.id.loading);
        clearButton.setOnClickListener(this);
        // Eat the touch event to avoid passing to below
        view.findViewById(R.id.container).setOnClickListener(v -> {

        });
        // Searches start on each text change, not on the keyboard's search action.
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {

            // The IME search key only hides the keyboard and reports the action as handled by
            // returning true. Other actions return false and fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (getActivity() != null) {
                    Activity activity = getActivity();
                    InputMethodManager imManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (activity.getCurrentFocus() != null) {
                        imManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return true;
            }
            return false;
        });
        recyclerViewFiles = view.findViewById(R.id.recycler_view_found_files);
        recyclerViewFiles.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This fragment is passed twice, once as FragmentHost and once as ActionHost, so the
        // adapter calls back into the open and return methods below.
        adapter = new FileAdapter(foundFiles, getActivity(), this, getFragmentManager(), this);
        recyclerViewFiles.setAdapter(adapter);
        foundFilesReceiver = new FoundFilesReceiver(this);
        IntentFilter intentFilter = new IntentFilter("intent_filter_broadcast_founded_files");
        if (getActivity() != null) {
            // Only senders that hold the named permission can deliver to this receiver.
            getActivity().registerReceiver(foundFilesReceiver, intentFilter, "com.rensaren.files.permission.FOUND_FILES", null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Each call to onCreateView registers a new receiver, so every view teardown must
            // unregister it to avoid leaking it from the activity.
            getActivity().unregisterReceiver(foundFilesReceiver);
        }
    }

    /**
     * Renames the item at position first, then rescans with fileList, so the rename is applied
     * before the scan runs.
     */
    public void showFiles(String fileName, AppInfo appInfo, int position, List<String> fileList) {
        adapter.renameItem(fileName, appInfo, position);
        adapter.scanFiles(fileList);
    }

    @Override
    public void openPdf(String selectedItemKey, String selectedItemTitle) {
        Intent intent = new Intent(getActivity(), PdfViewerActivity.class);
        intent.putExtra("fileKey", selectedItemKey);
        intent.putExtra("fileName", selectedItemTitle);
        // "search" tells the viewer which screen opened it.
        intent.putExtra("senderTab", "search");
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void openImage(String fileUri) {
        try {
            String[] uris = {fileUri};
            Intent intent = new Intent(getActivity(), ImagesActivity.class);
            if (getActivity() != null) {
                for (int index = 0; index < uris.length; index++) {
                    // Turns the raw path into a content URI string through the app's FileProvider
                    // authority, so the viewer can read the file. If there is no activity, the
                    // path stays raw, but the intent is not started either.
                    uris[index] = FileProvider.getUriForFile(getActivity(), "com.rensaren.files.provider", new File(uris[index])).toString();
                }
            }
            intent.putExtra("list_uris", uris);
            // The list holds one URI, so the viewer opens at index 0.
            intent.putExtra("position", 0);
            intent.putExtra("senderTab", "search");
            if (getActivity() != null) {
                getActivity().startActivity(intent);
            }

        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void openFile(List<AppInfo> files, int position) {
        String simpleName = files.get(position).extension;
        // Extensions outside the seven listed audio formats go to the in-app player. For example
        // "mp4" or "mp3" goes to the player, while "flac" goes to an external viewer.
        boolean isVideo = !simpleName.equals("flac") && !simpleName.equals("ape") && !simpleName.equals("wv") && !simpleName.equals("mid") && !simpleName.equals("tta") && !simpleName.equals("tak") && !simpleName.equals("midi");
        if (isVideo) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            // The player gets the whole list and the position, so it can move between neighbouring
            // files.
            intent.putParcelableArrayListExtra("files", (ArrayList) files);
            intent.putExtra("videoPosition", position);
            intent.putExtra("senderTab", "search");

            // Cancel a pending local notification for this file and drop its record
            Context activity = getActivity();
            // The stored record is looked up by the item's name field, while the audio branch
            // below uses the file name taken from the path.
            AppDatabase database = App.instance.getDatabase();
            String key = files.get(position).name;
            FileLocalNotificationDao dao = database.fileLocalNotificationDao();
            UsageRecord record = dao.getByFileName(key);
            if (record != null) {
                // The record's versionCode is the request code. AlarmManager.cancel matches a
                // pending intent by request code and by intent component, so this cancels an alarm
                // set up the same way for LocalNotificationBroadcastReceiver.
                int requestCode = record.versionCode;
                ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                        .cancel(PendingIntent.getBroadcast(activity, requestCode,
                        new Intent(activity, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                // The record is deleted only after its alarm is cancelled, so no alarm is left
                // behind without its record.
                dao.delete(record);
            }
            // This shared static flag is cleared before the player starts.
            App.collapsedPlayerActive = false;
            startActivity(intent);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top);
            }
        } else {
            AppInfo item = files.get(position);
            if (getActivity() != null) {
                File audioFile = new File(item.path);
                Intent intent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(getActivity(), "com.rensaren.files.provider", audioFile));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.rensaren.files.provider", audioFile), "audio/*");
                // Cancel a pending local notification for this file and drop its record
                Context activity = getActivity();
                AppDatabase database = App.instance.getDatabase();
                // Here the lookup key is the last part of the path, not AppInfo.name as in the
                // video branch.
                String name = audioFile.getName();
                FileLocalNotificationDao dao = database.fileLocalNotificationDao();
                UsageRecord record = dao.getByFileName(name);
                if (record != null) {
                    int requestCode = record.versionCode;
                    ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                            .cancel(PendingIntent.getBroadcast(activity, requestCode,
                            new Intent(activity, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                    dao.delete(record);
                }
                startActivity(intent);
            }
        }
    }

    @Override
    public void returnSelection(String selectedItemKey, String selectedItemTitle) {
        if (resultCallback != null && getActivity() != null) {
            // For example, with a base of "/sdcard/" (8 characters) and a key of
            // "/sdcard/Docs/a.pdf", the callback receives "Docs/a.pdf".
            String extBase = Environment.getExternalStorageDirectory() + "/";
            // Cuts off as many leading characters as the base path has. A key that is no longer
            // than the base gives an empty relative path.
            String relativePath = selectedItemKey.length() > extBase.length() ? selectedItemKey.substring(extBase.length()) : "";
            resultCallback.onPair(relativePath, selectedItemTitle);
            // After the result is delivered, the fragment is popped through the activity's back
            // handling.
            getActivity().onBackPressed();
        }
    }
}
