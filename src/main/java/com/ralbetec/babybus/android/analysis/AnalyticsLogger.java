/*
 * Debug event logging for builds whose package name ends in .umeng. Each call turns the event into
 * one JSON line, shows it in a long toast from a new thread, and appends it to umeng_log/log.txt
 * under the storage base path.
 */
package com.ralbetec.babybus.android.analysis;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.ralbetec.babybus.core.BaseApplication;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.StorageUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;

public class AnalyticsLogger {

    public static void writeLog(final Context context, String eventId, Map<String, String> map, int durationTimeMills) {
        if(!context.getPackageName().endsWith(".umeng")) return;

        File umengLogDir = new File(StorageUtils.getBasePath() + "umeng_log");
        if (!umengLogDir.exists()) {
            umengLogDir.mkdirs();
        }
        String filePath = StorageUtils.getBasePath() + "umeng_log/log.txt";

        // The duration goes into the record's priority field.
        LogRecord record = new LogRecord(eventId, map, durationTimeMills);
        // The trailing CRLF keeps each record on its own line in the file.
        final String message = JsonUtil.toJson(record) + "\r\n";

        // Toast needs a thread with a Looper, so the thread prepares one; Looper.loop does not
        // return, so each logged event keeps its own thread running.
        new Thread(){
            public void run() {
                Looper.prepare();
                Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

        try{
            File file = new File(filePath);
            if(!file.exists()){
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode rwd writes content to storage synchronously, and seeking to the file length
            // makes each write an append.
            RandomAccessFile writer = new RandomAccessFile(file, "rwd");
            writer.seek(file.length());
            writer.write(message.getBytes());
            writer.close();
        } catch (Exception e) {
        }
    }

    private static class LogRecord {
        private Map<String, String> params;
        private String eventName;
        private int priority;
        public LogRecord(String eventName, Map<String, String> params, int priority) {
            this.eventName = eventName;
            this.params = params;
            this.priority = priority;
        }
    }
}
