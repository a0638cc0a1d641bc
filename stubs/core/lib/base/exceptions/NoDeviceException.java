// Stand-in for the exception of an outside base library (core.lib) that the first commit does not
// hold: thrown when a service has no device to talk to.
package core.lib.base.exceptions;

public class NoDeviceException extends Exception {
    public NoDeviceException() {
        super("No device");
    }
}
