/*
 * Shows a map inside a FrameLayout by hosting a map view delegate in ViewHost. Nothing map-related
 * happens at construction. onCreate initialises MapSDK and the maps module, makes the delegate
 * with default GoogleMapOptions and adds the delegate's view as a child. Every later call,
 * getMapAsync included, relies on that delegate, so onCreate must be forwarded first.
 */
package ir.zallenex.sdk_map.wrapper;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.internal.IMapViewDelegate;
import com.google.android.gms.maps.internal.zzbz;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import ir.zallenex.sdk_map.MapSDK;

/**
 * A view that shows a map. The activity that holds it must forward its onCreate, onResume, onPause
 * and onDestroy, and may ask for the map once onCreate has been forwarded.
 */
public class MaptexView extends FrameLayout
{
    /**
     * Built with the view itself so the host can read its Context and add the map's view to it.
     */
    private final ViewHost host = new ViewHost(this);

    public MaptexView(Context context)
    {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        host.onCreate(savedInstanceState);
    }

    public void onResume()
    {
        host.onResume();
    }

    public void onPause()
    {
        host.onPause();
    }

    public void onDestroy()
    {
        host.onDestroy();
    }

    public void getMapAsync(MaptexMapReadyCallback callback)
    {
        host.getMapAsync(callback);
    }

    /**
     * Holds the view delegate that the maps module makes, shows its view in the container and
     * forwards the container's lifecycle to it.
     */
    static final class ViewHost
    {
        private final MaptexView container;
        /**
         * Null until onCreate, so calling onResume, onPause, onDestroy or getMapAsync before it
         * throws NullPointerException.
         */
        private IMapViewDelegate delegate;

        ViewHost(MaptexView container)
        {
            this.container = container;
        }

        void onCreate(Bundle savedInstanceState)
        {
            // The view's own context serves both initialisations and the delegate; MapSDK keeps
            // only its application context.
            Context context = container.getContext();
            MapSDK.init(context);
            MapsInitializer.initialize(context);
            // Remote failures become RuntimeRemoteException and a missing Play Services app
            // becomes IllegalStateException, both unchecked, so onCreate declares no checked
            // exceptions.
            try {
                delegate = zzbz.zza(context).zza(ObjectWrapper.wrap(context), new GoogleMapOptions());
                // The delegate receives the saved state before its view is fetched and attached to
                // the container.
                delegate.onCreate(savedInstanceState);
                container.addView((View) ObjectWrapper.unwrap(delegate.getView()));
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            } catch (GooglePlayServicesNotAvailableException e) {
                throw new IllegalStateException(e);
            }
        }

        void onResume()
        {
            try {
                delegate.onResume();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        void onPause()
        {
            try {
                delegate.onPause();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        void onDestroy()
        {
            try {
                delegate.onDestroy();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        void getMapAsync(MaptexMapReadyCallback callback)
        {
            try {
                // The ready callback receives this host and the caller's callback as converted by
                // MaptexMap.wrap.
                delegate.getMapAsync(new ViewMapReadyCallback(this, MaptexMap.wrap(callback)));
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }
}
