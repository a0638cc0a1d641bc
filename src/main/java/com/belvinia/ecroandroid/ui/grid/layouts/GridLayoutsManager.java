package com.belvinia.ecroandroid.ui.grid.layouts;

/**
 * Class to manage a set of grid layouts.
 * Use the:
 * {@link GridLayoutsAccessor} if you want to subscribe to grid layout updates from anywhere in the app
 */

public class GridLayoutsManager extends GridLayoutsManagerBase {

    // Singleton init
    private static GridLayoutsManager mInstance = new GridLayoutsManager();
    /**
     * Eagerly created singleton; the base receives 1.
     */
    private GridLayoutsManager()
    {
        super(1);
    }
    public static GridLayoutsManager getInstance()
    {
        return mInstance;
    }

    /**
     * This manager never creates empty cells.
     */
    @Override
    public boolean shouldCreateEmptyCells() {
        return false;
    }
}
