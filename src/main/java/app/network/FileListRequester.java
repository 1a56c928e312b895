package app.network;

import android.content.Context;

import i.d.b.Intrinsics;

public final class FileListRequester {

    public final Context context;
    public final ErrorCallback errorCallback;

    public FileListRequester(Context context, ErrorCallback errorCallback) {
        Intrinsics.c(context, "context");
        this.context = context;
        this.errorCallback = errorCallback;
    }

    public interface ErrorCallback {
        void onError(String message);
    }
}
