/*
 * Wraps the base FTP client in a session that connects with retries, caches remote existence
 * checks and transfer checksums, and disconnects at the end. sessionBegin clears both caches
 * before connecting, so cached answers never outlive a session. The overridden file operations
 * consult the caches, delegate to the base class, then update the caches. One instance is shared
 * through getInstance and held only weakly.
 */
package com.belvinia.ecroandroid.Communications;

import android.util.Log;

import com.belvinia.androidlib.Communications.FtpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

public class FtpClientSession extends FtpClient  {
    private static final String TAG = "FtpClientSession";
    String mFtpIp = "127.0.0.1";
    int mFtpPort = 2121;
    String mFtpUserName = "";
    String mFtpPassword = "";

    boolean mSessionActive = false;
    /**
     * Once no caller references the instance it may be collected, and the next getInstance call
     * builds a fresh one with default settings and empty caches.
     */
    private static WeakReference<FtpClientSession> mInstance = new WeakReference<FtpClientSession>(null);
    public static synchronized Object getInstance()
    {
        FtpClientSession instance = mInstance.get();
        if (instance == null)
        {
            instance = new FtpClientSession();
            mInstance = new WeakReference<FtpClientSession>(instance);
        }
        return instance;
    }

    /**
     * Maps a remote path to its last known existence; true entries come from checks, creates and
     * uploads, false ones from checks and deletes.
     */
    HashMap<String, Boolean> mCacheFileExists = new HashMap<String, Boolean>();
    /**
     * Maps a remote path to the Adler32 checksum of the local copy last downloaded to or uploaded
     * from it in this session.
     */
    HashMap<String, Long> mCacheFileDownload = new HashMap<String, Long>();

    protected void setFtpIp(final String ftpIp)
    {
        mFtpIp = ftpIp;
    }
    protected void setFtpPort(final int ftpPort)
    {
        mFtpPort = ftpPort;
    }
    protected void setFtpUserName(final String ftpUserName)
    {
        mFtpUserName = ftpUserName;
    }
    protected void setFtpPassword(final String ftpPassword)
    {
        mFtpPassword = ftpPassword;
    }

    @Override
    protected String getFtpIp()
    {
        return mFtpIp;
    }
    @Override
    protected int getFtpPort()
    {
        return mFtpPort;
    }
    @Override
    protected String getFtpUserName()
    {
        return mFtpUserName;
    }
    @Override
    protected String getFtpPassword()
    {
        return mFtpPassword;
    }


    /**
     * Retries connect until it succeeds or the retry count is used up, sleeping reconnectRetryMs
     * between attempts. With 3 retries and three failures the count goes 2, 1, 0, the loop breaks
     * and the session stays inactive; success on the second attempt leaves 2 and marks it active.
     */
    synchronized boolean sessionBegin(final int connecetTimeoutMs, final int reconnectRetryMs, int reconnectRetry)
    {
        if ( ! mSessionActive)
        {
            clearSessionCache();
            Log.d(TAG,"sessionBegin ()");
            while (! connect(connecetTimeoutMs))
            {
                --reconnectRetry;
                try {
                    Thread.sleep(reconnectRetryMs);
                } catch (final InterruptedException e) {

                    // An interrupted sleep is logged and the retry loop continues.
                    e.printStackTrace();
                }
                if ( reconnectRetry <= 0)
                    break;
            }
            mSessionActive = (reconnectRetry != 0);
        }
        else
            Log.d(TAG,"sessionBegin () called during active session!");

        return mSessionActive;
    }

    synchronized boolean sessionEnd()
    {
        boolean disconnected = false;
        if ( mSessionActive)
        {
            // The active flag is cleared even when disconnect reports failure.
            disconnected = disconnect();
            mSessionActive = false;
        }
        Log.d(TAG,"sessionEnd ()");
        return disconnected;
    }


    synchronized  boolean sessionActive()
    {
        return mSessionActive;
    }


    private void clearSessionCache()
    {
        mCacheFileExists.clear();
        mCacheFileDownload.clear();
    }

