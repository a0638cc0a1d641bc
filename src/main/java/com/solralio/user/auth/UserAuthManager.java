/*
 * Binds to an Android service found by an intent action and forwards authentication requests to it
 * over binder. Each public request wraps its remote call in an ExecuteTask, which owns a callback
 * binder that passes the service's UserAuthResult on to the caller's listener. execute() resolves
 * the service intent once, hands the task to ServiceConnectionExecutor and then binds. The
 * executor runs the task at once when a service proxy is held, or stores it until
 * onServiceConnected, chaining pending tasks so each one runs. A disconnect or binder death clears
 * the proxy and fails any pending task with error code 1.
 */
package com.solralio.user.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.Employee;
import com.solralio.user.auth.content.IUserAuthService;
import com.solralio.user.auth.content.IUserAuthServiceCallback;

import java.lang.ref.WeakReference;

/**
 * User authentication manager.
 */
public final class UserAuthManager implements IBinder.DeathRecipient {

    private static final String TAG = UserAuthManager.class.getSimpleName();

    private static final String ACTION_SERVICE = "com.solralio.user.auth.intent.action.SERVICE";

    private static final int DEFAULT_TIMEOUT_SECONDS = 20;

    private final ServiceConnectionExecutor mServiceConnection = new ServiceConnectionExecutor();
    /**
     * Holds the application context rather than the caller's context, so an activity is not kept
     * alive; each use calls get() on it.
     */
    private final WeakReference<Context> mContext;
    /**
     * Resolved lazily by execute() and reused afterwards; while no service answers the action it
     * stays null and is resolved again on the next request.
     */
    private Intent mServiceIntent;

    /**
     * Set and cleared by ServiceConnectionExecutor on connect, disconnect and binder death;
     * non-null means requests can be sent at once.
     */
    private IUserAuthService mUserAuthService;

    /**
     * Creates the manager.
     * @param context context used to resolve and bind the user auth service.
     */
    public UserAuthManager(@NonNull Context context) {
        mContext = new WeakReference<>(context.getApplicationContext());
    }

    @Override
    public void binderDied() {
        Log.e(TAG, "user auth service died");
        // Reuses the disconnect path, so the proxy is cleared and a pending task reports error
        // code 1, just as when the framework reports the disconnect.
        mServiceConnection.onServiceDisconnected(null);
    }

    /**
     *  Get service intent.
     *
     * @param context context used to resolve the user auth service.
     * @return intent targeting the resolved service, or {@code null} if no service is found.
     */
    private Intent getServiceIntent(Context context) {
        Intent tempServiceIntent = new Intent(ACTION_SERVICE);
        PackageManager pm = context.getPackageManager();
        // Flags 0 asks for no special matching; the match returned is turned into an explicit
        // component.
        ResolveInfo resInfo = pm.resolveService(tempServiceIntent, 0);
        if (resInfo != null) {
            ServiceInfo serviceInfo = resInfo.serviceInfo;
            // An explicit component built from the resolved package and class name lets
            // bindService target that one service directly.
            ComponentName component = new ComponentName(serviceInfo.packageName, serviceInfo.name);
            tempServiceIntent.setComponent(component);
            return tempServiceIntent;
        }
        Log.i(TAG, "User authentication is not supported");
        return null;
    }


    private void execute(@NonNull ExecuteTask task) {
        // Resolution is kept once it succeeds; a null result is retried on each call.
        if (this.mServiceIntent == null) {
            this.mServiceIntent = getServiceIntent(mContext.get());
        }

        if (this.mServiceIntent == null) {
            // Code 2 tells the listener that no service handles the action; nothing is bound.
            task.onError(2);
            return;
        }

        // The task is handed over before binding because onServiceConnected runs the stored task
        // once binding completes; if a proxy is already held, the task runs here immediately.
        this.mServiceConnection.executeAfterServiceConnected(task);
        // BIND_AUTO_CREATE starts the service if it is not running; the bind is requested on every
        // call, whether or not a connection already exists.
        boolean result = mContext.get().bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

        if (!result) {
            Log.e(TAG, "Failed to bind remote user auth server");
            // Code 1 reports the failed bind to the listener.
            task.onError(1);
        }
    }

