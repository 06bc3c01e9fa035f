/*
 * SQLite store for download tasks, with one row per source id holding every DownloadInfo field
 * except speed. Downloader saves through it on each state change of a registered task and on
 * periodic progress, and loadAll rebuilds the task list at start-up. Each method is synchronized
 * because download threads save while other threads load or delete.
 */
package com.ralbetec.babybus.android.download.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.core.task.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：下载库：每个任务一行，重启后据此恢复</p>
 */
public class DownloadDao extends SQLiteOpenHelper {

    private static final String TABLE = "download_info";

    /**
     * SQLiteOpenHelper rejects a version below 1, so the builder's dbVersion must be at least 1.
     */
    public DownloadDao(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Enum fields are stored as their constant names in text columns; speed has no column, so
        // it always loads as 0.
        db.execSQL("create table if not exists " + TABLE + " (sourceId text primary key, type text, state text,"
                + " url text, fileSavePath text, fileLength integer, progress integer, videoToken text,"
                + " videoName text, iconPath text, videoType integer, videoDefinition text, createTime integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising the version drops the table, so every saved task is forgotten while its files
        // stay on disk.
        db.execSQL("drop table if exists " + TABLE);
        onCreate(db);
    }

    /** 全部任务，按加入的先后 */
    public synchronized List<DownloadInfo> loadAll() {
        List<DownloadInfo> list = new ArrayList<>();
        // Sorted by ascending createTime, so the oldest task comes first.
        try (Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "createTime")) {
            while (c.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.setSourceId(c.getString(c.getColumnIndexOrThrow("sourceId")));
                // valueOf throws for a stored name that is no longer in the enum, and that aborts
                // the whole load.
                info.setType(DownloadInfo.Type.valueOf(c.getString(c.getColumnIndexOrThrow("type"))));
                info.setState(DownloadTask.State.valueOf(c.getString(c.getColumnIndexOrThrow("state"))));
                info.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
                info.setFileSavePath(c.getString(c.getColumnIndexOrThrow("fileSavePath")));
                info.setFileLength(c.getLong(c.getColumnIndexOrThrow("fileLength")));
                info.setProgress(c.getLong(c.getColumnIndexOrThrow("progress")));
                info.setVideoToken(c.getString(c.getColumnIndexOrThrow("videoToken")));
                info.setVideoName(c.getString(c.getColumnIndexOrThrow("videoName")));
                info.setIconPath(c.getString(c.getColumnIndexOrThrow("iconPath")));
                info.setVideoType(c.getInt(c.getColumnIndexOrThrow("videoType")));
                info.setVideoDefinition(c.getString(c.getColumnIndexOrThrow("videoDefinition")));
                info.setCreateTime(c.getLong(c.getColumnIndexOrThrow("createTime")));
                list.add(info);
            }
        }
        return list;
    }

    public synchronized void save(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("sourceId", info.getSourceId());
        values.put("type", info.getType().name());
        values.put("state", info.getState().name());
        values.put("url", info.getUrl());
        values.put("fileSavePath", info.getFileSavePath());
        values.put("fileLength", info.getFileLength());
        values.put("progress", info.getProgress());
        values.put("videoToken", info.getVideoToken());
        values.put("videoName", info.getVideoName());
        values.put("iconPath", info.getIconPath());
        values.put("videoType", info.getVideoType());
        values.put("videoDefinition", info.getVideoDefinition());
        values.put("createTime", info.getCreateTime());
        // Replacing on a conflict of the sourceId key makes save both an insert and an update, and
        // the whole row is rewritten each time.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void delete(DownloadInfo info) {
        // Deletes by source id only; a missing row is not an error.
        getWritableDatabase().delete(TABLE, "sourceId = ?", new String[]{info.getSourceId()});
    }
}
