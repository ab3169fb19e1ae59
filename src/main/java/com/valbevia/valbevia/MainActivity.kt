/*
 * Builds the home screen: a horizontal category slider, a two-column favourites grid that reloads
 * on every resume for a logged-in user, and a menu to the other screens. Four popups are inflated
 * once in onCreate and reused. Login by mobile code leads to the verification popup, and sign-up
 * requests a code through RegistrationCallback before the same popup creates the account. The
 * otptype field decides which of the two the submitted code completes. Success stores the user in
 * SessionManagement and restarts the activity. The country list loaded once at start fills both
 * sign-up spinners and is passed on to Cart and My account.
 */
package com.valbevia.valbevia

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import com.valbevia.valbevia.Activities.Cart
import com.valbevia.valbevia.Activities.CategoryList
import com.valbevia.valbevia.Activities.ContactUs
import com.valbevia.valbevia.Activities.MyAccount
import com.valbevia.valbevia.Activities.RegisterActivity
import com.valbevia.valbevia.Activities.RegistrationActivity
import com.valbevia.valbevia.Activities.SubCatalogView
import com.valbevia.valbevia.Adapter.CategorySliderAdapter
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.CatList
import com.valbevia.valbevia.CardView.Fav
import com.valbevia.valbevia.CardView.FavAdapter
import com.valbevia.valbevia.Response.AccountResponse
import com.valbevia.valbevia.Response.CatalogListResponse
import com.valbevia.valbevia.Response.ForgotResponse
import com.valbevia.valbevia.Response.MenuData
import com.valbevia.valbevia.Response.countryResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The launcher: the home screen with the category slider and, for a logged-in user, the
 * favourites; a menu to the other screens; and the login, forgot-password, sign-up and
 * verification popups that the top-level RegistrationCallback and ResendOtpClickListener work on.
 */
class MainActivity : AppCompatActivity(), OnItemClick {

    /**
     * The slider adapter holds this same list instance, so it is only ever appended to, never
     * reassigned.
     */
    private var catList: MutableList<CatList> = ArrayList()
    private var sliderAdapter: CategorySliderAdapter? = null

    /**
     * These lateinit views are inflated in popups(); touching one before that call throws
     * UninitializedPropertyAccessException. This is why popups() runs before prepareCountries in
     * onCreate.
     */
    lateinit var mView_reg: View
    lateinit var mView_vari: View
    lateinit var mView_login: View
    lateinit var mView_forgot: View
    /**
     * Null until popups() runs. After that they are the only instances, and each is shown and
     * dismissed many times.
     */
    var dialog_reg: AlertDialog? = null
    var dialog_vari: AlertDialog? = null
    var dialog_login: AlertDialog? = null
    var dialog_forgot: AlertDialog? = null
    internal var session: SessionManagement? = null
    /**
     * The countdown now running for the resend link, started by startResendCountdown.
     */
    private var myCountDownTimer: MyCountDownTimer? = null
    /**
     * Seconds left on the verification counter. Each timer tick lowers it by one from 30.
     */
    var coun = 30
    private var otptype = ""
    // "register" or "login": which flow the code in the verification popup belongs to.
    val OTPtype: String
        get() = otptype
    /**
     * The number that last passed login_with_otp with status "ok". verify_otp sends this saved
     * value, not whatever the login field holds later.
     */
    var mynumber = ""
    /**
     * Counts login attempts with an unknown number (flag "0"). The second one turns into the
     * sign-up popup and resets the count.
     */
    private var loginCount: Int = 0
    /**
     * Spinner position last picked for the main mobile country, so the same-number checkbox can
     * copy it to the WhatsApp spinner.
     */
    private var countryPosition: Int = 0
    /**
     * "Select Country" followed by the server's country names. Both sign-up spinners and the extra
     * passed to Cart and My account use it.
     */
    internal var countryval = ArrayList<String>()
    internal var countryarr = ArrayList<String>()
    /**
     * Shared by reference with favAdapter. prepareFav clears and refills it in place.
     */
    private var favList: MutableList<Fav> = ArrayList()
    private var favAdapter: FavAdapter? = null

