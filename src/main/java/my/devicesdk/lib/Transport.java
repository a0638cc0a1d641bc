package my.devicesdk.lib;

/**
 * Common contract for byte transports. open and isReady return 0 on success and a negative code
 * otherwise; read returns the number of bytes received.
 */
public interface  Transport {
    /**
     * Transport 写接口
     */
    public abstract int write(byte[] buffer);

    /**
     * Transport 读接口
     */
    public abstract int read(byte[] bytes, int numBytes, int timeoutms);

    /**
     * Transport 关闭接口
     */
    public abstract void close();

    /**
     * Transport 可选配置
     */
    public abstract void configure(int option, String value);

    /**
     * Transport 可用端口列表
     */
    public abstract String[] listPorts(boolean getAllPorts);

    /**
     * Transport 检测是否就绪
     */
    public abstract int isReady();

    /**
     * Transport 清理缓冲区
     */
    public abstract int skipAvailable();

    /**
     * Transport 打开操作
     */
    public abstract int open();

    /**
     * Transport 获取当前Bluetooth连接是否为低功耗蓝牙
     */
    public abstract boolean isLowEnergy();
}
