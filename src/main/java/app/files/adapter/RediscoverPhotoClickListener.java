/*
 * Reports a click to the adapter's listener as onPhotoClick, with the row position captured when
 * this listener was created; the clicked view itself is not used.
 */
package app.files.adapter;

import android.view.View;

public class RediscoverPhotoClickListener implements View.OnClickListener {

    public final RediscoverPhotoAdapter owner;
    public final int position;

    public RediscoverPhotoClickListener(RediscoverPhotoAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onPhotoClick(position);
    }
}
