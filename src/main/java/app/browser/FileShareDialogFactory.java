/*
 * Shows a preview and a confirmation before a file is shared. newInstance stores its values both
 * in fields and in an arguments bundle, and onCreateView restores them from the bundle when the
 * system has recreated the dialog. The content type selects the layout and the preview. Types 1
 * and 3 load the file itself as the image. Type 2 shows an audio icon and the duration. Type 4
 * shows a PDF icon and the size in megabytes. Share sends the file through a chooser with a
 * FileProvider URI. Tapping the preview opens the file in the matching viewer or player and logs a
 * "share_play" event.
 */
package app.browser;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import app.files.EventTracker;
import app.media.model.AppInfo;
import app.media.model.UsageRecord;
import app.store.dao.FileLocalNotificationDao;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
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
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * This is a dialog box to show before sharing a file.
 * It shows the preview file to be shared
 */
public class FileShareDialogFactory extends DialogFragment implements View.OnClickListener {

    public Context context;
    /**
     * Only 1, 2, 3 and 4 have preview or open handling. 1 and 3 share the image-style layout, and
     * any other value gets the layout with an info line.
     */
    public int contentType;
    public File file;
    public ImageView previewImage;
    public TextView nameText;
    public TextView infoText;
    public TextView cancelButton;
    public TextView shareButton;
    public ConstraintLayout previewLayout;
    public AppInfo fileItem;
    public String senderTab;
    /**
     * Filled from senderTab only when the preview is tapped. A tab that is not in the mapping
     * leaves its earlier value.
     */
    public String tabKey;

