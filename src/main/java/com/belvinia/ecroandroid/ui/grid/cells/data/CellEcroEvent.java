/*
 * Turns the out-event arrays loaded from JSON into runtime event objects for a button cell.
 * postProcessData walks ecroEventsOut and appEventsOut and dispatches each entry by its device
 * name to a private builder, which appends to the device-input list or the app-event list that the
 * getters expose. Each call appends again, so it is meant to run once after loading.
 * generateDescription builds comma-joined text from the same two arrays, and getEcroItemType
 * classifies the cell from its first out event only.
 */
package com.belvinia.ecroandroid.ui.grid.cells.data;

import com.belvinia.androidlib.services.NfcScanner.NfcScannerEvent;
import com.belvinia.ecroandroid.BizLogic.Features.AppUserEntry.AppUserEntryEvent;
import com.belvinia.ecroandroid.BizLogic.Features.CurrentTrnLinesLogger.CurrentTrnLinesSenderEvent;
import com.belvinia.ecroandroid.BizLogic.Features.GridLayoutSavedText.MiniPOSEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.BarcodeScannerEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyFuncCode;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyLockEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.QrScannerEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.UserInputEvent;
import com.belvinia.ecroandroid.ui.grid.events.AppEventOut;
import com.belvinia.ecroandroid.ui.grid.events.EcroEventOut;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.EventObject;

public class CellEcroEvent extends CellButton
{
    @Override
    public Type getType()
    {
        return Type.ECRO_EVENT;
    }
    
    /**
     * Both arrays are optional in the data and may be null; entries are read by device, action,
     * data1 and data2.
     */
    @Expose public EcroEventOut[] ecroEventsOut;
    @Expose public  AppEventOut[] appEventsOut;

    public enum EcroItemType {PLU, DEPT, UNKNOWN};
    
    /**
     * Expects a non-empty array whenever it is non-null, because only element 0 is examined.
     */
    public EcroItemType getEcroItemType()
    {
        // Stays UNKNOWN when the array is null or the first event matches neither pattern, for
        // example a Keyboard KeyFunc event with data1 "KEY_CHAR".
        EcroItemType result = EcroItemType.UNKNOWN;
        
        if (ecroEventsOut != null)
        {
           // Short-circuit order means data1 is read only for Keyboard KeyFunc events, so those
           // must have a non-null data1 here.
           if (ecroEventsOut[0].device.equals("Keyboard") && 
               ecroEventsOut[0].action.equals("KeyFunc") &&
               ecroEventsOut[0].data1.equals("KEY_DEPT"))
           {
               result = EcroItemType.DEPT;
           }
           else if (ecroEventsOut[0].device.equals("BarcodeScanner") && 
               ecroEventsOut[0].action.equals("BARCODE_SCAN"))
           {
               result = EcroItemType.PLU;
           }
        }
        
        return result;
    }

    /**
     * Left out of serialization by the Expose setting and filled by postProcessData from the
     * arrays above.
     */
    @Expose(serialize = false) private ArrayList<UserInputEvent> mUserInputEvents = new ArrayList<UserInputEvent>();
    @Expose(serialize = false) private ArrayList<EventObject> mAppEvents = new ArrayList<EventObject>();
    
    /**
     * Returns the live list rather than a copy, so callers see later additions and can change it.
     */
    public ArrayList<UserInputEvent> getUserInputEvents()
    {
        return mUserInputEvents;
    }
    
    public ArrayList<EventObject> getAppEvents()
    {
      return mAppEvents;
    }

    @Override
    public void postProcessData()
    {
        // The inherited steps set the description through the most derived generateDescription
        // override and fill the text size and name defaults before the event objects are built.
        super.postProcessData();
        
        if (ecroEventsOut != null)
        {
          // Every entry needs a non-null device; entries whose device matches none of the four
          // names add nothing.
          for (EcroEventOut ecroEvent : ecroEventsOut)
          {
            if (ecroEvent.device.equals("BarcodeScanner"))
            {
                PostProcessBarcodeScannerEvent(ecroEvent);
            }
            else if (ecroEvent.device.equals("QrScanner"))
            {
                PostProcessQrScannerEvent(ecroEvent);
            }
            else if (ecroEvent.device.equals("Keyboard"))
            {
                PostProcessKeyboardEvent(ecroEvent);
            }
            else if (ecroEvent.device.equals("Keylock"))
            {
                PostProcessKeylockEvent(ecroEvent);
            }
          }
        }

        if (appEventsOut != null)
        {
          // Add "app" event objects to list. Remember to check for null since they are optional.
          
          for (AppEventOut appEvent : appEventsOut)
          {
            if (appEvent.device.equals("NfcScanner"))
            {
                PostProcessNfcScannerEvent(appEvent);
            }
            else if (appEvent.device.equals("MiniPOS"))
            {
                PostProcessMiniPOSEvent(appEvent);
            }
            else if (appEvent.device.equals("CurrentTrnLinesSender"))
            {
                PostProcessTrnLinesSenderEvent(appEvent);
            }
            else if (appEvent.device.equals("AppUserEntry"))
            {
                PostProcessAppUserEntryEvent(appEvent);
            }
          }
        }
    }
    
