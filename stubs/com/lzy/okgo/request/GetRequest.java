package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for OkGo, which no registry here serves: an HTTP GET that downloads to the callback's file
 * on a background thread, reporting progress, then success or the error, on the main thread.
 */
public class GetRequest<T> {

    public final String url;
    /**
     * Never read here; OkGo uses it to choose cache behaviour.
     */
    public CacheMode cacheMode;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public void execute(FileCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(callback.destFileDir, callback.destFileName);
            try {
                // HttpURLConnection here; OkGo makes the call through OkHttp.
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                long total = connection.getContentLengthLong();
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        Progress progress = new Progress();
                        progress.fraction = total > 0 ? (float) done / total : 0;
                        main.post(() -> callback.downloadProgress(progress));
                    }
                }
                main.post(() -> callback.onSuccess(new Response<>(file, null)));
            } catch (IOException e) {
                main.post(() -> callback.onError(new Response<>(null, e)));
            }
        }).start();
    }
}
