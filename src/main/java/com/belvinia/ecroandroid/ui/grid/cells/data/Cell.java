/*
 * Base data for one grid cell, filled from JSON through the exposed fields. After loading,
 * postProcessData fills a missing contentDescription from the subclass's generateDescription, and
 * subclasses add their own defaults on top of that step. Each subclass reports its own Type, and
 * cells sort by row, then column.
 */
package com.belvinia.ecroandroid.ui.grid.cells.data;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.belvinia.ecroandroid.ui.grid.events.EcroEventIn;
import com.google.gson.annotations.Expose;

public abstract class Cell implements Comparable<Cell>
{
  @Expose public int x;
  @Expose public int y;
  @Expose public int sizeX = 1;
  @Expose public int sizeY = 1;
  @Expose public int cellPadding = -1;
  
  @Expose public String name;
  
  @Expose public EcroEventIn[] ecroEventsIn;
  
  @Expose public String backgroundColor;
  @Expose public String textSize;
  @Expose public String contentDescription;
  
  // Default cell color
  private static final int DEFAULT_CELL_BACKGROUND_COLOR = Color.parseColor("#ff8bd4e1");
  
  /**
   * Run after deserialization, because generateDescription reads the loaded fields; a description
   * already present in the data is kept.
   */
  public void postProcessData()
  {
      if (contentDescription == null)
      {
          contentDescription = generateDescription();
      }
  }
  
  public enum Type 
  {
    EMPTY(0),
    MENU(10),
    ECRO_EVENT(20),
    REPORT(30),
    ACTIVE(50),
    OPERATOR_DISPLAY(100);
    
    private final int mValue;
    Type(final int newValue)
    {
          mValue = newValue;
    }

    public int getValue() { return mValue; }
    
    @Nullable
    public static Type fromValue(int value)
    {
      for (Type type : Type.values())
      {
        if(type.getValue() == value)
          return type;
      }
      return null;
    }
  }
  
  public Type getType()
  {
    return Type.EMPTY;
  }
  
  public int getBackgroundColor()
  {
    return backgroundColor == null? DEFAULT_CELL_BACKGROUND_COLOR : Color.parseColor(backgroundColor);    
  }
  
  public void setBackgroundColor(int aColor)
  {
    // Masks off the alpha byte and writes six upper-case hex digits, so 0x80FF0000 becomes
    // "#FF0000", which getBackgroundColor later parses back as fully opaque.
    backgroundColor = String.format("#%06X", (0xFFFFFF & aColor)); 
  }
  
  protected abstract String generateDescription();

  @Override
  public int compareTo(Cell other)
  {
      int result = 0;
      if (y > other.y)
      {
          result = 1;
      }
      else if (y < other.y)
      {
          result = -1;
      }
      else if (y == other.y)
      {
          if (x > other.x)
          {
              result = 1;
          }
          else if (x < other.x)
          {
              result = -1;
          }
      }
      return result;
  }
}
