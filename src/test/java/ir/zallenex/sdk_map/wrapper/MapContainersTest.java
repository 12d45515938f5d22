/*
 * Checks that the platform MaptexFragment and the AndroidX SupportMaptexFragment each hand
 * getMapAsync a map that passes TestMaps.assertNewMap once the fragment is attached to a live
 * activity.
 */
package ir.zallenex.sdk_map.wrapper;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2 and J3; J1 runs through the example, in ExampleActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class MapContainersTest {
    @Test
    public void fragmentDeliversANewMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaptexFragment fragment = new MaptexFragment();
        // commitNow attaches the fragment before getMapAsync is called. The one-slot array only
        // works because the callback has already run by the time getMapAsync returns; otherwise
        // map[0] would still be null.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        MaptexMap[] map = new MaptexMap[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        TestMaps.assertNewMap(map[0]);
    }

    @Test
    public void supportFragmentDeliversANewMap() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportMaptexFragment fragment = new SupportMaptexFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        MaptexMap[] map = new MaptexMap[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        TestMaps.assertNewMap(map[0]);
    }
}
