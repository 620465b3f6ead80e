/*
 * Downloads an update package into the app's external downloads folder while a horizontal progress
 * dialog shows the percentage, then asks the system to open the file for installation.
 * checkUpdateInfo shows the dialog, which can be cancelled only when the update is not required,
 * and starts a worker thread that runs download. The outcome is posted back to the main thread
 * through a handler, where the dialog is dismissed and either a failure notice appears or the
 * install screen opens.
 */
package com.my.student_for_androidphone.content.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.my.student_for_androidphone.content.dto.UpdateApkInfoDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's package with a progress dialog, then opens it to be installed.
 * A forced update cannot be cancelled.
 */
public class UpdateAppManager {
    private final Context context;
    private final Activity activity;
    /**
     * Bound to the main looper so that the dialog, notices and activity start run on the UI
     * thread, not the download thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateAppManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /** The package is saved here. */
    public File getApkFile() {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "student.apk");
    }

    public void checkUpdateInfo(final UpdateApkInfoDto dto, Activity owner) {
        final ProgressDialog dialog = new ProgressDialog(owner);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载新版本…");
        dialog.setCancelable(!dto.isMustUpdate());
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = download(dto.getUrl(), dialog);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (!done) {
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        // The content type makes the system offer its package installer for the
                        // file.
                        install.setDataAndType(Uri.fromFile(getApkFile()), "application/vnd.android.package-archive");
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(install);
                        } catch (Exception e) {
                            // When the install screen cannot be started, the file's path is shown
                            // instead so the package can still be found.
                            Toast.makeText(context, "下载完成：" + getApkFile(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    private boolean download(String url, final ProgressDialog dialog) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server gives no length; the progress then stays unchanged.
            final int length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            File file = getApkFile();
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int total = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                total += n;
                if (length > 0) {
                    // Percent done: 4096 of 8192 bytes gives 4096 * 100 / 8192 = 50.
                    dialog.setProgress(total * 100 / length);
                }
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            // Any failure, from connecting to writing, makes the result false and leads to the
            // failure notice.
            e.printStackTrace();
            return false;
        }
    }
}
