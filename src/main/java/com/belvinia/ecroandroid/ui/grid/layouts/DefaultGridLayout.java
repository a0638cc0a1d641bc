package com.belvinia.ecroandroid.ui.grid.layouts;

/**
 * Singleton grid layout source that does not fill the grid with empty cells.
 */
public class DefaultGridLayout extends GridLayout
{
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DefaultGridLayout INSTANCE = new DefaultGridLayout();

    private DefaultGridLayout()
    {
        super(1);
    }

    @Override
    public boolean shouldAddEmptyCells()
    {
        return false;
    }

    public static DefaultGridLayout getInstance()
    {
        return INSTANCE;
    }
}
