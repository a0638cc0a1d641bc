package no.ralvebex.paypoint;

public class TerminalInLocalModeException extends Exception {

	public TerminalInLocalModeException(String message) {
		super(message);
	}
}
