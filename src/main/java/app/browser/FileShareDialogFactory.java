package app.browser;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import app.store.dao.FileLocalNotificationDaoImpl;
import c.d.a.n.f;
import c.d.a.n.p.c.i;

import com.rensaren.files.App;
import com.rensaren.files.R;
import com.rensaren.files.activity.ImagesActivity;
import com.rensaren.files.activity.PdfViewerActivity;
import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity;
import com.rensaren.files.broadcastReceiver.LocalNotificationBroadcastReceiver;
import com.rensaren.files.room.AppDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This is a dialog box to show before sharing a file.
 * It shows the preview file to be shared
 */
public class FileShareDialogFactory extends DialogFragment implements View.OnClickListener {

    public Context context;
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
    public String tabKey;

    public static FileShareDialogFactory newInstance(int contentType, Context context, File file, AppInfo fileItem, String senderTab) {
        FileShareDialogFactory fragment = new FileShareDialogFactory();
        fragment.contentType = contentType;
        fragment.context = context;
        fragment.file = file;
        fragment.fileItem = fileItem;
        fragment.senderTab = senderTab;
        Bundle arguments = new Bundle();
        arguments.putInt("content_type", contentType);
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
        File mediaPath = file;
        File mediaNewPath = file;
        f cornersTop = new f<>(new i(), new q.a.a.a.b(context.getResources().getDimensionPixelOffset(R.dimen.shared_confirmation_corner), 0, q.a.a.a.b.a.TOP));
        f cornersAll = new f<>(new i(), new q.a.a.a.b(context.getResources().getDimensionPixelOffset(R.dimen.shared_confirmation_corner), 0, q.a.a.a.b.a.ALL));
        switch (contentType) {
            case 1:
            case 3:
                c.d.a.b.c(context).a(mediaPath).a(new c.d.a.r.f().a(cornersTop, true)).a(previewImage);
                nameText.setText(mediaNewPath.getName());
                break;
            case 2:
                c.d.a.b.c(context).a(context.getResources().getDrawable(R.drawable.ic_audio)).a(new c.d.a.r.f().a(cornersAll, true)).a(previewImage);
                nameText.setText(mediaNewPath.getName());
                infoText.setText(String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(fileItem.duration), TimeUnit.MILLISECONDS.toSeconds(fileItem.duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(fileItem.duration))));
                break;
            case 4:
                c.d.a.b.c(context).a(context.getResources().getDrawable(R.drawable.ic_pdf)).a(new c.d.a.r.f().a(cornersAll, true)).a(previewImage);
                nameText.setText(mediaNewPath.getName());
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
                Intent intent = new Intent("android.intent.action.SEND", FileProvider.getUriForFile(context, "com.rensaren.files.provider", file));
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, "com.rensaren.files.provider", file));
                intent.putExtra("android.intent.extra.SUBJECT", FileProvider.getUriForFile(context, "com.rensaren.files.provider", file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String storageLocation = "" + Environment.getExternalStorageDirectory();
                String mimeType;
                Uri uri = Uri.fromFile(file);
                Context context1 = context;

                if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                    ContentResolver cR = context1.getContentResolver();
                    mimeType = cR.getType(uri);
                } else {
                    String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
                }

                intent.setType(mimeType);
                context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share)));
                dismiss();
                break;
            case R.id.constraint_layout_preview:
                List<AppInfo> files = new ArrayList<>();
                files.add(fileItem);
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
                        String storageLocation1 = "" + Environment.getExternalStorageDirectory();
                        String simpleName = files.get(0).extension;
                        boolean isVideo = !simpleName.equals("flac") && !simpleName.equals("ape") && !simpleName.equals("wv") && !simpleName.equals("mid") && !simpleName.equals("tta") && !simpleName.equals("tak") && !simpleName.equals("midi");
                        if (isVideo) {
                            Intent intent2 = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent2.putExtra("calling_tab_index", 6);
                            intent2.putParcelableArrayListExtra("files", (ArrayList<? extends Parcelable>) files);
                            intent2.putExtra("videoPosition", 0);
                            intent2.putExtra("senderTab", tabKey);
                            App.collapsedPlayerActive = false;
                            startActivity(intent2);
                            if (getActivity() != null) {
                                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top);
                            }
                        } else {
                            AppInfo file = files.get(0);
                            if (getActivity() != null) {
                                File fileReal = new File(file.path);
                                Intent intent3 = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(getActivity(), "com.rensaren.files.provider", fileReal));
                                intent3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent3.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.rensaren.files.provider", fileReal), "audio/*");
                                // Cancel a pending local notification for this file and drop its record
                                Context activity = getActivity();
                                AppDatabase database = App.instance.getDatabase();
                                String name = fileReal.getName();
                                FileLocalNotificationDaoImpl dao = (FileLocalNotificationDaoImpl) database.fileLocalNotificationDao();
                                UsageRecord record = dao.getByFileName(name);
                                if (record != null) {
                                    int requestCode = record.versionCode;
                                    new HashMap<>();
                                    ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                                            .cancel(PendingIntent.getBroadcast(activity, requestCode,
                                            new Intent(activity, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                                    dao.delete(record);
                                }
                                startActivity(intent3);
                            }
                        }
                        break;
                    case 3:
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(file.getPath());
                        String list_uris[] = arrayList.toArray(new String[0]);
                        Intent i = new Intent(context, ImagesActivity.class);
                        i.putExtra("calling_tab_index", 6);
                        for (int index = 0; index < list_uris.length; index++) {
                            list_uris[index] = FileProvider.getUriForFile(context, "com.rensaren.files.provider", new File(list_uris[index])).toString();
                        }
                        i.putExtra("list_uris", list_uris);
                        i.putExtra("position", 0);
                        i.putExtra("senderTab", tabKey);
                        context.startActivity(i);
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), PdfViewerActivity.class)
                                .putExtra("fileKey", file.getPath()).putExtra("fileName", file.getName()).putExtra("senderTab", senderTab));
                        break;
                }
                EventTracker et = new EventTracker(context);
                String EVENT_KEY = senderTab;
                String EVENT_VALUE = fileItem.extension;
                et.logEventWithValue(EVENT_KEY, EVENT_VALUE, "share_play", EVENT_KEY, "share_play", EVENT_VALUE, null, 0);
                break;
        }
    }
}
