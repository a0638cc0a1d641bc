/*
 * Defines four enumerations for the wallet service code. Each constant carries a fixed integer
 * code, read through getCode, and each enum has a fromString lookup that turns an exact constant
 * name back into its constant. The codes come from each constant's constructor argument, not its
 * ordinal position: CardType and TopupType start at 0, while WalletType starts at 1.
 */
package com.belvinia.paymentDk.CPOSWallet.WalletServices;

public class Enums
{

    public enum CardType
    {
        Default(0), Giftcard(1), Voucher(2);
        private int code;

        private CardType(int val)
        {
            code = val;
        }

        public int getCode()
        {
            return code;
        }

        /**
         * Matching is exact and case-sensitive, so "default" yields null, and a null argument
         * throws NullPointerException at the first equals call. Unlike valueOf, an unknown name
         * returns null instead of throwing.
         */
        public static CardType fromString(String type)
        {
            if (type.equals("Default"))

                return Default;

            if (type.equals("Giftcard"))

                return Giftcard;

            if (type.equals("Voucher"))

                return Voucher;

            return null;
        }

    }

    public enum WalletType
    {
        CPOS(1), Beeptify(2), Any(3);
        private int code;

        private WalletType(int val)
        {
            code = val;
        }

        public int getCode()
        {
            return code;
        }

        public static WalletType fromString(String type)
        {
            if (type.equals("CPOS"))

                return CPOS;

            if (type.equals("Beeptify"))

                return Beeptify;

            if (type.equals("Any"))

                return Any;

            return null;
        }

    }

    public enum TopupType
    {
        /**
         * Giftcard and Voucher reuse CardType's codes 1 and 2, while Card takes the 0 that
         * CardType gives Default.
         */
        Card(0), Giftcard(1), Voucher(2);
        private int code;

        private TopupType(int val)
        {
            code = val;
        }

        public int getCode()
        {
            return code;
        }

        public static TopupType fromString(String type)
        {
            if (type.equals("Card"))

                return Card;

            if (type.equals("Giftcard"))

                return Giftcard;

            if (type.equals("Voucher"))

                return Voucher;

            return null;
        }

    }

    public enum AuthorizationType
    {
        /**
         * Each refund constant carries the negation of its forward code, e.g. MerchantRefund -1
         * against Merchant 1 and OnlineRefund -2 against OnlineMerchant 2. BankTransfer (6) and
         * CreditTransfer (7) have no negative counterpart, and no constant uses 0.
         */
        TopUpMerchantRefund(-5), SubscriptionRefund(-4), PreAuthorizedRefund(-3), OnlineRefund(-2), MerchantRefund(-1), Merchant(
                1), OnlineMerchant(2), PreAuthorized(3), Subscription(4), TopUpMerchant(5), BankTransfer(6), CreditTransfer(
                7);
        private int code;

        private AuthorizationType(int val)
        {
            code = val;
        }

        public int getCode()
        {
            return code;
        }

        public static AuthorizationType fromString(String type)
        {
            if (type.equals("TopUpMerchantRefund"))

                return TopUpMerchantRefund;

            if (type.equals("SubscriptionRefund"))

                return SubscriptionRefund;

            if (type.equals("PreAuthorizedRefund"))

                return PreAuthorizedRefund;

            if (type.equals("OnlineRefund"))

                return OnlineRefund;

            if (type.equals("MerchantRefund"))

                return MerchantRefund;

            if (type.equals("Merchant"))

                return Merchant;

            if (type.equals("OnlineMerchant"))

                return OnlineMerchant;

            if (type.equals("PreAuthorized"))

                return PreAuthorized;

            if (type.equals("Subscription"))

                return Subscription;

            if (type.equals("TopUpMerchant"))

                return TopUpMerchant;

            if (type.equals("BankTransfer"))

                return BankTransfer;

            if (type.equals("CreditTransfer"))

                return CreditTransfer;

            return null;
        }

    }
}
