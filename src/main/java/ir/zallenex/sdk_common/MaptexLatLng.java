/*
 * Holds an immutable latitude and longitude pair that the wrapper classes convert to and from the
 * Google LatLng wherever they cross into Google types. Values are stored as given, with no range
 * check or wrapping.
 */
package ir.zallenex.sdk_common;

/**
 * A latitude and longitude in degrees. Two positions are equal when both coordinates are.
 */
public final class MaptexLatLng
{
    public final double latitude;
    public final double longitude;

    public MaptexLatLng(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, which matches
     * Double.hashCode, so equal positions always hash alike.
     */
    @Override
    public boolean equals(Object o)
    {
        return (this == o) || o instanceof MaptexLatLng
                && Double.compare(latitude, ((MaptexLatLng) o).latitude) == 0
                && Double.compare(longitude, ((MaptexLatLng) o).longitude) == 0;
    }

    @Override
    public int hashCode()
    {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @Override
    public String toString()
    {
        return "MaptexLatLng{latitude=" + latitude + ", longitude=" + longitude + '}';
    }
}
