/*
 * Keeps a cluster center fixed at construction and a list of items that callers add and remove.
 * The size is the list length, and the center stays put as items change.
 */
package ir.zallenex.sdk_map.wrapper;

import ir.zallenex.sdk_common.MaptexLatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A cluster whose center is determined upon creation.
 */
public class StaticCluster<T extends MaptexClusterItem> implements MaptexCluster<T> {
    private final MaptexLatLng position;
    private final List<T> items = new ArrayList<T>();

    public StaticCluster(MaptexLatLng center) {
        this.position = center;
    }

    /**
     * The list allows duplicates, and removeItem drops only the first equal entry, returning false
     * when none matches.
     */
    public boolean addItem(T item) {
        return items.add(item);
    }
    public boolean removeItem(T item) {
        return items.remove(item);
    }

    @Override
    public MaptexLatLng getPosition() {
        return position;
    }

    @Override
    public Collection<T> getItems() {
        return items;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public String toString() {
        return "StaticCluster{" +
                "mCenter=" + position +
                ", mItems.size=" + items.size() +
                '}';
    }

    /**
     * Both the hash and equals cover the center and the ordered item list. The hash therefore
     * changes whenever an item is added or removed, and a HashSet holding the cluster may then
     * fail to find it. The same items in another order make two clusters unequal.
     */
    @Override
    public int hashCode() {
        return position.hashCode() + items.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof StaticCluster<?>)) {
            return false;
        }
        return ((StaticCluster<?>) other).position.equals(position) && ((StaticCluster<?>) other).items.equals(items);
    }
}
