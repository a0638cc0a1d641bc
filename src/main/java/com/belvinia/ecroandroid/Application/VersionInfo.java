/*
 * Collects version and device details into the shared AppInfo fields and formats them as one
 * display string. updateMiniPosVersion and updateECROVersion fill AppInfo from the package
 * manager, build constants and native ECRODb calls, and getVersionString then reads those fields
 * together with hardware queries. Which extra parts the string gets depends on AppInfo.country and
 * a set of device-model checks. A one-line file in the app's external files directory carries the
 * version across runs, so saveCurrentAppVersionToFile exposes the previous run's version as
 * AppInfo.previousAppVersion.
 */
package com.belvinia.ecroandroid.Application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Android.HardwareInfo;
import com.belvinia.androidlib.Android.PeripheralInfo;
import com.belvinia.ecroandroid.BuildConfig;
import com.belvinia.ecroandroid.ecroservice.ECRODb;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;

public class VersionInfo {

    /**
     * Copies the package versionName, build flavor and build time, plus the charset and country
     * code constants, into AppInfo; if the package lookup throws, none of the fields are set
     * because it is the first step, and the error is only printed.
     */
    public static void updateMiniPosVersion(Context mainActivity) {
        try {
            PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
            AppInfo.appVersion = packageInfo.versionName;
            AppInfo.buildFlavor = BuildConfig.FLAVOR_default;
            AppInfo.buildTime = BuildConfig.BUILD_TIME;
            AppInfo.appEncoding = Encoding.ECRO_CODE_PAGE;
            AppInfo.countryCode_ISO_3166_1 = FlavorConstants.countryCode_ISO_3166_1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the versionName of an installed package, or an empty string when the package is not
     * found, so callers test isEmpty rather than catching anything.
     */
    static public String getPackageVersion(String packageName) {
        String version = "";

        try {
            PackageInfo packageInfo = GlobalContextHelper.getContext().getPackageManager().getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Reads the core version and country from native code; UnsatisfiedLinkError is caught, so a
     * missing native library leaves these AppInfo fields as they were instead of crashing.
     */
    public static void updateECROVersion(Context mainActivity) {
        try {
            AppInfo.ecroVersion = ECRODb.GetBuildVersion();
            AppInfo.country = ECRODb.GetCountry();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Parts are appended in a fixed order: UI version, flavor and build time first, then the core
     * version and country, then owner, then device and country specific details. For example
     * appVersion 1.0, flavor lv, build time 12:00 and an empty ecroVersion give "UI: v1.0, lv
     * (12:00)".
     */
    public static String getVersionString() {
        final String APP = "UI: v";
        String versionString;
        versionString = APP + AppInfo.appVersion + ", " + AppInfo.buildFlavor;
        versionString += " (" + AppInfo.buildTime + ")";
        // Skips the core section when ecroVersion is null or empty, so the country is shown only
        // alongside a core version.
        if (AppInfo.ecroVersion != null && AppInfo.ecroVersion.length() > 0) {
            versionString += "; ECRO: v" + AppInfo.ecroVersion;
            versionString += ", " + AppInfo.country;
        }
        if(AppInfo.owner != null && AppInfo.owner.length() > 0) {
            versionString += " (" + AppInfo.owner + ")";
        }

        // Newlines start separate display lines here, while later board and PSDK details are
        // joined with "; " on the same line.
        if (DeviceSpecificsHelper.isModelPM500Compatible()) {
            versionString += "\n IMEI: " + HardwareInfo.GetIMEI();

            //NTMS Agent, PCI Master and Market POS version
            if (DeviceSpecificsHelper.isPm500PaymentAppInstalled(MiniPosApplication.getAppContext())) {
                final String NTMS_AGENT_PACKAGE_NAME = "pl.jaldevan.ntmsagent";
                // An empty result means the package is not installed, so its line is skipped; the
                // same holds for the two packages below.
                String version = getPackageVersion(NTMS_AGENT_PACKAGE_NAME);
                if (!version.isEmpty()) {
                    versionString += "\n NTMS Agent: " + version;
                }

                final String PCI_MASTER_PACKAGE_NAME = "com.example.pcimaster3593";
                version = getPackageVersion(PCI_MASTER_PACKAGE_NAME);
                if (!version.isEmpty()) {
                    versionString += "\n PCI Master: " + version;
                }

                final String MARKET_POS_PACKAGE_NAME = "com.marketpay.pos.pm";
                version = getPackageVersion(MARKET_POS_PACKAGE_NAME);
                if (!version.isEmpty()) {
                    versionString += "\n Market POS: " + version;
                }
            }
        }

        // Country sections compare against exact upper-case names, and since each uses equals on
        // the same value, at most one of them applies.
        if (AppInfo.country.equals("DENMARK")) {
            if (DeviceSpecificsHelper.isModelT650PCompatible()) {
                // IMEI is left out for this one model variant even though its family check above
                // passed.
                if (!DeviceSpecificsHelper.isModelSolralioNovo()) {
                    versionString += "\n IMEI: " + HardwareInfo.GetIMEI();
                }

                versionString += "\n PSDK ver.: " + AppInfo.psdkVersion;
                versionString += "\n Payment app ver.: " + AppInfo.psdkPaymentAppVersion;

                if (!HardwareInfo.SerialNumber.isEmpty()) {
                    versionString += "\n S/N: " + HardwareInfo.SerialNumber;
                }
            }

            if (DeviceSpecificsHelper.isModelCHD6800Compatible()
                    || DeviceSpecificsHelper.isModelRockChipCompatible()
                    || DeviceSpecificsHelper.isModelPAXA3700Compatible()
                    || DeviceSpecificsHelper.isModelCHD7ACompatible()
                    || DeviceSpecificsHelper.isModelSunMi_P3Compatible()
                    || DeviceSpecificsHelper.isModelSunMi_P2_SECompatible()) {
                versionString += "; Board ID: " + PeripheralInfo.GetBoardIdStr();
                // The terminal serial number is shown only together with a non-empty PSDK version
                // in this branch.
                if (!AppInfo.psdkVersion.isEmpty()) {
                    versionString += "; PSDK ver.: " + AppInfo.psdkVersion;
                    versionString += "; Terminal S/N: " + HardwareInfo.SerialNumber;
                }
            }
            if (DeviceSpecificsHelper.isModelPaxA920PCompatible()) {
                if(!HardwareInfo.SerialNumber.isEmpty()) {
                    versionString += "\n S/N: " + HardwareInfo.SerialNumber;
                }
            }
        }

        if (AppInfo.country.equals("LATVIA")) {
            if (DeviceSpecificsHelper.isModelDx8000Compatible()) {
                if (!AppInfo.poseidronAppVersion.isEmpty()) {
                    versionString += "\n Poseidron ver.: " + AppInfo.poseidronAppVersion;
                }
                if (!HardwareInfo.SerialNumber.isEmpty()) {
                    versionString += "\n Serial Number: " + HardwareInfo.SerialNumber;
                }
            }

            if (DeviceSpecificsHelper.isModelT650PCompatible()) {
                if (!DeviceSpecificsHelper.isModelSolralioNovo()) {
                    versionString += "\n IMEI: " + HardwareInfo.GetIMEI();
                }

                versionString += "\n PSDK ver.: " + AppInfo.psdkVersion;
                versionString += "\n Payment app ver.: " + AppInfo.psdkPaymentAppVersion;

                if (!HardwareInfo.SerialNumber.isEmpty()) {
                    versionString += "\n S/N: " + HardwareInfo.SerialNumber;
                }
            }

            // Unlike the Denmark branch, the PSDK version and terminal serial come before the
            // Board ID here.
            if (    DeviceSpecificsHelper.isModelPAXA3700Compatible()
                    ||DeviceSpecificsHelper.isModelCHD6800Compatible()
                    ||DeviceSpecificsHelper.isModelRockChipCompatible()
                    ||DeviceSpecificsHelper.isModelCHD7ACompatible()
                    ||DeviceSpecificsHelper.isModelSunMi_P3Compatible()
                    ||DeviceSpecificsHelper.isModelSunMi_P2_SECompatible()) {
                if (!AppInfo.psdkVersion.isEmpty()) {
                    versionString += "; PSDK ver.: " + AppInfo.psdkVersion;
                    versionString += "; Terminal S/N: " + HardwareInfo.SerialNumber;
                }

                versionString += "; Board ID: " + PeripheralInfo.GetBoardIdStr();
            }
        }

        if (AppInfo.country.equals("LITHUANIA")) {
            if (    DeviceSpecificsHelper.isModelPAXA3700Compatible()
                    ||DeviceSpecificsHelper.isModelCHD6800Compatible()
                    ||DeviceSpecificsHelper.isModelRockChipCompatible()
                    ||DeviceSpecificsHelper.isModelCHD7ACompatible()
                    ||DeviceSpecificsHelper.isModelSunMi_P3Compatible()
                    ||DeviceSpecificsHelper.isModelSunMi_P2_SECompatible()) {
                versionString += "; Board ID: " + PeripheralInfo.GetBoardIdStr();
            }
        }

        if (AppInfo.country.equals("GERMANY")) {
            if (DeviceSpecificsHelper.isModelIMinFalcon1Compatible()) {
                versionString += "; Board ID: " + PeripheralInfo.GetBoardIdStr();
            }
        }

        // The PTMS board ID is appended for any country and device whenever it is non-empty.
        if (!AppInfo.ptmsBoardId.isEmpty()) {
            versionString += "; PTMS Board ID: " + AppInfo.ptmsBoardId;
        }

        return versionString;
    }
    /**
     * Holds a single line: the app version written by the last call to
     * saveCurrentAppVersionToFile.
     */
    private static final String APP_VERSION_FILE_NAME = "appVersion.inf";

    public static void saveCurrentAppVersionToFile()
    {
        // Reads the old value before the write below replaces the file; on a first run
        // previousAppVersion becomes an empty string.
        AppInfo.previousAppVersion = loadAppVersionFromFile();
        try {
            // Append flag false truncates the file, so it only ever holds the latest version.
            Writer writer = new FileWriter(new File(MiniPosApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath() + "/" + APP_VERSION_FILE_NAME), false);
            writer.write(AppInfo.getAppVersion());
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first line of the file; a missing file or a read error leaves the result empty,
     * while an existing but empty file gives null from readLine.
     */
    private static String loadAppVersionFromFile()
    {
        String lastAppVersion = "";
        String fileName = MiniPosApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath() + "/" + APP_VERSION_FILE_NAME;
        if (new File(fileName).exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(fileName));
                lastAppVersion = reader.readLine();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lastAppVersion;
    }
}
