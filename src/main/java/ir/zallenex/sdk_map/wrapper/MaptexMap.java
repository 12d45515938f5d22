/*
 * Wraps a Google Maps GoogleMap so that callers work only with Maptex types and listeners. On
 * construction the built-in base map is switched off and replaced by a tile overlay. That overlay
 * fetches each 256×256 tile from a WMS-built URL through the shared Universal Image Loader and
 * re-encodes it as PNG bytes. clear() has to put that overlay back. Every listener setter adapts a
 * Maptex interface into the matching Google one, converting Marker, LatLng, CameraPosition and
 * Polyline into their Maptex wrappers on each event. A null listener is passed on as null. All
 * state is the single wrapped map plus the process-wide ImageLoader singleton.
 */
package ir.zallenex.sdk_map.wrapper;

import android.graphics.Bitmap;
import android.location.Location;
import android.support.annotation.RequiresPermission;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ir.zallenex.sdk_common.MaptexLatLng;
import ir.zallenex.sdk_map.MapSDK;

import java.io.ByteArrayOutputStream;
import java.net.URL;

public final class MaptexMap
{
    /**
     * These constants equal the GoogleMap values, so the ints passed to setMapType and returned by
     * getMapType go through unchanged.
     */
    public static final int MAP_TYPE_NONE = GoogleMap.MAP_TYPE_NONE;
    public static final int MAP_TYPE_NORMAL = GoogleMap.MAP_TYPE_NORMAL;

    /**
     * The wrapped map, assigned once in the constructor; every public method delegates to it.
     */
    final GoogleMap mOriginal;

    /**
     * Package-private; instances are created by the callback that wrap returns, so the overlay and
     * UI setup below runs once for each ready map.
     */
    MaptexMap(GoogleMap googleMap) {
        mOriginal = googleMap;
        // The base map is hidden; tiles come from the caching tile provider instead.
        mOriginal.setMapType(GoogleMap.MAP_TYPE_NONE);
        // The MaptexTileOverlayOptions wrapper receives the provider, and its mOriginal field is
        // the Google options object the map actually receives.
        BaseMaptexUrlTileProvider cachingTileProvider = getCachingTileProvider();
        MaptexTileOverlayOptions overlayOptions = new MaptexTileOverlayOptions();
        overlayOptions.tileProvider(cachingTileProvider);
        mOriginal.addTileOverlay(overlayOptions.mOriginal);

        // Toolbar, my-location button, compass and zoom controls start hidden; callers can turn
        // them back on through getUiSettings.
        mOriginal.getUiSettings().setMapToolbarEnabled(false);
        mOriginal.getUiSettings().setMyLocationButtonEnabled(false);
        mOriginal.getUiSettings().setCompassEnabled(false);
        mOriginal.getUiSettings().setZoomControlsEnabled(false);

    }

