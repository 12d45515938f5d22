/*
 * Shows a map inside a platform Fragment by forwarding each lifecycle step to a map fragment
 * delegate held in FragmentHost. onCreate builds the host, which initialises MapSDK and the maps
 * module before getting the delegate. Every other method, getMapAsync included, needs onCreate to
 * have run first; before that, host is null. Remote failures come back as unchecked
 * RuntimeRemoteException.
 */
package ir.zallenex.sdk_map.wrapper;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.zzbz;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import ir.zallenex.sdk_map.MapSDK;

/**
 * A fragment that shows a map. Ask for the map once the fragment has been created.
 */
public class MaptexFragment extends Fragment
{
    private FragmentHost host;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        host = new FragmentHost(getActivity());
        host.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The framework calls this after onCreate, so host is already set; the view returned is
        // the delegate's own.
        return host.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume()
    {
        // Resume runs from outer to inner, fragment first and then delegate, while pause and
        // destroy run from inner to outer.
        super.onResume();
        host.onResume();
    }

    @Override
    public void onPause()
    {
        host.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        host.onDestroy();
        super.onDestroy();
    }

    public void getMapAsync(MaptexMapReadyCallback callback)
    {
        host.getMapAsync(callback);
    }

    /**
     * Holds the fragment delegate that the maps module makes for the activity and forwards the
     * fragment's lifecycle to it.
     */
    static class FragmentHost
    {
        /**
         * Package-private so that SupportFragmentHost can call it with its own ready callback.
         */
        final IMapFragmentDelegate delegate;

        FragmentHost(Activity activity)
        {
            // Both initialisations come before the delegate request; MaptexCameraUpdateFactory and
            // ground overlay images depend on the maps module being initialised.
            MapSDK.init(activity);
            MapsInitializer.initialize(activity);
            // A missing Play Services app becomes IllegalStateException and a remote failure
            // becomes RuntimeRemoteException, both unchecked, so the constructor declares no
            // checked exceptions.
            try {
                delegate = zzbz.zza(activity).zzc(ObjectWrapper.wrap(activity));
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            } catch (GooglePlayServicesNotAvailableException e) {
                throw new IllegalStateException(e);
            }
        }

        void onCreate(Bundle savedInstanceState)
        {
            try {
                delegate.onCreate(savedInstanceState);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            try {
                // The inflater and container reach the delegate wrapped by ObjectWrapper, and the
                // wrapper it returns is unwrapped and cast to a View.
                return (View) ObjectWrapper.unwrap(delegate.onCreateView(ObjectWrapper.wrap(inflater),
                        ObjectWrapper.wrap(container), savedInstanceState));
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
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
                // The delegate reports the map to a FragmentMapReadyCallback that holds this host
                // and the caller's callback as converted by MaptexMap.wrap.
                delegate.getMapAsync(new FragmentMapReadyCallback(this, MaptexMap.wrap(callback)));
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }
}
