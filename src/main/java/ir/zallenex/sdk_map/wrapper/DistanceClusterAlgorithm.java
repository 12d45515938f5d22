package ir.zallenex.sdk_map.wrapper;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.google.maps.android.quadtree.PointQuadTree;

import ir.zallenex.sdk_common.MaptexLatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A simple clustering algorithm. Resulting clusters are not hierarchical.
 * <p/>
 * High level algorithm:
 * 1. Iterate over items in the order they were added (candidate clusters).
 * 2. Create a cluster with the center of the item.
 * 3. Add all items that are within a certain distance to the cluster.
 * 4. Move any items out of an existing cluster if they are closer to another cluster.
 * 5. Remove those items from the list of candidate clusters.
 * <p/>
 * Clusters have the center of the first element (not the centroid of the items within it).
 */
public class DistanceClusterAlgorithm<T extends MaptexClusterItem> implements ClusterAlgorithm<T> {
    /**
     * Projects onto a world of width 1, matching the 0..1 bounds of the quad tree below.
     */
    private static final SphericalMercatorProjection sphericalProjection = new SphericalMercatorProjection(1);

    /**
     * Wraps one item so it can sit in the quad tree and also be returned as a one-item cluster.
     * Equality and hash come only from the wrapped item, so a fresh wrapper built in remove()
     * matches the stored one.
     */
    private static class ClusterItemWrapper<T extends MaptexClusterItem> implements PointQuadTree.Item, MaptexCluster<T> {
        private final T item;
        private final MaptexLatLng position;
        private final Point point;
        private Set<T> items;

        private ClusterItemWrapper(T item) {
            this.item = item;
            position = item.getPosition();
            point = sphericalProjection.toPoint(new LatLng(position.latitude, position.longitude));
            items = Collections.singleton(this.item);
        }

        public Set<T> getItemSet() {
            return items;
        }

        @Override
        public Point getPoint() {
            return point;
        }

        @Override
        public MaptexLatLng getPosition() {
            return position;
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof ClusterItemWrapper) {
                return ((ClusterItemWrapper) other).item.equals(item);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return item.hashCode();
        }

        @Override
        public Collection<T> getItems() {
            return getItemSet();
        }

        @Override
        public int getSize() {
            return 1;
        }
    }

    /**
     * Squared distance is only compared with other squared distances, so the square root can be
     * skipped without changing which cluster is closer.
     */
    private double distanceSquared(Point a, Point b) {
        return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
    }

    /**
     * Square of side size centred on the point, in projected units.
     */
    private Bounds boundsAround(Point point, double size) {
        double halfSize = size / 2;
        return new Bounds(point.x - halfSize, point.x + halfSize, point.y - halfSize, point.y + halfSize);
    }

    private final Collection<ClusterItemWrapper<T>> items = new ArrayList<ClusterItemWrapper<T>>();
    private final PointQuadTree<ClusterItemWrapper<T>> quadTree = new PointQuadTree<ClusterItemWrapper<T>>(0, 1, 0, 1);

    @Override
    public Set<? extends MaptexCluster<T>> getClusters(double zoom) {
        // Fractional zooms are truncated, so 3.2 and 3.9 cluster the same way.
        final int discreteZoom = (int) zoom;

        // The span halves with each zoom level: zoom 0 gives 100/256 ≈ 0.39 of the world
        // width, and zoom 10 gives about 0.00038.
        double zoomSpecificSpan = 100 / Math.pow(2, discreteZoom) / 256;
        Set<ClusterItemWrapper<T>> visitedCandidates = new HashSet<ClusterItemWrapper<T>>();
        Set<MaptexCluster<T>> results = new HashSet<MaptexCluster<T>>();
        Map<ClusterItemWrapper<T>, Double> distanceToCluster = new HashMap<ClusterItemWrapper<T>, Double>();
        Map<ClusterItemWrapper<T>, StaticCluster<T>> itemToCluster = new HashMap<ClusterItemWrapper<T>, StaticCluster<T>>();

        // Held for the whole pass so that add, remove and clear cannot change items or the tree
        // mid-iteration.
        synchronized (quadTree) {
            // Goes in insertion order, so earlier items become cluster centres before later ones.
            for (ClusterItemWrapper<T> candidate : items) {
                if (visitedCandidates.contains(candidate)) {
                    // Candidate is already part of another cluster.
                    continue;
                }

                Bounds searchBounds = boundsAround(candidate.getPoint(), zoomSpecificSpan);
                Collection<ClusterItemWrapper<T>> clusterItems = quadTree.search(searchBounds);
                // The search box always contains the candidate itself, so a size of 1 means
                // nothing else is in range.
                if (clusterItems.size() == 1) {
                    // Only the current marker is in range. Just add the single item to the results.
                    results.add(candidate);
                    visitedCandidates.add(candidate);
                    distanceToCluster.put(candidate, 0.0);
                    continue;
                }
                // The centre is fixed at the candidate's position, not the average of its members.
                StaticCluster<T> cluster = new StaticCluster<T>(candidate.item.getPosition());
                results.add(cluster);

                // Items already in an earlier cluster move only if this centre is at least as
                // close. A tie moves the item to the newer cluster.
                for (ClusterItemWrapper<T> clusterItem : clusterItems) {
                    Double existingDistance = distanceToCluster.get(clusterItem);
                    double distance = distanceSquared(clusterItem.getPoint(), candidate.getPoint());
                    if (existingDistance != null) {
                        // Item already belongs to another cluster. Check if it's closer to this cluster.
                        if (existingDistance < distance) {
                            continue;
                        }
                        // Move item to the closer cluster.
                        itemToCluster.get(clusterItem).removeItem(clusterItem.item);
                    }
                    distanceToCluster.put(clusterItem, distance);
                    cluster.addItem(clusterItem.item);
                    itemToCluster.put(clusterItem, cluster);
                }
                // Every item in range is marked visited, including ones that stayed in a closer
                // earlier cluster, so none of them starts a cluster later.
                visitedCandidates.addAll(clusterItems);
            }
            return results;
        }
    }

    @Override
    public void clear() {
        synchronized (quadTree) {
            items.clear();
            quadTree.clear();
        }
    }

    @Override
    public void add(T item) {
        // The projection is computed outside the lock, which keeps the locked section short.
        ClusterItemWrapper<T> wrapper = new ClusterItemWrapper<T>(item);
        synchronized (quadTree) {
            items.add(wrapper);
            quadTree.add(wrapper);
        }
    }

    @Override
    public void addAll(Collection<T> items) {
        // Each item takes the lock separately, so a concurrent getClusters may see only part of
        // the batch.
        for (T item : items) {
            add(item);
        }
    }

    @Override
    public Collection<T> getItems() {
        // The copy is made under the lock, so callers can iterate it freely afterwards.
        List<T> results = new ArrayList<T>();
        synchronized (quadTree) {
            for (ClusterItemWrapper<T> item : items) {
                results.add(item.item);
            }
        }
        return results;
    }

    @Override
    public void remove(T item) {
        // A new wrapper is enough here because equality uses the item and the point comes from the
        // same position.
        ClusterItemWrapper<T> wrapper = new ClusterItemWrapper<T>(item);
        synchronized (quadTree) {
            items.remove(wrapper);
            quadTree.remove(wrapper);
        }
    }
}
