// Stand-in for the card terminal SDK il.co.modularity.spi (a vendor library that no registry serves):
// the SDK instance that holds the terminal services and closes them on Destroy.
package il.co.modularity.spi;

import java.util.ArrayList;
import java.util.List;

public class SPI {
    private final List<Service> services = new ArrayList<>();
    private String packageName;
    private SPILogLevel logLevel = SPILogLevel.SPILog_None;
    private boolean started;

    public void SetAndroidPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void SetLogLevel(SPILogLevel level) {
        logLevel = level;
    }

    public void Start() {
        started = true;
    }

    public Service AddService(String name, ServiceID id, Config config) {
        if (!started) {
            throw new IllegalStateException("SPI not started");
        }
        Service service = new Service(name, id, config, packageName, logLevel);
        services.add(service);
        return service;
    }

    public void Destroy() {
        for (Service service : services) {
            service.close();
        }
        services.clear();
        started = false;
    }
}
