package ir.zallenex.sdk_map.wrapper;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * This class is responsible for providing unit conversions like DP to PX
 *
 * <p>If custom views needed pixels instead of dp's, then those view should use this module
 * for converting them.
 *
 */
public class DimensionConverter {


    /**
     * <p>This method converts density independent pixels to device specific pixels.
     *
     * <p>Supplied DP value will be converted to the equivalent number of pixels, This way
     * you can get same dimensions on different resolutions of the device.
     *
     * @param context Context to get resources and device specific display metrics
     * @param dpValue A value in dp (density independent pixels) unit.
     * which we need to convert into pixels
     * @return A int value to represent pixels equivalent to DP for current screen
     */
    public int dpToPx(Context context, float dpValue) {
        float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // Scales by densityDpi / 160. For example, 10 dp at 480 dpi gives 30 px. The cast
        // truncates, so 1 dp at 240 dpi gives 1, not 1.5.
        return (int) (dpValue * (densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
