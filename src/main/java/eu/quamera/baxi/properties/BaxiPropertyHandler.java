/*
 * Keeps one shared store of string settings backed by a configuration file in the app's external
 * files directory, and copies a bundled asset of the same name there when the file is missing.
 * Reading tries baxi.ini, then baxi.properties, then baxi.xml, and stops at the first that loads.
 * The external copy fills a flat Properties table, while values from named sections of the bundled
 * asset, parsed with ini4j, replace built-in defaults. Lookups prefer the loaded or set property
 * and fall back to those defaults. Saving rewrites existing "Key=value" lines in place in the
 * first file that can be saved.
 */
package eu.quamera.baxi.properties;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import eu.quamera.baxi.log.BaxiDebug;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Scanner;

import org.ini4j.Ini;
import org.ini4j.Profile;

public class BaxiPropertyHandler {
	
	/**
	 * Parsed from the bundled asset, not from the external copy; copyfileFromAsset and loadFile
	 * both replace it.
	 */
	private Ini baxiIniFile;
	/**
	 * Scratch reference reused for each section while loadFile copies values into defaultValues.
	 */
	private Profile.Section iniSection;
	/**
	 * Flat view of the external file that ignores section headers, so a key appearing in two
	 * sections keeps the later line's value. Values from setProperty live here until
	 * writeProperties puts them on disk.
	 */
	private Properties baxiProperties = new Properties();	
	private final String iniFile = "baxi.ini";
	private final String propertiesFile = "baxi.properties";
	private final String xmlFile = "baxi.xml";
	/**
	 * Fallback for every lookup: it starts with the built-in values below, and loadFile overwrites
	 * most entries with the asset's section values.
	 */
	private final Map<String, String> defaultValues = new HashMap<>();
	
	/**
	 * Private, so the only instance is the one PropertyHolder creates.
	 */
	private BaxiPropertyHandler()
	{
		defaultValues.put(logFilePrefix, "baxilog");
		defaultValues.put(hostIpAddress, "203.0.113.10");
		defaultValues.put(vendorInfoExtended, "BBS;Retail;02.13.01;57807343803;");
		defaultValues.put(baudRate, "9600");
		defaultValues.put(hostPort, "9670");
		defaultValues.put(traceLevel, "4");
		defaultValues.put(comPort, "1");
		defaultValues.put(deviceString, "SAGEM MONETEL USB Telium");
		defaultValues.put(indicateEotTransaction, "1");
		defaultValues.put(cutterSupport, "0");
		defaultValues.put(printerWidth, "24");
		defaultValues.put(displayWidth, "20");
		defaultValues.put(powerCycleCheck, "0");
		defaultValues.put(tidSupervision, "0");
		defaultValues.put(autoGetCustomerInfo, "0");
		defaultValues.put(terminalReady, "0");
		defaultValues.put(useDisplayTextID, "1");
		defaultValues.put(useExtendedLocalMode, "1");
		defaultValues.put(serialDriver, "ingenico");
		defaultValues.put(useSplitDisplayText, "0");
		defaultValues.put(preventLoyaltyFromPurchase, "0");
		defaultValues.put(pinByPass, "0");
		defaultValues.put(cardInfoAll, "0");
		defaultValues.put(socketListenerPort, "6001");
		defaultValues.put(linkControlTimeout, "0");
		defaultValues.put(logAutoDeleteDays, "7");
		defaultValues.put(mPosReceipt, "0");
		defaultValues.put(alwaysUseTotalAmountInExtendedLM, "0");
		defaultValues.put(terminalVendor, "ingenico");
	}
	