    @Override
    protected String generateDescription() 
    {
    	// Each out event with a data1 adds one comma-separated segment, in array order, device
    	// events first and app events after. Events without data1 add nothing, except NfcScanner,
    	// which falls back to its action.
    	String result = "";
    
    	if (ecroEventsOut != null)
    	{
    	  for (EcroEventOut ecroEvent : ecroEventsOut)
    	  {        
    	    if (ecroEvent.device.equals("BarcodeScanner"))
    	    {
    	    	if (ecroEvent.data1 != null)
    	    	{
    	    		// Appends to text built from earlier out events. For example, data1 "123"
    	    		// with a null data2 and no earlier text gives
    	    		// "BarcodeScanner:123,".
    	    		result += (result.isEmpty()? "" : ",") + "BarcodeScanner:" + ecroEvent.data1 + ",";
    	    		
                    // Appends data2 after the trailing comma, so data1 "123" with data2 "5" gives
                    // "BarcodeScanner:123,5".
                    result += (ecroEvent.data2 != null? ecroEvent.data2 : "");
    	    	}
    	    }
    	    else if (ecroEvent.device.equals("QrScanner"))
    	    {
    	    	if (ecroEvent.data1 != null)
    	    	{
    	    		result += (result.isEmpty()? "" : ",") + "QrScanner:" + ecroEvent.data1;
    	    	}
    	    }
            else if (ecroEvent.device.equals("Keyboard"))
    	    {
    	    	if (ecroEvent.data1 != null)
    	    	{
    	    		// if there are two keyboard data1's, don't append ,KEY_CHAR
    	    		if (!result.contains("KEY_CHAR") || !ecroEvent.data1.equals("KEY_CHAR"))
    	    			result += result.isEmpty() ? ecroEvent.data1 : "," + ecroEvent.data1;
    	    		
                    // The data2 part is added even when the KEY_CHAR name was skipped: KEY_CHAR
                    // with "A", then KEY_CHAR with "B", gives "KEY_CHAR,A,B". A null data2 becomes
                    // "0", the same default the keyboard event builder uses.
                    result += "," + (ecroEvent.data2 != null? ecroEvent.data2 : "0");
    	    	}
    	    }
            else if (ecroEvent.device.equals("Keylock"))
    	    {
    	    	if (ecroEvent.data1 != null)
    	    	{
    	    		result += (result.isEmpty()? "" : ",") + "Keylock:" + ecroEvent.data1;
    	    	}
    	    }
    	  }
    	}
    	
        if (appEventsOut != null)
        {
        	// Handle app event objects
        	
        	for (AppEventOut appEvent : appEventsOut)
        	{        		
        		// A String switch needs a non-null device; unknown device names fall to default
        		// and add nothing.
        		switch (appEvent.device)
        		{
        		
	    			case "NfcScanner":
	    				if (appEvent.data1 != null)
	    				{
	    					result += (result.isEmpty()? "NfcScanner:" : ",NfcScanner:") + appEvent.data1;
	    					// A null data2 leaves a trailing comma, so data1 "abc" alone gives
	    					// "NfcScanner:abc,".
	    					result += "," + (appEvent.data2 != null? appEvent.data2 : "");
	    				}
	    				else
	    				{
	    					// This is the only branch that writes a segment without data1, using
	    					// the action instead, for example "NfcScanner:NfcScanStart".
	    					result += (result.isEmpty()? "NfcScanner:" : ",NfcScanner:") + appEvent.action;
	    				}
					break;
    
	    			case "MiniPOS":
	    				if (appEvent.data1 != null)
	    				{
	    					result += (result.isEmpty()? "MiniPOS:" : ",MiniPOS:") + appEvent.data1;
	    					result += "," + (appEvent.data2 != null? appEvent.data2 : "");
	    				}
					break;
					
	    			case "AppUserEntry":
	    				if (appEvent.data1 != null)
	    				{
	    					result += (result.isEmpty()? "AppUserEntry:" : ",AppUserEntry:") + appEvent.data1;
	    					result += "," + (appEvent.data2 != null? appEvent.data2 : "");
	    				}
					break;
					
	    			case "CurrentTrnLinesSender":
	    				if (appEvent.data1 != null)
	    				{
	    					result += (result.isEmpty()? "CurrentTrnLinesSender:" : ",CurrentTrnLinesSender:") + appEvent.data1;
	    					result += "," + (appEvent.data2 != null? appEvent.data2 : "");
	    				}
					break;
					    		    
				    default:
					break;
        		}
        	}
        }
    	
        return result;
    }	            
        
