package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.device_info;


public class _vf_DeviceInfo implements java.io.Serializable {
    public CommunicationSupport CommunicationSupport;
    public String DeviceManufacturer;
    public String DeviceModel;
    public DeviceOS DeviceOS;
    public Memory Memory;
    public Printer Printer;
    public ScreenResolution ScreenResolution;
}
