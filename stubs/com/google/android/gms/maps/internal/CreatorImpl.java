/*
 * Stand-in for the map module of Google Play services (not on these machines), under the class
 * name that the maps library loads. It makes the map view and fragment delegates, each showing an
 * empty view over an ir.zallenex.stubs.MapRenderer, and the camera update and bitmap descriptor
 * factories.
 */
package com.google.android.gms.maps.internal;

import static ir.zallenex.stubs.Model.proxy;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

import ir.zallenex.stubs.MapRenderer;

public class CreatorImpl extends Binder implements zze {
    public CreatorImpl() {
        attachInterface(this, "com.google.android.gms.maps.internal.ICreator");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public IMapViewDelegate zza(IObjectWrapper context, GoogleMapOptions options) {
        return host(IMapViewDelegate.class, (Context) ObjectWrapper.unwrap(context));
    }

    @Override
    public IMapFragmentDelegate zzc(IObjectWrapper activity) {
        return host(IMapFragmentDelegate.class, (Context) ObjectWrapper.unwrap(activity));
    }

    /** Only the update that the SDK makes: the arguments of newLatLngZoom, for MapRenderer. */
    @Override
    public ICameraUpdateFactoryDelegate zze() {
        // Any other factory method throws UnsupportedOperationException here, whereas the Play
        // services factory builds every kind of camera update.
        return proxy(ICameraUpdateFactoryDelegate.class, (proxy, method, args) -> {
            if (!method.getName().equals("newLatLngZoom")) {
                throw new UnsupportedOperationException(method.getName());
            }
            return ObjectWrapper.wrap(args);
        });
    }

    /** A descriptor wraps what it was made from (a bitmap, a resource id, a hue...). */
    @Override
    public com.google.android.gms.internal.maps.zze zzf() {
        return proxy(com.google.android.gms.internal.maps.zze.class,
                (proxy, method, args) -> ObjectWrapper.wrap(args == null ? null : args[0]));
    }

    @Override
    public void zza(IObjectWrapper resources, int version) {
    }

    /**
     * This stub returns null where Play services returns a Street View panorama delegate.
     */
    @Override
    public IStreetViewPanoramaViewDelegate zza(IObjectWrapper context, StreetViewPanoramaOptions options) {
        return null;
    }

    @Override
    public IStreetViewPanoramaFragmentDelegate zzd(IObjectWrapper activity) {
        return null;
    }

    /** Lifecycle calls find nothing to start or stop, as the renderer draws nothing. */
    private static <T> T host(Class<T> type, Context context) {
        View view = new FrameLayout(context);
        MapRenderer map = new MapRenderer(view);
        return proxy(type, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getMapAsync":
                    ((zzap) args[0]).zza((IGoogleMapDelegate) map.proxy);
                    return null;
                case "getMap":
                    return map.proxy;
                case "getView":
                case "onCreateView":
                    return ObjectWrapper.wrap(view);
                case "isReady":
                    return true;
                default:
                    return null;
            }
        });
    }
}
