/*
 * Downloads one image URL on an AsyncTask background thread, decodes it, optionally scales it to
 * the cell's span, and writes it as PNG into the images directory under a file name guessed from
 * the URL. doInBackground hands its string parameters to downloadImage, and onPostExecute passes
 * the result to onFinished on the main thread. downloadImage returns null on each path, so a set
 * listener is notified after every run. The listener has to be set before execute.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.belvinia.ecroandroid.Application.AppDirectories;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellButton;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellButtonLogic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageDownloadTask extends AsyncTask {


    private ImageDownloadCallback listener;
    private CellButtonLogic logic;
    private int width;
    private int height;

    public ImageDownloadTask(CellButtonLogic logic, int width, int height) {
        this.logic = logic;
        this.width = width;
        this.height = height;
    }

    /**
     * Fits the bitmap inside width by height while keeping its aspect ratio: a 200x100 image into
     * a 100x100 box has ratio 2, the box ratio 1 is not larger, so height becomes 50 and the
     * result is 100x50.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        float aspectRatio = bitmap.getWidth() / (float) bitmap.getHeight();
        if (width / (float) height > aspectRatio) {
            width = (int) (height * aspectRatio);
        } else {
            height = (int) (width / aspectRatio);
        }
        bitmap.setHasAlpha(true);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        scaledBitmap.setHasAlpha(true);
        return scaledBitmap;
    }

    protected Exception downloadImage(String... params) {
        String urldisplay = params[0];
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new java.net.URL(urldisplay).openStream();
            Bitmap image = BitmapFactory.decodeStream(in);
            // An undecodable stream returns without writing a file; the finally block still closes
            // the input.
            if (image == null) {
                return null;
            }

            File dirs = (new File(AppDirectories.getImagesPath()));
            dirs.mkdirs();
            String extension = MimeTypeMap.getFileExtensionFromUrl(urldisplay);
            // ImageLoader derives its file name from a valid image URL the same way, so the loader
            // looks for the file written here.
            String filename = URLUtil.guessFileName(urldisplay, null, extension);
            File file = new File(dirs, filename);
            if (file.exists()) {
                file.delete();
            }

            out = new FileOutputStream(file);


            CellButton cell = (CellButton) logic.getCellData();
            // Unless the cell keeps the original size, the target box is the task's width and
            // height times the cell's sizeX and sizeY, e.g. 100x80 cells spanning 2x1 give 200x80.
            if (!cell.keepOriginalImageSize) {
                image = scaleBitmap(image, this.width * cell.sizeX, this.height * cell.sizeY);
            }

            // A failed compress throws here and is caught below, so it is only logged.
            if (!image.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                String msg = "Cannot save downloaded " + urldisplay;
                throw new RuntimeException(msg);
            }

        } catch (Exception e) {
            // Each failure is logged at debug level and swallowed; the method still returns null.
            Log.d("Image download failed", e.toString());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {

            }
        }

        return null;
    }

    public void setListener(ImageDownloadCallback listener) {
        this.listener = listener;
    }

    /**
     * Runs on the main thread through onPostExecute; only a null error, which is what
     * downloadImage returns, reaches the listener.
     */
    protected void onFinished(Exception error) {
        if (error == null && this.listener != null)
            this.listener.onImageDownloaded(this.logic);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute receives a String array, e.g. ImageLoader.downloadImage passes new
        // String[]{imageURL}, so the cast holds.
        return downloadImage((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onFinished((Exception) o);
    }
}
