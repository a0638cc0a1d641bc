// Stand-in for the card terminal SDK il.co.modularity.spi (a vendor library that no registry serves):
// log levels.
package il.co.modularity.spi;

public enum SPILogLevel { SPILog_None, SPILog_Debug }
