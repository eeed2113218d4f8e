/*
 * Shows the download in progress and the queue of waiting downloads. When the view is created, it
 * restores the current download's title, format, size and audio flag from "shared_prefs_events",
 * and it takes the queue from the arguments. After that, the host pushes new state through
 * updateProgress and setQueue. updateProgress records the file in currentDownload, which the kebab
 * menu, cancelDownload and the delete path act on. Thumbnails come from ThumbnailThread off the
 * main thread, and clicks on queue items go on to the host activity.
 */
package app.browser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemClickListener;
import app.callback.ItemLongClickListener;
import app.callback.ItemSelectListener;
import app.callback.Resettable;
import app.files.EventTracker;
import app.files.adapter.DownloadQueueAdapter;
import app.media.model.MediaFile;

import com.bumptech.glide.Glide;
import com.downloader.PRDownloader;
import com.rensaren.files.App;
import com.rensaren.files.R;
import com.rensaren.files.activity.AnalyticsActivity;
import com.rensaren.files.activity.MainActivity;
import com.rensaren.files.model.CustomProgressBar;

import io.intercom.android.sdk.Intercom;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class DownloadProgressFragment extends Fragment implements CustomProgressBar.ProgressChangeListener, MainActivity.ModeListener, MainActivity.QueueListener, MainActivity.DownloadsListener, Resettable, ItemClickListener, ItemLongClickListener {

    public ImageView typeIcon;
    public ImageView noSoundIcon;
    public TextView titleView;
    public TextView formatView;
    public TextView sizeView;
    public TextView queueView;
    public TextView timeView;
    public CustomProgressBar progressBar;

    public RecyclerView queueRecycler;
    public DownloadQueueAdapter queueAdapter;
    public ArrayList<MediaFile> downloadQueue;

    /**
     * Set true in onCreate and onResume and false in onPause, so it tracks whether the fragment is
     * currently resumed.
     */
    public boolean resumed = false;
    /**
     * Holds the file from the latest updateProgress report below 100 percent. It is null before
     * the first report and after the last download of an empty queue finishes.
     */
    public MediaFile currentDownload;
    public EventTracker tracker;

    public Button intercomButton;
    public Button analyticButton;

    public SharedPreferences prefs;

    /**
     * Set once a thumbnail has been requested. After that, updateProgress reloads the thumbnail
     * only when the title changes.
     */
    public boolean thumbnailSet = false;

    /**
     * While this is true, updateProgress does not show the current-download block again.
     * setBlockHidden sets it.
     */
    public boolean blockHidden = false;

    public ImageView menuIcon;
    public LinearLayout emptyState;
    public ConstraintLayout currentDownloadBlock;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resumed = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_processing_files, container, false);

        if (getActivity() != null) {
            prefs = getActivity().getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
        }

        tracker = new EventTracker(getActivity());

        // The empty listener makes the container clickable, so taps on it are consumed here
        // instead of reaching views behind the fragment.
        v.findViewById(R.id.mainContainer).setOnClickListener(view -> {

        });

        v.findViewById(R.id.back).setOnClickListener(view -> getActivity().onBackPressed());

        titleView = v.findViewById(R.id.text_view_title);
        formatView = v.findViewById(R.id.text_view_format);
        queueView=v.findViewById(R.id.text_view_queue   );
        sizeView=v.findViewById(R.id.text_view_size);
        emptyState = v.findViewById(R.id.empty_state);
        timeView=v.findViewById(R.id.text_view_time);
        noSoundIcon=v.findViewById(R.id.image_view_no_sound);
        typeIcon=v.findViewById(R.id.image_view_type_icon);
        menuIcon=v.findViewById(R.id.image_view_menu);
        currentDownloadBlock=v.findViewById(R.id.constraint_layout_current_download_block);

        v.findViewById(R.id.download_video).setOnClickListener(view -> {
            getActivity().onBackPressed();
            tracker.logEventWithValue("browser","","new_download","browser","new_download","",null,0);           // EVENT new_dowload browser
        });


        intercomButton = v.findViewById(R.id.button_intercom_test);
        intercomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intercom.client().displayMessenger();
            }
        });

        analyticButton = v.findViewById(R.id.button_analytic);
        analyticButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),AnalyticsActivity.class));
            }
        });

        progressBar = v.findViewById(R.id.progress_bar_download);
        progressBar.setOnProgressChangedListener(this);

        queueRecycler = v.findViewById(R.id.recycler_view_download_queue);

        // Fills the block from the saved state of a running download, so the screen shows it
        // before the first updateProgress call arrives.
        if(prefs.getBoolean("shared_prefs_is_download_in_progress",false)) {
            emptyState.setVisibility(View.GONE);
            titleView.setText(prefs.getString("shared_prefs_current_download_file_title", ""));
            // The stored type is a format code such as MP4, which is shown as its MIME type,
            // video/mp4.
            formatView.setText(mimeForFormat(Objects.requireNonNull(prefs.getString("shared_prefs_current_download_file_type", ""))));
            if (prefs.getBoolean("shared_prefs_current_download_file_is_no_audio", false)) {
                noSoundIcon.setVisibility(View.VISIBLE);
            } else {
                noSoundIcon.setVisibility(View.GONE);
            }
            // Converts bytes to megabytes with one decimal. For example, 12345678 gives 12.345678,
            // times 10 is 123.46, which rounds to 123, and divided by 10 gives 12.3. The default
            // of 10000 shows 0.0.
            sizeView.setText(String.valueOf((double) Math.round((prefs.getLong("shared_prefs_current_download_file_size", 10000) / 1000000.0) * 10) / (double) 10));
            if (isAdded())
                Glide.with(this).load(iconForFormat(Objects.requireNonNull(prefs.getString("shared_prefs_current_download_file_type", "")))).into(typeIcon);
            currentDownloadBlock.setVisibility(View.VISIBLE);

        }


        // The queue passed in at creation decides whether the queue list and its header are shown.
        // A non-empty queue also hides the empty state.
        if (getArguments()!=null) {
            downloadQueue = getArguments().getParcelableArrayList("array_list_download_queue");
            if (downloadQueue!=null) {
                if (downloadQueue.size()!=0) {
                    queueRecycler.setVisibility(View.VISIBLE);
                    emptyState.setVisibility(View.GONE);
                    queueView.setVisibility(View.VISIBLE);
                }
                else {
                    queueRecycler.setVisibility(View.GONE);
                    queueView.setVisibility(View.GONE);
                }
            }
        }

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKebabMenu(DownloadProgressFragment.this, v);
            }
        });

        currentDownloadBlock.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showKebabMenu(DownloadProgressFragment.this, v);
                return true;
            }
        });

        queueRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // downloadQueue is still null here when no arguments or list were given. setQueue later
        // replaces the adapter's items.
        queueAdapter = new DownloadQueueAdapter(downloadQueue, this, this, this);
        queueRecycler.setAdapter(queueAdapter);


        if (prefs.getBoolean("shared_prefs_show_analytic_logs", false)) {
            analyticButton.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;
    }

    public void onProgressChanged(int progress) {
    }

    /**
     * The method is static and takes the fragment explicitly. It needs the activity as the popup's
     * context and returns early when the fragment is detached.
     */
    public static void showKebabMenu(DownloadProgressFragment fragment, View v) {

        if (fragment.getActivity() == null)
            return;

        PopupMenu menu = new PopupMenu(fragment.getActivity(), v);
        menu.setOnMenuItemClickListener(new DownloadMenuListener(fragment));
        menu.getMenuInflater().inflate(R.menu.download_file_kebab_menu, menu.getMenu());
        menu.show();
    }

    /**
     * Maps an upper-case format code to a folder icon, and unknown codes fall back to the video
     * icon. Switching on a null code throws NullPointerException.
     */
    public final int iconForFormat(String format) {
        int resId;

        switch (format) {
            case "3GP":
            case "MP4":
            case "WEBM":
                resId = R.drawable.ic_noun_video_folder_1;
                break;
            case "MP3":
                resId = R.drawable.ic_noun_audio_folder_1;
                break;
            case "JPG":
                resId = R.drawable.ic_noun_image_folder_1;
                break;
            default:
                resId = R.drawable.ic_noun_video_folder_1;
                break;
        }
        return resId;
    }

    /**
     * Returns the MIME type for a format code. Unknown codes give an empty string, which blanks
     * the format label.
     */
    public final String mimeForFormat(String format) {
        String mime;

        switch (format) {
            case "3GP":
                mime = "video/3gp";
                break;

            case "MP3":
                mime = "audio/mpeg";
                break;

            case "MP4":
                mime = "video/mp4";
                break;

            case "JPG":
                mime = "image/jpeg";
                break;

            case "WEBM":
                mime = "video/webm";
                break;

            default:
                mime = "";
                break;
        }

        return mime;
    }

    /**
     * Called for each progress report, with time as the remaining milliseconds. It does nothing
     * until onCreateView has set progressBar.
     */
    public void updateProgress(int progress, String title, boolean hasNoAudio, String type, long size, long time, MediaFile mediaFile) {

        if (progressBar == null)
            return;

        if(currentDownloadBlock.getVisibility()!=View.VISIBLE&&!blockHidden)
            currentDownloadBlock.setVisibility(View.VISIBLE);

        emptyState.setVisibility(View.GONE);

        // The icon is reloaded and a ThumbnailThread started only for a new title or the first
        // update. This way an ongoing download does not start a thread on every tick.
        if (isAdded()&&(!title.equals(titleView.getText().toString())||!thumbnailSet)) {
            thumbnailSet = true;
            Glide.with(this).load(iconForFormat(type)).into(typeIcon);
            new ThumbnailThread(this, mediaFile.path, typeIcon).start();
        }

        progressBar.setProgress(progress);
        titleView.setText(title);

        if (hasNoAudio) {
            noSoundIcon.setVisibility(View.VISIBLE);
        }
        else {
            noSoundIcon.setVisibility(View.GONE);
        }

        formatView.setText(mimeForFormat(type));
        sizeView.setText(String.valueOf((double) Math.round((size / 1000000.0) * 10) / (double) 10));

        if(getActivity()!=null) {
            // this value means the remaining time is not known yet
            if (time == -456804802L) {
                timeView.setText(getResources().getString(R.string.calculate_the_time));
            }
            else if (time<=60000L) {
                if (time/1000<0) {
                    timeView.setText(getResources().getString(R.string.time_in_seconds, String.valueOf(0)));
                }
                else {
                    timeView.setText(getResources().getString(R.string.time_in_seconds, String.valueOf(time / 1000)));
                }
            }
            else if (time>60001L) {
                // Over a minute is split into minutes and leftover seconds. For example, 125000
                // gives 2 minutes and (125000 - 120000) / 1000 = 5 seconds.
                int minutes=(int)(time/60000L);
                timeView.setText(getResources().getString(R.string.time_in_minutes,String.valueOf(minutes),String.valueOf((time-(minutes*60000))/1000)));
            }
        }

        // A finished file is not recorded, so currentDownload keeps the file from the last partial
        // report.
        if (progress!=100)
            currentDownload=mediaFile;

        // Only when a download finishes with nothing queued does the screen return to the empty
        // state and drop currentDownload.
        if (progress==100&&(downloadQueue==null||downloadQueue.size()==0)) {
            emptyState.setVisibility(View.VISIBLE);
            currentDownload=null;
        }
    }

    public void setQueue(ArrayList<MediaFile> queue) {
        downloadQueue = queue;

        if (queueAdapter != null) {
            queueAdapter.items = queue;
            queueAdapter.notifyDataSetChanged();
        }

        // onCreateView sets emptyState together with the queue views, so a non-null emptyState
        // shows that those views exist. Before that, only downloadQueue and the adapter state
        // change.
        if (queue.size()==0) {
            if (emptyState!=null) {
                queueRecycler.setVisibility(View.GONE);
                queueView.setVisibility(View.GONE);
            }
        }
        else {
            if (emptyState!=null) {
                queueRecycler.setVisibility(View.VISIBLE);
                queueView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Removes the partial file of the current download. The file is named App.currentDownloadName
     * plus a .temp suffix, in the app's folder on external storage. A missing file is left alone,
     * and the delete result is ignored.
     */
    public final void deleteTempFile() {

        String str = Environment.getExternalStorageDirectory() + "/VideoDownloaderPro" + "/";
        File file = new File(str + App.currentDownloadName + ".temp");

        if (file.exists())
            file.delete();

    }

    /**
     * Stops the current download, sets favorite = true on it, and hands it to the host activity,
     * which must implement ItemSelectListener. It then stores the file in the shared state
     * LiveData and posts the same object again so observers are notified. It returns true in every
     * case, and it does nothing when there is no current download.
     */
    public final boolean cancelDownload(Context context) {

        if (currentDownload == null)
            return true;

        PRDownloader.cancel(currentDownload.rowId);

        if (context != null) {
            ItemSelectListener listener = (ItemSelectListener) context;
            currentDownload.favorite = true;
            listener.onItemSelected(currentDownload);

            if (App.stateLiveData.getValue()!=null) {
                App.stateLiveData.getValue().setCurrentDownloadObject(currentDownload);
                App.stateLiveData.postValue(App.stateLiveData.getValue());
            }
            tracker.logEventWithValue("browser","","cancel_download","browser","cancel_download","",null,0);
        }

        return true;
    }

    /**
     * Records the hidden state for updateProgress. Hiding also hides the block at once, while
     * un-hiding only clears the flag and leaves the next updateProgress to show the block.
     */
    public void setBlockHidden(boolean isHidden) {

        if (isHidden) {
            blockHidden=true;
            if (currentDownloadBlock!=null) {
                currentDownloadBlock.setVisibility(View.GONE);
            }
        }
        else {
            blockHidden=false;
        }
    }


    @Override
    public void onItemClick(MediaFile item) {

        // Deletes a .temp file named after the item's mimeType in the download folder, then hands
        // the click to the host activity.
        new File(Environment.getExternalStorageDirectory() + "/VideoDownloaderPro/" + item.mimeType + ".temp").delete();

        if (getActivity()!=null)  {
            ((ItemClickListener)getActivity()).onItemClick(item);
        }

    }

    @Override
    public void onItemLongClick(MediaFile item, int position) {

        // The host activity must implement ItemLongClickListener. The long press is logged as
        // resume_download.
        if (getActivity()!=null)  {
            ((ItemLongClickListener)getActivity()).onItemLongClick(item,position);
        }
        tracker.logEventWithValue("browser","","resume_download","browser","resume_download","",null,0);    // EVENT resume download browser

    }

}
