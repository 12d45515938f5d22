/*
 * Lets a subclass name a URL for each tile while the Google UrlTileProvider in mOriginal does the
 * download: its getTileUrl calls back into the subclass, and getTile wraps the fetched Tile in a
 * ParcelableTile for MaptexTileOverlayOptions to hand to the map.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.URL;

/**
 * A tile provider that names a URL for each tile. By default getTile fetches that URL through the
 * Google UrlTileProvider in mOriginal; subclasses may load tiles their own way.
 */
public abstract class BaseMaptexUrlTileProvider
{
    final UrlTileProvider mOriginal;

    /**
     * width and height are the tile size in pixels that UrlTileProvider reports for every tile it
     * fetches.
     */
    public BaseMaptexUrlTileProvider(int width, int height)
    {
        mOriginal = new UrlTileProvider(width, height)
        {
            @Override
            public URL getTileUrl(int x, int y, int zoom)
            {
                return BaseMaptexUrlTileProvider.this.getTileUrl(x, y, zoom);
            }
        };
    }

    public abstract URL getTileUrl(int x, int y, int zoom);

    /**
     * Returns null when the tile could not be fetched, as UrlTileProvider does.
     */
    public ParcelableTile getTile(int x, int y, int zoom)
    {
        Tile tile = mOriginal.getTile(x, y, zoom);
        return tile == null ? null : new ParcelableTile(tile);
    }
}
