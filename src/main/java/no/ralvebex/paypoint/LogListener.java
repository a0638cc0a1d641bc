package no.ralvebex.paypoint;

interface LogListener {

	void onLogEvent(LogEvent e);
}
