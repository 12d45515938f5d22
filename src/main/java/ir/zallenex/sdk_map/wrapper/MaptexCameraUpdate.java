/*
 * Carries a Google CameraUpdate. The constructor is package-private, so only code in this package,
 * such as the factory, can make one.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.CameraUpdate;

/**
 * A camera move made by MaptexCameraUpdateFactory, passed to MaptexMap's move and animate calls.
 */
public final class MaptexCameraUpdate
{
    final CameraUpdate mOriginal;

    MaptexCameraUpdate(CameraUpdate update)
    {
        mOriginal = update;
    }
}
