package net.posprinter.posprinterface;

public interface IDataCallback {
    void receive(byte[] data);
}
