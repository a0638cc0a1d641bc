package no.ralvebex.paypoint;

public class IllegalAmountException extends Exception {

	public IllegalAmountException(String message) {
		super(message);
	}
}
