/*
 * Exposes a drawn polyline's vertices through MaptexLatLng and forwards removal to it. Equality
 * and hash come from the wrapped Polyline, so separate wrappers of one line match as collection
 * keys.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import ir.zallenex.sdk_common.MaptexLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin wrapper around a Google Polyline. Wrappers of one polyline are equal.
 */
public final class MaptexPolyline
{
    final Polyline mOriginal;

    private MaptexPolyline(Polyline polyline)
    {
        mOriginal = polyline;
    }

    public static MaptexPolyline obtain(Polyline polyline)
    {
        return new MaptexPolyline(polyline);
    }

    @Override
    public boolean equals(Object o)
    {
        return (this == o) || o instanceof MaptexPolyline
                && mOriginal.equals(((MaptexPolyline) o).mOriginal);
    }

    @Override
    public int hashCode()
    {
        return mOriginal.hashCode();
    }

    /**
     * Copies the vertices into a new ArrayList on each call, so editing the result leaves the
     * drawn line unchanged.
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
