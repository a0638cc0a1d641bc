/*
 * Watches a folder and each subfolder found when watching starts, and forwards matching events to
 * registered listeners. startWatching walks the tree depth-first with a stack and starts one inner
 * observer per folder. Each inner observer prefixes the event's relative name with its folder and
 * passes it to the outer onEvent. onEvent calls every listener whose flags share a bit with the
 * event. The tree is scanned once, so folders created later get no observer until watching is
 * stopped and started again.
 */
package com.belvinia.androidlib.File;

import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Слушает рекурсивно изменения в папке<br/>
 */
public class RecursiveFileObserver extends FileObserver
{
	public static int CHANGES_ONLY =
            FileObserver.CLOSE_WRITE |
            FileObserver.MOVED_FROM |
            FileObserver.MOVE_SELF;

	/**
	 * Each listener maps to the OR of all flags it was added with; guarded by this object's lock.
	 */
	Map<Listener, Integer> mListeners = new HashMap<>();
	private List<SingleFileObserver> mObservers;
    private String mPath;
    private int mMask;

	public interface Listener
	{
		public void onFileChange(int event, String path);
	}

	public synchronized void addListener(Listener listener, int flags)
    {
		Integer currentFlags = mListeners.get(listener);
		
		// Adding the same listener again widens its flags: CLOSE_WRITE and then MOVED_FROM leaves
		// both bits set.
		if (currentFlags == null)
			mListeners.put(listener, flags);
		else
			mListeners.put(listener, currentFlags | flags);
	}
	
	public synchronized void removeListener(Listener listener)
    {
		mListeners.remove(listener);
	}
	
	public synchronized boolean hasListeners()
    {
		return !mListeners.isEmpty();
	}
	
	public synchronized boolean hasListener(Listener listener)
    {
		return mListeners.containsKey(listener);
	}
	
	public synchronized Map<Listener, Integer> getListeners()
    {
		// returns a new and independent copy of listeners' Map
		// changes into this watcher will not affect the old ones
		return new HashMap<>(mListeners); 
	}
	
	public RecursiveFileObserver(String path)
    {
		this(path, FileObserver.ALL_EVENTS);
	}
	
	public RecursiveFileObserver(String path, int mask)
    {
		super(path, mask);
        this.mPath = path;
        this.mMask = mask;
	}
	
	@Override
	public synchronized void startWatching()
    {
		// start watching only if not already started
		if (mObservers == null)
		{
			mObservers = new ArrayList<>();
			Stack<String> stack = new Stack<>();
			stack.push(mPath);
			while (!stack.empty())
			{
				String parent = stack.pop();
				mObservers.add(new SingleFileObserver(parent, mMask));
				File file = new File(parent);
				File[] contents = file.listFiles();
				
				// listFiles gives null for an unreadable path, which still keeps the observer
				// added above but contributes no subfolders.
				if (contents == null)
					continue;
				
				for(File f:contents)
				{
					if (isWatchableFolder(f))
					{
						stack.push(f.getPath());
					}
				}
			}
			for (SingleFileObserver sfo : mObservers)
			{
				sfo.startWatching();
			}
		}
	}
	
	/**
	 * Папка, которую можно слушать (кроме "." и "..").
	 */
	private static boolean isWatchableFolder(File f)
    {
		return f.isDirectory() && !f.getName().equals(".") && !f.getName().equals("..");
	}
	
	@Override
	public synchronized void stopWatching()
    {
		if (mObservers != null)
		{
			for (SingleFileObserver sfo : mObservers)
				sfo.stopWatching();
			mObservers.clear();
			mObservers = null;
		}
	}

	private class SingleFileObserver extends FileObserver
	{
		private String mPath;
		
		SingleFileObserver(String path, int mask)
        {
			super(path, mask);
			this.mPath = path;
		}
		
		@Override
		public void onEvent(int event, String path)
		{
			// FileObserver gives a name relative to the watched folder, or null for events on the
			// folder itself, so the result is always a full path.
			String newPath = (path == null) ? mPath : mPath + "/" + path;
			RecursiveFileObserver.this.onEvent(event, newPath);
		}
	}

    @Override
    public void onEvent(int event, String path)
    {
        Map<Listener, Integer> mapClone;
        // Listeners run on this copy outside the lock, so they can add or remove listeners without
        // blocking the observer or changing this iteration.
        synchronized (this) {
            mapClone = new HashMap<>(mListeners);
        }

        for (Map.Entry<Listener, Integer> element : mapClone.entrySet()) {
            Listener listener = element.getKey();
            int mask = element.getValue();

            if ((mask & event) != 0) {
                listener.onFileChange(event, path);
            }
        }
    }
}
