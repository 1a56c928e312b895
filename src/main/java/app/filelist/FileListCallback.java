package app.filelist;

import android.util.Log;

import c.p.MutableLiveData;

import info.obralio.contra.models.FileListResponse;

import j.ResponseBody;
import j.MediaType;
import j.i0.Util;

import k.BufferedSource;

import m.Call;
import m.Callback;
import m.Response;

import i.d.b.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public final class FileListCallback implements Callback<FileListResponse> {

    public final FileListViewModelFactory viewModelHolder;
    public final MutableLiveData liveData;

    public FileListCallback(FileListViewModelFactory viewModelHolder, MutableLiveData liveData) {
        this.viewModelHolder = viewModelHolder;
        this.liveData = liveData;
    }

    @Override
    public void onResponse(Call<FileListResponse> call, Response<FileListResponse> response) {
        Intrinsics.c(call, "call");
        Intrinsics.c(response, "response");
        viewModelHolder.viewModel.setLoading(false);
        if (response.a.m != 200) {
            ResponseBody it = response.c;
            if (it != null) {
                MutableLiveData<String> error = viewModelHolder.viewModel.error;
                String errorMessage = "Server busy please try again later";
                // read the error body as text, using its charset or UTF-8
                String body = null;
                try {
                    BufferedSource source = it.e();
                    try {
                        MediaType contentType = it.d();
                        body = source.D0(Util.b(source, contentType != null ? contentType.a(Util.i) : Util.i));
                    } finally {
                        Util.f(source);
                    }
                } catch (IOException e) {
                    // unreadable body: keep the default message
                }
                if (body != null) {
                    // take the server's message from the first known key present
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(body);
                        if (jsonObject.has("User Msg -->>")) {
                            Log.i("CodeSnippet", "User Msg -->>" + jsonObject.getString("User Msg -->>"));
                            errorMessage = jsonObject.getString("User Msg -->>");
                        } else if (jsonObject.has("message")) {
                            Log.i("CodeSnippet", "User Msg -->>" + jsonObject.getString("message"));
                            errorMessage = jsonObject.getString("message");
                        } else {
                            try {
                                Log.i("CodeSnippet", "User Msg -->>" + jsonObject.getString("error"));
                                errorMessage = jsonObject.getString("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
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
                error.i(errorMessage);
            }
        } else {
            liveData.i(response.b);
        }
    }

    @Override
    public void onFailure(Call<FileListResponse> call, Throwable t) {
        Intrinsics.c(call, "call");
        Intrinsics.c(t, "t");
        viewModelHolder.viewModel.setLoading(false);
        viewModelHolder.viewModel.error.i(t.getLocalizedMessage());
    }
}
