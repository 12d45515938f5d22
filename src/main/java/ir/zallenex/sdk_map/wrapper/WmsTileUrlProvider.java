/*
 * Builds WMS GetMap URLs for 256-pixel Web Mercator tiles. computeBounds turns tile column x, row
 * y and zoom into a bounding box in meters, and getTileUrl formats that box into a fixed query
 * template whose server prefix comes from a system property.
 */
package ir.zallenex.sdk_map.wrapper;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class WmsTileUrlProvider{

    /**
     * These are the slots of the bounds array: min x, max x, min y, max y.
     */
    private int minXIndex = 0;
    private int maxXIndex = 1;
    private int minYIndex = 2;
    private int maxYIndex = 3;

    // Web Mercator (EPSG:3857) extent and world width in meters
    private double[] extent = new double[]{-20037508.34789244, 20037508.34789244};
    private int xAxis = 0;
    private int yAxis = 1;

    private double worldSize = 40075016.69578488;

    // The system property maptex.wms.url points the tiles at another server.
    private String baseUrl = System.getProperty("maptex.wms.url", "https://tiles.example/");
    /**
     * The four %f slots take minx, miny, maxx and maxy in that order, which is the WMS bbox order.
     */
    private String urlTemplate = baseUrl + "shiveh?service=WMS&version" +
            "=1.1.0&EXCEPTIONS=application/vnd.ogc.se_inimage&request=GetMap&layers=Shiveh:Shiveh&width=256&height=256&" +
            "srs=EPSG:3857&format=image/png&bbox=%f,%f,%f,%f";

    /**
     * Each zoom level halves the tile edge. x counts east from the left extent and y counts south
     * from the top edge, extent[1]. For zoom 1, x=1, y=0, this gives minx 0, maxx 20037508.35,
     * miny 0 and maxy 20037508.35, the north-east quarter.
     */
    private Double[] computeBounds(int x, int y, int zoom) {

        double size = worldSize / Math.pow(2, zoom);
        double minx = extent[xAxis] + x * size ;
        double maxx = extent[xAxis] + (x + 1) * size ;
        double miny = extent[yAxis] - (y + 1) * size ;
        double maxy = extent[yAxis] - (y) * size ;

        Double[] bounds = new Double[4];
        bounds[minXIndex] = minx;
        bounds[minYIndex] = miny;
        bounds[maxXIndex] = maxx;
        bounds[maxYIndex] = maxy;
        return bounds;
    }

    public URL getTileUrl(int x, int y, int zoom) {

        Double[] bounds = computeBounds(x, y, zoom);

        // Locale.US keeps a period as the decimal mark, and %f prints six decimals.
        String url = String.format(
                Locale.US,
                urlTemplate,
                bounds[minXIndex],
                bounds[minYIndex],
                bounds[maxXIndex],
                bounds[maxYIndex]
        );
        Log.d("WMSDEMO", url);

        // A malformed URL is rethrown as an unchecked AssertionError.
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new AssertionError(e);
        }
    }
}
