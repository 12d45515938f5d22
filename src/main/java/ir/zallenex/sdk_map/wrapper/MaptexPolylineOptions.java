/*
 * Builds Google PolylineOptions for a new line, converting each MaptexLatLng vertex as it is
 * appended.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import ir.zallenex.sdk_common.MaptexLatLng;

public final class MaptexPolylineOptions
{
    final PolylineOptions mOriginal = new PolylineOptions();

    /**
     * Adds vertices to the end of the line, in order.
     */
    public MaptexPolylineOptions add(MaptexLatLng... points)
    {
        // Calls accumulate: add(a, b) followed by add(c) gives the line a, b, c, and a call with
        // no points changes nothing.
        for (MaptexLatLng point : points) {
            mOriginal.add(new LatLng(point.latitude, point.longitude));
        }
        return this;
    }
}
