package server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the shop's backend: what the backend does, one method per page, on the
 * state of one server: accounts and their one-time codes, carts, favourites, billing and shipping
 * addresses and orders. Replies are the JSON objects the app's Response models read; failures are
 * status "error" with a message, except where the app branches on other values (flag "0", status
 * "NA", a coupon's message).
 */
final class Shop {

    static final class Account {
        int id;
        String email, password, mobile, whatsno, fname, lname, company, ccode, wcode;
        boolean verified;

        String name() {
            return (fname + " " + lname).trim();
        }
    }

    static final class Line {
        int cartid, userId, pid, qty;
        String size, option;
    }

    static final class Address {
        int id;
        String fname, lname, add1, add2, city, pincode, state, country, phone;
    }

    static final class Order {
        String id, date, paymentMethod, status = "Unpaid";
        int userId;
        double amount;
        List<String> items = new ArrayList<>();
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    final SeedData seed;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** mobile number -> the last code sent to it */
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final List<Line> lines = new ArrayList<>();
    private final Map<Integer, Set<Integer>> favourites = new HashMap<>();
    private final Map<Integer, List<Address>> addresses = new HashMap<>();
    private final Map<Integer, Map<String, String>> billing = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private int nextAccountId = 101, nextCartId = 1, nextAddressId = 1, nextBillingId = 1, nextOrderNo = 1001;

    Shop(SeedData seed) {
        this.seed = seed;
        for (Map<String, String> r : seed.accounts) {
            Account a = new Account();
            a.id = Integer.parseInt(r.get("id"));
            a.email = r.get("email");
            a.password = r.get("password");
            a.mobile = r.get("mobile");
            a.whatsno = r.get("whatsno");
            a.fname = r.get("fname");
            a.lname = r.get("lname");
            a.company = r.get("company");
            a.ccode = r.get("ccode");
            a.wcode = r.get("wcode");
            a.verified = "1".equals(r.get("verified"));
            accounts.put(a.id, a);
            nextAccountId = Math.max(nextAccountId, a.id + 1);
        }
    }

    /** The JSON reply of an API page, or null when there is no such page. */
    Map<String, Object> api(String page, Map<String, String> q, String base) {
        switch (page) {
            case "category.php": return category(base);
            case "subcategory.php": return subCategory(q, base);
            case "catalog.php": return catalogList(q, base);
            case "single_catalog.php": return singleCatalog(q, base);
            case "subimage.php": return subImage(q, base);
            case "country.php": return country(q);
            case "country_code.php": return countryCode(q);
            case "account.php": return account(q);
            case "forgot.php": return forgot(q);
            case "register.php": return register(q);
            case "carts.php": return carts(q, base);
            case "coupon.php": return coupon(q);
            case "shipping_method.php": return shippingMethod(q);
            case "payment_method.php": return paymentMethod(q);
            case "billing.php": return billingAddress(q);
            case "shipping_address.php": return shippingAddress(q);
            case "favourite.php": return favourite(q, base);
            case "orders.php": return orderList(q);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- catalog

    private Map<String, Object> category(String base) {
        List<Object> data = new ArrayList<>();
        for (SeedData.Category c : seed.categories) {
            if (c.parent != 0) continue;
            int subs = 0;
            for (SeedData.Category s : seed.categories) if (s.parent == c.cid) subs++;
            data.add(Json.obj("name", c.name, "cid", c.cid, "count", subs, "image", base + "images/" + c.image));
        }
        return Json.obj("status", "ok", "count", data.size(), "data", data);
    }

    private Map<String, Object> subCategory(Map<String, String> q, String base) {
        SeedData.Category parent = category(toInt(q.get("CatID")));
        List<Object> data = new ArrayList<>();
        if (parent == null || parent.parent != 0) {
            return Json.obj("status", "error", "message", "Category not found", "count", 0, "data", data);
        }
        String search = q.getOrDefault("Search", "").trim().toLowerCase(Locale.ROOT);
        for (SeedData.Category s : seed.categories) {
            if (s.parent == parent.cid && s.name.toLowerCase(Locale.ROOT).contains(search)) {
                data.add(Json.obj("name", s.name, "cid", s.cid, "count", 0, "image", base + "images/" + s.image));
            }
        }
        return Json.obj("status", "ok", "count", data.size(), "data", data);
    }

    private SeedData.Category category(int cid) {
        for (SeedData.Category c : seed.categories) if (c.cid == cid) return c;
        return null;
    }

    private Map<String, Object> catalogList(Map<String, String> q, String base) {
        SeedData.Category cat = category(toInt(q.get("CatID")));
        int user = userId(q.get("UserID"));
        List<Object> list = new ArrayList<>();
        if (cat == null) return Json.obj("status", "error", "message", "Category not found", "categories", list);
        for (SeedData.Catalog c : seed.catalogs) {
            SeedData.Category in = category(c.cid);
            if (c.cid == cat.cid || (in != null && in.parent == cat.cid)) list.add(catalogJson(c, user, base));
        }
        if (list.isEmpty()) return Json.obj("status", "error", "message", "No catalog found", "categories", list);
        return Json.obj("status", "ok", "message", "", "categories", list);
    }

    private Map<String, Object> singleCatalog(Map<String, String> q, String base) {
        String name = q.getOrDefault("Name", "").trim();
        String id = q.getOrDefault("ID", "").trim();
        int user = userId(q.get("UserID"));
        List<Object> list = new ArrayList<>();
        for (SeedData.Catalog c : seed.catalogs) {
            String slug = c.get("slug");
            if (slug.equals(name) || slug.equals(id) || String.valueOf(c.pid).equals(id) || String.valueOf(c.pid).equals(name)) {
                list.add(catalogJson(c, user, base));
                return Json.obj("status", "ok", "message", "", "categories", list);
            }
        }
        return Json.obj("status", "error", "message", "Catalog not found", "categories", list);
    }

    private Map<String, Object> subImage(Map<String, String> q, String base) {
        SeedData.Catalog c = catalog(toInt(q.get("ProId")));
        if (c == null) return Json.obj("status", "error", "message", "Product not found", "img", "", "other_detail", "");
        return Json.obj("status", "ok", "img", imageList(c, base), "other_detail", c.get("other_detail"));
    }

    SeedData.Catalog catalog(int pid) {
        for (SeedData.Catalog c : seed.catalogs) if (c.pid == pid) return c;
        return null;
    }

    private static String imageList(SeedData.Catalog c, String base) {
        List<String> urls = new ArrayList<>();
        for (String f : SeedData.commaList(c.get("subimages"))) urls.add(base + "images/" + f);
        return String.join(",", urls);
    }

    /** Every field of the app's CatalogPara, never null. */
    private Map<String, Object> catalogJson(SeedData.Catalog c, int user, String base) {
        boolean fav = user > 0 && favourites.getOrDefault(user, new LinkedHashSet<>()).contains(c.pid);
        int price = c.price();
        int average = Integer.parseInt(c.get("average"));
        int discount = average > 0 ? Math.round((average - price) * 100f / average) : 0;
        Map<String, Object> m = Json.obj(
                "pid", c.pid,
                "outof", "Out of Stock".equals(c.get("stock_text")) ? 1 : 0,
                "protid", String.valueOf(c.pid),
                "name", c.get("name"),
                "cname", c.get("cname"),
                "image", base + "images/" + c.get("image"),
                "price", String.valueOf(price),
                "average", String.valueOf(average),
                "discount", String.valueOf(discount),
                "psc", c.get("psc"),
                "moq", c.get("moq"),
                "size", c.get("size"),
                "subimage", imageList(c, base),
                "weight", num(c.weightKg) + " KG",
                "other_detail", c.get("other_detail"),
                "stock_text", c.get("stock_text"),
                "upload", c.get("upload"),
                "fullrate", c.get("fullrate"),
                "fabrice_description", c.get("fabrice_description"),
                "sets", c.get("sets"),
                "status", fav ? "1" : "0",
                "user_id", fav ? String.valueOf(user) : "",
                "front_title", c.get("name"),
                "brand", c.get("brand"),
                "gst", c.get("gst"),
                "shipp", "",
                "gst_price", money(price * c.gstPercent() / 100.0));
        for (String k : new String[]{"lehenga_fabric", "blouse_fabric", "saree_fabric", "dupatta_fabric", "bottom_fabric",
                "top_fabric", "stitch", "ideal_for"}) {
            m.put(k, c.get(k));
        }
        m.put("product_seo_url", c.get("slug"));
        m.put("torates", c.get("torates"));
        return m;
    }

    // ---------------------------------------------------------------- countries

    private Map<String, Object> country(Map<String, String> q) {
        String pin = q.getOrDefault("Pincode", "").trim();
        if (pin.isEmpty()) {
            return Json.obj("status", "ok", "country", String.join("@", seed.countries.keySet()),
                    "state_name", "", "city_name", "", "countrycode", "");
        }
        String[] cityState = seed.pincodes.get(pin);
        if (cityState == null) {
            return Json.obj("status", "error", "message", "Pincode " + pin + " not found", "country", "",
                    "state_name", "", "city_name", "", "countrycode", "");
        }
        return Json.obj("status", "ok", "country", "INDIA", "state_name", cityState[1], "city_name", cityState[0],
                "countrycode", "91");
    }

    private Map<String, Object> countryCode(Map<String, String> q) {
        String name = q.getOrDefault("Country", "").trim().toUpperCase(Locale.ROOT);
        String code = seed.countries.get(name);
        if (code == null) {
            return Json.obj("status", "error", "message", "Unknown country", "country", name, "state_name", "",
                    "city_name", "", "countrycode", "");
        }
        return Json.obj("status", "ok", "country", name, "state_name", "", "city_name", "", "countrycode", code);
    }

    private String countryOfDialCode(String ccode) {
        String digits = ccode == null ? "" : ccode.replace("+", "").trim();
        for (Map.Entry<String, String> e : seed.countries.entrySet()) {
            if (e.getValue().equals(digits)) return e.getKey();
        }
        return "";
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> account(Map<String, String> q) {
        String type = q.getOrDefault("Type", "");
        String email = q.getOrDefault("Email", "").trim();
        String mobile = q.getOrDefault("Mobile", "").trim();
        String otp = q.getOrDefault("Otp", "").trim();
        switch (type) {
            case "otp_send": {
                if (mobile.isEmpty()) return accountReply(null, "0", "Enter mobile number");
                if (!email.isEmpty()) {
                    if (byEmail(email) != null) return accountReply(null, "0", "Email id is already registered");
                    if (byMobile(mobile) != null) return accountReply(null, "0", "Mobile number is already registered");
                } else if (byMobile(mobile) == null) {
                    return accountReply(null, "0", "Mobile number is not registered");
                }
                keepCode(mobile, q.getOrDefault("Ccode", ""), email);
                return accountReply(null, "1", "Verification code sent");
            }
            case "login_with_otp": {
                if (mobile.isEmpty()) return accountReply(null, "0", "Enter mobile number");
                Account a = byMobile(mobile);
                if (a == null) return accountReply(null, "0", "Mobile number is not registered, please sign up");
                keepCode(mobile, a.ccode, "");
                return accountReply(null, "1", "Verification code sent");
            }
            case "verify_otp": {
                Account a = byMobile(mobile);
                if (a == null) return accountReply(null, "0", "Mobile number is not registered");
                if (!codes.containsKey(mobile)) return accountReply(null, "0", "No verification code was sent to this number");
                if (!codes.get(mobile).equals(otp)) return accountReply(null, "0", "OTP is not valid!");
                codes.remove(mobile);
                a.verified = true;
                return accountReply(a, "1", "Login successful");
            }
            case "sign_with_email": {
                String password = q.getOrDefault("Password", "");
                String fname = q.getOrDefault("Fname", "").trim();
                if (email.isEmpty() || password.isEmpty() || mobile.isEmpty() || fname.isEmpty()) {
                    return accountError("All fields are required");
                }
                if (!validEmail(email)) return accountError("Enter a valid email id");
                if (!codes.containsKey(mobile)) return accountError("Mobile number is not verified");
                if (!codes.get(mobile).equals(otp)) return accountError("OTP is not valid!");
                if (byEmail(email) != null) return accountError("Email id is already registered");
                if (byMobile(mobile) != null) return accountError("Mobile number is already registered");
                codes.remove(mobile);
                Account a = newAccount(email, password, mobile, q.getOrDefault("Whatsapp", "").trim(), fname,
                        q.getOrDefault("Lname", "").trim());
                a.company = q.getOrDefault("Company", "");
                a.ccode = q.getOrDefault("Ccode", "");
                a.wcode = q.getOrDefault("Wcode", "");
                a.verified = true;
                return accountReply(a, "1", "Account created");
            }
            case "login_with_email": {
                String password = q.getOrDefault("Password", "");
                if (email.isEmpty() || password.isEmpty()) return accountReply(null, "0", "Enter email id and password");
                Account a = byEmail(email);
                if (a == null || !a.password.equals(password)) return accountReply(null, "0", "Invalid email id or password");
                if (!a.verified) return accountReply(a, "error", "Please verify your mobile number");
                return accountReply(a, "1", "Login successful");
            }
            case "update_user": {
                String whats = q.getOrDefault("Whatsapp", "").trim();
                String fname = q.getOrDefault("Fname", "").trim();
                String lname = q.getOrDefault("Lname", "").trim();
                if (mobile.isEmpty() || fname.isEmpty()) return accountReply(null, "0", "All fields are required");
                // The app sends neither the user id nor the email: the account is found by its numbers.
                Account a = byMobile(mobile);
                if (a == null && !whats.isEmpty()) a = byWhatsapp(whats);
                if (a == null) return accountReply(null, "0", "No account with this mobile number");
                a.mobile = mobile;
                a.whatsno = whats;
                a.fname = fname;
                a.lname = lname;
                return accountReply(a, "1", "Profile updated");
            }
            default:
                return accountError("Unknown request type");
        }
    }

    private static Map<String, Object> accountError(String message) {
        Map<String, Object> reply = accountReply(null, "0", message);
        reply.put("status", "error");
        return reply;
    }

    private void keepCode(String mobile, String ccode, String email) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, otp);
        // In place of the SMS (and the mail) the code goes to the server's log.
        System.out.println("[sms] to " + (ccode + " " + mobile).trim() + ": your verification code is " + otp);
        if (!email.isEmpty()) System.out.println("[mail] to " + email + ": your verification code is " + otp);
    }

    private Account newAccount(String email, String password, String mobile, String whats, String fname, String lname) {
        Account a = new Account();
        a.id = nextAccountId++;
        a.email = email;
        a.password = password;
        a.mobile = mobile;
        a.whatsno = whats;
        a.fname = fname;
        a.lname = lname;
        a.company = "";
        a.ccode = "";
        a.wcode = "";
        accounts.put(a.id, a);
        return a;
    }

    private static Map<String, Object> accountReply(Account a, String flag, String message) {
        return Json.obj("status", "ok", "flag", flag, "message", message,
                "userid", a == null ? "" : String.valueOf(a.id),
                "mobile", a == null ? "" : a.mobile,
                "whatsno", a == null ? "" : a.whatsno,
                "name", a == null ? "" : a.name(),
                "fname", a == null ? "" : a.fname,
                "lname", a == null ? "" : a.lname);
    }

    private Map<String, Object> forgot(Map<String, String> q) {
        String email = q.getOrDefault("Email", "").trim();
        if (email.isEmpty()) return error("Enter email id");
        if (byEmail(email) == null) return error("Email id is not registered");
        System.out.println("[mail] to " + email + ": a link to reset your password");
        return Json.obj("status", "ok", "message", "Please check your email for reset password");
    }

    private Map<String, Object> register(Map<String, String> q) {
        String name = q.getOrDefault("Name", "").trim();
        String email = q.getOrDefault("Email", "").trim();
        String mobile = q.getOrDefault("Mobile", "").trim();
        String password = q.getOrDefault("Password", "");
        if (name.isEmpty() || email.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
            return registerReply("ok", "0", "All fields are required", null);
        }
        if (!validEmail(email)) return registerReply("ok", "0", "Enter a valid email id", null);
        if (byEmail(email) != null || byMobile(mobile) != null) return registerReply("NA", "0", "Account already exist", null);
        Account a = newAccount(email, password, mobile, mobile, name, "");
        return registerReply("ok", "1", "Registration successful", a);
    }

    private static Map<String, Object> registerReply(String status, String flag, String message, Account a) {
        return Json.obj("status", status, "flag", flag, "message", message,
                "uid", a == null ? "" : String.valueOf(a.id),
                "email", a == null ? "" : a.email,
                "mobile", a == null ? "" : a.mobile,
                "name", a == null ? "" : a.name());
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) if (a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (a.mobile.equals(mobile)) return a;
        return null;
    }

    private Account byWhatsapp(String whats) {
        for (Account a : accounts.values()) if (whats.equals(a.whatsno)) return a;
        return null;
    }

    /** The account id a request names, or -1 when it names none. */
    private int userId(String s) {
        int id = toInt(s);
        return accounts.containsKey(id) ? id : -1;
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    // ---------------------------------------------------------------- cart

    private Map<String, Object> carts(Map<String, String> q, String base) {
        String type = q.getOrDefault("Type", "");
        switch (type) {
            case "add_to_cart": {
                int user = userId(q.get("UserID"));
                if (user < 0) return cartError("Please login first");
                SeedData.Catalog c = catalog(toInt(q.get("ProId")));
                if (c == null) return cartError("Product not found");
                int qty = toInt(q.get("Qty"));
                if (qty < 1) return cartError("Quantity must be at least 1");
                if ("Out of Stock".equals(c.get("stock_text"))) return cartError("This product is out of stock");
                String size = q.getOrDefault("Size", "").trim();
                if (c.sizes().isEmpty()) {
                    size = "";
                } else if (!c.sizes().contains(size)) {
                    return cartError("Please select size");
                }
                String option = q.getOrDefault("Optional", "").trim();
                if (option.equals("Select Optional")) option = "";
                if (!option.isEmpty() && !c.options().contains(option)) return cartError("Please select a valid option");
                Line line = null;
                for (Line l : lines) {
                    if (l.userId == user && l.pid == c.pid && l.size.equals(size) && l.option.equals(option)) line = l;
                }
                if (line == null) {
                    line = new Line();
                    line.cartid = nextCartId++;
                    line.userId = user;
                    line.pid = c.pid;
                    line.size = size;
                    line.option = option;
                    lines.add(line);
                }
                line.qty += qty;
                return cartReply(user, "Product added to cart", base);
            }
            case "view_cart": {
                int user = userId(q.get("UserID"));
                if (user < 0) return cartError("Please login first");
                return cartReply(user, "", base);
            }
            case "update_cart": {
                Line l = line(toInt(q.get("CID")));
                if (l == null) return cartError("Cart item not found");
                int qty = toInt(q.get("Qty"));
                if (qty < 1) return cartError("Quantity must be at least 1");
                l.qty = qty;
                return cartReply(l.userId, "Cart updated", base);
            }
            case "delete_cart": {
                Line l = line(toInt(q.get("CID")));
                if (l == null) return cartError("Cart item not found");
                lines.remove(l);
                return cartReply(l.userId, "Item removed from cart", base);
            }
            case "check_cart": {
                int user = userId(q.get("UserID"));
                if (user < 0) return cartError("Please login first");
                Map<String, Object> reply = cartReply(user, "", base);
                int count = 0;
                for (Line l : linesOf(user)) if (l.qty > 0) count++;
                reply.put("count", count);
                if (count == 0) reply.put("message", "Your cart is empty");
                return reply;
            }
            default:
                return cartError("Unknown request type");
        }
    }

    private Line line(int cartid) {
        for (Line l : lines) if (l.cartid == cartid) return l;
        return null;
    }

    List<Line> linesOf(int user) {
        List<Line> out = new ArrayList<>();
        for (Line l : lines) if (l.userId == user) out.add(l);
        return out;
    }

    private static Map<String, Object> cartError(String message) {
        return Json.obj("status", "error", "message", message, "count", 0, "subtotal", "0.00", "gst", "0.00",
                "total", "0.00", "totweight", "0.00", "avail", "no", "products", new ArrayList<>(), "coupon_name", new ArrayList<>());
    }

    /** Σ price × qty, Σ GST, their sum and the weight of a user's cart. */
    double[] totals(int user) {
        double sub = 0, gst = 0, weight = 0;
        for (Line l : linesOf(user)) {
            SeedData.Catalog c = catalog(l.pid);
            sub += c.price() * l.qty;
            gst += c.price() * c.gstPercent() / 100.0 * l.qty;
            weight += c.weightKg * l.qty;
        }
        return new double[]{sub, round2(gst), round2(sub + gst), weight};
    }

    private Map<String, Object> cartReply(int user, String message, String base) {
        List<Object> products = new ArrayList<>();
        for (Line l : linesOf(user)) {
            SeedData.Catalog c = catalog(l.pid);
            products.add(Json.obj("cartid", l.cartid, "pid", String.valueOf(c.pid), "title", c.get("name"),
                    "image", base + "images/" + c.get("image"), "saleprice", money(c.price()), "qty", String.valueOf(l.qty),
                    "weight", num(c.weightKg), "gstperproduct", money(c.price() * c.gstPercent() / 100.0),
                    "gstpersentage", c.gstPercent() + "%", "prosize", l.size, "sti_label", l.option));
        }
        double[] t = totals(user);
        List<Object> usable = new ArrayList<>();
        for (SeedData.Coupon cp : seed.coupons) {
            if (couponRefusal(cp, user) == null) {
                usable.add(Json.obj("coupon_name", cp.code, "rupees", String.valueOf(cp.rupees),
                        "percentage", String.valueOf(cp.percentage)));
            }
        }
        return Json.obj("status", "ok", "message", message, "count", products.size(), "subtotal", money(t[2]),
                "gst", money(t[1]), "total", money(t[2]), "totweight", money(t[3]), "avail", usable.isEmpty() ? "no" : "yes",
                "products", products, "coupon_name", usable);
    }

    // ---------------------------------------------------------------- coupons

    /** Why a coupon can't be used on a user's cart, or null when it can. */
    private String couponRefusal(SeedData.Coupon cp, int user) {
        List<Line> cart = linesOf(user);
        if (cart.isEmpty()) return "Your cart is empty";
        if (totals(user)[2] < cp.minTotal) return "A cart of at least ₹" + cp.minTotal + " is needed for this coupon";
        if (cp.productId != 0) {
            for (Line l : cart) if (l.pid == cp.productId) return null;
            return "This coupon is not valid for the products in your cart";
        }
        return null;
    }

    /** The discount a usable coupon gives on a user's cart: its rupees, or its percentage of the total it covers. */
    double couponDiscount(SeedData.Coupon cp, int user) {
        double base = 0;
        if (cp.productId == 0) {
            base = totals(user)[2];
        } else {
            for (Line l : linesOf(user)) {
                if (l.pid != cp.productId) continue;
                SeedData.Catalog c = catalog(l.pid);
                base += c.price() * (1 + c.gstPercent() / 100.0) * l.qty;
            }
        }
        return round2(cp.rupees > 0 ? Math.min(cp.rupees, base) : base * cp.percentage / 100.0);
    }

    SeedData.Coupon couponById(String id) {
        for (SeedData.Coupon cp : seed.coupons) if (String.valueOf(cp.id).equals(id)) return cp;
        return null;
    }

    private Map<String, Object> coupon(Map<String, String> q) {
        int user = userId(q.get("UserID"));
        if (user < 0) return couponReply("error", "Please login first", "", "", "", "", "");
        String code = q.getOrDefault("Coupon", "").trim();
        SeedData.Coupon found = null;
        for (SeedData.Coupon cp : seed.coupons) if (cp.code.equalsIgnoreCase(code)) found = cp;
        // The app reads a refusal as status "ok" with a message, and an acceptance as an empty message.
        if (found == null) return couponReply("ok", "Invalid coupon code", "", "", "", "", "");
        String refusal = couponRefusal(found, user);
        if (refusal != null) return couponReply("ok", refusal, "", "", "", "", "");
        double total = totals(user)[2];
        double discount = couponDiscount(found, user);
        return couponReply("ok", "", money(total), money(discount), money(total - discount),
                String.valueOf(found.productId), String.valueOf(found.id));
    }

    private static Map<String, Object> couponReply(String status, String message, String cartPrice, String discount,
                                                   String totalCost, String productId, String couponId) {
        return Json.obj("status", status, "message", message, "cart_price", cartPrice, "discounted_amount_cost", discount,
                "total_cost", totalCost, "product_id", productId, "coupon_id", couponId);
    }

    // ---------------------------------------------------------------- shipping and payment

    private Map<String, Object> shippingMethod(Map<String, String> q) {
        int user = userId(q.get("UserID"));
        String country = q.getOrDefault("Country", "").trim().toUpperCase(Locale.ROOT);
        String pin = q.getOrDefault("Pincode", "").trim();
        String methodId = q.getOrDefault("MethodID", "").trim();
        double weight = user < 0 ? 0 : totals(user)[3];
        int kg = Math.max(1, (int) Math.ceil(weight - 1e-9));

        String reason = null;
        List<SeedData.ShipMethod> usable = new ArrayList<>();
        if (country.isEmpty()) {
            reason = "Select country";
        } else if (!seed.countries.containsKey(country)) {
            reason = "Courier service is not provided on this " + country + " country";
        } else if (country.equals("INDIA") && pin.isEmpty()) {
            reason = "Enter pincode";
        } else if (country.equals("INDIA") && !seed.pincodes.containsKey(pin)) {
            reason = "Courier service is not provided on this " + pin + " pincode";
        } else {
            for (SeedData.ShipMethod m : seed.shipMethods) {
                boolean toCountry = m.countries.contains(country) || (m.countries.contains("*") && !country.equals("INDIA"));
                boolean toPin = !country.equals("INDIA") || m.pincodes.contains("*") || m.pincodes.contains(pin);
                if (toCountry && toPin) usable.add(m);
            }
            if (usable.isEmpty()) {
                reason = country.equals("INDIA") ? "Courier service is not provided on this " + pin + " pincode"
                        : "Courier service is not provided on this " + country + " country";
            }
        }
        List<Object> list = new ArrayList<>();
        for (SeedData.ShipMethod m : usable) {
            list.add(Json.obj("title", m.title, "id", m.id, "price", String.valueOf(m.base + m.perKg * kg)));
        }
        if (methodId.isEmpty()) {
            if (reason != null) return Json.obj("status", "error", "message_pin", reason, "shipping_method", list);
            return Json.obj("status", "ok", "message_pin", "ok", "shipping_method", list);
        }
        // A chosen method: the app reads status "ok" and then message_pin "ok" or the reason it can't ship.
        if (reason != null) return Json.obj("status", "ok", "message_pin", reason, "shipping_method", list);
        for (SeedData.ShipMethod m : usable) {
            if (m.id.equals(methodId)) return Json.obj("status", "ok", "message_pin", "ok", "shipping_method", list);
        }
        String title = "This shipping method";
        for (SeedData.ShipMethod m : seed.shipMethods) if (m.id.equals(methodId)) title = m.title;
        return Json.obj("status", "ok", "message_pin", title + " is not available for this address", "shipping_method", list);
    }

    SeedData.PayMethod payMethod(String title) {
        for (SeedData.PayMethod p : seed.payMethods) if (p.title.equals(title)) return p;
        return null;
    }

    private Map<String, Object> paymentMethod(Map<String, String> q) {
        List<Object> list = new ArrayList<>();
        for (SeedData.PayMethod p : seed.payMethods) list.add(Json.obj("gateway_title", p.title));
        String gateway = q.getOrDefault("Gateway", "").trim();
        if (gateway.isEmpty()) return Json.obj("status", "ok", "payment_method1", list, "onlinecharge_cost", "0");
        SeedData.PayMethod p = payMethod(gateway);
        if (p == null) {
            return Json.obj("status", "error", "message", "Unknown payment method", "payment_method1", list, "onlinecharge_cost", "0");
        }
        double amount;
        try {
            amount = Double.parseDouble(q.getOrDefault("Grandtotal", "")) + toDouble(q.get("Ship"));
        } catch (NumberFormatException e) {
            return Json.obj("status", "error", "message", "Invalid amount", "payment_method1", list, "onlinecharge_cost", "0");
        }
        return Json.obj("status", "ok", "payment_method1", list, "onlinecharge_cost", money(amount * p.chargePercent / 100.0));
    }

    // ---------------------------------------------------------------- addresses

    private Map<String, Object> billingAddress(Map<String, String> q) {
        int user = userId(q.get("UserID"));
        List<Object> list = new ArrayList<>();
        if (user < 0) return Json.obj("status", "error", "message", "Please login first", "address1", list);
        if (toInt(q.get("Flag")) == 1) {
            String fname = q.getOrDefault("b_Fname", "").trim();
            String addr1 = q.getOrDefault("b_Addr1", "").trim();
            String country = q.getOrDefault("b_Country", "").trim().toUpperCase(Locale.ROOT);
            if (fname.isEmpty() || addr1.isEmpty() || country.isEmpty()) {
                return Json.obj("status", "error", "message", "Name, address and country are required", "address1", list);
            }
            Map<String, String> b = billingOf(user);
            if (b.get("billing_id").equals("0")) b.put("billing_id", String.valueOf(nextBillingId++));
            for (String k : new String[]{"b_Fname", "b_Lname", "b_Addr1", "b_Addr2", "b_City", "b_State", "b_Pcode",
                    "b_Phone", "b_whats", "b_GstN", "b_Email"}) {
                b.put(k, q.getOrDefault(k, "").trim());
            }
            b.put("b_Country", country);
            billing.put(user, b);
            list.add(b);
            return Json.obj("status", "ok", "message", "Billing address saved", "address1", list);
        }
        list.add(billingOf(user));
        return Json.obj("status", "ok", "message", "", "address1", list);
    }

    /** The saved billing address, or before any save one made from the account (address still empty). */
    Map<String, String> billingOf(int user) {
        Map<String, String> b = billing.get(user);
        if (b != null) return b;
        Account a = accounts.get(user);
        b = new LinkedHashMap<>();
        b.put("billing_id", "0");
        b.put("b_Fname", a.fname);
        b.put("b_Lname", a.lname);
        b.put("b_Addr1", "");
        b.put("b_Addr2", "");
        b.put("b_City", "");
        b.put("b_State", "");
        b.put("b_Pcode", "");
        b.put("b_Phone", a.mobile);
        b.put("b_whats", a.whatsno);
        b.put("b_Country", countryOfDialCode(a.ccode));
        b.put("b_GstN", "");
        b.put("b_Email", a.email);
        return b;
    }

    private Map<String, Object> shippingAddress(Map<String, String> q) {
        int user = userId(q.get("UserID"));
        if (user < 0) return Json.obj("status", "error", "message", "Please login first", "shipadd", new ArrayList<>());
        List<Address> mine = addresses.computeIfAbsent(user, k -> new ArrayList<>());
        int type = toInt(q.get("Type"));
        String message;
        switch (type) {
            case 0:
                if (mine.isEmpty()) return Json.obj("status", "error", "message", "No address found", "shipadd", new ArrayList<>());
                message = "";
                break;
            case 1:
            case 3: {
                String country = q.getOrDefault("Country", "").trim().toUpperCase(Locale.ROOT);
                String pin = q.getOrDefault("Pincode", "").trim();
                if (q.getOrDefault("Fname", "").trim().isEmpty() || q.getOrDefault("Add1", "").trim().isEmpty()
                        || q.getOrDefault("City", "").trim().isEmpty() || country.isEmpty()) {
                    return shipaddError("All fields are required", mine);
                }
                if (country.equals("INDIA") && !pin.matches("\\d{6}")) return shipaddError("Enter a valid pincode", mine);
                Address a;
                if (type == 3) {
                    a = addressOf(mine, q.get("ShipID"));
                    if (a == null) return shipaddError("Address not found", mine);
                    message = "Address updated successfully";
                } else {
                    a = new Address();
                    a.id = nextAddressId++;
                    mine.add(a);
                    message = "Address added successfully";
                }
                a.fname = q.getOrDefault("Fname", "").trim();
                a.lname = q.getOrDefault("Lname", "").trim();
                a.add1 = q.getOrDefault("Add1", "").trim();
                a.add2 = q.getOrDefault("Add2", "").trim();
                a.city = q.getOrDefault("City", "").trim();
                a.pincode = pin;
                a.state = q.getOrDefault("State", "").trim();
                a.country = country;
                a.phone = q.getOrDefault("Phone", "").trim();
                break;
            }
            case 2: {
                Address a = addressOf(mine, q.get("ShipID"));
                if (a == null) return shipaddError("Address not found", mine);
                mine.remove(a);
                message = "Address deleted successfully";
                break;
            }
            default:
                return shipaddError("Unknown request type", mine);
        }
        return Json.obj("status", "ok", "message", message, "shipadd", addressJson(mine));
    }

    private static Address addressOf(List<Address> mine, String id) {
        for (Address a : mine) if (String.valueOf(a.id).equals(id == null ? "" : id.trim())) return a;
        return null;
    }

    private static Map<String, Object> shipaddError(String message, List<Address> mine) {
        return Json.obj("status", "error", "message", message, "shipadd", addressJson(mine));
    }

    private static List<Object> addressJson(List<Address> mine) {
        List<Object> list = new ArrayList<>();
        for (Address a : mine) {
            list.add(Json.obj("shipping_first_name", a.fname, "shipping_last_name", a.lname, "shipping_address_1", a.add1,
                    "shipping_address_2", a.add2, "shipping_country", a.country, "shipping_city", a.city,
                    "shipping_postcode", a.pincode, "shipping_state", a.state, "setshipping_id", String.valueOf(a.id),
                    "shipping_phone_no", a.phone));
        }
        return list;
    }

    // ---------------------------------------------------------------- favourites

    private Map<String, Object> favourite(Map<String, String> q, String base) {
        int user = userId(q.get("UserID"));
        if (user < 0) return Json.obj("status", "error", "message", "Please login first", "categories", new ArrayList<>());
        Set<Integer> mine = favourites.computeIfAbsent(user, k -> new LinkedHashSet<>());
        String type = q.getOrDefault("Type", "list");
        String message = "";
        if (type.equals("add") || type.equals("delete")) {
            SeedData.Catalog c = catalog(toInt(q.get("ProId")));
            if (c == null) return Json.obj("status", "error", "message", "Product not found", "categories", favJson(user, base));
            if (type.equals("add")) {
                mine.add(c.pid);
                message = "Added to favourites";
            } else {
                mine.remove(c.pid);
                message = "Removed from favourites";
            }
        } else if (!type.equals("list")) {
            return Json.obj("status", "error", "message", "Unknown request type", "categories", favJson(user, base));
        }
        return Json.obj("status", "ok", "message", message, "categories", favJson(user, base));
    }

    private List<Object> favJson(int user, String base) {
        List<Object> list = new ArrayList<>();
        for (int pid : favourites.getOrDefault(user, new LinkedHashSet<>())) list.add(catalogJson(catalog(pid), user, base));
        return list;
    }

    // ---------------------------------------------------------------- orders

    /** place_order.php: the user's cart becomes an unpaid order and the cart is emptied. */
    Order placeOrder(int user, Map<String, String> q) {
        Order o = new Order();
        o.id = "VB" + nextOrderNo++;
        o.userId = user;
        o.date = LocalDate.now().format(DAY);
        o.paymentMethod = q.getOrDefault("paymentmethod", "").trim();
        double total = totals(user)[2];
        double ship = toDouble(q.get("shipmethodprice"));
        SeedData.Coupon cp = couponById(q.getOrDefault("coupon_id", "").trim());
        double discount = cp != null && couponRefusal(cp, user) == null ? couponDiscount(cp, user) : 0;
        SeedData.PayMethod p = payMethod(o.paymentMethod);
        // the online charge the payment-method call quoted at checkout (it is worked out on the
        // amount the app sent then, which this page does not get)
        double online = q.containsKey("paymentmethodpri") ? round2(toDouble(q.get("paymentmethodpri")))
                : round2((total + ship) * p.chargePercent / 100.0);
        o.amount = round2(total - discount + ship + online);
        for (Iterator<Line> it = lines.iterator(); it.hasNext(); ) {
            Line l = it.next();
            if (l.userId != user) continue;
            SeedData.Catalog c = catalog(l.pid);
            o.items.add(l.qty + " × " + c.get("name") + (l.size.isEmpty() ? "" : " (" + l.size + ")")
                    + (l.option.isEmpty() ? "" : " [" + l.option + "]"));
            it.remove();
        }
        orders.add(o);
        System.out.println("[order] " + o.id + " for user " + user + ": ₹" + money(o.amount) + " by " + o.paymentMethod);
        return o;
    }

    Order order(int user, String id) {
        for (Order o : orders) if (o.userId == user && o.id.equals(id)) return o;
        return null;
    }

    boolean isUser(String id) {
        return userId(id) > 0;
    }

    private Map<String, Object> orderList(Map<String, String> q) {
        int user = userId(q.get("UserID"));
        List<Object> list = new ArrayList<>();
        if (user < 0) return Json.obj("status", "error", "message", "Please login first", "orders", list);
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.userId != user) continue;
            list.add(Json.obj("order_id", o.id, "order_date", o.date, "amount", money(o.amount),
                    "payment_method", o.paymentMethod, "payment_status", o.status));
        }
        if (list.isEmpty()) return Json.obj("status", "error", "message", "No orders found", "orders", list);
        return Json.obj("status", "ok", "message", "", "orders", list);
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> error(String message) {
        return Json.obj("status", "error", "message", message);
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** 0.8 -> "0.8", 2.0 -> "2" */
    static String num(double v) {
        String s = String.format(Locale.ROOT, "%.2f", v);
        s = s.replaceAll("0+$", "");
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }
}