    @Override
    public boolean createPathIfNescessary(final String folderPath)
    {
        // Only successful creations are cached, so a failed create is attempted again on the next
        // call.
        if ( mCacheFileExists.containsKey(folderPath))
            return mCacheFileExists.get(folderPath);
        final boolean created = super.createPathIfNescessary(folderPath);
        if (created)
            mCacheFileExists.put(folderPath, true);
        return created;
    }

    public  boolean  fileExists(final boolean ignoreCache, final String filePath)
    {
        // With ignoreCache set, the cache is neither read nor updated, so the answer always comes
        // from the server.
        if (ignoreCache != true)
        {
            if (mCacheFileExists.containsKey(filePath))
                return mCacheFileExists.get(filePath);
        }
        Log.d(TAG,"fileExists () ... started");
        final boolean exists = super.fileExists(filePath);
        Log.d(TAG,"fileExists () ... finished");
        if (ignoreCache != true)
            mCacheFileExists.put(filePath, exists);
        return exists;
    }

    @Override
    public boolean fileDelete(final String filePath)
    {
        // A path already known to be absent counts as deleted without contacting the server.
        if ( mCacheFileExists.containsKey(filePath))
            if ( ! mCacheFileExists.get(filePath))
                return true;
        final boolean deleted = super.fileDelete(filePath);
        // On failure the entry is dropped rather than guessed, so the next check asks the server;
        // the checksum entry is removed either way.
        if (deleted)
            mCacheFileExists.put(filePath, false);
        else
            mCacheFileExists.remove(filePath);
        mCacheFileDownload.remove(filePath);
        return deleted;
    }


    @Override
    public boolean fileDownload(final String filePathFtp, final String filePathLocal)
    {
        // A repeat download is skipped only if this session already fetched the path and the local
        // file still exists; the local file's contents are not rechecked.
        if ( mCacheFileDownload.containsKey(filePathFtp))
        {
            final File fileLocal = new File(filePathLocal);
            if (fileLocal.exists())
                return true;
        }
        Log.d(TAG,"fileDownload () ... started");
        final boolean downloaded = super.fileDownload(filePathFtp, filePathLocal);
        Log.d(TAG,"fileDownload () ... finished");
        if (downloaded)
            mCacheFileDownload.put(filePathFtp, getChecksum(filePathLocal));

        return downloaded;
    }

    @Override
    public boolean fileUpload(final String filePathLocal, final String filePathFtpDest)
    {
        final long checksum = getChecksum(filePathLocal);
        // Skips the transfer when this session last downloaded or uploaded identical content for
        // the destination, such as a file downloaded and uploaded back unchanged.
        if ( mCacheFileDownload.containsKey(filePathFtpDest))
            if ( mCacheFileDownload.get(filePathFtpDest) == checksum)
            {
                Log.d(TAG,"fileUpload (); During session this file already has been downloaded or uploaded: " + filePathFtpDest + ". Skipping upload.");
                return true;
            }

        final boolean uploaded = super.fileUpload(filePathLocal, filePathFtpDest);
        if (uploaded)
        {
            mCacheFileExists.put(filePathFtpDest, true);
            mCacheFileDownload.put(filePathFtpDest, checksum);
        }
        else
        {
            // A failed upload leaves the remote state unknown, so both cache entries are dropped.
            mCacheFileExists.remove(filePathFtpDest);
            mCacheFileDownload.remove(filePathFtpDest);
        }
        return uploaded;
    }

    /**
     * Reads the whole file through an Adler32 CheckedInputStream in 1 KB chunks and returns 0 when
     * the file cannot be opened or read.
     */
    private long getChecksum(final String localFile)
    {
        File file = null;
        FileInputStream inStream = null;
        long checksum = 0;

        try {
            file = new File(localFile);
            inStream = new FileInputStream(file);
            final Adler32 cs = new Adler32();
            CheckedInputStream check = new
                    CheckedInputStream(inStream, cs);
            final byte[] buf = new byte[1024];
            while( check.read(buf) >= 0) {}
            checksum = check.getChecksum().getValue();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        }catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return checksum;
    }

}
