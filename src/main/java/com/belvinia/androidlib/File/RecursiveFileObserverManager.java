/*
 * Keeps one recursive observer per watched tree, so listeners on nested paths share a single set
 * of folder watches. Observers are held in a map keyed by absolute path inside a lazily created
 * singleton, and every public method locks on it. addListener reuses an observer that already
 * covers the path, or else replaces all observers beneath the path with one new observer that
 * inherits their listeners. removeListener detaches a listener and drops its observer once no
 * listeners are left.
 */
package com.belvinia.androidlib.File;

import android.os.FileObserver;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Этот класс используется для отслеживания изменений в папках и избежания дублей в слушателях<br/>
 */
public class RecursiveFileObserverManager
{
	public static int ALLOWED_MASKS =
            FileObserver.CLOSE_WRITE |
            FileObserver.MOVED_FROM |
            FileObserver.MOVE_SELF;

    private static final String TAG = "RecursiveFileObserverMa";

	private static RecursiveFileObserverManager mInstance;
    private final Map<String, RecursiveFileObserver> mObservers = new HashMap<>();
	
	private RecursiveFileObserverManager(){}
	
	public static synchronized RecursiveFileObserverManager getInstance()
    {
		if(mInstance == null)
			mInstance = new RecursiveFileObserverManager();
		
		return mInstance;
	}
	
	public synchronized void addListener(String path, int flags, RecursiveFileObserver.Listener listener)
    {
		if(path == null)
			return;

		// getAbsolutePath does not resolve ".." or links, so two spellings of one folder become
		// different keys.
		String canonicalPath = new File(path).getAbsolutePath();
		
		for (Map.Entry<String, RecursiveFileObserver> observer : mObservers.entrySet())
        {
			String observerPath = observer.getKey();
			// An observer at this path or an ancestor already covers it; the listener then hears
			// events from that observer's whole tree, not only from this path.
			if(isParent(observerPath, canonicalPath))
            {
				RecursiveFileObserver recursiveFileObserver = observer.getValue();
				if(recursiveFileObserver != null)
                {
					recursiveFileObserver.addListener(listener, flags);
                    Log.d(TAG, "Listener with mask " + flags + " added to existing observer " + observerPath);
                }
				return;
			}
		}
		
		//remove children observers, but save their listeners, then restore them in a new parent observer
		
		Iterator<Map.Entry<String, RecursiveFileObserver>> iterator = mObservers.entrySet().iterator();
		
		Map<RecursiveFileObserver.Listener, Integer> cachedListeners = new HashMap<>();
		
		while(iterator.hasNext())
        {
			Map.Entry<String, RecursiveFileObserver> observer = iterator.next();
			String observerPath = observer.getKey();
			// Observers inside the new path are absorbed; a listener found on several of them
			// keeps the OR of all its flags.
			if(isParent(canonicalPath, observerPath))
            {
				RecursiveFileObserver recursiveFileObserver = observer.getValue();

				for (Map.Entry<RecursiveFileObserver.Listener, Integer> listenerEntry : recursiveFileObserver.getListeners().entrySet())
                {
					RecursiveFileObserver.Listener listenerObject = listenerEntry.getKey();
					int listenerFlags = listenerEntry.getValue();
					
					Integer cachedFlags = cachedListeners.get(listenerObject);
					
					if(cachedFlags != null)
                    {
						listenerFlags = listenerFlags | cachedFlags;
					}
					
					cachedListeners.put(listenerObject, listenerFlags);
				}
				
				// Stopped before removal so its folder watches end together with its map entry.
				recursiveFileObserver.stopWatching();
				iterator.remove();
                Log.d(TAG, "Observer removed: " + observerPath);
			}
		}
		
		// The observer always uses ALLOWED_MASKS whatever flags were requested, so a listener only
		// hears events present in both sets.
		RecursiveFileObserver parentObserver = new RecursiveFileObserver(canonicalPath, ALLOWED_MASKS);
		parentObserver.startWatching();
		mObservers.put(canonicalPath, parentObserver);
        Log.d(TAG, "Observer created: " + canonicalPath);

		// If this listener was also cached from a child, the loop below ORs the cached flags into
		// the ones added here.
		parentObserver.addListener(listener, flags);
		
		Iterator<Map.Entry<RecursiveFileObserver.Listener, Integer>> cachedIterator = cachedListeners.entrySet().iterator();
		
		while(cachedIterator.hasNext())
        {
			Map.Entry<RecursiveFileObserver.Listener, Integer> entry = cachedIterator.next();
			parentObserver.addListener(entry.getKey(), entry.getValue());
		}

        if (!cachedListeners.isEmpty())
        {
            Log.d(TAG, "Listeners migrated: " + cachedListeners.size() + " to " + canonicalPath);
        }
    }
	
	public synchronized void removeListener(RecursiveFileObserver.Listener listenerObject)
    {
		Iterator<Map.Entry<String, RecursiveFileObserver>> iterator = mObservers.entrySet().iterator();
		while(iterator.hasNext())
        {
			RecursiveFileObserver fileObserver = iterator.next().getValue();
			// Only the first observer found holding the listener is changed, since the loop
			// returns right after.
			if(fileObserver.hasListener(listenerObject))
            {
				fileObserver.removeListener(listenerObject);
				
				if(!fileObserver.hasListeners())
                {
					fileObserver.stopWatching();
					iterator.remove();
				}
				return;
			}
		}
	}
	
	private boolean isParent(String parent, String child)
    {
		// The separator keeps sibling names apart: "/a" covers "/a" and "/a/b" but not "/ab".
		if(parent.equals(child))
			return true;
		
		return child.startsWith(parent + File.separator);
    }
}
