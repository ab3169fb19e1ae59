/*
 * Drives the app's account screens under Robolectric against a local ShopServer, covering sign-up
 * and login by one-time code, forgot password, the register, login and verification screens, and
 * the registration form. Verification codes are read from standard output: setUp tees System.out
 * into an in-memory log before starting the server, and code() scans that log for the latest code
 * sent to a number. Results are checked through the stored session, snackbars and toasts. Failure
 * paths come from api(), which repoints the app through the valbevia.api system property between
 * taps.
 */
package com.valbevia.valbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valbevia.valbevia.Activities.LoginActivity;
import com.valbevia.valbevia.Activities.ProductView;
import com.valbevia.valbevia.Activities.ProductViewSingle;
import com.valbevia.valbevia.Activities.RegisterActivity;
import com.valbevia.valbevia.Activities.RegistrationActivity;
import com.valbevia.valbevia.Activities.Varification;
import com.valbevia.valbevia.Api.ApiInterface;
import com.valbevia.valbevia.Support.SessionManagement;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/** Login by code, sign-up by code, forgot password, RegisterActivity/LoginActivity/Varification and RegistrationActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Started in setUp and stopped in tearDown; api() reads its base URL and port.
     */
    private ShopServer server;
    /**
     * Everything printed since this test began. JUnit makes a new instance for each test method,
     * so each test's log starts empty.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * The console stream saved in setUp. It is fed by the tee so output still shows, and it is
     * restored in tearDown.
     */
    private PrintStream out;

    @Before
    public void setUp() {
        out = System.out;
        // the server prints the codes in place of an SMS; keep a copy of what it prints
        System.setOut(new PrintStream(new TeeStream(out, log), true));
        // Started only after the tee is in place, so anything the server prints, codes included,
        // lands in the log.
        server = Shop.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // Restored after the server stops, so nothing later keeps writing into this test's log.
        System.setOut(out);
    }

    /** The last code the server sent to this mobile number. */
    private String code(String mobile) {
        // Scans the whole log on each call, so a code printed before the current step still
        // counts. For mobile 9000000001, a line ending "9000000001: your verification code is
        // 123456" gives 123456, and the .* takes whatever precedes the number.
        Matcher m = Pattern.compile("\\[sms\\] to .*" + mobile + ": your verification code is (\\d{6})").matcher(log.toString());
        String code = null;
        // Keeps the last match, so after a resend the newer code wins. Returns null while no code
        // has been printed for that number, which waitFor conditions rely on.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private static HashMap<String, String> session() {
        // Reads the stored session afresh on each call, so assertions see what the app committed
        // last.
        return new SessionManagement(RuntimeEnvironment.getApplication()).getUserDetails();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String snack(View popup) {
        // Looks on the popup's window root, where the snackbar text appears. Returns null until a
        // snackbar has been shown, which lets waitFor keep polling.
        TextView t = popup.getRootView().findViewById(R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    private MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        return home;
    }

    /** Opens the sign-up popup and waits for the country list and the dial code of INDIA. */
    private MainActivity signUpPopup() {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_signup);
        Shop.waitFor(() -> "+91".equals(((EditText) home.mView_reg.findViewById(R.id.ccode_pop)).getText().toString()));
        return home;
    }

    private static void fillSignUp(View reg, String email, String mobile) {
        type(reg, R.id.input_firstname_pop, "Asha");
        type(reg, R.id.input_lastname_pop, "Rao");
        type(reg, R.id.input_email_pop, email);
        type(reg, R.id.input_phone_pop, mobile);
        ((CheckBox) reg.findViewById(R.id.samemobile1_pop)).setChecked(true);
        type(reg, R.id.input_password_pop, "secret12");
        type(reg, R.id.input_cpassword_pop, "secret12");
    }

    private static void submitCode(MainActivity home, String code) {
        // The code goes into the verification popup's field, and its next button sends it.
        type(home.mView_vari, R.id.input_email1_vari, code);
        home.mView_vari.findViewById(R.id.nextlogin_popvari).performClick();
    }

    @Test
    public void signUpByCodeFromHome() {
        MainActivity home = signUpPopup();
        fillSignUp(home.mView_reg, "asha@mail.example", "9000000001");
        // Ticking the same-number box in fillSignUp has copied the mobile and its dial code into
        // the WhatsApp fields.
        assertEquals("9000000001", ((EditText) home.mView_reg.findViewById(R.id.input_whatsphone_pop)).getText().toString());
        assertEquals("+91", ((EditText) home.mView_reg.findViewById(R.id.ccodewhaats_pop)).getText().toString());
        home.mView_reg.findViewById(R.id.nextlogin_popreg).performClick();
        // The verification popup opens only after the sign-up reply arrives.
        Shop.waitFor(() -> home.getDialog_vari().isShowing());
        assertEquals("Mobile Number : +91 9000000001", ((TextView) home.mView_vari.findViewById(R.id.phone1_vari)).getText().toString());

        submitCode(home, code("9000000001"));
        // Home finishes after a good code. By then the session holds the new user, with NAME made
        // from the first and last names typed.
        Shop.waitFor(() -> home.isFinishing());
        assertEquals("Asha Rao", session().get("NAME"));
        assertEquals("asha@mail.example", session().get("EMAIL"));
        // Home is replaced by a fresh MainActivity for the logged-in user.
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginByMobileCodeWithResend() {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_login);
        // Only a number is typed, no password, and the verification popup follows.
        type(home.mView_login, R.id.input_emaillog_login, "9876543210");
        home.mView_login.findViewById(R.id.nextlogin_pop).performClick();
        Shop.waitFor(() -> home.getDialog_vari().isShowing());
        assertEquals(View.VISIBLE, home.mView_vari.findViewById(R.id.counter_pop).getVisibility());
        // Taken before the resend, so the wait below can tell the new code from this one.
        String first = code("9876543210");

        // resend opens 28 s into the countdown; the new code holds once the app has the reply
        View resend = home.mView_vari.findViewById(R.id.resend_pop);
        // Advances the main looper's clock, which drives the countdown, so no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(28));
        assertTrue(resend.isEnabled());
        resend.performClick();
        Shop.waitFor(() -> !first.equals(code("9876543210")) && "Verification code sent".equals(snack(home.mView_vari)));
        submitCode(home, code("9876543210"));
        Shop.waitFor(() -> home.isFinishing());
        // 101 and Demo Buyer are the seeded account held for 9876543210.
        assertEquals("101", session().get("FID"));
        assertEquals("Demo Buyer", session().get("NAME"));
    }

    @Test
    public void forgotPasswordKnownAndUnknownEmail() {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.menu_login);
        // The forgot link swaps the login popup for the forgot popup.
        home.mView_login.findViewById(R.id.forgot_pop).performClick();
        assertTrue(home.getDialog_forgot().isShowing());

        type(home.mView_forgot, R.id.input_emaillog_forgot, "nobody@mail.example");
        home.mView_forgot.findViewById(R.id.nextlogin_popfor).performClick();
        // An unknown email keeps the forgot popup open and shows this snackbar.
        Shop.waitFor(() -> "Email id is not registered".equals(snack(home.mView_forgot)));

        type(home.mView_forgot, R.id.input_emaillog_forgot, "demo@store.example");
        home.mView_forgot.findViewById(R.id.nextlogin_popfor).performClick();
        // A known email closes the forgot popup and reopens login, which then shows the reset
        // message.
        Shop.waitFor(() -> home.getDialog_login().isShowing() && !home.getDialog_forgot().isShowing());
        Shop.waitFor(() -> "Please check your email for reset password".equals(snack(home.mView_login)));
    }

    /** The messages for an empty field, a number already registered and a wrong code. */
    @Test
    public void signUpMessages() {
        MainActivity home = signUpPopup();
        View signUp = home.mView_reg.findViewById(R.id.nextlogin_popreg);
        // Submitting the empty form gives the fill-all message.
        signUp.performClick();
        Shop.waitFor(() -> "Fill all detail".equals(snack(home.mView_reg)));

        // 9876543210 is the seeded account's number, so the server refuses it.
        fillSignUp(home.mView_reg, "other@mail.example", "9876543210");
        signUp.performClick();
        Shop.waitFor(() -> "Mobile number is already registered".equals(snack(home.mView_reg)));
        // The button comes back enabled after a refusal, so the user can try again.
        assertTrue(signUp.isEnabled());

        type(home.mView_reg, R.id.input_phone_pop, "9000000002");
        ((CheckBox) home.mView_reg.findViewById(R.id.samemobile1_pop)).setChecked(true);
        signUp.performClick();
        Shop.waitFor(() -> home.getDialog_vari().isShowing());
        String right = code("9000000002");
        // Sends a code sure to differ from the real one: 222222 if the real code is 111111,
        // otherwise 111111.
        submitCode(home, right.equals("111111") ? "222222" : "111111");
        Shop.waitFor(() -> "OTP is not valid!".equals(snack(home.mView_vari)));
        // A wrong code leaves nobody logged in.
        assertEquals(null, session().get("FID"));
    }

    @Test
    public void registerActivityThenLoginActivityAsksForVerification() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register.getWindow().getDecorView(), R.id.reg_name, "Ravi Kumar");
        type(register.getWindow().getDecorView(), R.id.reg_email, "ravi@mail.example");
        type(register.getWindow().getDecorView(), R.id.reg_mob, "9000000003");
        type(register.getWindow().getDecorView(), R.id.reg_password, "ravi1234");
        type(register.getWindow().getDecorView(), R.id.reg_cpassword, "ravi1234");
        register.findViewById(R.id.btn_signup).performClick();
        // Registering here stores the session and starts MainActivity before any verification.
        Shop.waitFor(() -> "Ravi Kumar".equals(session().get("NAME")));
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        register.findViewById(R.id.link_login1).performClick();
        // Shop.next gives the LoginActivity that the link started.
        LoginActivity login = Shop.next(LoginActivity.class);
        type(login.getWindow().getDecorView(), R.id.login_email, "ravi@mail.example");
        type(login.getWindow().getDecorView(), R.id.login_password, "ravi1234");
        login.findViewById(R.id.btn_login).performClick();
        // Waits for the activity started after login, since the reply arrives asynchronously.
        Shop.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent vari = shadowOf(login).getNextStartedActivity();
        // An account made through RegisterActivity and not yet verified sends login on to
        // Varification, carrying its phone number.
        assertEquals(Varification.class.getName(), vari.getComponent().getClassName());
        assertEquals("9000000003", vari.getStringExtra("phone"));
    }

    @Test
    public void varificationVerifiesTheAccountThenEmailLoginWorks() throws Exception {
        // Creates the account directly through the API with a blocking call, so the test can start
        // at the verification screen.
        ApiInterface.Factory.create().goRegister("Meera Das", "meera@mail.example", "9000000004", "meera123").execute();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Varification.class);
        // The extras a login would pass. The session is later expected to hold uid 102.
        String[][] extras = {{"uid", "102"}, {"email", "meera@mail.example"}, {"phone", "9000000004"}, {"name", "Meera Das"},
                {"fname", "Meera Das"}, {"lname", ""}, {"whatsno", "9000000004"}, {"New", "msg"}};
        for (String[] e : extras) {
            intent.putExtra(e[0], e[1]);
        }
        Varification vari = Robolectric.buildActivity(Varification.class, intent).setup().get();
        // Varification sends a code when it opens, so the wait covers both the code in the log and
        // the snackbar that reports it.
        Shop.waitFor(() -> code("9000000004") != null && snack(vari.findViewById(R.id.cordinate_vari)) != null);
        type(vari.getWindow().getDecorView(), R.id.code_vari, code("9000000004"));
        vari.findViewById(R.id.btn_vari).performClick();
        // A right code finishes the screen and stores the session under uid 102.
        Shop.waitFor(() -> vari.isFinishing());
        assertEquals("102", session().get("FID"));

        // Logging out clears the session, so the email login below has to set it again.
        new SessionManagement(RuntimeEnvironment.getApplication()).logoutUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.login_email, "meera@mail.example");
        type(login.getWindow().getDecorView(), R.id.login_password, "meera123");
        login.findViewById(R.id.btn_login).performClick();
        // A verified account logs in by email and password straight away, with no verification
        // step.
        Shop.waitFor(() -> login.isFinishing());
        assertEquals("102", session().get("FID"));
    }

    @Test
    public void registrationActivityPointsAtTheFirstBadField() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_registration);
        Activity a = Shop.next(RegistrationActivity.class);
        View root = a.getWindow().getDecorView();
        type(root, R.id.edt_first_name, "Asha");
        a.findViewById(R.id.btn_signup).performClick();
        EditText last = a.findViewById(R.id.edt_last_name);
        // With only a first name typed, the form stops at the last name, marks it with an error
        // and moves focus there.
        assertEquals("Enter Last Name !", last.getError().toString());
        assertTrue(last.hasFocus());

        type(root, R.id.edt_last_name, "Rao");
        // Five digits fail the mobile check.
        type(root, R.id.edt_mobile_number, "98765");
        a.findViewById(R.id.btn_signup).performClick();
        EditText mobile = a.findViewById(R.id.edt_mobile_number);
        assertEquals("Invalid Mobile Number !", mobile.getError().toString());
        assertTrue(mobile.hasFocus());

        // a good form registers the account; the seeded account's number is refused
        type(root, R.id.edt_mobile_number, "9876543210");
        type(root, R.id.edt_email_id, "asha@mail.example");
        type(root, R.id.edt_password, "secret12");
        type(root, R.id.edt_cpassword, "secret12");
        a.findViewById(R.id.btn_signup).performClick();
        // An otherwise valid form with the seeded number is refused by the server with a snackbar.
        Shop.waitFor(() -> "Account already exist!".equals(snack(root)));
        type(root, R.id.edt_mobile_number, "9000000005");
        a.findViewById(R.id.btn_signup).performClick();
        // A new number registers and logs in.
        Shop.waitFor(() -> session().get("FID") != null);
        assertEquals("Asha Rao", session().get("NAME"));
        Shop.next(MainActivity.class);
    }

    /** Points the app at the server (up), at a page it lacks (status "error"), or outside its API (HTTP 404, no body). */
    private void api(String how) {
        String base = server.baseUrl();
        // Tests switch this between taps and rely on the next request using the new value.
        System.setProperty("valbevia.api", how.equals("up") ? base : how.equals("error") ? base + "missing/"
                : "http://127.0.0.1:" + server.port() + "/missing/");
    }

    /** Waits out the resend countdown, taps resend and returns the toast. */
    private static String resendToast(View vari) {
        // 30 s is past the 28 s at which resend opens, so the tap reaches the network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return Shop.toastAfter(vari.findViewById(R.id.resend_pop));
    }

    private static void pick(View popup, int spinner, String country, int code, String dial) {
        Spinner s = popup.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            // Compares each item with the country name, so the last match is the one left
            // selected.
            if (country.equals(s.getItemAtPosition(i))) {
                s.setSelection(i);
            }
        }
        // Choosing a country loads its dial code into the paired field, and the wait holds until
        // that code shows.
        Shop.waitFor(() -> dial.equals(((EditText) popup.findViewById(code)).getText().toString()));
    }

    /**
     * The toast text for replies the app cannot use.
     */
    private static final String WENT_WRONG = "Something went wrong! Please re-open the app.";

    /** Error replies on the home popups and the sign-up screen give the buttons back; an error status shows its message. */
    @Test
    public void errorRepliesOnHomeAndRegisterActivity() {
        MainActivity home = signUpPopup();
        fillSignUp(home.mView_reg, "asha@mail.example", "9000000001");
        Button signUp = home.mView_reg.findViewById(R.id.nextlogin_popreg);
        api("404");
        // On the home popup a 404 toast is prefixed with 1, the branch for an Indian number whose
        // WhatsApp is the same.
        assertEquals("1 " + WENT_WRONG, Shop.toastAfter(signUp));
        api("error");
        // An error status shows the server's own message, which names the page that was asked for.
        assertEquals("Unknown page missing/account.php", Shop.toastAfter(signUp));
        // After both failures the button is enabled again with its label back.
        assertTrue(signUp.isEnabled() && "Sign Up".equals(signUp.getText().toString()));
        api("up");
        signUp.performClick();
        Shop.waitFor(() -> home.getDialog_vari().isShowing());
        api("404");
        // A failing resend on the verification popup gives the plain message, with no prefix.
        assertEquals(WENT_WRONG, resendToast(home.mView_vari));

        // resend after a login by code
        api("up");
        // Closes the verification popup before trying login by code.
        home.mView_vari.findViewById(R.id.popClose_vari).performClick();
        shadowOf(home).clickMenuItem(R.id.menu_login);
        type(home.mView_login, R.id.input_emaillog_login, "9876543210");
        api("404");
        assertEquals(WENT_WRONG, Shop.toastAfter(home.mView_login.findViewById(R.id.nextlogin_pop)));
        api("up");
        home.mView_login.findViewById(R.id.nextlogin_pop).performClick();
        Shop.waitFor(() -> home.getDialog_vari().isShowing());
        api("404");
        assertEquals(WENT_WRONG, resendToast(home.mView_vari));
        type(home.mView_vari, R.id.input_email1_vari, "123456");
        // Submitting a code while the API is unreachable fails with the same toast.
        assertEquals(WENT_WRONG, Shop.toastAfter(home.mView_vari.findViewById(R.id.nextlogin_popvari)));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View root = register.getWindow().getDecorView();
        type(root, R.id.reg_name, "Ravi Kumar");
        type(root, R.id.reg_email, "ravi@mail.example");
        type(root, R.id.reg_mob, "9000000003");
        type(root, R.id.reg_password, "ravi1234");
        type(root, R.id.reg_cpassword, "ravi1234");
        register.findViewById(R.id.btn_signup).performClick();
        // The progress dialog shown during registration. It has to be gone before the next
        // attempt.
        Dialog progress = ShadowDialog.getLatestDialog();
        Shop.waitFor(() -> !progress.isShowing());
        api("error");
        register.findViewById(R.id.btn_signup).performClick();
        // An error status from register.php shows as a snackbar and dismisses the progress dialog.
        Shop.waitFor(() -> "Unknown page missing/register.php".equals(snack(root)) && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The same on the product pages: email login, sign-up by each kind of number, and resend. */
    @Test
    public void errorRepliesOnTheProductPages() {
        String slug = "rose-anarkali-kurti";
        ProductViewSingle single = Robolectric.buildActivity(ProductViewSingle.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductViewSingle.class).putExtra("name", slug).putExtra("id", slug)).setup().visible().get();
        // The spinner hides once the product has loaded.
        Shop.waitFor(() -> single.findViewById(R.id.progressBarview).getVisibility() == View.GONE);
        // Tapping the cart button here opens the login popup used below.
        single.findViewById(R.id.gocartpro).performClick();
        type(single.mView_login, R.id.input_emaillog_login, "demo@store.example");
        type(single.mView_login, R.id.input_passwordlog_login, "demo1234");
        Button login = single.mView_login.findViewById(R.id.nextlogin_pop);
        api("404");
        assertEquals(WENT_WRONG, Shop.toastAfter(login));
        api("error");
        assertEquals("Unknown page missing/account.php", Shop.toastAfter(login));
        // After the failures the login button is enabled again and says Login.
        assertTrue(login.isEnabled() && "Login".equals(login.getText().toString()));

        api("up");
        single.mView_login.findViewById(R.id.reg_pop).performClick();
        Shop.waitFor(() -> "+91".equals(((EditText) single.mView_reg.findViewById(R.id.ccode_pop)).getText().toString()));
        fillSignUp(single.mView_reg, "neha@mail.example", "9000000011");
        api("404");
        assertEquals(WENT_WRONG, Shop.toastAfter(single.mView_reg.findViewById(R.id.nextlogin_popreg)));
        api("up");
        single.mView_reg.findViewById(R.id.nextlogin_popreg).performClick();
        Shop.waitFor(() -> single.getDialog_vari().isShowing());
        api("404");
        assertEquals(WENT_WRONG, resendToast(single.mView_vari));

        // ProductView: sign-up with an Indian number and WhatsApp, a foreign WhatsApp, a foreign number; then resend
        api("up");
        ((RecyclerView) SubCatalogViewTest.catalogs("21", "Catalogs", 2).findViewById(R.id.catalog_list)).getChildAt(0)
                .findViewById(R.id.thumbnail).performClick();
        ProductView page = Shop.next(ProductView.class);
        page.findViewById(R.id.gocartpro).performClick();
        page.mView_login.findViewById(R.id.reg_pop).performClick();
        View reg = page.mView_reg;
        Shop.waitFor(() -> "+91".equals(((EditText) reg.findViewById(R.id.ccode_pop)).getText().toString()));
        fillSignUp(reg, "meera@mail.example", "9000000007");
        api("404");
        assertEquals("1 " + WENT_WRONG, Shop.toastAfter(reg.findViewById(R.id.nextlogin_popreg)));
        api("error");
        // On ProductView an error status also gives the prefixed message, not the server's text.
        assertEquals("1 " + WENT_WRONG, Shop.toastAfter(reg.findViewById(R.id.nextlogin_popreg)));
        api("up");
        ((CheckBox) reg.findViewById(R.id.samemobile1_pop)).setChecked(false);
        type(reg, R.id.input_whatsphone_pop, "9000000008");
        // Unticking the box, giving a separate WhatsApp number and moving its country to Nepal
        // selects branch 2.
        pick(reg, R.id.countrywhats_pop, "NEPAL", R.id.ccodewhaats_pop, "+977");
        api("404");
        assertEquals("2 " + WENT_WRONG, Shop.toastAfter(reg.findViewById(R.id.nextlogin_popreg)));
        api("up");
        // Moving the main number to Nepal as well selects branch 3.
        pick(reg, R.id.country_pop, "NEPAL", R.id.ccode_pop, "+977");
        api("404");
        assertEquals("3 " + WENT_WRONG, Shop.toastAfter(reg.findViewById(R.id.nextlogin_popreg)));

        api("up");
        // Login by code on the product page, followed by a failing resend.
        type(page.mView_login, R.id.input_emaillog_login, "9876543210");
        page.mView_login.findViewById(R.id.nextlogin_pop).performClick();
        Shop.waitFor(() -> page.getDialog_vari().isShowing());
        api("404");
        assertEquals(WENT_WRONG, resendToast(page.mView_vari));
    }

    /** Writes to two streams. */
    private static final class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a;
        private final java.io.OutputStream b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        /**
         * synchronized lets each write reach both streams before another thread's write starts, so
         * the console and the log get bytes in the same order.
         */
        @Override
        public synchronized void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