    /**
     * Fields are set directly for immediate use, and the same values go into arguments, because
     * only the arguments survive when the fragment is recreated.
     */
    public static FileShareDialogFactory newInstance(int contentType, Context context, File file, AppInfo fileItem, String senderTab) {
        FileShareDialogFactory fragment = new FileShareDialogFactory();
        fragment.contentType = contentType;
        fragment.context = context;
        fragment.file = file;
        fragment.fileItem = fileItem;
        fragment.senderTab = senderTab;
        Bundle arguments = new Bundle();
        arguments.putInt("content_type", contentType);
        // File is Serializable and AppInfo is stored as a Parcelable, so both can go into the
        // bundle.
        arguments.putSerializable("file", file);
        arguments.putParcelable("file_item", fileItem);
        arguments.putString("sender_tab", senderTab);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the system: the factory's values come back from the arguments
        if (context == null) {
            // A null context means the fields were lost on recreation and newInstance's direct
            // assignments never ran, so every value is read back from the arguments.
            context = getContext();
            contentType = requireArguments().getInt("content_type");
            file = (File) requireArguments().getSerializable("file");
            fileItem = requireArguments().getParcelable("file_item");
            senderTab = requireArguments().getString("sender_tab");
        }
        //Depending on content type change the layout
        View view;
        if (contentType == 1 || contentType == 3) {
            view = inflater.inflate(R.layout.fragment_dialog_sharing_confirmation_video_image, null);
        } else {
            view = inflater.inflate(R.layout.fragment_dialog_sharing_confirmation_other, null);
            // infoText exists only in the "other" layout, so types 1 and 3 leave it null, and only
            // types 2 and 4 write to it.
            infoText = view.findViewById(R.id.text_view_info);
        }
        previewImage = view.findViewById(R.id.image_view_preview);
        previewLayout = view.findViewById(R.id.constraint_layout_preview);
        nameText = view.findViewById(R.id.text_view_name);
        cancelButton = view.findViewById(R.id.text_view_cancel);
        shareButton = view.findViewById(R.id.text_view_share);
        previewLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Types 1 and 3 use this one and round only the top corners of the preview. The audio and
        // PDF icons use cornersAll.
        MultiTransformation<Bitmap> cornersTop = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(context.getResources().getDimensionPixelOffset(R.dimen.shared_confirmation_corner), 0, RoundedCornersTransformation.CornerType.TOP));
        MultiTransformation<Bitmap> cornersAll = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(context.getResources().getDimensionPixelOffset(R.dimen.shared_confirmation_corner), 0, RoundedCornersTransformation.CornerType.ALL));
        switch (contentType) {
            case 1:
            case 3:
                Glide.with(context).load(file).apply(new RequestOptions().transform(cornersTop)).into(previewImage);
                nameText.setText(file.getName());
                break;
            case 2:
                Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_audio)).apply(new RequestOptions().transform(cornersAll)).into(previewImage);
                nameText.setText(file.getName());
                // The duration is in milliseconds. For example, 125000 ms gives 2 whole minutes,
                // and 125 seconds minus 120 leaves 5, so the label shows "2:05".
                infoText.setText(String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(fileItem.duration), TimeUnit.MILLISECONDS.toSeconds(fileItem.duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(fileItem.duration))));
                break;
            case 4:
                Glide.with(context).load(context.getResources().getDrawable(R.drawable.ic_pdf)).apply(new RequestOptions().transform(cornersAll)).into(previewImage);
                nameText.setText(file.getName());
                // Integer division rounds down to whole mebibytes. For example, 3500000 bytes
                // gives 3, shown as "3 MB", and 500000 bytes gives 0, shown as "<1 MB".
                int fileSize = (int) (file.length() / (1024 * 1024));
                String size;
                if (fileSize == 0) {
                    size = "<1 MB";
                } else {
                    size = fileSize + " MB";
                }
                infoText.setText(size);
                break;
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_cancel:
                dismiss();
                break;
            case R.id.text_view_share:
                // The file is exposed through the app's FileProvider authority, and
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read it.
                Intent intent = new Intent(Intent.ACTION_SEND, FileProvider.getUriForFile(context, "com.rensaren.files.provider", file));
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.rensaren.files.provider", file));
                intent.putExtra(Intent.EXTRA_SUBJECT, FileProvider.getUriForFile(context, "com.rensaren.files.provider", file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String mimeType;
                Uri uri = Uri.fromFile(file);

                if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                    ContentResolver resolver = context.getContentResolver();
                    mimeType = resolver.getType(uri);
                } else {
                    String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    // MimeTypeMap looks up lowercase extensions, so "JPG" is lowercased before the
                    // lookup.
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
                }

                intent.setType(mimeType);
                // Starting through a chooser lets the user pick the target app each time, with the
                // share string as the chooser title.
                context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share)));
                // The dialog closes as soon as the chooser is launched.
                dismiss();
                break;
            case R.id.constraint_layout_preview:
                List<AppInfo> files = new ArrayList<>();
                // The player and the viewer take lists, so the one item is wrapped in a
                // one-element list.
                files.add(fileItem);
                // Maps the sender tab to the key the players expect. For example, "tab_audio"
                // becomes "audios".
                switch (senderTab) {
                    case "tab_video":
                        tabKey = "videos";
                        break;
                    case "tab_audio":
                        tabKey = "audios";
                        break;
                    case "tab_images":
                        tabKey = "images";
                        break;
                    case "tab_doc":
                        tabKey = "documents";
                        break;
                    case "tab_downloads":
                        tabKey = "downloads";
                        break;
                    case "tab_files":
                        tabKey = "all_files";
                        break;
                    case "tab_search":
                        tabKey = "search";
                        break;
                }
                switch (contentType) {
                    case 1:
                    case 2:
                        String simpleName = files.get(0).extension;
                        // Both type 1 and type 2 go through the same extension test. Any extension
                        // other than the seven listed audio formats opens the in-app player, and
                        // those seven open an external audio app.
                        boolean isVideo = !simpleName.equals("flac") && !simpleName.equals("ape") && !simpleName.equals("wv") && !simpleName.equals("mid") && !simpleName.equals("tta") && !simpleName.equals("tak") && !simpleName.equals("midi");
                        if (isVideo) {
                            Intent playerIntent = new Intent(getActivity(), VideoPlayerActivity.class);
                            playerIntent.putExtra("calling_tab_index", 6);
                            playerIntent.putParcelableArrayListExtra("files", (ArrayList<? extends Parcelable>) files);
                            playerIntent.putExtra("videoPosition", 0);
                            playerIntent.putExtra("senderTab", tabKey);
                            // This shared static flag is cleared before the player starts.
                            App.collapsedPlayerActive = false;
                            startActivity(playerIntent);
                            if (getActivity() != null) {
                                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top);
                            }
                        } else {
                            AppInfo item = files.get(0);
                            if (getActivity() != null) {
                                File audioFile = new File(item.path);
                                Intent audioIntent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(getActivity(), "com.rensaren.files.provider", audioFile));
                                audioIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                audioIntent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.rensaren.files.provider", audioFile), "audio/*");
                                // Cancel a pending local notification for this file and drop its record
                                Context activity = getActivity();
                                AppDatabase database = App.instance.getDatabase();
                                String name = audioFile.getName();
                                FileLocalNotificationDao dao = database.fileLocalNotificationDao();
                                UsageRecord record = dao.getByFileName(name);
                                if (record != null) {
                                    // The stored record's versionCode is the request code.
                                    // Cancelling a broadcast pending intent with the same code and
                                    // receiver class removes the matching alarm before the record
                                    // is deleted.
                                    int requestCode = record.versionCode;
                                    ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                                            .cancel(PendingIntent.getBroadcast(activity, requestCode,
                                            new Intent(activity, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                                    dao.delete(record);
                                }
                                startActivity(audioIntent);
                            }
                        }
                        break;
                    case 3:
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(file.getPath());
                        // A single path becomes a one-element array, which is then rewritten in
                        // place to FileProvider content URI strings.
                        String[] uris = arrayList.toArray(new String[0]);
                        Intent imagesIntent = new Intent(context, ImagesActivity.class);
                        imagesIntent.putExtra("calling_tab_index", 6);
                        for (int index = 0; index < uris.length; index++) {
                            uris[index] = FileProvider.getUriForFile(context, "com.rensaren.files.provider", new File(uris[index])).toString();
                        }
                        imagesIntent.putExtra("list_uris", uris);
                        imagesIntent.putExtra("position", 0);
                        imagesIntent.putExtra("senderTab", tabKey);
                        // Started from the stored context rather than the fragment, so it does not
                        // depend on the fragment being attached.
                        context.startActivity(imagesIntent);
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), PdfViewerActivity.class)
                                .putExtra("fileKey", file.getPath()).putExtra("fileName", file.getName()).putExtra("senderTab", senderTab));
                        break;
                }
                // Logged after the preview branch runs, with the sender tab and the file's
                // extension.
                new EventTracker(context).logEventWithValue(senderTab, fileItem.extension, "share_play", senderTab, "share_play", fileItem.extension, null, 0);
                break;
        }
    }
}
