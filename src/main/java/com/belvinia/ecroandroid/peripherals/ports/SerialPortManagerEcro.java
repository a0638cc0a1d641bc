package com.belvinia.ecroandroid.peripherals.ports;

/**
 * Port operations addressed by an integer port identifier. open, close and write report no status
 * through their return value. The length of the array passed to read bounds how many bytes one
 * call can return.
 */
public interface SerialPortManagerEcro {

	/**
	 * Indicates if the port is currently in use
	 * @param deviceID The port identifier
	 * @return true or false, indicating the port status
	 */
	public boolean active(final int deviceID);

	/**
	 * Opens a port
	 * @param deviceID The port identifier
	 * @param dataLength Not in use (use 0 or 1)
	 * @param bufferSize Not in use (use 0)
	 * @return returns true
	 */
	public boolean open(int deviceID, int dataLength, int bufferSize);

	/**
	 * Closes a port
	 * @param deviceID The port identifier
	 * @return returns true
	 */
	public boolean close(final int deviceID);

	/**
	 * Writes data on the a port
	 * @param deviceID The port identifier
	 * @param data Byte array of data to be sent
	 * @return returns true
	 */
	public boolean write(int deviceID, byte[] data);

	/**
	 * Reads data from the port
	 * @param deviceID The port identifier
	 * @param data Empty byte array to fill with data
	 * @return returns the number of bytes read
	 */
	public int read(final int deviceID, byte[] data);

	/**
	 * Clears the receiving buffer of the port
	 * @param deviceID The port identifier
	 */
	public void clearReceiving(final int deviceID);

	/**
	 * Enables power supply on a capable serial COM port, for peripheral devices
	 * picking up power from the serial COM port
	 * @param deviceID The port identifier
	 */
	public void enablePowerSupply(final int deviceID);

	/**
	 * Disables power supply for the specified device
	 * @param deviceID The port identifier
	 */
	public void disablePowerSupply(final int deviceID);

	/**
	 * Queries if power supply on the specified device is supported
	 * @param deviceID The port identifier
	 * @return Returns true if power supply operating is supported
	 */
	public boolean supportsPowerSupply(final int deviceID);
}
