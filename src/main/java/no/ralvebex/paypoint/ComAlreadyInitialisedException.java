package no.ralvebex.paypoint;

public class ComAlreadyInitialisedException extends Exception {

	public ComAlreadyInitialisedException() {
		super("Com already initialised");
	}
}
