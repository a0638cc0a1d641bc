/*
 * A menu cell is an event cell that also names an action and a target grid layout. Its description
 * appends "action:gridLayoutId", so action "X" with the default id gives "X:0".
 */
package com.belvinia.ecroandroid.ui.grid.cells.data;

import com.google.gson.annotations.Expose;

public class CellMenu extends CellEcroEvent
{
	@Override
	public Type getType()
	{
	  return Type.MENU;
	}

	@Expose public String action;
	@Expose public String gridLayoutFile;
	@Expose public int    gridLayoutId = 0;

    @Override
    protected String generateDescription()
    {
      String result = super.generateDescription();
      if (action != null)
      {
          result += (result.isEmpty()? "" : ",") + action + ":" + gridLayoutId;
      }
      
      return result;
    }

}
