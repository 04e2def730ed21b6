package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

/** Stand-in for OkGo, which no registry here serves: where a download goes, and what it reports. */
public abstract class FileCallback {

    public final String destFileDir;
    public final String destFileName;

    /**
     * Unlike OkGo's, writes no file; GetRequest does.
     */
    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void downloadProgress(Progress progress) {
    }

    public abstract void onSuccess(Response<File> response);

    public void onError(Response<File> response) {
    }
}
