/*
 * Carries the server's settings for the app. Gson fills each public field from the JSON key of the
 * same name and leaves null, false or 0 when a key is absent.
 */
package com.elrizo.blackpink.connection;

/**
 * The server's settings for this app's package, which SplashActivity copies into Constant.
 */
public class CallInfo {
    public String user_status;
    public String info_message;
    public String info_link;
    public boolean show_pop;
    public String ads_type;
    public int vid_column_width;
    public String ads_reward;
    public String admob_banner;
    public String admob_inter;
    public String admob_rewarded;
    public String startapp_id;
}
