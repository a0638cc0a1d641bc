package no.ralvebex.paypoint;

public class IllegalInputFormatException extends Exception {

	public IllegalInputFormatException(String message) {
		super(message);
	}
}
