/*
 * Reads and writes a mutable top-up record as one JSON object through Android's streaming JSON
 * classes. Reading sets whichever known properties appear and skips the rest, while writing emits
 * a fixed set of six properties.
 */
package com.belvinia.paymentDk.CPOSWallet.DataStructures;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.UUID;

public class TopupDetails {
    public UUID ticketId;
    public UUID paymentId;
    public ITopup.TopupType type;
    public BigDecimal amount;
    public UUID cardId;
    public UUID walletId;
    public String code;
    public Boolean isReversal;

    public void readFromJson(JsonReader reader) throws IOException {
        reader.beginObject();

        while(reader.hasNext()) {
            String property = reader.nextName();

            if(property.equals("ticketId")) {
                this.ticketId = UUID.fromString(reader.nextString());
                continue;
            }

            if(property.equals("paymentId")) {
                this.paymentId = UUID.fromString(reader.nextString());
                continue;
            }

            if(property.equals("topupType")) {
                // The type arrives as an integer passed to ITopup.TopupType.fromInt; a fractional
                // or non-numeric value makes nextInt throw.
                this.type = ITopup.TopupType.fromInt(reader.nextInt());
                continue;
            }

            if(property.equals("amount")) {
                // The value passes through a double, so a JSON 5 becomes a BigDecimal of 5.0.
                this.amount = BigDecimal.valueOf(reader.nextDouble());
                continue;
            }

            if(property.equals("cardId")) {
                this.cardId = UUID.fromString(reader.nextString());
                continue;
            }

            if(property.equals("walletId")) {
                this.walletId = UUID.fromString(reader.nextString());
                continue;
            }

            // a null code falls through to skipValue so the null token is consumed
            if(property.equals("code") && reader.peek() != JsonToken.NULL) {
                this.code = reader.nextString();
                continue;
            }

            reader.skipValue();
        }

        reader.endObject();
    }

    /**
     * Writes ticketId, paymentId, topupType, amount, cardId and walletId. Every field used here
     * must be non-null, because each one is dereferenced.
     */
    public void writeToJson(JsonWriter writer) throws IOException {
        writer.beginObject();

        writer.name("ticketId").value(this.ticketId.toString());
        writer.name("paymentId").value(this.paymentId.toString());
        writer.name("topupType").value(this.type.getCode());
        writer.name("amount").value(this.amount);
        writer.name("cardId").value(this.cardId.toString());
        writer.name("walletId").value(this.walletId.toString());

        writer.endObject();
    }
}
