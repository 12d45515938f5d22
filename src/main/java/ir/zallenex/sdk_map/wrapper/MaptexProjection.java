/*
 * Wraps a Google Projection, turning its LatLng results into MaptexLatLng and MaptexLatLng
 * arguments into LatLng.
 */
package ir.zallenex.sdk_map.wrapper;

import android.graphics.Point;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import ir.zallenex.sdk_common.MaptexLatLng;

/**
 * Converts between screen pixels of the map view and map coordinates, for the camera at the time
 * the projection was fetched.
 */
public final class MaptexProjection
{
    final Projection mOriginal;

    public MaptexProjection(Projection projection)
    {
        mOriginal = projection;
    }

    public MaptexLatLng fromScreenLocation(Point point)
    {
        LatLng latLng = mOriginal.fromScreenLocation(point);
        return new MaptexLatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * The Point is returned as the wrapped projection gives it, with no conversion of its pixel
     * values.
     */
    public Point toScreenLocation(MaptexLatLng latLng)
    {
        return mOriginal.toScreenLocation(new LatLng(latLng.latitude, latLng.longitude));
    }
}
