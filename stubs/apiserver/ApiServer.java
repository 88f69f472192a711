// Stand-in for the community API server (with its Stripe endpoints and the sign-in session),
// used for runs and tests. It holds the seed data in memory and really changes it.
package apiserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    private static final Map<Integer, ApiServer> RUNNING = new HashMap<>();
    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_OFFSET_DATE_TIME;
    private JsonObject data;
    private int seq = 1000; // for new booking and card ids

    public static synchronized ApiServer start(int port) {
        return RUNNING.computeIfAbsent(port, ApiServer::new);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        start(port);
        System.out.println("listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join(); // the server threads are daemons
    }

    private ApiServer(int port) {
        reset();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setExecutor(Executors.newCachedThreadPool(ApiServer::daemon));
            server.createContext("/", this::handle);
            // started from a daemon thread, so its dispatcher thread is a daemon too
            Thread starter = daemon(server::start);
            starter.start();
            starter.join();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    }

    public synchronized void reset() {
        try {
            data = JsonParser.parseString(Files.readString(Path.of("stubs/apiserver/seed.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized JsonObject data() {
        return data;
    }

    private static class Err extends RuntimeException {
        final int status;
        Err(int status, String m) { super(m); this.status = status; }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            Map<String, String> p = new HashMap<>();
            for (String q : new String[]{ex.getRequestURI().getRawQuery(), new String(ex.getRequestBody().readAllBytes(), UTF_8)}) {
                for (String kv : q == null ? new String[0] : q.split("&")) {
                    String[] a = kv.split("=", 2);
                    if (!kv.isEmpty()) p.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
                }
            }
            String[] s = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            synchronized (this) {
                out = route(ex.getRequestMethod() + " " + String.join("/", s), s, p);
            }
        } catch (RuntimeException e) {
            status = e instanceof Err ? ((Err) e).status : 500;
            out = obj("error", String.valueOf(e.getMessage()));
        }
        byte[] bytes = out.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static boolean on(String r, String pattern) {
        return r.matches(pattern.replace("*", "[^/]+"));
    }

    private JsonElement route(String r, String[] s, Map<String, String> p) {
        JsonObject session = data.getAsJsonObject("session");
        JsonObject me = get(arr("users"), session.get("user").getAsString());
        String myId = me.get("id").getAsString();
        if (on(r, "GET session")) return obj("user", me, "community", session.get("community"), "campus", session.get("campus"));
        if (on(r, "GET communities/*/my_team")) {
            for (JsonElement e : arr("teams")) {
                JsonObject t = e.getAsJsonObject();
                if (find(t.getAsJsonArray("admins"), myId) != null
                        || find(me.getAsJsonArray("teams"), t.get("id").getAsString()) != null) return t;
            }
            throw new Err(404, "no team");
        }
        if (on(r, "GET (communities/*/(members|teams|events|resources)|campuses/*/rooms)")) {
            return arr(s[2].equals("members") ? "users" : s[2]);
        }
        if (on(r, "POST events/*/(join|unjoin)")) {
            JsonObject event = get(arr("events"), s[1]);
            JsonArray attendees = event.getAsJsonArray("attendees");
            JsonObject mine = find(attendees, myId);
            if (s[2].equals("unjoin")) attendees.remove(mine);
            else if (mine == null) attendees.add(me.deepCopy());
            return event;
        }
        if (on(r, "POST rooms/*/bookings")) {
            JsonObject room = get(arr("rooms"), s[1]);
            String slot = p.get("slot");
            if (slot == null || !room.getAsJsonArray("free_slots").remove(new JsonPrimitive(slot))) throw new Err(404, "slot not free: " + slot);
            ZonedDateTime start = ZonedDateTime.of(LocalDate.now(), LocalTime.parse(slot), ZoneId.systemDefault());
            JsonObject b = obj("id", ++seq, "name", room.get("name"), "start_time", start.format(ISO), "end_time", start.plusHours(1).format(ISO),
                    "location", room.get("name"), "image_url", null, "user_id", me.get("id"), "attendees", new JsonArray());
            arr("bookings").add(b);
            return b;
        }
        if (on(r, "GET bookings/mine")) return filter("bookings", "user_id", myId);
        if (on(r, "DELETE bookings/*")) {
            JsonObject b = get(arr("bookings"), s[1]);
            arr("bookings").remove(b);
            return b;
        }
        if (on(r, "PUT users/*")) {
            JsonObject u = get(arr("users"), s[1]);
            for (String k : new String[]{"first_name", "last_name", "title"}) {
                if (p.containsKey(k)) u.addProperty(k, p.get(k));
            }
            return u;
        }
        if (!on(r, "[A-Z]+ stripe/customers/.+")) throw new Err(404, "unknown path " + r);
        // Stripe endpoints
        JsonObject c = get(arr("customers"), s[2]);
        JsonObject so = c.getAsJsonObject("sources");
        JsonArray sources = so.getAsJsonArray("data");
        if (on(r, "GET stripe/customers/*/invoices")) return filter("invoices", "customer", s[2]);
        if (on(r, "DELETE stripe/customers/*/sources/*")) {
            JsonObject src = get(sources, s[4]);
            sources.remove(src);
            so.addProperty("total_count", sources.size());
            return obj("card", src);
        }
        if (on(r, "POST stripe/customers/*/sources")) {
            // made by the app's Stripe stand-in: tok_<last4>_<expMonth>_<expYear>_<holder name>
            String token = p.getOrDefault("token", "");
            if (!token.matches("tok_\\d{4}_\\d{1,2}_\\d{2,4}(_.*)?")) throw new Err(400, "invalid token " + token);
            String[] t = token.split("_", 5);
            sources.add(obj("id", "card_" + ++seq, "object", "card", "name", t.length > 4 ? t[4] : "", "last4", t[1],
                    "exp_month", Integer.parseInt(t[2]), "exp_year", Integer.parseInt(t[3]), "status", "chargeable"));
            so.addProperty("total_count", sources.size());
        } else if (on(r, "POST stripe/customers/*/subscriptions/*")) {
            get(c.getAsJsonObject("stripe_subscriptions").getAsJsonArray("data"), s[4]).addProperty("billing", p.get("billing"));
        } else if (!on(r, "GET stripe/customers/*")) {
            throw new Err(404, "unknown path " + r);
        }
        return obj("customer", c);
    }

    private JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }

    private JsonArray filter(String key, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(key)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) out.add(e);
        }
        return out;
    }

    private static JsonObject get(JsonArray a, String id) {
        JsonObject o = find(a, id);
        if (o == null) throw new Err(404, "not found: " + id);
        return o;
    }

    private static JsonObject find(JsonArray a, String id) {
        for (JsonElement e : a) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : new Gson().toJsonTree(kv[i + 1]));
        }
        return o;
    }
}
