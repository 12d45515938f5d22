/*
 * Converts the IGoogleMapDelegate given to zza into a new GoogleMap and delivers it to the stored
 * OnMapReadyCallback.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzaq;

final class ViewMapReadyCallback extends zzaq {
    private OnMapReadyCallback callback;

    ViewMapReadyCallback(MaptexView.ViewHost view, OnMapReadyCallback callback) {
        this.callback = callback;
    }

    public final void zza(IGoogleMapDelegate map) {
        callback.onMapReady(new GoogleMap(map));
    }
}
