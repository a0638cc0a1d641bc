// Stand-in for the card terminal SDK il.co.modularity.spi (a vendor library that no registry serves):
// the linkage of an instalment plan.
package il.co.modularity.spi;

public enum PaymentLinked { ToNone }
