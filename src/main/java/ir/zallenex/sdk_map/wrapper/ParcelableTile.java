/*
 * Carries a Tile across a Parcel. The public width, height and data fields mirror the wrapped
 * Tile, but only the Tile itself is written and read back, so unparceling rebuilds those fields
 * from it.
 */
package ir.zallenex.sdk_map.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.Tile;

/** A {@link Parcelable} wrapper around {@link Tile}. */
public final class ParcelableTile implements Parcelable {
    
    public final int width;
    public final int height;
    public final byte[] data;
    final Tile tile;

    ParcelableTile(Tile tile) {
        this.tile = tile;
        this.width = tile.width;
        this.height = tile.height;
        this.data = tile.data;
    }

    public ParcelableTile(int width, int height, byte[] data) {
        this(new Tile(width, height, data));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents mask is zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads this nested Tile with Tile's class loader and passes it to the
        // package constructor.
        dest.writeParcelable(tile, flags);
    }

    public static final Creator<ParcelableTile> CREATOR = new Creator<ParcelableTile>() {
        public ParcelableTile createFromParcel(Parcel source) {
            return new ParcelableTile(source.<Tile>readParcelable(Tile.class.getClassLoader()));
        }

        public ParcelableTile[] newArray(int size) {
            return new ParcelableTile[size];
        }
    };
}
