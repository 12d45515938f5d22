/*
 * Lets the app supply my-location fixes: the source reports each Location through the listener it
 * receives in activate.
 */
package ir.zallenex.sdk_map.wrapper;

import android.location.Location;

/**
 * Supplies the map's my-location. The map activates the source when my-location is enabled and
 * deactivates it when it is disabled.
 */
public interface MaptexLocationSource
{
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener
    {
        void onLocationChanged(Location location);
    }
}
