package eu.quamera.baxi.protocols.dfs13;

import eu.quamera.baxi.log.NetsError;
import eu.quamera.baxi.threadIO.GuiCommand;
import eu.quamera.baxi.util.Conversions;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Class for parsing TLD Fields. This class can return the {@link enType} and if there's a TLD field and create a Response TLD Field
 */
public class TLDParser
{
	public static final byte US = 31;		// Unit separator
	public static final byte RS = 30;		// Record separator

	public static final int TLD_FIELD_MIN_LENGTH = 10;
	public static final int TLD_FIELD_MAX_LENGTH = 1000;
	public static final int MAX_LENGTH_TLD_DATA = 10000;

	public static byte[] TLD_TAG_TEST_INFO = new byte[] { '1', '0', '0', '0' };
	public static byte[] TLD_TAG_STATUS_INFO = new byte[] { '1', '0', '0', '1' };
	public static byte[] TLD_TAG_TERMINAL_ID = new byte[] { '1', '0', '0', '2' };
	public static byte[] TLD_TAG_SITE_ID = new byte[] { '1', '0', '0', '3' };
	public static byte[] TLD_TAG_TERMINAL_VERSION = new byte[] { '1', '0', '0', '4' };
	public static byte[] TLD_TAG_SWC_VERSION = new byte[] { '1', '0', '0', '5' };
	public static byte[] TLD_TAG_ITU_SERIAL_NO = new byte[] { '1', '0', '1', '0' };
	public static byte[] TLD_TAG_ENC_CARD_NO = new byte[] { '3', '0', '0', '7' };
	public static byte[] TLD_TAG_ENC_CARD_NO_AND_ISSUER = new byte[] { '3', '0', '0', '8' };
	public static byte[] TLD_TAG_REPORTS_DATA_HEADER = new byte[] { '4', '0', '0', '0' };
	public static byte[] TLD_TAG_RECONC_AMOUNTS = new byte[] { '4', '0', '0', '1' };
	public static byte[] TLD_TAG_X_REPORT_AMOUNTS = new byte[] { '4', '0', '0', '2' };
	public static byte[] TLD_TAG_Z_REPORT_AMOUNTS = new byte[] { '4', '0', '0', '3' };
	public static byte[] TLD_TAG_INFO_FIELD = new byte[] { '4', '0', '0', '4' };
	public static byte[] TLD_TAG_TOPUP_CODE_DATA = new byte[] { '4', '0', '0', '5' };
	public static byte[] TLD_TAG_TERMINAL_REBOOT = new byte[] { '1', '0', '1', '6' };
	public static byte[] TLD_TAG_DEF_AUTH_DATA = new byte[] { '4', '0', '0', '6' }; // used for DefaultAuth


