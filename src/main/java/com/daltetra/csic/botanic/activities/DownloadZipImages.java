/*
 * Downloads a species' image ZIP archive over HTTP into external storage, unpacks it beside the
 * archive, then closes itself. onCreate stores the species id from the launching intent and starts
 * ImageDownloadTask. onPreExecute shows a cancellable progress dialog, doInBackground streams the
 * archive to disk while publishing percentages, and onPostExecute extracts the entries on the UI
 * thread. The imageDir field passes the result between the two phases: the download leaves it set
 * on success and clears it on any exception, and onPostExecute only extracts when it is still set.
 */
package com.daltetra.csic.botanic.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetra.csic.botanic.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.ActivityCallback;
import unnamed.DialogOkListener;

public class DownloadZipImages extends Activity implements ActivityCallback {

    /**
     * Set to this in onCreate so the inner task and showErrorDialog can reach the outer activity;
     * it is null before onCreate, which showErrorDialog checks.
     */
    public DownloadZipImages activity;

    /**
     * Created in onPreExecute, fed percentages by onProgressUpdate, and dismissed after extraction
     * or when the download fails.
     */
    public ProgressDialog progressDialog;

    // Extra params
    public String especieId;
    /**
     * Folder holding both the archive and its extracted files; onPostExecute also reads it as the
     * success flag of the download.
     */
    public File imageDir;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        Intent intent = getIntent();

        // doInBackground left-pads this id in place, so its value changes once the task runs.
        especieId = intent.getStringExtra("idEspecie");

