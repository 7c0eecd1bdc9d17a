/*
 * Static helpers for screen width, redirect resolution, toasts, dialogs and capitalizing, plus two
 * fixed color palettes built through fromColors. resolveRedirect follows redirects itself, one
 * request per hop, reading each Location header until a response is not a redirect. It then
 * returns the last address reached, and it does the same on any exception.
 */
package com.elrizo.blackpink.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class AppHelper {

    public static AppHelper darkPalette =
            fromColors(
                    Arrays.asList(
                            -11177653, -12692937,
                            -7836414, -14064551,
                            -9352363, -11840143,
                            -11375777, -10474709,
                            -6056372, -10986622));

    public static AppHelper lightPalette =
            fromColors(
                    Arrays.asList(
                            -1739917, -1023342,
                            -4560696, -6982195,
                            -8812853, -10177034,
                            -11549705, -11677471,
                            -11684180, -8271996,
                            -5319295, -30107,
                            -2825897, -10929,
                            -18611, -6190977,
                            -7297874));

    private final List<Integer> colors;
    private final Random random;

    private AppHelper(List<Integer> colors) {
        this.colors = colors;
        // Seeding from the current time gives each instance its own random sequence.
        this.random = new Random(System.currentTimeMillis());
    }

    public static int getScreenWidthDp() {
        // Converts the pixel width to dp by dividing by density; e.g. 1080 px at density 3.0 gives
        // 360.
        return Math.round(Resources.getSystem().getDisplayMetrics().widthPixels / Resources.getSystem().getDisplayMetrics().density);
    }

    public static AppHelper fromColors(List<Integer> colors) {
        return new AppHelper(colors);
    }

    public static String resolveRedirect(String shortUrl) {
        String final_url = shortUrl;
        try {
            while (true) {
                URL url = new URL(final_url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Automatic redirects are off so that each hop's status and Location header can be
                // read here.
                conn.setInstanceFollowRedirects(false);
                conn.setUseCaches(false);
                conn.setRequestMethod("GET");
                conn.connect();
                int httpStatusCode = conn.getResponseCode();
                // Any status from 300 through 399 counts as a redirect.
                if (httpStatusCode >= HttpURLConnection.HTTP_MULT_CHOICE &&
                        httpStatusCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                    String location = conn.getHeaderField("Location");
                    if (location != null) {
                        // A relative Location is resolved against the address that gave it.
                        final_url = new URL(url, location).toString();
                        // keep following redirects until a final response is reached
                        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            conn.disconnect();
                            // Goes back to the top of the loop to request the new address.
                            continue;
                        }
                    }
                }
                // Reached on a status outside 300–399 or on a redirect with no Location; e.g. a
                // 301 to /b followed by a 200 returns the absolute form of /b.
                conn.disconnect();
                return final_url;
            }
        } catch (Exception e) {
            // A failure such as a malformed address or an I/O error returns the last address
            // reached instead of throwing.
            e.printStackTrace();
            return final_url;
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * finishOnClick is unboxed when OK is clicked, so it must not be null. When it is true, the
     * activity finishes after the dialog is dismissed.
     */
    public static void showMessageDialog(Boolean finishOnClick, String content, String title, Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finishOnClick)
                    activity.finish();

            }
        });

        dialog.show();
    }

    public static String capitalize(String s) {
        // Upper-cases only the first character; e.g. "black" becomes "Black". An empty string
        // makes substring throw, and null throws too.
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }


}
