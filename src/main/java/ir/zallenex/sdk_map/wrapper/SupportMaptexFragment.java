/*
 * Shows a map inside an androidx Fragment with the same lifecycle forwarding as MaptexFragment,
 * reusing that fragment's host through a subclass. The host is built in onCreate from the
 * fragment's activity, so getMapAsync and the other forwarding methods need onCreate to have run
 * first.
 */
package ir.zallenex.sdk_map.wrapper;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * A support-library fragment that shows a map. Ask for the map once the fragment has been created.
 */
public class SupportMaptexFragment extends Fragment
{
    private SupportFragmentHost host;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getActivity returns the androidx FragmentActivity here, which the host constructor
        // accepts as an Activity.
        host = new SupportFragmentHost(getActivity());
        host.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return host.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume()
    {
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
     * Same as MaptexFragment's host; only the ready callback differs.
     */
    static final class SupportFragmentHost extends MaptexFragment.FragmentHost
    {
        SupportFragmentHost(Activity activity)
        {
            super(activity);
        }

        @Override
        void getMapAsync(MaptexMapReadyCallback callback)
        {
            try {
                // The inherited delegate is already set, because the parent constructor obtains it
                // before this method can be reached.
                delegate.getMapAsync(new SupportFragmentMapReadyCallback(this, MaptexMap.wrap(callback)));
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }
}
