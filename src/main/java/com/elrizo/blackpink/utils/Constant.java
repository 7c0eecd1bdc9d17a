/*
 * Static settings for the server folder, ad identifiers and run flags, held in public non-final
 * fields that any code can change. JSON_FOLDER and CHECK_URL are built once, when the class loads,
 * from BASE_FOLDER, so later changes to BASE_FOLDER never reach them. CHECK_URL also needs
 * MyApplication's instance to exist at that moment.
 */
package com.elrizo.blackpink.utils;

import com.elrizo.blackpink.application.MyApplication;

public class Constant {

    public static int VID_WIDTH = 350;
    // Site Data Constants

    public static String BASE_URL = "http://203.0.113.10/";

    public static String BASE_FOLDER = "appfolder/black/";

    public static boolean SHOW_POP_MSG = false;

    public static boolean firstRun = true;

    // Start App Data Constants

    public static int STARTAPP_NATIVE_FIRST = 1;
    public static int STARTAPP_NATIVE_INTERVAL = 8;
    public static String STARTAPP_ID = "1";
    public static int STARTAPP_AGE = 25;

    // Ads Type Contants

    public static String ADS_TYPE = "ADMOB";
    public static String ADS_REWARD = "ADMOB";
    public static String ADMOB_TYPE_STRING = "admob";

    public static String INFO_MESSAGE = "God Bless You";
    /**
     * Has no initial value, so it stays null until assigned.
     */
    public static String INFO_LINK;

    public static String ADMOB_ID_BANNER = "1";
    public static String ADMOB_ID_INTER = "1";

    public static String ADMOB_ID_REWARDED = "1";

    public static String USER_STAT = "BLOCK";

    private static String TXT_NAME = "black";

    public static String JSON_FOLDER = BASE_FOLDER + "script.php?ctr=" + TXT_NAME;
    public static String CHECK_URL = BASE_FOLDER + "data.php?pkg=" + MyApplication.getInstance().getPackageName();

}
