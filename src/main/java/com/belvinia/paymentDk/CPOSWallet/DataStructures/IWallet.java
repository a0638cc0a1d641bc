/*
 * Declares a wallet's cards, image, name, price group and type, with CPOSWalletType converting the
 * type to and from integer codes and text.
 */
package com.belvinia.paymentDk.CPOSWallet.DataStructures;

import java.util.List;
import java.util.UUID;

public interface IWallet {

    enum CPOSWalletType {
        CPOS(1),
        Beeptify(2),
        Any(3),
        Unknown(-1);

        private int code;

        CPOSWalletType(int code) {
            this.code = code;
        }

        /**
         * Codes 1 to 3 map to their constants and every other value, 0 and -1 included, gives
         * Unknown. Converting any constant's getCode() back therefore returns that constant.
         */
        public static IWallet.CPOSWalletType fromInt(int code){
            switch (code) {
                case 1: return IWallet.CPOSWalletType.CPOS;
                case 2: return IWallet.CPOSWalletType.Beeptify;
                case 3: return IWallet.CPOSWalletType.Any;
                default: return IWallet.CPOSWalletType.Unknown;
            }
        }

        /**
         * The match is exact and case-sensitive on the constant names. "Unknown", "any" or other
         * text gives null rather than Unknown, and null input throws NullPointerException.
         */
        public static CPOSWalletType fromString(String code){
            if(code.equals("CPOS")) {
                return CPOSWalletType.CPOS;
            }
            if(code.equals("Beeptify")) {
                return CPOSWalletType.Beeptify;
            }
            if(code.equals("Any")) {
                return CPOSWalletType.Any;
            }
            return null;
        }

        public int getCode() {
            return code;
        }
    }

    ICard[] getCards();

    List<ICard> getCardsByType(String nfcId, ICard.CPOSCardType cardType);

    ICard getDefaultCard(String nfcId);

    UUID getId();

    byte[] getImage();

    String getName();

    String getPriceGroup();

    CPOSWalletType getWalletType();
}
