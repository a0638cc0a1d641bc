package no.ralvebex.paypoint;

public class IllegalEncryptedDataException extends Exception {

	public IllegalEncryptedDataException(String message) {
		super(message);
	}
}
