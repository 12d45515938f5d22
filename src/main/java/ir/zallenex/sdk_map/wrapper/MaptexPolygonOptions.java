/*
 * Builds Google PolygonOptions for a new polygon, converting each MaptexLatLng vertex as it is
 * added.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import ir.zallenex.sdk_common.MaptexLatLng;

public final class MaptexPolygonOptions
{
    final PolygonOptions mOriginal = new PolygonOptions();

    /**
     * Adds vertices to the outline, in order.
     */
    public MaptexPolygonOptions add(MaptexLatLng... points)
    {
        // Repeated calls append to the outline; a call with no points adds nothing and still
        // returns this.
        for (MaptexLatLng point : points) {
            mOriginal.add(new LatLng(point.latitude, point.longitude));
        }
        return this;
    }
}
