/*
 * Defines a store of cluster items that can be added, removed and cleared, and that answers the
 * set of clusters for a given zoom, which may be fractional.
 */
package ir.zallenex.sdk_map.wrapper;

import java.util.Collection;
import java.util.Set;

/**
 * Groups items into clusters for a zoom level.
 */
public interface ClusterAlgorithm<T extends MaptexClusterItem> {
    void add(T item);

    void addAll(Collection<T> items);

    void remove(T item);

    void clear();

    Collection<T> getItems();

    Set<? extends MaptexCluster<T>> getClusters(double zoom);
}
