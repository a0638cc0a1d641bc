/*
 * Callback that receives each detected card's type code and its id as a hex string.
 */
package com.draterex;

public interface IDListener {
	void checkCard(int idtype, String data);
}
