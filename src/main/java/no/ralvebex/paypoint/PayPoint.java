package no.ralvebex.paypoint;

import java.nio.charset.Charset;

/**
 * IPayPoint over the com protocol: each call goes to TerminalComProtocol, and what the protocol
 * reports comes back to the listener as status and result events.
 */
final class PayPoint implements IPayPoint {

	private static final String PAYPOINT_ID = "000000";

	private final TerminalComProtocol comProtocol;
	private PayPointListener listener;
	private boolean open;

	PayPoint(ILogger logger) {
		comProtocol = new TerminalComProtocol(this);
		comProtocol.setLogger(logger);
		comProtocol.setListener(new HostCommunicator(comProtocol));
	}

	/**
	 * The id the version message gives for this ECR side.
	 */
	static String getPayPointId() {
		return PAYPOINT_ID;
	}

	@Override
	public void open(String port, int baudRate, String appVersion, int protocolType) throws IllegalAppVersionException, ComAlreadyInitialisedException, ComNotInitialisedException, IllegalIpAddressException {
		comProtocol.init(port, baudRate, appVersion, protocolType);
		open = true;
	}

	@Override
	public boolean isOpen() {
		return open;
	}

	@Override
	public void close() throws TerminalInBankModeException {
		comProtocol.close();
		open = false;
	}

	@Override
	public void setPayPointListener(PayPointListener listener) {
		this.listener = listener;
	}

	@Override
	public void removePayPointListener() {
		listener = null;
	}

	@Override
	public void setEcrLanguage(int language) throws ComNotInitialisedException, TerminalInBankModeException {
		comProtocol.setLanguage(language);
	}

	@Override
	public void setCashierId(String cashierId) throws ComNotInitialisedException, TerminalInBankModeException {
		comProtocol.setCashierId(cashierId);
	}

	@Override
	public void startTestCom() throws TerminalInBankModeException, ComNotInitialisedException {
		comProtocol.startTestCom();
	}

	@Override
	public void startTransaction(byte transactionType, int amount1, int amount2, byte modeCode) throws UnknownTransactionCodeException, TerminalInBankModeException, IllegalAmountException, ComNotInitialisedException, UnknownModeException {
		comProtocol.startTransaction(false, transactionType, amount1, amount2, modeCode, 0, 0);
	}

	@Override
	public void startAdmin(int adminCode) throws TerminalInBankModeException, ComNotInitialisedException, TerminalInLocalModeException {
		comProtocol.startAdministration(adminCode);
	}

	@Override
	public void cancelRequest() throws TerminalInLocalModeException {
		comProtocol.requestCancel();
	}

	@Override
	public boolean isInBankMode() {
		return comProtocol.isBankMode();
	}

	/**
	 * Text for the ECR's display from the terminal.
	 */
	void showText(int type, String text) {
		PayPointListener l = listener;
		if (l != null) {
			l.getPayPointEvent(new PayPointStatusEvent(type, text));
		}
	}

	/**
	 * The terminal is back in local mode: hands the result, accumulator, print text and local
	 * mode data to the listener. The receipt parts and charset are not part of the result.
	 */
	void returnToLocal(byte result, byte accumulator, String printText, String localModeData, boolean returnToLocal,
			String receiptHeader, String receiptBody, String secondaryText, String receiptFooter, Charset charset) {
		PayPointListener l = listener;
		if (l != null) {
			l.getPayPointEvent(new PayPointResultEvent(result, accumulator, printText, null, localModeData));
		}
	}
}
