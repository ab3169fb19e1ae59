package server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data the stand-in server starts from: the tab-separated files in stubs/server/data/ (first
 * line names the columns). Read fresh for every server, so each server starts from the same data.
 */
final class SeedData {

    static final class Category {
        int cid, parent;
        String name, image;
    }

    static final class Catalog {
        int pid, cid;
        double weightKg;
        Map<String, String> f = new LinkedHashMap<>();

        String get(String column) {
            return f.get(column);
        }

        int price() {
            return Integer.parseInt(get("price"));
        }

        int gstPercent() {
            return Integer.parseInt(get("gst"));
        }

        /** The sizes a buyer must pick from; empty when the size column is "0". */
        List<String> sizes() {
            return commaList(get("size").equals("0") ? "" : get("size"));
        }

        List<String> options() {
            return commaList(get("torates"));
        }
    }

    static final class Coupon {
        int id, rupees, percentage, productId, minTotal;
        String code;
    }

    static final class ShipMethod {
        String id, title;
        List<String> countries, pincodes;
        int base, perKg;
    }

    static final class PayMethod {
        String title;
        double chargePercent;
    }

    final List<Category> categories = new ArrayList<>();
    final List<Catalog> catalogs = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<ShipMethod> shipMethods = new ArrayList<>();
    final List<PayMethod> payMethods = new ArrayList<>();
    /** pincode -> {city, state} */
    final Map<String, String[]> pincodes = new LinkedHashMap<>();
    /** country (upper case, alphabetical) -> dial code */
    final Map<String, String> countries = new LinkedHashMap<>();
    final List<Map<String, String>> accounts;
    final Path imageDir;

    SeedData() {
        Path dir = serverDir();
        Path data = dir.resolve("data");
        imageDir = dir.resolve("images");
        for (Map<String, String> r : read(data.resolve("categories.tsv"))) {
            Category c = new Category();
            c.cid = Integer.parseInt(r.get("cid"));
            c.parent = Integer.parseInt(r.get("parent"));
            c.name = r.get("name");
            c.image = r.get("image");
            categories.add(c);
        }
        for (Map<String, String> r : read(data.resolve("catalogs.tsv"))) {
            Catalog c = new Catalog();
            c.pid = Integer.parseInt(r.get("pid"));
            c.cid = Integer.parseInt(r.get("cid"));
            c.weightKg = Double.parseDouble(r.get("weight_kg"));
            c.f.putAll(r);
            catalogs.add(c);
        }
        for (Map<String, String> r : read(data.resolve("coupons.tsv"))) {
            Coupon c = new Coupon();
            c.id = Integer.parseInt(r.get("coupon_id"));
            c.code = r.get("code");
            c.rupees = Integer.parseInt(r.get("rupees"));
            c.percentage = Integer.parseInt(r.get("percentage"));
            c.productId = Integer.parseInt(r.get("product_id"));
            c.minTotal = Integer.parseInt(r.get("min_total"));
            coupons.add(c);
        }
        for (Map<String, String> r : read(data.resolve("shipping_methods.tsv"))) {
            ShipMethod m = new ShipMethod();
            m.id = r.get("id");
            m.title = r.get("title");
            m.countries = commaList(r.get("countries"));
            m.pincodes = commaList(r.get("pincodes"));
            m.base = Integer.parseInt(r.get("base"));
            m.perKg = Integer.parseInt(r.get("per_kg"));
            shipMethods.add(m);
        }
        for (Map<String, String> r : read(data.resolve("payment_methods.tsv"))) {
            PayMethod p = new PayMethod();
            p.title = r.get("gateway_title");
            p.chargePercent = Double.parseDouble(r.get("charge_percent"));
            payMethods.add(p);
        }
        for (Map<String, String> r : read(data.resolve("pincodes.tsv"))) {
            pincodes.put(r.get("pincode"), new String[]{r.get("city"), r.get("state")});
        }
        for (Map<String, String> r : read(data.resolve("countries.tsv"))) {
            countries.put(r.get("country"), r.get("dial_code"));
        }
        accounts = read(data.resolve("accounts.tsv"));
    }

    static List<String> commaList(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) return out;
        for (String p : s.split(",")) {
            if (!p.trim().isEmpty()) out.add(p.trim());
        }
        return out;
    }

    private static List<Map<String, String>> read(Path file) {
        try {
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            List<String> header = Arrays.asList(lines.get(0).split("\t", -1));
            List<Map<String, String>> rows = new ArrayList<>();
            for (String line : lines.subList(1, lines.size())) {
                if (line.isEmpty()) continue;
                String[] cells = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < header.size(); i++) row.put(header.get(i), i < cells.length ? cells[i] : "");
                rows.add(row);
            }
            return rows;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * stubs/server: the system property shop.server.dir, else found from the working directory
     * (or one of its parents, or the folder of the compiled classes) as stubs/server or as itself.
     */
    static Path serverDir() {
        String prop = System.getProperty("shop.server.dir");
        if (prop != null) return Paths.get(prop);
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            starts.add(Paths.get(SeedData.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
            // no code source: the working directory has to do
        }
        for (Path start : starts) {
            for (Path p = start; p != null; p = p.getParent()) {
                if (Files.isDirectory(p.resolve("stubs/server/data"))) return p.resolve("stubs/server");
                if (Files.isDirectory(p.resolve("data")) && Files.exists(p.resolve("ShopServer.java"))) return p;
            }
        }
        throw new IllegalStateException("stubs/server/data not found from " + starts + "; set -Dshop.server.dir");
    }
}
