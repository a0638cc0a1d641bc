/*
 * Holds a parsed JSON root and an xsyncId, both null until set.
 */
package com.belvinia.cloudclientV1;

import org.json.JSONObject;

public class JSONResponse {
    JSONObject jsonRoot = null;
    String xsyncId = null;
}
