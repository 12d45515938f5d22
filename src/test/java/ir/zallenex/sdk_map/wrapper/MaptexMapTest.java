/*
 * Drives a map opened by TestMaps.open through the MaptexMap wrapper and checks each call against
 * the MapRenderer behind it. The checks cover markers, shapes, tile overlays, camera moves and
 * their listeners, touch events, info windows, the location source, settings and the projection.
 * The @Before method stores the map together with MapRenderer.latest, the renderer built for that
 * map, and every test reads that renderer's state directly. The shared heard list collects event
 * strings in arrival order, and each test compares them with the order in which the renderer
 * fires.
 */
package ir.zallenex.sdk_map.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.view.View;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Tile;

import ir.zallenex.sdk_common.MaptexLatLng;
import ir.zallenex.stubs.MapRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J5 to J11: a map from a MaptexView, driven through the Play services stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MaptexMapTest {
    private static final MaptexLatLng TEHRAN = new MaptexLatLng(35.7, 51.4);
    private static final MaptexLatLng KARAJ = new MaptexLatLng(35.8, 51.0);
    private static final MaptexLatLng QOM = new MaptexLatLng(34.6, 50.9);

    private MaptexMap map;
    private MapRenderer renderer;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void openMap() {
        map = TestMaps.open();
        // Every MapRenderer constructor overwrites latest, so it must be read right after open,
        // before anything else builds a map.
        renderer = MapRenderer.latest;
    }

    @Test
    public void markerReadsBackAndChangesItsState() {
        MaptexMarker marker = map.addMarker(new MaptexMarkerOptions().position(TEHRAN).title("Tehran"));
        assertEquals("Tehran", marker.getTitle());
        assertEquals(TEHRAN, marker.getPosition());
        // The z-index is read through mOriginal rather than the wrapper; a fresh marker sits at 0,
        // unlike the shapes in the next test.
        assertEquals(0f, marker.mOriginal.getZIndex(), 0);

        Object tag = new Object();
        marker.setTitle("Karaj");
        marker.setSnippet("west");
        marker.setPosition(KARAJ);
        marker.setTag(tag);
        marker.setVisible(false);
        marker.setDraggable(true);
        marker.setAlpha(0.5f);
        marker.setZIndex(2);
        marker.showInfoWindow();
        assertEquals(Arrays.asList("Karaj", "west", KARAJ, tag, false, true, true),
                Arrays.asList(marker.getTitle(), marker.getSnippet(), marker.getPosition(), marker.getTag(),
                        marker.isVisible(), marker.isDraggable(), marker.isInfoWindowShown()));
        assertEquals(0.5f, marker.mOriginal.getAlpha(), 0);
        assertEquals(2f, marker.mOriginal.getZIndex(), 0);
        marker.hideInfoWindow();
        assertFalse(marker.isInfoWindowShown());

        // obtain wraps the same mOriginal again, so equality and hashCode must follow the wrapped
        // object, not the wrapper instance.
        MaptexMarker other = MaptexMarker.obtain(marker.mOriginal);
        assertEquals(marker, other);
        assertEquals(marker.hashCode(), other.hashCode());
        marker.remove();
        assertTrue(renderer.markers.isEmpty());
    }

    @Test
    public void shapesDrawTheirOptionsAtZIndexFour() {
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        MaptexCircle circle = map.addCircle(new MaptexCircleOptions().center(TEHRAN).radius(500));
        MaptexPolygon polygon = map.addPolygon(new MaptexPolygonOptions().add(TEHRAN, KARAJ, QOM));
        MaptexPolyline polyline = map.addPolyline(new MaptexPolylineOptions().add(TEHRAN, KARAJ));
        MaptexGroundOverlay ground = map.addGroundOverlay(
                new MaptexGroundOverlayOptions().image(image).position(QOM, 1000));

        assertEquals(TEHRAN, circle.getCenter());
        assertEquals(500, circle.getRadius(), 0);
        assertEquals(Arrays.asList(TEHRAN, KARAJ, QOM), polygon.getPoints());
        assertEquals(Arrays.asList(TEHRAN, KARAJ), polyline.getPoints());
        assertEquals(QOM, ground.getPosition());
        assertEquals(1000f, ground.getWidth(), 0);
        // Shapes were added as circle, polygon, polyline, then ground overlay, so index 3 is the
        // ground overlay, and its Image value is the BitmapDescriptor the SDK built.
        BitmapDescriptor drawn = (BitmapDescriptor) renderer.shapes.get(3).values.get("Image");
        // CreatorImpl's descriptor factory wraps the first argument it receives, so unwrapping
        // gives back the very bitmap passed to image().
        assertSame(image, ObjectWrapper.unwrap(drawn.zzb()));
        // All four shapes are expected at z-index 4, even though no options set a z-index.
        assertArrayEquals(new float[]{4, 4, 4, 4}, new float[]{circle.mOriginal.getZIndex(),
                polygon.mOriginal.getZIndex(), polyline.mOriginal.getZIndex(), ground.mOriginal.getZIndex()}, 0);

        circle.remove();
        polygon.remove();
        polyline.remove();
        ground.remove();
        assertTrue(renderer.shapes.isEmpty());
    }

    @Test
    public void ownTileOverlayServesTheCallersTilesUntilClear() throws Exception {
        File file = File.createTempFile("tile", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // The provider records every tile request as x/y/zoom and always serves the temp file's
        // three bytes.
        BaseMaptexUrlTileProvider provider = new BaseMaptexUrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                heard.add(x + "/" + y + "/" + zoom);
                try {
                    return file.toURI().toURL();
                } catch (java.net.MalformedURLException e) {
                    throw new AssertionError(e);
                }
            }
        };
        TileOverlayHandle handle = map.addTileOverlay(new MaptexTileOverlayOptions().tileProvider(provider));
        assertEquals(handle, TileOverlayHandle.wrap(handle.overlay));

        map.moveCamera(MaptexCameraUpdateFactory.newLatLngZoom(new MaptexLatLng(10, 10), 1));
        // At zoom 1 the renderer's world is 512 px wide. Longitude 10 maps to x = 190/360 × 512 ≈
        // 270, which is tile 1. Latitude 10 lies just above the equator's y = 256, which is tile
        // 0. Hence "1/0/1".
        assertEquals(Collections.singletonList("1/0/1"), heard);
        // Index 0 is the base overlay that every new map has, so index 1 is the caller's overlay;
        // its Tile holds the bytes read from the file.
        assertArrayEquals(new byte[]{1, 2, 3}, ((Tile) renderer.tileOverlays.get(1).values.get("Tile")).data);

        map.addMarker(new MaptexMarkerOptions().position(TEHRAN));
        map.clear();
        // The renderer's clear empties all three lists, so the single overlay left afterwards was
        // added again by the map's own clear.
        assertEquals(1, renderer.tileOverlays.size());
        assertTrue(renderer.markers.isEmpty());
        map.moveCamera(MaptexCameraUpdateFactory.newLatLngZoom(new MaptexLatLng(10, 10), 1));
        // heard still has one entry because the caller's provider is no longer on the map, so the
        // second move asks it for nothing.
        assertEquals(1, heard.size());
    }

    @Test
    public void cameraMovesAndAnimatesAndIsHeard() {
        map.setOnCameraMoveStartedListener(reason -> heard.add("started " + reason));
        map.setOnCameraMoveListener(() -> heard.add("move"));
        map.setOnCameraChangeListener(position -> heard.add("change " + position.target.latitude));
        map.setOnCameraIdleListener(() -> heard.add("idle"));
        MaptexMap.CancelableCallback callback = new MaptexMap.CancelableCallback() {
            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public void onFinish() {
                heard.add("finish");
            }
        };

        map.moveCamera(MaptexCameraUpdateFactory.newLatLngZoom(TEHRAN, 10));
        // 3 is REASON_DEVELOPER_ANIMATION, which the renderer passes on every move. It fires
        // started, move, change and idle in that order, and all at once.
        assertEquals(Arrays.asList("started 3", "move", "change 35.7", "idle"), heard);
        assertEquals(TEHRAN, map.getCameraPosition().target);
        assertEquals(10f, map.getCameraPosition().zoom, 0);

        heard.clear();
        // The renderer finishes every animation at once, so each of the three calls fires idle and
        // the two with a callback fire finish; the 500 ms duration is never waited for.
        map.animateCamera(MaptexCameraUpdateFactory.newLatLngZoom(KARAJ, 11));
        map.animateCamera(MaptexCameraUpdateFactory.newLatLngZoom(QOM, 12), callback);
        map.animateCamera(MaptexCameraUpdateFactory.newLatLngZoom(TEHRAN, 13), 500, callback);
        // Nothing is still animating, so stopAnimation fires no cancel and the camera keeps the
        // last update.
        map.stopAnimation();
        assertEquals(Collections.frequency(heard, "idle"), 3);
        assertEquals(Collections.frequency(heard, "finish"), 2);
        assertEquals(TEHRAN, map.getCameraPosition().target);
        assertEquals(13f, map.getCameraPosition().zoom, 0);

        heard.clear();
        // Setting a listener to null must stop its messages, leaving only started and change.
        map.setOnCameraMoveListener(null);
        map.setOnCameraIdleListener(null);
        map.moveCamera(MaptexCameraUpdateFactory.newLatLngZoom(KARAJ, 9));
        assertEquals(Arrays.asList("started 3", "change 35.8"), heard);
    }

    @Test
    public void mapEventsReachTheListenersInMaptexTypes() throws Exception {
        MaptexMarker marker = map.addMarker(new MaptexMarkerOptions().position(TEHRAN).title("Tehran"));
        marker.setDraggable(true);
        MaptexPolyline polyline = map.addPolyline(new MaptexPolylineOptions().add(TEHRAN, KARAJ));
        map.setOnMapClickListener(latLng -> heard.add("click " + latLng.latitude));
        map.setOnMapLongClickListener(latLng -> heard.add("long click " + latLng.latitude));
        map.setOnMarkerDragListener(new MaptexMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(MaptexMarker dragged) {
                heard.add("drag " + dragged.getPosition().latitude);
            }

            @Override
            public void onMarkerDragEnd(MaptexMarker dragged) {
                // true shows that the wrapper handed to the listener equals the one addMarker
                // returned.
                heard.add("drag end " + dragged.equals(marker));
            }

            @Override
            public void onMarkerDragStart(MaptexMarker dragged) {
                heard.add("drag start " + dragged.getPosition().latitude);
            }
        });
        map.setOnInfoWindowClickListener(clicked -> heard.add("info window " + clicked.getTitle()));
        map.setOnPolylineClickListener(clicked -> heard.add("polyline " + clicked.equals(polyline)));

        renderer.tap(new LatLng(1, 2));
        renderer.longPress(new LatLng(3, 4));
        // dragMarker moves only draggable markers, hence setDraggable(true) above. Drag start
        // fires before the new position is stored, so it reports 35.7; drag fires after, so it
        // reports 5.0.
        renderer.dragMarker(renderer.markers.get(0), new LatLng(5, 6));
        renderer.tapInfoWindow(renderer.markers.get(0));
        // The polyline is the only shape on the map, so shapes.get(0) is the polyline.
        renderer.tapPolyline(renderer.shapes.get(0));
        assertEquals(Arrays.asList("click 1.0", "long click 3.0", "drag start 35.7", "drag 5.0",
                "drag end true", "info window Tehran", "polyline true"), heard);
    }

    @Test
    public void markerClickThatReturnsTrueConsumesItAndFalseShowsTheAdaptersInfoWindow() throws Exception {
        View contents = new View(RuntimeEnvironment.getApplication());
        map.setInfoWindowAdapter(new MaptexMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(MaptexMarker marker) {
                // Only contents are supplied, and only for Tehran; with getInfoWindow returning
                // null, the test expects the contents view to be what the renderer shows.
                return marker.getTitle().equals("Tehran") ? contents : null;
            }

            @Override
            public View getInfoWindow(MaptexMarker marker) {
                return null;
            }
        });
        // A one-element array lets the lambda read a value that the test changes later.
        boolean[] consume = {true};
        map.setOnMarkerClickListener(marker -> consume[0]);
        MaptexMarker marker = map.addMarker(new MaptexMarkerOptions().position(TEHRAN).title("Tehran"));

        renderer.tapMarker(renderer.markers.get(0));
        assertFalse(marker.isInfoWindowShown());
        // While the listener returns true the click is consumed, so no info window is shown and
        // renderer.infoWindow stays null.
        assertNull(renderer.infoWindow);
        consume[0] = false;
        // Returning false lets the renderer show the info window with the adapter's view.
        renderer.tapMarker(renderer.markers.get(0));
        assertTrue(marker.isInfoWindowShown());
        assertSame(contents, renderer.infoWindow);
    }

    @Test
    public void locationSourceFeedsMyLocationWhileEnabled() {
        // Holds the listener the map passes to activate, and null after deactivate, so the test
        // can both feed locations and see whether the source is active.
        MaptexLocationSource.OnLocationChangedListener[] feed = new MaptexLocationSource.OnLocationChangedListener[1];
        map.setLocationSource(new MaptexLocationSource() {
            @Override
            public void activate(OnLocationChangedListener listener) {
                feed[0] = listener;
            }

            @Override
            public void deactivate() {
                feed[0] = null;
            }
        });
        List<Location> locations = new ArrayList<>();
        map.setOnMyLocationChangeListener(locations::add);
        assertFalse(map.isMyLocationEnabled());
        // A source is set but my-location is off, so the source must not be activated yet.
        assertNull(feed[0]);

        // The renderer activates a source only while a source is set and my-location is on, so
        // enabling it here calls activate.
        map.setMyLocationEnabled(true);
        Location here = new Location("test");
        here.setLatitude(35.7);
        // The fed location becomes the map's location and reaches the change listener as the same
        // Location object.
        feed[0].onLocationChanged(here);
        assertTrue(map.isMyLocationEnabled());
        assertSame(here, map.getMyLocation());
        assertEquals(Collections.singletonList(here), locations);
        map.setMyLocationEnabled(false);
        assertNull(feed[0]);
    }

    @Test
    public void settingsAndProjectionReachTheMap() {
        map.setMapType(MaptexMap.MAP_TYPE_NORMAL);
        assertEquals(MaptexMap.MAP_TYPE_NORMAL, map.getMapType());
        // setIndoorEnabled passes the renderer's result back, and the renderer records the flag
        // that mOriginal reads.
        assertTrue(map.setIndoorEnabled(true));
        assertTrue(map.mOriginal.isIndoorEnabled());
        map.setBuildingsEnabled(true);
        assertFalse(map.mOriginal.isBuildingsEnabled());
        map.getUiSettings().setCompassEnabled(true);
        assertTrue(map.getUiSettings().isCompassEnabled());
        map.setMaxZoomPreference(10);
        map.moveCamera(MaptexCameraUpdateFactory.newLatLngZoom(new MaptexLatLng(0, 0), 15));
        // The maximum zoom preference of 10 clamps the requested 15 down to 10.
        assertEquals(10f, map.getCameraPosition().zoom, 0);

        // Zoom 1 is below the maximum of 10, so it is applied as given.
        map.moveCamera(MaptexCameraUpdateFactory.newLatLngZoom(new MaptexLatLng(0, 0), 1));
        MaptexProjection projection = map.getProjection();
        Point centre = projection.toScreenLocation(new MaptexLatLng(0, 0));
        // At zoom 1 the world is 512 px wide, so 90 degrees east is 128 px to the right.
        assertEquals(new Point(centre.x + 128, centre.y), projection.toScreenLocation(new MaptexLatLng(0, 90)));
        // Reading the shifted point back must give longitude 90 and latitude 0, showing that the
        // two projection directions agree.
        MaptexLatLng back = projection.fromScreenLocation(new Point(centre.x + 128, centre.y));
        assertEquals(90, back.longitude, 1e-9);
        assertEquals(0, back.latitude, 1e-9);
    }
}
