/*
 * The preference file name and activation key shared by the receivers and ZipperActivity.
 */
package com.briberia.zipperlocker_new;

public class CommonApplication {
    public static final String PREFS_NAME = "lock_prefs";
    public static final String IS_ACTIVATE = "isActivate";

}
