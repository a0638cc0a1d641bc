package no.ralvebex.paypoint;

public class UnknownModeException extends Exception {

	public UnknownModeException(String message) {
		super(message);
	}
}
