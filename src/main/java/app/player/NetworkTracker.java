/*
 * Records the active network's connection for reporting, on a worker thread. refreshConnection
 * calls clearParams and resets connectionType to empty. Only when an active network is connected
 * does it store that network's type name and put it under "connection", with a finer label under
 * "connection_type".
 */
package app.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

public class NetworkTracker extends BaseTracker {

    @Nullable
    public String connectionType;

    @WorkerThread
    public synchronized void refreshConnection(@NonNull Context context) {
        clearParams();
        connectionType = "";

        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }

            if (networkInfo != null && networkInfo.isConnected()) {
                connectionType = networkInfo.getTypeName();

                putParam("connection", connectionType);
                reportConnectionType(networkInfo);
            }
        } catch (SecurityException e) {
            // network state is not readable without the permission
            return;
        }
    }

    public final void reportConnectionType(@NonNull NetworkInfo info) {
        final int networkType = info.getType();
        // Mobile networks report their subtype name and others their type name; a null name is
        // stored as an empty string.
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            putParam("connection_type", info.getSubtypeName() != null ? info.getSubtypeName() : "");
        } else {
            putParam("connection_type", info.getTypeName() != null ? info.getTypeName() : "");
        }
    }

}
