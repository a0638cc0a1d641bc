/*
 * Base for button cells with an optional image. After the shared post-processing it defaults a
 * missing text size to "14" and a missing name to empty.
 */
package com.belvinia.ecroandroid.ui.grid.cells.data;

import com.google.gson.annotations.Expose;

public abstract class CellButton extends Cell
{
  @Expose public String imageURL = "";
  @Expose public boolean keepOriginalImageSize = false;

  @Override
  public void postProcessData()
  {
      super.postProcessData();
      // Configure defaults
      if (textSize == null)
      {
    	  textSize = "14";
      }
      if (name == null)
      {
    	  name = "";
      }
  }
  
  public boolean shouldHaveImage()
  {
    return imageURL != null && !imageURL.isEmpty();
  }
}
