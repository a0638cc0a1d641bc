package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.barcode;


public class OutputBarcode implements java.io.Serializable {
    public BarcodeType BarcodeType;
    public Void BarcodeValue;
    public Void QRCodeEncodingMode;
    public Void QRCodeErrorCorrection;
    public Void _vf_BarcodeHeight;
    public Void _vf_BarcodeWidth;
}
