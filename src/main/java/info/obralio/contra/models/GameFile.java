package info.obralio.contra.models;

/**
 * One game of the list server's answer, named by its file on the file server.
 */
public final class GameFile {

    public String file_name;

    public String getFile_name() {
        return file_name;
    }
}
