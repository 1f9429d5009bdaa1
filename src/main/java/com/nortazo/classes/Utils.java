/*
 * Static helpers shared by the screens: a network check, an alert dialog, input checks, asset and
 * package lookups, background colour, downloads and compact number formatting. No helper keeps
 * state between calls; each one takes the Context it needs.
 */
package com.nortazo.classes;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortazo.model.City;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, and that counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * status picks the icon: information when true, alert when false.
     */
    public static void showAlertDialog(Context context, String title, String message, boolean status) {
        // A null listener on OK just dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
                .setPositiveButton("OK", null)
                .show();
    }

    public static boolean isValidEmail(String email) {
        // Null and "" are rejected before the pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Digits only, with an optional leading "+", 7 to 13 of them.
     */
    public static boolean mobileValidation(String number) {
        // number must not be null. For example, "+919876543210" has 12 digits and passes,
        // "98765-43210" fails on the dash, and "123456" has only 6 digits and fails.
        return number.matches("\\+?[0-9]{7,13}");
    }

    /**
     * The country and state pairs of the asset country_state.json, or null when it cannot be read.
     */
    public static List<City> getStateCountryFromAsset(Context context) {
        // Try-with-resources closes the reader on both the normal path and the error path. The
        // bytes are decoded as UTF-8.
        try (Reader reader = new InputStreamReader(context.getAssets().open("country_state.json"), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<City>>() {
            }.getType());
        } catch (IOException e) {
            // Only an IOException, such as a missing asset, becomes null. A malformed file makes
            // Gson throw a runtime exception that reaches the caller.
            Log.e(TAG, "getStateCountryFromAsset: " + e.getMessage());
            return null;
        }
    }

    public static long getVersionCode(Context context) {
        try {
            // The int versionCode widens to long.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersionCode: " + e.getMessage());
            // Gives 0 when the app's own package cannot be found.
            return 0;
        }
    }

    public static void setBackgroundColor(Context context, View view, int colorRes) {
        view.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * Hands the file to the DownloadManager, which saves it under fileName in the public
     * Downloads folder.
     */
    public static void downloadFile(Context context, Uri uri, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The system DownloadManager runs the download, so the toast below appears as soon as the
        // file is queued, not when it is done.
        manager.enqueue(request);
        Toast.makeText(context, "Downloading " + fileName, Toast.LENGTH_SHORT).show();
    }

    /**
     * Compact counts: 950 gives "950", 1500 gives "1.5K", 2000000 gives "2M".
     */
    public static String format(long count) {
        // Negative counts also take this branch: -5000 gives "-5000".
        if (count < 1000) {
            return String.valueOf(count);
        }
        String[] units = {"K", "M", "B", "T"};
        double value = count;
        int unit = -1;
        // The loop stops at "T", so larger values keep growing in front of it: 5000000000000000
        // divides four times to 5000 and gives "5000T".
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.#");
        // Rounding down keeps the label from overstating. 1999 becomes 1.999 and prints "1.9K"
        // rather than "2K", and 999999 prints "999.9K" rather than "1000K".
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(value) + units[unit];
    }
}
