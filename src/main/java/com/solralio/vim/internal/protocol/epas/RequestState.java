package com.solralio.vim.internal.protocol.epas;

import com.solralio.vim.api.listeners.AccountOperationSelectionResultListener;
import com.solralio.vim.api.listeners.AccountSelectionResultListener;
import com.solralio.vim.api.listeners.AdminResultListener;
import com.solralio.vim.api.listeners.BalanceInquiryResultListener;
import com.solralio.vim.api.listeners.CardInfoResultListener;
import com.solralio.vim.api.listeners.DisplayRequestListener;
import com.solralio.vim.api.listeners.InputRequestListener;
import com.solralio.vim.api.listeners.InputResultListener;
import com.solralio.vim.api.listeners.LoginResultListener;
import com.solralio.vim.api.listeners.LogoutResultListener;
import com.solralio.vim.api.listeners.PrintRequestListener;
import com.solralio.vim.api.listeners.PrintResultListener;
import com.solralio.vim.api.listeners.ReconciliationResultListener;
import com.solralio.vim.api.listeners.ResetContextResultListener;
import com.solralio.vim.api.listeners.ResultListener;
import com.solralio.vim.api.listeners.TransactionResultListener;
import com.solralio.vim.api.listeners.TransactionStatusResultListener;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;

/**
 * This class represents the request state for a particular endpoint. Each endpoint has one primary
 * request and one secondary request at a time, which share a single result listener.
 */
public final class RequestState {

    /**
     * Indicates whether the endpoint is enabled or not.
     */
    private boolean enabled = true;

    /**
     * Primary request associated with the endpoint. This is null if no primary request
     * is outstanding
     */
    private SaleToPOIRequest primaryRequest;

    /**
     * Secondary request associated with the endpoint. This is null if no secondary request
     * is outstanding
     */
    private SaleToPOIRequest secondaryRequest;

    /**
     * The result listener for the primary / secondary request combination
     */
    private ResultListener listener;

    /**
     * Gets the enabled state of this endpoint
     * @return Boolean indicating whether the endpoint is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /** Enable or disable the endpoint
     * @param enabled Pass true to enable, false to disable
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Gets the primary request. This can be null in which case no request is outstanding
     * @return The current primary request
     */
    public SaleToPOIRequest getPrimaryRequest() {
        return primaryRequest;
    }

    /**
     * Gets the secondary request. This can be null in which case no request is outstanding
     * @return The current secondary request
     */
    public SaleToPOIRequest getSecondaryRequest() {
        return secondaryRequest;
    }

    /**
     * Set specified request and corresponding result listener as the primary request for this
     * endpoint.
     * @param request The request
     * @param listener The result listener
     */
    public void setPrimaryRequest(SaleToPOIRequest request, ResultListener listener) {
        // Both requests share one listener field, so this replaces the listener a pending
        // secondary request was using.
        this.primaryRequest = request;
        this.listener = listener;
    }

    /**
     * Set specified request and corresponding result listener as the secondary request for this
     * endpoint.
     * @param request The request
     * @param listener The result listener
     */
    public void setSecondaryRequest(SaleToPOIRequest request, ResultListener listener) {
        this.secondaryRequest = request;   
        // This overwrites the listener set with the primary request. From here on the primary
        // request is answered through this listener.
        this.listener = listener;
    }

    /**
     * Clears the primary request as well as the result listener.
     */
    public void clearPrimaryRequest() {
        // The shared listener is cleared even while a secondary request is still outstanding.
        // After this, every isX check returns false and every getX returns null.
        this.primaryRequest = null;
        this.listener = null;
    }

    /**
     * Clears the secondary request as well as the result listener.
     */
    public void clearSecondaryRequest() {
        // The primary request keeps its slot, but it loses its listener just as in
        // clearPrimaryRequest.
        this.secondaryRequest = null;
        this.listener = null;
    }

    /**
     * Clear and reset this request state object
     */
    public void reset() {
        // A reset always re-enables the endpoint, even one that was disabled before.
        this.enabled = true;
        this.primaryRequest = null;
        this.secondaryRequest = null;
        this.listener = null;
    }

    /**
     * Gets a flag indicating whether there is an outstanding primary request for this request state
     * @return true if there is an open primary request, false otherwise
     */
    public boolean hasPrimaryRequest() {
        // This checks only the request. The listener may already be null if the other request was
        // cleared.
        return this.primaryRequest != null;
    }
    
