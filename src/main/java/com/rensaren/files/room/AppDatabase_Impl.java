package com.rensaren.files.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.store.dao.BrowserHistoryDao;
import app.store.dao.BrowserHistoryDaoImpl;
import app.store.dao.DocLocalNotificationDao;
import app.store.dao.DocLocalNotificationDaoImpl;
import app.store.dao.DownloadObjectDao;
import app.store.dao.DownloadObjectDaoImpl;
import app.store.dao.FileLocalNotificationDao;
import app.store.dao.FileLocalNotificationDaoImpl;
import app.store.dao.ZipLocalNotificationDao;
import app.store.dao.ZipLocalNotificationDaoImpl;

/** What Room's processor would generate for AppDatabase: the tables the DAO SQL uses, and the DaoImpl classes. */
public final class AppDatabase_Impl extends AppDatabase {
    private static final String[] TABLES = {"DownloadObject", "FileLocalNotification", "DocLocalNotification", "ZipLocalNotification", "BrowserHistoryModel"};

    private DownloadObjectDao downloadObjectDao;
    private FileLocalNotificationDao fileLocalNotificationDao;
    private DocLocalNotificationDao docLocalNotificationDao;
    private ZipLocalNotificationDao zipLocalNotificationDao;
    private BrowserHistoryDao browserHistoryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadObject` (`url` TEXT, `parentUrl` TEXT, `name` TEXT, `subname` TEXT, `noAudio` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `filesize` INTEGER NOT NULL, `duration` TEXT, `isCanceled` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `FileLocalNotification` (`mFileName` TEXT NOT NULL, `mState` INTEGER NOT NULL, `mId` INTEGER NOT NULL, `mStopTimeInMillis` INTEGER NOT NULL, PRIMARY KEY(`mFileName`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `DocLocalNotification` (`mFileName` TEXT NOT NULL, PRIMARY KEY(`mFileName`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ZipLocalNotification` (`mFileName` TEXT NOT NULL, PRIMARY KEY(`mFileName`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `BrowserHistoryModel` (`mName` TEXT, `mUrl` TEXT NOT NULL, PRIMARY KEY(`mUrl`))");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(configuration, delegate, "vdpDownloadQueue-1", "vdpDownloadQueue-1"))
                .build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public synchronized DownloadObjectDao downloadObjectDao() {
        if (downloadObjectDao == null) downloadObjectDao = new DownloadObjectDaoImpl(this);
        return downloadObjectDao;
    }

    @Override
    public synchronized FileLocalNotificationDao fileLocalNotificationDao() {
        if (fileLocalNotificationDao == null) fileLocalNotificationDao = new FileLocalNotificationDaoImpl(this);
        return fileLocalNotificationDao;
    }

    @Override
    public synchronized DocLocalNotificationDao docLocalNotificationDao() {
        if (docLocalNotificationDao == null) docLocalNotificationDao = new DocLocalNotificationDaoImpl(this);
        return docLocalNotificationDao;
    }

    @Override
    public synchronized ZipLocalNotificationDao zipLocalNotificationDao() {
        if (zipLocalNotificationDao == null) zipLocalNotificationDao = new ZipLocalNotificationDaoImpl(this);
        return zipLocalNotificationDao;
    }

    @Override
    public synchronized BrowserHistoryDao browserHistoryDao() {
        if (browserHistoryDao == null) browserHistoryDao = new BrowserHistoryDaoImpl(this);
        return browserHistoryDao;
    }
}
