/*
 * Provides cell button images from an in-memory cache backed by files in the images directory and
 * fetches missing ones with ImageDownloadTask. getImage only reads the cache or the disk and
 * returns null when no file exists yet; a caller then uses downloadImage, and when the task
 * reports back, onImageDownloaded loads the file into the cache and tells the ImageLoadListener.
 * The cache is static and shared by all loaders, while each loader's cell size only affects how
 * its downloads are scaled.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import android.graphics.drawable.Drawable;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.belvinia.ecroandroid.Application.AppDirectories;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellButton;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellButtonLogic;

import java.io.File;
import java.util.HashMap;

public class ImageLoader implements ImageDownloadCallback {

    /**
     * Keyed by file name; once it reaches MAX_CACHE_SIZE it is emptied entirely rather than
     * trimmed.
     */
    private static HashMap<String, Drawable> cache = new HashMap<>();
    private static final int MAX_CACHE_SIZE = 200;
    private int height;
    private int width;
    private ImageLoadListener listener;

    public ImageLoader(int cellWidth, int cellHeight) {
        this.width = cellWidth;
        this.height = cellHeight;
    }

    private static Drawable loadFromDisk(String imageName) {
        if (cache.containsKey(imageName))
            return cache.get(imageName);

        String filename = AppDirectories.getImagesPath() + "/" + imageName;
        // A file that can't be decoded gives null and is not cached, so the next lookup tries the
        // disk again.
        Drawable image = Drawable.createFromPath(filename);

        if (image != null) {
            // With 200 entries cached, the whole map is cleared before the 201st image is added,
            // so earlier images reload from disk on their next use.
            if (ImageLoader.cache.size() >= MAX_CACHE_SIZE) {
                ImageLoader.cache.clear();
            }

            ImageLoader.cache.put(imageName, image);
        }

        return image;
    }

    /**
     * Returns null for cells without an image and for images not yet on disk; the directory is
     * created if it is missing.
     */
    public static Drawable getImage(CellButtonLogic<CellButton> gridCell) {
        if (gridCell.getCellData().shouldHaveImage()) {
            String fileName = getFileName(gridCell);
            Drawable image = cache.get(fileName);
            if (image != null) {
                return image;
            } else {
                File dirs = new File(AppDirectories.getImagesPath());
                dirs.mkdirs();
                File imgFile = new File(dirs, fileName);
                if (imgFile.exists()) {
                    return loadFromDisk(fileName);
                }
            }
        }

        return null;
    }

    /**
     * A valid URL maps to the name guessed from it; anything else is treated as a path and only
     * its last segment is used, e.g. "img/logo.png" gives "logo.png".
     */
    private static String getFileName(CellButtonLogic gridCell) {
        CellButton button = (CellButton) gridCell.getCellData();
        if (URLUtil.isValidUrl(button.imageURL)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(button.imageURL);
            return URLUtil.guessFileName(button.imageURL, null, extension);
        }
        return new File(button.imageURL).getName();
    }

    public void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onImageDownloaded(CellButtonLogic gridCell) {
        // Loading the file before notifying lets a getImage call made from the listener be served
        // from the cache when the file was written.
        loadFromDisk(getFileName(gridCell));
        if (this.listener != null)
            this.listener.onImageLoaded(gridCell);
    }

    /**
     * Does nothing when the cell should have no image; otherwise each call starts a new task, even
     * for an image already cached.
     */
    public void downloadImage(CellButtonLogic gridCell) {
        CellButton button = (CellButton) gridCell.getCellData();

        if (button.shouldHaveImage()) {
            ImageDownloadTask task = new ImageDownloadTask(gridCell, this.width, this.height);
            task.setListener(this);
            task.execute(new String[]{button.imageURL});
        }
    }


    public interface ImageLoadListener {
        void onImageLoaded(CellButtonLogic gridCell);
    }
}