    /**
     * Gets a flag indicating whether there is an outstanding secondary request for this request state
     * @return true if there is an open secondary request, false otherwise
     */
    public boolean hasSecondaryRequest() {
        return this.secondaryRequest != null;
    }
    
    // Result listener types
    
    /**
     * Returns true if the result listener is an InputResultListener.
     * @return True if the result listener is InputResultListener, false otherwise
     */
    public boolean isInputResult() {
        // instanceof is false for null, so all of these checks return false when no listener is
        // set. A listener that implements several of these interfaces answers true to each
        // matching check.
        return this.listener instanceof InputResultListener;
    }
    
    /**
     * Gets a flag indicating whether this request state is an input request.
     * @return True if the underlying ResultListener is an InputRequestListener, false otherwise
     */
    public boolean isInputRequest() {
        return this.listener instanceof InputRequestListener;
    }

    /**
     * Returns true if the underlying result listener is a CardInfoResultListener.
     * @return True if the result listener is CardInfoResultListener, false otherwise
     */
    public boolean isCardInfoResult() {
        return this.listener instanceof CardInfoResultListener;
    }
    
    /**
     * Gets a flag indicating whether this request state is for a reset context request
     * @return True if the underlying ResultListener is a ResetContextResultListener, false otherwise
     */
    public boolean isResetContextResult() {
        return this.listener instanceof ResetContextResultListener;
    }

    /**
     * Gets a flag indicating whether this request state is a balance result
     * @return True if the underlying ResultListener is a BalanceInquiryResultListener, false otherwise
     */
    public boolean isBalanceInquiryResult() {
        return this.listener instanceof BalanceInquiryResultListener;
    }

    /**
     * Gets a flag indicating whether this request state is an account selection result
     * @return True if the underlying ResultListener is a AccountSelectionResultListener, false otherwise
     */
    public boolean isAccountSelectionResult() {
        return this.listener instanceof AccountSelectionResultListener;
    }
    
    /**
     * Returns true if the underlying result listener is an
     * AccountOperationSelectionResultListener, and false when no listener is set.
     */
    public boolean isAccountOperationSelectionResult() {
        return this.listener instanceof AccountOperationSelectionResultListener;
    }
    
    /**
     * Gets a flag indicating whether this request state is an admin result
     * @return True if the underlying ResultListener is a AdminResultListener, false otherwise
     */
    public boolean isAdminResult() {
        return this.listener instanceof AdminResultListener;
    }

    /**
     * Gets a flag indicating whether this request state is a reconciliation result
     * @return True if the underlying ResultListener is a ReconciliationResultListener, false otherwise
     */
    public boolean isReconciliationResult() {
        return this.listener instanceof ReconciliationResultListener;
    }

    /**
     * Gets a flag indicating whether this request state is a print request
     * @return True if the underlying ResultListener is a PrintRequestListener, false otherwise
     */
    public boolean isPrintRequest() {
        return this.listener instanceof PrintRequestListener;
    }

    /**
     * Gets a flag indicating whether this request state is a print result
     * @return True if the underlying ResultListener is a PrintResultListener, false otherwise
     */
    public boolean isPrintResult() {
        return this.listener instanceof PrintResultListener;
    }
    
    /**
     * Gets a flag indicating whether the this request state is a login result
     * @return True if the underlying ResultListener is a LoginResultListener, false otherwise
     */
    public boolean isLoginResult() {
        return this.listener instanceof LoginResultListener;
    }
    
    /**
     * Gets a flag indicating whether the this request state is a logout result
     * @return True if the underlying ResultListener is a LogoutResultListener, false otherwise
     */
    public boolean isLogoutResult() {
        return this.listener instanceof LogoutResultListener;
    }
    
    /**
     * Gets a flag indicating whether the this request state is a transaction result
     * @return True if the underlying ResultListener is a TransactionResultListener, false otherwise
     */
    public boolean isTransactionResult() {
        return this.listener instanceof TransactionResultListener;
    }

    /**
     * Gets a flag indicating whether this request state is for a TransactionStatus request
     * @return True if the underlying ResultListener is a TransactionStatusResultListener, false otherwise
     */
    public boolean isTransactionStatusResult() {
        return this.listener instanceof TransactionStatusResultListener;
    }
    /**
     * Gets a flag indication whether this request state is a display request
     * @return True if the underlying ResultListener is a DisplayRequestListener, false otherwise
     */
    public boolean isDisplayRequest() {
        return this.listener instanceof DisplayRequestListener;
    }

