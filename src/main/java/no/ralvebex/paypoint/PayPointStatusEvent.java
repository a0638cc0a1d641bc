package no.ralvebex.paypoint;

/**
 * Text from the terminal while in bank mode. Type 1 is display text, 2 card information, 3 the
 * terminal's status character, 4 and 5 other display lines.
 */
public class PayPointStatusEvent extends PayPointEvent {

	private final int statusType;
	private final String statusData;

	PayPointStatusEvent(int statusType, String statusData) {
		super(STATUS_EVENT);
		this.statusType = statusType;
		this.statusData = statusData;
	}

	public int getStatusType() {
		return statusType;
	}

	public String getStatusData() {
		return statusData;
	}
}
