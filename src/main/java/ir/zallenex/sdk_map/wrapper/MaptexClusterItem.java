/*
 * Gives an item the one position that clustering needs.
 */
package ir.zallenex.sdk_map.wrapper;

import ir.zallenex.sdk_common.MaptexLatLng;

/**
 * An item that a ClusterAlgorithm can group by its position.
 */
public interface MaptexClusterItem {
    MaptexLatLng getPosition();
}
