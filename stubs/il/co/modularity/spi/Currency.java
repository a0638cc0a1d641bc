// Stand-in for the card terminal SDK il.co.modularity.spi (a vendor library that no registry serves):
// transaction currencies.
package il.co.modularity.spi;

public enum Currency { SHEKEL }
