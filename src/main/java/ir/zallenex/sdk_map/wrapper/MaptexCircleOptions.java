/*
 * Builds Google CircleOptions for a new circle. Each setter writes into mOriginal at once and
 * returns this, so calls chain, and a repeated call to one setter overwrites the earlier value.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import ir.zallenex.sdk_common.MaptexLatLng;

public final class MaptexCircleOptions
{
    final CircleOptions mOriginal = new CircleOptions();

    public MaptexCircleOptions center(MaptexLatLng latLng)
    {
        mOriginal.center(new LatLng(latLng.latitude, latLng.longitude));
        return this;
    }

    /**
     * The radius is in meters.
     */
    public MaptexCircleOptions radius(double radius)
    {
        mOriginal.radius(radius);
        return this;
    }
}
