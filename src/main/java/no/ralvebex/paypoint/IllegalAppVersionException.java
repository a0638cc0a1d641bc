package no.ralvebex.paypoint;

public class IllegalAppVersionException extends Exception {

	public IllegalAppVersionException(String message) {
		super(message);
	}
}
