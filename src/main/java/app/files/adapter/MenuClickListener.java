package app.files.adapter;

import android.view.View;
import android.widget.PopupMenu;

import app.browser.DeleteConfirmDialog;
import app.browser.RenameFileDialog;
import app.media.model.AppInfo;

import com.rensaren.files.R;

/**
 * The menu of a found file: open with, share, rename and delete.
 */
public class MenuClickListener implements View.OnClickListener {

    public final FileAdapter owner;
    public final int position;

    public MenuClickListener(FileAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(owner.context, v);
        popup.getMenuInflater().inflate(R.menu.file_item_menu, popup.getMenu());
        popup.getMenu().findItem(R.id.action_copy_to).setVisible(false);
        popup.getMenu().findItem(R.id.action_move_to).setVisible(false);
        owner.forceShowMenuIcons(popup);
        popup.setOnMenuItemClickListener(item -> {
            AppInfo file = owner.items.get(position);
            switch (item.getItemId()) {
                case R.id.action_open_with:
                    owner.openItem(position);
                    return true;
                case R.id.action_share:
                    owner.shareItem(position);
                    return true;
                case R.id.action_rename:
                    owner.renameDialog = RenameFileDialog.newInstance(file.name, owner.fragmentManager, file, position);
                    owner.renameDialog.listener = owner;
                    return true;
                case R.id.action_delete:
                    new DeleteConfirmDialog(owner, position, file.name, owner.context, "tab_search", file.extension)
                            .show(owner.fragmentManager, "dialog_fragment_tag_confirm_delete");
                    return true;
                default:
                    return false;
            }
        });
        popup.show();
    }
}
