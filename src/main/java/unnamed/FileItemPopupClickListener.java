package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.files.FileUtils;
import app.media.model.AppInfo;
import app.media.model.DocumentModel;
import app.browser.DeleteConfirmDialog;
import app.browser.RenameFileDialog;
import app.fenvetec.menu.BaseFileListFragment;
import app.files.list.DocumentAdapter;
import app.files.list.DocumentAdapter.DocumentListener;
import app.files.list.DocumentAdapter.DocumentViewHolder;

import com.rensaren.files.R;

import java.io.File;

public final class FileItemPopupClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final Object $fileItem;
    public final Object $popup;
    public final Object $this;

    public FileItemPopupClickListener(int i, Object obj, Object obj2, Object obj3) {
        this.$r8$classId = i;
        this.$this = obj;
        this.$fileItem = obj2;
        this.$popup = obj3;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        PopupWindow popupWindow;
        switch (this.$r8$classId) {
            case 0:
                DocumentListener documentListener = listenerOf(this.$this);
                if (documentListener != null) {
                    AppInfo appInfo = ((DocumentModel) this.$fileItem).getDocument();
                    if (appInfo != null) {
                        String mimeType = new FileUtils().getMimeType(appInfo);
                        File file = new File(appInfo.path);
                        if (((BaseFileListFragment) documentListener).getFragmentManager() != null && r.l.c.h.a((Object) appInfo.extension, (Object) "pdf")) {
                            ((BaseFileListFragment) documentListener).showShareDialog(4, appInfo);
                        } else if (((BaseFileListFragment) documentListener).getFragmentManager() == null || !r.l.c.h.a((Object) mimeType, (Object) "image/*")) {
                            if (((BaseFileListFragment) documentListener).getFragmentManager() != null && r.l.c.h.a((Object) mimeType, (Object) "video/*")) {
                                ((BaseFileListFragment) documentListener).showShareDialog(1, appInfo);
                            } else if (((BaseFileListFragment) documentListener).getFragmentManager() == null || !r.l.c.h.a((Object) mimeType, (Object) "audio/*")) {
                                Context context = ((BaseFileListFragment) documentListener).getContext();
                                if (context != null) {
                                    Intent intent = new Intent("android.intent.action.SEND", FileProvider.getUriForFile(context, "com.rensaren.files.provider", file));
                                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, "com.rensaren.files.provider", file));
                                    intent.putExtra("android.intent.extra.SUBJECT", FileProvider.getUriForFile(context, "com.rensaren.files.provider", file));
                                    intent.addFlags(1);
                                    String storagePath = "" + Environment.getExternalStorageDirectory();
                                    Uri uri = Uri.fromFile(file);
                                    String type;
                                    if (uri.getScheme().equals("content")) {
                                        type = context.getContentResolver().getType(uri);
                                    } else {
                                        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                                        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                                    }
                                    intent.setType(type);
                                    r.l.c.h.a((Object) context, "it");
                                    context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share)));
                                }
                            } else {
                                ((BaseFileListFragment) documentListener).showShareDialog(2, appInfo);
                            }
                        } else {
                            ((BaseFileListFragment) documentListener).showShareDialog(3, appInfo);
                        }
                        ((PopupWindow) this.$popup).dismiss();
                        return;
                    }
                    r.l.c.h.a("fileManagerItem");
                    throw null;
                }
                popupWindow = (PopupWindow) this.$popup;
                break;
            case 1:
                DocumentListener documentListener2 = listenerOf(this.$this);
                if (documentListener2 != null) {
                    AppInfo appInfo2 = ((DocumentModel) this.$fileItem).getDocument();
                    int adapterPosition = ((DocumentViewHolder) this.$this).getAdapterPosition();
                    BaseFileListFragment baseFileListFragment = (BaseFileListFragment) documentListener2;
                    if (appInfo2 == null) {
                        r.l.c.h.a("fileManagerItem");
                        throw null;
                    }
                    DialogFragment newInstance = new DeleteConfirmDialog(baseFileListFragment, adapterPosition, appInfo2.name, baseFileListFragment.getContext(), baseFileListFragment.isDownloadsTab() ? "tab_downloads" : "tab_doc", appInfo2.extension);
                    newInstance.show(baseFileListFragment.getChildFragmentManager(), "dialog_fragment_tag_confirm_delete");
                    if (baseFileListFragment.isDownloadsTab()) {
                        baseFileListFragment.logEvent("delete", "tab_downloads", appInfo2.extension);
                    } else {
                        baseFileListFragment.logEvent("delete", "tab_doc", appInfo2.extension);
                    }
                }
                popupWindow = (PopupWindow) this.$popup;
                break;
            case 2:
                DocumentListener documentListener3 = listenerOf(this.$this);
                if (documentListener3 != null) {
                    AppInfo appInfo3 = ((DocumentModel) this.$fileItem).getDocument();
                    int adapterPosition2 = ((DocumentViewHolder) this.$this).getAdapterPosition();
                    BaseFileListFragment baseFileListFragment2 = (BaseFileListFragment) documentListener3;
                    if (appInfo3 == null) {
                        r.l.c.h.a("fileManagerItem");
                        throw null;
                    }
                    RenameFileDialog newInstance2 = RenameFileDialog.newInstance(appInfo3.name, baseFileListFragment2.getChildFragmentManager(), appInfo3, adapterPosition2);
                    r.l.c.h.a((Object) newInstance2, "RenameFileDialogFragment…       position\n        )");
                    baseFileListFragment2.renameFileDialogFragment = newInstance2;
                    RenameFileDialog renameFileDialog = baseFileListFragment2.renameFileDialogFragment;
                    if (renameFileDialog != null) {
                        renameFileDialog.listener = baseFileListFragment2;
                        if (baseFileListFragment2.isDownloadsTab()) {
                            baseFileListFragment2.logEvent("rename", "tab_downloads", appInfo3.extension);
                        } else {
                            baseFileListFragment2.logEvent("rename", "tab_doc", appInfo3.extension);
                        }
                    } else {
                        r.l.c.h.b("renameFileDialogFragment");
                        throw null;
                    }
                }
                popupWindow = (PopupWindow) this.$popup;
                break;
            default:
                throw null;
        }
        popupWindow.dismiss();
    }

    // the listener of the adapter the holder is shown by (Java cannot read the inner holder's this$0)
    private static DocumentListener listenerOf(Object holder) {
        return ((DocumentAdapter) ((RecyclerView) ((DocumentViewHolder) holder).itemView.getParent()).getAdapter()).getListener();
    }
}