    /**
     * Adapts a Maptex ready callback for the map module: the GoogleMap it delivers is wrapped in a
     * new MaptexMap.
     */
    static OnMapReadyCallback wrap(final MaptexMapReadyCallback callback)
    {
        // Each onMapReady call builds a fresh MaptexMap, which hides the base map and adds the
        // caching tile overlay before the callback sees it.
        return new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap googleMap)
            {
                callback.onMapReady(new MaptexMap(googleMap));
            }
        };
    }

    // Tiles are loaded through Universal Image Loader so they are cached in memory and on disk.
    private BaseMaptexUrlTileProvider getCachingTileProvider() {
        // ImageLoader is a process-wide singleton. It is initialised here with a default
        // configuration from MapSDK.getContext() only on first use, and later calls reuse whatever
        // configuration is already in place.
        final ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MapSDK.getContext()).build();
            imageLoader.init(config);
        }

        // Each call builds a new options object, but the caches belong to the shared ImageLoader.
        // A provider created later, as in clear(), can therefore hit tiles that were already
        // fetched.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();

        // The 256×256 size given here matches the dimensions of every ParcelableTile that getTile
        // returns.
        return new BaseMaptexUrlTileProvider(256, 256)
        {
            // Returns the tile as PNG bytes, or null when the image loader yields no bitmap, for
            // example after a failed download.
            private byte[] loadTileBytes(int x, int y, int zoom)
            {
                URL url = getTileUrl(x, y, zoom);
                // loadImageSync blocks the calling thread until the image comes from the memory
                // cache, the disk cache or the network.
                Bitmap tileBitmap = imageLoader.loadImageSync(url.toString(), options);
                if (tileBitmap == null) {
                    return null;
                }
                ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
                tileBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                return ostream.toByteArray();
            }


            // A failed load never returns null to the map; it returns TileDefaults.EMPTY_TILE
            // instead.
            @Override
            public ParcelableTile getTile(int x, int y, int zoom) {
                byte[] tile = loadTileBytes(x, y, zoom);
                if (tile != null) {
                    return new ParcelableTile(256, 256, tile);
                } else {
                    return TileDefaults.EMPTY_TILE;
                }

            }
            // Each call creates a new WmsTileUrlProvider. The method is synchronized on this
            // anonymous provider, so concurrent tile requests build their URLs one at a time.
            @Override
            public synchronized URL getTileUrl(final int x, final int y, final int z) {
                return new WmsTileUrlProvider().getTileUrl(x, y, z);
            }


        };
    }

    /**
     * Returns null when the map reports no position; otherwise it wraps the position through
     * MaptexCameraPosition.obtain.
     */
    public MaptexCameraPosition getCameraPosition()
    {
        CameraPosition position = mOriginal.getCameraPosition();
        return position == null ? null :
                MaptexCameraPosition.obtain(position);
    }

    /**
     * The z-index is always forced to 4.0 after the circle is added, replacing any value set in
     * the options. Ground overlays, polygons and polylines get the same treatment, but markers and
     * tile overlays do not.
     */
    public final MaptexCircle addCircle(MaptexCircleOptions options)
    {
        Circle circle = mOriginal.addCircle(options.mOriginal);
        circle.setZIndex(4.0F);
        return circle == null ? null : MaptexCircle.obtain(circle);
    }

    public final MaptexGroundOverlay addGroundOverlay(MaptexGroundOverlayOptions options)
    {
        GroundOverlay groundOverlay = mOriginal.addGroundOverlay(options.mOriginal);
        groundOverlay.setZIndex(4.0F);
        return groundOverlay == null ? null : MaptexGroundOverlay.obtain(groundOverlay);
    }

    /**
     * Unlike the shape methods, this keeps whatever z-index the marker options carry.
     */
    public MaptexMarker addMarker(MaptexMarkerOptions options)
    {
        Marker marker = mOriginal.addMarker(options.mOriginal);
        return marker == null ? null : MaptexMarker.obtain(marker);
    }

    public final MaptexPolygon addPolygon(MaptexPolygonOptions options)
    {
        Polygon polygon = mOriginal.addPolygon(options.mOriginal);
        polygon.setZIndex(4.0F);
        return polygon == null ? null : MaptexPolygon.obtain(polygon);
    }

    public final MaptexPolyline addPolyline(MaptexPolylineOptions options)
    {
        Polyline polyline = mOriginal.addPolyline(options.mOriginal);
        polyline.setZIndex(4.0F);
        return polyline == null ? null : MaptexPolyline.obtain(polyline);
    }

    /**
     * Extra tile overlays are added on top of the caching base overlay. They are returned through
     * TileOverlayHandle.wrap rather than an obtain-style factory.
     */
    public final TileOverlayHandle addTileOverlay(MaptexTileOverlayOptions options)
    {
        TileOverlay tileOverlay = mOriginal.addTileOverlay(options.mOriginal);
        return tileOverlay == null ? null : TileOverlayHandle.wrap(tileOverlay);
    }

    /**
     * Only the wrapped Google CameraUpdate is used, so update must be non-null.
     */
    public void animateCamera(MaptexCameraUpdate update)
    {
        mOriginal.animateCamera(update.mOriginal);
    }

    /**
     * The duration goes straight to GoogleMap, which takes it in milliseconds. A null callback
     * becomes a null Google callback; otherwise both onCancel and onFinish are forwarded
     * unchanged.
     */
    public void animateCamera(MaptexCameraUpdate update, final int duration,
                              final CancelableCallback callback)
    {
        GoogleMap.CancelableCallback googleCallback =
                callback == null ? null : new GoogleMap.CancelableCallback()
                {
                    @Override
                    public void onCancel()
                    {
                        callback.onCancel();
                    }

                    @Override
                    public void onFinish()
                    {
                        callback.onFinish();
                    }
                };

        mOriginal.animateCamera(update.mOriginal, duration, googleCallback);
    }

    /**
     * Same adapter as the timed overload, but the map picks the default animation duration.
     */
    public void animateCamera(MaptexCameraUpdate update, final CancelableCallback callback)
    {
        GoogleMap.CancelableCallback googleCallback =
                callback == null ? null: new GoogleMap.CancelableCallback()
                {
                    @Override
                    public void onCancel()
                    {
                        callback.onCancel();
                    }

                    @Override
                    public void onFinish()
                    {
                        callback.onFinish();
                    }
                };

        mOriginal.animateCamera(update.mOriginal, googleCallback);
    }

    /**
     * GoogleMap.clear removes markers, shapes and overlays. The UI settings set in the constructor
     * are left unchanged.
     */
    public void clear()
    {
        mOriginal.clear();
        // Re-add the tile overlay, which clear() removed along with everything else.
        BaseMaptexUrlTileProvider cachingTileProvider = getCachingTileProvider();
        // Here the Google TileOverlayOptions is built directly and given the provider's mOriginal.
        // The constructor goes through MaptexTileOverlayOptions instead, but both paths hand the
        // map the same kind of caching provider.
        TileOverlayOptions overlayOptions = new TileOverlayOptions();
        overlayOptions.tileProvider(cachingTileProvider.mOriginal);
        mOriginal.addTileOverlay(overlayOptions);
    }

    /**
     * Returns MAP_TYPE_NONE after construction unless setMapType has been called since.
     */
    public int getMapType()
    {
        return mOriginal.getMapType();
    }

    /**
     * Returns the platform Location object as-is, with no Maptex conversion.
     */
    public Location getMyLocation()
    {
        return mOriginal.getMyLocation();
    }

    /**
     * A new MaptexProjection wrapper is created on every call; null passes through as null.
     */
    public MaptexProjection getProjection()
    {
        Projection projection = mOriginal.getProjection();
        return projection == null ? null : new MaptexProjection(projection);
    }

    /**
     * Each call returns a new wrapper over the same underlying UiSettings. Changes made through
     * any of these wrappers therefore affect the one map.
     */
    public MaptexUiSettings getUiSettings()
    {
        UiSettings uiSettings = mOriginal.getUiSettings();
        return uiSettings == null ? null : new MaptexUiSettings(uiSettings);
    }

    public boolean isMyLocationEnabled()
    {
        return mOriginal.isMyLocationEnabled();
    }

    public void moveCamera(MaptexCameraUpdate update)
    {
        mOriginal.moveCamera(update.mOriginal);
    }

    public void setBuildingsEnabled(boolean enabled)
    {
        // Intentionally does nothing.
    }

    /**
     * Returns the boolean reported by GoogleMap unchanged.
     */
    public boolean setIndoorEnabled(boolean enabled)
    {
        return mOriginal.setIndoorEnabled(enabled);
    }

    /**
     * The same adapter handles every marker, and each callback wraps the Google Marker in a new
     * MaptexMarker. GoogleMap asks getInfoWindow first and uses getInfoContents only if that
     * returns null.
     */
    public final void setInfoWindowAdapter(final InfoWindowAdapter adapter)
    {
        GoogleMap.InfoWindowAdapter googleAdapter =
                adapter == null ? null : new GoogleMap.InfoWindowAdapter()
                {
                    @Override
                    public View getInfoContents(Marker marker)
                    {
                       return adapter.getInfoContents(MaptexMarker.obtain(marker));
                    }

                    @Override
                    public View getInfoWindow(Marker marker)
                    {
                        return adapter.getInfoWindow(MaptexMarker.obtain(marker));
                    }
                };

        mOriginal.setInfoWindowAdapter(googleAdapter);
    }

    /**
     * On activate, the source receives a Maptex listener that forwards each Location to the map's
     * own listener. deactivate is passed straight through.
     */
    public void setLocationSource(final MaptexLocationSource source)
    {
        LocationSource locationSource =
                source == null ? null : new LocationSource()
                {
                    @Override
                    public void activate(final OnLocationChangedListener listener)
                    {
                        source.activate(new MaptexLocationSource.OnLocationChangedListener()
                        {
                            @Override
                            public void onLocationChanged(Location location)
                            {
                                listener.onLocationChanged(location);
                            }
                        });
                    }

                    @Override
                    public void deactivate()
                    {
                        source.deactivate();
                    }
                };

        mOriginal.setLocationSource(locationSource);
    }

    /**
     * Any type other than MAP_TYPE_NONE shows the Google base map beneath the caching tile
     * overlay.
     */
    public void setMapType(int type) {
        mOriginal.setMapType(type);
    }

    public void setMaxZoomPreference(final int zoomPreference)
    {
        mOriginal.setMaxZoomPreference(zoomPreference);
    }

    /**
     * The caller must hold coarse or fine location permission before enabling; the annotation only
     * lets lint check call sites.
     */
    @RequiresPermission(anyOf = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"})
    public void setMyLocationEnabled(boolean enabled)
    {
        mOriginal.setMyLocationEnabled(enabled);
    }

    /**
     * Each camera change wraps the new position through MaptexCameraPosition.obtain before handing
     * it to the listener.
     */
    public void setOnCameraChangeListener(final OnCameraChangeListener listener)
    {
        GoogleMap.OnCameraChangeListener googleMapChangeListener =
                listener == null ? null : new GoogleMap.OnCameraChangeListener()
                {
                    @Override
                    public void onCameraChange(CameraPosition position)
                    {
                        listener.onCameraChange(MaptexCameraPosition.obtain(position));
                    }
                };

        mOriginal.setOnCameraChangeListener(googleMapChangeListener);
    }

    public void setOnCameraIdleListener(final CameraIdleListener listener)
    {
        // A null listener is passed as null, which clears any idle listener on the map.
        mOriginal.setOnCameraIdleListener(listener == null ? null : new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                listener.onCameraIdle();
            }
        });
    }

    public final void setOnCameraMoveListener(final CameraMoveListener listener)
    {
        // GoogleMap's onCameraMove is forwarded to the listener's onCameraMove2, which takes no
        // arguments.
        mOriginal.setOnCameraMoveListener(listener == null ? null : new GoogleMap.OnCameraMoveListener()
        {
            @Override
            public void onCameraMove()
            {
                listener.onCameraMove2();
            }
        });
    }

    public final void setOnCameraMoveStartedListener(final CameraMoveStartedListener listener)
    {
        GoogleMap.OnCameraMoveStartedListener googleListener =
                listener == null ? null : new GoogleMap.OnCameraMoveStartedListener()
                {
                    @Override
                    public void onCameraMoveStarted(int reason)
                    {
                        // The reason code is passed through as the raw GoogleMap integer, not
                        // translated.
                        listener.onCameraMoveStarted2(reason);
                    }
                };

        mOriginal.setOnCameraMoveStartedListener(googleListener);
    }

    public final void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener)
    {
        GoogleMap.OnInfoWindowClickListener googleListener =
                listener == null ? null : new GoogleMap.OnInfoWindowClickListener()
                {
                    @Override
                    public void onInfoWindowClick(Marker marker)
                    {
                        // The clicked marker reaches the listener as a new MaptexMarker. Callers
                        // should compare markers with equals, not ==.
                        listener.onInfoWindowClick(MaptexMarker.obtain(marker));
                    }
                };

        mOriginal.setOnInfoWindowClickListener(googleListener);
    }

    public void setOnMapClickListener(final OnMapClickListener listener)
    {
        GoogleMap.OnMapClickListener googleListener =
                listener == null ? null : new GoogleMap.OnMapClickListener()
                {
                    @Override
                    public void onMapClick(LatLng latLng)
                    {
                        // Each click copies latitude and longitude into a new MaptexLatLng.
                        listener.onMapClick(new MaptexLatLng(latLng.latitude, latLng.longitude));
                    }
                };

        mOriginal.setOnMapClickListener(googleListener);
    }

    public final void setOnMapLongClickListener(final OnMapLongClickListener listener)
    {
        GoogleMap.OnMapLongClickListener googleListener =
                listener == null ? null : new GoogleMap.OnMapLongClickListener()
                {

                    @Override
                    public void onMapLongClick(LatLng latLng)
                    {
                        listener.onMapLongClick(new MaptexLatLng(latLng.latitude, latLng.longitude));
                    }
                };

        mOriginal.setOnMapLongClickListener(googleListener);
    }

    public void setOnMarkerClickListener(final OnMarkerClickListener listener)
    {
        GoogleMap.OnMarkerClickListener googleListener =
                listener == null ? null : new GoogleMap.OnMarkerClickListener()
                {
                    @Override
                    public boolean onMarkerClick(Marker marker)
                    {
                        // The listener's boolean goes back to GoogleMap. Returning true suppresses
                        // the default behaviour of centring the camera and opening the info
                        // window.
                        return listener.onMarkerClick(MaptexMarker.obtain(marker));
                    }
                };

        mOriginal.setOnMarkerClickListener(googleListener);
    }

    public final void setOnMarkerDragListener(final OnMarkerDragListener listener)
    {
        // All three drag phases wrap the same Google Marker separately, so each event delivers a
        // different MaptexMarker instance for one marker.
        GoogleMap.OnMarkerDragListener googleListener =
                listener == null ? null : new GoogleMap.OnMarkerDragListener()
                {
                    @Override
                    public void onMarkerDrag(Marker marker)
                    {
                        listener.onMarkerDrag(MaptexMarker.obtain(marker));
                    }

                    @Override
                    public void onMarkerDragEnd(Marker marker)
                    {
                        listener.onMarkerDragEnd(MaptexMarker.obtain(marker));
                    }

                    @Override
                    public void onMarkerDragStart(Marker marker)
                    {
                        listener.onMarkerDragStart(MaptexMarker.obtain(marker));
                    }
                };

        mOriginal.setOnMarkerDragListener(googleListener);
    }

    public final void setOnMyLocationChangeListener(final MyLocationChangeListener listener)
    {
        GoogleMap.OnMyLocationChangeListener googleListener =
                listener == null ? null : new GoogleMap.OnMyLocationChangeListener()
                {
                    @Override
                    public void onMyLocationChange(Location location)
                    {
                        // The raw Location is forwarded unchanged to onMyLocationChange2.
                        listener.onMyLocationChange2(location);
                    }
                };

        mOriginal.setOnMyLocationChangeListener(googleListener);
    }

    public void setOnPolylineClickListener(final PolylineClickListener listener)
    {
        GoogleMap.OnPolylineClickListener googleListener =
                listener == null ? null : new GoogleMap.OnPolylineClickListener()
                {
                    @Override
                    public void onPolylineClick(Polyline polyline)
                    {
                        // The clicked polyline is wrapped through MaptexPolyline.obtain before
                        // reaching the listener.
                        listener.onPolylineClick2(MaptexPolyline.obtain(polyline));
                    }
                };


        mOriginal.setOnPolylineClickListener(googleListener);
    }


    /**
     * Stopping an in-progress animation makes GoogleMap call onCancel on any CancelableCallback
     * passed to animateCamera.
     */
    public void stopAnimation()
    {
        mOriginal.stopAnimation();
    }

    public interface CameraMoveListener {
        void onCameraMove2();
    }

    public interface CameraMoveStartedListener {
        void onCameraMoveStarted2(int reason);
    }

    public interface CameraIdleListener {
        void onCameraIdle();
    }

    /**
     * onFinish runs when the animation completes. onCancel runs when it is interrupted, for
     * example by stopAnimation or another camera move.
     */
    public interface CancelableCallback {
        void onCancel();
        void onFinish();
    }

    /**
     * Returning null from both methods makes GoogleMap fall back to its default info window.
     */
    public interface InfoWindowAdapter {
        public View getInfoContents(MaptexMarker marker);
        public View getInfoWindow(MaptexMarker marker);
    }

    public interface OnCameraChangeListener {
        public void onCameraChange(MaptexCameraPosition cameraPosition);
    }

    public interface OnInfoWindowClickListener {
        public void onInfoWindowClick(MaptexMarker marker);
    }

    public interface OnMapClickListener {
        public void onMapClick(MaptexLatLng latLng);
    }

    public interface OnMapLongClickListener {
        public void onMapLongClick(MaptexLatLng latLng);
    }

    /**
     * Return true to consume the click and skip the map's default marker-click handling.
     */
    public interface OnMarkerClickListener {
        public boolean onMarkerClick(MaptexMarker marker);
    }

    public interface OnMarkerDragListener {
        public void onMarkerDrag(MaptexMarker marker);
        public void onMarkerDragEnd(MaptexMarker marker);
        public void onMarkerDragStart(MaptexMarker marker);
    }

    public interface MyLocationChangeListener {
        void onMyLocationChange2(Location location);
    }


    public interface PolylineClickListener {
        public void onPolylineClick2(MaptexPolyline polyline);
    }
}
