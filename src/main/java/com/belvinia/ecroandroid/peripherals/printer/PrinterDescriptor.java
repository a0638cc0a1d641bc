package com.belvinia.ecroandroid.peripherals.printer;

/**
 * What an ESC printer reports about itself: its name and firmware version (-1 while unknown).
 */
public class PrinterDescriptor
{
	public String name = "-";
	public String firmwareVersion = "-";
	public int fwVersionMajor = -1;
	public int fwVersionMinor = 0;

	/**
	 * Takes a version reply such as "3.4" or "3.4.1"; other text leaves the version unknown.
	 */
	public void setFirmwareVersion(final String version)
	{
		firmwareVersion = version;
		final String[] parts = version.trim().split("[.]");
		try
		{
			fwVersionMajor = Integer.parseInt(parts[0]);
			fwVersionMinor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
		}
		catch (NumberFormatException e)
		{
			fwVersionMajor = -1;
			fwVersionMinor = 0;
		}
	}
}
