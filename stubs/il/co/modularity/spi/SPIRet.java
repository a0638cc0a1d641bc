// Stand-in for the card terminal SDK il.co.modularity.spi (a vendor library that no registry serves):
// return codes of the SDK calls.
package il.co.modularity.spi;

public enum SPIRet { SPI_SUCCESS, SPI_FAIL, SPI_TIME_OUT, SPI_INVALID, SPI_NO_INIT, SPI_NOT_SUPPORTED, SPI_CONNECTION_ERR, SPI_ABORTED }
