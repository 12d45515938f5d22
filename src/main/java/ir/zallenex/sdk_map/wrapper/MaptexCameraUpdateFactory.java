/*
 * Builds camera updates from MaptexLatLng values by converting each one to a Google LatLng and
 * wrapping the resulting Google update.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import ir.zallenex.sdk_common.MaptexLatLng;

/**
 * Works once a map container has initialised the maps module.
 */
public final class MaptexCameraUpdateFactory
{
    private MaptexCameraUpdateFactory()
    {
    }

    /**
     * The zoom passes through unchanged; ExampleActivity, for example, asks for zoom 15 around its
     * marker.
     */
    public static MaptexCameraUpdate newLatLngZoom(MaptexLatLng latLng, float zoom)
    {
        return new MaptexCameraUpdate(
                CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.latitude, latLng.longitude), zoom));
    }
}
