package ir.zallenex.sdk_map.wrapper;

import android.support.v4.util.LruCache;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Cache the results returned by a clustering algorithm. Future requests for zoom
 * levels that hit the cache will be fast; any change to the contents of the
 * clustering algorithm clears the cache.
 * <p/>
 * Prefetches the zoom levels next to the requested zoom level, so that
 * panning and zooming following a request will be snappy.
 */
public class CachedClusterAlgorithm<T extends MaptexClusterItem> implements ClusterAlgorithm<T> {
    private final ClusterAlgorithm<T> delegate;
    /**
     * Keeps results for at most 5 integer zoom levels, evicting the least recently used one.
     */
    private final LruCache<Integer, Set<? extends MaptexCluster<T>>> cache = new LruCache<Integer, Set<? extends MaptexCluster<T>>>(5);
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    public CachedClusterAlgorithm(ClusterAlgorithm<T> algorithm) {
        this.delegate = algorithm;
    }

    /**
     * A hit needs only the read lock. On a miss, the cache is checked again under the write lock,
     * so the delegate runs once per zoom even if several threads miss together.
     */
    private Set<? extends MaptexCluster<T>> loadClusters(int zoom) {
        lock.readLock().lock();
        Set<? extends MaptexCluster<T>> results = cache.get(zoom);
        lock.readLock().unlock();
        if (results == null) {
            lock.writeLock().lock();
            results = cache.get(zoom);
            if (results == null) {
                results = delegate.getClusters(zoom);
                cache.put(zoom, results);
            }
            lock.writeLock().unlock();
        }
        return results;
    }

    private void clearCache() {
        // Called after every change to the delegate, so cached clusters never outlive the items
        // they were built from. The write lock waits for a computation in progress, whose result is
        // then evicted too.
        lock.writeLock().lock();
        cache.evictAll();
        lock.writeLock().unlock();
    }

    @Override
    public Set<? extends MaptexCluster<T>> getClusters(double zoom) {
        // With zoom 5.6, level 5 is served now, and levels 4 and 6 are prefetched if they are not
        // cached.
        final int discreteZoom = (int) zoom;
        Set<? extends MaptexCluster<T>> results = loadClusters(discreteZoom);
        // Prefetch nearby zoom levels.
        if (cache.get(discreteZoom + 1) == null) {
            new Thread(new PrefetchTask(discreteZoom + 1)).start();
        }
        if (cache.get(discreteZoom - 1) == null) {
            new Thread(new PrefetchTask(discreteZoom - 1)).start();
        }

        return results;
    }

    @Override
    public void clear() {
        delegate.clear();
        clearCache();
    }

    @Override
    public void add(T item) {
        delegate.add(item);
        clearCache();
    }

    @Override
    public void addAll(Collection<T> items) {
        delegate.addAll(items);
        clearCache();
    }

    @Override
    public Collection<T> getItems() {
        return delegate.getItems();
    }

    @Override
    public void remove(T item) {
        delegate.remove(item);
        clearCache();
    }

    /**
     * A runnable that prefetches clusters from the delegate algorithm at the specified zoom level.
     */
    private class PrefetchTask implements Runnable {
        private final int zoom;

        public PrefetchTask(int zoom) {
            this.zoom = zoom;
        }

        @Override
        public void run() {
            try {
                // Waits between 500 and just under 1000 ms, so the requested zoom is computed
                // before the prefetches compete for the write lock.
                Thread.sleep((long) (500 + Math.random() * 500));
            } catch (InterruptedException e) {
            }
            loadClusters(zoom);
        }
    }
}
