/*
 * Shows one directory's entries in a vertical list and, when path elements exist, a horizontal
 * breadcrumb, all built from the arguments that newInstance stores. Navigation, reopening and
 * folder changes are delegated to the parent through callback, which several methods cast to
 * AllFilesFragment. It also opens media (listed audio extensions in an external app via
 * FileProvider, everything else in the in-app video player), opens PDFs, logs analytics events,
 * and copies or moves entries on a background thread using copyRecursive, makeUniqueName, copyFile
 * and deleteRecursive. onCreateView is the only place that sets eventPrefs, nameMap and
 * fileAdapter, so checkTutorialGuide, exitSelectionMode and refreshItems depend on it having run.
 */
package app.browser;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fenvetec.detail.AllFilesFragment;
import app.ui.categories.CategoriesFragment;
import app.callback.PairSink;
import app.callback.Playable;
import app.callback.Refreshable;
import app.callback.ResultListener;
import app.callback.Scrollable;
import app.callback.TextListener;
import app.store.dao.FileLocalNotificationDao;
import app.files.DirectoryIndex;
import app.files.adapter.DirectoryPathAdapter;
import app.files.adapter.FileListAdapter;
import app.media.model.AppInfo;
import app.media.model.NamedValue;
import app.media.model.UsageRecord;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rensaren.files.App;
import com.rensaren.files.R;
import com.rensaren.files.activity.PdfViewerActivity;
import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity;
import com.rensaren.files.broadcastReceiver.LocalNotificationBroadcastReceiver;
import com.rensaren.files.room.AppDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Files Tab
 */

public class FileManagerFragment extends BaseFragment implements View.OnClickListener, FileListAdapter.FileListAdapterListener, Playable, Scrollable, CreateDirectoryDialog.DirectoryCreatedListener, DirectoryPathAdapter.OnPathClickListener, Refreshable {

    /**
     * default list view
     */
    public RecyclerView filesRecycler;

    /**
     * files items adapter
     */
    public FileListAdapter fileAdapter;

    /**
     * folders name and full paths map
     */
    public HashMap<String, String> nameMap = new HashMap<>();

    /**
     * constraint layout
     */
    public ConstraintLayout rootLayout;

    /**
     * a list of all files
     */
    public ArrayList<AppInfo> fileItems = new ArrayList<>();

    /**
     * callback detects some updates in files fragment functionality
     */
    public FileActionCallback callback;

    /**
     * directories chain elements
     */
    public ArrayList<NamedValue> pathElements = new ArrayList<>();

    /**
     * (Tutorial) download guide text
     */
    public TextView guideText;

    /**
     * LinearLayoutManager to pass to the RecyclerView
     */
    public LinearLayoutManager layoutManager;

    /**
     * horizontal list of directory path elements
     */
    public RecyclerView pathRecycler;

    /**
     * represents parent file directory full path
     */
    public String parentPath = "";

    /**
     * string file name passed from Outside
     */
    public String fileName = "";

    /**
     * host activity notified with the parent path and the adapter
     */
    public ResultListener host;

    /**
     * current selected folder full  path
     */
    public String currentPath;

    /**
     * shared preferences for events and the current path
     */
    public SharedPreferences eventPrefs;

    /**
     * whether the files menu is hidden
     */
    public boolean hideMenu;

    /**
     * dialog for creating directories
     */
    public CreateDirectoryDialog createDialog;

    public final void scanMediaFile(String path) {
        if (getContext() != null) {
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanFileIntent.setData(Uri.parse("file://" + path));
            getContext().sendBroadcast(scanFileIntent);
        }
    }

