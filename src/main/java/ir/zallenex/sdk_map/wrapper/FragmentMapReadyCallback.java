/*
 * Wraps the IGoogleMapDelegate passed to zza in a new GoogleMap and hands it to the
 * OnMapReadyCallback given at construction.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzaq;

final class FragmentMapReadyCallback extends zzaq {
    private OnMapReadyCallback callback;

    FragmentMapReadyCallback(MaptexFragment.FragmentHost fragment, OnMapReadyCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call builds a fresh GoogleMap around the delegate, so the callback never receives the
     * same wrapper twice.
     */
    public final void zza(IGoogleMapDelegate map) {
        callback.onMapReady(new GoogleMap(map));
    }
}
