/*
 * Checks the dp converter, a ParcelableTile round trip through a Parcel, and the WMS GetMap URL
 * built for one tile.
 */
package ir.zallenex.sdk_map.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J13, J14 and the WMS GetMap URL of J4. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpToPxScalesByDensityOver160() {
        // xxhdpi is density 480, so the factor is 480 / 160 = 3, and 10 dp becomes 30 px.
        assertEquals(30, new DimensionConverter().dpToPx(RuntimeEnvironment.getApplication(), 10));
    }

    @Test
    public void parcelableTileReadsBackFromAParcel() {
        Parcel parcel = Parcel.obtain();
        new ParcelableTile(256, 128, new byte[]{7, 8, 9}).writeToParcel(parcel, 0);
        // Writing leaves the parcel positioned at its end, so it must be rewound before
        // createFromParcel can read the fields back.
        parcel.setDataPosition(0);
        ParcelableTile back = ParcelableTile.CREATOR.createFromParcel(parcel);
        assertEquals(256, back.width);
        assertEquals(128, back.height);
        assertArrayEquals(new byte[]{7, 8, 9}, back.data);
    }

    @Test
    public void wmsUrlCarriesTheTilesWebMercatorBbox() {
        // Clearing the property makes the expected URL depend only on the provider's default base.
        System.clearProperty("maptex.wms.url");
        // At zoom 1 the world is 2 × 2 tiles, so tile (0, 0) is the north-west quarter: x from
        // −20037508.34 to 0 and y from 0 to 20037508.34 metres.
        assertEquals("https://tiles.example/shiveh?service=WMS&version=1.1.0&EXCEPTIONS=application/vnd.ogc.se_inimage"
                        + "&request=GetMap&layers=Shiveh:Shiveh&width=256&height=256&srs=EPSG:3857&format=image/png"
                        + "&bbox=-20037508.347892,0.000000,0.000000,20037508.347892",
                new WmsTileUrlProvider().getTileUrl(0, 0, 1).toString());
    }
}
