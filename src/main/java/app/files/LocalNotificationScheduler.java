/*
 * Schedules alarms that fire LocalNotificationBroadcastReceiver, with message text taken from
 * Firebase Remote Config. scheduleNotification loads defaults from an XML resource and schedules
 * once right away, then fetches remote values and, on success, activates them and schedules again
 * with the same request codes, so the second alarm replaces the first. There are two paths: a
 * daily repeating alarm for one file, keyed by notificationId, or one-shot retention reminders
 * counted from a stored install time. Messages are chosen by device language and, for file alarms,
 * by a state code.
 */
package app.files;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.rensaren.files.R;
import com.rensaren.files.broadcastReceiver.LocalNotificationBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;

public class LocalNotificationScheduler {

    public AlarmManager alarmManager;
    /**
     * Maps a reminder number, counted from 1, to a delay in milliseconds after install;
     * scheduleRetentionAlarms reads keys 1 through size() in order.
     */
    public HashMap<Integer, Long> reminderDelays = new HashMap<>();
    /**
     * Set by scheduleRetentionAlarms to the shared_prefs_events file.
     */
    public SharedPreferences preferences;
    /**
     * Set only by the two-argument constructor.
     */
    public Context context;
    /**
     * Request code for the file alarm; stays 0 when the one-argument constructor is used.
     */
    public int notificationId;

