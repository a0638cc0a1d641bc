package com.belvinia.ecroandroid.ui.grid;

import com.belvinia.ecroandroid.ui.grid.layouts.GridLayoutsManagerBase;

import java.util.ArrayList;

/**
 * Registry of the grid layout managers that are on screen, looked up by their id. Listeners added
 * here are told of every manager added later, so they can subscribe to it.
 */
public class GridLayoutManagers
{
    private static final GridLayoutManagers mInstance = new GridLayoutManagers();

    private final ArrayList<GridLayoutsManagerBase> mManagers = new ArrayList<>();
    private final ArrayList<GridLayoutsManagerBase.Listener> mListeners = new ArrayList<>();

    public static GridLayoutManagers getInstance()
    {
        return mInstance;
    }

    public synchronized void add(GridLayoutsManagerBase manager)
    {
        if (!mManagers.contains(manager))
        {
            mManagers.add(manager);
            for (GridLayoutsManagerBase.Listener listener : new ArrayList<>(mListeners))
            {
                listener.onGridLayoutsManagerAdded(manager);
            }
        }
    }

    public synchronized void remove(GridLayoutsManagerBase manager)
    {
        mManagers.remove(manager);
    }

    /**
     * Returns null when no manager with this id is registered.
     */
    public synchronized GridLayoutsManagerBase getManager(int id)
    {
        for (GridLayoutsManagerBase manager : mManagers)
        {
            if (manager.getId() == id)
                return manager;
        }
        return null;
    }

    public synchronized void addListener(GridLayoutsManagerBase.Listener listener)
    {
        if (!mListeners.contains(listener))
            mListeners.add(listener);
    }
}
