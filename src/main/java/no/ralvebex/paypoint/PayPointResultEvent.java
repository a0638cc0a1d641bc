package no.ralvebex.paypoint;

/**
 * The end of a transaction or administration: the terminal's return to local mode with its
 * result, accumulator, print text and local mode data. The local mode data holds fields
 * separated by ';'; field 0 starts with the result and accumulator characters, followed by the
 * issuer id.
 */
public class PayPointResultEvent extends PayPointEvent {

	private final byte result;
	private final byte accumulator;
	private final String normalPrint;
	private final String signaturePrint;
	private final String localModeData;

	PayPointResultEvent(byte result, byte accumulator, String normalPrint, String signaturePrint, String localModeData) {
		super(RESULT_EVENT);
		this.result = result;
		this.accumulator = accumulator;
		this.normalPrint = normalPrint;
		this.signaturePrint = signaturePrint;
		this.localModeData = localModeData;
	}

	public byte getResult() {
		return result;
	}

	public byte getAccumulator() {
		return accumulator;
	}

	public String getNormalPrint() {
		return normalPrint;
	}

	/**
	 * The copy for the cardholder's signature, or null when the receipt needs none.
	 */
	public String getSignaturePrint() {
		return signaturePrint;
	}

	public String getLocalModeData() {
		return localModeData;
	}

	/**
	 * Field by its position in the local mode data, or "" when it has fewer fields.
	 */
	public String getLocalModeFieldById(int id) {
		String[] fields = localModeData.split(";", -1);
		return (id >= 0 && id < fields.length) ? fields[id] : "";
	}

	/**
	 * The issuer id after the result and accumulator characters of field 0, or -1 when it is
	 * missing or not a number.
	 */
	public int getIssuerId() {
		String field = getLocalModeFieldById(0);
		try {
			return Integer.parseInt(field.substring(2).trim());
		} catch (Exception e) {
			return -1;
		}
	}
}
