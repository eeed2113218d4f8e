/*
 * Cancels every alarm recorded in the local-notification table and then empties that table. For
 * each stored record it rebuilds a broadcast PendingIntent aimed at the notification receiver,
 * with the record's versionCode as the request code, and passes it to the alarm service to cancel;
 * the table is then cleared inside one database transaction.
 */
package app.files;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.store.dao.FileLocalNotificationDaoImpl;
import app.media.model.UsageRecord;
import com.rensaren.files.App;
import com.rensaren.files.broadcastReceiver.LocalNotificationBroadcastReceiver;
import com.rensaren.files.room.AppDatabase;

import java.util.List;

public class AlarmCanceller {

    public Context context;
    public AppDatabase database;

    public AlarmCanceller(Context context){

        this.context = context;
        // The database comes from the application singleton, so App.instance must be set before
        // this constructor runs.
        this.database = App.instance.getDatabase();

    }

    public void cancelScheduledNotifications() {

        FileLocalNotificationDaoImpl dao = (FileLocalNotificationDaoImpl) database.fileLocalNotificationDao();

        // Records are read before the table is cleared, because their request codes are needed to
        // match the alarms.
        List<UsageRecord> scheduledNotifications = dao.getAll();

        for (int i = 0; i < scheduledNotifications.size(); i++) {

            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                    .cancel(PendingIntent.getBroadcast(context,
                            scheduledNotifications.get(i).versionCode,
                            new Intent(context, LocalNotificationBroadcastReceiver.class),
                            PendingIntent.FLAG_UPDATE_CURRENT));

        }

        // delete all stored notifications in one transaction
        SupportSQLiteStatement statement = dao.__preparedStmtOfClearAll.acquire();
        dao.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
        } finally {
            dao.__db.endTransaction();
            dao.__preparedStmtOfClearAll.release(statement);
        }

    }

}