    /**
     * Leaves context null and notificationId 0.
     */
    public LocalNotificationScheduler(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * notificationStateCode, fileName and timeStamp are used only when doAlarm is true. The first
     * schedule runs on default values before the fetch completes, and a failed fetch leaves that
     * alarm in place.
     */
    public final void scheduleNotification(final Context context, final boolean doAlarm, final int notificationStateCode,
                              final String fileName, final long timeStamp) {

        final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.developerModeEnabled = true;
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        config.configSettings.setDeveloperModeEnabled(configSettings.developerModeEnabled);
        // Defaults are set before the first getString calls below, so those calls see the XML
        // values and not the library's built-in defaults.
        config.setDefaults(R.xml.remote_config_local_notifications);
        if (!doAlarm) {
            scheduleRetentionAlarms(context, getReminderMessages(config, context));
        } else {
            scheduleFileAlarm(context, notificationStateCode, fileName, timeStamp, getLocalizedMessage(context, notificationStateCode, config));
        }

        config.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    if (!doAlarm) {
                        // Fetched values take effect only after activateFetched, so the
                        // rescheduling below sees the new strings.
                        config.activateFetched();
                        scheduleRetentionAlarms(context, getReminderMessages(config, context));
                    } else {
                        config.activateFetched();
                        scheduleFileAlarm(context, notificationStateCode, fileName, timeStamp, getLocalizedMessage(context, notificationStateCode, config));
                    }
                }
            }
        });
    }

    /**
     * Sets an alarm on the wall-clock RTC base, which does not wake the device, first firing
     * 90000000 ms after now and then every AlarmManager.INTERVAL_DAY. The Intent carries the file
     * name, state code and timestamp, and %filename in the message is replaced with the name:
     * message Open %filename with name a.pdf gives Open a.pdf. message must be non-null.
     */
    public final void scheduleFileAlarm(Context context, int notificationStateCode, String fileName, long timeStamp, String message) {
            int requestCode = notificationId;

            Intent alarmIntent = new Intent(context, LocalNotificationBroadcastReceiver.class);
            alarmIntent.putExtra("local_notif_message", message.replace("%filename", fileName));
            alarmIntent.putExtra("local_notif_time_stamp", timeStamp);
            alarmIntent.putExtra("local_notif_state", notificationStateCode);
            alarmIntent.putExtra("local_notif_file_name", fileName);
            // Request code notificationId with FLAG_UPDATE_CURRENT means a later call with the
            // same id updates this PendingIntent's extras, and the new setRepeating replaces its
            // alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 90000000L, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Used for file alarms: the id given here becomes the request code in scheduleFileAlarm.
     */
    public LocalNotificationScheduler(Context context, int notificationId) {
        this.notificationId = notificationId;
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public final String getLocalizedMessage(Context context, int notificationStateCode, FirebaseRemoteConfig config) {
        // Only in, es and ru have their own keys; every other language falls back to en.
        String language = context.getResources().getConfiguration().locale.getLanguage();
        String localizedMessage;
        switch (language) {
            case "in":
                localizedMessage = getMessageForState(notificationStateCode, config, "in");
                break;
            case "es":
                localizedMessage = getMessageForState(notificationStateCode, config, "es");
                break;
            case "ru":
                localizedMessage = getMessageForState(notificationStateCode, config, "ru");
                break;
            default:
                localizedMessage = getMessageForState(notificationStateCode, config, "en");
        }
        return localizedMessage;
    }

    /**
     * Builds the key from a prefix for each state plus the language suffix, so 66352 with ru gives
     * notif_message_tap_to_open_ru. Any state code not listed returns null.
     */
    public final String getMessageForState(int notificationStateCode, FirebaseRemoteConfig config, String lang) {
        String localizedMessage = null;
        switch (notificationStateCode) {
            case 9462:
                localizedMessage = config.getString("notif_message_viewing_not_finished_" + lang);
                break;
            case 66352:
                localizedMessage = config.getString("notif_message_tap_to_open_" + lang);
                break;
            case 67322:
                localizedMessage = config.getString("notif_message_resume_download_" + lang);
                break;
            case 126712:
                localizedMessage = config.getString("notif_message_working_with_unzipped_file_" + lang);
                break;
            case 673722:
                localizedMessage = config.getString("notif_message_continue_with_document_" + lang);
                break;
        }
        return localizedMessage;
    }

    /**
     * Saves the install time on the first call only, guarded by is_install_time_saved, then for
     * each reminder i sets a one-shot alarm at install time plus reminderDelays[i] with text
     * messages[i-1], skipping reminders whose time has passed. Each reminder uses i as request
     * code plus the retention action, so reminders do not overwrite one another and a rerun
     * replaces them instead of adding copies. For install time T, now T+500 and delay 1000, the
     * alarm is set for T+1000; with delay 400 it is skipped.
     */
    public final void scheduleRetentionAlarms(Context context, ArrayList<String> messages) {
        preferences = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
        if (!preferences.getBoolean("is_install_time_saved", false)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_install_time_saved", true);
            // The key is spelled app_instaleed_time in this write and in both reads, so all three
            // must change together.
            editor.putLong("app_instaleed_time", System.currentTimeMillis()).apply();
        }
        for (int i = 1; i < reminderDelays.size() + 1; i++) {
            // Unboxing throws if any key from 1 to size() is missing, so keys must run
            // consecutively from 1, and messages needs at least as many entries.
            long delay = reminderDelays.get(i);
            if (System.currentTimeMillis() < preferences.getLong("app_instaleed_time", 0) + delay) {
                Intent alarmIntent = new Intent(context, LocalNotificationBroadcastReceiver.class);
                alarmIntent.setAction("retention");
                alarmIntent.putExtra("local_notif_message", messages.get(i - 1));
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                long installTime = preferences.getLong("app_instaleed_time", 0);
                alarmManager.set(AlarmManager.RTC, installTime + delay, pendingIntent);
            }
        }
    }

    /**
     * Returns three messages in fixed order, from the 24_hours, 7_days and 28_days keys, for the
     * device language or en; retention reminder i gets entry i-1.
     */
    public final ArrayList<String> getReminderMessages(FirebaseRemoteConfig config, Context context) {
        ArrayList<String> messages = new ArrayList<>();
        String language = context.getResources().getConfiguration().locale.getLanguage();
        switch (language) {
            case "in":
                addReminderMessages(messages, "in", config);
                break;
            case "es":
                addReminderMessages(messages, "es", config);
                break;
            case "ru":
                addReminderMessages(messages, "ru", config);
                break;

            default:
                addReminderMessages(messages, "en", config);
        }
        return messages;
    }

    /**
     * Appends to the list passed in and returns that same list.
     */
    public final ArrayList<String> addReminderMessages(ArrayList<String> messages, String lang, FirebaseRemoteConfig config) {
        messages.add(config.getString("notification_message_24_hours_" + lang));
        messages.add(config.getString("notification_message_7_days_" + lang));
        messages.add(config.getString("notification_message_28_days_" + lang));
        return messages;
    }

}
