/*
 * Builds Google TileOverlayOptions whose tile provider calls back into a BaseMaptexUrlTileProvider
 * for every tile.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

public final class MaptexTileOverlayOptions
{
    final TileOverlayOptions mOriginal = new TileOverlayOptions();

    /**
     * The map asks the provider's getTile for each tile, so a subclass that overrides it serves
     * its own tiles.
     */
    public MaptexTileOverlayOptions tileProvider(final BaseMaptexUrlTileProvider provider)
    {
        mOriginal.tileProvider(new TileProvider()
        {
            @Override
            public Tile getTile(int x, int y, int zoom)
            {
                // A null from the provider goes to the map as null and is not unwrapped; any other
                // result has its inner Tile taken out of the ParcelableTile.
                ParcelableTile tile = provider.getTile(x, y, zoom);
                return tile == null ? null : tile.tile;
            }
        });
        return this;
    }
}