    /**
     * Public so code outside this class can switch the verification popup between sign-up and
     * login. varification reads the value when the code is submitted.
     */
    fun setOTPtype(type: String) {
        otptype = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The adapter must exist before prepareCategories, because its callback calls
        // notifyDataSetChanged on it.
        sliderAdapter = CategorySliderAdapter(this, catList)
        val slider = findViewById<RecyclerView>(R.id.category_slider)
        slider.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        slider.adapter = sliderAdapter

        prepareCategories()

        // Must be set before onResume, which runs right after onCreate and reads isLoggedIn.
        session = SessionManagement(applicationContext)
        favAdapter = FavAdapter(this, favList, this)
        val favs = findViewById<RecyclerView>(R.id.fav_list)
        favs.layoutManager = GridLayoutManager(this, 2)
        favs.adapter = favAdapter

        popups()
        prepareCountries()
    }

    // The favourites are loaded each time home shows, so hearts given elsewhere appear.
    override fun onResume() {
        super.onResume()
        // onResume also follows onCreate, so the first showing loads the favourites too. When
        // logged out nothing is requested, and lnr_fav keeps its layout visibility.
        if (session!!.isLoggedIn) {
            prepareFav()
        }
    }

    /**
     * Loads the categories into the slider; on failure the spinner stays.
     */
    private fun prepareCategories() {
        // Appends without clearing. Only onCreate calls it, so each activity instance loads the
        // categories once.
        ApiInterface.Factory.create().getCategory().enqueue(object : Callback<MenuData> {
            override fun onResponse(call: Call<MenuData>, response: Response<MenuData>) {
                for (i in response.body()!!.data!!) {
                    catList.add(CatList(i.name, i.cid, i.count, i.image))
                }
                sliderAdapter!!.notifyDataSetChanged()
                // The progress bar is hidden only here, after the slider has been filled.
                findViewById<ProgressBar>(R.id.progressBar_home).visibility = View.GONE
            }

            override fun onFailure(call: Call<MenuData>, t: Throwable) {
            }
        })
    }

