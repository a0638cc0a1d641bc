/*
 * Declares a card's balance, credit, ids, name and type, with CPOSCardType converting that type to
 * and from integer codes and text.
 */
package com.belvinia.paymentDk.CPOSWallet.DataStructures;

import java.math.BigDecimal;
import java.util.UUID;

public interface ICard {

    enum CPOSCardType {
        Default(0),
        Giftcard(1),
        Voucher(2),
        Unknown(-1);
        private int code;

        CPOSCardType(int code) {
            this.code = code;
        }

        /**
         * Codes 0, 1 and 2 map to their constants and any other value gives Unknown, so
         * fromInt(-1) is Unknown and fromInt(t.getCode()) returns t for all four constants.
         */
        public static CPOSCardType fromInt(int code){
            switch (code) {
                case 0: return CPOSCardType.Default;
                case 1: return CPOSCardType.Giftcard;
                case 2: return CPOSCardType.Voucher;
                default: return CPOSCardType.Unknown;
            }
        }

        /**
         * The match is exact and case-sensitive. "Unknown", "default" or any other text gives null
         * rather than Unknown, and a null argument throws NullPointerException.
         */
        public static CPOSCardType fromString(String code){
            if(code.equals("Default")) {
                return CPOSCardType.Default;
            }
            if(code.equals("Giftcard")) {
                return CPOSCardType.Giftcard;
            }
            if(code.equals("Voucher")) {
                return CPOSCardType.Voucher;
            }
            return null;
        }

        public int getCode() {
            return code;
        }
    }

    BigDecimal getBalance();

    String getCardId();

    CPOSCardType getCardType();

    BigDecimal getCredit();

    UUID getId();

    String getName();
}
