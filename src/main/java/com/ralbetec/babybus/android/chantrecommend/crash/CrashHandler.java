/*
 * Installs a process-wide handler for uncaught exceptions that shows a short notice, writes a
 * crash report to a log file and then ends the process. init must run once with a Context before
 * any crash, because it stores that Context and swaps this singleton in for the handler that was
 * the default before. On a crash, uncaughtException calls handleException, which starts a toast
 * thread, fills the shared deviceInfo map through collectDeviceInfo and writes that map plus the
 * stack traces through saveCrashInfo into the directory chosen by getCrashDirectory.
 */
package com.ralbetec.babybus.android.chantrecommend.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.ralbetec.babybus.core.service.toast.ToastHelper;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Desc 异常日志记录工具
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static CrashHandler       INSTANCE = new CrashHandler(); // CrashHandler实例

    /**
     * Filled by collectDeviceInfo and written out by saveCrashInfo as key=value lines; keys are
     * version or Build field names, so a later collection overwrites earlier values instead of
     * adding duplicates.
     */
    private Map<String, String>       deviceInfo; //用来存储设备信息和异常信息
    private Context                   context; //程序的Context对象
    private Thread.UncaughtExceptionHandler defaultHandler; //系统默认的UncaughtException处理类
    private DateFormat                dateFormat;

    private CrashHandler()
    {   deviceInfo = new HashMap<>();
        // The pattern gives a sortable timestamp that uses hyphens instead of colons or spaces, so
        // it can sit inside a file name.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    }

    public static CrashHandler getInstance()
    {   return INSTANCE;
    }

    public void init(Context context)
    {
        this.context = context;
        // Must be read before the next line replaces it, or the earlier default handler would be
        // lost and could never be called.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();//获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this);//设置该CrashHandler为程序的默认处理器
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // Falls back to the earlier default handler only when handleException reports the
        // exception as not handled.
        if (!handleException(ex) && defaultHandler != null)
        {   //如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else
        {   try
        {   //等待3秒后退出app
            // The pause gives the toast thread time to show its message before the process is
            // killed.
            Thread.sleep(3000);
        } catch (InterruptedException e)
        {   LogUtil.e("CrashHandler","error : "+e.getMessage());
        }
            // Killing the own process and then exiting with status 1 ends the app without
            // returning control to the crashed thread.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

    }
    /**
     * 自定义错误处理，收集错误信息并保存日志
     * @return true：如果处理了该异常信息  否则返回false
     */
    private boolean handleException(Throwable ex)
    {   if (ex == null)
            return false;

        //使用Toast提示程序即将退出
        new Thread()
        {
            // Toast needs a Looper on the thread that posts it, so this worker prepares one and
            // then loops; the loop does not return, so the thread lives until the process is
            // killed.
            public void run()
            {   Looper.prepare();
                ToastHelper.showDefaultToast(context, "很抱歉,程序出现异常,即将退出");
                Looper.loop();
            }
        }.start();
        //收集设备参数信息
        collectDeviceInfo(context);
        //保存日志文件
        saveCrashInfo(ex);
        return true;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx)
    {
        // A missing package only logs the error; the Build fields below are still collected.
        try
        {   PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null)
            {   String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e)
        {   LogUtil.e("CrashHandler","an error occured when collect package info" + e.getMessage());
        }
        // Reading Build's fields by reflection captures every constant the platform declares
        // without listing them; field.get(null) works only for static fields.
        Field[] fields = Build.class.getDeclaredFields(); //得到Build类里面的所有变量
        for (Field field : fields)
        {
            try
            {   field.setAccessible(true);
                // A non-static field or a null value throws here and is logged, which skips just
                // that field.
                deviceInfo.put(field.getName(), field.get(null).toString());
                LogUtil.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e)
            {   LogUtil.e("CrashHandler","an error occured when collect crash info" + e.getMessage());
            }
        }
    }

    /**
     * 保存错误信息到日志文件中
     * @return 返回文件名称
     */
    private String saveCrashInfo(Throwable ex)
    {
        // Report layout: device lines first, then the stack trace text.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet())
        {   sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        Writer writer = new StringWriter();   PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Walks the cause chain so each nested cause is also printed into the same writer,
        // stopping at the first null cause.
        Throwable cause = ex.getCause();
        while (cause != null)
        {   cause.printStackTrace(printWriter);   cause = cause.getCause();
        }
         // Closing flushes the PrintWriter, so writer.toString below holds all the trace text.
         printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try
        {   long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name joins the formatted local time with the raw millisecond count, so two
            // crashes within the same second still get different file names.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
                // The returned path already ends with a separator, which is why it is joined to
                // fileName directly.
                String path = getCrashDirectory();
            File dir = new File(path);
            if (!dir.exists())
            {   dir.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(path+fileName);
            // getBytes uses the platform default charset.
            fos.write(sb.toString().getBytes());
            fos.close();
            return fileName;
        } catch (Exception e)
        {   LogUtil.e("CrashHandler","an error occured while writing file..." + e.getMessage());
        }
        // null tells the caller that no file was written; handleException ignores the return
        // value.
        return null;
    }

    /**
     * 获得崩溃日志存储根目录
     *
     * @return 返回崩溃日志存储根目录
     */
    private String getCrashDirectory()
    {   File parent = null;

        // External storage is used only when it is mounted, writable and the app's crash directory
        // has at least 5 * 1024 * 1024 = 5,242,880 bytes free.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite())
        {   //优先存储到外部存储
            parent = context.getExternalFilesDir("crash");

            //检查是否有足够空间
            if (FileUtils.getAvailableSize(parent) < 5 * 1024 * 1024)
            {   parent = null;
            }
        }

        // Reached both when external storage was skipped and when it was rejected for low space.
        if (parent == null)
        {   //存储到内部存储
            parent = context.getFilesDir();
        }

        //返回沙盒路径
        return parent.getAbsolutePath().concat(File.separator);
    }

}
