/*
 * Integer transport type codes; EthernetTransportHandler passes TYPE_DEFAULT as the type when it
 * builds ConnectionSettings.
 */
package com.solralio.vim.internal.transport;

public final class TransportConstants {

    public static final int TYPE_DEFAULT = 1;
    private static int TYPE_ALTERNATE = 2;
	
	private final static int VALID_TYPES[] = new int[] { TYPE_DEFAULT, TYPE_ALTERNATE };
	
	protected TransportConstants() {
	}

}
