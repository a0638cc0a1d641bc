// Stand-in for the card terminal SDK il.co.modularity.spi (a vendor library that no registry serves):
// report kinds, X (running totals) and Z (totals, then closed).
package il.co.modularity.spi;

public enum ReportType { X, Z }
