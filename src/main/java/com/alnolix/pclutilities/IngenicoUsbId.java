package com.alnolix.pclutilities;

/**
 * Ingenico USB Product Ids
 */
public final class IngenicoUsbId {
	
    /**
     * A USB product id is assigned per vendor. The ids from here to the Landi block mean these
     * devices only when paired with this vendor id.
     */
    public static final int VENDOR_INGENICO = 0xb00; //Vendor Ingenico

    public static final int INGENICO_IUNUCI     = 0x50;  //IUNUCI

    public static final int INGENICO_IPP2xx     = 0x51;  //IPP2##(-R)
    public static final int INGENICO_MOVE5000   = 0x52;  //Move/5000 (Demo USB)
    public static final int INGENICO_MOVE3500   = 0x53;  //Move3500
    public static final int INGENICO_IPP3xx     = 0x58;  //IPP3##(-R)
    public static final int INGENICO_MOVE2500   = 0x55;  //Move2500

    public static final int INGENICO_LANE7xxx   = 0x56;  //LANE3xxx

    public static final int INGENICO_IST        = 0x57;  //IST/CABB

    public static final int INGENICO_IPP        = 0x60;  //it250 mx860   it2710   iPP PCI
    public static final int INGENICO_ISC        = 0x61;  //iSC25x        iSC45x
    public static final int INGENICO_ISC2xx     = 0x62;  //iSC250        iSC480
    public static final int INGENICO_ISC4xx     = 0x63;  //iSC45x
    /**
     * This has the same value, 0x63, as INGENICO_ISC4xx. A product id of 0x63 matches both names,
     * and the two cannot both be case labels in one switch.
     */
    public static final int INGENICO_DESK3200   = 0x63;  //Desk3200
    public static final int INGENICO_ICT        = 0x66;  //ICT250        iCT220        iCT225
    public static final int INGENICO_E532       = 0x67;  //E532
    public static final int INGENICO_IWL        = 0x64;  //iWL250        iWL280-USB

    /**
     * This fills 0x54, between INGENICO_MOVE3500 (0x53) and INGENICO_MOVE2500 (0x55). Values in
     * this block are not listed in numeric order.
     */
    public static final int INGENICO_DESK3xxx   = 0x54;  //DESK3500 DESK3200
     
    public static final int INGENICO_IPH        = 0x69;  //PASS

    public static final int INGENICO_IRS1       = 0x6a;  //IRT xL01LE (small Rev0)
    public static final int INGENICO_IRS2       = 0x6b;  //IRT 800LE  (large)
    public static final int INGENICO_IRS3       = 0x6c;  //IRT xL01LE (small Rev1)

    public static final int INGENICO_IUR250     = 0x6f;  //IUR250
    public static final int INGENICO_LANE3600   = 0xa2;  //Lane3600
    public static final int INGENICO_LINK2600   = 0xa4;  //Link2600
    public static final int INGENICO_DESK2600   = 0xa3;  //Desk2600

    public static final int INGENICO_LANE3xxx   = 0x84;  //Move/500F Lane/3xxx
    public static final int INGENICO_SELFXXXX   = 0x96;  //SelfXXXX
    public static final int INGENICO_DESK1200   = 0x95;  //Desk1200
    public static final int INGENICO_AXIUMD7    = 0x86;  //D700/7000

	public static final int INGENICO_DESK1500	= 0x87; //Desk1500 Aries 6 S_Class Verrio

    public static final int INGENICO_AXIUMM7A   = 0x89;  //Move/7000

    public static final int INGENICO_DESK5000   = 0x80;  //Desk5000

    public static final int INGENICO_LANE5000   = 0x81;  //Lane/5000

    public static final int INGENICO_LANE8xxx   = 0x82;  //FX8000

    public static final int INGENICO_LINK2xxx   = 0x83;  //FX2xxx

    public static final int INGENICO_MOVE5000F  = 0x85;  //Move/5000F

    public static final int INGENICO_OPEN1xxx   = 0x88;  //OPEN-1xxx
    
    public static final int INGENICO_IUC150B    = 0x7d;  //IUC150B/5000

    public static final int INGENICO_IUR255     = 0x7c;  //IUR255

	public static final int INGENICO_SELF8000	= 0x98;	//SELF8000

	public static final int INGENICO_SELF7000	= 0x99;	//SELF7000

