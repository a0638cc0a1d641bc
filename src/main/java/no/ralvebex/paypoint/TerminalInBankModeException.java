package no.ralvebex.paypoint;

public class TerminalInBankModeException extends Exception {

	public TerminalInBankModeException(String message) {
		super(message);
	}
}
