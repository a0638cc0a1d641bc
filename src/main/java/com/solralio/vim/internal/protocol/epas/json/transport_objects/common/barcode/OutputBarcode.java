package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.barcode;


public class OutputBarcode implements java.io.Serializable {
    public BarcodeType BarcodeType;
    public String BarcodeValue;
    public QRCodeEncodingMode QRCodeEncodingMode;
    public QRCodeErrorCorrection QRCodeErrorCorrection;
    public Integer _vf_BarcodeHeight;
    public Integer _vf_BarcodeWidth;
}
