/*
 * Stand-in for the ride service (https://ride-service.example/android/*.php, photos under
 * https://www.ride-service.example/voucher/) and the Places autocomplete answer, which can't be had here: an HTTPS
 * com.sun.net.httpserver on 127.0.0.1 with the certificate stubs/ride.p12, reached through a CONNECT tunnel set as the
 * JVM's HTTPS proxy. It keeps what the app sends (registrations, orders, feedback, claims) and answers from that and its lists.
 */
package ride;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RideService {

    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> claims = new CopyOnWriteArrayList<>();
    public final Set<String> blockedImeis = Collections.synchronizedSet(new HashSet<>());

    final String[][] pickups = {{"KL Sentral", "65"}, {"Putrajaya", "55"}, {"Petaling Jaya", "75"}, {"Cyberjaya", "50"}};
    final String[] places = {"KL Sentral, Kuala Lumpur", "Petronas Twin Towers, Kuala Lumpur", "Putrajaya Sentral, Putrajaya",
            "Sunway Pyramid, Petaling Jaya", "Mid Valley Megamall, Kuala Lumpur"};
    final String[][] vouchers = {{"10% off your next ride: show this at the counter.", "voucher1.png"},
            {"A free drink at the airport cafe.", "voucher2.png"}, {"Free upgrade to an MPV for 4 passengers.", "voucher3.png"}};

    final HttpsServer server;
    final ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());

    /** Starts on free ports of 127.0.0.1 and points the JVM's HTTPS proxy and trust store settings at them. */
    public static RideService start() throws Exception {
        RideService rideService = new RideService(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(rideService.proxy.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", "stubs/ride.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        return rideService;
    }

    public RideService(int port) throws Exception {
        char[] password = "stand-in".toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File("stubs/ride.p12"), password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
        new Thread(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client)).start();
                }
            } catch (IOException closed) {
            }
        }).start();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    /** Answers the app's CONNECT, whatever host it names, and joins it to the HTTPS server. */
    void tunnel(Socket client) {
        try (client; Socket to = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            for (int c, last = 0; (c = in.read()) != -1 && !(c == '\n' && last == '\n'); ) if (c != '\r') last = c;
            client.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            new Thread(() -> pipe(in, to)).start();
            pipe(to.getInputStream(), client);
        } catch (IOException e) {
        }
    }

    static void pipe(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException closed) {
        }
    }

    void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        form.putAll(parse(exchange.getRequestURI().getRawQuery()));
        Matcher claim = Pattern.compile("/android/claimvoucher(\\d)\\.php").matcher(path);
        String reply;
        if (path.equals("/android/checkimei.php")) {
            String imei = form.get("uIMEI");
            reply = blockedImeis.contains(imei) ? "BLOCKED"
                    : registrations.stream().anyMatch(r -> imei.equals(r.get("uIMEI"))) ? "REGISTERED" : "NEW";
        } else if (path.equals("/android/register.php")) {
            registrations.add(form);
            reply = "Welcome, " + form.get("uName") + ". Your account is ready.";
        } else if (path.equals("/android/getpup.php")) {
            JSONArray result = new JSONArray();
            for (String[] pickup : pickups) result.put(new JSONObject().put("pup", pickup[0]).put("fares", pickup[1]));
            reply = new JSONObject().put("result", result).toString();
        } else if (path.equals("/android/paxorderandmail.php") || path.equals("/android/paxorder2.php")) {
            form.put("status", "Pending");
            orders.add(form);
            reply = "Order " + orders.size() + " received: " + form.get("pickup") + " to " + form.get("airport")
                    + " on " + form.get("date") + " at " + form.get("time") + ", " + form.get("noofpax") + " pax"
                    + (form.containsKey("totalcost") ? ", total " + form.get("totalcost") : "") + ".";
        } else if (path.equals("/android/history.php")) {
            JSONArray result = new JSONArray();
            for (Map<String, String> order : orders) {
                if (!order.get("cEmail").equals(form.get("email"))) continue;
                JSONObject row = new JSONObject();
                for (String key : new String[] {"airport", "pickup", "date", "time", "noofpax", "timestamp", "status"}) row.put(key, order.get(key));
                result.put(row.put("totalcost", order.getOrDefault("totalcost", "-")));
            }
            reply = new JSONObject().put("result", result).toString();
        } else if (path.equals("/android/feedback.php")) {
            feedbacks.add(form);
            reply = "Thank you for your feedback (" + feedbacks.size() + ").";
        } else if (path.equals("/android/getvoucher.php")) {
            JSONArray result = new JSONArray();
            for (String[] voucher : vouchers) result.put(new JSONObject().put("instructions", voucher[0]).put("photo", voucher[1]));
            reply = new JSONObject().put("result", result).toString();
        } else if (claim.matches()) {
            form.put("voucher", claim.group(1));
            claims.add(form);
            reply = "Voucher " + claim.group(1) + " claimed for " + form.get("cName") + ".";
        } else if (path.startsWith("/voucher/") && Arrays.stream(vouchers).anyMatch(v -> path.equals("/voucher/" + v[1]))) {
            send(exchange, "image/png", Files.readAllBytes(Paths.get("stubs/voucher.png")));
            return;
        } else if (path.equals("/maps/api/place/autocomplete/json")) {
            JSONArray predictions = new JSONArray();
            for (int i = 0; i < places.length; i++) {
                if (!places[i].toLowerCase().contains(form.get("input").toLowerCase())) continue;
                predictions.put(new JSONObject().put("description", places[i]).put("id", "place" + i).put("reference", "ref" + i));
            }
            // The status here is "OK" even when no place matches and predictions stays empty,
            // unlike the public Places autocomplete service, which answers "ZERO_RESULTS" in that
            // case.
            reply = new JSONObject().put("predictions", predictions).put("status", "OK").toString();
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, reply.startsWith("{") ? "application/json" : "text/plain", reply.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }
}
