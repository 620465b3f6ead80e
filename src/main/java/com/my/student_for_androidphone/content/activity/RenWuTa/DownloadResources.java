/*
 * Saves one remote file into the public Downloads folder under the given name. initFile shows a
 * starting toast, runs download on a new thread, and posts either a toast with the saved path or a
 * failure message back to the main looper. download resolves the address through
 * MainService.serverAddress, rejects any status other than 200, and copies the body in 8 KB
 * chunks.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file of a task or report into the device's download folder, in the background,
 * and tells where it went. The address goes to MainService.serverAddress, as for every request.
 */
public class DownloadResources {
    /**
     * The context is used here only for strings and toasts.
     */
    private final Context mContext;
    private final String fileName;
    private final String url;

    public DownloadResources(Context context, String fileName, String url) {
        this.mContext = context;
        this.fileName = fileName;
        this.url = url;
    }

    public void initFile() {
        ToastUtil.showMessage(mContext, mContext.getString(R.string.downloading));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                // Any exception, including a status other than 200, ends in the same failure
                // toast.
                try {
                    File file = download();
                    message = mContext.getString(R.string.download_done, file.getPath());
                } catch (Exception e) {
                    message = mContext.getString(R.string.download_failed);
                }
                // The message is copied into a final local so the inner Runnable can read it.
                final String text = message;
                // Toasts have to be shown on the main thread, so the result is posted to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showMessage(mContext, text);
                    }
                });
            }
        }).start();
    }

    private File download() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creates the folder when it is missing; an existing folder is left as it is.
        dir.mkdirs();
        // A file that already has this name is overwritten, because FileOutputStream truncates it.
        File file = new File(dir, fileName);
        HttpURLConnection connection = (HttpURLConnection) new URL(MainService.serverAddress(url)).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, and the loop stops on any count that is
            // not above zero.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file;
        } finally {
            // disconnect runs whether the copy succeeded or threw.
            connection.disconnect();
        }
    }
}
