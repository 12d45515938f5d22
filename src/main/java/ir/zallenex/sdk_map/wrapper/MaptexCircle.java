/*
 * Exposes a drawn circle through MaptexLatLng and forwards removal to it. Equality and hash both
 * come from the wrapped Circle, so wrappers made by separate obtain calls act as the same key in a
 * hash set or map.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;

import ir.zallenex.sdk_common.MaptexLatLng;

/**
 * Thin wrapper around a Google Circle. Wrappers of one circle are equal.
 */
public final class MaptexCircle
{
    final Circle mOriginal;

    private MaptexCircle(Circle circle)
    {
        mOriginal = circle;
    }

    public static MaptexCircle obtain(Circle circle)
    {
        return new MaptexCircle(circle);
    }

    @Override
    public boolean equals(Object o)
    {
        return (this == o) || o instanceof MaptexCircle
                && mOriginal.equals(((MaptexCircle) o).mOriginal);
    }

    @Override
    public int hashCode()
    {
        return mOriginal.hashCode();
    }

    /**
     * Builds a fresh MaptexLatLng on each call, so an earlier result does not follow later changes
     * to the circle.
     */
    public MaptexLatLng getCenter()
    {
        LatLng latLng = mOriginal.getCenter();
        return new MaptexLatLng(latLng.latitude, latLng.longitude);
    }

    public double getRadius()
    {
        return mOriginal.getRadius();
    }

    public void remove()
    {
        mOriginal.remove();
    }
}