        new ImageDownloadTask().execute();
    }


    public final class ImageDownloadTask extends AsyncTask<String, String, String> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Create Progress dialog
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.download_progress));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            // Cancelling calls cancel(true), so onPostExecute will not run, and the error dialog
            // is shown here instead.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                    showErrorDialog();
                }
            });
            progressDialog.show();
        }

        @Override
        public final String doInBackground(String... sUrl) {
            int count;
            OutputStream output = null;
            InputStream input = null;
            try {

                // Pads the id with leading zeros to at least three characters, e.g. "7" becomes
                // "007" and "42" becomes "042"; longer ids pass unchanged. A null id throws here
                // and falls into the catch below.
                while (especieId.length() < 3){
                    especieId = "0" + especieId;
                }

                // The "xxx" placeholder is replaced by the padded id, so id "007" gives a file
                // name ending in img_007.zip.
                String downloadUrl = "http://downloads.botanic.example/img_xxx.zip".replace("xxx", especieId);

                URL url = new URL(downloadUrl);
                URLConnection connection = url.openConnection();
                connection.connect();

                // Filesize
                int fullLength = connection.getContentLength();

                input = new BufferedInputStream(url.openStream());

                File sd = Environment.getExternalStorageDirectory();

                // The archive and its extracted images share this folder; mkdirs does nothing when
                // the folder already exists.
                imageDir = new File(sd.getAbsolutePath() + "/download/botanicApp");
                imageDir.mkdirs();

                // A fixed name, so each download overwrites the previous archive.
                File zipFile = new File(imageDir, "/botanicAppImages.zip");

                output = new FileOutputStream(zipFile);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, when the server gave the size....
                    if (fullLength > 0) {
                        // total is a long, so total * 100 does not overflow on large files; e.g.
                        // 512 of 2048 bytes gives 25. getContentLength returns -1 when the server
                        // sends no size, and the guard above then skips progress.
                        String prog = String.valueOf((int) ((total * 100) / fullLength));
                        // Pass percentage to onProgressUpdate(String... progress
                        publishProgress(prog);
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // If process is canceled, it passes through here.
                if (output != null){
                    // Each stream is closed in its own try, so a failing close on one still lets
                    // the other be closed.
                    try {
                        output.close();
                    } catch (Exception e2){
                        // do nothing;
                    }
                }
                if (input != null){
                    try {
                        input.close();
                    } catch (Exception e2){
                        // do nothing;
                    }
                }
                // A partial file is not unzipped: onPostExecute shows the error instead
                imageDir = null;
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        public final void onProgressUpdate(String... progress) {
            // Percentages arrive as strings from publishProgress and are parsed back to int for
            // the dialog.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public final void onPostExecute(String unused) {

            // A non-null folder means doInBackground finished without an exception.
            if (imageDir != null){

                String fileName, path;

                path = imageDir.getAbsolutePath();
                ZipInputStream zin = null;
                FileOutputStream fout = null;

                try
                {
                    FileInputStream fin = new FileInputStream(path + "/botanicAppImages.zip");
                    zin = new ZipInputStream(new BufferedInputStream(fin));
                    ZipEntry ze = null;
                    int BUFFER = 1024;

                    byte[] buffer = new byte[BUFFER];
                    int read = 0;
                    while ((ze = zin.getNextEntry()) != null)
                    {
                        fileName = ze.getName();
                        // Entry names are appended to the folder path, e.g. entry "a/b.jpg"
                        // becomes <folder>/a/b.jpg.
                        fileName = "/" + fileName;

                        File target = new File(path + fileName);
                        // Rejects entries whose resolved location falls outside the folder, such
                        // as "../x.jpg"; the IOException ends extraction and reaches the catch,
                        // which shows the error dialog.
                        if (!isInsideFolder(imageDir, target))
                        {
                            throw new IOException("Invalid zip entry: " + ze.getName());
                        }

                        if (ze.isDirectory())
                        {
                            // Directory entries only create folders and write no data.
                            target.mkdirs();
                            continue;
                        }
                        fout = new FileOutputStream(target);

                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so this loop copies one file.
                        while ((read = zin.read(buffer)) != -1)
                        {
                            fout.write(buffer, 0, read);
                        }

                        fout.close();
                        zin.closeEntry();
                    }
                    zin.close();

                    // Return to previous activity and back slide
                    activity.finish();
                    // Called right after finish so the slide animation replaces the default exit
                    // transition.
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    try {
                        if (fout != null) fout.close();
                        if (zin != null) zin.close();
                    } catch (Exception e2){
                        // do nothing;
                    }
                    activity.showErrorDialog();
                }

                // Reached after both successful and failed extraction, so the progress dialog is
                // dismissed in either case.
                if (activity.progressDialog != null){
                    activity.progressDialog.dismiss();
                }

            } else {
                // The download failed before anything was saved
                showErrorDialog();
            }
        }
    }


    /**
     * Compares canonical paths, which resolve ".." and symbolic links. Appending the separator
     * keeps a sibling such as /download/botanicApp2/x from matching the base /download/botanicApp
     * by plain prefix.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    public final void showErrorDialog(){

        String title = getString(R.string.download_error_title);
        String text = getString(R.string.download_error);

        // Skips the dialog when the activity is missing or finishing, since a dialog cannot be
        // attached to a finishing activity's window.
        if (activity != null && !activity.isFinishing()){

            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_csic);
            TextView topTitle = (TextView) dialog.findViewById(R.id.textViewTitle);
            TextView bottomMessage = (TextView) dialog.findViewById(R.id.textViewText);
            topTitle.setText(title);
            bottomMessage.setText(text);

            ImageView dummyButton = (ImageView) dialog.findViewById(R.id.closeButton);
            // The close icon is hidden, leaving the relabelled OK button as the dialog's only
            // control.
            dummyButton.setVisibility(View.GONE);

            TextView btnOK = (TextView) dialog.findViewById(R.id.buttonOK);
            btnOK.setText(activity.getResources().getString(R.string.download_cancel));
            btnOK.setOnClickListener(new DialogOkListener(dialog, this));
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Dims the content behind the translucent dialog by 70%.
            lp.dimAmount=0.7f;
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.show();

        }
    }

}
