/*
 * Stand-in for the video cache library's HttpProxyCacheServer (not served by the registries),
 * with the members this app calls. registerCacheListener fetches the URL into the cache
 * directory under the key (as <key>.download, renamed to <key> when complete) and reports the
 * percent to the listeners on the main thread; getProxyUrl hands back the local file once it is
 * complete, else the URL itself. Past maxCacheSize the oldest complete files are deleted.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {

    private final File cacheRoot;
    private final long maxCacheSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, List<CacheListener>> listeners = new LinkedHashMap<>();
    private final Set<String> fetching = new HashSet<>();

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        maxCacheSize = builder.maxCacheSize;
        cacheRoot.mkdirs();
    }

    /**
     * Returns a file URI only once the whole file is cached, and otherwise the remote URL itself.
     * The library instead hands back a URL on its local proxy server that streams while it caches.
     */
    public String getProxyUrl(String key, String url) {
        File complete = new File(cacheRoot, key);
        return complete.exists() ? Uri.fromFile(complete).toString() : url;
    }

    /**
     * Starts fetching as soon as a listener is registered. In the library, caching starts when the
     * player requests the proxy URL.
     */
    public synchronized void registerCacheListener(CacheListener listener, final String key, final String url) {
        List<CacheListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
        final File complete = new File(cacheRoot, key);
        if (complete.exists()) {
            notify(complete, url, key, 100);
        } else if (fetching.add(key)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    fetch(key, url, complete);
                }
            });
        }
    }

    public synchronized void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    private void fetch(String key, String url, File complete) {
        File partial = new File(cacheRoot, key + ".download");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long length = connection.getContentLength();
            int lastPercent = -1;
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        notify(partial, url, key, percent);
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (partial.renameTo(complete)) {
                trim(complete);
                notify(complete, url, key, 100);
            }
        } catch (Exception e) {
            partial.delete();
        } finally {
            synchronized (this) {
                fetching.remove(key);
            }
        }
    }

    private void notify(final File file, final String url, final String key, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<CacheListener> targets;
                synchronized (HttpProxyCacheServer.this) {
                    List<CacheListener> list = listeners.get(key);
                    targets = list == null ? new ArrayList<CacheListener>() : new ArrayList<>(list);
                }
                for (CacheListener listener : targets) {
                    listener.onCacheAvailable(file, url, key, percent);
                }
            }
        });
    }

    /** Deletes the oldest complete files until the cache fits, keeping the newest one. */
    private void trim(File newest) {
        File[] files = cacheRoot.listFiles();
        if (files == null) return;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File file : files) total += file.length();
        for (File file : files) {
            if (total <= maxCacheSize) break;
            if (!file.equals(newest) && !file.getName().endsWith(".download")) {
                total -= file.length();
                file.delete();
            }
        }
    }

    public static final class Builder {

        private File cacheRoot;
        private long maxCacheSize = 512 * 1024 * 1024;

        public Builder(Context context) {
            cacheRoot = StorageUtils.getIndividualCacheDirectory(context);
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
