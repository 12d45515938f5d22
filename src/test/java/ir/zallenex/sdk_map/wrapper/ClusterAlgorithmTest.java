/*
 * Tests DistanceClusterAlgorithm on items placed along the equator, where only longitude differs,
 * and CachedClusterAlgorithm placed in front of it. The distance tests compare clusters keyed by
 * centre longitude. The cache tests count the underlying computations through overriding
 * subclasses, and one of them adds an item from a second thread while a computation is still
 * running.
 */
package ir.zallenex.sdk_map.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import ir.zallenex.sdk_common.MaptexLatLng;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** J12: clusters by distance per zoom, and the cache in front of them. */
public class ClusterAlgorithmTest {
    private static final class Item implements MaptexClusterItem {
        private final MaptexLatLng position;

        /**
         * Latitude is fixed at 0, so the distance between two items is just their difference in
         * longitude, in degrees.
         */
        Item(double longitude) {
            position = new MaptexLatLng(0, longitude);
        }

        @Override
        public MaptexLatLng getPosition() {
            return position;
        }
    }

    /** Each cluster's centre longitude, with the set of its items. */
    private static Map<Double, Set<Item>> clusters(ClusterAlgorithm<Item> algorithm, double zoom) {
        Map<Double, Set<Item>> clusters = new HashMap<>();
        for (MaptexCluster<Item> cluster : algorithm.getClusters(zoom)) {
            clusters.put(cluster.getPosition().longitude, new HashSet<>(cluster.getItems()));
        }
        return clusters;
    }

    @SafeVarargs
    private static <T> Set<T> set(T... members) {
        return new HashSet<>(Arrays.asList(members));
    }

    @Test
    public void itemsGroupByDistanceAtEachZoom() {
        Item a = new Item(0);
        Item b = new Item(0.5);
        Item c = new Item(20);
        DistanceClusterAlgorithm<Item> algorithm = new DistanceClusterAlgorithm<>();
        algorithm.addAll(Arrays.asList(a, b, c));

        // Cluster centres sit on an item's position, not on the mean: {a, b, c} is keyed 0.0, not
        // about 6.83. The grouping distance must shrink as zoom grows: 0.5 degrees still joins at
        // 5.9 but not at 10, and 20 degrees joins at zoom 0.
        assertEquals(Collections.singletonMap(0.0, set(a, b, c)), clusters(algorithm, 0));
        Map<Double, Set<Item>> atFive = clusters(algorithm, 5.9);
        assertEquals(set(a, b), atFive.get(0.0));
        assertEquals(set(c), atFive.get(20.0));
        assertEquals(3, clusters(algorithm, 10).size());

        algorithm.remove(b);
        // getItems must return a List in insertion order, because List equality compares element
        // by element; after b is removed it holds a, then c.
        assertEquals(Arrays.asList(a, c), algorithm.getItems());
        assertEquals(2, clusters(algorithm, 5).size());
    }

    @Test
    public void itemMovesToACloserLaterCluster() {
        Item first = new Item(0);
        Item between = new Item(2);
        Item last = new Item(3.5);
        DistanceClusterAlgorithm<Item> algorithm = new DistanceClusterAlgorithm<>();
        algorithm.addAll(Arrays.asList(first, between, last));

        // between lies 2 degrees from first and 1.5 from last, and the assertions expect it in
        // last's cluster, centred on last at 3.5, even though last was added after it.
        Map<Double, Set<Item>> clusters = clusters(algorithm, 5);
        assertEquals(set(first), clusters.get(0.0));
        assertEquals(set(between, last), clusters.get(3.5));
    }

    @Test
    public void cacheServesAZoomPrefetchesItsNeighboursAndForgetsOnChange() throws Exception {
        // Synchronized because the prefetch computations may add entries from other threads; each
        // entry is the zoom truncated to an int.
        List<Integer> computed = Collections.synchronizedList(new ArrayList<>());
        CachedClusterAlgorithm<Item> cached = new CachedClusterAlgorithm<>(new DistanceClusterAlgorithm<Item>() {
            @Override
            public Set<? extends MaptexCluster<Item>> getClusters(double zoom) {
                computed.add((int) zoom);
                return super.getClusters(zoom);
            }
        });
        cached.add(new Item(0));

        Set<? extends MaptexCluster<Item>> clusters = cached.getClusters(5.6);
        // 5.6 and 5.2 must share one cached result, so the second call computes nothing.
        assertSame(clusters, cached.getClusters(5.2));
        // Polls up to 50 times at 100 ms, about 5 seconds in all, for the background prefetches to
        // finish.
        for (int wait = 0; wait < 50 && computed.size() < 3; wait++) {
            Thread.sleep(100);
        }
        // The requested zoom and its two neighbours, 4, 5 and 6, must each be computed exactly
        // once.
        assertEquals(set(4, 5, 6), new HashSet<>(computed));
        assertEquals(3, computed.size());

        // Adding an item drops the cached results, so zoom 5 is computed afresh; the items at 0
        // and 0.5 then form one cluster.
        cached.add(new Item(0.5));
        assertNotSame(clusters, cached.getClusters(5));
        assertEquals(1, cached.getClusters(5).size());
    }

    @Test
    public void aChangeDuringAComputationIsNotServedStale() throws Exception {
        // Lists act as mutable holders because the anonymous subclass must reach both the thread
        // and the cache that wraps it. A captured local must be effectively final, and the cache
        // cannot be named in its own initialiser.
        List<Thread> change = new ArrayList<>();
        List<CachedClusterAlgorithm<Item>> cached = new ArrayList<>();
        cached.add(new CachedClusterAlgorithm<>(new DistanceClusterAlgorithm<Item>() {
            @Override
            public Set<? extends MaptexCluster<Item>> getClusters(double zoom) {
                Set<? extends MaptexCluster<Item>> clusters = super.getClusters(zoom);
                // Only the first computation starts the adding thread; later ones, such as
                // prefetches of nearby zooms, return normally.
                if (change.isEmpty()) {
                    // An item arrives while the write lock is held: either it waits for the lock or it is done.
                    change.add(new Thread(() -> cached.get(0).add(new Item(20))));
                    change.get(0).start();
                    while (change.get(0).isAlive() && change.get(0).getState() != Thread.State.WAITING) {
                        Thread.yield();
                    }
                }
                return clusters;
            }
        }));
        cached.get(0).add(new Item(0));

        // The first answer holds only the item at 0. After the adding thread finishes, zoom 5 must
        // be recomputed, with the item at 20 as a second cluster, and must not be served from the
        // result computed before the add.
        assertEquals(1, cached.get(0).getClusters(5).size());
        change.get(0).join();
        assertEquals(2, cached.get(0).getClusters(5).size());
    }
}
