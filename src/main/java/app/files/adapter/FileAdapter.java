/*
 * Binds a list of files and folders to rows in a RecyclerView and carries out each row's actions:
 * open, share, rename and delete. Every row action takes a position that indexes the shared items
 * list, and rename and delete change that list before the adapter refreshes. Rename, delete and
 * open also look up a stored record by file name; when one is found they cancel the alarm it
 * scheduled and delete the record. Each file change is announced to the media scanner through
 * scanFile. Renaming a folder runs through FileBrowser, which calls back into onCollected before
 * the host fragment shows the collected files.
 */
package app.files.adapter;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.DeleteConfirmDialog;
import app.browser.FileListFragment;
import app.browser.FileShareDialogFactory;
import app.browser.RenameFileDialog;
import app.files.DirectoryIndex;
import app.files.FileBrowser;
import app.files.FileUtils;
import app.viewholder.FileViewHolder;
import app.media.model.AppConstants;
import app.media.model.AppInfo;
import app.media.model.UsageRecord;
import app.store.dao.FileLocalNotificationDao;

import com.rensaren.files.App;
import com.rensaren.files.R;
import com.rensaren.files.activity.MainActivity;
import com.rensaren.files.broadcastReceiver.LocalNotificationBroadcastReceiver;
import com.rensaren.files.room.AppDatabase;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FileAdapter
        extends RecyclerView.Adapter
        implements RenameFileDialog.OnRenameListener,
        DeleteConfirmDialog.DeleteDialogListener,
        FileBrowser.ScanCallback {
    /**
     * Backing list for the rows; positions passed to every action index into it, so it must not
     * change between binding and a click.
     */
    public ArrayList<AppInfo> items = new ArrayList<>();

    public Context context;
    public FragmentHost host;
    /**
     * Not set by the constructor and must be assigned before renameItem runs, because renameItem
     * dismisses it unconditionally; onRename checks it for null before use.
     */
    public RenameFileDialog renameDialog;
    public FragmentManager fragmentManager;
    public ActionHost actionHost;


    public FileAdapter(ArrayList<AppInfo> items, Context context, FragmentHost host, FragmentManager fragmentManager, ActionHost actionHost) {
        this.items = items;
        this.context = context;
        this.host = host;
        this.fragmentManager=fragmentManager;
        this.actionHost=actionHost;
    }


    /**
     * Looks up the record for a file name and cancels its alarm: the PendingIntent is rebuilt with
     * the record's versionCode as request code and the same receiver class, so it matches the one
     * registered and can be cancelled.
     */
    public final void cancelNotification(String name) {
        AppDatabase db=  App.instance.getDatabase();
        if(db.zipLocalNotificationDao().getByFileName(name) != null){
            FileLocalNotificationDao dao = db.fileLocalNotificationDao();

            UsageRecord record = dao.getByFileName(name);
            if(record != null) {


                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                int alarmId = record.versionCode;
                Intent alarmIntent = new Intent(context, LocalNotificationBroadcastReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);

            }
            dao.delete(record);

        }
    }


    /**
     * The new path keeps everything before the old name and appends the new one: path
     * "/sdcard/a.txt" with name "a.txt" becomes "/sdcard/" plus the new name. This requires that
     * path ends with name.
     */
    public void renameItem(String name, AppInfo app, int pos){

        File from = new File(app.path);
        File to = new File(app.path.substring(0,app.path.length()-app.name.length())+name);
        // The row is updated only when renameTo succeeds, but the dialog is dismissed and the
        // scans and refresh below run either way.
        if (from.renameTo(to)) {
            items.get(pos).name = name;
            items.get(pos).path = to.getPath();
        }


        renameDialog.dismiss();
        // A renamed folder has its media contents rescanned under the new path.
        if(to.isDirectory()) {
            new DirectoryIndex(context);
            new FileBrowser().scanMediaFolder(context, to.getPath());
        }
        // Both paths are scanned so the media store can add the new entry and drop the old one.
        scanFile(to.getPath());
        scanFile(app.path);
        notifyItemChanged(pos);


    }
    /**
     * Video, audio, image and PDF files go to a share dialog with codes 1 to 4 in that order; any
     * other type is sent through the system chooser.
     */
    public final void shareItem(int pos) {
        FileUtils fu = new FileUtils();
        String mimeType = fu.getMimeType(items.get(pos));


        if (mimeType.equals("video/*")) {

            showShareDialog(1, pos);

        } else if (mimeType.equals("audio/*")) {

            showShareDialog(2, pos);

        } else if(mimeType.equals("image/*")){
            showShareDialog(3, pos);

        } else if(mimeType.equals("application/pdf")){
            showShareDialog(4, pos);
        } else {


            File file = new File(items.get(pos).path);


            // The FileProvider URI with the app's authority lets the receiving app read a file it
            // could not open by path, together with the read grant flag below.
            Intent sendIntent = new Intent(Intent.ACTION_SEND,
                    FileProvider.getUriForFile(context, "com.rensaren.files.provider",
                            file));

            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.rensaren.files.provider",
                    file));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, FileProvider.getUriForFile(context, "com.rensaren.files.provider",
                    file));
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = Uri.fromFile(file);
            String type = null;
            if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                type = context.getContentResolver().getType(uri);
            } else {
                // The MIME type is taken from the file extension, lowercased so extensions such as
                // "PDF" are still recognised.
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        fileExtension.toLowerCase());
            }

            sendIntent.setType(type);


            context.startActivity(Intent.createChooser(sendIntent,context.getResources().getString(R.string.share)));

        }

    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every bind rebuilds the icon, thumbnail, date, quality, size and click listeners,
        // because holders are reused across positions.
        FileViewHolder fileViewHolder = (FileViewHolder) holder;
        fileViewHolder.getNameView().setText(items.get(position).name);

        fileViewHolder.icon.setImageResource(new FileUtils().getIconRes(items.get(position).extension));
        FileUtils fu = new FileUtils();
        fu.loadThumbnail(fileViewHolder.icon,items,position,fileViewHolder.getPreviewView(),fileViewHolder.getOverlayView(), context);
        String timeStamp = context.getString(R.string.modified_old)+" ";

        long modifiedAt = items.get(position).lastModified;

        // The date is built from lastModified in milliseconds and formatted with the shared
        // pattern in AppConstants.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(modifiedAt);
        timeStamp = timeStamp+DateFormat.format(AppConstants.DATE_FORMAT, calendar).toString();
        fileViewHolder.getDateView().setText(timeStamp);

        String mimeType = new FileUtils().getMimeType(items.get(position));

        if(mimeType.equals("video/*")) {
            // Shows the height as a resolution label, for example 1080 becomes "1080p"; with no
            // height the view keeps its previous text and visibility.
            TextView qualityView = fileViewHolder.qualityView;
            if(items.get(position).height!=null) {
                qualityView.setText(items.get(position).height + "p");
                qualityView.setVisibility(View.VISIBLE);
            }



        } else if(mimeType.equals("audio/*")) {
            TextView qualityView = fileViewHolder.qualityView;
            long bytes = items.get(position).size;
            long time = items.get(position).duration;
            // The bitrate is computed only when both size and duration are non-zero, which also
            // keeps the division by the duration from running on zero.
            if(time!=0&&bytes!=0) {
                // bitrate in kbps from file size and duration in ms
                float kb = bytes / 1024f;
                float kbPerSecond = (kb / (time/1000f));
                // kbps is truncated before multiplying by 8. Example: 5,242,880 bytes over 300,000
                // ms gives 5120 KB / 300 s = 17.07, truncated to 17, times 8 = 136 kbps.
                int bitRate = ((int) kbPerSecond) * 8;

                qualityView.setText(bitRate + "kbps");
                qualityView.setVisibility(View.VISIBLE);
            }


        }
        else {
            fileViewHolder.qualityView.setVisibility(View.GONE);

        }

        // Only non-zero sizes are shown; for a zero size the view's visibility is left as it was.
        if(items.get(position).size!=0) {
            TextView sizeView = fileViewHolder.sizeView;
            double size = items.get(position).size;
            double mb = 1024*1024.00;
            double sizeMb = size / mb;
            // Rounds down to one decimal place. 1,572,864 bytes gives 1.5, shown as "1.5 Mb •".
            String sizeText = String.valueOf(Math.floor(sizeMb * 10) / 10);
            sizeText = sizeText.substring(0,sizeText.indexOf(".")+2);
            // Sizes under 0.1 MB are shown as "0.1". Example: 50,000 bytes is 0.047 MB, which
            // rounds down to "0.0" and becomes "0.1".
            if(sizeText.equals("0.0")) sizeText ="0.1";
            sizeView.setText(sizeText + " Mb"+" •");
            sizeView.setVisibility(View.VISIBLE);
        }


        // The click listener is chosen by extension: the "folder" marker, then rar, tar and zip
        // archives, then every other file. Each listener captures the position at bind time.
        if(items.get(position).extension.equals("folder")){
            fileViewHolder.itemLayout.setOnClickListener(new FolderClickListener(this,position));


        } else {
            String type = items.get(position).extension;
            boolean archive = type.equals("rar")||type.equals("tar")||type.equals("zip");
            if(archive) {
                fileViewHolder.itemLayout.setOnClickListener(new ArchiveClickListener(this,position));

            } else {
                fileViewHolder.itemLayout.setOnClickListener(new FileClickListener(this,position));
            }

        }
        fileViewHolder.menuButton.setOnClickListener(new MenuClickListener(this,position));


    }
    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_file, parent, false);
        FileViewHolder fileViewHolder = new FileViewHolder(view);
        return fileViewHolder;
    }


    /**
     * switchInt selects the dialog's mode, as set by shareItem. The context is cast to
     * MainActivity to get its fragment manager, so the adapter must be created with that activity.
     */
    public final void showShareDialog(int switchInt, int pos){
        FileShareDialogFactory.newInstance(switchInt,
                context ,new File(items.get(pos).path),
                items.get(pos), "tab_search")
                .show(((MainActivity)context).getSupportFragmentManager(), "dialog_fragment_tag_confirm_sharing");

    }


    /**
     * Video and audio open as a playlist: every item of the same category is collected in list
     * order and passed with the selected item's index. For example, with rows video, pdf, video,
     * opening the third row passes two videos and index 1.
     */
    public final void openItem(int pos) {
        FileUtils fu = new FileUtils();
        String mimeType = fu.getMimeType(items.get(pos));


        if (mimeType.equals("video/*")) {
            List<AppInfo> videos = new ArrayList<AppInfo>();
            for(AppInfo app: items) {
                if(new FileUtils().getMimeType(app).equals("video/*")) videos.add(app);
            }
            actionHost.openFile(videos, videos.indexOf(items.get(pos)));

        } else if (mimeType.equals("audio/*")) {

            List<AppInfo> audios = new ArrayList<AppInfo>();
            for(AppInfo app: items) {
                if(new FileUtils().getMimeType(app).equals("audio/*")) audios.add(app);
            }
            actionHost.openFile(audios, audios.indexOf(items.get(pos)));

        } else if(mimeType.equals("image/*")){

         // Images and PDFs are handed to the host by path; the PDF also takes the item name as its
         // title.
         actionHost.openImage(items.get(pos).path);

        } else if(mimeType.equals("application/pdf")){

            actionHost.openPdf(items.get(pos).path, items.get(pos).name);

        } else {
            
            // Any other type opens in an external app through a view intent carrying the
            // FileProvider URI and the type from FileUtils.
            File file = new File(items.get(pos).path);
            Intent newIntent = new Intent(Intent.ACTION_VIEW,
                    FileProvider.getUriForFile(context, "com.rensaren.files.provider",
                            file));

            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            newIntent.setDataAndType(FileProvider.getUriForFile(context, "com.rensaren.files.provider",
                    file), mimeType);
            // Cancel notification
            AppDatabase db=  App.instance.getDatabase();
            String name = file.getName();



            FileLocalNotificationDao dao = db.fileLocalNotificationDao();

            UsageRecord record = dao.getByFileName(name);
            // Opening such a file cancels its pending alarm and deletes the record, using the same
            // lookup as cancelNotification.
            if(record!=null) {

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                int alarmId = record.versionCode;
                Intent alarmIntent = new Intent(context, LocalNotificationBroadcastReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);
                dao.delete(record);

            }

            // When no installed app handles the type, a toast is shown instead of the activity
            // starting.
            try {

                context.startActivity(newIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.no_application, Toast.LENGTH_SHORT).show();
            }


        }

    }



    /**
     * Uses reflection to find the popup's private "mPopup" helper and call its
     * setForceShowIcon(true), so menu items show their icons. Any failure is swallowed, and the
     * menu then opens without icons.
     */
    @SuppressLint("DiscouragedPrivateApi")
    public final void forceShowMenuIcons(PopupMenu popup) {
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class
                            .forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception ignored) {}
    }


    /**
     * A new name is rejected when any row in the current list already has it, using a
     * case-sensitive comparison.
     */
    @Override
    public void onRename(String name, AppInfo app, int pos) {
        int matches = 0;
        for(int i = 0; i<items.size();i++){
            if(items.get(i).name.equals(name))matches++;

        }

        if(matches==0) {
            String path = app.path;
            File file = new File(path);
            // A folder is not renamed here: FileBrowser collects its file paths and reports back
            // through onCollected, which passes them to the host fragment.
            if (file.isDirectory()) {
                String directory = file.getPath();
                FileBrowser fb = new FileBrowser();
                fb.collectFiles(new ArrayList<>(), directory, name, app, pos, this);
            } else {
                renameItem(name, app, pos);
            }
        }
        else {
            // The duplicate-name toast is posted to the dialog's activity UI thread and is skipped
            // when the dialog is no longer attached.
            if(renameDialog!=null) {
                if (renameDialog.getActivity() != null)
                    renameDialog.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String message = renameDialog.getActivity().getResources().getString(R.string.such_file_name_already_exists);
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    });
            }

        }


    }

    @Override
    public void onCollected(List<String> paths, String name, AppInfo app, int position) {

        // The host is cast to FileListFragment, so collected folder renames only work when that
        // fragment is the host. showFiles runs on the UI thread because the callback can arrive
        // from another thread.
        FileListFragment fragment = (FileListFragment) host;
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(
                    () -> {
                        fragment.showFiles(name, app, position, paths);

                    });


    }

    public void scanFiles(List<String> paths){

        for (String path : paths) {

            scanFile(path);

        }

    }

    /**
     * Deletes what the folder holds, its subfolders with their files, and announces each to the media scanner.
     */
    public final void deleteChildren(File folder) {
        // list() returns null for plain files and for unreadable folders, so the loop ends the
        // recursion there.
        String[] children = folder.list();
        for (int i = 0; children != null && i < children.length; i++) {
            File child = new File(folder, children[i]);
            // Children are emptied before their own delete, because File.delete cannot remove a
            // folder that still has entries.
            deleteChildren(child);
            scanFile(child.getPath());
            child.delete();
        }
    }

    @Override
    public void onDelete(int pos) {
        // The alarm and record are removed first, looked up by the file's name alone.
        File deleted = new File(items.get(pos).path);


        AppDatabase db=  App.instance.getDatabase();

        String name = deleted.getName();

        FileLocalNotificationDao dao = db.fileLocalNotificationDao();

        UsageRecord record = dao.getByFileName(name);
        if(record!=null) {

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            int alarmId = record.versionCode;
            Intent alarmIntent = new Intent(context, LocalNotificationBroadcastReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
            dao.delete(record);
        }
        File file = new File(items.get(pos).path);
        // A folder is emptied recursively and then removed; only its contents are announced to the
        // scanner.
        if (file.isDirectory()) {
            deleteChildren(file);
            file.delete();
        }
        else {

                          // The scan is sent before the delete.
                          scanFile(items.get(pos).path);
            file.delete();

            // When a plain delete leaves the file in place, the canonical path is tried next, and
            // then the app's private file of the same name.
            if (file.exists()) {
                try {
                    file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    context.getApplicationContext().deleteFile(file.getName());
                }
            }
        }

        // Another thread waits 200 ms and then posts to the shared files-changed LiveData so that
        // observers reload.
        new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            App.filesChangedLiveData.postValue(kotlin.Unit.INSTANCE);
        }).start();

        // The row is dropped and the whole list is refreshed, because positions captured by the
        // remaining listeners shift after a removal.
        items.remove(pos);
        notifyDataSetChanged();

    }


    public final void scanFile(String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.parse("file://" + path);
        scanIntent.setData(contentUri);
        context.sendBroadcast(scanIntent);
    }


    /**
     * Host that receives a selected item's key and title.
     */
    public interface FragmentHost  {
        void returnSelection(String selectedItemKey, String selectedItemTitle);
    }

    /**
     * Receives the open requests from openItem: PDFs by path and title, images by path, and video
     * or audio as a list with the selected index.
     */
    public interface ActionHost {
        void openPdf(String selectedItemKey, String selectedItemTitle);

        void openImage(String fileUri);

        void openFile(List<AppInfo> list, int selectedPosition);
    }
}
