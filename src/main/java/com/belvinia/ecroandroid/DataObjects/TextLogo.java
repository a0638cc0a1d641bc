/*
 * Stores seven text lines of a record, readable by zero-based position.
 */
package com.belvinia.ecroandroid.DataObjects;

public class TextLogo extends DbRecord
{
	public String line1;
	public String line2;
	public String line3;
	public String line4;
	public String line5;
	public String line6;
	public String line7;
		
	/**
	 * Index 0 returns line1 and 6 returns line7; any index outside 0 to 6 returns an empty string,
	 * while an unset line yields null.
	 */
	public String getLineByIndex(final int index)
	{
		String result = "";
		switch(index)
		{
		case 0:
			result = line1;
			break;
		case 1:
			result = line2;
			break;
		case 2:
			result = line3;
			break;
		case 3:
			result = line4;
			break;
		case 4:
			result = line5;
			break;
		case 5:
			result = line6;
			break;
		case 6:
			result = line7;
			break;
		}
		return result;
	}
}
