/*
 * Ignores its activity argument and drops every broadcast, since onReceive has an empty body.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensaren.files.activity.MainActivity;

public class PlaceholderReceiver extends BroadcastReceiver {

    public PlaceholderReceiver(MainActivity activity) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
