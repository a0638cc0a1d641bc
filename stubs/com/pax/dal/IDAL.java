// Stand-in for the PAX device SDK (NeptuneLite DAL, com.pax.dal; a vendor library that no registry serves):
// the device access handle.
package com.pax.dal;

public interface IDAL {
    IPrinter getPrinter();

    ISys getSys();
}
