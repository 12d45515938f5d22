/*
 * Wraps a TileOverlay so that handles compare and hash through the overlay's own equals and
 * hashCode, which lets them serve as map or set keys. Instances come only from wrap.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.TileOverlay;

/**
 * A way to interact with {@link TileOverlay} objects using usual
 * equals/hashCode semantics.
 */
public final class TileOverlayHandle {
    /**
     * Visible within the package so that code there can reach the underlying overlay.
     */
    final TileOverlay overlay;

    private TileOverlayHandle(TileOverlay overlay) {
        this.overlay = overlay;
    }

    public static TileOverlayHandle wrap(TileOverlay overlay) {
        return new TileOverlayHandle(overlay);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TileOverlayHandle)) {
            return false;
        }
        return this.overlay.equals(((TileOverlayHandle) other).overlay);
    }

    @Override
    public int hashCode() {
        return overlay.hashCode();
    }
}
