package app.device;

import android.device.aidl.IPrinterAPI;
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

public class Printer
{
	// binder service name
	static final String SERVICE_NAME = "android.binder.printer";
	// binder service
	private IPrinterAPI service;
	private static final String TAG = "Printer Class";
	private int status = 0;
	private int width, height;
	private byte[] buffer;
	Bitmap bitmap;
	Canvas canvas;
	Paint paint;

	public Printer()
	{
		this.connectService();
	}

	private void initBitmap(int width, int height)
	{
		// the width should be multi of 32bit.
		if (width % 32 != 0) width = (width / 32 + 1)*32;

		this.width = width;
		this.height = height;

		// one byte holds 8 vertical dots of a column
		buffer = new byte[(height + 7) / 8 * this.width];
		bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
		bitmap.eraseColor(Color.WHITE);

		canvas = new Canvas(bitmap);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
	}

	// connect printer service
	private void connectService()
	{
		Log.d(Printer.TAG, "getPrinterAPIService");
		IBinder b = null;
		try {
			Object object = new Object();
			Class cServiceManager = Class.forName("android.os.ServiceManager");

			Method method = cServiceManager.getMethod("getService", String.class);
			b = (IBinder) method.invoke(object, new String(Printer.SERVICE_NAME));
		} catch (Exception e) {
			Log.d(Printer.TAG, e.toString());
		}

		if (b != null) {
			service = IPrinterAPI.Stub.asInterface(b);
			Log.d(Printer.TAG, "Find Printer binder");
		} else {
			Log.d(Printer.TAG, "Service is null.");
		}
	}

	public int getStatus() {
		return this.status;
	}

	public int sendData(byte[] dataBuf) {
		int nRet = 0;
		try {
			nRet = service.sendData(dataBuf);
		}
		catch(RemoteException e) {
			Log.d(Printer.TAG, e.toString());
		}

		return nRet;
	}

	/**
	 * Init canvas,set format to Bitmap.Config.RGB_565.
	 * 
	 * @param height:canvas height
	 * 
	 */
	public void prepareCanvas(int height) {
		this.initBitmap(384, height);
	}

	/**
	 * Set move to position
	 * 
	 * @param x,left white position in printer
	 * @param y,top white position in printer
	 * 
	 */
	public void moveTo(int x,int y) {
		try {
			service.moveTo(x,y);
		} catch (RemoteException e) {
			Log.d(Printer.TAG, e.toString());
		}
	}

	/**
	 * Draw text on canvas
	 * 
	 * @param x,left white position in printer
	 * @param y,top white position in printer
	 * @param text,paint text
	 * @param fontSize,text size
	 * 
	 */
	public void drawText(int x, int y, String text, int fontSize)  {
		this.drawText(x,y,text,fontSize,1,Color.BLACK,false,0,false,false,"sans");
	}

	/**
	 * Draw text on canvas
	 * 
	 * @param x,left white position in printer
	 * @param y,top white position in printer
	 * @param text,paint text
	 * @param fontSize,text size
	 * @param lineWidth,line width
	 * 
	 */
	public void drawText(int x, int y, String text, int fontSize,int lineWidth) {
		this.drawText(x,y,text,fontSize,lineWidth,Color.BLACK,false,0,false,false,"sans");
	}

	/**
	 * Draw text on canvas
	 * 
	 * @param x,left white position in printer
	 * @param y,top white position in printer
	 * @param text,paint text
	 * @param fontSize,text size
	 * @param lineWidth,line width 
	 * @param color, color of font,eg Color.BLACK
	 * @param fakeBold,font thickness
	 * @param skewX,is in italics
	 * @param underline
	 * @param strikeThruText,is strikeThruText
	 * @param name,font style,eg:"sans","monospace","serif"
	 * 
	 */
	public void drawText(int x, int y, String text,int fontSize,
					     int lineWidth,int color, boolean fakeBold,float skewX, 
					     boolean underline,boolean strikeThruText,String name) {
		Typeface typeface = Typeface.create(name, android.graphics.Typeface.NORMAL);
		paint.setTypeface(typeface);
		paint.setFakeBoldText(fakeBold);
		paint.setTextSkewX(skewX);
		paint.setUnderlineText(underline);
		paint.setStrikeThruText(strikeThruText);
		paint.setColor(color);
		paint.setTextSize(fontSize);
		paint.setStrokeWidth(lineWidth);
		canvas.drawText(text, x, y, paint);
	}

	/**
	 * Draw text on canvas
	 * 
	 * @param x,left white position in printer
	 * @param y,top white position in printer
	 * @param text,paint text
	 * @param fontSize,text size
	 * @param lineWidth,line width
	 * @param name,font style,eg:"sans","monospace","serif"
	 * 
	 */
	public void drawText(int x, int y, String text, int fontSize,
			int lineWidth,String name) {
		this.drawText(x,y,text,fontSize,lineWidth,Color.BLACK,false,0,false,false,name);
	}
	
	/**
	 * Draw text on canvas
	 * 
	 * @param x,left white position in printer
	 * @param y,top white position in printer
	 * @param text,paint text
	 * @param fontSize,text size
	 * @param lineWidth,line width 
	 * @param fakeBold,font thickness
	 * @param skewX,is in italics
	 * @param underline
	 * @param strikeThruText,is strikeThruText
	 * 
	 */
	public void drawText(int x, int y, String text, int fontSize,
			int lineWidth,  boolean fakeBold,float skewX, 
			boolean underline,boolean strikeThruText) {
		this.drawText(x,y,text,fontSize,lineWidth,Color.BLACK,fakeBold,skewX,underline,strikeThruText,"sans");
	}
	
