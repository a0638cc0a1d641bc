/*
 * Converts a balance inquiry response into the public success or failure result, with the ecr and
 * terminal ids taken from the request header. The success path copies the payment account status
 * when present. It maps the instrument data through ErrorConditionMapper and the currency code
 * through toCurrency, which needs VimContext to be initialized. The failure path maps the
 * response's error condition together with the header.
 */
package com.solralio.vim.internal.mapper;

import com.solralio.vim.api.common.CurrencyType;
import com.solralio.vim.api.results.BalanceInquiryFailureResult;
import com.solralio.vim.api.results.BalanceInquiryResult;
import com.solralio.vim.internal.context.VimContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.balance_inquiry.BalanceInquiryResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.balance_inquiry.PaymentAccountStatus;
import com.solralio.vim.internal.util.ErrorConditionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BalanceInquiryMapper {

    private static final Logger log = LoggerFactory.getLogger(BalanceInquiryMapper.class);

    public static BalanceInquiryResult buildResult(MessageHeader header, BalanceInquiryResponse response) {
        PaymentAccountStatus paymentAccountStatus = response.PaymentAccountStatus;
        return new BalanceInquiryResult.Builder()
                .ecrId(header.SaleID)
                .terminalId(header.POIID)
                .paymentAccountStatus(paymentAccountStatus == null ? null :
                        new com.solralio.vim.api.common.balance_inquiry.PaymentAccountStatus.Builder()
                                .paymentInstrumentData(ErrorConditionMapper.toApiPaymentInstrumentData(
                                        paymentAccountStatus.PaymentInstrumentData))
                                .currentBalance(paymentAccountStatus.CurrentBalance)
                                .currency(toCurrency(paymentAccountStatus.Currency))
                                .build())
                .build();
    }

    public static BalanceInquiryFailureResult buildFailureResult(MessageHeader header,
                                                                 BalanceInquiryResponse response) {
        return new BalanceInquiryFailureResult.Builder()
                .ecrId(header.SaleID)
                .terminalId(header.POIID)
                .error(ErrorConditionMapper.toFailureErrorType(response.Response.ErrorCondition, header))
                .additionalReason(response.Response.AdditionalResponse)
                .build();
    }

    /**
     * Matches the code against the exact enum constant name. For example, "EUR" gives
     * CurrencyType.EUR, while "eur", an unknown code or null falls back to the configured default,
     * or to EUR when no default is configured.
     */
    private static CurrencyType toCurrency(String currencyValue) {
        // The default is looked up before parsing, so the config is read on every call, even for
        // valid codes. This line throws if VimContext has not been initialized, outside the try
        // below.
        CurrencyType defaultCurrency = VimContext.getInstance().getConfig().getDefaultCurrency();
        if (defaultCurrency == null) {
            defaultCurrency = CurrencyType.EUR;
        }
        try {
            return CurrencyType.valueOf(currencyValue);
        } catch (IllegalArgumentException | NullPointerException e) {
            log.error("Unknown currency: {}", currencyValue);
            return defaultCurrency;
        }
    }
}
