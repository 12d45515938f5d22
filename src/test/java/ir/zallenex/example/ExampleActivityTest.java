/*
 * Runs ExampleActivity under Robolectric with maptex.wms.url pointing at a WmsServer, then passes
 * the activity's map field to TestMaps.assertNewMap.
 */
package ir.zallenex.example;

import ir.zallenex.sdk_map.wrapper.TestMaps;
import ir.zallenex.stubs.WmsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the example, as the README's example command does, and checks its map (J1). */
@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
    @Test
    public void exampleGetsANewMap() throws Exception {
        WmsServer server = new WmsServer(0);
        System.setProperty("maptex.wms.url", server.url());
        try {
            TestMaps.assertNewMap(Robolectric.buildActivity(ExampleActivity.class).setup().get().map);
        } finally {
            server.stop();
        }
    }
}
