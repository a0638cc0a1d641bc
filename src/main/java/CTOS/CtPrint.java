/*
 * Renders a receipt page onto an in-memory bitmap and sends it to a printer service reached over
 * binder. The constructor looks the service up once. initPage must then run before any drawText or
 * drawImage, because it creates the bitmap, canvas, paint and output buffer they all share.
 * printPage packs the bitmap into bands of 8 rows and passes the bytes to printLineEx, while the
 * remaining methods each forward one call to the service. Every remote call logs a RemoteException
 * and carries on, and the int-returning ones then return 0.
 */
package CTOS;

import android.binder.aidl.IPrinterAPI;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

public class CtPrint {

	private static final String TAG = "Printer Class";
	/**
	 * Null until getAPIService finds the binder, and it stays null if the lookup fails, since the
	 * constructor does not throw.
	 */
	private IPrinterAPI mService;
	private int width;
	private int height;
	/**
	 * Output buffer made by initPage, with one byte per column for each band of 8 rows.
	 * getMonoArray fills it and never clears it.
	 */
	private byte[] ptrdata;
	/**
	 * Last reading cached by printGetTemperature. It is 0 before the first call and after a failed
	 * one.
	 */
	private int Temperature=0;

	Bitmap content;
	Canvas page;
	Paint paint;
	static final String SERVICE_NAME = "android.binder.printer";

	public CtPrint() {
			getAPIService();
	}

	public int getTemperature() {
		return Temperature;
	}

	/**
	 * Example: a width of 390 gives 390 % 32 = 6, so 26 is added and the page becomes 416 wide.
	 */
	private void initPage(int lineWidth, int lineHeight) {
		// width is rounded up to a multiple of 32
		if (lineWidth % 32 != 0)
			lineWidth += (32 - lineWidth % 32);

		width = lineWidth;
		height = lineHeight;

		// Height 100 gives (100 + 7) / 8 = 13 bands, and the last band holds only 4 rows. At width
		// 384 the buffer is 13 × 384 = 4992 bytes.
		ptrdata = new byte[(lineHeight + 7) / 8 * lineWidth];
		content = Bitmap.createBitmap(lineWidth, lineHeight,
				Bitmap.Config.RGB_565);
		// The page starts all white so that getMonoArray sets bits only where something was drawn.
		content.eraseColor(0xFFFFFFFF);
		page = new Canvas(content);

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
	}

	/**
	 * Uses a fixed width of 384 dots, which is already a multiple of 32.
	 */
	public void initPage(int lineHeight) {
		initPage(384, lineHeight);
	}

	/**
	 * y is the text baseline, as Canvas.drawText takes it. The settings are written into the
	 * shared paint and stay there, so they also apply to later drawImage calls. strCorrect turns
	 * on strike-through.
	 */
	public void drawText(int x, int y, String strText, int strTextSize,
			int strBoldWidth, int strColor, boolean strBoldSytle,
			float strSkewX, boolean strUnderline, boolean strCorrect,
			String strFontFamily) {
		Typeface myTypeface = Typeface.create(strFontFamily, Typeface.NORMAL);

		paint.setTypeface(myTypeface);
		paint.setFakeBoldText(strBoldSytle);
		paint.setTextSkewX(strSkewX);
		paint.setUnderlineText(strUnderline);
		paint.setStrikeThruText(strCorrect);
		paint.setColor(strColor);
		paint.setTextSize(strTextSize);
		paint.setStrokeWidth(strBoldWidth);
		page.drawText(strText, x, y, paint);
	}

	/**
	 * This and the shorter overloads below all pass to the full version. Where a parameter is
	 * missing they fill in black, stroke width 1, font family "sans" and no bold, skew, underline
	 * or strike-through.
	 */
	public void drawText(int x, int y, String strText, int strTextSize,
			int strBoldWidth, boolean strBoldSytle, float strSkewX,
			boolean strUnderline, boolean strCorrect, String strFontFamily) {
		drawText(x, y, strText, strTextSize, strBoldWidth, Color.BLACK,
				strBoldSytle, strSkewX, strUnderline, strCorrect,
				strFontFamily);
	}

	public void drawText(int x, int y, String strText, int strTextSize,
			int strBoldWidth, boolean strBoldSytle, float strSkewX,
			boolean strUnderline, boolean strCorrect) {
		drawText(x, y, strText, strTextSize, strBoldWidth, Color.BLACK,
				strBoldSytle, strSkewX, strUnderline, strCorrect, "sans");
	}

	public void drawText(int x, int y, String strText, int strTextSize,
			int strBoldWidth, String strFontFamily) {
		drawText(x, y, strText, strTextSize, strBoldWidth, Color.BLACK, false,
				0, false, false, strFontFamily);
	}

	public void drawText(int x, int y, String strText, int strTextSize,
			int strBoldWidth) {
		drawText(x, y, strText, strTextSize, strBoldWidth, Color.BLACK, false,
				0, false, false, "sans");
	}

	public void drawText(int x, int y, String strText, int strTextSize,
			boolean strBoldSytle, float strSkewX, boolean strUnderline,
			boolean strCorrect, String strFontFamily) {
		drawText(x, y, strText, strTextSize, 1, Color.BLACK, strBoldSytle,
				strSkewX, strUnderline, strCorrect, strFontFamily);
	}

