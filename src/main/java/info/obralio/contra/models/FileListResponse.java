package info.obralio.contra.models;

import java.util.ArrayList;

/**
 * The list server's answer: {"fileList": [{"file_name": ...}, ...]}.
 */
public final class FileListResponse {

    public ArrayList<GameFile> fileList;

    public ArrayList<GameFile> getFileList() {
        return fileList;
    }
}
