package com.solralio.vim.internal.protocol;

import com.solralio.vim.api.listeners.AccountOperationSelectionResultListener;
import com.solralio.vim.api.listeners.AccountSelectionResultListener;
import com.solralio.vim.api.listeners.AdminResultListener;
import com.solralio.vim.api.listeners.BalanceInquiryResultListener;
import com.solralio.vim.api.listeners.CardInfoResultListener;
import com.solralio.vim.api.listeners.InputResultListener;
import com.solralio.vim.api.listeners.LoginResultListener;
import com.solralio.vim.api.listeners.LogoutResultListener;
import com.solralio.vim.api.listeners.PrintResultListener;
import com.solralio.vim.api.listeners.ReconciliationResultListener;
import com.solralio.vim.api.listeners.ResetContextResultListener;
import com.solralio.vim.api.listeners.TransactionResultListener;
import com.solralio.vim.api.listeners.TransactionStatusResultListener;
import com.solralio.vim.api.listeners.VimApiListener;
import com.solralio.vim.api.parameters.AbortParameters;
import com.solralio.vim.api.parameters.AccountOperationSelectionParameters;
import com.solralio.vim.api.parameters.AccountSelectionParameters;
import com.solralio.vim.api.parameters.AdminParameters;
import com.solralio.vim.api.parameters.BalanceInquiryParameters;
import com.solralio.vim.api.parameters.CardInfoParameters;
import com.solralio.vim.api.parameters.InputParameters;
import com.solralio.vim.api.parameters.LoginParameters;
import com.solralio.vim.api.parameters.LogoutParameters;
import com.solralio.vim.api.parameters.PrintParameters;
import com.solralio.vim.api.parameters.ReconciliationParameters;
import com.solralio.vim.api.parameters.ResetContextParameters;
import com.solralio.vim.api.parameters.TransactionParameters;
import com.solralio.vim.api.parameters.TransactionStatusParameters;
import com.solralio.vim.internal.transport.TransportHandler;

/**
 * Client-side entry point for terminal operations over a TransportHandler. Each request method
 * takes its parameters and a result listener of the matching type, and returns void, so results
 * reach the caller only through that listener. abort takes no per-call listener. setListener
 * registers the listener for events not tied to a single request. setConnection supplies the
 * handler the requests use, and getConnection returns the active one. close shuts the client down.
 */
public interface VimApiClient {
    
    /**
     * Gets the active connection of the client.
     * @return the current connection.
     */
    TransportHandler getConnection();
 
    /**
     * Sets the client listener to receive the external events.
     * @param listener the client listener to be used for communication.
     */
    void setListener(VimApiListener listener);
    
    /**
     * Aborts an ongoing operation.
     * @param parameters input parameters
     */
    void abort(AbortParameters parameters);
    
    /**
     * Requests an account operation selection.
     * @param parameters input parameters
     * @param listener the result of the operation
     */
    void selectAccountOperation(AccountOperationSelectionParameters parameters, 
            AccountOperationSelectionResultListener listener);	
    
    /**
     * Requests an account selection.
     * @param parameters input parameters
     * @param listener the result of the operation
     */
    void selectAccount(AccountSelectionParameters parameters, AccountSelectionResultListener listener);     
    
    /**
     * Service request to access administrative functions on the terminal.
     * @param parameters input parameters
     * @param listener the result of the operation
     */
    void admin(AdminParameters parameters, AdminResultListener listener);

    /**
     * Inquires the balance.
     * @param parameters input parameters
     * @param listener the result of the operation
     */
    void inquireBalance(BalanceInquiryParameters parameters, BalanceInquiryResultListener listener);    

    /**
     * Requests card information.
     * @param parameters input parameters
     * @param listener the result of the operation
     */
    void requestCardInfo(CardInfoParameters parameters, CardInfoResultListener listener);    

    /**
     * Requests user input.
     * @param parameters input parameters
     * @param listener the result of the operation
     */
    void requestInput(InputParameters parameters, InputResultListener listener);    

    /**
     * Login
     * @param parameters input parameters
     * @param listener the result of the operation
     */
    void login(LoginParameters parameters, LoginResultListener listener);    

    /**
     * Logout
     * @param parameters input parameters
     * @param listener the result of the operation
     */
    void logout(LogoutParameters parameters, LogoutResultListener listener);    

    /**
     * Requests printing.
     * @param parameters input parameters
     * @param listener the result of the operation
     */
    void print(PrintParameters parameters, PrintResultListener listener);       

    /**
     * Requests a reconciliation.
     * @param parameters input parameters
     * @param listener the result of the operation
     */
    void reconcile(ReconciliationParameters parameters, ReconciliationResultListener listener);

    /**
     * Resets the context.
     * @param parameters input parameters
     * @param listener the result of the operation
     */
    void resetContext(ResetContextParameters parameters, ResetContextResultListener listener);   

    /**
     * Starts a transaction.
     * @param parameters input parameters
     * @param listener the result of the operation
     */
    void startTransaction(TransactionParameters parameters, TransactionResultListener listener);       
    
    /**
     * Queries the status of a transaction.
     * @param parameters input parameters
     * @param listener the result of the operation
     */
    void queryTransactionStatus(TransactionStatusParameters parameters, TransactionStatusResultListener listener);         
    
    /**
     * Sets the terminal connection handler.
     * @param connection the terminal connection handler.
     */
    void setConnection(TransportHandler connection);
    
    /**
     * Closes the client.
     */
    void close();

}
