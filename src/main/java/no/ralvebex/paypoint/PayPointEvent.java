package no.ralvebex.paypoint;

/**
 * An event from the PayPoint to its listener; the type tells which kind it is.
 */
public abstract class PayPointEvent {

	public static final int STATUS_EVENT = 1;
	public static final int RESULT_EVENT = 2;

	private final int eventType;

	protected PayPointEvent(int eventType) {
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}
}
