/*
 * Loads grid layouts from the app's layout content provider as one JSON string and saves them back
 * to it. It also tells registered listeners when that data changes or cannot be parsed.
 * getGridLayouts queries the provider with the layout type and file path, then turns the first
 * row's text into a map of GridLayoutLogic objects keyed by layout id, each tied to the shared
 * manager. putLayoutsToContentProvider serialises the layouts' exposed fields under a
 * "GridLayouts" array, the same shape the reader expects. The received file path is static, so
 * setting it changes the path used by every instance.
 */
package com.belvinia.ecroandroid.ui.grid.layouts;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import com.belvinia.androidlib.Json.JSONResponseReader;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.Data.ContentObservers.ContentObserverManager;
import com.belvinia.ecroandroid.Data.ContentProviders.ReceivedFilesProvider;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Convenience class which expose the grid layout manager to listeners
 */

public class GridLayoutsAccessor
{
    /**
     * Passed into every GridLayoutLogic built while parsing, so loaded layouts report to the
     * manager that owns this accessor.
     */
    private final GridLayoutsManagerBase mGridLayoutsManager;
    private GridLayoutsChangedObserver mGridLayoutsChangedObserver;

    public interface Listener
    {
        /**
         * Notify listener that grid layouts values have changed and data need to be re-loaded
         */
        void onGridLayoutsChanged();
        void onGridLayoutError(String errorMessage);
    }

    /**
     * Sent as the first query selection argument, so the provider gets this default until
     * setLayoutType is called.
     */
    private String mLayoutType = "CHD6800";
    private ArrayList<Listener> mListeners = new ArrayList<>();

    public void setLayoutType(final String layoutType)
    {
        mLayoutType = layoutType;
    }

    private static final String LayoutProvider = "content://com.belvinia.ecroandroid.layoutProvider";

    private static final Uri LayoutUri = Uri.parse(LayoutProvider + "/" + "Layouts");
    private static final String LAYOUT_KEY = "GridLayouts.json";

    /**
     * Static, so it is shared by all accessors; while it is null, the bare LAYOUT_KEY name is used
     * instead of a received file.
     */
    private static String mReceivedLayoutFilePath;

    public void addListener(Listener listener)
    {
        mListeners.add(listener);
    }
    public void removeListener(Listener listener)
    {
        mListeners.remove(listener);
    }

    /**
     * The returned string is both the query selection argument and the ContentValues key on save.
     * For example, "a.json" becomes the received-files directory plus "/a.json"; with nothing set,
     * the result is "GridLayouts.json".
     */
    public String getLayoutFilePath()
    {
        if (mReceivedLayoutFilePath != null)
        {
            return ReceivedFilesProvider.getReceivedFilesDirectory() + "/" + mReceivedLayoutFilePath;
        }
        else
        {
            return LAYOUT_KEY;
        }
    }

    public void setLayoutFilePath(String path)
    {
        mReceivedLayoutFilePath = path;
    }


    /**
     * The observer is registered at construction and walks the current listener list on each
     * change, so listeners added later are still notified.
     */
    public GridLayoutsAccessor(GridLayoutsManagerBase gridLayoutsManager)
    {
        mGridLayoutsManager = gridLayoutsManager;
        registerContentObserver();
    }

    /**
     * Returns null when the provider returns no row or when any parsing stage fails.
     */
    HashMap<Integer, GridLayoutLogic> getGridLayouts()
    {
        return getLayoutsFromContentProvider();
    }


    public void putLayoutsToContentProvider(Collection<GridLayoutLogic> gridLayouts ) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonBuilder.create();

        GridLayouts packageLayouts = new GridLayouts();


        for (GridLayoutLogic l : gridLayouts)
        {
            packageLayouts.GridLayouts.add(l.getGridLayoutData());
        }



        String layoutsAsString = gson.toJson(packageLayouts);

