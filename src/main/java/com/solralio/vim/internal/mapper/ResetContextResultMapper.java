package com.solralio.vim.internal.mapper;

import com.solralio.vim.api.results.ResetContextFailureResult;
import com.solralio.vim.api.results.ResetContextResult;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.enable_service.EnableServiceResponse;
import com.solralio.vim.internal.util.ErrorConditionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps {@link EnableServiceResponse} instance into
 * an {@link ResetContextResult} instance.
 *
 * @see EnableServiceResponse
 * @see ResetContextResult
 *
 */
public class ResetContextResultMapper {
    private static final Logger logger = LoggerFactory.getLogger(ResetContextResultMapper.class);

    /**
     * Map an ePAS protocol {@link MessageHeader} instance to a {@link ResetContextResult} instance.
     *
     * @param header an ePAS protocol {@link MessageHeader} instance containing header fields for the response;
     *               must be non-{@code null}
     * @return a instance populated from the {@link MessageHeader}
     */
    public static ResetContextResult toResetContextResult(final MessageHeader header) {
        // The response body is not read on success. Only the header ids and service id are copied,
        // so the header must be non-null.
        return new ResetContextResult.Builder()
                .ecrId(header.SaleID)
                .terminalId(header.POIID)
                .serviceId(header.ServiceID)
                .build();
    }

    /**
     * Map an ePAS protocol {@link EnableServiceResponse} instance and associated
     * {@link MessageHeader} to a {@link ResetContextFailureResult} instance, for failure
     * to reset the service context.
     *
     * @param header an ePAS protocol {@link MessageHeader} instance containing header fields for the response;
     *               must be non-{@code null}
     * @param response an ePAS protocol {@link EnableServiceResponse} instance containing the response from the
     *                 backend; must be non-{@code null}
     * @return a instance populated from the {@link MessageHeader} and {@link EnableServiceResponse}
     */
    public static ResetContextFailureResult toResetContextFailureResult(final MessageHeader header,
                                                                        final EnableServiceResponse response) {
        // Unlike the success result, no serviceId is set. response.Response must be non-null,
        // because its ErrorCondition and AdditionalResponse are read directly.
        return new ResetContextFailureResult.Builder()
                .ecrId(header.SaleID)
                .terminalId(header.POIID)
                .error(ErrorConditionMapper.toFailureErrorType(response.Response.ErrorCondition, header))
                .additionalReason(response.Response.AdditionalResponse)
                .build();
    }
}
