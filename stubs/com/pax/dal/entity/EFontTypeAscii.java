// Stand-in for the PAX device SDK (NeptuneLite DAL, com.pax.dal; a vendor library that no registry serves):
// ASCII font sizes (width x height in dots).
package com.pax.dal.entity;

public enum EFontTypeAscii { FONT_8_16, FONT_16_24, FONT_12_24, FONT_8_32, FONT_16_48, FONT_12_48, FONT_16_16, FONT_32_24, FONT_24_24, FONT_32_48 }
