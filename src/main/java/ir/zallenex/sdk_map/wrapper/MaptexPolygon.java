/*
 * Exposes a drawn polygon's outline through MaptexLatLng and forwards removal to it. Equality and
 * hash come from the wrapped Polygon, so separate wrappers of one polygon match as collection
 * keys.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;

import ir.zallenex.sdk_common.MaptexLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin wrapper around a Google Polygon. Wrappers of one polygon are equal.
 */
public final class MaptexPolygon
{
    final Polygon mOriginal;

    private MaptexPolygon(Polygon polygon)
    {
        mOriginal = polygon;
    }

    public static MaptexPolygon obtain(Polygon polygon)
    {
        return new MaptexPolygon(polygon);
    }

    @Override
    public boolean equals(Object o)
    {
        return (this == o) || o instanceof MaptexPolygon
                && mOriginal.equals(((MaptexPolygon) o).mOriginal);
    }

    @Override
    public int hashCode()
    {
        return mOriginal.hashCode();
    }

    /**
     * Copies the outline into a new ArrayList on each call, so changing the returned list does not
     * reshape the polygon.
     */
    public List<MaptexLatLng> getPoints()
    {
        List<MaptexLatLng> points = new ArrayList<MaptexLatLng>();
        for (LatLng latLng : mOriginal.getPoints()) {
            points.add(new MaptexLatLng(latLng.latitude, latLng.longitude));
        }
        return points;
    }

    public void remove()
    {
        mOriginal.remove();
    }
}
