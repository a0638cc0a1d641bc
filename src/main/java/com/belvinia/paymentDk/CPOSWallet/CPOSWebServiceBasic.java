package com.belvinia.paymentDk.CPOSWallet;

import com.belvinia.paymentDk.CPOSWallet.WalletServices.BasicHttpBinding_WalletService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.kobjects.base64.Base64;
import org.ksoap2.HeaderProperty;

/**
 * The wallet web service over the basic binding, signed in with the configured user name and
 * password (HTTP basic authentication on every call).
 */
public class CPOSWebServiceBasic extends BasicHttpBinding_WalletService {

    public CPOSWebServiceBasic(String url, int timeOut, String userName, String password) {
        super(url, timeOut);
        httpHeaders = new ArrayList<>();
        httpHeaders.add(new HeaderProperty("Authorization",
                "Basic " + Base64.encode((userName + ":" + password).getBytes(StandardCharsets.UTF_8))));
    }
}
