/*
 * Static helpers with no shared state: a sleep that absorbs interruption, and bitmap crop, rotate
 * and file output. They also extract a luma plane from a bitmap and bring this app's task to the
 * front.
 */
package vpos.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class Util {


	/**
	 * On interruption the sleep ends early and the exception is only logged, so the caller cannot
	 * tell that the wait was shortened.
	 */
	public static void sleepMs (int msec){
		try {
			Thread.sleep(msec);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Log.e("SleepMs","SleepMs fail : "+e.getMessage().toString());
		}
		
	}

	/**
	 * Targets larger than the bitmap are clamped; a 640x480 bitmap with target 320x240 is cut at
	 * left 160, top 120. nFlip is a rotation in degrees, so 90 yields a 240x320 result.
	 */
	public static Bitmap ImageCropWithRect(Bitmap bitmap,int nTargetWidth,int nTargetHeight,int nFlip){
		if(bitmap == null){
			return null;
		}
		int bitMapWidth,bitMapHeight;
		bitMapWidth = bitmap.getWidth();
		bitMapHeight = bitmap.getHeight();
		if(nTargetWidth > bitMapWidth){
			nTargetWidth = bitMapWidth;
		}
		if(nTargetHeight > bitMapHeight){
			nTargetHeight = bitMapHeight;
		}
		// crop the centered area of the target size
		int left = (bitMapWidth-nTargetWidth)/2;
		int top = (bitMapHeight-nTargetHeight)/2;
		Matrix matrix = new Matrix();
		matrix.postRotate(nFlip); 
		Bitmap Target = Bitmap.createBitmap(bitmap,left,top,nTargetWidth,nTargetHeight,null,false);
		Bitmap result;
		result = Bitmap.createBitmap(Target,0,0,nTargetWidth,nTargetHeight,matrix,true);
	    // The input is recycled whenever the result is a different object, so callers must not use
	    // the passed bitmap afterwards.
	    if (!bitmap.equals(result) && !bitmap.isRecycled()) {
	    	bitmap.recycle();
	    }
	    return result;
	}

	/**
	 * Writes the bitmap as JPEG at quality 100, replacing any existing contents, and returns its
	 * absolute path, or null if any IOException occurs.
	 */
	public static String saveBitmap(Context context, Bitmap bVBit, String path){
		String rStr = null;
		try { 
			File f = new File(path); 
			if (!f.exists()) { 
				f.getParentFile().mkdirs();
				f.createNewFile(); 
			}  
			FileOutputStream out = new FileOutputStream(f);
			try {
				bVBit.compress(Bitmap.CompressFormat.JPEG, 100, out); 
				out.flush();
			} finally {
				out.close(); 
			}
			rStr = f.getAbsolutePath();
		} catch (IOException e) {  
			rStr = null;
			e.printStackTrace(); 
		} 
		return rStr;
	}
	
    public static void createFileWithByte(byte[] bytes,String fielName) { 
    	File file = new File(fielName);
        FileOutputStream fos = null; 
        BufferedOutputStream bos = null; 
        try { 
        	// The old file is deleted so that the result holds exactly the given bytes; failures
        	// are only printed, never thrown.
        	if (file.exists()) { 
        		file.delete(); 
        	} 

        	file.createNewFile(); 
        	fos = new FileOutputStream(file); 
        	bos = new BufferedOutputStream(fos); 
        	bos.write(bytes); 
        	bos.flush(); 
        } catch (Exception e) { 
        	e.printStackTrace(); 
        } finally { 
        	if (fos != null) { 
        		try { 
        			fos.close(); 
        		} catch (IOException e1) { 
        			e1.printStackTrace(); 
        		} 
        	}  
        	if (bos != null) { 
        		try { 
        			bos.close(); 
        		} catch (Exception e1) { 
        			e1.printStackTrace(); 
        		} 
        	} 
        }

    }
    
	/**
	 * Returns width*height bytes of luma only, each row mirrored left to right.
	 */
	public static byte[] getYByBitmap(Bitmap bit){   
        if(bit == null){  
            return null;  
        }  
        int w = bit.getWidth(), h = bit.getHeight();   
        int[] rgb = new int[w * h];  
          
        bit.getPixels(rgb, 0, w, 0, 0, w, h);  
          
        byte[] input = null;  
          
        input = rgb2YCbCr420(rgb, w, h,true);  
          
        return input;  
	}
	
	/**
	 * Alpha is ignored. The integer formula maps black (0,0,0) to (128>>8)+16 = 16 and white
	 * (255,255,255) to (56228>>8)+16 = 235.
	 */
	public static byte[] rgb2YCbCr420(int[] pixels, int width, int height,boolean flip)  
    {  
        int len = width * height;  
        // 只取Y亮度，陣列大小同圖片大小  
        byte[] yuv = new byte[len];  
        int y;  
        for (int j = 0; j < height; j++) {  
            for (int k = 0; k < width; k++) {  
                {  
                    int r = (pixels[k + j * width] >> 16) & 0xff;  
                    int g = (pixels[k + j * width] >> 8) & 0xff;  
                    int b = pixels[k + j * width] & 0xff;  
                    // rgb 轉 Y 亮度  
                    y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;  
                    if (y < 16)  
                        y = 16;  
                    else if (y > 255)  
                        y = 255;  
                      
                    // flip mirrors each row horizontally  
                    if(flip)  
                        yuv[width - (k + 1) + j * width] = (byte)y;  
                    else  
                        yuv[k + j * width] = (byte)y;  
                }  
                  
            }  
        }   
      
        return yuv;  
    }  

	/**
	 * Does nothing if already in the foreground; otherwise it moves the first of up to 100 running
	 * tasks whose top activity belongs to this package to the front.
	 */
	public  static void setTopApp(Context context){
		if (isRunningForeground(context))
	       {
	          return;
	       }
		ActivityManager activtyManager = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);  
        List<RunningTaskInfo> runningTaskInfos = activtyManager.getRunningTasks(100);  
        for (RunningTaskInfo runningTaskInfo : runningTaskInfos) {  
           if(runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())){  
              activtyManager.moveTaskToFront(runningTaskInfo.id, 0);  
              return;  
           }  
        }  
	}

	/**
	 * True when any process named like this app's process reports IMPORTANCE_FOREGROUND.
	 */
	public static boolean isRunningForeground (Context context){
	   ActivityManager am = (ActivityManager)context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
	   List<RunningAppProcessInfo> appList = am.getRunningAppProcesses();
	   RunningAppProcessInfo process;
	   Iterator<RunningAppProcessInfo> i = appList.iterator();
	   while (i.hasNext()) {
	      process = i.next();
	      if ((process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
	            && process.processName.equals(context.getApplicationInfo().processName))
	       {
	          return true;
	        }
	    }

	   return false ;
	}


}
