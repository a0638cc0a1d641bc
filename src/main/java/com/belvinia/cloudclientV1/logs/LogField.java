/*
 * Holds one named text field sent along with an uploaded log batch.
 */
package com.belvinia.cloudclientV1.logs;

public class LogField {
	public String name;
	public String value;

	LogField(String aName, String aValue) {
		name = aName;
		value = aValue;
	}
}
