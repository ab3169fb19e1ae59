/*
 * Robolectric tests that drive the cart, checkout, payment and order screens against a local shop
 * server, started before every test and stopped after it. Each test begins with user 101 logged in
 * and two lines in the cart, so the opening cart total is 3567.90. The tests then click through
 * the real activities and check totals, snackbars, toasts and the extras of the next started
 * activity. Replies arrive asynchronously, so most checks poll with Shop.waitFor, and settle waits
 * out bursts of requests. Several tests point the valbevia.api property at an unreachable or 404
 * address to check that failures leave each screen usable.
 */
package com.valbevia.valbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valbevia.valbevia.Activities.Cart;
import com.valbevia.valbevia.Activities.Orderview;
import com.valbevia.valbevia.Activities.Proceed;
import com.valbevia.valbevia.Activities.makepayment;
import com.valbevia.valbevia.Activities.paymentgatway;
import com.valbevia.valbevia.Api.ApiInterface;
import com.valbevia.valbevia.Response.CartResponse;
import com.valbevia.valbevia.Support.SessionManagement;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/** Cart, checkout, payment page and orders, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {
    /**
     * Started in setUp and stopped in tearDown; its baseUrl also builds the 404 and direct-fetch
     * addresses that some tests use.
     */
    private ShopServer server;
    /**
     * Created after the server is up; used to seed and read server state (cart, countries,
     * addresses, orders) without going through the screens.
     */
    private ApiInterface api;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        server = Shop.start();
        api = ApiInterface.Factory.create();
        // Logs in as the seeded user 101. The cart calls below and viewCart use this same id, and
        // one test swaps the session to an unknown user to check a refusal.
        new SessionManagement(app).setId("101", "demo@store.example", "9876543210", "9876543210", "Demo Buyer", "Demo", "Buyer");
        // the product page's add-to-cart call: a kurta in size M, then a saree (no sizes)
        api.GetSetCart("add_to_cart", 101, 1, 2001, 0, "", "M", "catalog", "", "", "").execute();
        // Two lines are now in the cart. openCart waits for exactly two rows, and every total
        // asserted later starts from their sum of 3567.90.
        api.GetSetCart("add_to_cart", 101, 1, 1001, 0, "", "", "catalog", "", "", "").execute();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cartListsChangesAppliesCouponAndProceeds() throws IOException {
        Cart cart = openCart();
        RecyclerView lines = cart.findViewById(R.id.cart_list);
        assertEquals("Total ₹ 3567.90", text(cart, R.id.carttotal));
        assertEquals("M", ((TextView) row(lines, 0).findViewById(R.id.sizevalue)).getText().toString());

        row(lines, 0).findViewById(R.id.pluqty).performClick();
        // Plus on row 0 raises its quantity to 2: 3567.90 + 943.95 = 4511.85, which puts that
        // line's unit price at 943.95 and the other line at 2623.95.
        Shop.waitFor(() -> text(cart, R.id.carttotal).equals("Total ₹ 4511.85"));
        row(lines, 1).findViewById(R.id.deletenow).performClick();
        // Deleting row 1, the 2623.95 line, leaves 2 × 943.95 = 1887.90. The wait also requires
        // the adapter to drop to one item, so the removal is checked as well as the total.
        Shop.waitFor(() -> lines.getAdapter().getItemCount() == 1 && text(cart, R.id.carttotal).equals("Total ₹ 1887.90"));
        // The server's own cart agrees, so the delete reached it and was not only applied to the
        // list.
        assertEquals(1, viewCart().getCount());

        ((EditText) cart.findViewById(R.id.coupon)).setText("WELCOME100");
        cart.findViewById(R.id.donecoupon).performClick();
        // the server's total 1887.90 (with GST) less its discount of 100
        Shop.waitFor(() -> text(cart, R.id.carttotal).equals("Total ₹ 1787.90"));

        // Proceed hands the cart's figures to checkout as string extras.
        cart.findViewById(R.id.proce).performClick();
        Intent next = waitForStart(Proceed.class);
        // The coupon amount keeps two decimals, while the grand total arrives without its trailing
        // zero as 1787.9, so the formats of these extras differ.
        assertEquals("100.00", next.getStringExtra("coutotal"));
        assertEquals("1787.9", next.getStringExtra("grandtot"));
        assertEquals("1887.90", next.getStringExtra("productcharge"));
    }

    @Test
    public void refusedCouponsShowTheServersMessageAndLeaveTheScreenUsable() throws IOException {
        Cart cart = openCart();
        ((EditText) cart.findViewById(R.id.coupon)).setText("NOSUCHCODE");
        cart.findViewById(R.id.donecoupon).performClick();
        // An unknown code is refused by the server, and its message must appear in a snackbar.
        Shop.waitFor(() -> shows(cart, "Invalid coupon code"));

        // the cart changes elsewhere, so a listed coupon no longer applies: picking it from the list
        int cid = viewCart().getProducts().get(1).getCartid();
        // Removes a cart line directly through the API, so the screen's copy of the cart is now
        // out of date.
        api.GetSetCart("delete_cart", 0, 0, 0, cid, "", "", "", "", "", "").execute();
        cart.findViewById(R.id.mExpandButton_coupon).performClick();
        RecyclerView coupons = cart.findViewById(R.id.recycler_view_coupon);
        // The expanded coupon list must hold three coupons; row 2 is the one that no longer fits
        // what is left in the cart.
        Shop.waitFor(() -> coupons.getChildCount() == 3);
        row(coupons, 2).performClick();
        Shop.waitFor(() -> shows(cart, "This coupon is not valid for the products in your cart"));
        // After the refusal, the window must have lost FLAG_NOT_TOUCHABLE and the checkout bar
        // must be visible again, so the busy state set for the request was undone.
        assertEquals(0, cart.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.checkout).getVisibility());
    }

    @Test
    public void couponsThatFailLeaveTheCartUsable() throws IOException {
        Cart cart = openCart();
        // With an empty code, the assertion that follows runs without waiting, so the screen must
        // already be usable when oncoupon returns.
        cart.oncoupon("", "0", "0"); // what a tap on a listed coupon calls, here one without a code
        assertTrue(usable(cart));
        // Nothing normally listens on loopback port 1, so the next coupon request fails at the
        // network level rather than with an HTTP reply.
        System.setProperty("valbevia.api", "http://127.0.0.1:1/mob_api/api/");
        cart.oncoupon("WELCOME100", "100", "0");
        // Here the screen recovers only when the failed call reports back, hence the wait.
        Shop.waitFor(() -> usable(cart));

        System.setProperty("valbevia.api", server.baseUrl() + "images/"); // the stand-in answers HTTP 404 here: no body
        ((EditText) cart.findViewById(R.id.coupon)).setText("WELCOME100");
        cart.findViewById(R.id.donecoupon).performClick();
        // A 404 without a body on the typed-code path yields this generic toast.
        Shop.waitFor(() -> "Please try again!".equals(ShadowToast.getTextOfLatestToast()));
        // The listed-coupon path meets the same 404 and must also give the screen back.
        cart.oncoupon("WELCOME100", "100", "0");
        Shop.waitFor(() -> usable(cart));
    }

    @Test
    public void refusalsAndErrorRepliesGiveTheCartBack() throws IOException {
        Cart cart = openCart();
        // Waits out the cart's opening requests so the clicks below do not land on a busy window.
        settle(cart);
        View proceed = cart.findViewById(R.id.proce);
        // User 999 is not in the server's data.
        new SessionManagement(app).setId("999", "gone@store.example", "9000000009", "9000000009", "Gone", "Gone", "User");
        proceed.performClick(); // check_cart refuses a login the server doesn't know
        // Proceed must be enabled again and show its label once the check answers, so the refusal
        // was handled.
        Shop.waitFor(proceed::isEnabled);
        assertEquals("Proceed to checkout", text(cart, R.id.ptc));

        new SessionManagement(app).setId("101", "demo@store.example", "9876543210", "9876543210", "Demo Buyer", "Demo", "Buyer");
        System.setProperty("valbevia.api", server.baseUrl() + "images/"); // HTTP 404
        proceed.performClick();
        Shop.waitFor(proceed::isEnabled);
        // Each step from here fires a request that meets the 404; settle keeps waiting on any of
        // them that leaves the window marked not touchable.
        row(cart.findViewById(R.id.cart_list), 0).findViewById(R.id.pluqty).performClick();
        settle(cart);
        ((EditText) cart.findViewById(R.id.pincode)).setText("110001");
        cart.findViewById(R.id.donepincode).performClick();
        settle(cart);
        cart.findViewById(R.id.couponcancel).performClick(); // reloads the cart
        settle(cart);
    }

    @Test
    public void shippingEstimateListsMethodsAndRefusesAnUnservedPincode() throws IOException {
        Cart cart = openCart();
        cart.findViewById(R.id.mExpandButton_ShippingCost).performClick();
        Spinner country = cart.findViewById(R.id.spinner);
        // countryval has the spinner's order, so an index into it is a spinner position. United
        // States comes first, then India, so the form has to switch back.
        country.setSelection(countryval().indexOf("UNITED STATES"));
        settle(cart);
        country.setSelection(countryval().indexOf("INDIA"));
        settle(cart);
        // For India the pincode box is shown.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.pinbox).getVisibility());
        ((EditText) cart.findViewById(R.id.pincode)).setText("110001");
        cart.findViewById(R.id.donepincode).performClick();
        RecyclerView methods = cart.findViewById(R.id.recycler_view_shippingtmethod);
        // A served pincode returns three shipping methods, and the first costs 100.
        Shop.waitFor(() -> methods.getChildCount() == 3);
        assertEquals("₹ 100", ((TextView) row(methods, 0).findViewById(R.id.shipmethodprice)).getText().toString());

        cart.findViewById(R.id.mExpandButton_ShippingCost).performClick();
        ((EditText) cart.findViewById(R.id.pincode)).setText("999999");
        cart.findViewById(R.id.donepincode).performClick();
        Shop.waitFor(() -> shows(cart, "Courier service is not provided on this 999999 pincode"));
        // A refused pincode must also empty the method list, not leave the previous three rows in
        // place.
        assertEquals(0, methods.getAdapter().getItemCount());
    }

    @Test
    public void checkoutRefusesEachMissingStep() throws IOException {
        Proceed p = openProceed();
        // With nothing filled in, the first check to fail is the billing address.
        p.findViewById(R.id.proceed_submit).performClick();
        Shop.waitFor(() -> shows(p, "Please enter billing address"));

        p.findViewById(R.id.procees_EditAddress).performClick();
        settle(p);
        ((EditText) p.findViewById(R.id.edit_Billing_add1)).setText("12 MG Road");
        ((EditText) p.findViewById(R.id.edit_Billing_Pcode)).setText("560001");
        // Typing the postcode alone fills the city from a lookup, and the test waits for it before
        // saving.
        Shop.waitFor(() -> text(p, R.id.edit_Billing_city).equals("Bengaluru"));
        p.findViewById(R.id.edit_proceed_save_Billing).performClick();
        RecyclerView methods = p.findViewById(R.id.recycler_view_shippingtmethod1);
        Shop.waitFor(() -> methods.getChildCount() == 3);
        p.findViewById(R.id.proceed_submit).performClick();
        // Methods are listed, but none has been chosen yet.
        Shop.waitFor(() -> shows(p, "Select Shipping method Or enter proper country or pincode in billing address"));

        row(methods, 0).performClick();
        // Row 0 is the 100 method, and its price becomes the shipping total.
        Shop.waitFor(() -> text(p, R.id.total_pricepro).equals("₹ 100.00"));
        p.findViewById(R.id.proceed_submit).performClick();
        Shop.waitFor(() -> shows(p, "Select Payment method"));

        RecyclerView payments = p.findViewById(R.id.recycler_view_paymentmethodpro);
        // Row 1 of the two payment methods (row 0 is PayUmoney) brings up the bank details panel.
        row(payments, 1).performClick();
        Shop.waitFor(() -> p.findViewById(R.id.bankdetail).getVisibility() == View.VISIBLE);
        // Drop shipping has its own pincode entry; once it is filled, the city and the method list
        // are reloaded from that pincode.
        p.findViewById(R.id.dropshipping1).performClick();
        settle(p);
        ((EditText) p.findViewById(R.id.pincodepro)).setText("110001");
        p.findViewById(R.id.donepincode_pro).performClick();
        Shop.waitFor(() -> text(p, R.id.citypro).equals("New Delhi") && methods.getChildCount() == 3);
        row(methods, 1).performClick();
        // Row 1 raises the shipping total to 200.
        Shop.waitFor(() -> text(p, R.id.total_pricepro).equals("₹ 200.00"));
        p.findViewById(R.id.proceed_submit).performClick();
        // With drop shipping on, submit is refused again until the from and to details are filled.
        Shop.waitFor(() -> shows(p, "Plz fill Fromship and Toship"));
    }

    @Test
    public void checkoutWithAShippingAddressOpensThePaymentPage() throws IOException {
        // a returning customer: the billing address is on the server already
        api.Getaddress("Billing", 101, 1, 0, "Demo", "Buyer", "12 MG Road", "", "Bengaluru", "560001", "Karnataka", "INDIA",
                "", "9876543210", "9876543210", "demo@store.example", "", "", "", "", "", "", "", "").execute();
        Proceed p = openProceed();
        // Asking for a different shipping address and then adding one opens the address dialog.
        p.findViewById(R.id.difference_shipping).performClick();
        p.findViewById(R.id.addressadd1).performClick();
        // The form lives in the latest dialog, not in the activity, so its views are looked up
        // there.
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.changeadd);
        ((Spinner) form.findViewById(R.id.shipping_country1)).setSelection(countryval().indexOf("INDIA"));
        // Choosing India brings up the postcode field and its city lookup.
        settle(p);
        ((EditText) form.findViewById(R.id.shipping_Fname)).setText("Asha");
        ((EditText) form.findViewById(R.id.shipping_Lname)).setText("Rao");
        ((EditText) form.findViewById(R.id.shipping_phone)).setText("9000000001");
        ((EditText) form.findViewById(R.id.shipping_add1)).setText("4 Marine Drive");
        ((EditText) form.findViewById(R.id.shipping_pcode)).setText("400001");
        Shop.waitFor(() -> ((TextView) form.findViewById(R.id.shipping_city)).getText().toString().equals("Mumbai"));
        form.findViewById(R.id.save_Shipping).performClick();
        RecyclerView addresses = p.findViewById(R.id.recycler_view_address);
        // The saved address becomes the only row in the checkout's address list.
        Shop.waitFor(() -> addresses.getChildCount() == 1);
        row(addresses, 0).findViewById(R.id.radio_shipaddress).performClick();

        RecyclerView methods = p.findViewById(R.id.recycler_view_shippingtmethod1);
        // Choosing that address reloads the methods for its pincode and shows it in the shipping
        // radio.
        Shop.waitFor(() -> methods.getChildCount() == 3 && text(p, R.id.radio_shipping).contains("4 Marine Drive"));
        row(methods, 1).performClick(); // Express Courier: 120 + 40 per kg, 2 kg
        Shop.waitFor(() -> text(p, R.id.total_pricepro).equals("₹ 200.00"));
        row(p.findViewById(R.id.recycler_view_paymentmethodpro), 0).performClick(); // PayUmoney, 2 %
        // 2 % of 3767.90 is 75.358, shown rounded to 75.36.
        Shop.waitFor(() -> text(p, R.id.gstpro).equals("₹ 75.36"));
        // The grand total shown is 3567.90 + 200 shipping; the 75.36 payment charge is not part of
        // this figure.
        assertEquals("₹ 3767.90", text(p, R.id.grand_totalpro));

        p.findViewById(R.id.proceed_submit).performClick();
        Intent pay = waitForStart(paymentgatway.class);
        assertEquals("PayUmoney", pay.getStringExtra("paytype"));
        assertEquals("1", pay.getStringExtra("shippingaddid"));
        assertEquals("1", pay.getStringExtra("billingaddid"));
        // sid 2 belongs to the method picked at row 1.
        assertEquals("2", pay.getStringExtra("sid"));
        assertEquals("3767.9", pay.getStringExtra("fullgrandtot"));
    }

    @Test
    public void paymentPagePlacesTheOrderAndBackGoesToOrders() throws IOException {
        Intent i = new Intent(app, paymentgatway.class);
        // Mirrors the extras Proceed sends, here for a bank transfer with no coupon and no
        // separate shipping address.
        String[][] extras = {{"coutotal", ""}, {"coupon_product_id", "0"}, {"coupon_id", "0"}, {"productprice", "3567.90"},
                {"productgst", "0"}, {"shipmethodprice", "200"}, {"paymentmethodpri", "75.36"}, {"fullgrandtot", "3767.9"},
                {"billingaddid", "1"}, {"shippingaddid", ""}, {"paytype", "Direct Bank Transfer"}, {"shipping", "200"},
                {"dropshipp", "0"}, {"sid", "2"}, {"Status", "ok"}};
        for (String[] e : extras) i.putExtra(e[0], e[1]);
        paymentgatway page = Robolectric.buildActivity(paymentgatway.class, i).setup().get();
        WebView web = page.findViewById(R.id.home_web);
        // Robolectric's WebView records the last URL it was asked to load but fetches nothing, so
        // the test loads that URL itself below.
        Shop.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String html = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(html, html.contains("is placed"));
        // Placing the order empties the server-side cart.
        assertEquals(0, viewCart().getCount());

        // Back from the payment page leads to the order list.
        page.onBackPressed();
        waitForStart(Orderview.class);
    }

    @Test
    public void paymentPageReportsAnErrorReply() {
        System.setProperty("valbevia.api", server.baseUrl() + "images/"); // HTTP 404
        // Only Status is set. With the API at a 404 address, the page must report the empty reply
        // with the generic toast.
        Robolectric.buildActivity(paymentgatway.class, new Intent(app, paymentgatway.class).putExtra("Status", "ok")).setup();
        Shop.waitFor(() -> "Something went wrong! Please re-open the app.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void roundTwoDecimalsWorksWhereTheDecimalSeparatorIsAComma() {
        // The default locale is shared by the whole JVM, so it is saved here and restored in
        // finally even if the assertion fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Germany writes 3,14 with a comma; the result must still be exactly 3.14, since the
            // delta is 0.
            assertEquals(3.14, Share.roundTwoDecimals(3.14159f), 0);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void ordersListTheUnpaidOrderAndOpenItsPaymentPage() throws IOException {
        // Places an unpaid PayUmoney order directly on the server: 3567.90 in goods plus 80
        // shipping gives the 3647.9 grand total.
        fetch(server.baseUrl() + "place_order.php?userid=101&Amount=&paymentmethod=PayUmoney&shipmethodprice=80"
                + "&addresstype=Billing&shippingid=1&fullgrandtot=3647.9&billingaddid=1&shippingaddressid=");
        // The id is read back so that the payment URL can be matched to this order.
        String order = api.getOrders("101").execute().body().getOrders().get(0).getOrder_id();
        Orderview orders = Robolectric.buildActivity(Orderview.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.order_list);
        Shop.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Unpaid", ((TextView) row(list, 0).findViewById(R.id.orderstatus)).getText().toString());
        // Pay now starts makepayment for that order.
        row(list, 0).findViewById(R.id.paynow).performClick();

        // The started intent is replayed into a real makepayment so that the URL its WebView
        // loaded can be read.
        makepayment pay = Robolectric.buildActivity(makepayment.class, waitForStart(makepayment.class)).setup().get();
        String url = shadowOf((WebView) pay.findViewById(R.id.home_webmak)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("oid=" + order));
    }

    // ------------------------------------------------------------------ helpers

    /** What the product page and the home menu send: "Select Country" and the server's countries. */
    private ArrayList<String> countryval() throws IOException {
        // Position 0 is the placeholder, so each country's index in this list matches its spinner
        // position.
        ArrayList<String> list = new ArrayList<>();
        list.add("Select Country");
        // The server sends the countries as one string joined with @.
        list.addAll(Arrays.asList(api.Getcountry("").execute().body().getCountry().split("@")));
        return list;
    }

    private Cart openCart() throws IOException {
        Intent i = new Intent(app, Cart.class);
        i.putExtra("countryval", countryval());
        Cart cart = Robolectric.buildActivity(Cart.class, i).setup().get();
        RecyclerView lines = cart.findViewById(R.id.cart_list);
        // Two rows, the lines added in setUp, mean the cart reply has been bound.
        Shop.waitFor(() -> lines.getChildCount() == 2);
        return cart;
    }

    private Proceed openProceed() throws IOException {
        Cart cart = openCart();
        cart.findViewById(R.id.proce).performClick();
        // Proceed is built from the intent that Cart started, so it receives the cart's real
        // extras.
        Proceed p = Robolectric.buildActivity(Proceed.class, waitForStart(Proceed.class)).setup().get();
        RecyclerView payments = p.findViewById(R.id.recycler_view_paymentmethodpro);
        // Ready once both payment methods are listed and the billing radio shows the logged-in
        // buyer.
        Shop.waitFor(() -> payments.getChildCount() == 2 && text(p, R.id.radio_Address_Billing).contains("Demo"));
        return p;
    }

    private CartResponse viewCart() throws IOException {
        // Reads user 101's cart straight from the server.
        return api.GetSetCart("view_cart", 101, 0, 0, 0, "", "", "", "", "", "").execute().body();
    }

    private Intent waitForStart(Class<? extends Activity> type) {
        // peek leaves the intent queued. The get below removes it, so the next call looks at the
        // start that follows.
        Shop.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails if some other activity was started first.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Lets the requests a change set off come back before the test goes on (the replies race). */
    private static void settle(Activity a) {
        // Runs ten rounds, each waiting until the window is touchable and then pausing 30 ms. A
        // reply that marks the window busy during a pause is caught by the next round's wait, so
        // each call takes at least 300 ms.
        for (int quiet = 0; quiet < 10; ) {
            Shop.waitFor(() -> (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
            quiet++;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interruption becomes an assertion failure, so the test cannot go on from a
                // half-settled screen.
                throw new AssertionError(e);
            }
        }
    }

    /** Touchable, no loading overlay, and the checkout bar shown. */
    private static boolean usable(Activity a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                && a.findViewById(R.id.laysecondcart).getVisibility() == View.GONE
                && a.findViewById(R.id.checkout).getVisibility() == View.VISIBLE;
    }

    private static View row(RecyclerView list, int position) {
        // Only bound rows have a holder; any other position gives null and this line throws, so
        // tests wait for child counts first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether a snackbar with this text is on the screen. */
    private static boolean shows(Activity a, String message) {
        return find(a.getWindow().getDecorView(), message);
    }

    private static boolean find(View v, String message) {
        // Searches depth-first over the whole window. A match needs both the snackbar text id and
        // the exact text.
        if (v.getId() == R.id.snackbar_text && ((TextView) v).getText().toString().equals(message)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), message)) return true;
            }
        }
        return false;
    }

    /** Loads a page the way the WebView would (spaces in the query sent as %20). */
    private static String fetch(String url) throws IOException {
        // URL.openStream sends the query as written, so spaces are escaped by hand.
        try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
