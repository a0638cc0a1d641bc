package com.belvinia.ecroandroid.ui.grid.layouts;

import android.os.AsyncTask;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.belvinia.androidlib.File.Utils;
import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.ui.grid.cells.data.Cell;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scans the layout directory for images
 * Compares that list with the list of images being used in the layouts
 * The diff between those lists will be the images that will not be used and can be deleted
 */

public class GridLayoutsUnusedImagesDeleteTask extends AsyncTask<HashMap<Integer, GridLayoutLogic>, Void, Boolean>
{
    /**
     * Only params[0] is used; the result reports whether unused files were found.
     */
    private static final String TAG = "GridLayoutsUnusedImages";

    @Override
    protected Boolean doInBackground(HashMap<Integer, GridLayoutLogic> ... params) {

        // Holds bare file names, so matching ignores each URL's directory and is case-sensitive.
        ArrayList<String> imageLayoutList = getImageFilesListFromLayouts(params[0]);
        Boolean filesDeleted = false;

            // Do nothing if no images are being used
            if (imageLayoutList.isEmpty())
            {
                return false;
            }

        // Iterate the image files on local storage
        for (File file : Utils.GetFilesList(new File(Constants.getButtonImagesPath()), new String[0]))
        {
            String imageName = file.getName();

            // File missing from layout --> delete image from local storage
            if (!imageLayoutList.contains(imageName))
            {
                // Set before deleting, so true means unused files were found even if a delete
                // failed.
                filesDeleted = true;

                boolean deleted = file.delete();

                if(deleted)
                {
                    Log.d(TAG, "Deleted unused " + imageName + " from local storage");
                }
                else
                {
                    Log.d(TAG, "Could not delete unused " + imageName + " from local storage");
                }
            }
        }
        return filesDeleted;
    }

    /**
     * Runs on the UI thread and only logs.
     */
    @Override
    protected void onPostExecute(Boolean bool)
    {
        if(!bool)
        {
            Log.d(TAG, "No unused images to delete");
        }
    }

    /**
     * Returns distinct file names referenced by CellButton cells with a non-empty imageURL.
     */
    private ArrayList<String> getImageFilesListFromLayouts(HashMap<Integer, GridLayoutLogic> gridLayouts)
    {
        ArrayList<String> imageLayoutList = new ArrayList<>();
        // Get imageURL for each CellButton which have an image file specified

        for (GridLayoutLogic gridLayoutLogic : gridLayouts.values())
        {
            for(Cell cell : gridLayoutLogic.getGridLayoutData().getPhysicalCells())
            {
                if(cell instanceof CellButton)
                {
                    CellButton d = (CellButton) cell;

                    if(d.imageURL == null || d.imageURL.isEmpty())
                    {
                        continue;
                    }

                    String fileNameLayout = null;
                    // URLs get a name guessed from the URL and its extension; anything else is a
                    // local path, e.g. "/img/cola.png" gives "cola.png".
                    if(URLUtil.isValidUrl(d.imageURL))
                    {
                        fileNameLayout = URLUtil.guessFileName(d.imageURL, null, MimeTypeMap.getFileExtensionFromUrl(d.imageURL));
                    }
                    else
                    {
                        File file = new File(d.imageURL);
                        fileNameLayout = file.getName();
                    }

                    if(!imageLayoutList.contains(fileNameLayout))
                    {
                        imageLayoutList.add(fileNameLayout);
                    }
                }
            }
        }

        return imageLayoutList;
    }
}
