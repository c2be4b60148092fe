// Stands in for the app's server (TaxiProApi.svc and its image CDN), the Google route request and the Places look-ups: a small HTTP server on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Paths: /TaxiProApi.svc/&lt;Api&gt; (parameters as a JSON object by POST, or in the query string), the CDN images
 * /TaxiProApi.svc/GetImageForPreferenceName/... and /TaxiProApi.svc/GetDriverImageForBooking/..., the route
 * /maps/api/directions/json and the Places look-ups /places/autocomplete and /places/details (see API.md).
 */
public class StubServer
{
    private final HttpServer mServer;
    private final String mMinimumAppVersion;
    private final StubState mState = new StubState();
    private final Gson mGson = new Gson();

    private StubServer(int port, String minimumAppVersion) throws IOException
    {
        mMinimumAppVersion = minimumAppVersion;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newFixedThreadPool(4));
        mState.mOwnAddress = "http://127.0.0.1:" + getPort();
        mServer.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 takes any free port), taking every app version. */
    public static StubServer start(int port) throws IOException
    {
        return start(port, "0");
    }

    /** Starts the server on 127.0.0.1; a login from an app version below minimumAppVersion is answered as out of date. */
    public static StubServer start(int port, String minimumAppVersion) throws IOException
    {
        System.setProperty("java.awt.headless", "true");
        return new StubServer(port, minimumAppVersion);
    }

    public int getPort()
    {
        return mServer.getAddress().getPort();
    }

    /** Seconds between a booking's state changes (dispatched, arrived, on board, completed); 0 leaves them to /stub/advance. */
    public StubServer setStepSeconds(int stepSeconds)
    {
        mState.mStepMillis = stepSeconds * 1000L;
        return this;
    }

    public void stop()
    {
        mServer.stop(0);
        ((java.util.concurrent.ExecutorService) mServer.getExecutor()).shutdownNow();
    }

    /** By hand: java stubserver.StubServer &lt;port&gt; [minimumAppVersion] [stepSeconds] */
    public static void main(String[] args) throws IOException
    {
        StubServer server = start(Integer.parseInt(args[0]), (args.length > 1) ? args[1] : "0");
        if (args.length > 2)
        {
            server.setStepSeconds(Integer.parseInt(args[2]));
        }
        System.out.println("stub server on http://127.0.0.1:" + server.getPort());
    }

    //------------------------------------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException
    {
        int status = 200;
        byte[] body;
        String contentType = "application/json; charset=utf-8";
        try
        {
            String path = exchange.getRequestURI().getRawPath();
            JsonObject params = params(exchange);
            List<String> segments = new ArrayList<>();
            for (String segment : path.split("/"))
            {
                if (!segment.isEmpty())
                {
                    segments.add(URLDecoder.decode(segment, "UTF-8"));
                }
            }
            System.out.println("stub server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + params);
            Object answer;
            synchronized (mState)
            {
                mState.advanceBookings();
                answer = answer(segments, params);
            }
            if (answer instanceof byte[])
            {
                body = (byte[]) answer;
                contentType = "image/png";
            }
            else if (answer == null)
            {
                status = 404;
                body = mGson.toJson(StubState.error("Err404", "Not found: " + path)).getBytes(StandardCharsets.UTF_8);
            }
            else
            {
                body = mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        }
        catch (StubState.Refused refused)
        {
            status = refused.mStatus;
            body = mGson.toJson(StubState.error("Err" + status, refused.getMessage())).getBytes(StandardCharsets.UTF_8);
        }
        catch (RuntimeException ex)
        {
            ex.printStackTrace();
            status = 400;
            body = mGson.toJson(StubState.error("Err400", String.valueOf(ex))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    /** The query string's parameters and the body's (a JSON object) as one JSON object. */
    private JsonObject params(HttpExchange exchange) throws IOException
    {
        JsonObject retVal = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null) ? new String[0] : query.split("&"))
        {
            int equals = pair.indexOf('=');
            if (equals > 0)
            {
                retVal.addProperty(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody())
        {
            in.transferTo(bytes);
        }
        String text = bytes.toString("UTF-8").trim();
        if (text.startsWith("{"))
        {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet())
            {
                retVal.add(entry.getKey(), entry.getValue());
            }
        }
        return retVal;
    }

    private Object answer(List<String> segments, JsonObject p) throws IOException
    {
        if (segments.size() < 2)
        {
            return null;
        }
        String api = segments.get(1);
        switch (segments.get(0))
        {
            case "stub":
                return "advance".equals(api) ? mState.advance(StubState.integer(p, "bookingId"))
                        : "outbox".equals(api) ? mState.outbox(StubState.string(p, "to"))
                        : "booking".equals(api) ? mState.bookingState(StubState.integer(p, "bookingId")) : null;
            case "places":
                return mState.places(api, p);
            // Every /maps/... path, whatever follows, is answered as a route, unlike Google, whose
            // /maps/api holds several services besides directions.
            case "maps":
                return mState.route(p);
            case "TaxiProApi.svc":
                break;
            default:
                return null;
        }
        switch (api)
        {
            case "GetImageForPreferenceName":       // app / company / name / dpi / width / height / gravity / colour
                return (segments.size() < 10) ? null
                        : StubData.image(Integer.parseInt(segments.get(6)), Integer.parseInt(segments.get(7)),
                        colour(segments.get(3), (int) Long.parseLong(segments.get(9), 16)), segments.get(8));
            case "GetDriverImageForBooking":        // app / company / booking id
                return (segments.size() < 5) ? null : mState.driverImage(Integer.parseInt(segments.get(4)));
            default:
                return mState.api(api, p, mMinimumAppVersion);
        }
    }

    /** The asked colour, or for plain white (no colour asked) a readable one picked from the image's name. */
    static int colour(String name, int argb)
    {
        return (argb != 0xffffffff) ? argb : 0xff000000 | Integer.parseInt(StubState.COLOURS[Math.floorMod(name.hashCode(), StubState.COLOURS.length)].substring(1), 16);
    }

    /** True when the dotted version is below the minimum, compared number by number. */
    static boolean isBelow(String version, String minimum)
    {
        String[] a = (version == null) ? new String[0] : version.split("\\.");
        String[] b = minimum.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++)
        {
            long x = (i < a.length) ? parse(a[i]) : 0;
            long y = (i < b.length) ? parse(b[i]) : 0;
            if (x != y)
            {
                return x < y;
            }
        }
        return false;
    }

    private static long parse(String number)
    {
        try
        {
            return Long.parseLong(number.replaceAll("[^0-9]", ""));
        }
        catch (NumberFormatException ex)
        {
            return 0;
        }
    }
}
