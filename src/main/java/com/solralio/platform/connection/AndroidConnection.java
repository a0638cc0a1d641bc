package com.solralio.platform.connection;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.payment_sdk.ConnectionStatus;
import com.solralio.platform.LogLevel;
import com.solralio.platform.logger.Logger;

import java.util.EnumSet;

/**
 * {@code AndroidConnection} is the base abstract class to represent an Android connection supporting multiple
 * connectivity types.
 */
public abstract class AndroidConnection<T> {

    /**
     * {@code Callback} interface submitted in connection discovery calls and used for discovered
     * devices and connection state changes.
     */
    public interface Callback<T> {

        /**
         * Notifies the discovery of a device.
         *
         * @param device A device representation.
         */
        void deviceFound(@NonNull T device);

        /**
         * Notifies the lost of a device.
         *
         * @param device A device representation.
         */
        void deviceLost(@NonNull T device);

        /**
         * Called to notify a connection change.
         *
         * @param set Set of connection <b>changes</b>.
         * @param device A device representation.
         */
        void connectionChanged(@NonNull EnumSet<ConnectionStatus> set, @Nullable T device);
    }

    /**
     * Stays null until discover() runs, so the notify methods drop any event raised before
     * discovery starts.
     */
    private Callback<T> mCallback;
    private int mStatus;
    private T mDevice;
    /**
     * Zero when the default constructor is used. setStatus() and setError() then only log a
     * warning instead of calling native code.
     */
    private long mCppPointer;

    protected native void nativeSetStatus(int status, long nativePointer);
    protected native void nativeSetError(int errorCode, long nativePointer);

    /**
     * {@code AndroidConnection} default constructor.
     */
    public AndroidConnection() {

    }

    /**
     * {@code AndroidConnection} constructor.
     *
     * @param cppPointer a cpp pointer used to make cpp notification calls.
     */
    public AndroidConnection(long cppPointer) {

        mCppPointer = cppPointer;
    }

    /**
     * Gets a copy of the cpp pointer passed in this object constructor.
     *
     * @return Cpp pointer.
     */
    protected long getCppPointer() {

        return mCppPointer;
    }

    /**
     * Starts discovery of devices and connection detection.
     * <p>Subclasses report results through {@link #notifyDeviceFound}, {@link #notifyDeviceLost}
     * and {@link #notifyConnectionChanged}.
     *
     * @param context application context.
     * @param cb callback used in discovery and state-changes notifications.
     */
    @CallSuper
    public void discover(@NonNull Context context, @NonNull Callback<T> cb) {

        // Subclasses must call this through super (see @CallSuper). Otherwise no callback is
        // stored and every notification is dropped.
        mCallback = cb;
    }

    /**
     * Gets the current connection status.
     *
     * @return current status.
     */
    protected int getStatus() {

        return mStatus;
    }

    /**
     * Gets the connection callback.
     *
     * @return callback.
     */
    protected Callback<T> getCallback() {

        return mCallback;
    }

    /**
     * Returns device representation.
     *
     * @return current device.
     */
    protected T getDevice() {
        return mDevice;
    }

    /**
     * Sets current device representation.
     *
     * @param device Current device representation.
     */
    protected void setDevice(T device) {
        mDevice = device;
    }

    /**
     * Notifies that the connection status might have changed.
     * @param status new status.
     */
    protected void setStatus(int status) {

        // Only an actual change is stored and forwarded. mStatus starts at 0, so setStatus(0) on a
        // fresh object does nothing.
        if (mStatus != status) {
            Logger.log(LogLevel.LOG_TRACE, "status changed to: " + status);
            mStatus = status;
            // The new status is kept even without a native pointer; only the native notification
            // is skipped.
            if (mCppPointer != 0)
                nativeSetStatus(mStatus, mCppPointer);
            else
                Logger.log(LogLevel.LOG_WARN, "Android Connection missing native pointer value");
        }
    }

    /**
     * Notifies the last error.
     *
     * @param error last error code, use {@code CE_SUCCESS} to represent no errors detected.
     */
    protected void setError(ConnectionError error) {
        // The error goes out as its enum ordinal, so reordering ConnectionError constants changes
        // the codes native code receives. Unlike status, every call is forwarded, repeats
        // included.
        if (mCppPointer != 0)
            nativeSetError(error.ordinal(), mCppPointer);
        else
            Logger.log(LogLevel.LOG_WARN, "Android Connection missing native pointer value");
    }

    /**
     * Notifies the discovery of a device.
     *
     * @param device A device representation.
     */
    protected void notifyDeviceFound(@NonNull T device) {

        if (mCallback != null)
            mCallback.deviceFound(device);
    }

    /**
     * Notifies the lost of a device.
     *
     * @param device A device representation.
     */
    protected void notifyDeviceLost(@NonNull T device) {

        if (mCallback != null)
            mCallback.deviceLost(device);
    }

    /**
     * Notifies a connection status change.
     *
     * @param set Set of <b>status changes</b>.
     * @param device A device representation.
     */
    protected void notifyConnectionChanged(@NonNull EnumSet<ConnectionStatus> set, @NonNull T device) {

        // The device is required here, although the callback's signature allows null.
        if (mCallback != null)
            mCallback.connectionChanged(set, device);
    }

    /**
     * Checks if the connection object is currently active.
     */
    public abstract boolean isActive(@NonNull Context context);

    /**
     * Selects the device to be used in subsequent command and response calls.
     *
     * @param device A device representation.
     */
    public abstract void selectDevice(@NonNull T device);

    /**
     * Issued to cancel the discovery.
     */
    public abstract void cancelDiscovery();
}
