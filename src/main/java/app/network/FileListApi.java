package app.network;

import info.obralio.contra.models.FileListResponse;

import m.Call;
import m.t.d_2;
import m.t.p;

public interface FileListApi {
    @d_2("nesfilelist.php")
    Call<FileListResponse> getFileList(@p("version") int version);
}
