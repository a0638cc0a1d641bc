/*
 * Holds one artGroup line of the report, an ID with a count and an amount, and uses the ID as its
 * item key.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.SAFTCollectionItem;
import com.belvinia.ecroandroid.helpers.XMLHelper.XMLFieldPosition;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

public class ReportArtGroup extends SAFTCollectionItem {
       
       @XMLFieldPosition(1)
       @Expose
       public String artGroupID = "0" ;
    
       /**
        * Created with new BigDecimal(0), so the count has scale 0 and prints as 0, unlike the
        * amount below, which prints as 0.00.
        */
       @XMLFieldPosition(2)
       @Expose
       public BigDecimal artGroupNum = new BigDecimal(0);
    
       @XMLFieldPosition(3)
       @Expose
       public BigDecimal artGroupAmnt =  new BigDecimal("0.00");

       // Key to map
       @Override
       public String getKey() {
           // The key is the ID field itself, so setKey rewrites the ID written at position 1, and
           // an item never given a key reports "0".
           return artGroupID;
       }
    
       @Override
       public void setKey(String key) {

           artGroupID = key;
       }
    
}



/*
    <xs:complexType name="ReportArtGroup_Type">
        <xs:sequence>
            <xs:element name="artgroupID" type="CodeNumTXT_Type" minOccurs="1" maxOccurs="1" />
            <xs:element name="artgroupNum" type="UnbInt_Type" minOccurs="0" maxOccurs="1" />
            <xs:element name="artgroupAmnt" type="MonNNInc_Type" minOccurs="0" maxOccurs="1" />
        </xs:sequence>
    </xs:complexType>

*/
