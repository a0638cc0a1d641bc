package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login;

/**
 * Class representing the POI status object response 
 */
public class POIStatus {
    /**
    * Global status of the terminal
    */
    public GlobalStatus GlobalStatus;

    /**
    * Card reader status
    */
    public Boolean CardReaderOKFlag;

    /**
    * Printer status
    */
    public Boolean PrinterOKFlag;

    /**
    * Communication status
    */
    public Boolean CommunicationOKFlag;

    /**
    * Security status
    */
    public Boolean SecurityOKFlag;

    /**
    * PED status
    */
    public Boolean PEDOKFlag;

    /**
    * Fraud prevention status
    */
    public Boolean FraudPreventionFlag;

    /**
    * Cash handling status
    */
    public CashHandlingDevice[] CashHandlingDevice;
}
