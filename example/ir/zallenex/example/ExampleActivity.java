/*
 * Fills the activity with a MaptexView and, once the map arrives, adds a titled marker at
 * AZADI_TOWER, centres the camera there at zoom 15 and prints the marker and the camera target.
 * The activity forwards its create, resume, pause and destroy steps to the view. The map reference
 * is kept in the map field for later reads.
 */
package ir.zallenex.example;

import android.app.Activity;
import android.os.Bundle;

import ir.zallenex.sdk_common.MaptexLatLng;
import ir.zallenex.sdk_map.MapSDK;
import ir.zallenex.sdk_map.wrapper.MaptexCameraUpdateFactory;
import ir.zallenex.sdk_map.wrapper.MaptexMap;
import ir.zallenex.sdk_map.wrapper.MaptexMapReadyCallback;
import ir.zallenex.sdk_map.wrapper.MaptexMarker;
import ir.zallenex.sdk_map.wrapper.MaptexMarkerOptions;
import ir.zallenex.sdk_map.wrapper.MaptexView;

/**
 * An app's screen with a map: it shows a MaptexView, adds a marker, moves the camera to it and
 * prints what the map holds.
 */
public class ExampleActivity extends Activity
{
    static final MaptexLatLng AZADI_TOWER = new MaptexLatLng(35.6997, 51.3380);

    MaptexView mapView;
    MaptexMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MapSDK.init(this);
        mapView = new MaptexView(this);
        setContentView(mapView);
        // Must come before getMapAsync, because MaptexView creates its map delegate here; without
        // this call the request below would meet a null delegate.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new MaptexMapReadyCallback()
        {
            @Override
            public void onMapReady(MaptexMap maptexMap)
            {
                // Stored so that code outside the callback can reach the map; it stays null until
                // the callback runs.
                map = maptexMap;
                MaptexMarker marker = map.addMarker(new MaptexMarkerOptions()
                        .position(AZADI_TOWER).title("Azadi Tower"));
                map.moveCamera(MaptexCameraUpdateFactory.newLatLngZoom(AZADI_TOWER, 15));
                System.out.println("Marker: " + marker.getTitle() + " at " + marker.getPosition());
                System.out.println("Camera target: " + map.getCameraPosition().target);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause()
    {
        // The view is paused before the activity, the reverse of onResume, where the activity
        // resumes first.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        mapView.onDestroy();
        super.onDestroy();
    }
}
