/*
 * Downloads one named file from the file server into the app's private nesfiles directory on a
 * background thread. It reports start, percent progress and completion to an optional listener on
 * the main thread. The constructor fixes the save directory, and doInBackground resolves the
 * target and streams the URL to disk. onPostExecute then hands resultCode back, set to -1 after
 * any failure.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask<String, String, String> {

    // The "gamefiles.url" system property points the downloads at another file server; each task reads it when made.
    private final String SERVER_URL = System.getProperty("gamefiles.url", "http://files.example/gamefiles/");

    /**
     * May be null; every callback checks it before calling.
     */
    public DownloadListener listener;
    public Context context;
    public String fileName;
    public String saveDirectory;
    public int resultCode;

    public DownloadTask(Context context, DownloadListener listener, String fileName, int resultCode) {
        this.listener = listener;
        this.context = context;
        this.fileName = fileName;
        this.resultCode = resultCode;
        // The directory is not created here; if it is missing, FileOutputStream throws and the
        // catch turns that into -1.
        saveDirectory = context.getFilesDir()+"/nesfiles/";

    }

    @Override
    public String doInBackground(String... f_url) {
        int count;

        Log.d("download", SERVER_URL+this.fileName);
        try {
            // Resolved before any network access, so a rejected name fails without connecting.
            File target = resolveTarget();
            URL url = new URL(SERVER_URL+this.fileName);
            URLConnection connection = url.openConnection();
            connection.connect();
            // A length of 0 makes the percentage division below throw ArithmeticException, which
            // the catch also turns into -1.
            int lengthOfFile = connection.getContentLength();
            // input stream to read file - with 8k buffer; both streams are closed however the copy ends
            try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                 // Output stream to write file
                 OutputStream output = new FileOutputStream(target)) {
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    // A long keeps total * 100 from overflowing int on large files; for example,
                    // 512 of 2048 bytes gives "25".
                    total += count;
                    // publishing the progress to the main thread....
                    publishProgress(String.valueOf(total * 100 / lengthOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
            }
        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
            // onPostExecute reports the failure on the main thread, in place of the page's position.
            resultCode = -1;
        }
        // onPostExecute ignores this value and reports only resultCode.
        return null;
    }

    /**
     * Canonicalizes both paths and requires the target to lie strictly inside the save directory;
     * "../x" or an empty name resolves outside it and throws.
     */
    private File resolveTarget() throws IOException {
        File base = new File(saveDirectory).getCanonicalFile();
        File target = new File(base, this.fileName).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + this.fileName);
        }
        return target;
    }

    @Override
    public void onPostExecute(String file_url) {
        Log.d("download", "post execute");
        if (listener != null) {
            listener.onComplete(resultCode);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Log.d("download", "started");
        if (listener != null) {
            listener.onDownloadStart();
        }
    }

    @Override
    public void onProgressUpdate(String... values) {
        Log.d("download", "progress updates");
        if (listener != null) {
            // Values are the integer strings made by publishProgress, so parseInt receives whole
            // percentages.
            listener.onProgress(Integer.parseInt(values[0]));
        }
    }

    public interface DownloadListener {
        void onComplete(int resultCode);
        void onProgress(int progress);
        void onDownloadStart();
    }
}
