package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's backend (https://…/mob_api/api/), which can't be had: a small working
 * replacement that answers the app's requests on 127.0.0.1 under /mob_api/api/. It serves one page
 * per ApiInterface method (category.php, carts.php, account.php, …; see Shop), the two pages the
 * app opens in a WebView (place_order.php, payumoney_page.php) and the catalog pictures
 * (images/*.png). Every API answer is HTTP 200 with a JSON body; failures say status "error" and a
 * message. It keeps its state (accounts, codes, carts, favourites, addresses, orders) in memory,
 * per server. One-time codes are printed to System.out in place of an SMS or mail; the payment
 * gateway is a plain page and nothing is charged.
 *
 * Data: the tab-separated files in stubs/server/data/ and the pictures in stubs/server/images/,
 * found from the working directory (the project root, or stubs/server itself) or from
 * -Dshop.server.dir=…/stubs/server.
 *
 * Run alone: javac -d target/server stubs/server/*.java && java -cp target/server server.ShopServer 8080
 * In-process: ShopServer s = ShopServer.start(0); … s.baseUrl() … s.stop();
 */
public final class ShopServer {

    private static final String PREFIX = "/mob_api/api/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Shop shop;

    private ShopServer(HttpServer http, ExecutorService pool, Shop shop) {
        this.http = http;
        this.pool = pool;
        this.shop = shop;
    }

    /** Starts a fresh server on 127.0.0.1; port 0 takes any free port. */
    public static ShopServer start(int port) throws IOException {
        Shop shop = new Shop(new SeedData());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        ShopServer server = new ShopServer(http, pool, shop);
        http.createContext(PREFIX, server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:PORT/mob_api/api/ (what ApiInterface's setting valbevia.api takes) */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer server = start(port);
        System.out.println("Shop stand-in server at " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String page = ex.getRequestURI().getPath().substring(PREFIX.length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + PREFIX;
            if (page.startsWith("images/")) {
                image(ex, page.substring("images/".length()));
                return;
            }
            String html = null;
            Map<String, Object> json;
            synchronized (shop) {
                if (page.equals("place_order.php")) {
                    html = placeOrderPage(q, base);
                    json = null;
                } else if (page.equals("payumoney_page.php")) {
                    html = paymentPage(q);
                    json = null;
                } else {
                    json = shop.api(page, q, base);
                    if (json == null) json = Shop.error("Unknown page " + page);
                }
            }
            if (html != null) {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    Json.write(Shop.error("Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void image(HttpExchange ex, String name) throws IOException {
        Path file = shop.seed.imageDir.resolve(name).normalize();
        if (!name.matches("[A-Za-z0-9_-]+\\.png") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/png", Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                q.put(k, v);
            }
        }
        return q;
    }

    // ---------------------------------------------------------------- pages

    /** The page paymentgatway opens: turns the user's cart into an unpaid order. */
    private String placeOrderPage(Map<String, String> q, String base) {
        String user = q.getOrDefault("userid", "").trim();
        if (!shop.isUser(user)) return page("Order not placed", "<p>Please log in again.</p>");
        int uid = Integer.parseInt(user);
        if (shop.linesOf(uid).isEmpty()) return page("Order not placed", "<p>Your cart is empty.</p>");
        String method = q.getOrDefault("paymentmethod", "").trim();
        if (shop.payMethod(method) == null) return page("Order not placed", "<p>Choose a payment method.</p>");
        Shop.Order o = shop.placeOrder(uid, q);
        StringBuilder body = new StringBuilder();
        body.append("<p>Thank you! Your order <b id=\"order_id\">").append(esc(o.id)).append("</b> is placed.</p><ul>");
        for (String item : o.items) body.append("<li>").append(esc(item)).append("</li>");
        body.append("</ul><p>Amount: <b id=\"amount\">₹ ").append(Shop.money(o.amount)).append("</b></p>")
                .append("<p>Payment: ").append(esc(o.paymentMethod)).append(" (").append(o.status).append(")</p>");
        if (method.equals("Direct Bank Transfer")) {
            body.append("<p>Please transfer the amount to: Valbevia, State Bank of India, A/c 00000000000, ")
                    .append("IFSC SBIN0000000, quoting ").append(esc(o.id)).append(".</p>");
        } else {
            body.append("<p><a id=\"paynow\" href=\"").append(base).append("payumoney_page.php?UserID=").append(uid)
                    .append("&amp;oid=").append(esc(o.id)).append("\">Pay now</a></p>");
        }
        return page("Order placed", body.toString());
    }

    /** The payment gateway stand-in: names the order and the amount; nothing is charged. */
    private String paymentPage(Map<String, String> q) {
        String user = q.getOrDefault("UserID", "").trim();
        Shop.Order o = shop.isUser(user) ? shop.order(Integer.parseInt(user), q.getOrDefault("oid", "").trim()) : null;
        if (o == null) return page("Payment", "<p>Order not found.</p>");
        return page("Payment", "<p>Order <b id=\"order_id\">" + esc(o.id) + "</b> of " + esc(o.date) + "</p>"
                + "<p>Amount: <b id=\"amount\">₹ " + Shop.money(o.amount) + "</b></p>"
                + "<p>Status: " + o.status + "</p>"
                + "<p>This is a stand-in for the payment gateway: nothing is charged and the order stays unpaid.</p>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body
                + "<div id=\"appdown\"><p>Get the Valbevia app</p></div>"
                + "<p><button onclick=\"app.backtohome()\">Back to home</button></p></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
