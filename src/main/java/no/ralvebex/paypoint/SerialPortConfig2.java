package no.ralvebex.paypoint;

/**
 * The serial port to open: its device name and baud rate.
 */
final class SerialPortConfig2 {

	final String portName;
	final int baudRate;

	SerialPortConfig2(String portName, int baudRate) {
		this.portName = portName;
		this.baudRate = baudRate;
	}
}
