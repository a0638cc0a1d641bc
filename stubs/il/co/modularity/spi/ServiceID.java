// Stand-in for the card terminal SDK il.co.modularity.spi (a vendor library that no registry serves):
// the terminal services.
package il.co.modularity.spi;

public enum ServiceID { ASHRAIT }
