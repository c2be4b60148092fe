// Stands in for the app's server: its address data (addresses.json), distances, routes as encoded polylines and placeholder images.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

class StubData
{
    /** The shipped address list: objects with Id, Type (ADDRESS, POI, AIRPORT), Name, Line1, Town, PostCode, Lat, Lng, optional Code and Popular. */
    static final List<JsonObject> ADDRESSES = load();

    private static List<JsonObject> load()
    {
        List<JsonObject> retVal = new ArrayList<>();
        InputStream resource = StubData.class.getResourceAsStream("addresses.json");
        try (InputStream in = (resource != null) ? resource : Files.newInputStream(Paths.get("stubs/stubserver/addresses.json")))
        {
            for (JsonElement element : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonArray.class))
            {
                retVal.add(element.getAsJsonObject());
            }
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("addresses.json not found", ex);
        }
        return retVal;
    }

    static double lat(JsonObject address)
    {
        return address.get("Lat").getAsDouble();
    }

    static double lng(JsonObject address)
    {
        return address.get("Lng").getAsDouble();
    }

    static String type(JsonObject address)
    {
        return address.get("Type").getAsString();
    }

    static JsonObject byId(int id)
    {
        for (JsonObject address : ADDRESSES)
        {
            if (address.get("Id").getAsInt() == id)
            {
                return address;
            }
        }
        return null;
    }

    /** Addresses whose name, first line, town or post code hold every word of the query, nearest to the point first. */
    static List<JsonObject> search(String query, double lat, double lng)
    {
        List<JsonObject> retVal = new ArrayList<>();
        String[] words = (query == null) ? new String[0] : query.toLowerCase(Locale.UK).trim().split("[\\s,]+");
        for (JsonObject address : ADDRESSES)
        {
            String text = (address.get("Name").getAsString() + " " + address.get("Line1").getAsString() + " "
                    + address.get("Town").getAsString() + " " + address.get("PostCode").getAsString()
                    + (address.has("Code") ? " " + address.get("Code").getAsString() : "")).toLowerCase(Locale.UK);
            boolean match = true;
            for (String word : words)
            {
                match &= text.contains(word);
            }
            if (match)
            {
                retVal.add(address);
            }
        }
        return nearestFirst(retVal, lat, lng);
    }

    static List<JsonObject> nearestFirst(List<JsonObject> addresses, final double lat, final double lng)
    {
        List<JsonObject> retVal = new ArrayList<>(addresses);
        retVal.sort(Comparator.comparingDouble(a -> distance(lat, lng, lat(a), lng(a))));
        return retVal;
    }

    static List<JsonObject> ofType(String type)
    {
        List<JsonObject> retVal = new ArrayList<>();
        for (JsonObject address : ADDRESSES)
        {
            if (type.equals(type(address)))
            {
                retVal.add(address);
            }
        }
        return retVal;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2)
    {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Heading in degrees from the first point to the second. */
    static double bearing(double lat1, double lng1, double lat2, double lng2)
    {
        double y = Math.sin(Math.toRadians(lng2 - lng1)) * Math.cos(Math.toRadians(lat2));
        double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lng2 - lng1));
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** The stepped path between two points: along the latitude first, then the longitude, as a city grid would go. */
    static double[][] route(double lat1, double lng1, double lat2, double lng2)
    {
        // Always three points turning at (lat2, lng1), unlike the Google Directions service, whose
        // routes follow roads.
        return new double[][] {{lat1, lng1}, {lat2, lng1}, {lat2, lng2}};
    }

    static double length(double[][] path)
    {
        double retVal = 0;
        for (int i = 1; i < path.length; i++)
        {
            retVal += distance(path[i - 1][0], path[i - 1][1], path[i][0], path[i][1]);
        }
        return retVal;
    }

    /** Google's encoded polyline format: rounded deltas of 1e-5 degrees, zig-zag signed, in 5-bit chunks offset by 63. */
    static String encodePolyline(double[][] path)
    {
        StringBuilder retVal = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : path)
        {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encode(lat - lastLat, retVal);
            encode(lng - lastLng, retVal);
            lastLat = lat;
            lastLng = lng;
        }
        return retVal.toString();
    }

    private static void encode(long value, StringBuilder out)
    {
        value = (value < 0) ? ~(value << 1) : (value << 1);
        while (value >= 0x20)
        {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    /**
     * A plain PNG of the given size: one solid shape in the given ARGB colour on a clear ground, a circle for CENTRE and a
     * pin (circle with its point at the bottom centre) for BOTTOMCENTRE.
     */
    static byte[] image(int width, int height, int argb, String gravity) throws IOException
    {
        width = Math.max(1, Math.min(width, 2048));
        height = Math.max(1, Math.min(height, 2048));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(new Color(argb, true));
        if ("BOTTOMCENTRE".equals(gravity))
        {
            double size = Math.min(width, height * 0.7);
            Path2D.Double point = new Path2D.Double();
            point.moveTo(width / 2.0 - size * 0.35, size * 0.8);
            point.lineTo(width / 2.0, height);
            point.lineTo(width / 2.0 + size * 0.35, size * 0.8);
            point.closePath();
            Area pin = new Area(new Ellipse2D.Double((width - size) / 2, 0, size, size));
            pin.add(new Area(point));
            graphics.fill(pin);
        }
        else
        {
            graphics.fill(new Ellipse2D.Double(0, 0, width, height));
        }
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }
}
