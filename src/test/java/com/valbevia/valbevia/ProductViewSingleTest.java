/*
 * Robolectric tests that follow a shared product link from a browsable VIEW intent, through the
 * manifest to Show_detail, and from there to ProductViewSingle. Each test talks to a ShopServer
 * started fresh for it. After an action, a test runs the main looper until the server's reply has
 * been handled, then checks views, toasts, started activities or files on disk. The state that
 * tests share is the server and application fields, the SessionManagement data and the static
 * MultiImageAdapter.MultiAlbum list. A test that needs a logged-in user writes the session before
 * it opens the page.
 */
package com.valbevia.valbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valbevia.valbevia.Activities.DownloadClickListener;
import com.valbevia.valbevia.Activities.ProductViewSingle;
import com.valbevia.valbevia.Activities.ProductViewSingleCatalogCallback;
import com.valbevia.valbevia.Activities.ShareImagesRunnable;
import com.valbevia.valbevia.Activities.Varification;
import com.valbevia.valbevia.Api.ApiInterface;
import com.valbevia.valbevia.CardView.MultiImageAdapter;
import com.valbevia.valbevia.Response.CatalogListResponse;
import com.valbevia.valbevia.Support.SessionManagement;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import server.ShopServer;

/** Deep link: Show_detail → ProductViewSingle, its catalog load, the product page and email login. */
@RunWith(RobolectricTestRunner.class)
public class ProductViewSingleTest {
    /**
     * A new server for each test, started in setUp so that no activity is built before the base
     * URL points at it.
     */
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() {
        // Shop.start sets the base-URL system property, so this has to run before any activity is
        // created.
        server = Shop.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // JUnit runs this even after a failed test, so no earlier server is left running.
        server.stop();
    }

    /** Sends a shared link the way the system does: resolved through the manifest, then started. */
    private ProductViewSingle open(String link) {
        // A tapped web link arrives as ACTION_VIEW with the URL as its data, and the system adds
        // BROWSABLE to such links.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        // MATCH_DEFAULT_ONLY keeps only filters that also declare DEFAULT, the same set that
        // startActivity would consider.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(Show_detail.class.getName(), target.activityInfo.name);
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        // setup() takes Show_detail through create, start and resume; Robolectric records the
        // intent it starts instead of launching it.
        Robolectric.buildActivity(Show_detail.class, view).setup();
        // Removes the recorded intent from the queue, so a later call returns the next one.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductViewSingle.class.getName(), sent.getComponent().getClassName());
        // visible() attaches the window so views are laid out; the catalog may still be loading
        // when this returns.
        return Robolectric.buildActivity(ProductViewSingle.class, sent).setup().visible().get();
    }

    /**
     * The progress view goes only after a catalog reply has been handled; for an unknown slug it
     * stays, and Shop.waitFor fails after ten seconds.
     */
    private static ProductViewSingle loaded(ProductViewSingle page) {
        Shop.waitFor(() -> page.findViewById(R.id.progressBarview).getVisibility() == View.GONE);
        return page;
    }

