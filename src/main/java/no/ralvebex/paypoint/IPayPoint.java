package no.ralvebex.paypoint;

/**
 * The ECR's view of a payment terminal: open the link, start transactions and administrations,
 * and receive the terminal's events through a PayPointListener.
 */
public interface IPayPoint {

	void open(String port, int baudRate, String appVersion, int protocolType) throws IllegalAppVersionException, ComAlreadyInitialisedException, ComNotInitialisedException, IllegalIpAddressException;

	boolean isOpen();

	void close() throws TerminalInBankModeException;

	void setPayPointListener(PayPointListener listener);

	void removePayPointListener();

	void setEcrLanguage(int language) throws ComNotInitialisedException, TerminalInBankModeException;

	void setCashierId(String cashierId) throws ComNotInitialisedException, TerminalInBankModeException;

	void startTestCom() throws TerminalInBankModeException, ComNotInitialisedException;

	void startTransaction(byte transactionType, int amount1, int amount2, byte modeCode) throws UnknownTransactionCodeException, TerminalInBankModeException, IllegalAmountException, ComNotInitialisedException, UnknownModeException;

	void startAdmin(int adminCode) throws TerminalInBankModeException, ComNotInitialisedException, TerminalInLocalModeException;

	void cancelRequest() throws TerminalInLocalModeException;

	boolean isInBankMode();
}
