package no.ralvebex.paypoint;

interface SerialEventListener {

	void onSerialEvent(SerialEvent e);
}
