package no.ralvebex.paypoint;

/**
 * Type 1: port added, 2: port removed, 3: data available, 4: message sent.
 */
final class SerialEvent {

	private final int type;

	SerialEvent(int type) {
		this.type = type;
	}

	int getType() {
		return type;
	}
}
