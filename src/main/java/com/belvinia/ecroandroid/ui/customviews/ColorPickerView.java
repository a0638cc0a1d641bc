/*
 * Lays out one clickable ColorSwatchView per color in a GridLayout, keeps at most one swatch
 * checked through clicks, and reports each click to a ColorSelectedListener. Swatch size and
 * padding are read when setColors builds the swatches, so they must be set before it. setRowCount
 * and setColumnCount keep local copies that layoutSwatches uses to size the grid.
 */
package com.belvinia.ecroandroid.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import java.util.ArrayList;

public class ColorPickerView extends GridLayout implements View.OnClickListener {

    int[] colors; 
    int columnCount = 0; 
    int rowCount = 0; 
    int width = 0; 
    int height = 0; 
    int padding = 0; 
    int swatchSize = 0; 
    
    ColorSelectedListener listener;
    Context context;
    
    /**
     * Swatches in the same order as colors, which setSelectedColor relies on to match them by
     * index.
     */
    ArrayList swatches; 
    
    public ColorPickerView(Context context) {
        super(context);
        this.context = context; 
        swatches = new ArrayList(); 
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context; 
        swatches = new ArrayList(); 
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context; 
        swatches = new ArrayList();         
    }
    
    private void layoutSwatches()
    {
        if(colors != null)
        {
            // Grows the grid when the colors do not fit: with rowCount 0 it becomes 1, and the
            // columns become colors.length / rowCount; for 12 colors and 2 rows that gives 6
            // columns.
            if(colors.length > (rowCount * columnCount))
            {
                if(rowCount == 0)
                {
                    setRowCount(1);
                }
                
                setColumnCount(colors.length/rowCount);
            }
                
            swatches.clear(); 

            int row = 0; 
            int col = 0;                 
            
            for(int color : colors)
            {
                ColorSwatchView swatch = new ColorSwatchView(this, context, color, false); 
                
                LayoutParams layoutParams = new GridLayout.LayoutParams(); 
                layoutParams.width = swatchSize; 
                layoutParams.height = swatchSize; 
                layoutParams.columnSpec = GridLayout.spec(col, 1, GridLayout.LEFT); 
                layoutParams.rowSpec = GridLayout.spec(row, 1, GridLayout.TOP); 
                
                swatch.setLayoutParams(layoutParams);
                swatch.setPadding(padding, padding, padding, padding);
                swatch.setOnClickListener(this);
                addView(swatch);
                
                swatches.add(swatch);
                
                // Fills row by row: with 6 columns the eighth color, index 7, lands at row 1,
                // column 1.
                col++; 
                if(col >= columnCount)
                {
                    col = 0; 
                    row++;
                }
            }          
        }
    }
    
    @Override
    public void onClick(View v) {
        
        ColorSwatchView swatch = (ColorSwatchView)v;
        
        // Without a listener, a click changes no checked state.
        if(listener != null)
        {    
            listener.onColorSelected(swatch.getColor());
            
            // Clears every swatch before checking the clicked one, so exactly one stays checked.
            for(ColorSwatchView sw : (ArrayList<ColorSwatchView>)swatches)
            {
                sw.setChecked(false);       
            }
            
            swatch.setChecked(true);   
        }
    }
    
    public void setColors(int[] colors)
    {
        this.colors = colors; 
        layoutSwatches(); 
    }
    
    @Override
    public void setColumnCount(int columnCount)
    {
        this.columnCount = columnCount; 
        super.setColumnCount(columnCount);
    }

    public void setHeight(int height) {
        this.height = height;
    }
    
    public void setOnColorSelectedListener(ColorSelectedListener listener)
    {
        this.listener = listener; 
    }

    /**
     * Takes one value for all four sides and only stores it; it applies to swatches created by a
     * later setColors.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }
    
    @Override
    public void setRowCount(int rowCount)
    {
        this.rowCount = rowCount; 
        super.setRowCount(rowCount);
    }

    public void setSelectedColor(int color)   
    {
        // Needs setColors to have run first, since colors is read without a null check; every
        // swatch matching the color is checked and all others are cleared.
        for (int i = 0; i< colors.length; i++)
        {
            ((ColorSwatchView)swatches.get(i)).setChecked(false); 
            
            if(colors[i] == color)
            {
                ((ColorSwatchView)swatches.get(i)).setChecked(true); 
            }
        }
    }
    
    public void setSwatchSize(int swatchSize) {
        this.swatchSize = swatchSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
