// Stand-in for the PAX device SDK (NeptuneLite DAL, com.pax.dal; a vendor library that no registry serves):
// extended code (non-ASCII) font sizes.
package com.pax.dal.entity;

public enum EFontTypeExtCode { FONT_16_16, FONT_48_24, FONT_24_48, FONT_48_48, FONT_24_24, FONT_16_32, FONT_32_16, FONT_32_32, FONT_16_48, FONT_48_16 }
