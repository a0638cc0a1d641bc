// Stand-in for the card terminal SDK il.co.modularity.spi (a vendor library that no registry serves):
// state of a terminal service.
package il.co.modularity.spi;

public enum SPIStatus { SPI_NOT_ESTABLISHED, SPI_ESTABLISHED }
