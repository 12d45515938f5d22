/*
 * Reads and switches the compass, map toolbar, my-location button and zoom controls on the wrapped
 * UiSettings. Nothing is cached here: each getter asks the live settings, so a value set in any
 * other way shows up at the next call.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.UiSettings;

/**
 * The map's built-in controls. MaptexMap turns all four off when it is created.
 */
public final class MaptexUiSettings
{
    final UiSettings mOriginal;

    public MaptexUiSettings(UiSettings uiSettings)
    {
        mOriginal = uiSettings;
    }

    public boolean isCompassEnabled()
    {
        return mOriginal.isCompassEnabled();
    }

    public boolean isMapToolbarEnabled()
    {
        return mOriginal.isMapToolbarEnabled();
    }

    public boolean isMyLocationButtonEnabled()
    {
        return mOriginal.isMyLocationButtonEnabled();
    }

    public boolean isZoomControlsEnabled()
    {
        return mOriginal.isZoomControlsEnabled();
    }

    /**
     * Setters act on the map directly; no separate apply step is needed.
     */
    public void setCompassEnabled(boolean enabled)
    {
        mOriginal.setCompassEnabled(enabled);
    }

    public void setMapToolbarEnabled(boolean enabled)
    {
        mOriginal.setMapToolbarEnabled(enabled);
    }

    public void setMyLocationButtonEnabled(boolean enabled)
    {
        mOriginal.setMyLocationButtonEnabled(enabled);
    }

    public void setZoomControlsEnabled(boolean enabled)
    {
        mOriginal.setZoomControlsEnabled(enabled);
    }
}
