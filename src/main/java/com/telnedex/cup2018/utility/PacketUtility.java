package com.telnedex.cup2018.utility;

import android.content.Context;
import android.provider.Settings;

/**
 * The identifier the server keeps this device's settings under.
 */
public class PacketUtility {

    // ANDROID_ID needs no permission, unlike the phone's IMEI that the parameter name recalls.
    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