	// INI-file constants
	public static final String FIELD_NOT_SET = "-1";
	/**
	 * Each constant is used, with exact case, as the key in defaultValues, in the Properties
	 * table, in ini4j section lookups and in the "Key=" search when saving.
	 */
	public static final String logFilePrefix = "LogFilePrefix";
	public static final String hostIpAddress = "HostIpAddress";
	public static final String vendorInfoExtended = "VendorInfoExtended";
	public static final String baudRate = "BaudRate";
	public static final String hostPort = "HostPort";
	public static final String traceLevel = "TraceLevel";
	public static final String comPort = "ComPort";
	public static final String deviceString = "DeviceString";
	public static final String indicateEotTransaction = "IndicateEotTransaction";
	public static final String cutterSupport = "CutterSupport";
	public static final String printerWidth = "PrinterWidth";
	public static final String displayWidth = "DisplayWidth";
	public static final String powerCycleCheck = "PowerCycleCheck";
	public static final String tidSupervision = "TidSupervision";
	public static final String autoGetCustomerInfo = "AutoGetCustomerInfo";
	public static final String terminalReady = "TerminalReady";
	public static final String useDisplayTextID = "UseDisplayTextID";
	public static final String useExtendedLocalMode = "UseExtendedLocalMode";
	public static final String serialDriver = "SerialDriver";
	public static final String useSplitDisplayText = "UseSplitDisplayText";
	public static final String preventLoyaltyFromPurchase = "PreventLoyaltyFromPurchase";
	public static final String pinByPass = "PinByPass";
	public static final String cardInfoAll = "CardInfoAll";
	public static final String socketListenerPort = "SocketListenerPort";
	public static final String linkControlTimeout = "LinkControlTimeout";
	public static final String logAutoDeleteDays = "LogAutoDeleteDays";
	public static final String mPosReceipt = "MPosReceipt";
	public static final String alwaysUseTotalAmountInExtendedLM = "AlwaysUseTotalAmountInExtendedLM";
	public static final String terminalVendor = "TerminalVendor";

	
	/**
	 * Loads nothing from disk when there is no context or no external files directory; lookups
	 * then see only the built-in defaults. Synchronized on the single instance, as are
	 * writeProperties and copyfileFromAsset, but the getters and setters are not.
	 */
	public synchronized void readProperties(Context context) {
		if (context == null || context.getExternalFilesDir(null) == null) {
			BaxiDebug.Print("Default values are loaded to properties, not from file");
		} else {
			String filePath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator;
			
			// The nested ifs stop at the first loadFile that returns true, so the later file names
			// are tried only when the earlier ones fail.
			if (!loadFile(context, filePath, iniFile))
				if (!loadFile(context, filePath, propertiesFile))
					if (!loadFile(context, filePath, xmlFile))
						BaxiDebug.Print("Default values are loaded to properties, not from file");
		}
	}

