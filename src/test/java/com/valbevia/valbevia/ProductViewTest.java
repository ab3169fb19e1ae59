/*
 * Robolectric tests for ProductView, reached by tapping a card on a category's catalog screen
 * against a fresh ShopServer. They cover the detail rows, gallery, sharing, downloads, the cart
 * and Buy now, and sign-up and login by verification code. setUp copies System.out into a byte log
 * before the server starts, and codes() pulls the six-digit codes printed for a given mobile
 * number out of that log. The tests share the server, the application, the log and
 * SessionManagement data; logIn writes a session directly for tests that only need a logged-in
 * user.
 */
package com.valbevia.valbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valbevia.valbevia.Activities.ImageSingleView;
import com.valbevia.valbevia.Activities.ProductView;
import com.valbevia.valbevia.Activities.Proceed;
import com.valbevia.valbevia.Activities.SubCatalogView;
import com.valbevia.valbevia.Support.SessionManagement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/** Product page, add to cart and buy now on ProductView, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProductViewTest {
    /**
     * Started anew in setUp after the output copy is in place, so everything the server prints is
     * captured.
     */
    private ShopServer server;
    private Application app;
    /**
     * JUnit creates a new instance for each test, so this log never holds codes from an earlier
     * test.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * The original System.out, restored in tearDown.
     */
    private PrintStream out;

    @Before
    public void setUp() {
        out = System.out;
        // the server prints the codes it sends in place of an SMS: keep a copy
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int c) {
                out.write(c);
                log.write(c);
            }
        }, true));
        // Started after the copy is installed, so the server's first prints are captured.
        server = Shop.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        // Restored after stop, so anything printed during shutdown is still captured.
        System.setOut(out);
    }

    /** The codes the server sent to this mobile number, in order. */
    private java.util.List<String> codes(String mobile) {
        // The ".*" allows a prefix before the number, such as a country code. A number given as
        // digits only contains no regex metacharacters.
        Matcher m = Pattern.compile("\\[sms\\] to .*" + mobile + ": your verification code is (\\d{6})").matcher(log.toString());
        java.util.List<String> found = new java.util.ArrayList<>();
        // Scans the whole log on each call, so the list follows print order and grows with each
        // resend; with no match it is empty and get(0) throws.
        while (m.find()) {
            found.add(m.group(1));
        }
        return found;
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Taps card n of a category's catalog screen (two cards) and waits for the page's sub images. */
    private static ProductView product(String catId, int card) {
        // card indexes a laid-out child of the catalog list, so it must be 0 or 1.
        SubCatalogView catalogs = SubCatalogViewTest.catalogs(catId, "Catalogs", 2);
        ((RecyclerView) catalogs.findViewById(R.id.catalog_list)).getChildAt(card).findViewById(R.id.thumbnail).performClick();
        // Builds the activity from the last started intent and asserts that it is a ProductView.
        ProductView page = Shop.next(ProductView.class);
        // Waits both for the content to be shown and for the gallery to have children, since later
        // taps need child views.
        Shop.waitFor(() -> page.findViewById(R.id.scrollbar).getVisibility() == View.VISIBLE
                && ((RecyclerView) page.findViewById(R.id.recycler_multi_view)).getChildCount() > 0);
        return page;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The text of the snackbar shown in this window, or null. */
    private static String snack(View root) {
        // Searches only under root, so a snackbar shown in a dialog needs that dialog's root; null
        // until one is shown.
        View t = root.findViewById(R.id.snackbar_text);
        return t == null ? null : ((TextView) t).getText().toString();
    }

    private void logIn() {
        // Writes the demo user straight into the session, the same FID "101" that the server's
        // login returns.
        new SessionManagement(app).setId("101", "demo@store.example", "9876543210", "9876543210", "Demo Buyer", "Demo", "Buyer");
    }

    @Test
    public void cardOpensProductPageWithRowsGallerySizesAndBigImage() {
        ProductView page = product("21", 0);
        assertEquals("Rose anarkali", text(page.getWindow().getDecorView(), R.id.subtoolbar));
        assertEquals("Rose Anarkali Kurti", text(page.getWindow().getDecorView(), R.id.cname));
        assertEquals("S,M,L,XL , Stitched", text(page.getWindow().getDecorView(), R.id.size_text));
        assertEquals("Flared anarkali with gota work", text(page.getWindow().getDecorView(), R.id.other_text));
        RecyclerView sizes = page.findViewById(R.id.rec_size);
        assertEquals(4, sizes.getAdapter().getItemCount());
        RecyclerView gallery = page.findViewById(R.id.recycler_multi_view);
        assertEquals(2, gallery.getAdapter().getItemCount());

        // Tapping the second gallery image opens the full-size view at that image.
        gallery.getChildAt(1).findViewById(R.id.multi_image).performClick();
        ImageSingleView big = Shop.next(ImageSingleView.class);
        ViewPager pager = big.findViewById(R.id.image_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager holds both images and starts at index 1, the one tapped.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void rowsWithEmptyOrZeroValuesAreHidden() {
        // The second card of category 4 fills the saree fabric row and leaves the other detail
        // fields empty or zero.
        View page = product("4", 1).getWindow().getDecorView();
        assertTrue(shown(page, R.id.saree_fabric_row));
        assertEquals("Chiffon", text(page, R.id.saree_fabric_text));
        assertEquals(View.GONE, page.findViewById(R.id.psc_tab).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.size_row).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.topfabric_row).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rec_size).getVisibility());
    }

    @Test
    public void shareDetailsNeedsAPriceAndSendsIt() {
        ProductView page = product("21", 0);
        page.findViewById(R.id.share_detail).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        View root = popup.getWindow().getDecorView();
        // Submitting with the price empty shows the prompt snackbar and sends nothing.
        root.findViewById(R.id.donecart1).performClick();
        Shop.waitFor(() -> "enter price at you want to sell".equals(snack(root)));

        ((EditText) root.findViewById(R.id.prorate1)).setText("950");
        root.findViewById(R.id.donecart1).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        String sent = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sent, sent.contains("*Avg Price:* ₹950"));
        // The catalog price is five times the entered price here: 950 × 5 = 4750.
        assertTrue(sent, sent.contains("*Catalog Price:* ₹4750"));
    }

    @Test
    public void selectAllAndDownloadWritesTheImages() {
        ProductView page = product("21", 0);
        page.findViewById(R.id.check_all).performClick();
        // After select-all, the action's label changes to the uncheck-all string.
        assertEquals(app.getString(R.string.uncheckall), text(page.getWindow().getDecorView(), R.id.text_action4));
        page.findViewById(R.id.download_all).performClick();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Storefront/Rose Anarkali Kurti");
        // The images download asynchronously, so the test waits until both files have content.
        Shop.waitFor(() -> new File(dir, "JPEG_P0.jpg").length() > 0 && new File(dir, "JPEG_P1.jpg").length() > 0);

        // nothing selected, a single sub image: that one is downloaded
        product("4", 0).findViewById(R.id.download_all).performClick();
        File single = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Storefront/Maroon Kurti (Single)");
        Shop.waitFor(() -> new File(single, "JPEG_P0.jpg").length() > 0);
    }

    @Test
    public void addToCartWithSizeShowsCountAndBuyNowOpensProceed() {
        logIn();
        ProductView page = product("21", 0);
        // Waits for the cart count loaded for the logged-in user, 0 at the start.
        Shop.waitFor(() -> "0".equals(text(page.getWindow().getDecorView(), R.id.totitem)));
        RecyclerView sizes = page.findViewById(R.id.rec_size);
        // Selects a size; without one, the cart tap only shows a snackbar, as
        // cartNeedsLoginAndASize shows.
        sizes.getChildAt(1).performClick();
        page.findViewById(R.id.btn_cart).performClick();
        Shop.waitFor(() -> "1".equals(text(page.getWindow().getDecorView(), R.id.totitem)));
        assertEquals("Product added to cart.", snack(page.getWindow().getDecorView()));

        page.findViewById(R.id.btn_cart_buy).performClick();
        Shop.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent proceed = shadowOf(app).getNextStartedActivity();
        assertEquals(Proceed.class.getName(), proceed.getComponent().getClassName());
        // The figures fit a base of 1798.00 plus 5% (89.90), which gives 1887.90; grandtot is the
        // same amount without the trailing zero.
        assertEquals("1887.90", proceed.getStringExtra("productcharge"));
        assertEquals("89.90", proceed.getStringExtra("gst"));
        assertEquals("1887.9", proceed.getStringExtra("grandtot"));
    }

    @Test
    public void cartNeedsLoginAndASize() {
        ProductView page = product("21", 0);
        // With no session, the cart tap opens the login dialog and adds nothing.
        page.findViewById(R.id.btn_cart).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertTrue(login.findViewById(R.id.input_emaillog_login) != null);

        login.dismiss();
        logIn();
        page.findViewById(R.id.btn_cart).performClick();
        // Once logged in but with no size chosen, the tap shows this snackbar and the count stays
        // 0.
        Shop.waitFor(() -> "Please Select Size".equals(snack(page.getWindow().getDecorView())));
        assertEquals("0", text(page.getWindow().getDecorView(), R.id.totitem));
    }

    @Test
    public void signUpByCodeFromTheProductPage() {
        ProductView page = product("21", 0);
        page.findViewById(R.id.gocartpro).performClick();
        page.mView_login.findViewById(R.id.reg_pop).performClick();
        View reg = page.mView_reg;
        // The country code is filled in once the country list has loaded; until then the form is
        // not complete.
        Shop.waitFor(() -> "+91".equals(((EditText) reg.findViewById(R.id.ccode_pop)).getText().toString()));
        type(reg, R.id.input_firstname_pop, "Meera");
        type(reg, R.id.input_lastname_pop, "Iyer");
        type(reg, R.id.input_email_pop, "meera@mail.example");
        type(reg, R.id.input_phone_pop, "9000000007");
        ((CheckBox) reg.findViewById(R.id.samemobile1_pop)).setChecked(true);
        type(reg, R.id.input_password_pop, "secret12");
        type(reg, R.id.input_cpassword_pop, "secret12");
        // Submitting sends a code to the number and opens the verification dialog.
        reg.findViewById(R.id.nextlogin_popreg).performClick();
        Shop.waitFor(() -> page.getDialog_vari().isShowing());
        assertEquals("Mobile Number : +91 9000000007", text(page.mView_vari, R.id.phone1_vari));

        // Types the first code the server printed for this number.
        type(page.mView_vari, R.id.input_email1_vari, codes("9000000007").get(0));
        page.mView_vari.findViewById(R.id.nextlogin_popvari).performClick();
        // On success the page finishes, and the session holds the first and last names joined by a
        // space.
        Shop.waitFor(page::isFinishing);
        assertEquals("Meera Iyer", new SessionManagement(app).getUserDetails().get("NAME"));
    }

    @Test
    public void loginByCodeWithResendFromTheProductPage() {
        ProductView page = product("21", 0);
        page.findViewById(R.id.gocartpro).performClick();
        // A mobile number in the email field makes the login go by code instead of by password.
        type(page.mView_login, R.id.input_emaillog_login, "9876543210");
        page.mView_login.findViewById(R.id.nextlogin_pop).performClick();
        Shop.waitFor(() -> page.getDialog_vari().isShowing());

        // Runs 29 seconds of the looper's clock so the resend countdown ends and the button is
        // enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        View resend = page.mView_vari.findViewById(R.id.resend_pop);
        assertTrue(resend.isEnabled());
        resend.performClick();
        // The resend makes the server print a second code for the same number.
        Shop.waitFor(() -> codes("9876543210").size() == 2);
        Shop.waitFor(() -> snack(page.mView_vari.getRootView()) != null);

        // the server checks the code: the first one no longer holds, and Submit can be tapped again
        type(page.mView_vari, R.id.input_email1_vari, codes("9876543210").get(0));
        page.mView_vari.findViewById(R.id.nextlogin_popvari).performClick();
        Shop.waitFor(() -> "OTP is not valid!".equals(snack(page.mView_vari.getRootView())));
        // A rejected code leaves Submit enabled, so the correct code can be sent.
        assertTrue(page.mView_vari.findViewById(R.id.nextlogin_popvari).isEnabled());
        type(page.mView_vari, R.id.input_email1_vari, codes("9876543210").get(1));
        page.mView_vari.findViewById(R.id.nextlogin_popvari).performClick();
        Shop.waitFor(page::isFinishing);
        // The second, newest code is accepted and the demo account's id is stored.
        assertEquals("101", new SessionManagement(app).getUserDetails().get("FID"));
    }
}
