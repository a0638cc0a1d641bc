package no.ralvebex.paypoint;

final class PortHandlerFactory {

	private PortHandlerFactory() {
	}

	static PortHandler create() {
		return new PortHandler();
	}
}
