/*
 * Builds Google GroundOverlayOptions for a new image overlay. The setters write straight into
 * mOriginal and return this, so calls chain.
 */
package ir.zallenex.sdk_map.wrapper;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;

import ir.zallenex.sdk_common.MaptexLatLng;

public final class MaptexGroundOverlayOptions
{
    final GroundOverlayOptions mOriginal = new GroundOverlayOptions();

    /**
     * Works once a map container has initialised the maps module.
     */
    public MaptexGroundOverlayOptions image(Bitmap image)
    {
        // The Bitmap becomes a BitmapDescriptor right here, at this call, and not later when the
        // overlay is added.
        mOriginal.image(BitmapDescriptorFactory.fromBitmap(image));
        return this;
    }

    /**
     * Centres the image on the position. The width is in meters, and the height follows the
     * image's aspect ratio.
     */
    public MaptexGroundOverlayOptions position(MaptexLatLng latLng, float width)
    {
        mOriginal.position(new LatLng(latLng.latitude, latLng.longitude), width);
        return this;
    }
}