    /**
     * Returns user auth support.
     *
     * @return {@code true} -  if user authentication supported, {@code false} - otherwise.
     */
    public boolean isSupported() {
        // Resolves again on every call instead of using the cached intent, so the answer follows
        // the services installed now.
        return getServiceIntent(mContext.get()) != null;
    }

    /**
     * Get user auth service status.
     *
     * @param listener is intended to get result.
     */
    public void getStatus(@NonNull final IUserAuthResultListener listener) {
        execute(new ExecuteTask(listener) {
            @Override
            public void remoteRun() throws RemoteException {
                // The task's own callback binder receives the result; DEFAULT_TIMEOUT_SECONDS is
                // passed as the timeout argument.
                mUserAuthService.getStatus(mCallback, "PSDK", DEFAULT_TIMEOUT_SECONDS);
            }
        });

    }

    /**
     *  Start employee management.
     *
     * @param listener is intended to get result.
     */
    public void startEmployeeManagement(@NonNull final IUserAuthResultListener listener) {
        execute(new ExecuteTask(listener) {
            @Override
            public void remoteRun() throws RemoteException {
                mUserAuthService.startEmployeeManagement(mCallback, "PSDK", DEFAULT_TIMEOUT_SECONDS);
            }
        });
    }

    /**
     *  Start employee management.
     * @param listener is intended to get result.
     * @see #startEmployeeManagement(IUserAuthResultListener)
     */
    @Deprecated
    @SuppressWarnings ("unused")
    public void startPasscodeManagement(@NonNull final IUserAuthResultListener listener) {
        // Kept as an alias that behaves exactly like startEmployeeManagement.
        startEmployeeManagement(listener);
    }

    /**
     *  Authorize employee
     * @param roles roles
     * @param listener listener
     * @param merchantId is ID of specific merchant with several merchants logged in. {@code null} is allowed.
     */
    public void authorizeRoles(@NonNull final Employee.Roles[] roles, @NonNull final IUserAuthResultListener listener,
                               @Nullable final String merchantId) {

        // An empty result, for example from an empty roles array, ends the request here with code
        // 1 before any binding happens.
        final String[] roleNames = UserAuthResult.getStringRoles(roles);
        if (roleNames.length == 0) {
            Log.e(TAG, "Roles are not specified");
            listener.onResult(new UserAuthResult(1));
            return;
        }
        execute(new ExecuteTask(listener) {
            @Override
            public void remoteRun() throws RemoteException {
                // merchantId is passed through as given, null included; the proxy writes it as a
                // parcel string.
                mUserAuthService.authorizeRoles(roleNames, mCallback, "PSDK", DEFAULT_TIMEOUT_SECONDS, merchantId);
            }
        });
    }