        saveLayoutsToContentProvider(layoutsAsString);
    }


    private HashMap<Integer, GridLayoutLogic> getLayoutsFromContentProvider()
    {

        // The provider receives its parameters only through selectionArgs, with type first and
        // path second; the selection string is null.
        String[] selectionArgs = new String[]{mLayoutType,getLayoutFilePath()};

        Cursor cursor = GlobalContextHelper.getContext().getContentResolver().query(LayoutUri, null, null, selectionArgs, null, null);

        cursor.moveToFirst();
        HashMap<Integer, GridLayoutLogic> receivedLayouts = null;
        // Only column 0 of the first row is read, and an empty cursor leaves the result null.
        if (!cursor.isAfterLast()) {
            String layoutsPackageAsString = cursor.getString(0);

            InputStream layoutsStream = new ByteArrayInputStream(layoutsPackageAsString.getBytes(StandardCharsets.UTF_8));
            receivedLayouts = readGridLayoutsFromStream(layoutsStream);
        }
        cursor.close();
        return receivedLayouts;
    }


    private void saveLayoutsToContentProvider(String layouts)
    {
        ContentValues values = new ContentValues();
        // The file path is the key and the JSON is the value. The toast is shown whatever update
        // returns.
        values.put(getLayoutFilePath(), layouts);
        GlobalContextHelper.getContext().getContentResolver().update(LayoutUri, values, null, null);
        Toaster.ShowLong(GlobalContextHelper.getContext(), "Layouts saved");
    }

    @Nullable
    private HashMap<Integer, GridLayoutLogic> readGridLayoutsFromStream(InputStream layoutsStream)
    {
        // Each of the three stages below returns null after a failure, and the two shown catches
        // post the exception message to listeners.
        if(layoutsStream == null)
        {
            return null;
        }

        JSONObject jsonRoot;
        try
        {
            jsonRoot = JSONResponseReader.parseReceivedData(new InputStreamReader(layoutsStream));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("GridLayoutsManager", "Could not open grid layout JSON");
            postErrorMessage(e.getMessage());
            return null;
        }

        JSONArray layouts;

        try
        {
            layouts =  jsonRoot.getJSONArray("GridLayouts");

            Log.d("GridLayoutsManager", "Layout count: " + Integer.toString(layouts.length()));

        }
        catch(Exception e)
        {
            postErrorMessage(e.getMessage());
            e.printStackTrace();
            return null;
        }

            // Reads through a plain Gson with no @Expose filter, so it fills every matching field
            // and not only the exposed ones.
            Gson gson = new GsonBuilder().create();
        HashMap<Integer,GridLayoutLogic> gridLayouts = new HashMap<>();
        GridLayoutLogic gridLayout;
        try
        {
            for (int i = 0; i < layouts.length(); i++)
            {
                JSONObject jsonLayoutData = layouts.getJSONObject(i);


                GridLayoutData layoutData = gson.fromJson(jsonLayoutData.toString(), GridLayoutData.class);
                gridLayout = new GridLayoutLogic(layoutData, mGridLayoutsManager);

                // The first layout with a given id wins. For example, ids 3, 5, 3 give a map of 3
                // and 5, and the second 3 is only logged.
                if(!gridLayouts.containsKey(gridLayout.getId()))
                {
                    gridLayouts.put(gridLayout.getId(), gridLayout);
                }
                else
                {
                    Log.d("GridLayoutsManager", "GridLayout with Id=" + gridLayout.getId() + " already added");
                }
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            postErrorMessage(e.getMessage());
            return null;
        }
        return gridLayouts;
    }

    /**
     * Posts one Runnable per non-null listener to the main looper, so onGridLayoutError runs on
     * the main thread whichever thread parsed.
     */
    private void postErrorMessage(final String errorMessage)
    {
        for(final Listener listener : mListeners)
        {
            if (listener == null)
            {
                continue;
            }

            new Handler(GlobalContextHelper.getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run()
                {
                    listener.onGridLayoutError(errorMessage);
                }
            });
        }
    }

    private void registerContentObserver()
    {
        mGridLayoutsChangedObserver = new GridLayoutsChangedObserver();
        ContentObserverManager.register(GlobalContextHelper.getContext(), LayoutUri, mGridLayoutsChangedObserver);
    }


    /**
     * Serialisation wrapper whose field name becomes the JSON array key.
     */
    static class GridLayouts
    {
        @Expose
        ArrayList<GridLayoutData> GridLayouts = new ArrayList<>();
    }


    private class GridLayoutsChangedObserver extends ContentObserver
    {
        GridLayoutsChangedObserver()
        {
            // The handler binds to the looper of the thread constructing the accessor, so onChange
            // runs on that thread, and that thread must have a Looper.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            for(Listener listener : mListeners)
            {
                listener.onGridLayoutsChanged();
            }
        }
    }
}
