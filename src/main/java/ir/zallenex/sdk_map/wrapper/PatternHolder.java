/*
 * Holds one PatternItem in a mutable field visible within the package.
 */
package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.PatternItem;

public class PatternHolder {
    PatternItem pattern;
}
