/*
 * A report cell carries a report number plus four range flags, each with a description. Its
 * generated description puts the report number before the inherited event text.
 */
package com.belvinia.ecroandroid.ui.grid.cells.data;

import com.google.gson.annotations.Expose;

public class CellReport extends CellEcroEvent
{
  @Expose public boolean rangeAll;
  @Expose public String descriptionAll;

  @Expose public boolean rangeSingle;
  @Expose public String descriptionSingle;

  @Expose public boolean rangeField;
  @Expose public String descriptionField;

  @Expose public boolean rangeInterval;
  @Expose public String descriptionInterval;
  
  @Expose public int reportNumber;

	@Override
	public Type getType()
	{
	  return Type.REPORT;
	}
	
  @Override
  protected String generateDescription()
  {
    // With reportNumber 7 and no out events this gives "Report: 7,", since the inherited text is
    // empty.
    return ("Report: " + reportNumber) + "," +  super.generateDescription();
  }
	
}
