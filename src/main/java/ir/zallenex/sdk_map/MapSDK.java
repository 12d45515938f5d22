/*
 * Holds one static application context for the SDK. getContext returns null until init has run at
 * least once, and each later init replaces the stored value.
 */
package ir.zallenex.sdk_map;

import android.content.Context;

/**
 * Keeps the application context that the SDK was initialised with. The map containers initialise
 * it, and an app may do so earlier.
 */
public final class MapSDK
{
    private static Context context;

    private MapSDK()
    {
    }

    public static void init(Context context)
    {
        MapSDK.context = context.getApplicationContext();
    }

    public static Context getContext()
    {
        return context;
    }
}
