package no.ralvebex.paypoint;

public class UnknownTransactionCodeException extends Exception {

	public UnknownTransactionCodeException(String message) {
		super(message);
	}
}
