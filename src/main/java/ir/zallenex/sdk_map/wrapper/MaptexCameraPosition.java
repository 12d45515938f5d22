/*
 * Snapshots a Google CameraPosition. The constructor copies target, zoom, tilt and bearing once,
 * so a later camera move does not change an instance, and obtain always builds a new one.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.CameraPosition;

import ir.zallenex.sdk_common.MaptexLatLng;

/**
 * A copy of a camera position, with the target as a MaptexLatLng.
 */
public final class MaptexCameraPosition
{
    public final MaptexLatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    private MaptexCameraPosition(CameraPosition position)
    {
        target = new MaptexLatLng(position.target.latitude, position.target.longitude);
        zoom = position.zoom;
        tilt = position.tilt;
        bearing = position.bearing;
    }

    public static MaptexCameraPosition obtain(CameraPosition position)
    {
        return new MaptexCameraPosition(position);
    }
}