	/* USB PRODUCT IDs FOR LANDI DEVICES */
	public static final int VENDOR_LANDI = 9969;  //Vendor = Landi
	/**
	 * Landi ids are written in decimal with the hex form in the trailing comment, e.g. 22242 ==
	 * 0x56E2. They pair with VENDOR_LANDI only. The block is grouped by device, not by value
	 * (0x57C5 comes after 0x57CD), so search the whole block before picking a new value.
	 */
	public static final int LANDI_APOSA8_MTP						= 22242;	// 0x56E2
	public static final int LANDI_APOSA8_PTP						= 22244;	// 0x56E4
	public static final int LANDI_APOSA8_MASS_STORAGE				= 22246;	// 0x56E6
	public static final int LANDI_APOSA8_MTP_PROD					= 22253;	// 0x56ED
	public static final int LANDI_APOSA8_PTP_PROD					= 22254;	// 0x56EE
	public static final int LANDI_APOSA8_MASS_STORAGE_PROD			= 22255;	// 0x56EF
	public static final int LANDI_DX8000_FILE_TRANSFER_QUALCOMM		= 22465;	// 0x57C1
	public static final int LANDI_DX8000_QUALCOMM 					= 22468;	// 0x57C4
	public static final int LANDI_DX8000_PTP_QUALCOMM 				= 22467;	// 0x57C3
	public static final int LANDI_DX8000_FILE_TRANSFER_QUALCOMM_PROD= 22476;	// 0x57CC
	public static final int LANDI_DX8000_PTP_QUALCOMM_PROD 			= 22477;	// 0x57CD
	public static final int LANDI_DX8000_QUALCOMM_PROD 				= 22469;	// 0x57C5
	public static final int LANDI_DX8000_FILE_TRANSFER_UNISOC 		= 22481;	// 0x57D1
	public static final int LANDI_DX8000_UNISOC 					= 22484;	// 0x57D4
	public static final int LANDI_DX8000_PTP_UNISOC 				= 22483;	// 0x57D3
	public static final int LANDI_DX8000_FILE_TRANSFER_UNISOC_PROD	= 22492;	// 0x57DC
	public static final int LANDI_DX8000_PTP_UNISOC_PROD 			= 22493;	// 0x57DD
	public static final int LANDI_DX8000_UNISOC_PROD 				= 22485;	// 0x57D5
	public static final int LANDI_RX7000_MTP						= 24672;	// 0x6060
	public static final int LANDI_RX7000_MTP_ADB					= 24673;	// 0x6061
	public static final int LANDI_RX7000_MTP_EPAY_DL				= 24684;	// 0x606C
	public static final int LANDI_RX7000_PTP						= 24674;	// 0x6062
	public static final int LANDI_RX7000_PTP_ADB					= 24675;	// 0x6063
	public static final int LANDI_RX7000_PTP_EPAY_DL				= 24685;	// 0x606D
	public static final int LANDI_RX7000_ACM0_ADB					= 24676;	// 0x6064
	public static final int LANDI_RX7000_ACM0_EPAY_DL				= 24677;	// 0x6065
	public static final int LANDI_RX7000_MASS_STORAGE				= 24678;	// 0x6066
	public static final int LANDI_RX7000_MASS_STORAGE_EPAY_DL		= 24686;	// 0x606E
	public static final int LANDI_RX7000_RNDIS0						= 24682;	// 0x606A
	public static final int LANDI_RX7000_RNDIS0_ADB					= 24683;	// 0x606B
	public static final int LANDI_RX7000_RNDIS0_EPAY_DL				= 24680;	// 0x6068
	public static final int LANDI_RX7000_MTP_HID					= 24681;	// 0x6069
	public static final int LANDI_RX7000_ADB						= 24688;	// 0x6070
	public static final int LANDI_RX7000_EPAY_DL					= 24687;	// 0x606F
	public static final int LANDI_RX7000_MASS_STORAGE_ADB			= 24679;	// 0x6067

	/**
	 * Sagem ids are written in hex with the decimal value in the trailing comment. Several equal
	 * Ingenico product ids, e.g. SAGEM_CAD30VR 0x81 == INGENICO_LANE5000 and SAGEM_ELC930 0x88 ==
	 * INGENICO_OPEN1xxx. Matching a device must therefore check the vendor id as well as the
	 * product id.
	 */
	public static final int VENDOR_SAGEM = 0x079b; 	//Vendor = Sagem == 1947
	public static final int SAGEM_TELIUM = 0x28; 	//Telium/1-3 		== 40
	public static final int SAGEM_PPR30 = 0x29; 	//PPR30 			== 41
	public static final int SAGEM_TELIUM_PASS = 0x6e; 	//Telium/1-3 PASS	== 110
	public static final int SAGEM_P30 = 0x6d; 	//P30		 		== 109
	public static final int SAGEM_CAD30VR = 0x81;	//CAD30VR 			== 129
	public static final int SAGEM_ELC930 = 0x88;	//ELC930 			== 136
	public static final int SAGEM_CAD30VT = 0x90; 	//CAD30VT 			== 144
	public static final int SAGEM_CAD30UPP = 0x8c; 	//CAD30UPP 			== 140
	public static final int SAGEM_PP30S = 0x8d; 	//PP30 S 			== 141
	public static final int SAGEM_CAD30USR = 0x9c; 	//CAD30USR			== 156
}