	/**
	 * Draw text on canvas
	 * 
	 * @param x,left white position in printer
	 * @param y,top white position in printer
	 * @param text,paint text
	 * @param fontSize,text size
	 * @param lineWidth,line width  
	 * @param fakeBold,font thickness
	 * @param skewX,is in italics
	 * @param underline
	 * @param strikeThruText,is strikeThruText
	 * @param name,font style,eg:"sans","monospace","serif"
	 * 
	 */
	public void drawText(int x, int y, String text, int fontSize,
			int lineWidth, boolean fakeBold,float skewX, 
			boolean underline,boolean strikeThruText,String name) {
		this.drawText(x,y,text,fontSize,lineWidth,Color.BLACK,fakeBold,skewX,underline,strikeThruText,name);
	}
	
	/**
	 * Draw text on canvas
	 * 
	 * @param x,left white position in printer
	 * @param y,top white position in printer
	 * @param text,paint text
	 * @param fontSize,text size
	 * @param name,font style,eg:"sans","monospace","serif"
	 * 
	 */
   public void drawText(int x, int y, String text, int fontSize,String name) {
		this.drawText(x,y,text,fontSize,1,Color.BLACK,false,0,false,false,name);
	}
   
	/**
	 * Draw text on canvas
	 * 
	 * @param x,left white position in printer
	 * @param y,top white position in printer
	 * @param text,paint text
	 * @param fontSize,text size
	 * @param fakeBold,font thickness
	 * @param skewX,is in italics
	 * @param underline
	 * @param strikeThruText,is strikeThruText
	 * 
	 */
	public void drawText(int x, int y, String text, int fontSize, 
			boolean fakeBold,float skewX, 
			boolean underline,boolean strikeThruText) {
		this.drawText(x,y,text,fontSize,1,Color.BLACK,fakeBold,skewX,underline,strikeThruText,"sans");
	}
	
	/**
	 * Draw text on canvas
	 * 
	 * @param x,left white position in printer
	 * @param y,top white position in printer
	 * @param text,paint text
	 * @param fontSize,text size
	 * @param fakeBold,font thickness
	 * @param skewX,is in italics
	 * @param underline
	 * @param strikeThruText,is strikeThruText
	 * @param name,font style,eg:"sans","monospace","serif"
	 * 
	 */
	public void drawText(int x, int y, String text, int fontSize,
			boolean fakeBold,float skewX, 
			boolean underline,boolean strikeThruText,String name) {
		this.drawText(x,y,text,fontSize,1,Color.BLACK,fakeBold,skewX,underline,strikeThruText,name);
	}
	
	/**
	 * Draw bitmap on canvas
	 * 
	 * @param bitmap
	 * @param x,left white position in printer
	 * @param y,top white position in printer
	 * 
	 */
	public void drawBitmap(Bitmap bitmap,int x,int y){
		canvas.drawBitmap(bitmap, x, y, paint);
	}

	/**
	 * scale bitmap on canvas
	 * 
	 * @param bitmap
	 * @param src,bitmap cropping scope
	 * @param dst,scale scope
	 * 
	 */
	public void drawBitmap(Bitmap bitmap,Rect src,Rect dst){
		canvas.drawBitmap(bitmap, src, dst, paint);
	}


	/**
	 * Save the bitmap in the file
	 * 
	 * @param targetFile target file
	 * 
	 */
	public void saveToFile(String targetFile)
	{
		try {
			File file = new File(targetFile);
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			Log.d(Printer.TAG, e.toString());
		}
	}

	/**
	 * Query the printer param information
	 * 
	 * @param param
	 * @return printer param
	 * 
	 */
	public int queryParam(int param) {
		int value = 0;
		try {
			value = service.queryParam(param);
		}
		catch(RemoteException e) {
			Log.d(Printer.TAG, e.toString());
		}

		return value;
	}

	/**
	 * Convert the bitmap to bytesarray
	 * 
	 */
	public void convertToBytes(){
		int pix = 0;
		int tag = 0;
		System.out.println(height);
		for (int new_y = 0; new_y < height; new_y += 8) {
			for (int x = 0; x < width; x++) {
				for (int k = 0; k < 8 && new_y + k < height; k++) {
					pix = bitmap.getPixel(x, new_y + k);
					if (pix != 0xffffffff) 
						buffer[tag] |= 1 << k;
				}
				tag++;
			}
		}
	}

	/**
	 * print bitmap
	 * 
	 */
	public void print() {
		convertToBytes();
		try {
			service.sendData(buffer);
		} catch (RemoteException e) {
			Log.d(Printer.TAG, e.toString());
		}
	}

	/**
	 * feed given lines.
	 *
	 * @param lines number of lines
	 *
	 */
	public void feed(int lines) {
		try {
			service.feed(lines);
		}
		catch(RemoteException e) {
			Log.d(Printer.TAG, e.toString());
		}
	}

	/**
	 * fetch printer status
	 *
	 * @return Returns printer status
	 *
	 */
	public int fetchStatus(){
		int nRet;
		int[] pStatus = new int[1];
		this.status = 0;

		try {
			nRet = service.fetchStatus(pStatus);
		}
		catch(RemoteException e) {
			Log.d(Printer.TAG, e.toString());
			nRet = 0;
		}

		this.status = pStatus[0];

		return nRet;
	}

	/**
	 * query printer status
	 *
	 * @return Returns the queried status value
	 *
	 */
	public int queryStatus(int param ){
		int nRet;
		try {
			nRet = service.queryStatus(param);
		}
		catch(RemoteException e) {
			Log.d(Printer.TAG, e.toString());
			nRet = 0;
		}
		return nRet;
	}

	public int getState() {
		int iRet = 0;
		try {
			iRet = service.getState();
		}
		catch(RemoteException e) {
			Log.d(Printer.TAG, e.toString());
		}
		return iRet;
	}
}
