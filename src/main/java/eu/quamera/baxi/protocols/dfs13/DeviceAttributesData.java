/*
 * Holds the device attribute settings as public fields, plus a version string that setBaxiVersion
 * reduces from a dotted form to at most four non-dot characters.
 */
package eu.quamera.baxi.protocols.dfs13;

/**
 * Represent the BBS DeviceAttributes data
 */
public class DeviceAttributesData
{

	private String _BaxiVersion = null;
	public int AlwaysUseTotalAmountInExtendedLM;
	public int AutoGetCustomerInfo;
	public String BBSData;
	public int CutterSupport;
	public int DisplayWidth;
	public String ECRData;
	public int IndicateEotTransaction;
	public int mPosReceipt;
	public int PinByPass;
	public int PreventLoyaltyFromPurchase;
	public int PrinterWidth;
	public int TerminalReady;
	public int UseDisplayTextID;
	public int UseExtendedLocalMode;
	public int UseSplitDisplayText;


	public String getBaxiVersion()
	{
		return _BaxiVersion;
	}

	public void setBaxiVersion(String version)
	{
		if (!version.contains("."))
			_BaxiVersion = version;
		else
		{
			// Keep the first four characters that are not dots
			char[] versionfile = new char[4];
			int i = 0;
			int count = 0;
			while (i < version.length())
			{
				if (version.charAt(i) != 46 && count < 4)
				{
					versionfile[count] = version.charAt(i);
					count = count + 1;
				}

				i = i + 1;
			}

			String fileVersion = new String(versionfile);
			_BaxiVersion = fileVersion;
		}
	}
}
