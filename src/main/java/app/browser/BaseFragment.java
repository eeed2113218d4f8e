package app.browser;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.files.EventTracker;
import app.media.model.AppInfo;
import app.media.model.UsageRecord;
import app.store.dao.FileLocalNotificationDao;

import com.rensaren.files.App;
import com.rensaren.files.R;

import java.util.HashMap;

/**
 * Base of the app's fragments: a cache of the views looked up by id, the analytics call of the file tabs
 * and the bookkeeping done when a file is opened.
 */
public abstract class BaseFragment extends Fragment {

    public HashMap<Integer, View> viewCache = new HashMap<>();

    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        if (view == null && getView() != null) {
            view = getView().findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void releaseResources() {
        viewCache.clear();
    }

    /**
     * Logs an action taken on a file of a tab, with the file's extension as value.
     */
    public void logEvent(String action, String tab, String value) {
        if (getActivity() != null) {
            new EventTracker(getActivity()).logEventWithValue(tab, value, action, tab, action, value, null, 0);
        }
    }

    /**
     * The file is opened: its pending "open your file" reminder is cancelled and its record dropped.
     */
    public void trackFileOpened(String fileName, FragmentActivity activity) {
        FileLocalNotificationDao dao = App.instance.getDatabase().fileLocalNotificationDao();
        UsageRecord record = dao.getByFileName(fileName);
        if (record != null) {
            ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(activity, record.versionCode,
                    new Intent(activity, com.rensaren.files.broadcastReceiver.LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
            dao.delete(record);
        }
    }

    /**
     * The size label of a file, in MB from 1 MB up, else in KB.
     */
    public String formatSize(AppInfo item) {
        return item.getSizeMb() > 1 ? getString(R.string.mb_size, item.getSizeMb()) : getString(R.string.kb_size, item.size / 1024);
    }
}