    private static String text(ProductViewSingle page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void sharedLinkOpensCatalogFromServer() {
        ProductViewSingle page = loaded(open("https://www.storefront.example/portfolio/rose-anarkali-kurti"));
        // The toolbar shows the slug with only its first letter in upper case:
        // "rose-anarkali-kurti" becomes "Rose-anarkali-kurti".
        assertEquals("Rose-anarkali-kurti", text(page, R.id.subtoolbar));
        assertEquals("Rose Anarkali", text(page, R.id.prod_name));
        assertEquals("Rose Anarkali Kurti", text(page, R.id.cname));
        assertEquals("₹ 899", text(page, R.id.prod_price));
        // The sizes, joined by commas, followed by " , " and the stitching type.
        assertEquals("S,M,L,XL , Stitched", text(page, R.id.size_text));
        assertEquals("Add to cart", text(page, R.id.btn_cart));
        assertEquals(View.GONE, page.findViewById(R.id.bottom_fabric_row).getVisibility());
        // Two gallery images and four size rows; the four matches S, M, L and XL in the size text
        // above.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recycler_multi_view)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) page.findViewById(R.id.rec_size)).getAdapter().getItemCount());
        // the optional list's selection may come with no view
        Spinner optional = page.mView.findViewById(R.id.optional);
        // Passes position 1 and row id 1 straight to the listener; the handler must not
        // dereference the null view, and the dialog button still reads "Add" afterwards.
        optional.getOnItemSelectedListener().onItemSelected(optional, null, 1, 1);
        assertEquals("Add", ((TextView) page.mView.findViewById(R.id.donecart)).getText().toString());
    }

    @Test
    public void unknownSlugKeepsTheProgressView() {
        // This slug has no catalog on the server, so the page is left in its loading state.
        ProductViewSingle page = open("https://www.store.example/portfolio/no-such-catalog");
        // the country list is asked for after the catalog; once it is in, give the catalog reply a moment more
        Shop.waitFor(() -> ((AdapterView<?>) page.mView_reg.findViewById(R.id.country_pop)).getAdapter() != null);
        // Uses a one-element array because a lambda can only capture effectively final locals; it
        // allows 500 ms of wall time, idled in 20 ms steps.
        long[] until = {System.currentTimeMillis() + 500};
        Shop.waitFor(() -> System.currentTimeMillis() > until[0]);
        // The page shows no error here: the spinner stays up and the content stays hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.progressBarview).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.scrollbar).getVisibility());
    }

    @Test
    public void catalogWithoutOptionalFieldsShowsTheMainImageAndAnErrorReplyLeavesThePage() throws Exception {
        // Opened on an unknown slug, so its own load fills none of the catalog views; only the
        // callback invoked below does.
        ProductViewSingle page = open("https://www.store.example/portfolio/no-such-catalog");
        JsonObject reply;
        // Reads the server's real reply for the known slug as UTF-8 and parses it as a tree, so
        // fields can be removed before the app sees it.
        try (InputStream in = new URL(server.baseUrl() + "single_catalog.php?Name=rose-anarkali-kurti").openStream()) {
            reply = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
        // getAsJsonObject returns the node inside the tree, so the removals below change reply
        // itself.
        JsonObject catalog = reply.getAsJsonArray("categories").get(0).getAsJsonObject();
        catalog.remove("subimage");
        catalog.remove("fullrate");
        catalog.remove("torates");
        // The call is only handed to onResponse and is never executed.
        Call<CatalogListResponse> call = ApiInterface.Factory.create().getSingleResult("rose-anarkali-kurti", null, "");
        // Response.success wraps the edited body as a 200 reply, and the callback runs
        // synchronously on the test thread.
        new ProductViewSingleCatalogCallback(page).onResponse(call, Response.success(new Gson().fromJson(reply, CatalogListResponse.class)));
        // Without subimage, the gallery falls back to the main image alone. MultiAlbum is static,
        // so it holds whatever the last handled reply put there.
        assertEquals(1, MultiImageAdapter.MultiAlbum.size());
        assertEquals(catalog.get("image").getAsString(), MultiImageAdapter.MultiAlbum.get(0).mImage);
        // With torates removed, its layout is hidden.
        assertEquals(View.GONE, page.mView.findViewById(R.id.torateslayout).getVisibility());

        // A 404 with a plain body and no media type reaches the same callback's error path.
        new ProductViewSingleCatalogCallback(page).onResponse(call, Response.error(404, ResponseBody.create(null, "not found")));
        // An error reply shows the toast and then starts MainActivity.
        assertEquals("err", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void askOnWhatsappButtonSendsTheInquiry() {
        // For this catalog the cart button carries the inquiry label instead of "Add to cart".
        ProductViewSingle page = loaded(open("https://www.store.example/portfolio/mustard-chanderi-cotton-saree"));
        assertEquals("Ask on Whatsapp", text(page, R.id.btn_cart));
        page.findViewById(R.id.btn_cart).performClick();
        // Robolectric's package manager has no messaging app installed, so the tap ends in this
        // toast.
        assertEquals("App is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSelectedImagesHandsTheSavedFilesOn() {
        ProductViewSingle page = loaded(open("https://www.store.example/portfolio/rose-anarkali-kurti"));
        // check_all selects every gallery image, and share_image starts saving them before
        // sharing.
        page.findViewById(R.id.check_all).performClick();
        page.findViewById(R.id.share_image).performClick();
        // two seconds pass before the images are in (a slow network); then tasks run one at a
        // time, so the files are looked at as soon as the chooser is asked for
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // peekNextStartedActivity leaves the intent queued for getNextStartedActivity below; the
        // loop gives up after ten seconds of real time.
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser carries the actual share intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One file per gallery image, stored in a folder named after the catalog and named JPEG_P
        // plus the image's index, so the second image is JPEG_P1.jpg.
        assertEquals(2, files.size());
        assertTrue(files.get(1).getPath().endsWith("/Valbevia/Rose Anarkali Kurti/JPEG_P1.jpg"));
        for (Uri file : files) {
            // Every file is non-empty, so the images were written before the share was sent.
            assertTrue(file.getPath(), new File(file.getPath()).length() > 0);
        }

        // the same files handed to ShareImagesRunnable go as one multiple share
        new ShareImagesRunnable(new DownloadClickListener(page), files).run();
        // run() called directly on the test thread records the chooser without the looper having
        // to run.
        share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(files, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void downloadWithNothingSelectedSavesTheSingleSubImage() {
        // This catalog has a single sub image and nothing is selected before the tap.
        ProductViewSingle page = loaded(open("https://www.store.example/portfolio/single-maroon-kurti"));
        page.findViewById(R.id.download_all).performClick();
        // Saved under the public Downloads directory, in a folder named after the catalog.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Valbevia/Maroon Kurti (Single)");
        // The download is asynchronous, so the test waits until the file has content.
        Shop.waitFor(() -> new File(dir, "JPEG_P0.jpg").length() > 0);
    }

    /**
     * Opens the login dialog from the page, fills in email and password, and submits; the reply
     * arrives asynchronously, so callers wait for it.
     */
    private void login(ProductViewSingle page, String email, String password) {
        page.findViewById(R.id.gocartpro).performClick();
        View popup = page.mView_login;
        // Checks that the dialog is up before typing into its view.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) popup.findViewById(R.id.input_emaillog_login)).setText(email);
        ((EditText) popup.findViewById(R.id.input_passwordlog_login)).setText(password);
        popup.findViewById(R.id.nextlogin_pop).performClick();
    }

    @Test
    public void emailLoginReloadsPageOrSendsUnverifiedAccountToVarification() throws Exception {
        // an account made on the sign-up screen (goRegister) whose mobile was never verified
        try (InputStream in = new URL(server.baseUrl()
                + "register.php?Name=New+Buyer&Email=new@store.example&Mobile=9123456780&Password=pw123").openStream()) {
            // Reads the whole reply so the account exists on the server before the app logs in;
            // the body is not checked.
            in.readAllBytes();
        }
        ProductViewSingle page = loaded(open("https://www.store.example/portfolio/rose-anarkali-kurti"));
        login(page, "new@store.example", "pw123");
        Shop.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent verify = shadowOf(app).getNextStartedActivity();
        assertEquals(Varification.class.getName(), verify.getComponent().getClassName());
        assertEquals("new@store.example", verify.getStringExtra("email"));
        assertEquals("9123456780", verify.getStringExtra("phone"));
        // An account that is not verified must leave the session logged out.
        assertTrue(!new SessionManagement(app).isLoggedIn());

        // The first page has already navigated away, so a second page is opened for the successful
        // login.
        ProductViewSingle again = loaded(open("https://www.store.example/portfolio/rose-anarkali-kurti"));
        login(again, "demo@store.example", "demo1234");
        // On success the page finishes itself and restarts ProductViewSingle with the same slug in
        // the "id" extra.
        Shop.waitFor(again::isFinishing);
        // FID "101" is the id the server gives the demo account.
        assertEquals("101", new SessionManagement(app).getUserDetails().get("FID"));
        Intent reload = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductViewSingle.class.getName(), reload.getComponent().getClassName());
        assertEquals("rose-anarkali-kurti", reload.getStringExtra("id"));
    }

    @Test
    public void addToCartWithSizeUpdatesBadge() {
        // Writes the session directly, so the page treats the user as logged in without any server
        // round trip.
        new SessionManagement(app).setId("101", "demo@store.example", "9876543210", "9876543210", "Demo Buyer", "Demo", "Buyer");
        ProductViewSingle page = loaded(open("https://www.store.example/portfolio/rose-anarkali-kurti"));
        RecyclerView sizes = page.findViewById(R.id.rec_size);
        // Clicks need laid-out children, so the test waits until all four size rows exist.
        Shop.waitFor(() -> sizes.getChildCount() == 4);
        sizes.getChildAt(1).findViewById(R.id.select_rel_size).performClick();
        page.findViewById(R.id.btn_cart).performClick();
        // The snackbar's text view exists only once the snackbar is shown.
        Shop.waitFor(() -> page.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Product added to cart.", text(page, android.support.design.R.id.snackbar_text));
        // The cart badge goes from empty to one item.
        assertEquals("1", text(page, R.id.totitem));
    }
}
