// Stand-in for the card terminal SDK il.co.modularity.spi (a vendor library that no registry serves):
// where the terminal is (an IP address, or a serial port) and who the register is.
package il.co.modularity.spi;

public class Config {
    String terminalAddress;
    int terminalNumber;
    String comPort;
    String processorAddress;
    String ecrIdentifier = "";

    /** No terminal address: the service can't reach a terminal. */
    public Config() {
    }

    public Config(String terminalAddress, int terminalNumber) {
        this.terminalAddress = terminalAddress;
        this.terminalNumber = terminalNumber;
    }

    public Config(String comPort) {
        this.comPort = comPort;
    }

    public void SetProcessorIPAddress(String address) {
        processorAddress = address;
    }

    public void SetECRIdentifier(String identifier) {
        ecrIdentifier = identifier;
    }
}
