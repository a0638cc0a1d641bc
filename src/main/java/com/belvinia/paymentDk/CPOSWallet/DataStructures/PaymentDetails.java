/*
 * Reads and writes a mutable payment record as one JSON object through Android's streaming reader
 * and writer. readFromJson sets only the properties present, skips unknown ones and builds one
 * SaleLine per element of the saleLines array. writeToJson uses the same property names, carrying
 * UUIDs as strings and amounts as JSON numbers.
 */
package com.belvinia.paymentDk.CPOSWallet.DataStructures;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.UUID;

public class PaymentDetails {
    public UUID ticketId;
    public UUID paymentId;
    public UUID authorizationId;
    public BigDecimal amount;
    /**
     * These start at zero, so they still hold a number when the JSON lacks them or when a write
     * happens before they are set.
     */
    public BigDecimal paidByCard = BigDecimal.ZERO;
    public BigDecimal paidByCash = BigDecimal.ZERO;
    public UUID cardId;
    public UUID walletId;
    public String nfcId;
    /**
     * Must hold a mutable collection before readFromJson, which appends each line to it rather
     * than replacing it. Reading twice therefore adds the lines twice.
     */
    public Collection<SaleLine> saleLines;

    public void readFromJson(JsonReader reader) throws IOException {
        reader.beginObject();

        while(reader.hasNext()) {
            String property = reader.nextName();

            // Each matched branch consumes its value and continues with the next name. A JSON null
            // or malformed text for any UUID property throws from nextString or from
            // UUID.fromString.
            if(property.equals("ticketId")) {
                this.ticketId = UUID.fromString(reader.nextString());
                continue;
            }

            if(property.equals("paymentId")) {
                this.paymentId = UUID.fromString(reader.nextString());
                continue;
            }

            if(property.equals("authorizationId")) {
                this.authorizationId = UUID.fromString(reader.nextString());
                continue;
            }

            if(property.equals("amount")) {
                // The number passes through a double, and BigDecimal.valueOf uses its shortest
                // decimal form, so 10 arrives as 10.0 with scale 1 and 0.1 stays 0.1.
                this.amount = BigDecimal.valueOf(reader.nextDouble());
                continue;
            }

            if(property.equals("paidByCard")) {
                this.paidByCard = BigDecimal.valueOf(reader.nextDouble());
                continue;
            }

            if(property.equals("paidByCash")) {
                this.paidByCash = BigDecimal.valueOf(reader.nextDouble());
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

            if(property.equals("nfcId")) {
                this.nfcId = reader.nextString();
                continue;
            }

            // Each array element must be an object. Its keys PLUId, PLUName, Units and Price are
            // case-sensitive, and any other key is skipped. The inner loop reuses property, which
            // is harmless because the outer loop assigns it again before its next comparison.
            if(property.equals("saleLines")) {
                reader.beginArray();

                while (reader.hasNext()) {

                    reader.beginObject();

                    SaleLine saleLine = new SaleLine();
                    while(reader.hasNext()) {
                        property = reader.nextName();
                        if(property.equals("PLUId")) {
                            saleLine.PLUId = reader.nextString();
                            continue;
                        }
                        if(property.equals("PLUName")) {
                            saleLine.PLUName = reader.nextString();
                            continue;
                        }
                        if(property.equals("Units")) {
                            // nextInt throws on a fractional value such as 1.5, so Units must be a
                            // whole number.
                            saleLine.Units = reader.nextInt();
                            continue;
                        }
                        if(property.equals("Price")) {
                            saleLine.Price = BigDecimal.valueOf(reader.nextDouble());
                            continue;

                        }

                        reader.skipValue();
                    }

                    reader.endObject();

                    saleLines.add(saleLine);
                }

                reader.endArray();

                continue;
            }

            // Skipping the value of an unknown property keeps the reader positioned on the next
            // name.
            reader.skipValue();
        }

        reader.endObject();
    }

    /**
     * ticketId, paymentId, authorizationId and saleLines must be non-null, because they are
     * dereferenced without checks. BigDecimal amounts are written from their toString, so 10.0
     * goes out as 10.0.
     */
    public void writeToJson(JsonWriter writer) throws IOException {
        writer.beginObject();

        writer.name("ticketId").value(this.ticketId.toString());
        writer.name("paymentId").value(this.paymentId.toString());
        writer.name("authorizationId").value(this.authorizationId.toString());
        writer.name("amount").value(this.amount);
        writer.name("paidByCard").value(this.paidByCard);
        writer.name("paidByCash").value(this.paidByCash);

        // An optional id that is null is left out entirely, so a later read keeps whatever value
        // that field already held.
        if(this.cardId != null) {
            writer.name("cardId").value(this.cardId.toString());
        }

        if(this.walletId != null) {
            writer.name("walletId").value(this.walletId.toString());
        }

        writer.name("nfcId").value(this.nfcId);
        writer.name("saleLines");
        writer.beginArray();

        for(SaleLine saleLine : this.saleLines) {
            writer.beginObject();
            writer.name("PLUId").value(saleLine.PLUId);
            writer.name("PLUName").value(saleLine.PLUName);
            writer.name("Units").value(saleLine.Units);
            writer.name("Price").value(saleLine.Price);
            writer.endObject();
        }

        writer.endArray();
        writer.endObject();
    }

}
