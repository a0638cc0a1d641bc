/*
 * Extends FileObserver to watch a whole directory tree. startWatching walks the tree from the root
 * with a stack and starts one DirectoryObserver per directory. Each DirectoryObserver prefixes
 * event paths with its own directory and forwards them to onEvent, which hands them to the
 * listener. The set of watched directories is fixed when startWatching runs. stopWatching stops
 * and discards them, so a later start rebuilds the list.
 */
package com.belvinia.androidlib.files;

import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FileWatcher extends FileObserver {
	
	public static int DEFAULT_MASK = 2120; // = CLOSE_WRITE | MOVED_FROM | MOVE_SELF.
	
	public FileWatcher(String rootPath) {
		this(rootPath, ALL_EVENTS);
	}
	
	public FileWatcher(String rootPath, int mask) {
		super(rootPath, mask);
		mRootPath = rootPath;
		mMask = mask;
	}	
	
	public interface FileEventListener {
		void onFileEvent(int event, String path);
	}
	
	public void setListener(FileEventListener listener) {
		mListener = listener;
	}
	
	@Override
	public void onEvent(int event, String path) {
		if (mListener != null)
			mListener.onFileEvent(event, path);
	}
	
	@Override
	public void startWatching() {
		// A null list means not watching, so calling start a second time without stop does
		// nothing.
		if (mObservers == null) {			
			mObservers = new ArrayList<>();
			Stack<String> stack = new Stack<>();
			stack.push(mRootPath);
			while (!stack.empty()) {
				String path = stack.pop();
				mObservers.add(new DirectoryObserver(path, mMask));
				File[] children = new File(path).listFiles();
				if (children != null)
					for (File child : children)
					if (isSubdirectory(child))
						stack.push(child.getPath());
			}
			for (DirectoryObserver observer : mObservers)
				observer.startWatching();
		}
	}
	
	@Override
	public void stopWatching() {
		if (mObservers != null) {
			for (DirectoryObserver observer : mObservers)
				observer.stopWatching();
			mObservers.clear();
			mObservers = null;
		}
	}
	
	private static boolean isSubdirectory (File file) {
		return file.isDirectory() && !file.getName().equals(".") && !file.getName().equals("..");
	}
	
	private class DirectoryObserver extends FileObserver {		
		private String mPath;
		DirectoryObserver(String path, int mask) {
			super(path, mask);
			mPath = path;
		}
		@Override
		public void onEvent(int event, String path) {
			// A null path means the event concerns the watched directory itself, e.g. MOVE_SELF,
			// so only the directory path is reported.
			path = (path == null) ? mPath : mPath + "/" + path;
			FileWatcher.this.onEvent(event, path);
		}
	}
	
	private String mRootPath;
	private int mMask;
	private FileEventListener mListener;
	private List<DirectoryObserver> mObservers;
}
