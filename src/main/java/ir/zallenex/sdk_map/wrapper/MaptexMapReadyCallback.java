/*
 * Declares the single callback through which map containers deliver the map.
 */
package ir.zallenex.sdk_map.wrapper;

/**
 * Receives the map that a map container's getMapAsync asked for.
 */
public interface MaptexMapReadyCallback
{
    void onMapReady(MaptexMap map);
}
