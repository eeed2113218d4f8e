/*
 * Handles the share, delete and rename entries of a popup menu on a document row, chosen by
 * actionId 0, 1 or 2. Each action finds the fragment through the adapter listener of the
 * RecyclerView that holds the row, casts it to BaseFileListFragment, and reads the AppInfo of the
 * bound DocumentModel. Share opens the fragment's share dialog for PDFs, images, videos and audio,
 * and otherwise falls back to a system share chooser. Delete and rename open dialogs on the
 * fragment's child fragment manager and log the action with the tab name. The popup is dismissed
 * after every action that does not throw, including when no listener is found.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import java.util.Objects;

import kotlin.UninitializedPropertyAccessException;

public final class FileItemPopupClickListener implements View.OnClickListener {
    /**
     * Selects 0 share, 1 delete or 2 rename; any other value throws on click.
     */
    public final int actionId;
    public final DocumentModel fileItem;
    public final PopupWindow popup;
    public final DocumentViewHolder holder;

    public FileItemPopupClickListener(int actionId, DocumentViewHolder holder, DocumentModel fileItem, PopupWindow popup) {
        this.actionId = actionId;
        this.holder = holder;
        this.fileItem = fileItem;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        PopupWindow popupWindow;
        switch (this.actionId) {
            case 0:
                DocumentListener shareListener = listenerOf(this.holder);
                if (shareListener != null) {
                    AppInfo appInfo = this.fileItem.getDocument();
                    if (appInfo != null) {
                        String mimeType = new FileUtils().getMimeType(appInfo);
                        File file = new File(appInfo.path);
                        if (((BaseFileListFragment) shareListener).getFragmentManager() != null && Objects.equals(appInfo.extension, "pdf")) {
                            ((BaseFileListFragment) shareListener).showShareDialog(4, appInfo);
                        } else if (((BaseFileListFragment) shareListener).getFragmentManager() == null || !Objects.equals(mimeType, "image/*")) {
                            if (((BaseFileListFragment) shareListener).getFragmentManager() != null && Objects.equals(mimeType, "video/*")) {
                                ((BaseFileListFragment) shareListener).showShareDialog(1, appInfo);
                            } else if (((BaseFileListFragment) shareListener).getFragmentManager() == null || !Objects.equals(mimeType, "audio/*")) {
                                // The chooser fallback also needs a context; without one nothing
                                // is shared, but the popup is still dismissed.
                                Context context = ((BaseFileListFragment) shareListener).getContext();
                                if (context != null) {
                                    // The FileProvider content URI is the intent's data, its
                                    // stream extra and its subject extra;
                                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read
                                    // it.
                                    Intent intent = new Intent("android.intent.action.SEND", FileProvider.getUriForFile(context, "com.rensaren.files.provider", file));
                                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, "com.rensaren.files.provider", file));
                                    intent.putExtra("android.intent.extra.SUBJECT", FileProvider.getUriForFile(context, "com.rensaren.files.provider", file));
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // Uri.fromFile yields a file scheme, so the type is taken from
                                    // the lowercased path extension through MimeTypeMap; for
                                    // example, notes.txt gives text/plain.
                                    Uri uri = Uri.fromFile(file);
                                    String type;
                                    if (uri.getScheme().equals("content")) {
                                        type = context.getContentResolver().getType(uri);
                                    } else {
                                        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                                        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                                    }
                                    intent.setType(type);
                                    context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share)));
                                }
                            } else {
                                ((BaseFileListFragment) shareListener).showShareDialog(2, appInfo);
                            }
                        } else {
                            ((BaseFileListFragment) shareListener).showShareDialog(3, appInfo);
                        }
                        this.popup.dismiss();
                        return;
                    }
                    // A row without an AppInfo throws here, before the popup is dismissed.
                    throw new NullPointerException("fileManagerItem");
                }
                popupWindow = this.popup;
                break;
            case 1:
                DocumentListener deleteListener = listenerOf(this.holder);
                if (deleteListener != null) {
                    AppInfo fileToDelete = this.fileItem.getDocument();
                    // The holder position is read at click time and passed to the dialog with the
                    // name, context, tab and extension; the tab is tab_downloads when the fragment
                    // reports the downloads tab, otherwise tab_doc.
                    int deletePosition = this.holder.getAdapterPosition();
                    BaseFileListFragment deleteFragment = (BaseFileListFragment) deleteListener;
                    if (fileToDelete == null) {
                        throw new NullPointerException("fileManagerItem");
                    }
                    DialogFragment deleteDialog = new DeleteConfirmDialog(deleteFragment, deletePosition, fileToDelete.name, deleteFragment.getContext(), deleteFragment.isDownloadsTab() ? "tab_downloads" : "tab_doc", fileToDelete.extension);
                    deleteDialog.show(deleteFragment.getChildFragmentManager(), "dialog_fragment_tag_confirm_delete");
                    if (deleteFragment.isDownloadsTab()) {
                        deleteFragment.logEvent("delete", "tab_downloads", fileToDelete.extension);
                    } else {
                        deleteFragment.logEvent("delete", "tab_doc", fileToDelete.extension);
                    }
                }
                popupWindow = this.popup;
                break;
            case 2:
                DocumentListener renameListener = listenerOf(this.holder);
                if (renameListener != null) {
                    AppInfo fileToRename = this.fileItem.getDocument();
                    int renamePosition = this.holder.getAdapterPosition();
                    BaseFileListFragment renameFragment = (BaseFileListFragment) renameListener;
                    if (fileToRename == null) {
                        throw new NullPointerException("fileManagerItem");
                    }
                    // The new dialog is stored on the fragment and read back from that field, and
                    // the fragment is then set as the dialog's listener before the rename is
                    // logged.
                    RenameFileDialog renameDialog = RenameFileDialog.newInstance(fileToRename.name, renameFragment.getChildFragmentManager(), fileToRename, renamePosition);
                    renameFragment.renameFileDialogFragment = renameDialog;
                    RenameFileDialog renameFileDialog = renameFragment.renameFileDialogFragment;
                    if (renameFileDialog != null) {
                        renameFileDialog.listener = renameFragment;
                        if (renameFragment.isDownloadsTab()) {
                            renameFragment.logEvent("rename", "tab_downloads", fileToRename.extension);
                        } else {
                            renameFragment.logEvent("rename", "tab_doc", fileToRename.extension);
                        }
                    } else {
                        throw new UninitializedPropertyAccessException("lateinit property renameFileDialogFragment has not been initialized");
                    }
                }
                popupWindow = this.popup;
                break;
            default:
                throw new NullPointerException();
        }
        popupWindow.dismiss();
    }

    // the listener of the adapter the holder is shown by (Java cannot read the inner holder's this$0)
    private static DocumentListener listenerOf(DocumentViewHolder holder) {
        // Requires the row to be attached to a RecyclerView whose adapter is a DocumentAdapter; a
        // detached row has a null parent, and the call then throws.
        return ((DocumentAdapter) ((RecyclerView) holder.itemView.getParent()).getAdapter()).getListener();
    }
}
