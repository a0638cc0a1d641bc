/*
 * Holds what was entered for one input command, reusing the request-side InputCommand type. The
 * other fields cover text, digits, function key, password, menu choice, signature, barcode and
 * confirmation, and each is null unless set.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.input;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.barcode.OutputBarcode;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.signature._vf_Signature;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputCommand;

public class Input {
    public InputCommand InputCommand;
    public String TextInput;
    public String DigitInput;
    public String FunctionKey;
    public String Password;
    /**
     * Boxed Integer, so an unset menu choice is null rather than 0, which could be taken for a
     * real entry number.
     */
    public Integer MenuEntryNumber;
    public _vf_Signature _vf_Signature;
    public OutputBarcode OutputBarcode;
    public Boolean ConfirmedFlag;
}