    /**
     * Copies src into the directory dst, giving the top-level copy a name from makeUniqueName so
     * an existing entry is not overwritten; copying /a/clip.mp4 into /b that already holds
     * clip.mp4 yields clip(1).mp4. Directories recurse child by child into the new directory's
     * path. It returns the name used inside dst, or null when anything threw or a child failed,
     * and callers treat null as failure.
     */
    public final String copyRecursive(String src, String dst) {
        String finalDst = "";
        try {
            File sourceFile = new File(src);
            finalDst = makeUniqueName(dst, sourceFile);
            File destinationFile = new File(dst, finalDst);

            if (sourceFile.isDirectory()) {
                // A null listing for an unreadable directory throws on the next line and is caught
                // below, so the whole copy returns null.
                String[] files = sourceFile.list();
                int filesLength = files.length;
                // An empty directory has no child file whose copy would create it, so it is made
                // here; non-empty ones come into being when copyFile creates the parent of their
                // first file.
                if (filesLength == 0) {
                    if (!destinationFile.exists())
                        destinationFile.mkdirs();
                } else {
                    for (int i = 0; i < filesLength; i++) {
                        String childSource = (new File(sourceFile, files[i])).getPath();
                        String childDestination = destinationFile.getPath();
                        // A failing child stops the loop at once; children already copied stay at
                        // the destination.
                        if (copyRecursive(childSource, childDestination) == null) {
                            return null;
                        }
                    }
                }
            } else {
                copyFile(sourceFile, destinationFile);
            }
        } catch (Exception e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            // Any exception during the copy, including from copyFile, ends this call with null.
            return null;
        }
        return finalDst;
    }

    //A method to send Firebase Analytics events
    public void logAnalyticsEvent(String analyticEvent, String fileName) {
        // Turns an event key into logEvent(action, screen, label), logging a null file name as an
        // empty label. The default-directory key and any key not listed log nothing.
        switch (analyticEvent) {
            case "analytic_event_play":
                if (fileName != null) {
                    logEvent("play", "tab_files", fileName);
                } else {
                    logEvent("play", "tab_files", "");
                }
                break;
            case "analytic_event_file_in_default_directory_play":
                break;
            case "analytic_event_tutorial_play":
                logEvent("tutorial_play", "browser", "");
                break;
            case "analytic_event_rename":
                if (fileName != null) {
                    logEvent("rename", "tab_files", fileName);
                } else {
                    logEvent("rename", "tab_files", "");
                }
                break;
            case "analytic_event_share":
                if (fileName != null) {
                    logEvent("share", "tab_files", fileName);
                } else {
                    logEvent("share", "tab_files", "");
                }
                break;
            case "analytic_event_delete":
                if (fileName != null) {
                    logEvent("delete", "tab_files", fileName);
                } else {
                    logEvent("delete", "tab_files", "");
                }
                break;
            case "analytics_event_copy_to":
                if (fileName != null) {
                    logEvent("copy", "tab_files", fileName);
                } else {
                    logEvent("copy", "tab_files", "");
                }
                break;
            case "analytics_event_move_to":
                if (fileName != null) {
                    logEvent("move", "tab_files", fileName);
                } else {
                    logEvent("move", "tab_files", "");
                }
                break;
        }
    }

    /**
     * Update instruction for a user
     */
    public final void updateGuideText() {
        // The guide text depends on whether the VideoDownloaderPro folder under external storage
        // has any entries; listFiles returns null when the folder is missing or unreadable, which
        // counts as empty.
        File downloadFolder = new File(Environment.getExternalStorageDirectory() + "/VideoDownloaderPro");

        File[] downloaded = downloadFolder.listFiles();
        if (downloaded != null && downloaded.length != 0) {
            guideText.setText(getResources().getString(R.string.press_to_download_another_video));
        } else {
            guideText.setText(getResources().getString(R.string.press_to_download_video));
        }
    }

    /**
     * Tutorial guide check which labels to show
     */
    public final void checkTutorialGuide() {
        // Both preference flags are one-shot: whichever is set, the guide text is updated once and
        // the flag is cleared, so later calls change nothing until something sets a flag again.
        SharedPreferences.Editor editor = eventPrefs.edit();
        if (eventPrefs.getBoolean("is_tutorial_guide", false)) {
            updateGuideText();
            editor.putBoolean("is_tutorial_guide", false);
            // This apply also commits the tutorial flag put on the line above, since both edits go
            // through the same editor.
            editor.putBoolean("show instruction", false).apply();
        } else if (eventPrefs.getBoolean("show instruction", false)) {
            updateGuideText();
            editor.putBoolean("show instruction", false).apply();
        }
    }

