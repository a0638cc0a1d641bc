/*
 * Provides in-process folder locks keyed by the exact path string, using one shared list as the
 * lock table and as the monitor.
 */
package com.belvinia.androidlib.File;

import android.util.Log;

import java.util.ArrayList;

public class SharedFolderAccessor
{
	private static final int LOCK_TIMEOUT_MS = 60 * 1000;

	private static ArrayList<String> mLockedFolderList = new ArrayList<>();
	
	public static void lockFolder(String path)
	{
		long start = System.currentTimeMillis();
		
		// Retries without sleeping until the path is free or 60 seconds have passed.
		do
		{
			synchronized (mLockedFolderList)
			{
				if(!mLockedFolderList.contains(path))
				{
					mLockedFolderList.add(path);
					return;
				}
			}

			Log.d("SharedFolderAccessor", "Waiting '" + path + "' to be unlocked by other thread.");
		}
		while((System.currentTimeMillis() - start) < LOCK_TIMEOUT_MS);

		// по таймауту снимаем чужую блокировку
		Log.d("SharedFolderAccessor", "Unlocking '" + path + "' after waiting" + LOCK_TIMEOUT_MS / 1000 + " sec.");
		// After the timeout the lock is taken over even though another thread still holds it.
		synchronized (mLockedFolderList)
		{
			unlockFolder(path);
			mLockedFolderList.add(path);
		}
	}
	
	public static void unlockFolder(String path)
	{
		synchronized (mLockedFolderList)
		{
			mLockedFolderList.remove(path);
		}
	}
}
