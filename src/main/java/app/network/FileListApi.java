/*
 * Retrofit declaration of the file list endpoint, a GET that sends the version as a query
 * parameter.
 */
package app.network;

import info.obralio.contra.models.FileListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FileListApi {
    @GET("nesfilelist.php")
    Call<FileListResponse> getFileList(@Query("version") int version);
}