    /**
     * Rebuilds the folders index
     */
    public final void refreshFolders() {
        // The index is rebuilt by constructing DirectoryIndex with the activity; the created
        // object is not kept.
        new DirectoryIndex(getActivity());
    }

    /**
     * passes the mapped path of the current folder to the host activity
     */
    @Override
    public void onClick(View v) {
        // Only the back arrow is handled. It sends the value nameMap holds for currentPath, which
        // is null when currentPath is not a key.
        switch (v.getId()) {
            case R.id.image_view_arrow_previous:
                TextListener listener = (TextListener) getActivity();
                if (listener != null) {
                    listener.onText(nameMap.get(currentPath));
                }
                break;
        }
    }

    /**
     * updates files with files items which located at the given full folder path
     */
    @Override
    public void notifyItemChosen(String path) {
        // Hands the chosen path to the parent AllFilesFragment to load; it is skipped when there
        // is no callback or the fragment is detached.
        if (callback != null && getActivity() != null) {
            ((AllFilesFragment) callback).loadPath(path, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_manager, container, false);
        // Recreated by the system: the callback is the All files fragment that holds this one
        if (callback == null) {
            callback = (FileActionCallback) getParentFragment();
        }

        // The arguments written by newInstance are the only source of the list, path elements and
        // paths; the stored current_folder and current_chain keys are not read here.
        if (getArguments() != null) {
            fileItems = getArguments().getParcelableArrayList("bundle_array_list_file_manager_items");
            pathElements = getArguments().getParcelableArrayList("bundle_array_list_directory_path_elements");

            parentPath = getArguments().getString("current_parent_path");
            fileName = getArguments().getString("file_name");
            currentPath = getArguments().getString("current_path");

            hideMenu = getArguments().getBoolean("hide_menu");
        }

        //Firebase Analytics
        final Context context = this.getActivity();
        FirebaseAnalytics.getInstance(context);

        // Requires the application object to be App, which supplies the analytics tracker.
        Tracker tracker = ((App) context.getApplicationContext()).getTracker();
        SharedPreferences prefs = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);

        //Analytics - add hit 'First run'
        if (!prefs.getBoolean("shared_prefs_event_first_run", false)) {
            // The first-run hit (category system, action firstrun, label true, custom dimension 1
            // from the tracker) is sent only while the first-run flag is unset, and the flag is
            // set right after sending.
            HitBuilders.HitBuilder<HitBuilders.EventBuilder> event = new HitBuilders.EventBuilder()
                    .setCustomDimension(1, tracker.get("cid_adjust_events"))
                    .set("&ec", "system")
                    .set("&ea", "firstrun")
                    .set("&el", "true");
            tracker.send(event.build());
            prefs.edit().putBoolean("shared_prefs_event_first_run", true).apply();
        }

        //preference manager to store the current path
        if (getActivity() != null) {
            // Uses the same preferences file as above and records currentPath under
            // shared_prefs_current_path whenever the view is created.
            eventPrefs = getActivity().getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
            eventPrefs.edit().putString("shared_prefs_current_path", currentPath).apply();
        }

        guideText = view.findViewById(R.id.downloadedGuideText);
        rootLayout = view.findViewById(R.id.constraint_layout_file_manager);

        // Loads the folder name map from eventPrefs, which stays null if the activity was missing
        // at the step above.
        nameMap = DirectoryIndex.loadDirectoryMap(eventPrefs, getActivity());

        try {
            // The breadcrumb is set up and shown only when there are path elements; otherwise
            // pathRecycler stays null.
            if (pathElements != null && pathElements.size() != 0) {
                pathRecycler = view.findViewById(R.id.recycler_view_directory_path_elements);
                LinearLayoutManager pathLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                pathRecycler.setLayoutManager(pathLayoutManager);
                pathRecycler.setAdapter(new DirectoryPathAdapter(pathElements, this));
                pathRecycler.setVisibility(View.VISIBLE);
            }

            //initialize the default files view
            filesRecycler = view.findViewById(R.id.recycler_view_files);
            // With the item animator removed, list changes such as leaving selection mode redraw
            // without animation.
            filesRecycler.setItemAnimator(null);
            layoutManager = new LinearLayoutManager(getActivity());
            filesRecycler.setLayoutManager(layoutManager);
            //set default display
            fileAdapter = new FileListAdapter(fileItems, this, getActivity(), getFragmentManager(), eventPrefs, hideMenu);
            // The adapter receives eventPrefs and hideMenu and is initialized before being
            // attached to the list.
            fileAdapter.initialize();
            filesRecycler.setAdapter(fileAdapter);

            //check if scrolling is needed
            if (fileName != null && !fileName.isEmpty()) {
                // Finds the position of the first entry named fileName; when none matches, i ends
                // equal to the list size, so with three entries and no match it is 3.
                int i = 0;
                for (AppInfo item : fileItems) {
                    if (item.name.equals(fileName)) {
                        break;
                    }
                    i = i + 1;
                }
                filesRecycler.smoothScrollToPosition(i);
            }

            // Needs eventPrefs, which is assigned above only when the activity was present.
            checkTutorialGuide();
            //pass the parent path and the adapter to the host activity

            host = (ResultListener) getActivity();
            if (host != null) {
                host.onResult(parentPath, fileAdapter);
            }
        } catch (Exception e) {
            // Any failure while building the lists is only printed, and the partly set up view is
            // still returned.
            e.printStackTrace();
        }

        return view;
    }