    // Result listeners

    /**
     * Gets the current InputRequestListener from this request state
     * @return The listener for the current operation, cast to an InputRequestListener
     */
    public InputRequestListener getInputRequestListener() {
        // These casts throw ClassCastException if the stored listener is of another type, and they
        // return null when no listener is set. Call the matching isX check first.
        return (InputRequestListener)this.listener;
    }
    
    /**
     * Gets the current InputResultListener from this request state
     * @return The listener for the current operation, cast to a InputResultListener
     */
    public InputResultListener getInputResultListener() {
        return (InputResultListener)this.listener;
    }

    /**
     * Gets the current CardInfoResultListener from this request state
     * @return The listener for the current operation, cast to a CardInfoResultListener
     */
    public CardInfoResultListener getCardInfoResultListener() {
        return (CardInfoResultListener)this.listener;
    }
    
    /**
     * Gets the current ResetContextResultListener from this request state
     * @return The listener for the current operation, cast to a ResetContextResultListener
     */
    public ResetContextResultListener getResetContextResultListener() {
        return (ResetContextResultListener)this.listener;
    }

    /**
     * Gets the current BalanceInquiryResultListener from this request state
     * @return The listener for the current operation, cast to a BalanceInquiryResultListener
     */
    public BalanceInquiryResultListener getBalanceInquiryResultListener() {
        return (BalanceInquiryResultListener)this.listener;
    }

    /**
     * Gets the current AccountSelectionResultListener from this request state
     * @return The listener for the current operation, cast to an AccountSelectionResultListener
     */
    public AccountSelectionResultListener getAccountSelectionResultListener() {
        return (AccountSelectionResultListener)this.listener;
    }
    
    /**
     * Casts the shared listener. This throws ClassCastException unless
     * isAccountOperationSelectionResult is true, and returns null when no listener is set.
     */
    public AccountOperationSelectionResultListener getAccountOperationSelectionResultListener() {
        return (AccountOperationSelectionResultListener)this.listener;
    }
    
    /**
     * Casts the shared listener. This throws ClassCastException unless isAdminResult is true, and
     * returns null when no listener is set.
     */
    public AdminResultListener getAdminResultListener() {
        return (AdminResultListener)this.listener;
    }

    /**
     * Gets the current ReconciliationResultListener from this request state
     * @return The listener for the current operation, cast to a ReconciliationResultListener
     */
    public ReconciliationResultListener getReconciliationResultListener() {
        return (ReconciliationResultListener)this.listener;
    }

    /**
     * Gets the current PrintRequestListener from this request state
     * @return The listener for the current operation, cast to a PrintRequestListener
     */
    public PrintRequestListener getPrintRequestListener() {
        return (PrintRequestListener)this.listener;
    }

    /**
     * Gets the current PrintResultListener from this request state
     * @return The listener for the current operation, cast to a PrintResultListener
     */
    public PrintResultListener getPrintResultListener() {
        return (PrintResultListener)this.listener;
    }
    
    /**
     * Gets the current LoginResultListener from this request state
     * @return The listener for the current operation, cast to a LoginResultListener
     */
    public LoginResultListener getLoginResultListener() {
        return (LoginResultListener)this.listener;
    }
    
    /**
     * Gets the current LogoutResultListener from this request state
     * @return The listener for the current operation, cast to a LogoutResultListener
     */
    public LogoutResultListener getLogoutResultListener() {
        return (LogoutResultListener)this.listener;
    }
    
    /**
     * Gets the current TransactionResultListener from this request state
     * @return The listener for the current operation, cast to a TransactionResultListener
     */
    public TransactionResultListener getTransactionResultListener() {
        return (TransactionResultListener)this.listener;
    }
    
    /**
     * Gets the current DisplayRequestListener from this request state
     * @return The listener for the current operation, cast to a DisplayRequestListener
     */
    public DisplayRequestListener getDisplayRequestListener() {
        return (DisplayRequestListener)this.listener;
    }

    /**
     * Gets the current TransactionStatusResultListener from this request state
     * @return The listener for the current operation, cast to a TransactionStatusResultListener
     */
    public TransactionStatusResultListener getTransactionStatusResultListener() {
        return (TransactionStatusResultListener)this.listener;
    }

}
