/*
 * Saves and reads string values in the app's private preferences file, named after the package;
 * each call looks that file up again from the given context.
 */
package com.module.palmeralabs.plutil.PLStorePreference;

import android.content.Context;
import android.content.SharedPreferences;

public class storePreferences
{
    private static SharedPreferences preferences(Context context)
    {
        return (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE));
    }

    public static void setString(Context context, String tag, String value)
    {
        // apply() updates the in-memory copy at once and writes to disk later, so an immediately
        // following getString already sees the value.
        preferences(context).edit().putString(tag, value).apply();
    }

    /**
     * A tag never saved reads as "".
     */
    public static String getString(Context context, String tag)
    {
        return (preferences(context).getString(tag, ""));
    }
}
