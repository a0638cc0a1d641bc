/*
 * DbProvider whose delete and update act on tables through a new JsonEcroDbWriter per call.
 */
package com.belvinia.ecroandroid.Data.ContentProviders;

import com.belvinia.ecroandroid.Data.db.Json.JsonDbWriter;
import com.belvinia.ecroandroid.Data.db.Json.JsonEcroDbWriter;

public class EcroDbProvider extends DbProvider {

    @Override
    protected JsonDbWriter getJsonDbWriter() {
        return new JsonEcroDbWriter();
    }
}
