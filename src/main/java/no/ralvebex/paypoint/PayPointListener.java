package no.ralvebex.paypoint;

public interface PayPointListener {

	void getPayPointEvent(PayPointEvent event);
}
