package no.ralvebex.paypoint;

public class IllegalCardDataException extends Exception {

	public IllegalCardDataException(String message) {
		super(message);
	}
}
