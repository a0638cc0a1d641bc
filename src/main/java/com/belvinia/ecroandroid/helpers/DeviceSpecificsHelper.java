/*
 * Detects which terminal hardware the app runs on by matching Build.MODEL (or Build.DEVICE) and
 * answers model-dependent questions from that result: serial port names and driver paths, SD card
 * and USB storage paths, layout keys and which payment apps are present. Most public methods call
 * the isModel…Compatible checks in a fixed if/else order, and the first match wins. The SD card
 * paths are worked out once and cached in two static fields. It also hashes the bundled native
 * libraries, reads a one-byte hardware status flag, converts text to and from the windows-1257
 * charset and sets the system clock through the "pos" system service.
 */
package com.belvinia.ecroandroid.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.belvinia.androidlib.Android.PeripheralInfo;
import com.belvinia.androidlib.CommonFunctions.Convert;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.Application.MiniPosApplication;
import com.belvinia.ecroandroid.ui.CLOUD.CLOUDSettingsManager;
import com.belvinia.ecroandroid.ui.ECROUIActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class DeviceSpecificsHelper {

    /**
     * Charset shared by ansiToUtf and utfToAnsi. Every byte-to-text conversion in this class goes
     * through it.
     */
    public static Charset ECRO_CHARSET = Charset.forName("windows-1257");
    /**
     * Cache for getSDCardPhysicalPath. Null means it has not been computed yet. Once set, nothing
     * shown here resets it, so the path chosen on first use lasts for the life of the process.
     */
    private static String sdCardPath = null;
    /**
     * Cache for getSDCardPath. It is seeded from the physical path on the first call and then kept
     * independently of sdCardPath.
     */
    private static String sdCardPathSimulated = null;

    /**
     * Model strings compared against Build.MODEL, and per-model serial port tables. Each table row
     * is {preference name, driver path}, so column 0 feeds the name lists and column 1 feeds the
     * path lists.
     */
    public static class DeviceSpecifics {
        public static final String MODEL_6800 = "6800";
        public static final String MODEL_CHD6800 = "CHD6800";
        public static final String MODEL_PAXA920P = "A920Pro";
        public static final String MODEL_S1 = "msm8909_Castles_S1";
        public static final String MODEL_PM500 = "PM500";
        public static final String MODEL_PM550 = "PM550";
        public static final String MODEL_PM600 = "PM600";
        public static final String MODEL_DX8000 = "DX8000";
        public static final String MODEL_T650P = "T650P";
        public static final String MODEL_SOLRALIO_NOVO = "novo";
        public static final String MODEL_SUNMI_P3 = "P3_MIX_STD";
        public static final String MODEL_SUNMI_P2_SE = "P2_SE";
        public static final String MODEL_CHD8780 = "CHD Ultra 111";
        public static final String MODEL_ROCKCHIP = "C356602";
        public static final String MODEL_PAXA3700 = "A3700";
        public static final String MODEL_CHD7A = "CHD-7A";
        public static final String MODEL_IMIN_FALCON1 = "I22T01";
        /**
         * Character device read by GetStatusBits to get the single status byte.
         */
        static final String DRIVER_PATH_STATUS = "/dev/status";

        public static final String DEFAULT_SD_CARD_PATH = "/storage/extsd";

        /**
         * Ports shown to the user on CHD6800. getAllNames appends the matching _UI_INVISIBLE table
         * after it, so hidden ports get indices that follow the visible ones. For example, the
         * full CHD6800 path list is ttymxc0, ttymxc3, ttyUSB0, ttymxc2, so index 3 resolves to the
         * customer display.
         */
        private static final String[][] PORTS_CHD6800 =
                {
                        //Pref name                  Driver path
                        //----------------------------------------
                        {"COM 0",                   "/dev/ttymxc0"},
                        {"COM 3",                   "/dev/ttymxc3"},
                        {"USB Serial",              "/dev/ttyUSB0"},
                };

        /**
         * The path "/dev/ttyUSB" with no digit is the exact value IsDeviceUSB accepts. Tables that
         * use "/dev/ttyUSB0" do not match it.
         */
        private static final String[][] PORTS_PM500 = {
                {"USB Serial", "/dev/ttyUSB"}
        };

        private static final String[][] PORTS_PAXA3700 = {
                {"USB Serial", "/dev/ttyUSB0"}
        };

        /**
         * Hidden from the visible-port lists and from getSerialPortCount, but still reachable by
         * name or index through getSerialPortPath.
         */
        public static final String[][] PORTS_CHD6800_UI_INVISIBLE =
                {
                        {"COM 2 (Customer Display)", "/dev/ttymxc2"},
                };


        private static final String[][] PORTS_CHD8780 =
                {
                        {"COM 2",                   "/dev/ttyS2"},
                        {"COM 3",                   "/dev/ttyS3"},
                };

        public static final String[][] PORTS_CHD8780_UI_INVISIBLE =
                {
                        {"COM 1 (Customer Display)", "/dev/ttyS1"},
                };

        private static final String[][] PORTS_ROCKCHIP =
                {
                        {"USB Serial",              "/dev/ttyUSB"},
                        {"COM 1",                   "/dev/ttyS1"},
                        {"COM 2",                   "/dev/ttyS2"},
                        {"COM 3",                   "/dev/ttyS3"},
                        {"COM 5",                   "/dev/ttyS5"},
                };

        public static final String[][] PORTS_ROCKCHIP_UI_INVISIBLE =
                {
                        {"COM 4 (Customer Display)","/dev/ttyS4"},
                };

        private static final String[][] PORTS_CHD7A = {
                {"USB Serial", "/dev/ttyUSB"}
        };
        private static final String[][] PORTS_SUNMI_P3 = {
                {"USB Serial", "/dev/ttyUSB"}
        };
    }

    /**
     * Copies one column out of a port table into a new list, so callers may add to or change the
     * result. Every row must have at least dimension+1 entries or an
     * ArrayIndexOutOfBoundsException is thrown. An empty table gives an empty list.
     */
    private static ArrayList<String> extractArrayDimension(String[][] rows, int dimension)    {
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i < rows.length; i++)
        {
            values.add(rows[i][dimension]);
        }
        return values;
    }

    /**
     * Builds the full name list (dimension 0) or path list (dimension 1), with visible rows first
     * and hidden rows after. Both lists are built from the same tables in the same order, which
     * keeps a name and its path at the same index. An unrecognised model yields an empty list,
     * never null.
     */
    private static ArrayList<String> getAllNames(int dimensionToExtract) {
        if (isModelCHD6800Compatible()) {
            ArrayList<String> portsName = extractArrayDimension(DeviceSpecifics.PORTS_CHD6800, dimensionToExtract);
            portsName.addAll(extractArrayDimension(DeviceSpecifics.PORTS_CHD6800_UI_INVISIBLE, dimensionToExtract));
            return portsName;
        }
        else if (isModelCHD8780Compatible()) {
            ArrayList<String> portsName = extractArrayDimension(DeviceSpecifics.PORTS_CHD8780, dimensionToExtract);
            portsName.addAll(extractArrayDimension(DeviceSpecifics.PORTS_CHD8780_UI_INVISIBLE, dimensionToExtract));
            return portsName;
        }
        else if (isModelPM500Compatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_PM500, dimensionToExtract);
        }
        else if (isModelPAXA3700Compatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_PAXA3700, dimensionToExtract);
        }
        else if (isModelRockChipCompatible()) {
            ArrayList<String> portsName = extractArrayDimension(DeviceSpecifics.PORTS_ROCKCHIP, dimensionToExtract);
            portsName.addAll(extractArrayDimension(DeviceSpecifics.PORTS_ROCKCHIP_UI_INVISIBLE, dimensionToExtract));
            return portsName;
        }
        else if (isModelCHD7ACompatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_CHD7A, dimensionToExtract);
        } else if (isModelSunMi_P3Compatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_SUNMI_P3, dimensionToExtract);
        }
        else {
            return new ArrayList<>();
        }
    }

    /**
     * Counts only the visible rows. On CHD6800 this returns 3, even though getAllSerialPortPaths
     * holds 4 entries.
     */
    public static int getSerialPortCount() {
        if (isModelCHD6800Compatible()) {
            return DeviceSpecifics.PORTS_CHD6800.length;
        }
        else if (isModelCHD8780Compatible()) {
            return DeviceSpecifics.PORTS_CHD8780.length;
        }
        else if (isModelPM500Compatible()) {
            return DeviceSpecifics.PORTS_PM500.length;
        }
        else if (isModelRockChipCompatible()) {
            return DeviceSpecifics.PORTS_ROCKCHIP.length;
        }
        else if (isModelPAXA3700Compatible()) {
            return DeviceSpecifics.PORTS_PAXA3700.length;
        }
        else if (isModelCHD7ACompatible()) {
            return DeviceSpecifics.PORTS_CHD7A.length;
        } else if (isModelSunMi_P3Compatible()) {
            return DeviceSpecifics.PORTS_SUNMI_P3.length;
        }
        else {
            return 0;
        }
    }

    /**
     * Same model dispatch as getVisibleSerialPortPaths, but takes column 0. Hidden ports are left
     * out.
     */
    public static ArrayList<String> getVisibleSerialPortNames() {
        if (isModelCHD6800Compatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_CHD6800, 0);
        }
        else if (isModelCHD8780Compatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_CHD8780, 0);
        }
        else if (isModelPM500Compatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_PM500, 0);
        }
        else if (isModelRockChipCompatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_ROCKCHIP, 0);
        }
        else if (isModelPAXA3700Compatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_PAXA3700, 0);
        }
        else if (isModelCHD7ACompatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_CHD7A, 0);
        } else if (isModelSunMi_P3Compatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_SUNMI_P3, 0);
        }
        else {
            return new ArrayList<>();
        }
    }

    /**
     * Paths matching getVisibleSerialPortNames index for index, because both read the same table.
     */
    public static ArrayList<String> getVisibleSerialPortPaths() {
        if (isModelCHD6800Compatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_CHD6800, 1);
        }
        else if (isModelCHD8780Compatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_CHD8780, 1);
        }
        else if (isModelPM500Compatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_PM500, 1);
        }
        else if (isModelRockChipCompatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_ROCKCHIP, 1);
        }
        else if (isModelPAXA3700Compatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_PAXA3700, 1);
        }
        else if (isModelCHD7ACompatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_CHD7A, 1);
        } else if (isModelSunMi_P3Compatible()) {
            return extractArrayDimension(DeviceSpecifics.PORTS_SUNMI_P3, 1);
        }
        else {
            return new ArrayList<>();
        }
    }

    public static ArrayList<String> getAllSerialPortNames() {
        return getAllNames(0);
    }

    public static ArrayList<String> getAllSerialPortPaths() {
        return getAllNames(1);
    }

    /**
     * Indexes into the full list, hidden ports included. An index below 0 or at or past the list
     * size returns "" rather than throwing.
     */
    public static String getSerialPortPath(int serialPortNumber) {
        String path = "";
        ArrayList<String> serialPortsPath = getAllSerialPortPaths();

        if(serialPortNumber >= 0 && serialPortNumber < serialPortsPath.size()) {
            path = serialPortsPath.get(serialPortNumber);
        }

        return path;
    }

    /**
     * Looks the name up with a case-sensitive exact match, taking the first occurrence, then
     * reuses the index overload. For example, on CHD8780 "COM 1 (Customer Display)" sits at index
     * 2 and resolves to /dev/ttyS1. An unknown name or an unrecognised model returns "".
     */
    public static String getSerialPortPath(String serialPortName) {
        String path = "";
        ArrayList<String> serialPortsName = getAllSerialPortNames();

        if(serialPortsName != null && serialPortsName.size() > 0){
            int index = serialPortsName.indexOf(serialPortName);
            if(index != -1){
                path = getSerialPortPath(index);
            }
        }
        return path;
    }

    /**
     * Exact comparison, so "/dev/ttyUSB0" gives false. A null argument throws
     * NullPointerException.
     */
    public static boolean IsDeviceUSB(final String deviceNameStr) {
        return deviceNameStr.equals("/dev/ttyUSB");
    }

    /**
     * Chooses the SD card path per model the first time it is called and caches it. Novo (exact
     * lowercase) is checked inside the T650P branch because isModelT650PCompatible is also true
     * for it. The other T650P units use the first non-emulated entry under the relative directory
     * "storage". The result is cached even when mkdirs fails and only a toast is shown.
     */
    public static String getSDCardPhysicalPath(){
        if(sdCardPath == null) {
            if (isModelCHD6800Compatible()) {
                sdCardPath = DeviceSpecifics.DEFAULT_SD_CARD_PATH;
            } else if (isModelCHD8780Compatible()) {
                sdCardPath = getExternalSdFileStorage("/mnt/media_rw");
            } else if (isModelT650PCompatible()) {
                if (isModelSolralioNovo()) {
                    sdCardPath = getExternalSdFileStorage("/storage/XXXX-XXXX/Android/data/com.belvinia.ecroandroid");
                } else if (!getSdCardFolder().isEmpty()) {
                    sdCardPath = "storage" + File.separator + getSdCardFolder() + File.separator + "Android" + File.separator + "data" + File.separator + "com.belvinia.ecroandroid";
                    File packagasPath = new File(sdCardPath);
                    if (!packagasPath.exists()) {
                        if (!packagasPath.mkdirs()) {
                            Toaster.ShowLong(GlobalContextHelper.getContext(), "Folder Android/data/com.belvinia.ecroandroid not exists on SD Card. Please create it first");
                        }
                    }
                } else {
                    sdCardPath = "/storage/usbotg/Android/data/com.belvinia.ecroandroid";
                }
            } else {
                sdCardPath = getExternalSdFileStorage("/storage/XXXX-XXXX/Android/data/com.belvinia.ecroandroid");
            }
        }
        return sdCardPath;
    }

    /**
     * Returns the second cache, which is filled from getSDCardPhysicalPath on first use.
     * getSdCardFreeSpace measures this path.
     */
    public static String getSDCardPath(){
        if(sdCardPathSimulated == null) {
            sdCardPathSimulated = getSDCardPhysicalPath();
        }
        return sdCardPathSimulated;
    }

    /**
     * USB storage mount path expected per model. The SunMi branch and the final branch return the
     * same value.
     */
    public static String getFiscalUSBStoragePath(){
        if (isModelCHD6800Compatible()) {
            return "/storage/usbdisk";
        } else if (isModelCHD7ACompatible() || isModelRockChipCompatible()) {
            return "/storage/0000-0000";
        } else if (isModelSunMi_P2_SECompatible() || isModelSunMi_P3Compatible()) {
            return "/mnt/media_rw/0000-0000";
        } else {
            return "/mnt/media_rw/0000-0000";
        }
    }

    /**
     * Returns true only on API 30 or higher. vol.getDirectory() is called only there, so on API
     * 24–29 the loop runs without ever matching. A volume counts only if it is mounted, removable
     * and its directory path equals getFiscalUSBStoragePath exactly.
     */
    public static boolean isMountUsbFiscalStorage(Context context) {
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (mStorageManager != null) {
            if(Build.VERSION.SDK_INT >= 24) {
                List<StorageVolume> volumes = mStorageManager.getStorageVolumes();
                for (StorageVolume vol : volumes) {
                    if(Environment.MEDIA_MOUNTED.equals(vol.getState())) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            String path = vol.getDirectory().getPath();
                            boolean removable = vol.isRemovable();
                            if (removable && path.equals(getFiscalUSBStoragePath())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns free space in KiB, measured with StatFs on getSDCardPath() as soon as any removable
     * volume exists. The volume found is not itself measured. For example, blocks of 4096 bytes
     * with 1000 free blocks give 4096000 bytes, which is 4000. The result is 0 below API 24 or
     * when no removable volume is listed. The cast to int only holds values below 2^31 KiB.
     */
    public static int getSdCardFreeSpace() { // calculate free space at SD Card
        int sdCardFreeSpace = 0;
        StorageManager mStorageManager = (StorageManager) GlobalContextHelper.getContext().getSystemService(Context.STORAGE_SERVICE);
        if(Build.VERSION.SDK_INT >= 24) {
            List<StorageVolume> volumes = mStorageManager.getStorageVolumes();
            for (StorageVolume vol : volumes) {
                if (vol.isRemovable()) {
                    StatFs stat = new StatFs(getSDCardPath());
                    long bytesAvailable;
                    bytesAvailable = stat.getBlockSizeLong() * stat.getFreeBlocksLong();
                    return (int) (bytesAvailable / 1024);
                }
            }
        }
        return sdCardFreeSpace;
    }

    public static String getBoardIdStr() {
        return PeripheralInfo.GetBoardIdStr();
    }


    /**
     * The loop only logs removable volumes, and only on API 30 or higher. The return value depends
     * solely on the primary external storage being mounted, read-write or read-only.
     */
    public static boolean isSdCardPresented() {
        StorageManager mStorageManager = (StorageManager) GlobalContextHelper.getContext().getSystemService(Context.STORAGE_SERVICE);
        if(Build.VERSION.SDK_INT >= 24) {
            List<StorageVolume> volumes = mStorageManager.getStorageVolumes();
            for (StorageVolume vol : volumes) {
                if (vol.isRemovable()) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Log.d("DeviceSpecificHelper", "Sd card state: " + vol.getState() + " path: " + vol.getDirectory().getAbsolutePath());
                    }
                }
            }
        }

        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY));
    }

    /**
     * Returns the first entry under the relative directory "storage" that is not "emulated" or
     * "self". File.listFiles gives no order guarantee, so with several cards the choice is not
     * fixed. A missing directory throws NullPointerException through requireNonNull. No other
     * entry returns "".
     */
    private static String getSdCardFolder() {
        for (final File file : Objects.requireNonNull(new File("storage").listFiles())) {
            if (file.getName().equals("emulated") || file.getName().equals("self")) continue;

            return file.getName();
        }
        return "";
    }

    /**
     * getExternalFilesDirs puts primary storage at index 0. Index 1, when present and non-null, is
     * the app directory on the first secondary volume. If it is absent, null or not existing, the
     * given default path is returned unchanged.
     */
    private static String getExternalSdFileStorage(String defaultFolder) {
        String path = defaultFolder;
        File[] storage = MiniPosApplication.getAppContext().getExternalFilesDirs(null);
        if (storage.length > 1) {
            if (storage[1] != null) {
                if (storage[1].exists()) {
                    path = storage[1].getAbsolutePath();
                }
            }
        }
        return path;
    }

    /**
     * Picks the child of mmc0 whose path contains "mmc0:", with the last match winning, and
     * returns the first line of its "cid" file. If no child matches, the path becomes "null/cid",
     * the open fails and null is returned. A missing mmc0 directory makes listFiles return null,
     * which throws outside the try.
     */
    public static String getCid() {
        String directory = null;
        File dir_data = new File("/sys/class/mmc_host/mmc0");
        for (File file_data : dir_data.listFiles()) {
            if (file_data.toString().contains("mmc0:")) {
                directory = file_data.toString();
            }
        }

        try (BufferedReader br = new BufferedReader(new FileReader(directory + "/cid")))
        {
            return br.readLine();
        } catch (IOException error) {
            error.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns the UUID of the first volume that is removable and not primary, with hyphens
     * removed, so "1A2B-3C4D" becomes "1A2B3C4D". A RuntimeException, including a
     * NullPointerException from a volume without a UUID, is logged and yields null, as does
     * finding no such volume.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static String getUUID() {
        String uuid = null;

        try {

            StorageManager sm = (StorageManager) GlobalContextHelper.getContext().getSystemService(Context.STORAGE_SERVICE);

            for (StorageVolume s : sm.getStorageVolumes()) {
                if (!s.isPrimary() && s.isRemovable()) {
                    uuid = s.getUuid().replace("-", "");
                    return uuid;
                }
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return uuid;
    }

    /**
     * On API 24 or higher the ID comes from the volume UUID; below that it comes from the MMC cid
     * file.
     */
    public static String getSDCardId() {
        if(Build.VERSION.SDK_INT >= 24) {
            return getUUID();
        } else {
            return getCid();
        }
    }

    /**
     * Computes one SHA-256 over the bytes of libecro.so followed by libMiracl.so, so swapping the
     * order changes the result. A missing file is skipped, not treated as an error. The digest is
     * returned as uppercase hex. Any exception, such as a read error, returns null.
     */
    public static String getECROSha() {
        File ecroLibrary = new File(GlobalContextHelper.getContext().getApplicationInfo().nativeLibraryDir + "/libecro.so");
        File miraclLibrary = new File(GlobalContextHelper.getContext().getApplicationInfo().nativeLibraryDir + "/libMiracl.so");

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");

            if (ecroLibrary.exists()) {
                calculateSha256(ecroLibrary, digest);
            }
            if (miraclLibrary.exists()) {
                calculateSha256(miraclLibrary, digest);
            }

            byte[] sha = digest.digest();

            return Convert.bytesToHexStr(sha).toUpperCase();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Feeds the file into the shared digest in 16384-byte chunks, up to the length known at the
     * start, and advances by the count actually read. For example, a 40000-byte file is read as
     * 16384, 16384 and 7232 bytes. It does not reset or finish the digest, so the caller can chain
     * several files.
     */
    private static void calculateSha256(File library, MessageDigest digest) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(library));
        byte[] data = new byte[16384];
        long remaining = library.length();
        long pos = 0;
        int read;

        while (pos < remaining) {
            long bytes = remaining - pos;
            if ( bytes >= 16384) {
                bytes = 16384;
            }

            read = bis.read(data, 0, (int)(bytes));

            digest.update(data, 0, read);

            pos += read;
        }

        bis.close();
    }

    /**
     * The models this code treats as handheld or payment terminals. The same checks decide the
     * payment-app lookups further down.
     */
    public static boolean isEmbeddedTerminal() {
        return isModelPM500Compatible() || isModelT650PCompatible() || isModelDx8000Compatible() || isModelPaxA920PCompatible() || isModelSunMi_P2_SECompatible() || isModelSunMi_P3Compatible();
    }

    /**
     * Maps the detected model to a layout key. The first match in this order wins, so Novo reports
     * "t650p". An unrecognised model returns "".
     */
    public static String getLayoutType() {
        if (isModelCHD6800Compatible()) {
            return "chd6800";
        } else if (isModelPM500Compatible()) {
            return "pm500";
        } else if (isModelCastlesS1Compatible()) {
            return "s1";
        } else if (isModelT650PCompatible()) {
            return "t650p";
        } else if (isModelDx8000Compatible()) {
            return "dx8000";
        } else if (isModelRockChipCompatible()) {
            return "rockchip";
        } else if (isModelPAXA3700Compatible()) {
            return "paxa3700";
        } else if (isModelPaxA920PCompatible()) {
            return "paxa920p";
        } else if (isModelCHD7ACompatible()) {
            return "chd7a";
        } else if (isModelSunMi_P3Compatible()) {
            return "sunmi_p3";
        } else if (isModelSunMi_P2_SECompatible()) {
            return "sunmi_p2_se";
        } else if (isModelIMinFalcon1Compatible()) {
            return "iminfalcon1";
        }
        // if model does not detected
        return "";
    }

    /**
     * CHD6800 is detected by Build.DEVICE, not Build.MODEL, ignoring case.
     */
    public static boolean isModelCHD6800Compatible() {
        return Build.DEVICE.compareToIgnoreCase("CHDROID") == 0;
    }
    /**
     * PAX A920Pro, PM500/PM550, T650P/Novo and DX8000 are compared ignoring case. The other models
     * below must match Build.MODEL exactly.
     */
    public static boolean isModelPaxA920PCompatible() {
        return Build.MODEL.compareToIgnoreCase(DeviceSpecifics.MODEL_PAXA920P) == 0;
    }
    public static boolean isModelCastlesS1Compatible() {
        return Build.MODEL.equals(DeviceSpecifics.MODEL_S1);
    }
    public static boolean isModelPM500Compatible() {
        return (Build.MODEL.compareToIgnoreCase(DeviceSpecifics.MODEL_PM500) == 0) || (Build.MODEL.compareToIgnoreCase(DeviceSpecifics.MODEL_PM550) == 0);
    }
    /**
     * Also true for "novo" in any case, while isModelSolralioNovo needs the exact lowercase value.
     */
    public static boolean isModelT650PCompatible() {
        return (Build.MODEL.compareToIgnoreCase(DeviceSpecifics.MODEL_T650P) == 0) || (Build.MODEL.compareToIgnoreCase(DeviceSpecifics.MODEL_SOLRALIO_NOVO) == 0);
    }
    public static boolean isModelDx8000Compatible() {
        return Build.MODEL.compareToIgnoreCase(DeviceSpecifics.MODEL_DX8000) == 0;
    }
    public static boolean isModelRockChipCompatible() {
        return Build.MODEL.equals(DeviceSpecifics.MODEL_ROCKCHIP);
    }
    public static boolean isModelPAXA3700Compatible() {
        return Build.MODEL.equals(DeviceSpecifics.MODEL_PAXA3700);
    }
    public static boolean isModelSolralioNovo() {
        return Build.MODEL.equals(DeviceSpecifics.MODEL_SOLRALIO_NOVO);
    }
    public static boolean isModelSunMi_P3Compatible() {
        return Build.MODEL.equals(DeviceSpecifics.MODEL_SUNMI_P3);
    }
    public static boolean isModelSunMi_P2_SECompatible() {
        return Build.MODEL.equals(DeviceSpecifics.MODEL_SUNMI_P2_SE);
    }
    public static boolean isModelCHD8780Compatible() {
        return Build.MODEL.equals(DeviceSpecifics.MODEL_CHD8780);
    }
    public static boolean isModelCHD7ACompatible() {
        return Build.MODEL.equals(DeviceSpecifics.MODEL_CHD7A);
    }
    public static boolean isModelIMinFalcon1Compatible() {
        return Build.MODEL.equals(DeviceSpecifics.MODEL_IMIN_FALCON1);
    }
    /**
     * Reads bit 0 of the status byte, which is active low. For example, 0x80 gives true and 0x81
     * gives false. When the status can't be read, the result is false.
     */
    public static boolean isJ34On(){
        byte[] statusBits = GetStatusBits();
        return statusBits != null && ((statusBits[0] & (1 << 0)) == 0);   // This value is True when bit is = 0 !!!
    }

    public static boolean isCloudClientEnabled() {
        return CLOUDSettingsManager.isCloudClientEnabled();
    }

    //get Status flag
    public static byte[] GetStatusBits() {
        // Reads exactly one byte from the status device. Bit 7 must be set, or the firmware is
        // treated as not supporting the command: 0x81 passes, 0x01 fails. An end of stream gives
        // -1 and hits the size check. Every failure is logged and returns null.
        byte[] status = new byte[1];
        FileInputStream fileInputStream = null;
        int size;

        try {
            fileInputStream = new FileInputStream(DeviceSpecifics.DRIVER_PATH_STATUS);
            size = fileInputStream.read(status, 0, 1);
            fileInputStream.close();
            if (size == 0) {
                throw new IOException("Empty status.");
            }
            if (size != 1) {
                throw new IOException("Error in reading status.");
            }
            if ((byte) (status[0] & (byte) (1 << 7)) == 0) {
                throw new IOException("Command is not supported by firmware.");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return status;
    }

    /**
     * Decodes the bytes as windows-1257. Null passes through as null.
     */
    public static String ansiToUtf(byte[] ansiString) {
        if(ansiString != null){
            return new String(ansiString, ECRO_CHARSET);  //ASCII windows = ANSI
        } else {
            return null;
        }
    }

    /**
     * Encodes the text as windows-1257. Characters the charset can't represent are replaced with
     * its default replacement byte rather than causing an error. Null passes through as null.
     */
    public static byte[] utfToAnsi(String utfString) {

        if(utfString != null){
            return utfString.getBytes(ECRO_CHARSET); //ASCII windows = ANSI
        } else {
            return null;
        }
    }

    /**
     * For these models a fixed "/sdcard" path is returned. Novo is matched here with its exact
     * lowercase value.
     */
    public static String getExternalStorageDirectory() {
        if(isModelRockChipCompatible() || isModelPAXA3700Compatible() || isModelCHD7ACompatible() || isModelSolralioNovo() ||
                isModelSunMi_P3Compatible() || isModelIMinFalcon1Compatible() || isModelSunMi_P2_SECompatible()) {
            return "/sdcard";
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    /**
     * The arguments go straight into Calendar.set, so month is zero-based (January is 0).
     * Milliseconds keep their value from the current time. The time is set through reflection on
     * the "pos" system service's setSystemTime(long). Only the three reflection exceptions are
     * caught, and they are just logged, so the caller gets no sign of failure.
     */
    public static void setSystemDateTime(int year, int month, int day_of_month, int hour_of_day, int minute, int second) {
        Calendar c = Calendar.getInstance();

        c.set(year, month, day_of_month, hour_of_day, minute, second);

        long when = c.getTimeInMillis();

        try {
            Object posManager = GlobalContextHelper.getContext().getSystemService("pos");
            Method sysManager = posManager.getClass().getMethod("setSystemTime", long.class);
            sysManager.invoke(posManager, when);
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the package only on PM500/PM550, using the caller's context. On any other model it
     * returns false without checking.
     */
    public static boolean isPm500PaymentAppInstalled(Context context) {
           if (isModelPM500Compatible()) {
               try {
                   context.getPackageManager().getPackageInfo(ECROUIActivity.MARKETPOS_PACKAGE_NAME, 0);
                   // Package exists
                   return true;
               } catch (PackageManager.NameNotFoundException e) {
                   // Package does not exist
                   return false;
               }
           }

           return false;
    }

    /**
     * Checks for the package only on SunMi P2 SE and P3. On any other model it returns false.
     */
    public static boolean isMilaviaPaymentAppInstalled(Context context) {
        if(isModelSunMi_P2_SECompatible() || isModelSunMi_P3Compatible()) {
            try {
                context.getPackageManager().getPackageInfo(ECROUIActivity.MILAVIA_PAYMENT_PACKAGE_NAME, 0);
                // Package exists
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // Package does not exist
                return false;
            }
        }

        return false;
    }

    /**
     * Checks only on CHD7A. The context argument is not used; isPackageInstalled uses the global
     * context instead.
     */
    public static boolean isTapXphonePaymentAppInstalled(Context context) {
        if(isModelCHD7ACompatible()) {
            return isPackageInstalled(ECROUIActivity.TAPXPHONE_PAYMENT_PACKAGE_NAME);
        }
        return false;
    }

    /**
     * Any package the package manager can resolve counts as installed. Only NameNotFoundException
     * is mapped to false.
     */
    public static boolean isPackageInstalled(String packageName) {
        try {
            GlobalContextHelper.getContext().getPackageManager().getPackageInfo(packageName, 0);
            // IF Package exists
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Package does not exist
            return false;
        }
    }
}
