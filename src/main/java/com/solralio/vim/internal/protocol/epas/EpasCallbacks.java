package com.solralio.vim.internal.protocol.epas;

import com.solralio.vim.api.listeners.TimeoutListener;
import com.solralio.vim.internal.protocol.EndpointType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.SaleToPOIResponse;

/**
 * Callbacks exposed by the EPAS protocol
 */
public interface EpasCallbacks {
    /**
     * Reset
     */
    void reset();

    /**
     * Cancel the timeout for the specified endpoint type
     * @param endpointType The endpoint type
     */
    void cancelTimeout(EndpointType endpointType);

    /**
     * Extend the timeout for the specified endpoint type
     * @param endpointType The endpoint type
     * @param timeoutSeconds The timeout in seconds
     */
    void extendTimeout(EndpointType endpointType, int timeoutSeconds);

    /**
     * Start / restart the timeout for the specified endpoint type
     * @param endpointType The endpoint type
     * @param timeoutSeconds The number of seconds to start the timeout at
     * @param timeoutListener The listener to notify after timeout occurs
     * @param requestId The request ID associated with the operation
     */
    void startTimeout(EndpointType endpointType, int timeoutSeconds, TimeoutListener timeoutListener, String requestId);

    /**
     * Handle SaleToPOIResponse from terminal
     * @param saleToPOIResponse The incoming response
     */
    void onResponse(SaleToPOIResponse saleToPOIResponse);

    /**
     * Error callback
     */
    void onError();

    /**
     * Call when operation is complete
     */
    void onComplete();
}