	/**
	 * Method for creating a TLD Response Field based on a send data message. If it is a valid send data message with TLD info the method return
	 * true and the data field and the info/response tldType is returned in the array parameters
	 *
	 * @param sendDataMsg
	 * @param tldField - TLD formatted data field extracted from DFS13SendData buffer
	 * @param tldType TLD type (info/resp/status)
	 * @return true if a TLD field was created
	 */
	public static boolean createTldFieldFromReceivedSendData(DFS13SendDataMessage sendDataMsg, byte[][] tldField, String[] tldType)
	{
		boolean result = true;
		DFS13SendDataMessage.SendDataCode sendDataCode = null;
		byte[] dataField = null;

		tldType[0] = "INFO";
		tldField[0] = null;

		sendDataCode = sendDataMsg.getSendDataCode();
		dataField = sendDataMsg.getDataFieldInSendDataBuffer();

		if (dataField.length > 0)
		{
			switch (sendDataCode)
			{
				case REC_DATA_AMOUNTS:
					buildTLDField(TLD_TAG_RECONC_AMOUNTS, dataField, tldField);
					break;

				case REPORTS_DATA_HEADER:
					buildTLDField(TLD_TAG_REPORTS_DATA_HEADER, dataField, tldField);
					break;

				case X_REPORT_DATA_AMOUNTS:
					buildTLDField(TLD_TAG_X_REPORT_AMOUNTS, dataField, tldField);
					break;

				case Z_REPORT_DATA_AMOUNTS:
					buildTLDField(TLD_TAG_Z_REPORT_AMOUNTS, dataField, tldField);
					break;

				case TLD_RESPONSE_FROM_ITU_TO_ECR: // Already a TLD format message, forward as is
					tldType[0] = "RESP";
					tldField[0] = dataField;
					break;

				case TLD_TERM_STAT_FROM_ITU_TO_ECR:
					tldType[0] = "STATUS";
					tldField[0] = dataField;
					break;

				case TLD_TAG_DEF_AUTH_HEADER:
					tldType[0] = "INFO";
					buildTLDField(TLD_TAG_DEF_AUTH_DATA, dataField, tldField); // Place the field in extra wrapper
					break;

				case INFO_FIELD:
					tldType[0] = "INFO";
					buildTLDField(TLD_TAG_INFO_FIELD, dataField, tldField); // Place the field in extra wrapper
					break;

				case TOPUP_DATA_FROM_ITU_TO_ECR:
					tldType[0] = "INFO";
					buildTLDField(TLD_TAG_TOPUP_CODE_DATA, dataField, tldField); // Place the field in extra wrapper
					break;

				case ENCR_CARD_NUM:
					tldType[0] = "RESP";
					buildTLDField(TLD_TAG_ENC_CARD_NO, dataField, tldField);
					break;

				case ENCR_CARD_NUM_AND_ISSUER_ID:
					tldType[0] = "RESP";
					buildTLDField(TLD_TAG_ENC_CARD_NO_AND_ISSUER, dataField, tldField);
					break;

				default:
					result = false;
					break;
			}
		}
		else
		{
			result = false;
		}

		return result;
	}

	/**
	 * Returning the {@link enType} based on a string representation of the type
	 *
	 * @param tldType - "REQ", "RESP", "CMD", "STATUS" or "INFO"
	 * @return TLD Type enum
	 */
	public static enType getTldTypeFromString(String tldType)
	{
		enType type = enType.NOT_SET;

		if ("REQ".equals(tldType))
		{
			type = enType.REQUEST;
		}
		else if ("RESP".equals(tldType))
		{
			type = enType.RESPONSE;
		}
		else if ("CMD".equals(tldType))
		{
			type = enType.COMMAND;
		}
		else if ("STATUS".equals(tldType))
		{
			type = enType.STATUS;
		}
		else if ("INFO".equals(tldType))
		{
			type = enType.INFO;
		}
		return type;
	}

	/**
	 * Build the response TLD Field of an TLD Tag and data field (Used in preparing response for host)
	 *
	 * @param tldTag Four ASCII bytes tag
	 * @param dataField
	 * @param tldField Returns the TLD field
	 */
	static void buildTLDField(byte[] tldTag, byte[] dataField, byte[][] tldField)
	{
		tldField[0] = null;

		if (tldTag.length == 4)
		{
			String dataFieldLen = Integer.toString(dataField.length);
			String strLength = "0000";
			char[] chArrRet = strLength.toCharArray();

			for (int i = 0; i < dataFieldLen.length(); i++)
			{
				chArrRet[4 - dataFieldLen.length() + i] = dataFieldLen.toCharArray()[i];
			}

			byte[] dataFieldLengthArr = Conversions.charArr2ByteArr(chArrRet, 4);
			tldField[0] = new byte[tldTag.length + 1 + 4 + 1 + dataField.length + 1];
			int copied = 0;
			int len = tldTag.length;
			byte[] tldField_local = tldField[0];
			System.arraycopy(tldTag, 0, tldField_local, copied, len);
			copied += len;
			tldField[0][copied] = US;
			copied++;
			System.arraycopy(dataFieldLengthArr, 0, tldField[0], copied, 4);
			copied += 4;
			tldField[0][copied] = US;
			copied++;
			System.arraycopy(dataField, 0, tldField[0], copied, dataField.length);
			copied += dataField.length;
			tldField[0][copied] = RS;
		}
		else
		{
			NetsError.getInstance().fatal("TLDType unexp length");
		}
	}


