package com.belvinia.paymentDk.CPOSWallet.DataStructures;

import com.belvinia.paymentDk.CPOSWallet.WalletServices.Enums;

public interface ITopup {

    /**
     * What a top-up loads, with the wallet service's numeric code.
     */
    enum TopupType {
        Card(0, Enums.TopupType.Card),
        Giftcard(1, Enums.TopupType.Giftcard),
        Voucher(2, Enums.TopupType.Voucher);

        private final int code;
        private final Enums.TopupType topupType;

        TopupType(int code, Enums.TopupType topupType) {
            this.code = code;
            this.topupType = topupType;
        }

        /**
         * Null for a code outside 0 to 2.
         */
        public static TopupType fromInt(int code) {
            for (TopupType type : values())
                if (type.code == code)
                    return type;
            return null;
        }

        /**
         * The register sends the wallet's own codes.
         */
        public static TopupType fromECROInt(int code) {
            return fromInt(code);
        }

        public int getCode() {
            return code;
        }

        public Enums.TopupType getTopupType() {
            return topupType;
        }
    }
}
