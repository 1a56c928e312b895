/*
 * Holds a required Context and an optional ErrorCallback for reporting text errors; only the
 * context is null-checked, so errorCallback may be null.
 */
package app.network;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class FileListRequester {

    public final Context context;
    public final ErrorCallback errorCallback;

    public FileListRequester(Context context, ErrorCallback errorCallback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.errorCallback = errorCallback;
    }

    public interface ErrorCallback {
        void onError(String message);
    }
}
