/*
 * Sends each log call to Android logcat and appends a timestamped line to a text file on external
 * storage. Each level method joins its string arguments and passes them to Log. It then calls
 * writeLogToFile, which formats a line, adds it to a concurrent queue, wakes the writer thread
 * through lock, and starts that single background thread on first use. The thread drains the queue
 * through the shared BufferedWriter. It reopens the writer via initWriter when there is none, when
 * the file is gone, or when a write fails, and it waits on lock while nothing can be written.
 */
package vpos.util;

import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LogUtil
{
	private static final String TAG = "LogUtil" ;
	/**
	 * Gates only the logcat output; file output is gated separately by IS_NEED_FILELOG.
	 */
	private static final boolean ADB = true ;
	private static boolean IS_NEED_FILELOG = true ;
	private static final int	 LOG_DEGREE = Log.VERBOSE;
	private static BufferedWriter writer;
	/**
	 * The writer thread reads this path on every loop and on every reopen, so a changed value is
	 * picked up without a restart.
	 */
	static private String LOGFILENAME = Environment.getExternalStorageDirectory().getPath() + "/VPOS_Test_Log.txt" ;
	private static Object lock = new Object();
	/**
	 * Shared between every calling thread and the writer thread; the concurrent queue lets callers
	 * add lines without holding lock.
	 */
	private static Queue<String> Logs = new ConcurrentLinkedQueue<String>();
	/**
	 * Enforced only in initWriter: when the writer is reopened with more than 128 lines pending,
	 * all of them are discarded.
	 */
	static private final int MAX_CACHE_SIZE = 128;
	/**
	 * Maps the Log level constants to the one-letter labels written after "<D>".
	 */
	private static SparseArray<String> degreeLabel;
	
	/**
	 * On the writer thread's next loop, if no file exists at the new path, initWriter closes the
	 * current writer and opens this path in append mode.
	 */
	public void setLogFileName(String logFileName){
		LOGFILENAME = logFileName;
	}
	
	static{
		android.util.Log.e("", "LOGFILENAME = "+LOGFILENAME);
		degreeLabel = new SparseArray<String>();
		degreeLabel.put(Log.VERBOSE, "V");
		degreeLabel.put(Log.DEBUG, "D");
		degreeLabel.put(Log.INFO, "I");
		degreeLabel.put(Log.WARN, "W");
		degreeLabel.put(Log.ERROR, "E");
		
	}

	public static void v(String tag, String... vals) {
		String val = combineLogMsg(vals);
		if( ADB ) Log.v(tag, val);
		writeLogToFile(Log.VERBOSE, tag, val, null);
	}
	
	public static void d(String tag, String... vals) {
		String val = combineLogMsg(vals);
		if( ADB ) Log.d(tag, val);
		writeLogToFile(Log.DEBUG, tag, val, null);
	}

	public static void i(String tag, String... vals) {
		String val = combineLogMsg(vals);
		if( ADB ) Log.i(tag, val);
		writeLogToFile(Log.INFO, tag, val, null);
	}
	
	public static void w(String tag, String... vals) {
		String val = combineLogMsg(vals);
		if( ADB ) Log.w(tag, val);
		writeLogToFile(Log.WARN, tag, val, null);
	}

	public static void e(String tag, String... vals) {
		String val = combineLogMsg(vals);
		if( ADB ) Log.e(tag, val);
		writeLogToFile(Log.ERROR, tag, val, null);
	}

	public static void e(String tag, Throwable tr, String... vals) {
		String val = combineLogMsg(vals);
		if( ADB ) Log.e(tag, val, tr);
		writeLogToFile(Log.ERROR, tag, val, tr);
	}
	
	/**
	 * Joins with no separator, so ("a", null, "b") gives "anullb". No arguments give "", and a
	 * null array gives null, which is logged as "null".
	 */
	private static String combineLogMsg(String... vals){
		if( vals == null ) return null;
		StringBuilder sb = new StringBuilder();
		for( String val : vals ){
			sb.append(val);
		}
		return sb.toString();
	}

	private static void writeLogToFile(int degree, String tag, String message, Throwable tr){
		if( IS_NEED_FILELOG == false ) return;		
		
		StringBuffer sb = new StringBuffer();
		// A new formatter is built on each call, so no SimpleDateFormat, which is not thread-safe,
		// is shared between calling threads.
		sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Calendar.getInstance().getTime()));
		sb.append(", <D>").append(degreeLabel.get(degree));			
		sb.append(", <T>").append(tag);
		sb.append(", <M>").append(message);
		
		if( tr != null ){
			StackTraceElement[] trace = tr.getStackTrace();
			if( trace != null ){
				// Each frame is written as "at Class.method(Class.java N)", taking the file name
				// from the class name, indented by two tabs, with CRLF line ends.
				sb.append(", <E>").append(tr.getMessage()).append("\r\n");
				for( int k = 0; k < trace.length; ++k ){
					sb.append("\t\tat ")
					.append(trace[k].getClassName()).append(".").append(trace[k].getMethodName())
					.append("(").append(trace[k].getClassName()).append(".java").append(" ").append(trace[k].getLineNumber()).append(")")
					.append("\r\n");
				}
			}
		}
		
		// The line is queued before notify so that a thread woken by the notify finds it; notify
		// needs lock's monitor, hence the synchronized block.
		Logs.add(sb.toString());
		
		synchronized(lock){
			lock.notify();
		}
		
		// Locking on the class lets concurrent first calls create only one thread; its start()
		// opens the writer before run begins.
		synchronized(LogUtil.class){
			if( logThread == null ){
				logThread = new LogThread();
				logThread.start();			
			}
		}		
	}
	
	/**
	 * Closes any open writer, then opens LOGFILENAME for UTF-8 append only when external storage
	 * is mounted, creating its directory first. In every other state, or on any exception, writer
	 * stays null.
	 */
	private static void initWriter(){
		if( Logs.size() > MAX_CACHE_SIZE ){
			Logs.clear();
		}
		
		if( writer != null ){
			try {
				writer.close();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}
			writer = null;
		}
		
		try {
			String state = Environment.getExternalStorageState();
			if(Environment.MEDIA_MOUNTED.equals(state)) {  
				// For "/sdcard/x/log.txt" this gives "/sdcard/x"; a path with no "/" makes
				// substring throw, which is caught below.
				String dir = LOGFILENAME.substring(0, LOGFILENAME.lastIndexOf("/"));
				File f = new File(dir); 
	            if(!f.exists()){
	            	f.mkdirs();
	           	}
	            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(LOGFILENAME, true), "UTF-8")); 
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {                
				
			}  
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	private static LogThread logThread = null;
	
	private static class LogThread extends Thread{
		boolean isRunning = false;
		
		@Override
		public synchronized void start(){
			isRunning = true;
			initWriter();
			super.start();
		}
		
		@Override
		public void run(){
			while( isRunning ){
				// Checking the file each pass makes a deleted file, or a changed LOGFILENAME,
				// trigger a reopen.
				File file = new File(LOGFILENAME); 			
	            if(writer != null && file.exists()){
					String log = null;
					while( writer != null && (log=Logs.poll()) != null ){
						try {
							writer.write(log);
							writer.write("\r\n");
							// Flushing after every line puts each entry in the file at once
							// instead of leaving it in the buffer.
							writer.flush();
						} catch (IOException e) {
							Log.e(TAG, e.getMessage(), e);
							// A line whose write fails is dropped, and draining continues on the
							// reopened writer; if none opens, the rest waits for the next log call.
							initWriter();
						}
					}
				}else{
					initWriter();
				}
				
				synchronized(lock){
					try {
						// With no line pending or no writer open, the thread sleeps until the next log
						// call notifies lock; the check under lock keeps a line queued meanwhile from
						// being missed.
						if( Logs.isEmpty() || writer == null ) lock.wait();
					} catch (InterruptedException e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
			}
		}
		
		/**
		 * The flag is read only at the top of the loop, so a thread waiting on lock stops only
		 * after the next notify.
		 */
		public synchronized void halt(){
			isRunning = false;
		}
	}

}
