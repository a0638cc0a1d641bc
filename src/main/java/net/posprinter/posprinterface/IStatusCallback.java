package net.posprinter.posprinterface;

public interface IStatusCallback {
    void receive(int status);
}