	public void drawText(int x, int y, String strText, int strTextSize,
			boolean strBoldSytle, float strSkewX, boolean strUnderline,
			boolean strCorrect) {
		drawText(x, y, strText, strTextSize, 1, Color.BLACK, strBoldSytle,
				strSkewX, strUnderline, strCorrect, "sans");
	}

	public void drawText(int x, int y, String strText, int strTextSize,
			String strFontFamily) {
		drawText(x, y, strText, strTextSize, 1, Color.BLACK, false, 0, false,
				false, strFontFamily);
	}

	public void drawText(int x, int y, String strText, int strTextSize) {
		drawText(x, y, strText, strTextSize, 1, Color.BLACK, false, 0, false,
				false, "sans");
	}

	/**
	 * Draws with the shared paint, so whatever drawText last set on it is reused here.
	 */
	public void drawImage(Bitmap bitmap, int x, int y) {
		page.drawBitmap(bitmap, x, y, paint);
	}

	public void drawImage(Bitmap bitmap, Rect src, Rect dst) {
		page.drawBitmap(bitmap, src, dst, paint);
	}

	// Packs the page into bytes of 8 vertical pixels; a bit is set for every non-white pixel.
	public void getMonoArray() {
		System.out.println(height);
		int Index = 0;

		// The byte index is band × width + column, and bit k holds row i + k. Example at width
		// 384: a dark pixel at column 5, row 10 falls in band 1 with k = 2, so byte 384 + 5 = 389
		// gets bit 0x04.
		for (int i = 0; i < height; i += 8) {
			for (int j = 0; j < width; j++) {
				// The i + k < height check stops the last band at the page edge when the height is
				// not a multiple of 8.
				for (int k = 0; k < 8 && i + k < height; k++) {
					// getPixel returns -1 only for pure white, so anti-aliased grey edges also
					// become printed dots.
					if (content.getPixel(j, i + k) != -1) {
						// Bits are only ORed in, so running this again without a fresh initPage
						// keeps the dots from the earlier pass.
						ptrdata[Index] |= (0x01 << k);
					}
				}
				Index++;
			}
		}
	}

	public void printPage() {
		// Packing must come first, because printLineEx sends ptrdata as it stands.
		getMonoArray();

		try {
			mService.printLineEx(ptrdata);
		} catch (RemoteException e) {
			Log.d(TAG, e.toString());
		}
	}

	public void save(String name) {
		// Writes the page as a JPEG at quality 100. Any exception is caught and ignored.
		try (FileOutputStream out = new FileOutputStream(new File(name))) {
			content.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
		}
	}

	public int lineEx(byte[] ptr) {
		int ec = 0;
		try {
			ec = mService.printLineEx(ptr);
		} catch (RemoteException e) {
			Log.d(TAG, e.toString());
		}
		return ec;
	}

	public int roll(int nLine) {
		int ec = 0;
		try {
			ec = mService.printRoll(nLine);
		} catch (RemoteException e) {
			Log.d(TAG, e.toString());
		}
		return ec;
	}

	public int printGetTemperature() {
		int ec=0;
		// One-element out-parameter that the service fills with the reading. It stays 0 if the
		// call throws.
		int[] t = new int[1];

		Temperature = 0;
		try {
			ec = mService.printGetTemperature(t);
		} catch (RemoteException e) {
			Log.d(TAG, e.toString());
		}

		// Updates the cache that getTemperature reads, even after a failure, in which case it
		// becomes 0.
		Temperature = t[0];
		return ec;
	}

	public int status() {
		int ec=0;
		try {
			ec = mService.printStatus();
		} catch (RemoteException e) {
			Log.d(TAG, e.toString());
		}
		return ec;
	}

	public void setWorkTime(int heatTime, int intervalTime) {
		try {
			mService.printSetWorkTime(heatTime, intervalTime);
		} catch (RemoteException e) {
			Log.d(TAG, e.toString());
		}
	}

	public void setHeatLevel(int level) {
		try {
			mService.printSetHeatLevel(level);
		} catch (RemoteException e) {
			Log.d(TAG, e.toString());
		}
	}

	public int setOverheatThreshold(int threshold) {
		int ec=0;
		try {
			ec = mService.printSetOverheatThreshold(threshold);
		} catch (RemoteException e) {
			Log.d(TAG, e.toString());
		}
		return ec;
	}

	// Looks the printer binder up through the hidden ServiceManager.getService.
	private void getAPIService() {
		Log.d(TAG, "getPrinterAPIService");
		IBinder b = null;

		try {
			// getService is static, so invoke ignores the receiver passed here.
			Object object = new Object();
			Class<?> forName = Class.forName("android.os.ServiceManager");
			Method method = forName.getMethod("getService",
					new Class[] { String.class });
			Object[] args = new Object[] { new String(SERVICE_NAME) };
			b = (IBinder) method.invoke(object, args);
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}

		// A missing service is only logged, and the object is still built with mService unset.
		if (b != null) {
			mService = IPrinterAPI.Stub.asInterface(b);
			Log.d(TAG, "Find Printer binder");
		} else
			Log.d(TAG, "Service is null.");
	}
}
