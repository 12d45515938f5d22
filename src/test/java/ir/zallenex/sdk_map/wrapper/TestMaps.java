/*
 * Shared helpers: open builds a map the way an app would, through a MaptexView in a real activity,
 * and assertNewMap checks the state a freshly delivered map must have.
 */
package ir.zallenex.sdk_map.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import ir.zallenex.stubs.MapRenderer;

import org.robolectric.Robolectric;

/** Gets maps as an app does, and checks what every new map must be. */
public final class TestMaps {
    private TestMaps() {
    }

    /** A MaptexView in an activity, and the map it delivers. */
    static MaptexMap open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaptexView view = new MaptexView(activity);
        activity.setContentView(view);
        // onCreate must run before getMapAsync. The array is filled only because the map arrives
        // before getMapAsync returns.
        view.onCreate(null);
        MaptexMap[] map = new MaptexMap[1];
        view.getMapAsync(ready -> map[0] = ready);
        return map[0];
    }

    /** Type NONE, the base tile overlay alone, and no built-in controls. */
    public static void assertNewMap(MaptexMap map) {
        // MapRenderer starts at MAP_TYPE_NORMAL with every control enabled, so NONE and all
        // controls off show that the SDK changed them, leaving only its base tile overlay.
        assertEquals(MaptexMap.MAP_TYPE_NONE, map.getMapType());
        assertEquals(1, MapRenderer.latest.tileOverlays.size());
        MaptexUiSettings ui = map.getUiSettings();
        assertFalse(ui.isMapToolbarEnabled() || ui.isMyLocationButtonEnabled()
                || ui.isCompassEnabled() || ui.isZoomControlsEnabled());
    }
}
