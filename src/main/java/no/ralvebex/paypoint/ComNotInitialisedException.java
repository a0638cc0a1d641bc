package no.ralvebex.paypoint;

public class ComNotInitialisedException extends Exception {

	public ComNotInitialisedException(String message) {
		super(message);
	}
}
