package com.belvinia.androidlib.Android;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.Date;
import java.util.TimeZone;

public class SystemInfo{

    // Get android ID as 16 hex digits
    public static String getAndroidID(Context context) {

        String androidId = (Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));

        // Parsing base 16 and formatting with %016x left-pads to 16 digits, e.g. "abc" becomes
        // "0000000000000abc". Longer ids keep only their low 64 bits. Null or non-hex input
        // throws.
        return String.format("%016x", new BigInteger(androidId, 16).longValue());
    }

    // get Kernel version
    public static String getKernelVersion() {
        return (System.getProperty("os.version"));
    }

    // get system fingerprint
    public static String getFingerPrint() {
        return Build.FINGERPRINT;
    }

    // get build time
    public static Date getBuildTime() {
        return new Date( Build.TIME );
    }

    // get system start time
    public static Date getSystemStartTime() {
        // Wall-clock time minus time since boot. The result shifts if the wall clock is changed.
        return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    // get TimeZone
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    // get system version ex 4.4.4
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    // get SDK version
    public static String getSDKVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Executes the top command
     * @param USE_LINE_BREAK determines if output should be displayed with a line break between lines
     * @return TOP output
     */
    private static String executeTop(boolean USE_LINE_BREAK) {
        Process p = null;
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            p = Runtime.getRuntime().exec("top -n 1");
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = "";
            // Without line breaks, only the first non-empty line is kept. With them, every
            // non-empty line is kept, each followed by a newline. Empty lines add nothing either
            // way.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                if (line.contentEquals("")) continue; // empty lines are skipped
                if (USE_LINE_BREAK) builder.append("\n");
                else break; // else break allows the loop to be aborted
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                // The process is destroyed even when reading failed. A failure yields whatever was
                // read so far, possibly "".
                if (p != null) p.destroy();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     *  run "top -n 1 " command and format the first non-empty output line into an integer array
     *  sample output:
     *  User 4%, System 7%, IOW 0%, IRQ 0%
     *  outputs user % as result[0], system % as result[1], IOW % as result[2], IRQ % as result[3]
     * @return integer array or null in case of failure
     */
    private static int[] getCpuUsageStatistic() {
        try {
            String line = executeTop(false);
            // Stripping labels, percent signs and spaces turns "User 4%, System 7%, IOW 0%, IRQ
            // 0%" into "4,7,0,0".
            line = line.replaceAll("User", "");
            line = line.replaceAll("System", "");
            line = line.replaceAll("IOW", "");
            line = line.replaceAll("IRQ", "");
            line = line.replaceAll("%", "");
            line = line.replaceAll(" ", "");
            String[] toks = line.split(",");
            int[] result = new int[toks.length];
            for (int i = 0; i < toks.length; i++) {
                // A non-numeric token, for example from a different top layout, throws, and the
                // method returns null.
                result[i] = Integer.parseInt(toks[i]);
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @return full system status info
     */
    public static String getSysStateInfo() {
        return executeTop(true);
    }

    /**
     *  get total cpu usage from top command
     * @return sum of the first four cpu % usage values
     */
    public static int getTotalCpuUsage() {
        int[] pro = getCpuUsageStatistic();
        // Each call runs top afresh. A failed parse gives 0 rather than an error.
        return pro != null ? pro[0] + pro[1] + pro[2] + pro[3] : 0;
    }

    /**
     * get system cpu usage from top command
     * @return system cpu % usage
     */
    public static int getSystemCpuUsage() {
        int[] pro = getCpuUsageStatistic();
        return pro != null ? pro[1] : 0;
    }

    /**
     * get user cpu usage from top command
     * @return user cpu % usage
     */
    public static int getUserCpuUsage() {
        int[] pro = getCpuUsageStatistic();
        return pro != null ? pro[0] : 0;
    }

    /**
     * get idle cpu usage from top command
     * @return third cpu % usage value
     */
    public static int getIdleCpuUsage() {
        int[] pro = getCpuUsageStatistic();
        return pro != null ? pro[2] : 0;
    }
}
