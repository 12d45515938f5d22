/*
 * Wraps a Google Maps Marker so callers see Maptex types: positions are converted between LatLng
 * and MaptexLatLng, and every other call delegates directly. obtain builds a fresh wrapper each
 * time, so two wrappers for one marker are never identical. equals and hashCode compare the
 * wrapped markers instead.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import ir.zallenex.sdk_common.MaptexLatLng;

public final class MaptexMarker
{
    /**
     * The wrapped marker; package-private so other wrapper classes can hand it back to Google
     * APIs.
     */
    final Marker mOriginal;

    private MaptexMarker(Marker marker)
    {
        mOriginal = marker;
    }

    /**
     * No caching: each call allocates a new MaptexMarker, even for a marker that has been wrapped
     * before.
     */
    public static MaptexMarker obtain(Marker marker)
    {
        return new MaptexMarker(marker);
    }

    @Override
    public boolean equals(Object o)
    {
        // Two wrappers are equal when their Google markers are equal, which keeps wrappers from
        // separate obtain calls interchangeable.
        return (this == o) || o instanceof MaptexMarker
                && mOriginal.equals(((MaptexMarker) o).mOriginal);
    }

    public String getId()
    {
        return mOriginal.getId();
    }

    public MaptexLatLng getPosition()
    {
        LatLng latLng = mOriginal.getPosition();
        return latLng == null ? null : new MaptexLatLng(latLng.latitude, latLng.longitude);
    }

    public String getSnippet()
    {
        return mOriginal.getSnippet();
    }

    /**
     * The tag lives on the Google Marker, so it is visible from any wrapper later obtained for the
     * same marker.
     */
    public Object getTag()
    {
        return mOriginal.getTag();
    }

    public String getTitle()
    {
        return mOriginal.getTitle();
    }

    @Override
    public int hashCode()
    {
        // Delegates to the wrapped marker so that hashCode stays consistent with equals.
        return mOriginal.hashCode();
    }

    public void hideInfoWindow()
    {
        mOriginal.hideInfoWindow();
    }

    public boolean isDraggable()
    {
        return mOriginal.isDraggable();
    }

    public boolean isInfoWindowShown()
    {
        return mOriginal.isInfoWindowShown();
    }

    public boolean isVisible()
    {
        return mOriginal.isVisible();
    }

    public void remove()
    {
        mOriginal.remove();
    }

    public void setAlpha(float alpha)
    {
        mOriginal.setAlpha(alpha);
    }

    public void setDraggable(boolean draggable)
    {
        mOriginal.setDraggable(draggable);
    }

    public void setPosition(MaptexLatLng latLng)
    {
        // latLng must be non-null; its coordinates are copied into a new Google LatLng.
        mOriginal.setPosition(new LatLng(latLng.latitude, latLng.longitude));
    }

    public void setSnippet(String snippet)
    {
        mOriginal.setSnippet(snippet);
    }

    public void setTag(Object tag)
    {
        mOriginal.setTag(tag);
    }

    public void setTitle(String title)
    {
        mOriginal.setTitle(title);
    }

    public void setVisible(boolean visible)
    {
        mOriginal.setVisible(visible);
    }

    public void setZIndex(float zIndex)
    {
        mOriginal.setZIndex(zIndex);
    }

    public void showInfoWindow()
    {
        mOriginal.showInfoWindow();
    }
}