    /** The user's favourites, shown on the home screen. */
    private fun prepareFav() {
        val user = session!!.getUserDetails()
        // The "list" action with the user's FID, an empty catalog id and the "catalog" type
        // returns the favourites as catalog entries.
        ApiInterface.Factory.create().GetSetFav("list", user["FID"].toString(), "", "catalog").enqueue(object : Callback<CatalogListResponse> {
            override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>) {
                // Clearing first stops repeated resumes from duplicating entries. A status other
                // than "ok" leaves the list empty, and the next line then hides lnr_fav.
                favList.clear()
                if (response.body()!!.status == "ok") {
                    for (p in response.body()!!.categories!!) {
                        favList.add(Fav(p.pid, p.name, p.image, p.price, p.psc, p.outof, p.cname, p.moq, p.subimage, p.weight, p.size,
                                p.other_detail, p.protid, p.stock_text, p.upload, p.fullrate, p.fabrice_description, p.sets, p.discount,
                                p.status, p.user_id, p.front_title, p.brand, p.gst, p.shipp, p.gst_price, p.lehenga_fabric, p.blouse_fabric,
                                p.saree_fabric, p.dupatta_fabric, p.bottom_fabric, p.top_fabric, p.stitch, p.ideal_for, p.product_seo_url,
                                p.torates, p.average))
                    }
                }
                favAdapter!!.notifyDataSetChanged()
                findViewById<LinearLayout>(R.id.lnr_fav).visibility = if (favList.isEmpty()) View.GONE else View.VISIBLE
            }

            override fun onFailure(call: Call<CatalogListResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }

    // FavAdapter's delete: takes the catalog out of the user's favourites and reloads them.
    override fun onDeleteChange(value: String, catalog: String) {
        val user = session!!.getUserDetails()
        // The tapped value and catalog type are sent with the "delete" action for the session's
        // FID.
        ApiInterface.Factory.create().GetSetFav("delete", user["FID"].toString(), value, catalog).enqueue(object : Callback<CatalogListResponse> {
            override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>) {
                // Runs for any response that arrives, and a fresh list request then redraws the
                // grid.
                prepareFav()
            }

            override fun onFailure(call: Call<CatalogListResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }

    // FavAdapter's share image: the catalog image is saved and handed to a share chooser.
    override fun shareimg(value: String, img: String, pname: String) {
        SubCatalogView.shareImage(this, value, img, pname)
    }

    override fun onClick(value: String, position: Int) {
        TODO("not implemented")
    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }

    override fun oncoupon(value: String, rupees: String, percentage: String) {
        TODO("not implemented")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TODO("not implemented")
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }

    override fun onshipping(value: String, shipcost: String) {
        TODO("not implemented")
    }

    override fun onpayment(value: String) {
        TODO("not implemented")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Login and sign-up show the prebuilt popups. Cart and My account go through open(), which
        // asks for a login first.
        when (item.itemId) {
            R.id.menu_categories -> startActivity(Intent(this, CategoryList::class.java))
            R.id.menu_contact -> startActivity(Intent(this, ContactUs::class.java))
            R.id.menu_cart -> open(Cart::class.java)
            R.id.menu_account -> open(MyAccount::class.java)
            R.id.menu_login -> dialog_login!!.show()
            R.id.menu_signup -> dialog_reg!!.show()
            R.id.menu_register -> startActivity(Intent(this, RegisterActivity::class.java))
            R.id.menu_registration -> startActivity(Intent(this, RegistrationActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        // Handled items return true; every other id has already returned super's result from the
        // else branch.
        return true
    }

    // Cart and My account take the country list and a login; logged out, the login popup opens.
    private fun open(screen: Class<*>) {
        // Logged out, the login popup opens instead, and the screen is not started.
        if (session!!.isLoggedIn) {
            val intent = Intent(applicationContext, screen)
            // The country list is passed along, so it is empty if the country request has not
            // answered yet.
            intent.putExtra("countryval", countryval)
            startActivity(intent)
        } else {
            dialog_login!!.show()
        }
    }

    private fun snack(parent: View, msg: String, color: Int) {
        val snackbar = Snackbar.make(parent, msg, Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, color))
        // textAlignment exists only from API 17, so older versions use gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            textView.gravity = Gravity.BOTTOM
        }
        snackbar.show()
    }

    // The four popups, built as in ProductView.
    private fun popups() {
        // A fresh builder for each popup, so each dialog gets its own inflated view.
        var builder = AlertDialog.Builder(this)
        mView_login = layoutInflater.inflate(R.layout.custompopup_login, null)
        builder.setView(mView_login)
        dialog_login = builder.create()

        mView_login.findViewById<ImageView>(R.id.popClose_login).setOnClickListener {
            dialog_login!!.dismiss()
            // Closing clears both fields, so reopening the popup starts blank.
            mView_login.findViewById<EditText>(R.id.input_emaillog_login).setText("")
            mView_login.findViewById<EditText>(R.id.input_passwordlog_login).setText("")
        }
        mView_login.findViewById<Button>(R.id.nextlogin_pop).setOnClickListener {
            // Disabling the button blocks repeat taps while the request runs. logincheck restores
            // the "Get OTP" text when it answers.
            mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Loading"
            mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = false
            val email = mView_login.findViewById<EditText>(R.id.input_emaillog_login).text.toString()
            logincheck(email)
        }
        mView_login.findViewById<TextView>(R.id.forgot_pop).setOnClickListener {
            // Switching popups shows the next one before dismissing the current one; the forgot
            // and sign-up links both do this.
            dialog_forgot!!.show()
            dialog_login!!.dismiss()
        }
        mView_login.findViewById<TextView>(R.id.reg_pop).setOnClickListener {
            dialog_reg!!.show()
            dialog_login!!.dismiss()
        }

        builder = AlertDialog.Builder(this)
        mView_forgot = layoutInflater.inflate(R.layout.custompopup_forgot, null)
        builder.setView(mView_forgot)
        dialog_forgot = builder.create()

        mView_forgot.findViewById<ImageView>(R.id.popClose_forgot).setOnClickListener {
            dialog_forgot!!.dismiss()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
        }
        mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setOnClickListener {
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Loading"
            mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = false
            forgotpass(mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).text.toString())
        }
        mView_forgot.findViewById<TextView>(R.id.link_login_forgot).setOnClickListener {
            dialog_forgot!!.dismiss()
            dialog_login!!.show()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
        }

        builder = AlertDialog.Builder(this)
        mView_vari = layoutInflater.inflate(R.layout.custompopup_varification, null)
        builder.setView(mView_vari)
        dialog_vari = builder.create()

        mView_vari.findViewById<ImageView>(R.id.popClose_vari).setOnClickListener {
            dialog_vari!!.dismiss()
            mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
        }
        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setOnClickListener {
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Loading"
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = false
            varification(mView_vari.findViewById<EditText>(R.id.input_email1_vari).text.toString())
        }
        mView_vari.findViewById<ImageView>(R.id.changenum_vari).setOnClickListener {
            dialog_reg!!.show()
            dialog_vari!!.dismiss()
            mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
        }
        // The resend link has its own listener object, which gets this activity so it can reach
        // the popups and the countdown.
        mView_vari.findViewById<TextView>(R.id.resend_pop).setOnClickListener(ResendOtpClickListener(this))

        builder = AlertDialog.Builder(this)
        mView_reg = layoutInflater.inflate(R.layout.custompopup_register, null)
        builder.setView(mView_reg)
        dialog_reg = builder.create()

        mView_reg.findViewById<ImageView>(R.id.popClose_reg).setOnClickListener {
            dialog_reg!!.dismiss()
            clearreg()
        }
        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setOnClickListener {
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Loading"
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = false
            // register() either restores the button after a failed check or hands the request to
            // RegistrationCallback.
            register()
        }
        mView_reg.findViewById<TextView>(R.id.link_login_reg).setOnClickListener {
            dialog_reg!!.dismiss()
            dialog_login!!.show()
            clearreg()
        }
        // Same number for WhatsApp: copies the number, code and country and locks them.
        mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).setOnCheckedChangeListener { _, checked ->
            if (checked) {
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = false
                // With the box ticked, the WhatsApp number and dial code mirror the main ones and
                // cannot be edited.
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText(mView_reg.findViewById<EditText>(R.id.input_phone_pop).text)
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText(mView_reg.findViewById<EditText>(R.id.ccode_pop).text)
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled = false
                // Selecting the main spinner's position also fires the WhatsApp spinner's
                // listener, which loads the dial code for that country.
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryPosition)
            } else {
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled = true
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = true
                // Unticking resets the WhatsApp country to INDIA and its code to "+91".
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryval.indexOf("INDIA"))
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
            }
        }
        mView_reg.findViewById<EditText>(R.id.input_phone_pop).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Editing the main number unchecks the box and clears the WhatsApp fields.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // This also fires on programmatic setText, such as clearreg or the prefill from
                // logincheck. Unchecking the box then runs its unticked branch, which repeats the
                // same reset.
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = true
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled = true
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryval.indexOf("INDIA"))
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).isChecked = false
            }
        })
        // The dial codes are read-only. Only loadCountryCode, the checkbox and the resets write
        // them.
        mView_reg.findViewById<EditText>(R.id.ccode_pop).isEnabled = false
        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).isEnabled = false
        mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>, arg1: View?, position: Int, id: Long) {
                // Empty entries, which splitting the server string on "@" can produce, are
                // skipped, so they load no dial code.
                val country = arg0.getItemAtPosition(position).toString()
                if (country != "") {
                    // Saved before the code request, so the checkbox can mirror the same country.
                    countryPosition = position
                    loadCountryCode("mob", country)
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }
        mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>, arg1: View?, position: Int, id: Long) {
                val country = arg0.getItemAtPosition(position).toString()
                if (country != "") {
                    loadCountryCode("whats", country)
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }
    }

    /**
     * Clearing the phone field fires its TextWatcher, which also unticks the same-number box.
     */
    private fun clearreg() {
        mView_reg.findViewById<EditText>(R.id.input_email_pop).setText("")
        mView_reg.findViewById<EditText>(R.id.input_phone_pop).setText("")
        mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
        mView_reg.findViewById<EditText>(R.id.input_firstname_pop).setText("")
        mView_reg.findViewById<EditText>(R.id.input_lastname_pop).setText("")
        mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).setText("")
        mView_reg.findViewById<EditText>(R.id.input_password_pop).setText("")
        mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).setText("")
        mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryval.indexOf("INDIA"))
        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
        mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(countryval.indexOf("INDIA"))
        mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")
    }

    // The country list for the sign-up spinners, Cart and My account.
    private fun prepareCountries() {
        // For a server string "INDIA@NEPAL", countryarr becomes [INDIA, NEPAL], and countryval
        // becomes [Select Country, INDIA, NEPAL], with INDIA at index 1.
        ApiInterface.Factory.create().Getcountry("").enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {
                    countryarr = "${response.body()!!.country}".split("@") as ArrayList<String>
                    // Appended without clearing; onCreate is the only caller, so the list is built
                    // once per instance.
                    countryval.add("Select Country")
                    for (country in countryarr) {
                        countryval.add(country)
                    }
                    for (id in arrayOf(R.id.country_pop, R.id.countrywhats_pop)) {
                        // Each spinner gets its own ArrayAdapter, though both read the same
                        // countryval list.
                        val adapter = ArrayAdapter<String>(applicationContext, android.R.layout.simple_spinner_dropdown_item, countryval)
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        mView_reg.findViewById<SearchableSpinner>(id).adapter = adapter
                        mView_reg.findViewById<SearchableSpinner>(id).setTitle("Select Country")
                        // Preselecting INDIA leads each spinner's listener to load its dial code
                        // into the matching code field.
                        mView_reg.findViewById<SearchableSpinner>(id).setSelection(countryval.indexOf("INDIA"))
                    }
                }
            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }

    // The dial code of the country picked in a sign-up spinner ("mob" or "whats").
    private fun loadCountryCode(sta: String, country: String) {
        // "mob" writes ccode_pop and "whats" writes ccodewhaats_pop; any other value writes
        // nothing.
        ApiInterface.create().GetCountryCode(country).enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {
                    val code = response.body()!!.countrycode.toString()
                    if (sta == "mob") {
                        // A server code of 91 becomes "+91", which is the exact text register()
                        // checks before requiring 10 digits.
                        mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+$code")
                    }
                    if (sta == "whats") {
                        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+$code")
                    }
                }
            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
            }
        })
    }

    // Sign-up popup, checked as in ProductViewSingle; the code request goes out with the
    // registration callback.
    private fun register() {
        // Reads an EditText of the sign-up popup as a String.
        val text = { id: Int -> mView_reg.findViewById<EditText>(id).text.toString() }
        // These eight fields are required. Company name and confirm password are not in the list;
        // the confirm field is checked against the password below.
        val fields = arrayOf(R.id.input_password_pop, R.id.input_email_pop, R.id.input_phone_pop, R.id.input_whatsphone_pop,
                R.id.input_firstname_pop, R.id.input_lastname_pop, R.id.ccode_pop, R.id.ccodewhaats_pop)
        var empty = false
        for (field in fields) {
            if (text(field) == "") {
                empty = true
            }
        }
        var problem = ""
        // Only the first failed check is reported, in this order: empty fields, password mismatch,
        // phone length, WhatsApp length.
        if (empty) {
            problem = "Fill all detail"
        } else if (text(R.id.input_cpassword_pop) != text(R.id.input_password_pop)) {
            problem = "Password Doesn't match"
        } else if (text(R.id.ccode_pop) == "+91" && text(R.id.input_phone_pop).length != 10) {
            problem = "Phone Number must be 10 digit"
        } else if (text(R.id.ccodewhaats_pop) == "+91" && text(R.id.input_whatsphone_pop).length != 10) {
            problem = "Whatsapp Number must be 10 digit"
        }
        if (problem != "") {
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
            mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
            snack(mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), problem, R.color.colorRed)
        } else {
            // Only email, phone, WhatsApp number and main dial code go with "otp_send". The rest
            // of the form is sent later with the code in varification.
            ApiInterface.Factory.create().GetSetAccount("otp_send", text(R.id.input_email_pop), "", text(R.id.input_phone_pop),
                    text(R.id.input_whatsphone_pop), "", "", "", "", text(R.id.ccode_pop), "").enqueue(RegistrationCallback(this))
        }
    }

    // Starts the 30 second countdown; resend is enabled again shortly before it ends.
    fun startResendCountdown() {
        // Resets the counter so a second countdown starts again from 30.
        coun = 30
        mView_vari.findViewById<TextView>(R.id.counter_pop).visibility = View.VISIBLE
        myCountDownTimer = MyCountDownTimer(30000, 1000)
        myCountDownTimer!!.start()
        // The resend link is re-enabled 28 seconds in, about when the counter hides at 1, not when
        // the 30 second timer ends.
        Handler().postDelayed({ mView_vari.findViewById<TextView>(R.id.resend_pop).isEnabled = true }, 28000)
    }

    /**
     * CountDownTimer ticks once at start and then about every second. The counter shows 29 at
     * once, then 28 and so on, reaching 1 after about 28 seconds, when the timer is cancelled and
     * hidden.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            coun = coun - 1
            mView_vari.findViewById<TextView>(R.id.counter_pop).text = coun.toString()
            // The timer stops at 1 instead of showing 0, so onFinish is never reached through this
            // path.
            if (coun == 1) {
                myCountDownTimer!!.cancel()
                mView_vari.findViewById<TextView>(R.id.counter_pop).visibility = View.GONE
            }
        }

        override fun onFinish() {
        }
    }

    // Login by mobile code, as in ProductView.
    private fun logincheck(number: String) {
        // An empty number is rejected locally; no request is sent.
        val button = mView_login.findViewById<Button>(R.id.nextlogin_pop)
        if (number == "") {
            button.text = "Get OTP"
            button.isEnabled = true
            snack(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Enter Mobile Number", R.color.red_light)
            return
        }
        ApiInterface.Factory.create().GetSetAccount("login_with_otp", "", "", number, "", "", "", "", "", "", "").enqueue(object : Callback<AccountResponse> {
            override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                // A missing body goes down the failure path, so the button is restored and a toast
                // is shown.
                if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
                if (response != null && response.body()!!.status == "ok") {
                    button.isEnabled = true
                    button.text = "Get OTP"
                    mynumber = number
                    // Flag "0" means the number has no account, and flag "1" means a code was
                    // sent.
                    if (response.body()!!.flag == "0") {
                        mView_login.findViewById<EditText>(R.id.input_emaillog_login).setText("")
                        // For example, a first unknown number shows the server message, and a
                        // second one opens sign-up with that number prefilled and sets the count
                        // back to 0.
                        loginCount += 1
                        // Every second unknown-number attempt opens the sign-up popup instead.
                        if (loginCount == 2) {
                            loginCount = 0
                            dialog_reg!!.show()
                            mView_reg.findViewById<EditText>(R.id.input_phone_pop).setText(mynumber)
                            dialog_login!!.dismiss()
                        } else {
                            snack(mView_login.findViewById<LinearLayout>(R.id.custpo_login), response.body()!!.message.toString(), R.color.red_light)
                        }
                    } else if (response.body()!!.flag == "1") {
                        dialog_vari!!.show()
                        dialog_login!!.dismiss()
                        dialog_reg!!.dismiss()
                        // Set before the user can submit, so varification sends the code to
                        // verify_otp.
                        setOTPtype("login")
                        startResendCountdown()
                        // The dial code comes from the sign-up popup, which holds the INDIA
                        // default or the last country picked. It only picks the message: SMS for
                        // "+91" and mail otherwise.
                        val ccode = mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString()
                        mView_vari.findViewById<TextView>(R.id.phone1_vari).text = "Mobile Number : $ccode $number"
                        snack(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                                if (ccode == "+91") "Please check your sms for OTP code" else "Please check your mail for verification code", R.color.green_light)
                    }
                }
            }

            override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                button.text = "Get OTP"
                button.isEnabled = true
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }

    // The server checks the typed code: it logs in (verify_otp) or creates the account (sign_with_email).
    private fun varification(code: String) {
        // An empty code is rejected locally; no request is sent.
        val button = mView_vari.findViewById<Button>(R.id.nextlogin_popvari)
        if (code == "") {
            button.text = "Submit"
            button.isEnabled = true
            snack(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "Enter verification code", R.color.red_light)
        } else if (OTPtype == "login") {
            // mynumber is the number saved when login_with_otp succeeded.
            ApiInterface.create().GetSetAccount("verify_otp", "", "", mynumber, "", "", "", "", code, "", "").enqueue(object : Callback<AccountResponse> {
                override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                    if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
                    if (response != null && response.body()!!.status == "ok") {
                        val body = response.body()!!
                        // Flag "0" means the server rejected the code. Its message is shown, and
                        // the user can try again.
                        if (body.flag == "0") {
                            button.text = "Submit"
                            button.isEnabled = true
                            snack(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), body.message.toString(), R.color.red_light)
                        } else {
                            // This login has no email, so an empty one is stored with the returned
                            // account details.
                            session!!.setId(body.userid.toString(), "", body.mobile, body.whatsno, body.name, body.fname, body.lname)
                            reload()
                        }
                    }
                }

                override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                    button.text = "Submit"
                    button.isEnabled = true
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            })
        } else {
            // The sign-up form is still filled, because moving to the verification popup, or back
            // with changenum_vari, does not clear it.
            val text = { id: Int -> mView_reg.findViewById<EditText>(id).text.toString() }
            ApiInterface.create().GetSetAccount("sign_with_email", text(R.id.input_email_pop), text(R.id.input_password_pop), text(R.id.input_phone_pop),
                    text(R.id.input_whatsphone_pop), text(R.id.input_firstname_pop), text(R.id.input_lastname_pop), text(R.id.input_cmpname_pop), code,
                    text(R.id.ccode_pop), text(R.id.ccodewhaats_pop)).enqueue(object : Callback<AccountResponse> {
                override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                    if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
                    if (response != null && response.body()!!.status == "ok") {
                        // The stored name joins first and last name with a space, for example
                        // "Asha" and "Rao" become "Asha Rao".
                        session!!.setId(response.body()!!.userid.toString(), text(R.id.input_email_pop), text(R.id.input_phone_pop), text(R.id.input_whatsphone_pop),
                                text(R.id.input_firstname_pop) + " " + text(R.id.input_lastname_pop), text(R.id.input_firstname_pop), text(R.id.input_lastname_pop))
                        reload()
                    } else if (response != null) {
                        button.text = "Submit"
                        button.isEnabled = true
                        snack(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), response.body()!!.message.toString(), R.color.red_light)
                    }
                }

                override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                    button.text = "Submit"
                    button.isEnabled = true
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    // Forgot password, as in ProductView.
    private fun forgotpass(emailId: String) {
        // An empty email is rejected locally; no request is sent.
        val button = mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)
        if (emailId == "") {
            button.text = "Submit"
            button.isEnabled = true
            snack(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), "Enter email id", R.color.red_light)
            return
        }
        ApiInterface.Factory.create().goForgot(emailId).enqueue(object : Callback<ForgotResponse> {
            override fun onResponse(call: Call<ForgotResponse>, response: Response<ForgotResponse>?) {
                if (response != null) {
                    button.text = "Submit"
                    button.isEnabled = true
                    // On "ok" the login popup replaces this one and shows the confirmation. An
                    // "error" status shows the server's message here instead.
                    if (response.body()!!.status == "ok") {
                        dialog_forgot!!.dismiss()
                        dialog_login!!.show()
                        mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
                        snack(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Please check your email for reset password", R.color.green_light)
                    } else if (response.body()!!.status == "error") {
                        snack(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), response.body()!!.message.toString(), R.color.red_light)
                    }
                }
            }

            override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {
                button.text = "Submit"
                button.isEnabled = true
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }

    // Reopens the home screen so it shows the logged-in state.
    private fun reload() {
        // Finishing and restarting with the same intent reruns onCreate with the new session. The
        // zero transitions and the no-animation flag hide the swap.
        overridePendingTransition(0, 0)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        finish()
        overridePendingTransition(0, 0)
        startActivity(intent)
    }
}
