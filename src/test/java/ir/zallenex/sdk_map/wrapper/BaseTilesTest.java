/*
 * Checks the tile that MapRenderer records for the map's first tile overlay. While a WmsServer
 * runs, that tile must be the server's 256 by 256 image for the requested area, both before and
 * after clear. With the server stopped, it must be the very TileDefaults.EMPTY_TILE tile.
 */
package ir.zallenex.sdk_map.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.Tile;

import ir.zallenex.sdk_common.MaptexLatLng;
import ir.zallenex.stubs.MapRenderer;
import ir.zallenex.stubs.WmsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: the base overlay's tiles come from the WMS server, through Universal Image Loader. */
@RunWith(RobolectricTestRunner.class)
public class BaseTilesTest {
    /** At zoom 1, (10, 10) lies in tile (1, 0), whose EPSG:3857 bbox this is. */
    private static final String BBOX = "0.000000,0.000000,20037508.347892,20037508.347892";

    /**
     * The camera move is repeated after clear, and the tile must again come from the server, so
     * clear has to leave the first overlay able to load tiles.
     */
    @Test
    public void baseOverlayServesTheServersTileUnderTheCameraAlsoAfterClear() throws Exception {
        WmsServer server = new WmsServer(0);
        System.setProperty("maptex.wms.url", server.url());
        try {
            MaptexMap map = TestMaps.open();
            // At zoom 1 the world is 2 by 2 tiles: longitude 10 gives column floor((10 + 180) /
            // 360 * 2) = 1, and a northern latitude falls in the top row, 0.
            map.moveCamera(MaptexCameraUpdateFactory.newLatLngZoom(new MaptexLatLng(10, 10), 1));
            assertServersTile();
            map.clear();
            map.moveCamera(MaptexCameraUpdateFactory.newLatLngZoom(new MaptexLatLng(10, 10), 1));
            assertServersTile();
        } finally {
            server.stop();
        }
    }

    private static void assertServersTile() {
        Tile tile = (Tile) MapRenderer.latest.tileOverlays.get(0).values.get("Tile");
        Bitmap bitmap = BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
        assertEquals(256, bitmap.getWidth());
        assertEquals(256, bitmap.getHeight());
        // Pixel (128, 128) is the centre of the 256-pixel tile; it is compared with the colour
        // WmsServer derives from that bbox.
        assertEquals(WmsServer.colour(BBOX), bitmap.getPixel(128, 128));
    }

    @Test
    public void failedLoadAnswersTheEmptyTile() throws Exception {
        WmsServer server = new WmsServer(0);
        // Stopping the server before its URL is used makes every tile load fail.
        server.stop();
        System.setProperty("maptex.wms.url", server.url());
        MaptexMap map = TestMaps.open();
        map.moveCamera(MaptexCameraUpdateFactory.newLatLngZoom(new MaptexLatLng(10, 10), 3));
        // assertSame demands the shared EMPTY_TILE instance itself, not an equal copy.
        assertSame(TileDefaults.EMPTY_TILE.tile, MapRenderer.latest.tileOverlays.get(0).values.get("Tile"));
    }
}
