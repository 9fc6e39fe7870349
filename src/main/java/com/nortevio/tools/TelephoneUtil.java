/*
 * Reads device identifiers from TelephonyManager, Settings.Secure and the network interfaces,
 * turning nulls and runtime errors into empty strings. getUniqueId chooses between the IMEI and
 * the Android id, and getEncodedDeviceId turns that choice into Base64 text.
 */
package com.nortevio.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Device identifiers; each is "" where the system withholds it.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class TelephoneUtil {

    public static String getIMEI(Context context) {
        return _getDeviceId(context);
    }

    public static String getIMEI(Context context, int slot) {
        try {
            // Looks up the identifier for one SIM slot. A missing permission raises
            // SecurityException, a RuntimeException, which is returned as an empty string.
            return nonNull(telephony(context).getImei(slot));
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String _getDeviceId(Context context) {
        try {
            return nonNull(telephony(context).getDeviceId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * The IMEI where the system gives it, else the Android id.
     */
    public static String getUniqueId(Context context) {
        String imei = getIMEI(context);
        // An empty IMEI, as when permission is denied, falls back to the Android id.
        return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
    }

    public static String getEncodedDeviceId(Context context) {
        // NO_WRAP keeps the result on one line: abc becomes YWJj.
        return Base64.encodeToString(getUniqueId(context).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                // Only the wlan0 interface with a hardware address counts; any other interface, or
                // none, leaves the result empty.
                if (!"wlan0".equals(networkInterface.getName()) || address == null) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    // Each byte becomes two uppercase hex digits joined by colons; for example,
                    // bytes 0x0A and 0xFF give 0A:FF.
                    builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
