// Stand-in for the PAX device SDK (NeptuneLite DAL, com.pax.dal; a vendor library that no registry serves):
// the barcode scanner.
package com.pax.dal;

public interface IScanner {
    interface IScanListener {
        void onRead(String result);

        void onFinish();

        void onCancel();
    }

    boolean open();

    void setTimeOut(int timeoutMillis);

    void setContinuousTimes(int times);

    void setContinuousInterval(int intervalMillis);

    void start(IScanListener listener);

    void close();
}
