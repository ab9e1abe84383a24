/*
 * Classifies the device by reading /proc/cpuinfo: the value on the first line containing "CPU
 * part" is looked up in a fixed set of part identifiers, giving "f16" on a match and "f32"
 * otherwise. A missing file, a read failure, or a line with no value after the colon all fall back
 * to "f32". The set is filled once in the static initializer and only read afterwards.
 */
package com.huawei.hms.mlsdk.audio;

import com.huawei.hms.ml.common.utils.SmartLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class CpuTypeDetector {
    /**
     * Part identifiers that select "f16". They are compared by exact string match against the
     * trimmed text after the colon, so the case and the 0x prefix must match what /proc/cpuinfo
     * prints.
     */
    private static Set<String> f16CpuParts = new HashSet();

    static {
        f16CpuParts.add("0x803");
        f16CpuParts.add("0x805");
        f16CpuParts.add("0xd05");
        f16CpuParts.add("0x802");
        f16CpuParts.add("0x804");
        f16CpuParts.add("0xd01");
        f16CpuParts.add("0xd40");
        f16CpuParts.add("0xd41");
        f16CpuParts.add("0xd44");
        f16CpuParts.add("0xd0a");
        f16CpuParts.add("0xd0b");
        f16CpuParts.add("0xd0d");
    }

    public static String getPhoneType() {
        // Default result, returned unchanged on every path that finds no match.
        String phoneType = "f32";
        File cpuInfoFile = new File("/proc/cpuinfo");
        if (!cpuInfoFile.exists()) {
            return phoneType;
        }
        InputStream cpuInfoStream = null;
        BufferedReader cpuInfoBufferedReader = null;
        InputStreamReader cpuInfoStreamReader = null;
        try {
            cpuInfoStream = new FileInputStream(cpuInfoFile);
            cpuInfoStreamReader = new InputStreamReader(cpuInfoStream, StandardCharsets.UTF_8);
            cpuInfoBufferedReader = new BufferedReader(cpuInfoStreamReader);
            while (true) {
                String line = cpuInfoBufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Only the first "CPU part" line is examined, because both the match and no-match
                // branches break out of the loop. Example: "CPU part\t: 0xd05" is split on ':'
                // into ["CPU part\t", " 0xd05"], and the second piece trims to "0xd05". That value
                // is in the set, so the result becomes "f16".
                if (line.contains("CPU part")) {
                    String[] strList = line.trim().split(":");
                    // A line with no colon yields a single piece, and the method still returns
                    // "f32".
                    if (strList.length >= 2) {
                        String cpuPart = strList[1].trim();
                        boolean isF16 = f16CpuParts.contains(cpuPart);
                        if (isF16) {
                            phoneType = "f16";
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (IOException e) {
            SmartLog.e("MLLocalModelManager", "getPhoneType get stream failed: " + e.getMessage());
        } finally {
            // Each close has its own try, so a failure on one stream is logged and the remaining
            // ones are still closed.
            if (cpuInfoStream != null) {
                try {
                    cpuInfoStream.close();
                } catch (IOException e) {
                    LogUtil.logException(e, LogUtil.createBuilder("getPhoneType close stream "
                            + "failed: "), "MLLocalModelManager");
                }
            }
            if (cpuInfoBufferedReader != null) {
                try {
                    cpuInfoBufferedReader.close();
                } catch (IOException e) {
                    LogUtil.logException(e, LogUtil.createBuilder("getPhoneType close stream "
                            + "failed: "), "MLLocalModelManager");
                }
            }
            if (cpuInfoStreamReader != null) {
                try {
                    cpuInfoStreamReader.close();
                } catch (IOException e) {
                    LogUtil.logException(e, LogUtil.createBuilder("getPhoneType close stream"
                            + " failed: "), "MLLocalModelManager");
                }
            }
        }
        return phoneType;
    }
}
