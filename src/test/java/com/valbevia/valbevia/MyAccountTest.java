/*
 * Robolectric tests for the account screen reached from the home menu and for favourites on the
 * home screen. A local shop server is started before and stopped after every test, with user 101
 * logged in. account() walks from MainActivity to MyAccount and waits for its first load, and the
 * form helpers drive the address dialog, whose root view the tests keep using across later add and
 * edit taps. Checks go through the screens and also straight to the server via ApiInterface, so
 * each change is seen to reach it. The failure test points valbevia.api at a missing path and
 * checks the error messages, and that the save buttons come back.
 */
package com.valbevia.valbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valbevia.valbevia.Activities.MyAccount;
import com.valbevia.valbevia.Activities.Orderview;
import com.valbevia.valbevia.Activities.ProductView;
import com.valbevia.valbevia.Activities.SubCatalogView;
import com.valbevia.valbevia.Api.ApiInterface;
import com.valbevia.valbevia.Support.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/** My account (profile, edit, addresses, logout, orders) and favourites on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {
    private ShopServer server;
    /**
     * Built on the application context. The tests read it back to see what the screens wrote, such
     * as the edited name and the logout.
     */
    private final SessionManagement session = new SessionManagement(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        server = Shop.start();
        // the seeded account, logged in
        session.setId("101", "demo@store.example", "9876543210", "9876543210", "Demo Buyer", "Demo", "Buyer");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Home, then the menu's My account once the country list is in. */
    private static MyAccount account() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // My account is opened only after the country spinner in the home's mView_reg has an
        // adapter, that is, once the country list has arrived.
        Shop.waitFor(() -> ((Spinner) home.mView_reg.findViewById(R.id.country_pop)).getAdapter() != null);
        shadowOf(home).clickMenuItem(R.id.menu_account);
        MyAccount account = Shop.next(MyAccount.class);
        // Either the progress bar is hidden or the no-address view is shown; either one marks the
        // end of the first address load.
        Shop.waitFor(() -> account.findViewById(R.id.progressBar31).getVisibility() == View.GONE
                || account.findViewById(R.id.no_add_found).getVisibility() == View.VISIBLE);
        return account;
    }

    private static List<String> addresses(MyAccount account) {
        RecyclerView list = account.findViewById(R.id.address_list);
        List<String> rows = new ArrayList<>();
        // Reads laid-out children, not the adapter count, so only rows on screen are returned;
        // callers poll until the size matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.Shippindetails_address));
        }
        return rows;
    }

    /** The address form, once its dialog is up and laid out. */
    private static View form() {
        // Finds save_Shipping in the newest dialog and takes its root view as the form.
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.save_Shipping).getRootView();
        // A width above zero means the dialog has been laid out, so typed text and clicks reach
        // it.
        Shop.waitFor(() -> form.findViewById(R.id.save_Shipping).getWidth() > 0);
        return form;
    }

    private static void buyer(View form) {
        type(form, R.id.shipping_Fname, "Demo");
        type(form, R.id.shipping_Lname, "Buyer");
        type(form, R.id.shipping_phone, "9876543210");
    }

    private static void saveAddress(MyAccount account, String add1, String pincode) {
        View form = form();
        type(form, R.id.shipping_add1, add1);
        type(form, R.id.shipping_pcode, pincode);
        // Waits for the lookup started by the pincode to fill in the state before saving.
        Shop.waitFor(() -> !text(form, R.id.shipping_state).isEmpty());
        form.findViewById(R.id.save_Shipping).performClick();
    }

    @Test
    public void profileEditOrdersAndLogout() throws Exception {
        MyAccount account = account();
        // The header shows the full name, mobile number and email of the logged-in user.
        assertEquals("Demo Buyer", text(account.getWindow().getDecorView(), R.id.name));
        assertEquals("9876543210", text(account.getWindow().getDecorView(), R.id.detail));
        assertEquals("demo@store.example", text(account.getWindow().getDecorView(), R.id.email));

        account.findViewById(R.id.editprofile).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        ((EditText) profile.findViewById(R.id.edit_userfname)).setText("Dina");
        profile.findViewById(R.id.save_userdetail).performClick();
        // Saving the profile finishes this screen; the next MyAccount is fetched below.
        Shop.waitFor(account::isFinishing);
        assertEquals("Dina Buyer", session.getUserDetails().get("NAME"));
        // A new login by email returns the changed first name, so the edit reached the server.
        assertEquals("Dina", ApiInterface.Factory.create().GetSetAccount("login_with_email", "demo@store.example", "demo1234",
                "", "", "", "", "", "", "", "").execute().body().getFname());

        MyAccount again = Shop.next(MyAccount.class);
        assertEquals("Dina Buyer", text(again.getWindow().getDecorView(), R.id.name));
        again.findViewById(R.id.myorder).performClick();
        assertEquals(Orderview.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        again.findViewById(R.id.log).performClick();
        // Logout clears the session and starts the home screen from this activity.
        assertTrue(!session.isLoggedIn());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shippingAddressesAddedEditedDeleted() {
        MyAccount account = account();
        // User 101 starts with no saved addresses.
        assertEquals(View.VISIBLE, account.findViewById(R.id.no_add_found).getVisibility());

        account.findViewById(R.id.addressadd).performClick();
        View form = form();
        buyer(form);
        saveAddress(account, "12 MG Road", "110001");
        Shop.waitFor(() -> addresses(account).size() == 1);
        // Row format: the address line with a trailing space, then the pincode and city, then
        // state, space-comma and country, each on its own line.
        assertEquals("12 MG Road \n110001 New Delhi\nDelhi , INDIA", addresses(account).get(0));

        // edit: the form comes back filled, phone included
        ((RecyclerView) account.findViewById(R.id.address_list)).getChildAt(0).findViewById(R.id.addedit).performClick();
        // The edit reuses the same form view, which comes back filled.
        assertEquals("9876543210", text(form, R.id.shipping_phone));
        saveAddress(account, "14 MG Road", "110001");
        // Editing keeps a single row, now holding the new line.
        Shop.waitFor(() -> addresses(account).size() == 1 && addresses(account).get(0).startsWith("14 MG Road"));

        // a new address after an edit is added, not written over the edited one
        account.findViewById(R.id.addressadd).performClick();
        // The form still holds the edit's values. The buyer fields are typed again, and this save
        // must create a second row.
        buyer(form);
        saveAddress(account, "5 Marine Drive", "400001");
        Shop.waitFor(() -> addresses(account).size() == 2);

        ((RecyclerView) account.findViewById(R.id.address_list)).getChildAt(0).findViewById(R.id.adddelete).performClick();
        // Deletes row 0, the edited MG Road address, which leaves Marine Drive.
        Shop.waitFor(() -> addresses(account).size() == 1);
        assertTrue(addresses(account).get(0).startsWith("5 Marine Drive"));
    }

    /** Picks a country in the address form and waits for the form to follow (no postcode outside INDIA). */
    private static void country(View form, String name) {
        Spinner spinner = form.findViewById(R.id.shipping_country1);
        // Every matching item is selected in turn, so with duplicate names the last one wins. With
        // no match nothing is selected, and the wait runs against the form as it stands.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        Shop.waitFor(() -> form.findViewById(R.id.shipping_pcodemain).getVisibility() == View.GONE);
    }

    @Test
    public void addressInAnotherCountryThenANewOneAfterACancelledEdit() {
        MyAccount account = account();
        account.findViewById(R.id.addressadd).performClick();
        View form = form();
        buyer(form);
        type(form, R.id.shipping_add1, "4 Thamel Marg");
        country(form, "NEPAL");
        // Outside India there is no lookup, so the city and state are typed by hand.
        type(form, R.id.shipping_city, "Kathmandu");
        type(form, R.id.shipping_state, "Bagmati");
        form.findViewById(R.id.save_Shipping).performClick();
        Shop.waitFor(() -> addresses(account).size() == 1);
        // The row ends with city, state and country and has no pincode.
        assertTrue(addresses(account).get(0).startsWith("4 Thamel Marg") && addresses(account).get(0).endsWith("Kathmandu\nBagmati , NEPAL"));

        // an edit left with Back, then the add button: a second address
        ((RecyclerView) account.findViewById(R.id.address_list)).getChildAt(0).findViewById(R.id.addedit).performClick();
        // Back closes the edit dialog without saving.
        ShadowDialog.getLatestDialog().onBackPressed();
        account.findViewById(R.id.addressadd).performClick();
        // Only the first line is changed; the rest is whatever the cancelled edit left in the
        // form, and the save must add a row rather than overwrite one.
        type(form, R.id.shipping_add1, "9 Durbar Marg");
        form.findViewById(R.id.save_Shipping).performClick();
        Shop.waitFor(() -> addresses(account).size() == 2);
        assertTrue(addresses(account).get(0).startsWith("4 Thamel Marg") && addresses(account).get(1).startsWith("9 Durbar Marg"));
    }

    /** A refused save and an HTTP error reply (404, no body) give each button back with a message. */
    @Test
    public void failedRepliesGiveTheButtonsBack() {
        MyAccount account = account();
        account.findViewById(R.id.addressadd).performClick();
        View form = form();
        buyer(form);
        // This saved address is needed for the delete near the end.
        saveAddress(account, "12 MG Road", "110001");
        Shop.waitFor(() -> addresses(account).size() == 1);

        account.findViewById(R.id.editprofile).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        // 9000000009 belongs to no account, so the server refuses the profile save.
        type(profile.findViewById(R.id.save_userdetail).getRootView(), R.id.edit_userphoneNumber, "9000000009");
        type(profile.findViewById(R.id.save_userdetail).getRootView(), R.id.edit_userwhatsNumber, "9000000009");
        Button saveProfile = profile.findViewById(R.id.save_userdetail);
        // Shop.toastAfter gives the toast that follows a tap on the button; the server's refusal
        // comes back as this text.
        assertEquals("No account with this mobile number", Shop.toastAfter(saveProfile));
        assertTrue(saveProfile.isEnabled() && "Save".equals(saveProfile.getText().toString()));
        profile.dismiss();

        account.findViewById(R.id.addressadd).performClick();
        Button saveAddress = form.findViewById(R.id.save_Shipping);
        type(form, R.id.shipping_Fname, "Demo");
        type(form, R.id.shipping_Lname, "Buyer");
        type(form, R.id.shipping_add1, "5 Marine Drive");
        // A five-digit pincode, refused with its own toast.
        type(form, R.id.shipping_pcode, "40001");
        type(form, R.id.shipping_city, "Mumbai");
        type(form, R.id.shipping_state, "Maharashtra");
        assertEquals("Enter a valid pincode", Shop.toastAfter(saveAddress));
        assertTrue(saveAddress.isEnabled() && "Save".equals(saveAddress.getText().toString()));

        System.setProperty("valbevia.api", "http://127.0.0.1:" + server.port() + "/missing/");
        String wrong = "Something went wrong! Please re-open the app.";
        assertEquals(wrong, Shop.toastAfter(saveAddress));
        assertTrue(saveAddress.isEnabled());
        // The profile dialog was dismissed, but its button still answers and recovers the same
        // way.
        assertEquals(wrong, Shop.toastAfter(saveProfile));
        assertTrue(saveProfile.isEnabled() && "Save".equals(saveProfile.getText().toString()));
        type(form, R.id.shipping_pcode, "400001");
        // The pincode lookup reports its failure with a different toast.
        Shop.waitFor(() -> "Low internet connection....".equals(ShadowToast.getTextOfLatestToast()));
        View row = ((RecyclerView) account.findViewById(R.id.address_list)).getChildAt(0);
        assertEquals(wrong, Shop.toastAfter(row.findViewById(R.id.adddelete)));
        // Refresh reopens My account. With the API still failing, the new screen ends on the
        // no-address view.
        account.findViewById(R.id.refacc).performClick();
        MyAccount again = Shop.next(MyAccount.class);
        Shop.waitFor(() -> again.findViewById(R.id.no_add_found).getVisibility() == View.VISIBLE);
    }

    @Test
    public void favouritesShownOpenedAndDeleted() throws Exception {
        // The controller is kept so the home screen can later be taken through its lifecycle.
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = started.get();
        // Opens the Silk Sarees catalog with SubCatalogViewTest's helper; its first card is then
        // marked as a favourite.
        SubCatalogView silk = SubCatalogViewTest.catalogs("11", "Silk Sarees", 3);
        ((RecyclerView) silk.findViewById(R.id.catalog_list)).getChildAt(0).findViewById(R.id.fav).performClick();
        Shop.waitFor(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
        // back to the home screen, which shows the new favourite once
        started.pause().stop().restart().start().resume();
        RecyclerView favs = home.findViewById(R.id.fav_list);
        // After resume, the list must hold exactly one card and the favourites section must be
        // visible.
        Shop.waitFor(() -> favs.getChildCount() == 1 && home.findViewById(R.id.lnr_fav).getVisibility() == View.VISIBLE);
        View card = favs.getChildAt(0);
        assertEquals("Ruby Banarasi", text(card, R.id.title));

        card.findViewById(R.id.title).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductView.class.getName(), open.getComponent().getClassName());
        // The card opens the product page for product 1001.
        assertEquals("1001", open.getStringExtra("ProductID"));

        card.findViewById(R.id.favdelete).performClick();
        // The Deleted toast is checked at once, while the section's hiding is waited for.
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        Shop.waitFor(() -> home.findViewById(R.id.lnr_fav).getVisibility() == View.GONE);
        // The server's favourite list for user 101 is empty afterwards.
        assertTrue(ApiInterface.Factory.create().GetSetFav("list", "101", "", "catalog").execute().body().getCategories().isEmpty());
    }
}
