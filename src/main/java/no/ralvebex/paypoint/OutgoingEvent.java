package no.ralvebex.paypoint;

import java.util.EventObject;

/**
 * An event for the com thread's queue: its type and, for messages, the bytes to send or that
 * were received.
 */
final class OutgoingEvent extends EventObject {

	private final int type;
	private final byte[] data;

	OutgoingEvent(Object source, int type) {
		this(source, type, null);
	}

	OutgoingEvent(Object source, int type, byte[] data) {
		super(source);
		this.type = type;
		this.data = data;
	}

	int getType() {
		return type;
	}

	byte[] getData() {
		return data;
	}
}
