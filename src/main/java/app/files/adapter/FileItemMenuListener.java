/*
 * Carries out the action picked from one file row's popup menu: copy, move, rename, delete, share
 * or open. Each action first checks that the stored position is still inside the adapter's item
 * list. It then hands the work to a dialog, the host screens, a system chooser or the adapter
 * itself. Copy and move also put the adapter into selection mode and record that mode in
 * preferences. Most actions log an analytics event through adapter.listener, so that listener must
 * be a FileManagerFragment or the cast throws.
 */
package app.files.adapter;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import app.fenvetec.detail.AllFilesFragment;
import app.browser.DeleteConfirmDialog;
import app.browser.RenameFileDialog;
import app.ui.categories.CategoriesFragment;
import app.browser.FileManagerFragment;
import app.media.model.AppInfo;
import app.viewholder.FileViewHolder;
import app.files.FileUtils;

import com.rensaren.files.R;

import java.io.File;

/**
 * Each instance serves one popup for one row, and the position is fixed when the menu is built. At
 * click time the listener acts on whatever item sits at that index.
 */
public class FileItemMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final FileListAdapter adapter;
    public final int position;
    /**
     * Used only by copy and move to store the copy/move mode flag. apply() writes it in the
     * background.
     */
    public final SharedPreferences.Editor prefsEditor;
    /**
     * Read only by open-with, which checks this menu's item title.
     */
    public final PopupMenu menu;
    public final FileViewHolder holder;

    public FileItemMenuListener(FileListAdapter adapter, int position, SharedPreferences.Editor prefsEditor, PopupMenu menu, FileViewHolder holder){
        this.adapter = adapter;
        this.position = position;
        this.prefsEditor = prefsEditor;
        this.menu = menu;
        this.holder = holder;
    }


    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returning true marks the click as handled. Unknown ids return false so other handlers
        // can take them.
        switch (menuItem.getItemId()) {
            case R.id.action_copy_to:
                // This guards against a stale position. For example, position 5 with 5 items fails
                // the check, so nothing happens, but true is still returned.
                if (!adapter.items.isEmpty() && adapter.items.size() > position) {
                    startCopyMove(true, adapter.items.get(position));
                    ((FileManagerFragment) adapter.listener).logAnalyticsEvent("analytics_event_copy_to", adapter.items.get(position).extension);
                    // The flag goes into preferences, so code that reads them can tell a copy/move
                    // is under way.
                    prefsEditor.putBoolean("shared_prefs_current_mode_copy_move", true).apply();
                    adapter.selectionMode = true;
                    // A full rebind makes every visible row redraw in selection mode, not just
                    // this row.
                    adapter.notifyDataSetChanged();
                    ((FileManagerFragment) adapter.listener).hideMenu = true;
                }
                return true;
            case R.id.action_move_to:
                if (!adapter.items.isEmpty() && adapter.items.size() > position) {
                    // Same as copy, but false tells the host chain this is a move.
                    startCopyMove(false, adapter.items.get(position));
                    ((FileManagerFragment) adapter.listener).logAnalyticsEvent("analytics_event_move_to", adapter.items.get(position).extension);
                    prefsEditor.putBoolean("shared_prefs_current_mode_copy_move", true).apply();
                    adapter.selectionMode = true;
                    adapter.notifyDataSetChanged();
                    ((FileManagerFragment) adapter.listener).hideMenu = true;
                }
                return true;
            case R.id.action_rename:
                if (!adapter.items.isEmpty() && adapter.items.size() > position) {
                    String fileName = adapter.items.get(position).name;
                    // The dialog is kept on the adapter and reports back to the adapter, together
                    // with the item and its position.
                    adapter.renameDialog = RenameFileDialog.newInstance(fileName, adapter.fragmentManager, adapter.items.get(position), position);
                    adapter.renameDialog.listener = adapter;
                    ((FileManagerFragment) adapter.listener).logAnalyticsEvent("analytic_event_rename", adapter.items.get(position).extension);
                }
                return true;
            case R.id.action_delete:
                if (!adapter.items.isEmpty() && adapter.items.size() > position) {
                    // The dialog gets the adapter, the position, the name and the extension. The
                    // tag names it within the fragment manager.
                    new DeleteConfirmDialog(adapter, position, adapter.items.get(position).name, adapter.context, "tab_files", adapter.items.get(position).extension)
                            .show(adapter.fragmentManager, "dialog_fragment_tag_confirm_delete");
                    ((FileManagerFragment) adapter.listener).logAnalyticsEvent("analytic_event_delete", adapter.items.get(position).extension);
                }
                return true;
            case R.id.action_share:
                if (!adapter.items.isEmpty() && adapter.items.size() > position) {
                    String mimeType = new FileUtils().getMimeType(adapter.items.get(position));
                    if (adapter.items.get(position).extension.equals("pdf")) {
                        FileListAdapter.shareWithType(adapter, 4, position);
                        ((FileManagerFragment) adapter.listener).logAnalyticsEvent("analytic_event_share", adapter.items.get(position).extension);
                        return true;
                    } else if (mimeType.equals("video/*")) {
                        FileListAdapter.shareWithType(adapter, 1, position);
                        ((FileManagerFragment) adapter.listener).logAnalyticsEvent("analytic_event_share", adapter.items.get(position).extension);
                        return true;
                    } else if (mimeType.equals("audio/*")) {
                        FileListAdapter.shareWithType(adapter, 2, position);
                        ((FileManagerFragment) adapter.listener).logAnalyticsEvent("analytic_event_share", adapter.items.get(position).extension);
                        return true;
                    } else if (new FileUtils().getMimeType(adapter.items.get(position)).equals("image/*")) {
                        FileListAdapter.shareWithType(adapter, 3, position);
                        ((FileManagerFragment) adapter.listener).logAnalyticsEvent("analytic_event_share", adapter.items.get(position).extension);
                        return true;
                    } else {
                        // This is the fallback for every other type. It shares a content URI from
                        // FileProvider; the authority string must match the provider declared in
                        // the manifest.
                        File shareFile = new File(adapter.items.get(position).path);
                        Intent intent = new Intent(Intent.ACTION_SEND,
                                FileProvider.getUriForFile(adapter.context, "com.rensaren.files.provider",
                                        shareFile));
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(adapter.context, "com.rensaren.files.provider", shareFile));
                        intent.putExtra(Intent.EXTRA_SUBJECT, FileProvider.getUriForFile(adapter.context, "com.rensaren.files.provider", shareFile));
                        // Without this read grant, the receiving app could not open the content
                        // URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The MIME type for setType is worked out from this file URI, not from the
                        // content URI.
                        Uri uri = Uri.fromFile(shareFile);
                        String mime;
                        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                            ContentResolver resolver = adapter.context.getContentResolver();
                            mime = resolver.getType(uri);
                        } else {
                            // The extension comes from the URI string and is lowercased before
                            // lookup. For example, "Report.TXT" gives "txt", which maps to
                            // "text/plain".
                            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
                        }
                        intent.setType(mime);
                        ((FileManagerFragment) adapter.listener).logAnalyticsEvent("analytic_event_share", adapter.items.get(position).extension);

                        // The chooser lets the user pick the target app, with the localized share
                        // string as its title.
                        adapter.context.startActivity(Intent.createChooser(intent, adapter.context.getResources().getString(R.string.share)));
                        return true;
                    }
                }
                return true;
            case R.id.action_open_with:
                if (!adapter.items.isEmpty() && adapter.items.size() > position) {
                    // The session-start event fires only when this item's title equals the
                    // open_with string. Opening goes ahead either way.
                    if (menu.getMenu().findItem(R.id.action_open_with).getTitle().equals(adapter.context.getResources().getString(R.string.open_with))) {
                        adapter.trackEvent("system", "session_start_open", "");
                    }
                    adapter.openItem(position);
                }
                return true;
            default:
                return false;
        }
    }

    // Passes the item up through the hosting screens to the copy/move flow, if each one is attached.
    private void startCopyMove(boolean copy, AppInfo item) {
        FileManagerFragment fragment = (FileManagerFragment) adapter.listener;
        // Each link is cast to a concrete type: the fragment's callback to AllFilesFragment and
        // that fragment's callback to CategoriesFragment. A host of any other type throws
        // ClassCastException.
        AllFilesFragment.Callback host = fragment.callback != null ? ((AllFilesFragment) fragment.callback).callback : null;
        if (host != null) {
            CategoriesFragment.CategoriesPagerFragmentListener categoriesHost = ((CategoriesFragment) host).listener;
            if (categoriesHost != null) {
                // The originating fragment goes along with the item and the copy flag, so the
                // receiver knows where the request started.
                categoriesHost.onItemOpened(copy, item, fragment);
            }
        }
    }
}
