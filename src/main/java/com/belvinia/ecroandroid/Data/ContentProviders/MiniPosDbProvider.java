/*
 * DbProvider whose delete and update act on tables through a new JsonMiniPosDbWriter per call.
 */
package com.belvinia.ecroandroid.Data.ContentProviders;

import com.belvinia.ecroandroid.Data.db.Json.JsonDbWriter;
import com.belvinia.ecroandroid.Data.db.Json.JsonMiniPosDbWriter;

public class MiniPosDbProvider extends DbProvider {

    @Override
    protected JsonDbWriter getJsonDbWriter() {
        return new JsonMiniPosDbWriter();
    }
}
