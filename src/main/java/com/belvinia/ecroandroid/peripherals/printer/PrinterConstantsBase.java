/*
 * Default text-rendering settings: a monospace typeface at size 20 with no vertical scaling, and
 * no user-defined character commands. Subclasses override whichever values differ.
 */
package com.belvinia.ecroandroid.peripherals.printer;

import android.graphics.Typeface;

public class PrinterConstantsBase
{
	protected static final byte ESC = 0x1B; // 027 Escape

	public byte[] getUserDefinedChars12x20Command()
	{
		return null;
	}
	
	public byte[] getUserDefinedChars12x30Command()
	{
		return null;
	}

	public Typeface getTypeFace() {
		return Typeface.create("monospace", Typeface.NORMAL);
	}

	public boolean hasUserDefinedChars()
	{
		return false;
	}

	public float getFontScaleY() {
		return 1.0f;
	}

	public float getFontSize() {
		return 20;
	}
}
