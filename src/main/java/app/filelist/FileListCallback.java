/*
 * Handles the file list request's result and first clears the loading flag of the view model held
 * by the factory. On HTTP 200 it posts the response body to the supplied LiveData; otherwise it
 * posts an error message to the view model's error LiveData. The error text comes from the error
 * body's JSON, tried under "User Msg -->>", then "message", then "error", with a fixed default.
 * Transport failures post the throwable's localized message. Both paths use postValue, so they
 * work from any thread.
 */
package app.filelist;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import info.obralio.contra.models.FileListResponse;

import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.internal.Util;

import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class FileListCallback implements Callback<FileListResponse> {

    /**
     * Used only to reach its LoadingViewModel's loading flag and error LiveData.
     */
    public final FileListViewModelFactory viewModelHolder;
    public final MutableLiveData liveData;

    public FileListCallback(FileListViewModelFactory viewModelHolder, MutableLiveData liveData) {
        this.viewModelHolder = viewModelHolder;
        this.liveData = liveData;
    }

    @Override
    public void onResponse(Call<FileListResponse> call, Response<FileListResponse> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        viewModelHolder.viewModel.setLoading(false);
        // Only exactly 200 counts as success; any other code, 201 included, takes the error path.
        if (response.code() != 200) {
            ResponseBody it = response.errorBody();
            // With no error body nothing is posted, and only the loading flag has been cleared.
            if (it != null) {
                MutableLiveData<String> error = viewModelHolder.viewModel.error;
                String errorMessage = "Server busy please try again later";
                // read the error body as text, using its charset or UTF-8
                String body = null;
                try {
                    BufferedSource source = it.source();
                    try {
                        MediaType contentType = it.contentType();
                        // bomAwareCharset lets a byte-order mark at the body's start override the
                        // declared charset.
                        body = source.readString(Util.bomAwareCharset(source, contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8));
                    } finally {
                        // Runs whether or not reading succeeds, so the body's source is closed on
                        // every path.
                        Util.closeQuietly(source);
                    }
                } catch (IOException e) {
                    // unreadable body: keep the default message
                }
                if (body != null) {
                    // take the server's message from the first known key present
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(body);
                        // Earlier keys win: {"message":"x","error":"y"} yields "x".
                        if (jsonObject.has("User Msg -->>")) {
                            Log.i("CodeSnippet", "User Msg -->>" + jsonObject.getString("User Msg -->>"));
                            errorMessage = jsonObject.getString("User Msg -->>");
                        } else if (jsonObject.has("message")) {
                            Log.i("CodeSnippet", "User Msg -->>" + jsonObject.getString("message"));
                            errorMessage = jsonObject.getString("message");
                        } else {
                            // With none of the keys present, getString throws, and the default
                            // message stays.
                            try {
                                Log.i("CodeSnippet", "User Msg -->>" + jsonObject.getString("error"));
                                errorMessage = jsonObject.getString("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        // jsonObject is still null when the body is not valid JSON, and the
                        // default is then kept.
                        if (jsonObject != null) {
                            try {
                                Log.i("CodeSnippet", "User Msg -->>" + jsonObject.getString("error"));
                                errorMessage = jsonObject.getString("error");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
                error.postValue(errorMessage);
            }
        } else {
            liveData.postValue(response.body());
        }
    }

    @Override
    public void onFailure(Call<FileListResponse> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        viewModelHolder.viewModel.setLoading(false);
        // Posts null when the throwable carries no message.
        viewModelHolder.viewModel.error.postValue(t.getLocalizedMessage());
    }
}
