package com.rensaren.files.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.media.model.IdEntity;
import app.media.model.KeyEntity;
import app.media.model.KeyValueEntity;
import app.media.model.MediaFile;
import app.media.model.UsageRecord;
import app.store.dao.BrowserHistoryDao;
import app.store.dao.DocLocalNotificationDao;
import app.store.dao.DownloadObjectDao;
import app.store.dao.FileLocalNotificationDao;
import app.store.dao.ZipLocalNotificationDao;

/** The app's database: the download queue, the local-notification records and the browser history. */
@Database(entities = {MediaFile.class, UsageRecord.class, KeyEntity.class, IdEntity.class, KeyValueEntity.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    public abstract DownloadObjectDao downloadObjectDao();

    public abstract FileLocalNotificationDao fileLocalNotificationDao();

    public abstract DocLocalNotificationDao docLocalNotificationDao();

    public abstract ZipLocalNotificationDao zipLocalNotificationDao();

    public abstract BrowserHistoryDao browserHistoryDao();
}
