/*
 * Describes a cluster as one position, together with the items it groups and their count.
 */
package ir.zallenex.sdk_map.wrapper;

import ir.zallenex.sdk_common.MaptexLatLng;

import java.util.Collection;

/**
 * A group of items drawn as one, at one position.
 */
public interface MaptexCluster<T extends MaptexClusterItem> {
    MaptexLatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
