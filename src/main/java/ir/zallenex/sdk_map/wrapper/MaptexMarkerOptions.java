/*
 * Builds Google MarkerOptions for a new marker and converts the MaptexLatLng position. Each setter
 * writes into mOriginal and returns this, so calls chain as they do in ExampleActivity.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ir.zallenex.sdk_common.MaptexLatLng;

public final class MaptexMarkerOptions
{
    final MarkerOptions mOriginal = new MarkerOptions();

    public MaptexMarkerOptions position(MaptexLatLng latLng)
    {
        mOriginal.position(new LatLng(latLng.latitude, latLng.longitude));
        return this;
    }

    public MaptexMarkerOptions title(String title)
    {
        mOriginal.title(title);
        return this;
    }
}
