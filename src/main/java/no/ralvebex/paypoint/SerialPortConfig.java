package no.ralvebex.paypoint;

/**
 * The serial port to open: its device name and baud rate.
 */
final class SerialPortConfig {

	final String portName;
	final int baudRate;

	SerialPortConfig(String portName, int baudRate) {
		this.portName = portName;
		this.baudRate = baudRate;
	}
}