    /**
     * Returns false when the file could not be provided or its text could not be read; otherwise
     * returns true, even if no section values were applied.
     */
    private boolean loadFile(Context context, String filePath, String fileToLoad){
        if (copyfileFromAsset(context, filePath, fileToLoad)){
            try
            {
                // The asset, not the external file, supplies the section values, so editing the
                // external copy changes the flat properties but not the defaults taken here.
                InputStream inputStream = context.getAssets().open(fileToLoad);
                try {
                    baxiIniFile = new Ini(inputStream);
                } finally {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // baxiIniFile may still hold an asset parsed earlier by copyfileFromAsset or a
            // previous load, so a failed parse above does not by itself skip this block.
            if (baxiIniFile != null)
            {
                Scanner p = null;
                try
                {
                    p = new Scanner(new File(filePath + fileToLoad));
                    // The "\A" delimiter makes the whole file one token; an empty file has no
                    // token and next() throws NoSuchElementException, which is caught below and
                    // returns false.
                    String s = p.useDelimiter("\\A").next();
                    s = s.replace("\\", "\\\\"); // otherwise Properties interprets the backslashes
                    // For example, a line Path=C:\temp becomes Path=C:\\temp, so load yields
                    // C:\temp instead of reading \t as a tab.
                    baxiProperties.load(new StringReader(s));
                    BaxiDebug.Print(fileToLoad + " file is loaded");
                    // Each key is read only from the section named here, so a key placed under a
                    // different section does not reach defaultValues.
                    iniSection = baxiIniFile.get("BAXI");
                    defaultValues.put(logFilePrefix, iniSection.get(logFilePrefix));
                    defaultValues.put(traceLevel, iniSection.get(traceLevel));
                    defaultValues.put(serialDriver, iniSection.get(serialDriver));
                    iniSection = baxiIniFile.get("TERMINAL");
                    defaultValues.put(powerCycleCheck, iniSection.get(powerCycleCheck));
                    defaultValues.put(tidSupervision, iniSection.get(tidSupervision));
                    iniSection = baxiIniFile.get("HOST");
                    defaultValues.put(hostIpAddress, iniSection.get(hostIpAddress));
                    defaultValues.put(hostPort, iniSection.get(hostPort));
                    iniSection = baxiIniFile.get("DEVICEATTRIBUTES");
                    defaultValues.put(vendorInfoExtended, iniSection.get(vendorInfoExtended));
                    defaultValues.put(cutterSupport, iniSection.get(cutterSupport));
                    defaultValues.put(printerWidth, iniSection.get(printerWidth));
                    defaultValues.put(displayWidth, iniSection.get(displayWidth));
                    defaultValues.put(useSplitDisplayText, iniSection.get(useSplitDisplayText));
                    defaultValues.put(indicateEotTransaction, iniSection.get(indicateEotTransaction));
                    defaultValues.put(autoGetCustomerInfo, iniSection.get(autoGetCustomerInfo));
                    defaultValues.put(terminalReady, iniSection.get(terminalReady));
                    defaultValues.put(useDisplayTextID, iniSection.get(useDisplayTextID));
                    defaultValues.put(useExtendedLocalMode, iniSection.get(useExtendedLocalMode));
                    defaultValues.put(cardInfoAll, iniSection.get(cardInfoAll));
                    defaultValues.put(preventLoyaltyFromPurchase, iniSection.get(preventLoyaltyFromPurchase));
                    iniSection = baxiIniFile.get("TCPIPSERVER");
                    defaultValues.put(socketListenerPort, iniSection.get(socketListenerPort));
                    defaultValues.put(linkControlTimeout, iniSection.get(linkControlTimeout));
                    defaultValues.put(logAutoDeleteDays, iniSection.get(logAutoDeleteDays));
                    defaultValues.put(mPosReceipt, iniSection.get(mPosReceipt));
                    defaultValues.put(alwaysUseTotalAmountInExtendedLM, iniSection.get(alwaysUseTotalAmountInExtendedLM));
                    defaultValues.put(pinByPass, iniSection.get(pinByPass));
                }
                catch (FileNotFoundException e)
                {
                    BaxiDebug.Print("Could not load " + fileToLoad + ": " + e.getMessage());
                    return false;
                }
                catch (IOException e)
                {
                    BaxiDebug.Print("Could not load " + fileToLoad + ": " + e.getMessage());
                    return false;
                }
                catch (NoSuchElementException e)
                {
                    BaxiDebug.Print("Could not load " + fileToLoad + ": " + e.getMessage());
                    return false;
                }
                finally
                {
                    try
                    {
                        if (p != null)
                            p.close();
                    }
                    catch (Exception e)
                    {
                        BaxiDebug.Print("Could close the file " + fileToLoad + ": " + e.getMessage());
                    }
                }
            }
            // Reached both after a successful read and when no asset was parsed, which keeps
            // readProperties from trying the next file name.
            return true;
        }
        else
        {
            BaxiDebug.Print("Could not find the file " + fileToLoad + ".");
            return false;
        }
    }

	/**
	 * Replaces the value after the first uncommented "property=" in buffer with the current value
	 * and returns false if no such line exists. Only the exact "Key=" form without spaces is
	 * found. Keys loaded from section header lines, such as "[BAXI]", have no such line and are
	 * left alone.
	 */
	private boolean prepareSaveProperty(String property, StringBuilder buffer) {
		int propertyIndex = buffer.indexOf(property + "=");
		// Without a following line break the value runs to the end of the buffer, which covers a
		// last line with no newline.
		int lineBreakIndex = buffer.indexOf(System.getProperty("line.separator"), propertyIndex);
		if (lineBreakIndex < 0)
			lineBreakIndex = buffer.length();
		if (propertyIndex >= 0 && lineBreakIndex >= 0) {
			// make sure we don't have a comment of the property, represented by '#'
			while (buffer.substring(Math.max(propertyIndex - 1, 0), lineBreakIndex).indexOf("#") >= 0) {
				propertyIndex = buffer.indexOf(property + "=", lineBreakIndex);
				if (propertyIndex < 0)
					return false;
				
				lineBreakIndex = buffer.indexOf(System.getProperty("line.separator"), propertyIndex);
				if (lineBreakIndex < 0) {
					lineBreakIndex = buffer.length();
				}
			}
			
			// The written value is the loaded or set property, or the default when neither exists,
			// so saving can write default values into the file.
			String value = getPropertyFilterOnSave(property, getPropertyAsString(property));
			buffer.replace(propertyIndex + (property + "=").length(), lineBreakIndex, value);
		} else {
			return false;
		}
		return true;
	}
	
	private String getPropertyFilterOnSave(String property, String value) {
		// For example, BBS;Retail;02.13.01;57807343803; is saved as
		// "BBS;Retail;02.13.01;57807343803;", while a value already containing a quote is written
		// unchanged.
		if (property.equalsIgnoreCase(vendorInfoExtended) && !value.contains("\"")) {
			// VendorInfoExtended must be wrapped within quotation marks
			value = "\"" + value + "\"";
		}
		
		return value;
	}

	
	/**
	 * Mirrors readProperties: the first file that saves stops the chain, so the fallback names are
	 * written only when saving baxi.ini fails.
	 */
	public synchronized void writeProperties(Context context) {

        if (context == null || context.getExternalFilesDir(null) == null) {
            BaxiDebug.Print("Default values are loaded to properties, not from file");
        } else {
            String filePath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator;

            if (!saveFile(context, filePath, iniFile))
                if (!saveFile(context, filePath, propertiesFile))
                    if (!saveFile(context, filePath, xmlFile))
                        BaxiDebug.Print("No file could be found to save the Settings to");
        }
    }

    /**
     * Reads the whole file, edits it in memory and writes it back. Returns false on any exception,
     * so a failed save leaves the next file name to be tried.
     */
    private boolean saveFile(Context context, String filePath, String fileToSave){
        if (copyfileFromAsset(context, filePath, fileToSave)){
            BufferedWriter bufferedWriter = null;
            Scanner p = null;
            try
            {
                File file = new File(filePath+fileToSave);
                p = new Scanner(file);
                String s = p.useDelimiter("\\A").next();
                StringBuilder sb = new StringBuilder(s);
                // Only keys present in baxiProperties are written back, and the result of each
                // call is ignored, so keys missing from the text are never added.
                for (Object prop : baxiProperties.keySet()) {
                    prepareSaveProperty(prop.toString(), sb);
                }
                // FileWriter truncates the file, so it is opened only after the full text has been
                // read and edited; a failure before this point leaves the file untouched.
                bufferedWriter = new BufferedWriter(new FileWriter(file));
                bufferedWriter.write(sb.toString());
                BaxiDebug.Print(fileToSave + " file is updated");
            }
            catch (FileNotFoundException e)
            {
                BaxiDebug.Print("Could not find the file " + fileToSave + ": " + e.getMessage());
                return false;
            }
            catch (IOException e)
            {
                BaxiDebug.Print("Could not update " + fileToSave + ": " + e.getMessage());
                return false;
            }
            catch (Exception e)
            {
                BaxiDebug.Print("Could not update " + fileToSave + ": " + e.getMessage());
                return false;
            }
            finally
            {
                try
                {
                    // Closing the BufferedWriter flushes it; until then the updated text may not
                    // be on disk.
                    if (bufferedWriter != null)
                        bufferedWriter.close();
                    if (p != null)
                        p.close();
                }
                catch (Exception e)
                {
                    BaxiDebug.Print("Could close the file " + fileToSave + ": " + e.getMessage());
                }
            }
            return true;
        }
        else
        {
            BaxiDebug.Print("Could not find the file " + fileToSave + ". The changes will not be updated in that file.");
            return false;
        }
    }

    /**
     * Copies only the baxi.ini asset, whatever file name the caller needs, and overwrites any
     * existing external copy. A missing asset list or a failed copy is logged and otherwise
     * ignored.
     */
    private void copyAssets(Context context) {
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if (files != null) for (String filename : files) {
            if (filename.equals("baxi.ini")) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open(filename);
                    File outFile = new File(context.getExternalFilesDir(null), filename);
                    out = new FileOutputStream(outFile);
                    copyFile(in, out);
                } catch (IOException e) {
                    Log.e("tag", "Failed to copy asset file: " + filename, e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes read each time. It
     * does not close either stream; callers do.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    /**
     * Makes sure filePath+fileName exists by copying the same-named asset when it is missing. When
     * the file already exists, it instead parses the asset into baxiIniFile. Returns false only
     * when the outer IOException is caught; a failed asset copy in the inner try is logged and
     * still returns true.
     */
    protected synchronized boolean copyfileFromAsset(Context context, String filePath, String fileName){
    	File file = new File(filePath+fileName);
        if (!file.exists()){
            // copyAssets runs first, so a missing file of any name also refreshes the external
            // baxi.ini from the asset.
            copyAssets(context);
            try {
                File dir = new File(filePath);
                if(!dir.exists()){
                    dir.mkdirs();
                }

                String fullFileName = filePath+fileName;
                // Runs chmod 644 as a separate process; an IOException from starting it is caught
                // below and returns false.
                Runtime.getRuntime().exec(new String[] {"chmod", "644", fullFileName});

                InputStream in = null;
                OutputStream out = null;
                try {
                    in = context.getAssets().open(fileName);
                    // Writes into getExternalFilesDir(null), not filePath, which matches only
                    // because both callers build filePath from that directory.
                    File outFile = new File(context.getExternalFilesDir(null), fileName);
                    out = new FileOutputStream(outFile);
                    copyFile(in, out);
                } catch (IOException e) {
                    Log.e("tag", "Failed to copy asset file: " + fileName, e);
                }
                finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                }


                BaxiDebug.Print("File " +filePath+fileName+ " copied successfully from Assets.");
            }catch (IOException e){
                BaxiDebug.Print("Could not copy file "+fileName+" from Assets.");
                return false;
            }
        }
        else
        {
            BaxiDebug.Print("No need to copy file "+fileName+" from Assets.");
            try{
                // Parses the asset into baxiIniFile so loadFile has section values even when no
                // copy was made; a parse failure only prints the stack trace.
                InputStream inputStream = context.getAssets().open(fileName);
                try {
                    baxiIniFile = new Ini(inputStream);
                } finally {
                    inputStream.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

	/**
	 * The Properties value wins, then the default; a name found in neither returns null.
	 */
	public String getPropertyAsString(String name) {
		return baxiProperties.getProperty(name, defaultValues.get(name));
	}
	
	/**
	 * A value that is not a number falls back to the default. For example, TraceLevel=abc with
	 * default "4" returns 4. If the default is also not a number, or the name has no value at all,
	 * the second parseInt throws NumberFormatException to the caller.
	 */
	public int getPropertyAsInt(String name) {
		int retVal;
		try {
			retVal = Integer.parseInt(baxiProperties.getProperty(name, defaultValues.get(name)));
		} catch (NumberFormatException e) {
			BaxiDebug.Print("Property: " + name + " Could not be read from the ini-file since it's not a number (Setting default value)");
			retVal = Integer.parseInt(defaultValues.get(name));
		}
		return retVal;
	}
	
	/**
	 * Changes only the in-memory table; the file changes only when writeProperties runs.
	 */
	public void setProperty(String name, String value) {		
		baxiProperties.setProperty(name, value);
	}
	
	public void setProperty(String name, int value) {
		baxiProperties.setProperty(name, String.valueOf(value));
	}
	
	/**
	 * The JVM builds INSTANCE on first access to this holder, that is on the first getInstance
	 * call, and class initialization makes that creation happen once even with concurrent callers.
	 */
	private static class PropertyHolder {		
		private static final BaxiPropertyHandler INSTANCE = new BaxiPropertyHandler();
	}
	
	public static BaxiPropertyHandler getInstance() {
		return PropertyHolder.INSTANCE;
	}
}