    // playable
    public void openMedia(List<AppInfo> media, int position) {
        // Only these seven extensions, matched exactly and case-sensitively, count as audio; any
        // other extension takes the video player branch.
        boolean isAudio = false;
        switch (media.get(position).extension) {
            case "flac":
                isAudio = true;
                break;

            case "ape":
                isAudio = true;
                break;

            case "wv":
                isAudio = true;
                break;

            case "mid":
                isAudio = true;
                break;

            case "tta":
                isAudio = true;
                break;

            case "tak":
                isAudio = true;
                break;

            case "midi":
                isAudio = true;
                break;
        }
        if (!isAudio) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            intent.putExtra("calling_tab_index", 6);

            // Passes the whole list with the position so the player can move between entries; the
            // cast requires media to be an ArrayList at runtime.
            intent.putParcelableArrayListExtra("files", (ArrayList<? extends Parcelable>) media);
            intent.putExtra("videoPosition", position);
            intent.putExtra("senderTab", "all_files");
            //Cancel pending notification if exist
            final Context context = getActivity();
            AppInfo info = media.get(position);
            AppDatabase appDatabase = App.instance.getDatabase();
            FileLocalNotificationDao fileLocalNotificationDao = appDatabase.fileLocalNotificationDao();
            // Looks up a pending local notification by file name. If one exists, its alarm is
            // cancelled by rebuilding a PendingIntent with the same receiver and request code (the
            // stored versionCode), which matches the scheduled one, and the record is then
            // deleted.
            UsageRecord notificationPostpone = fileLocalNotificationDao.getByFileName(info.name);
            if (notificationPostpone != null) {
                int id = notificationPostpone.versionCode;
                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intentAlarm = new Intent(context, LocalNotificationBroadcastReceiver.class);
                PendingIntent pIntent = PendingIntent.getBroadcast(context, id, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
                manager.cancel(pIntent);
                fileLocalNotificationDao.delete(notificationPostpone);
            }
            // The static flag is cleared before the player starts.
            App.collapsedPlayerActive = false;

            startActivity(intent);

            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top);
            }
        } else {
            AppInfo item = media.get(position);
            if (getActivity() != null) {
                File notificationFile = new File(item.path);
                // Audio opens in another app through a FileProvider content URI with the app's
                // provider authority, with read permission granted to the receiver.
                Intent intent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(getActivity(), "com.rensaren.files.provider", notificationFile));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.rensaren.files.provider", notificationFile), "audio/*");

                //Cancel pending notification if exist
                final Context context = getActivity();
                AppDatabase appDatabase = App.instance.getDatabase();
                FileLocalNotificationDao fileLocalNotificationDao = appDatabase.fileLocalNotificationDao();
                // Here the lookup uses the name taken from the file path, while the video branch
                // uses the item's name field.
                UsageRecord notificationPostpone = fileLocalNotificationDao.getByFileName(notificationFile.getName());
                if (notificationPostpone != null) {
                    int id = notificationPostpone.versionCode;
                    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent intentAlarm = new Intent(context, LocalNotificationBroadcastReceiver.class);
                    PendingIntent pIntent = PendingIntent.getBroadcast(context, id, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
                    manager.cancel(pIntent);
                    fileLocalNotificationDao.delete(notificationPostpone);
                }

                startActivity(intent);
            }
        }
    }

    /**
     * The viewer gets the path and display name as extras, with tab_files as the sender tab.
     */
    public void openPdf(String path, String name) {
        startActivity(new Intent(getActivity(), PdfViewerActivity.class)
                .putExtra("fileKey", path)
                .putExtra("fileName", name)
                .putExtra("senderTab", "tab_files"));
    }

    /**
     * called from host to turn selection mode off
     */
    public void exitSelectionMode() {
        // Clears selection and redraws every row; fileAdapter must already exist, so this needs
        // onCreateView to have run.
        fileAdapter.selectionMode = false;
        fileAdapter.notifyDataSetChanged();
        hideMenu = false;
    }

    public interface FileActionCallback {
        /**
         * Every call shown here passes null for tabName.
         */
        void openDirectory(String name, String tabName);
    }

    /**
     * Copies or moves a file to the given folder on a background thread,
     * locking the host while it runs.
     */
    public void transferFile(final boolean copyFlag, final AppInfo info, final String destinationPath, final FileListAdapter adapter, final Fragment parentFragment) {

        // The lock is taken only when callback, the AllFilesFragment's callback and the
        // CategoriesFragment's listener are all present; the same check at the end releases it, so
        // lock and unlock pair up as long as that chain does not change while the thread runs.
        if (callback != null && ((AllFilesFragment) callback).callback != null
                && ((CategoriesFragment) ((AllFilesFragment) callback).callback).listener != null) {
            ((CategoriesFragment) ((AllFilesFragment) callback).callback).listener.onLockChanged(true);
        }

        Thread copyThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The storage root string is later cut from destinationPath to get the relative
                // path that openDirectory takes.
                String path = String.valueOf(Environment.getExternalStorageDirectory());
                PairSink listener = (PairSink) getActivity();
                // A copy ignores the result. A move deletes the source only after copyRecursive
                // returned a name, so a failed copy leaves the original in place.
                if (copyFlag) {
                    copyRecursive(info.path, destinationPath);
                } else {
                    if (copyRecursive(info.path, destinationPath) != null) {
                        deleteRecursive(info.path, parentFragment);
                    }
                }
                // The folder index is rebuilt only when the transferred entry was a folder.
                if (info.extension.equals("folder")) {
                    refreshFolders();
                }

                if (callback != null && ((AllFilesFragment) callback).callback != null
                        && ((CategoriesFragment) ((AllFilesFragment) callback).callback).listener != null) {
                    ((CategoriesFragment) ((AllFilesFragment) callback).callback).listener.onLockChanged(false);
                }

                // When the fragment is detached, the lock is still released but no directory is
                // reopened.
                if (getActivity() == null) {
                    return;
                }
                // openDirectory gets the destination relative to storage root; root
                // /storage/emulated/0 and destination /storage/emulated/0/Music give "Music". This
                // must run on the UI thread because it updates fragments.
                getActivity().runOnUiThread(() -> ((AllFilesFragment) callback).openDirectory(destinationPath.substring(path.length() + 1), null));
            }
        });
        copyThread.start();
    }

    /**
     * Chooses the name a copy of srFile takes inside dst. The extension comes from MimeTypeMap on
     * the file URI. Each entry in dst whose stripped name contains the source's base name adds to
     * the count, but a new name is used only when an entry with exactly the source name exists.
     * Example: dst holds song.mp3 and song(1).mp3; copying song.mp3 counts 2 and returns
     * song(2).mp3.
     */
    public static String makeUniqueName(String dst, File srFile) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(srFile).toString());
        File folder = new File(dst);
        String[] list = folder.list();
        int count = 0;
        if (list != null) {
            File[] files = folder.listFiles();
            for (int i = 0; i < files.length; i++) {
                String name = stripExtension(files[i], ext);
                if (name.contains(srFile.getName().substring(0, srFile.getName().length() - (ext.length() + 1)))) {
                    ++count;
                }
            }
        }
        if (count > 0 && new File(dst, srFile.getName()).exists()) {
            if (srFile.isDirectory()) {
                return srFile.getName() + "(" + count + ")" + ext;
            } else {
                return stripExtension(srFile, ext) + "(" + count + ")." + ext;
            }
        } else {
            return srFile.getName();
        }
    }

    /**
     * Removes the last ext.length()+1 characters, whatever they are, when the name is longer than
     * ext.length()+2; "clip.mp4" with ext "mp4" gives "clip". Shorter names come back whole.
     */
    public static String stripExtension(File file, String ext) {
        if (file.getName().length() > ((ext.length()) + 2)) {
            return file.getName().substring(0, (file.getName().length() - (ext.length() + 1)));
        } else {
            return file.getName();
        }
    }

    /**
     * Deletes children before their directory, since File.delete does not remove a directory that
     * still has entries. Each file gets a media scan request first, then up to three attempts: the
     * path, its canonical form, and Context.deleteFile with the bare name, which works within the
     * app's private files directory.
     */
    public final void deleteRecursive(String fileOrDirectory, Fragment parentFragment) {
        File file = new File(fileOrDirectory);
        if (file.isDirectory()) {
            for (String child : file.list()) {
                deleteRecursive(new File(file, child).getPath(), parentFragment);
            }
            file.delete();

        } else {
            scanMediaFile(fileOrDirectory);
            file.delete();
            if (file.exists()) {
                try {
                    file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    if (parentFragment != null) {
                        // Uses the given fragment's context when there is one; otherwise this
                        // fragment must be attached, as getActivity is not checked.
                        parentFragment.getActivity().getApplicationContext().deleteFile(file.getName());

                    } else {
                        getActivity().getApplicationContext().deleteFile(file.getName());

                    }
                }
            }
        }
    }


    /**
     * copy big or small files
     */
    public final void copyFile(File sourceFile, File destFile) throws IOException {
        // Creates missing parent folders, which is how directories of a recursive copy come into
        // being at the destination.
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel source = null;
        FileChannel destination = null;
        // Both channels are closed in finally even when the transfer throws; the IOException then
        // reaches copyRecursive, which returns null.
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
        // The destination is announced to the media scanner only after the copy finished without
        // an exception.
        scanMediaFile(destFile.getPath());
    }

    /**
     * updates the adapter with the changed item and the new list
     */
    public void refreshItems(String path, AppInfo info, int oldActionMode, List<AppInfo> files) {

        // Updates the changed item through the adapter, then replaces the adapter's whole list
        // with files.
        fileAdapter.updateItem(path, info, oldActionMode);
        fileAdapter.setItems(files);
    }

    /**
     * Writes every value into the arguments bundle, but callback is set straight on the instance
     * and is not in the bundle, so it is lost when the system recreates the fragment; onCreateView
     * then falls back to the parent fragment.
     */
    public static FileManagerFragment newInstance(ArrayList<AppInfo> mediaFileItems, FileActionCallback callback, String currentFolder, String caller, String parentPath, String fileName, String currentPath, ArrayList<NamedValue> pathElements, boolean hideMenu) {
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("bundle_array_list_file_manager_items", mediaFileItems);
        arguments.putParcelableArrayList("bundle_array_list_directory_path_elements", pathElements);
        arguments.putString("current_folder", currentFolder);
        arguments.putString("file_name", fileName);
        arguments.putString("current_chain", caller);
        arguments.putString("current_parent_path", parentPath);
        arguments.putString("current_path", currentPath);
        arguments.putBoolean("hide_menu", hideMenu);

        FileManagerFragment fragment = new FileManagerFragment();
        fragment.callback = callback;

        fragment.setArguments(arguments);

        return fragment;
    }
}
