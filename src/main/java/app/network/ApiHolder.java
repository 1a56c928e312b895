/*
 * Keeps one process-wide FileListApi reference, null until something assigns it.
 */
package app.network;

public final class ApiHolder {

    public static FileListApi api;
}
