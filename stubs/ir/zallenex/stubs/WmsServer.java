/*
 * Stand-in for the WMS tile server that WmsTileUrlProvider names (not reachable here): an HTTP
 * server on 127.0.0.1 that answers GetMap with a 256 x 256 PNG in one colour computed from the
 * request's bbox, and refuses a request without a bbox. Run it alone with
 * java stubs/ir/zallenex/stubs/WmsServer.java [port]
 */
package ir.zallenex.stubs;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import javax.imageio.ImageIO;

public final class WmsServer {
    private final HttpServer server;

    /** Port 0 takes a free one. */
    public WmsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String bbox = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : (query == null ? "" : query).split("&")) {
                if (pair.toLowerCase(Locale.ROOT).startsWith("bbox=")) {
                    bbox = pair.substring(5);
                }
            }
            byte[] body;
            if (bbox == null) {
                // A real WMS reports a missing parameter as a service exception in the format that
                // EXCEPTIONS names, not as bare text with status 400.
                body = "GetMap needs a bbox".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(400, body.length);
            } else {
                // The tile is always a 256 by 256 PNG, whatever WIDTH, HEIGHT, FORMAT or LAYERS
                // ask for; a real WMS GetMap renders the requested layers at that size and format.
                BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
                Graphics graphics = image.getGraphics();
                graphics.setColor(new Color(colour(bbox)));
                graphics.fillRect(0, 0, 256, 256);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                body = png.toByteArray();
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The base URL to give WmsTileUrlProvider through the system property maptex.wms.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The opaque colour of a tile, from the bbox text of its request. */
    public static int colour(String bbox) {
        return bbox.hashCode() | 0xFF000000;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("WMS stand-in at " + new WmsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }
}
