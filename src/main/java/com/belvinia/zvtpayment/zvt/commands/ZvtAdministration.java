package com.belvinia.zvtpayment.zvt.commands;

import com.belvinia.zvtpayment.zvt.ZvtTerminal;

/**
 * The register's other administration codes: '1' aborts the running command (06 B0), '2' (X
 * report) asks for the turnover totals (06 10), '3' (Z report) for the turnover receipts (06 12);
 * any other code runs a diagnosis (06 70).
 */
public class ZvtAdministration extends ZvtCommand {
    private final int operationType;

    public ZvtAdministration(ZvtTerminal terminal, int operationType) {
        super(terminal);
        this.operationType = operationType;
    }

    @Override
    public Type getType() {
        return Type.administrative;
    }

    @Override
    public boolean isCancel() {
        return operationType == '1';
    }

    @Override
    protected byte[] getApdu() {
        switch (operationType) {
            case '1':
                return apdu(0x06, 0xB0);
            case '2':
                return apdu(0x06, 0x10, PASSWORD);
            case '3':
                return apdu(0x06, 0x12, PASSWORD);
            default:
                return apdu(0x06, 0x70);
        }
    }
}
