/*
 * Reports the device's Android release string and checks whether the running API level equals or
 * exceeds particular releases by comparing Build.VERSION.SDK_INT with Build.VERSION_CODES values.
 * Every method is a static, stateless read of the Build fields, so callers may use them in any
 * order without setup.
 */
package com.zalrobex.sdk.core.repository.identity.device;

import android.os.Build;

public class OSVersionUtils {

    /**
     * Returns "" for null or empty input, returns the input unchanged when its first character is
     * already uppercase, and otherwise uppercases only that first character, so "abc" becomes
     * "Abc".
     */
    private static String capitalizeFirstLetter(String input) {
        if (input == null || input.length() == 0) return "";
        char first = input.charAt(0);
        if (Character.isUpperCase(first)) return input;
        else return Character.toUpperCase(first) + input.substring(1);
    }

    public static String getAndroidVersion() {
        // A numeric release such as "13" comes back unchanged: '1' is not uppercase, so the else
        // branch runs, but toUpperCase leaves a digit as it is.
        return capitalizeFirstLetter(Build.VERSION.RELEASE);
    }

    public static boolean isGreaterOrEqualThanJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Exact equality rather than a lower bound, so this is false on every later API level as well
     * as earlier ones.
     */
    public static boolean isJellyBeanMR2() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isGreaterOrEqualThanJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isGreaterOrEqualThanJellyBeanMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Like isJellyBeanMR2, this matches a single API level only.
     */
    public static boolean isKitkat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    public static boolean isGreaterOrEqualThanKitkat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isGreaterOrEqualThanLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isGreaterOrEqualThanLollipopMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isGreaterOrEqualThanMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isGreaterOrEqualThanNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isGreaterOrEqualThanNougatPlusPlus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    public static boolean isGreaterOrEqualThanOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isGreaterOrEqualThanOreoMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }

    public static boolean isGreaterOrEqualThanPie() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isGreaterOrEqualThanQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isGreaterOrEqualThanR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isGreaterOrEqualThanS() {
        // The CODENAME check also returns true on an "S" preview build, whose SDK_INT still
        // reports the previous release's level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ||
                Build.VERSION.CODENAME.equals("S");
    }

    public static boolean isGreaterOrEqualThanT() {
        // Compares against the raw API level 33 instead of a VERSION_CODES constant;
        // isGreaterOrEqualThanU does the same with 34.
        return Build.VERSION.SDK_INT >= 33;
    }

    public static boolean isGreaterOrEqualThanU() {
        return Build.VERSION.SDK_INT >= 34;
    }
}
