/*
 * A KeyboardView subclass that provides the two constructors used for layout inflation. Its
 * long-press override reads the key's primary code and then defers to the base class.
 */
package vpos.keypad;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class StockKeyboardView extends KeyboardView{

	public StockKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public StockKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected boolean onLongPress(Keyboard.Key popupKey) {
		int primaryCode = popupKey.codes[0];
		return super.onLongPress(popupKey);
	}
}
