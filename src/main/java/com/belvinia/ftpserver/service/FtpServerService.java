package com.belvinia.ftpserver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.belvinia.ftpserver.data.FtpUser;
import com.belvinia.ftpserver.server.FtpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bound service that runs one FTP server per port of the users added to it.
 */
public class FtpServerService extends Service {

    private static final String TAG = "FtpServerService";

    private final IBinder mBinder = new FtpServiceBinder();
    private final List<FtpUser> mUsers = new ArrayList<>();
    private final Map<Integer, FtpServer> mServers = new HashMap<>();

    public class FtpServiceBinder extends Binder {
        public FtpServerService getInterface() {
            return FtpServerService.this;
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return mBinder;
    }

    /**
     * A null user is ignored.
     */
    public synchronized void addUser(final FtpUser user) {
        if (user != null) {
            mUsers.add(user);
        }
    }

    public synchronized void startServer() {
        for (final FtpUser user : mUsers) {
            FtpServer server = mServers.get(user.getPort());
            if (server == null) {
                server = new FtpServer(user.getPort());
                try {
                    server.start();
                } catch (final IOException e) {
                    Log.e(TAG, "Cannot listen on port " + user.getPort(), e);
                    continue;
                }
                mServers.put(user.getPort(), server);
            }
            server.addUser(user);
        }
    }

    public synchronized void stopServer() {
        for (final FtpServer server : mServers.values()) {
            server.stop();
        }
        mServers.clear();
    }

    public synchronized boolean isRunning() {
        return !mServers.isEmpty();
    }

    @Override
    public void onDestroy() {
        stopServer();
        super.onDestroy();
    }
}
