/*
 * Holds one config reply: the root JSON object, or null, and the reply's sync id.
 */
package com.belvinia.cloudclientV1;

import org.json.JSONObject;

public class SyncResult {
	JSONObject json = null;
	String etag = null;
}
