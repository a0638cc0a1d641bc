package net.posprinter;

import java.util.List;

import net.posprinter.posprinterface.IDataCallback;
import net.posprinter.posprinterface.IStatusCallback;

/**
 * Define functions to connect and close connection and send,
 * read data to/from POS printer.
 * */

public interface IDeviceConnection {

    /** Connect to the device.
     * @param add the address of the device.
     * @param listener called when connecting succeeds or fails.
     * */
    void connect(String add, IPOSListener listener);

    /**send data to POS printer
     * @param data is the array to be written.
     * */
    void sendData(byte[] data);

    /**send list bytes to POS printer
     * @param data is the list of arrays to be written.
     * */
    void sendData(List<byte[]> data);

    /**  send data to POS printer.
     * @param data is the array to be written.
     * */
    int sendSync(byte[] data);
    /**
     * read data from buffer and send the data to the IDataCallback notify.
     * @param callback is IDataCallback which will be notified when there is any data from POS printer.
     * */

    void readData(IDataCallback callback);

    /**
     * read data within the timeout parameter from buffer
     * and send the data to the IDataCallback notify.
     * @param timeout timeout in milliseconds.
     * @param callback is IDataCallback which will be notified when there is any data from POS printer.
     * */
    void readData(int timeout, IDataCallback callback);

    /**
     * read data within the timeout parameter.
     * @param timeout timeout in milliseconds.
     * */
    byte[] readSync(int timeout);

    /**
     * send data and report the resulting status code to the IStatusCallback.
     * @param data array of bytes to send.
     * @param callback is IStatusCallback which will be notified of status codes.
     * */
    void isConnect(byte[] data, IStatusCallback callback);

    /**Function deprecated.*/
    @Deprecated
    boolean isConnect();


    /**
     * close the connection
     * */
    void close();

}
