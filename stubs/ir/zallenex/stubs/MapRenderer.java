/*
 * Stand-in for the map renderer of Google Play services (not on these machines). It keeps the
 * map's state and draws nothing: map type, camera, UI settings, indoor, zoom preference,
 * my-location, listeners, markers, shapes and tile overlays. Camera updates apply at once and fire
 * the camera listeners; animations end at once. After a camera change it asks each visible tile
 * overlay for the tile under the camera target and keeps it as "Tile". Its projection is Web
 * Mercator with 256-px tiles, the view's centre on the camera target. The public methods below
 * are the user's touches, for examples and tests.
 */
package ir.zallenex.stubs;

import android.location.Location;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.ILocationSourceDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzab;
import com.google.android.gms.maps.internal.zzah;
import com.google.android.gms.maps.internal.zzaj;
import com.google.android.gms.maps.internal.zzan;
import com.google.android.gms.maps.internal.zzar;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.internal.zzax;
import com.google.android.gms.maps.internal.zzbf;
import com.google.android.gms.maps.internal.zzc;
import com.google.android.gms.maps.internal.zzl;
import com.google.android.gms.maps.internal.zzn;
import com.google.android.gms.maps.internal.zzr;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileProvider;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MapRenderer extends Model {
    /** The renderer of the map made last. */
    public static MapRenderer latest;

    public final List<Model> markers = new ArrayList<>();
    public final List<Model> shapes = new ArrayList<>();
    public final List<Model> tileOverlays = new ArrayList<>();
    public final Model uiSettings = new Model(this, IUiSettingsDelegate.class, null);
    /** The view that the info window adapter gave for the marker shown last. */
    public Object infoWindow;
    private final View view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private ILocationSourceDelegate activeSource;
    private final zzah locationListener = proxy(zzah.class, (proxy, method, args) -> {
        values.put("MyLocation", args[0]);
        zzax listener = get("OnMyLocationChangeListener");
        if (listener != null) {
            listener.zza(ObjectWrapper.wrap((Location) args[0]));
        }
        return null;
    });

    public MapRenderer(View view) {
        super(null, IGoogleMapDelegate.class, null);
        this.view = view;
        values.put("MapType", GoogleMap.MAP_TYPE_NORMAL);
        for (String control : new String[]{"ZoomControls", "Compass", "MyLocationButton", "MapToolbar"}) {
            uiSettings.values.put(control + "Enabled", true);
        }
        latest = this;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            case "getCameraPosition":
                return camera;
            case "moveCamera":
            // Animations end at once in this stub, whereas Play services moves the camera over
            // time and calls back only when the move completes.
            case "animateCamera":
                move((IObjectWrapper) args[0], null);
                return null;
            case "animateCameraWithCallback":
                move((IObjectWrapper) args[0], (zzc) args[1]);
                return null;
            case "animateCameraWithDurationAndCallback":
                // The duration in args[1] is ignored in this stub, whereas Play services animates
                // over that many milliseconds.
                move((IObjectWrapper) args[0], (zzc) args[2]);
                return null;
            case "addMarker":
                return add(markers, com.google.android.gms.internal.maps.zzt.class, args[0]).proxy;
            case "addCircle":
                return add(shapes, com.google.android.gms.internal.maps.zzh.class, args[0]).proxy;
            case "addPolygon":
                return add(shapes, com.google.android.gms.internal.maps.zzw.class, args[0]).proxy;
            case "addPolyline":
                return add(shapes, com.google.android.gms.internal.maps.zzz.class, args[0]).proxy;
            case "addGroundOverlay":
                Model overlay = add(shapes, com.google.android.gms.internal.maps.zzk.class, args[0]);
                overlay.values.put("Position", ((GroundOverlayOptions) args[0]).getLocation());
                return overlay.proxy;
            case "addTileOverlay":
                return add(tileOverlays, com.google.android.gms.internal.maps.zzac.class, args[0]).proxy;
            case "clear":
                markers.clear();
                shapes.clear();
                tileOverlays.clear();
                return null;
            case "getUiSettings":
                return uiSettings.proxy;
            case "getProjection":
                return projection();
            case "setIndoorEnabled":
                values.put("IndoorEnabled", args[0]);
                // Always reports success in this stub, whereas Play services returns whether
                // indoor maps could be turned on.
                return true;
            case "setLocationSource":
            case "setMyLocationEnabled":
                super.invoke(proxy, method, args);
                ILocationSourceDelegate source = Boolean.TRUE.equals(values.get("MyLocationEnabled"))
                        ? (ILocationSourceDelegate) values.get("LocationSource") : null;
                if (source != activeSource) {
                    if (activeSource != null) {
                        activeSource.deactivate();
                    }
                    activeSource = source;
                    if (source != null) {
                        source.activate(locationListener);
                    }
                }
                return null;
            default:
                return super.invoke(proxy, method, args);
        }
    }

    private Model add(List<Model> list, Class<?> type, Object options) {
        Model model = new Model(this, type, options);
        list.add(model);
        return model;
    }

    void remove(Model model) {
        markers.remove(model);
        shapes.remove(model);
        tileOverlays.remove(model);
    }

    /** Updates come from CreatorImpl's factory: the arguments of newLatLngZoom. */
    private void move(IObjectWrapper update, zzc callback) throws Exception {
        Object[] latLngZoom = (Object[]) ObjectWrapper.unwrap(update);
        Float maxZoom = get("MaxZoomPreference");
        float zoom = maxZoom == null ? (Float) latLngZoom[1] : Math.min((Float) latLngZoom[1], maxZoom);
        camera = new CameraPosition((LatLng) latLngZoom[0], zoom, camera.tilt, camera.bearing);
        com.google.android.gms.maps.internal.zzt started = get("OnCameraMoveStartedListener");
        if (started != null) {
            started.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
        zzr moving = get("OnCameraMoveListener");
        if (moving != null) {
            moving.onCameraMove();
        }
        zzl changed = get("OnCameraChangeListener");
        if (changed != null) {
            changed.onCameraChange(camera);
        }
        if (callback != null) {
            callback.onFinish();
        }
        zzn idle = get("OnCameraIdleListener");
        if (idle != null) {
            idle.onCameraIdle();
        }
        // This stub fetches only the one tile under the camera target, at the zoom truncated to an
        // integer, whereas Play services fetches every tile in view. For example, a target of (10,
        // 10) at zoom 1 gives tile 1/0.
        int tileZoom = (int) camera.zoom;
        Point target = new SphericalMercatorProjection(256 << tileZoom).toPoint(camera.target);
        for (Model overlay : tileOverlays) {
            if (Boolean.TRUE.equals(overlay.values.get("Visible"))) {
                TileProvider provider = overlay.get("TileProvider");
                overlay.values.put("Tile", provider.getTile((int) (target.x / 256), (int) (target.y / 256), tileZoom));
            }
        }
    }

    private IProjectionDelegate projection() {
        // This projection uses only the target, the zoom and the view size and ignores tilt and
        // bearing, whereas Play services' projection accounts for both.
        SphericalMercatorProjection world = new SphericalMercatorProjection(256 * Math.pow(2, camera.zoom));
        Point centre = world.toPoint(camera.target);
        double left = centre.x - view.getWidth() / 2.0;
        double top = centre.y - view.getHeight() / 2.0;
        return proxy(IProjectionDelegate.class, (proxy, method, args) -> {
            if (method.getName().equals("fromScreenLocation")) {
                android.graphics.Point screen = (android.graphics.Point) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                return world.toLatLng(new Point(left + screen.x, top + screen.y));
            }
            Point point = world.toPoint((LatLng) args[0]);
            return ObjectWrapper.wrap(new android.graphics.Point(
                    (int) Math.round(point.x - left), (int) Math.round(point.y - top)));
        });
    }

    void showInfoWindow(Model marker) throws Exception {
        marker.values.put("InfoWindowShown", true);
        com.google.android.gms.maps.internal.zzh adapter = get("InfoWindowAdapter");
        infoWindow = null;
        if (adapter != null) {
            infoWindow = ObjectWrapper.unwrap(adapter.zzh((com.google.android.gms.internal.maps.zzt) marker.proxy));
            if (infoWindow == null) {
                infoWindow = ObjectWrapper.unwrap(adapter.zzi((com.google.android.gms.internal.maps.zzt) marker.proxy));
            }
        }
    }

    public void tap(LatLng latLng) throws Exception {
        zzaj listener = get("OnMapClickListener");
        if (listener != null) {
            listener.onMapClick(latLng);
        }
    }

    public void longPress(LatLng latLng) throws Exception {
        zzan listener = get("OnMapLongClickListener");
        if (listener != null) {
            listener.onMapLongClick(latLng);
        }
    }

    /** Shows the marker's info window unless the click listener consumes the click. */
    public void tapMarker(Model marker) throws Exception {
        zzar listener = get("OnMarkerClickListener");
        if (listener == null || !listener.zza((com.google.android.gms.internal.maps.zzt) marker.proxy)) {
            showInfoWindow(marker);
        }
    }

    /** Only a draggable marker moves: drag start, drag, drag end. */
    public void dragMarker(Model marker, LatLng to) throws Exception {
        zzat listener = get("OnMarkerDragListener");
        if (!Boolean.TRUE.equals(marker.values.get("Draggable"))) {
            return;
        }
        com.google.android.gms.internal.maps.zzt delegate = (com.google.android.gms.internal.maps.zzt) marker.proxy;
        if (listener != null) {
            listener.zzb(delegate);
        }
        marker.values.put("Position", to);
        if (listener != null) {
            listener.zzd(delegate);
            listener.zzc(delegate);
        }
    }

    public void tapInfoWindow(Model marker) throws Exception {
        zzab listener = get("OnInfoWindowClickListener");
        if (listener != null) {
            listener.zze((com.google.android.gms.internal.maps.zzt) marker.proxy);
        }
    }

    public void tapPolyline(Model polyline) throws Exception {
        zzbf listener = get("OnPolylineClickListener");
        if (listener != null) {
            listener.zza((com.google.android.gms.internal.maps.zzz) polyline.proxy);
        }
    }
}