    /**
     * Only the BARCODE_SCAN action produces an event; any other action on this device is ignored.
     */
    private void PostProcessBarcodeScannerEvent(EcroEventOut aEcroEvent)
    {
        if (aEcroEvent.action.equals("BARCODE_SCAN"))
        {
            mUserInputEvents.add(new BarcodeScannerEvent("BARCODE_SCAN", aEcroEvent.data1, aEcroEvent.data2));
        }
    }
    
    /**
     * Maps each of the two QR actions to a QrScannerEvent under the same action name, carrying
     * data1; other actions add nothing.
     */
    private void PostProcessQrScannerEvent(EcroEventOut aEcroEvent)
    {
        if (aEcroEvent.action.equals("Scanned"))
        {
            mUserInputEvents.add(new QrScannerEvent("Scanned", aEcroEvent.data1));
        }
        else if (aEcroEvent.action.equals("StatusCheck"))
        {
            mUserInputEvents.add(new QrScannerEvent("StatusCheck", aEcroEvent.data1));
        }
    }
    
    private void PostProcessKeyboardEvent(EcroEventOut aEcroEvent)
    {
        if (aEcroEvent.action.equals("KeyFunc"))
        {
            // data1 becomes the function code, and a missing data2 defaults to "0", matching the
            // description text.
            mUserInputEvents.add(new KeyboardEvent(new KeyFuncCode(aEcroEvent.data1), (aEcroEvent.data2 != null? aEcroEvent.data2 : "0" )));
        }
    }
    
    /**
     * Unlike the other builders, this one adds an event for every Keylock entry whatever its
     * action, passing only data1.
     */
    private void PostProcessKeylockEvent(EcroEventOut aEcroEvent)
    {
        mUserInputEvents.add(new KeyLockEvent(aEcroEvent.data1));
    }
    
    /**
     * NfcScanned carries both data fields, while start and stop carry only the action; each app
     * event names this cell as its source.
     */
    private void PostProcessNfcScannerEvent(AppEventOut aAppEvent)
    {
        if (aAppEvent.action.equals("NfcScanned"))
        {
          mAppEvents.add(new NfcScannerEvent(this, "NfcScanned", aAppEvent.data1, aAppEvent.data2));
        }
        else if (aAppEvent.action.equals("NfcScanStart"))
        {
          mAppEvents.add(new NfcScannerEvent(this, "NfcScanStart"));
        }
        else if (aAppEvent.action.equals("NfcScanStop"))
        {
          mAppEvents.add(new NfcScannerEvent(this, "NfcScanStop"));
        }
    }

    /**
     * Each of the three actions passes data1 through under its own action name; any other action
     * is ignored.
     */
    private void PostProcessMiniPOSEvent(AppEventOut aAppEvent)
    {
        if (aAppEvent.action.equals("SaveText"))
        {
          mAppEvents.add(new MiniPOSEvent(this, "SaveText", aAppEvent.data1));
        }
        else if (aAppEvent.action.equals("SaveTextAppend"))
        {
          mAppEvents.add(new MiniPOSEvent(this, "SaveTextAppend", aAppEvent.data1));
        }
        else if (aAppEvent.action.equals("LaunchExternalApp"))
        {
          mAppEvents.add(new MiniPOSEvent(this, "LaunchExternalApp", aAppEvent.data1));
        }
    }
    
    /**
     * Only SendCurrentTrnLines produces an event, and it carries no data fields.
     */
    private void PostProcessTrnLinesSenderEvent(AppEventOut aAppEvent)
    {
        if (aAppEvent.action.equals("SendCurrentTrnLines"))
        {
          mAppEvents.add(new CurrentTrnLinesSenderEvent(this, "SendCurrentTrnLines"));
        }
    }
    
    private void PostProcessAppUserEntryEvent(AppEventOut aAppEvent)
    {
        if (aAppEvent.action.equals("ShowUserEntryDialog"))
        {
          mAppEvents.add(new AppUserEntryEvent(this, "ShowUserEntryDialog", aAppEvent.data1, aAppEvent.data2));
        }
    }
    
    /**
     * Checks the inherited ecroEventsIn array, not the out events or the built lists; false for
     * null or an empty array.
     */
    protected boolean hasUserInputEvents()
    {
        return ecroEventsIn != null && ecroEventsIn.length > 0;
    }

}
