package no.ralvebex.paypoint;

public final class PayPointFactory {

	private PayPointFactory() {
	}

	public static IPayPoint createPayPoint(ILogger logger) {
		return new PayPoint(logger);
	}
}
