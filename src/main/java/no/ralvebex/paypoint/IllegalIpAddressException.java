package no.ralvebex.paypoint;

public class IllegalIpAddressException extends Exception {

	public IllegalIpAddressException(String message) {
		super(message);
	}
}