    /**
     *  Disconnect user auth server.
     */
    public void close() {
        Log.d(TAG, "close");

        // Only a connected service is aborted and unbound; when no proxy is held, close() does
        // nothing.
        if (mUserAuthService != null) {
            // Because a proxy is held, executeAfterServiceConnected runs this task immediately
            // instead of storing it.
            mServiceConnection.executeAfterServiceConnected(new ExecuteTask(null) {
                @Override
                void remoteRun() throws RemoteException {
                    // Each step has its own catch, so a failed abort does not stop the unlink and
                    // unbind.
                    try {
                        mUserAuthService.abortAuthorize(mCallback, "PSDK", DEFAULT_TIMEOUT_SECONDS);
                    } catch (Exception e) {
                        Log.e(TAG, "Close exception: " + e.getMessage());
                    }
                    try {
                        // Unlinking before unbinding keeps binderDied from firing for this binder
                        // once the manager has let go of it.
                        mUserAuthService.asBinder().unlinkToDeath(UserAuthManager.this, 0);
                        mContext.get().unbindService(mServiceConnection);
                    } catch (Exception e) {
                        Log.e(TAG, "Close exception: " + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * One request: the remote call in remoteRun(), plus the listener that receives either the
     * service's result or an error code.
     */
    private abstract class ExecuteTask {

        private final IUserAuthResultListener mUserAuthResultListener;

        /**
         * Each task gets its own callback binder, so results from the service reach only this
         * task's listener.
         */
        final IUserAuthServiceCallback.Stub mCallback;

        ExecuteTask(IUserAuthResultListener resultListener) {
            this.mUserAuthResultListener = resultListener;
            mCallback = new IUserAuthServiceCallback.Stub() {
                @Override
                public void onResult(UserAuthResult result) {
                    // Tasks created with a null listener, such as the close task and the chaining
                    // wrapper, receive results without passing them on.
                    if (mUserAuthResultListener != null) {
                        mUserAuthResultListener.onResult(result);
                    }
                }
            };
        }

        void onConnected() {
            try {
                remoteRun();
            } catch (RemoteException exception) {
                Log.w(TAG, "Unable to send request to User Auth Service. " + exception.getMessage());
                // A failed transaction becomes a UserAuthResult carrying code 1 for the listener.
                onError(1);
            }
        }

        void onDisconnected() {
            Log.w(TAG, "Disconnected from User Auth Service.");
            onError(1);
        }

        abstract void remoteRun() throws RemoteException;

        void onError(int errorCode) {
            if (mUserAuthResultListener != null) {
                mUserAuthResultListener.onResult(new UserAuthResult(errorCode));
            }
        }
    }

    /**
     * Holds the pending task; a request made before connecting is chained after the earlier ones,
     * so each of them gets a result.
     */
    private class ServiceConnectionExecutor implements ServiceConnection {

        /**
         * Holds the pending request, or a wrapper chaining several; null when nothing waits.
         */
        private ExecuteTask mExecuteTask;

        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            try {
                // Registers the manager so that binderDied runs if the service process dies; a
                // failure here is logged and the connection is still used.
                service.linkToDeath(UserAuthManager.this, 0);
            } catch (RemoteException e) {
                Log.d(TAG, "linkToDeath register error:" + e.getMessage());
            }

            UserAuthManager.this.mUserAuthService = IUserAuthService.Stub.asInterface(service);

            if (mExecuteTask != null) {
                // The stored task or chain runs once and is then dropped.
                mExecuteTask.onConnected();
                mExecuteTask = null;
            }
        }

        @Override
        public synchronized void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");

            // Clearing the proxy makes later requests wait for a new connection instead of calling
            // the old binder.
            mUserAuthService = null;

            if (mExecuteTask != null) {
                mExecuteTask.onDisconnected();
                mExecuteTask = null;
            }
        }

        synchronized void executeAfterServiceConnected(final ExecuteTask executeTask) {
            Log.d(TAG, "executeAfterServiceConnected");
            // When connected, the new task runs at once and the stored slot is reset to null.
            if (mUserAuthService != null) {
                mExecuteTask = null;
                executeTask.onConnected();
                return;
            }
            final ExecuteTask previousTask = this.mExecuteTask;
            // Example: task A is stored, then B arrives, giving wrapper(A, B); then C gives
            // wrapper(wrapper(A, B), C). On connect, A, B and C run in that order, and on
            // disconnect each reports code 1. The wrapper has a null listener and an empty
            // remoteRun because it only delegates.
            this.mExecuteTask = previousTask == null ? executeTask : new ExecuteTask(null) {
                @Override
                void onConnected() {
                    previousTask.onConnected();
                    executeTask.onConnected();
                }

                @Override
                void onDisconnected() {
                    previousTask.onDisconnected();
                    executeTask.onDisconnected();
                }

                @Override
                void remoteRun() {
                }
            };
        }
    }
}
