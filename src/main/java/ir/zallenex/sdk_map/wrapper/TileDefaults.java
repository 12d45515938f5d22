package ir.zallenex.sdk_map.wrapper;

public interface TileDefaults {
    /** Tile with no size and no data. */
    public static final ParcelableTile EMPTY_TILE = new ParcelableTile(-1, -1, null);
}