	/**
	 * Compare it two byte arrays are equal
	 *
	 * @param bytearr1
	 * @param bytearr2
	 * @return
	 */
	private static boolean isEqualByteArrays(byte[] bytearr1, byte[] bytearr2)
	{
		boolean result = false;

		if (bytearr1.length == bytearr2.length)
		{
			result = true;
			for (int i = 0; i < bytearr1.length && result; i++)
			{
				if (bytearr1[i] != bytearr2[i])
				{
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Determines if this is a SendData request (msg code 1x) to get TLD info (00x Type field)
	 * Used in Bank Mode to determine if a send data request should be converted to a :92 or not.
	 *
	 * @param guiCmd GuiCmd object
	 * @return true if it is a correct format of a :92 request send data command
	 */
	public static boolean isBankModeSendDataTLDRequest(GuiCommand guiCmd)
	{
		boolean result = false;
		if (guiCmd.getData().length() > 10
				&& ("1920000000".equals(guiCmd.getData().substring(0, 10)) || "1<20000000".equals(guiCmd.getData().substring(0, 10)))
				&& (guiCmd.getData().charAt(10) == '2' || guiCmd.getData().charAt(10) == '3'))
		{
			result = true;
		}
		return result;
	}

	/**
	 * Build a GUI send data command based on the host sent :92 TLD Field
	 *
	 * @param tType
	 * @param tldField Must be a correct TLDField to given type or empty field if request
	 * @return GUI Send data command
	 */
	public static GuiCommand buildGuiCmdSendDataFromTLD(enType tType, byte[] tldField)
	{
		GuiCommand guiCmd = new GuiCommand(GuiCommand.enCommand.GUICMD_SENDDATA);

		if (tType == enType.REQUEST)
		{
			if (isEqualByteArrays(tldField, TLD_TAG_ENC_CARD_NO))
			{
				guiCmd.setData("0820000000");
			}
			else if (isEqualByteArrays(tldField, TLD_TAG_ENC_CARD_NO_AND_ISSUER))
			{
				guiCmd.setData("0:200000000");
			}
			else
			{
				String sRequest = "1920000000";
				String sRequestExt = new String(Conversions.byteArr2CharArr(tldField, tldField.length));
				String sFromHost = new String(sRequest + (new String(sRequestExt.getBytes(), Charset.forName("ISO-8859-1"))));
				guiCmd.setData(sFromHost);
			}
		}
		else if (tType == enType.COMMAND)
		{
			String sRequest = "1<20000000";
			String sRequestExt = new String(Conversions.byteArr2CharArr(tldField, tldField.length));
			String sFromHost = new String(sRequest + (new String(sRequestExt.getBytes(), Charset.forName("ISO-8859-1"))));
			guiCmd.setData(sFromHost);
		}
		else
		{
			guiCmd.setCmd(GuiCommand.enCommand.GUICMD_INVALID);
		}

		return guiCmd;
	}

	/**
	 * Validates a TLDType
	 *
	 * @param tType
	 * @param tldField
	 * @return
	 */
	public static boolean validateTldField(enType tType, byte[] tldField)

	{
		boolean validOk = true;
		// Check minimum length (TLDTag, US +/ len , US)
		if (tldField.length < 4 || (tldField.length < (4 + 1 + 4 + 1 + 1) && tldField.length != 4))
		{
			validOk = false;
		}
		// Check the TLD Tag format
		if (validOk)
		{
			for (int i = 0; i < 4; i++)
			{
				if (!isInRange(tldField[i], '0', '9'))
				{
					validOk = false;
				}
			}
		}

		// Check the full format or just tld tag (when sending info)
		if (validOk)
		{
			if (tldField.length == 4) // Sending TLDTag
			{
				if (tType == enType.REQUEST) // Only when sending requests we allow to send just tld tag
				{
				}
				else
				{
					validOk = false;
				}
			}
			else // Full data field
			{
				if (tldField[4] == US && tldField[9] == US)
				{

				}
				else
				{
					validOk = false;
				}
			}

		}

		// Check the data length format
		if (validOk)
		{
			if (tldField.length != 4) // Sending TLDTag Full data field
			{
				for (int i = 5; i < 9; i++)
				{
					if (!isInRange(tldField[i], '0', '9'))
					{
						validOk = false;
					}
				}
			}
		}

		// Check the data length value
		if (validOk)
		{

			if (tldField.length != 4) // Sending TLDTag Full data field
			{
				int dataFieldLength = tldField.length - (4 + 1 + 4 + 1 + 1); // Extract the dataFieldLength
				if (dataFieldLength < 0 || dataFieldLength > MAX_LENGTH_TLD_DATA)
				{
					validOk = false;
				}
			}
		}

		// Check RS terminator
		if (validOk)
		{
			if (tldField.length != 4) // Sending TLDTag Full data field
			{
				if (tldField[tldField.length - 1] != RS) // Check the last byte of field
				{
					validOk = false;
				}
			}
		}
		return validOk;
	}

	/**
	 * Extract the next TLD field
	 *
	 * @param tldField
	 * @param idx buffer index (updated during extraction if valid tldField)
	 * @param tldTag
	 * @param dataField
	 * @param dataFieldLength
	 * @return true if a valid tld field start exists in the data that is passed
	 */
	private static boolean getNextTLDTag(byte[] tldField, int[] idx, byte[] tldTag, byte[] dataField, int[] dataFieldLength)
	{
		boolean valid = false;

		dataFieldLength[0] = 0;
		if (idx[0] < tldField.length - 4)
		{
			if (tldField[idx[0] + 4] == US)
			{

				for (int i = 0; i < 4; i++)
				{
					tldTag[i] = tldField[idx[0] + i];
				}
				idx[0] = idx[0] + 4 + 1;
				valid = true;
			}
		}

		if (valid)
		{
			byte[] dataFieldLengthArr = new byte[10];
			if (tldField[idx[0] + 4] == US)
			{
				for (int i = 0; i < 4; i++)
				{
					dataFieldLengthArr[i] = tldField[idx[0] + i];
				}
				idx[0] = idx[0] + 4 + 1;

				try
				{
					String dataFieldLengthStr = new String(new String(Conversions.byteArr2CharArr(dataFieldLengthArr, 10)).getBytes(),
							Charset.forName("ISO-8859-1"));
					dataFieldLengthStr = dataFieldLengthStr.replaceAll("\\u0000", "");
					dataFieldLength[0] = Integer.parseInt(dataFieldLengthStr);
				}
				catch (RuntimeException e)
				{
					valid = false;
				}
			}
			else
			{
				valid = false;
			}
		}

		// Copy data field / Check RS terminator
		try
		{
			if (valid)
			{
				if (tldField[idx[0] + dataFieldLength[0]] == RS)
				{
					valid = true;
				}
				else
				{
					valid = false;
				}

				if (valid)
				{
					for (int i = 0; i < dataFieldLength[0]; i++)
					{
						dataField[i] = tldField[idx[0] + i];
					}
					idx[0] = idx[0] + dataFieldLength[0] + 1;
				}
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			valid = false;
		}

		return valid;
	}

	/**
	 * Extract the tag data from a TLDField
	 *
	 * @param tldTag
	 * @param tldField
	 * @return null if not found
	 */
	public static byte[] getTLDTag(byte[] tldTag, byte[] tldField)
	{
		boolean validOk = false;
		byte[] returnField = null;

		byte[] tagBuf = new byte[4];
		byte[] dataBuf = new byte[tldField.length];
		int[] dataFieldLength_tmp = { 0 };
		int[] idx_tmp = { 0 };

		while (getNextTLDTag(tldField, idx_tmp, tagBuf, dataBuf, dataFieldLength_tmp))
		{
			validOk = true;
			for (int i = 0; i < 4 && validOk; i++)
			{
				if (tldTag[i] != tagBuf[i])
				{
					validOk = false;
				}
			}

			if (validOk)
			{
				returnField = new byte[dataFieldLength_tmp[0]];
				System.arraycopy(dataBuf, 0, returnField, 0, dataFieldLength_tmp[0]);
				break;
			}
		}
		return returnField;
	}

	/**
	 * Sometimes data in the TLD is convenient to display in GUI using the ASCII 30/31 presentation
	 *
	 * @param rawTLD
	 * @return
	 */
	public static String getTLDReadable(byte[] rawTLD)
	{
		String readableTLD = new String(new String(Conversions.byteArr2CharArr(rawTLD, rawTLD.length)).getBytes(), Charset.forName("ISO-8859-1"));

		try
		{
			byte[] s30 = { RS };
			byte[] s31 = { US };
			String s30Str = new String(s30, "UTF-8");
			String s31Str = new String(s31, "UTF-8");

			readableTLD = readableTLD.replaceAll(s31Str, " ");
			readableTLD = readableTLD.replaceAll(s30Str, "\n");

		}
		catch (UnsupportedEncodingException e)
		{

		}

		return readableTLD;
	}

	/**
	 * Parses a send data message to extract the TLD field and TLD Info/Resp
	 *
	 * @param dfs13SendDataMsg
	 */
	public static TLDDataObject parseDFS13SendDataMessage(DFS13SendDataMessage dfs13SendDataMsg)
	{
		TLDDataObject tldObj = null;
		byte[][] tldField = new byte[1][];
		String[] tldType = new String[1];

		boolean ok = createTldFieldFromReceivedSendData(dfs13SendDataMsg, tldField, tldType);
		if (ok)
		{
			tldObj = new TLDDataObject(tldField[0], tldType[0]);
		}
		return tldObj;
	}

	/**
	 * Return true if the DFS 1.3 Send Data message with TLD info is a Terminal restart notification
	 *  
	 * @param dfs13SendDataMsg
	 * @return true if dfs 1.3 send data with tld data that contains a Terminal Reboot tag
	 */
	public static boolean isTerminalReboot(DFS13SendDataMessage dfs13SendDataMsg)
	{
		TLDDataObject tldD = TLDParser.parseDFS13SendDataMessage(dfs13SendDataMsg);
		byte[] tldP = null;

		boolean result = false;
		if (tldD != null)
		{
			tldP = TLDParser.getTLDTag(TLDParser.TLD_TAG_TERMINAL_REBOOT, tldD.getTldField());
			if (tldP != null)
			{
				result = true;
			}
		}

		return result;
	}	
	
	/**
	 * Return true/false if a TLD Tag is in a byte range
	 *
	 * @param tldTag
	 * @param low Lower range (inclusive)
	 * @param high Higher range (inclusive)
	 * @return true tldTag is in range
	 */
	private static boolean isInRange(byte tldTag, int low, int high)
	{
		boolean result = false;
		int tldTag_lcl = (tldTag & 0xFF);

		if (tldTag_lcl <= high && tldTag_lcl >= low)
		{
			result = true;
		}

		return result;
	}

	/**
	 * Mapping TLD types (not tag types) used in the pos host protocol
	 */
	public static enum enType
	{
		NOT_SET, REQUEST, RESPONSE, COMMAND, STATUS, INFO
	}

}
