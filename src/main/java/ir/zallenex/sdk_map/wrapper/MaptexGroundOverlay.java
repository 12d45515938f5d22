/*
 * Exposes a drawn ground overlay's position and width through SDK types and forwards removal to
 * it. Equality and hash come from the wrapped GroundOverlay, so wrappers from different obtain
 * calls match as set or map keys.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;

import ir.zallenex.sdk_common.MaptexLatLng;

/**
 * Thin wrapper around a Google GroundOverlay. Wrappers of one overlay are equal.
 */
public final class MaptexGroundOverlay
{
    final GroundOverlay mOriginal;

    private MaptexGroundOverlay(GroundOverlay groundOverlay)
    {
        mOriginal = groundOverlay;
    }

    public static MaptexGroundOverlay obtain(GroundOverlay groundOverlay)
    {
        return new MaptexGroundOverlay(groundOverlay);
    }

    @Override
    public boolean equals(Object o)
    {
        return (this == o) || o instanceof MaptexGroundOverlay
                && mOriginal.equals(((MaptexGroundOverlay) o).mOriginal);
    }

    @Override
    public int hashCode()
    {
        return mOriginal.hashCode();
    }

    /**
     * Each call builds a new MaptexLatLng from the overlay's current position, so a result held
     * earlier does not show later moves.
     */
    public MaptexLatLng getPosition()
    {
        LatLng latLng = mOriginal.getPosition();
        return new MaptexLatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * The width is in meters.
     */
    public float getWidth()
    {
        return mOriginal.getWidth();
    }

    public void remove()
    {
        mOriginal.remove();
    }
}
