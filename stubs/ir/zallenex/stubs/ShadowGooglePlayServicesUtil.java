/*
 * Stand-in for Google Play services (not on these machines): a Robolectric shadow that reports it
 * installed and hands out the app's own context, so the maps module loads CreatorImpl from the
 * class path. Wired in src/test/resources/robolectric.properties.
 */
package ir.zallenex.stubs;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GooglePlayServicesUtil.class)
public class ShadowGooglePlayServicesUtil {
    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        // This always returns SUCCESS; the real method checks the installed Play services version.
        return ConnectionResult.SUCCESS;
    }

    @Implementation
    protected static Context getRemoteContext(Context context) {
        return context;
    }
}
