// Stand-in for the PAX device SDK (NeptuneLite DAL, com.pax.dal; a vendor library that no registry serves):
// keys of the terminal information.
package com.pax.dal.entity;

public enum ETermInfoKey { MODEL, SN, AP_VER }
