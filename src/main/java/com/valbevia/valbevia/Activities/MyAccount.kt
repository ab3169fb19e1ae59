/*
 * Shows the signed-in user's profile and lets them edit it, log out, open their orders and manage
 * their list of shipping addresses. onCreate reads the user from SessionManagement, fills the
 * header, builds two dialogs (shipping address and profile) and wires their buttons. prepareData
 * loads the address list into albumList, which AddressAdapter shows through the RecyclerView.
 * Edits made through the oneditadd and ondeleteadd callbacks, and saves from the dialogs, go to
 * the server through Retrofit calls on ApiInterface. A successful address change calls prepareData
 * again, and a profile change restarts the activity. Shared state such as oneditval, shipaddid,
 * SL_country and the dialog views decides whether saveshipping adds a new address or updates an
 * existing one.
 */
package com.valbevia.valbevia.Activities

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.icu.lang.UCharacter
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.AddressAdapter
import com.valbevia.valbevia.CardView.ShipAddress
import com.valbevia.valbevia.MainActivity
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.AccountResponse
import com.valbevia.valbevia.Response.ShipaddResponse
import com.valbevia.valbevia.Response.countryResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyAccount : Activity(), OnItemClick {

    var SL_Fname: EditText? = null
    var SL_Lname: EditText? = null
    var SL_phone: EditText? = null
    var SL_addr1: EditText? = null
    var SL_addr2: EditText? = null
    var SL_city: EditText? = null
    var SL_pcode: EditText? = null
    var SL_state: EditText? = null
    /**
     * Country chosen in the shipping dialog; "" means none chosen yet, which saveshipping turns
     * into "INDIA" before checking the fields.
     */
    var SL_country: String = ""
    /**
     * Upper-cased country of the address being edited, set only by oneditadd; the spinner listener
     * compares against it to decide whether to restore or clear state and city.
     */
    var SL_country_old: String = ""
    /**
     * City and state of the address being edited, upper-cased, put back when the user reselects
     * that address's original country.
     */
    var sl_city_default: String = ""
    var sl_state_default: String = ""
    var userfname: EditText? = null
    var userlname: EditText? = null
    var useremail: EditText? = null
    var usermobile: EditText? = null
    var userwhats: EditText? = null
    private var mView: View? = null
    private var mView1: View? = null
    private var adapter: AddressAdapter? = null
    /**
     * Same list instance that AddressAdapter was given, so prepareData fills it in place and only
     * needs notifyDataSetChanged.
     */
    private var albumList: MutableList<ShipAddress>? = null
    private var recyclerView: RecyclerView? = null
    private var dialog: AlertDialog? = null
    private var dialog1: AlertDialog? = null
    internal var session: SessionManagement? = null
    var userid: String = ""
    private lateinit var No_order_layout: LinearLayout
    private lateinit var order_layout: LinearLayout
    private lateinit var Hide_order_layout: LinearLayout
    private lateinit var rootView: View
    /**
     * "1" while an existing address is open for editing, "" for a new one; saveshipping maps this
     * to request type 3 or 1.
     */
    var oneditval: String = ""
    /**
     * Id of the address being edited, sent with the save request; reset to "" when the dialog
     * opens for a new address or is closed.
     */
    var shipaddid: String = ""

    /**
     * Raw pieces of the "@"-separated country string fetched by prepareCountries.
     */
    internal var countryarr = ArrayList<String>()
    /**
     * Backing list of the country spinner's ArrayAdapter; filled from the intent extra in onCreate
     * and looked up with indexOf to preselect countries.
     */
    internal var countryval = ArrayList<String>()
    internal var countryval1 = ArrayList<String>()

    override fun shareimg(value: String, img: String, pname: String) {
        TODO("not implemented")
    }

    override fun onDeleteChange(value: String, catalog: String) {
        TODO("not implemented")
    }

    override fun oncoupon(value: String, rupees: String, percentage: String) {
        TODO("not implemented")
    }

    override fun onClick(value: String, position: Int) {
        TODO("not implemented")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        TODO("not implemented")
    }

    override fun onshipping(value: String, shipcost: String) {
        TODO("not implemented")
    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }

    override fun onpayment(value: String) {
        TODO("not implemented")
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }

    /**
     * Builds the whole screen in one pass: reads session values, sets up the address list,
     * inflates both dialogs, attaches every listener, then loads the addresses. UCharacter comes
     * from android.icu, which exists only from API level 24.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @SuppressLint("ResourceType", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_account)

        session = SessionManagement(applicationContext)
        val user = session!!.getUserDetails()

        // The session map is keyed by these strings; toString turns a missing FID into the text
        // "null".
        userid = user["FID"].toString()
        val email: String? = user["EMAIL"]
        val mobilenumber: String? = user["MOBILE"]
        val whatsnumber: String? = user["WHATSNO"]
        val name: String? = user["NAME"]
        val fname: String? = user["FNAME"]
        val lname: String? = user["LNAME"]

        val mobileView = findViewById<TextView>(R.id.detail)
        val nameView = findViewById<TextView>(R.id.name)
        val whatsnoView = findViewById<TextView>(R.id.whatsno)
        val emailView = findViewById<TextView>(R.id.email)

        // The email row is hidden when the stored email is empty or is the literal text "null".
        if (!email.equals("") && !email.equals("null")) {
            val lnr_email = findViewById<LinearLayout>(R.id.lnr_email)
            lnr_email.setVisibility(View.VISIBLE)
        } else {
            val lnr_email = findViewById<LinearLayout>(R.id.lnr_email)
            lnr_email.setVisibility(View.GONE)
        }

        albumList = ArrayList()
        adapter = AddressAdapter(applicationContext, albumList!!, this)
        recyclerView = findViewById(R.id.address_list)
        val spanCount = 1
        val spacing = 2
        val includeEdge = true
        // One column with 2 dp spacing and edges included, so each address card gets the same
        // spacing on every side.
        val layoutManager = GridLayoutManager(applicationContext, spanCount)
        recyclerView!!.setLayoutManager(layoutManager)
        recyclerView!!.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount,
                dpToPx(spacing),
                includeEdge
            )
        )
        recyclerView!!.setItemAnimator(DefaultItemAnimator())
        // Nested scrolling is off so the list scrolls with its enclosing layout rather than on its
        // own.
        recyclerView!!.setNestedScrollingEnabled(false)
        recyclerView!!.setAdapter(adapter)
        mobileView.setText(mobilenumber)
        nameView.setText(name)
        whatsnoView.setText(whatsnumber)
        emailView.setText(email)


        val logoutlayout = findViewById<LinearLayout>(R.id.log)
        logoutlayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Session data is cleared before MainActivity starts; this activity is not
                // finished here.
                session!!.logoutUser()
                val i = Intent(applicationContext, MainActivity::class.java)
                startActivity(i)
            }
        })

        val myorderlayout = findViewById<LinearLayout>(R.id.myorder)
        myorderlayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(applicationContext, Orderview::class.java)
                // Starting an activity from the application context rather than an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                applicationContext.startActivity(intent)
            }
        })

        // The shipping dialog is built once and reused for adding and editing; its EditTexts are
        // cached in the SL_ fields so the callbacks can read and clear them.
        val builder = AlertDialog.Builder(this)
        mView = layoutInflater.inflate(R.layout.changeaddress, null)
        builder.setView(mView)
        dialog = builder.create()

        SL_Fname = mView!!.findViewById<EditText>(R.id.shipping_Fname)
        SL_Lname = mView!!.findViewById<EditText>(R.id.shipping_Lname)
        SL_phone = mView!!.findViewById<EditText>(R.id.shipping_phone)
        SL_addr1 = mView!!.findViewById<EditText>(R.id.shipping_add1)
        SL_addr2 = mView!!.findViewById<EditText>(R.id.shipping_add2)
        SL_city = mView!!.findViewById<EditText>(R.id.shipping_city)
        SL_pcode = mView!!.findViewById<EditText>(R.id.shipping_pcode)
        SL_state = mView!!.findViewById<EditText>(R.id.shipping_state)

        SL_city!!.setInputType(InputType.TYPE_CLASS_TEXT)
        SL_pcode!!.setInputType(InputType.TYPE_CLASS_TEXT)
        SL_state!!.setInputType(InputType.TYPE_CLASS_TEXT)

        // Requires the launching intent to carry a serializable ArrayList under "countryval"; a
        // missing extra makes this cast throw. ref relaunches with the same intent, so the extra
        // is still there after a restart.
        countryval1 =
            getIntent().getSerializableExtra("countryval") as ArrayList<String>
        for (i in 0 until countryval1.size) {
            countryval.add(countryval1.get(i))
        }

        val countrySpinner = mView!!.findViewById<SearchableSpinner>(R.id.shipping_country1)
        val countryAdapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            countryval
        )
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countrySpinner.setAdapter(countryAdapter)
        // Choosing the same country the edited address already had puts back its saved state and
        // city; any other country clears them. In both cases the pin code field is shown only for
        // "INDIA". Selecting "Select Country" changes nothing.
        countrySpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                val choice = parent.getItemAtPosition(position).toString()
                if (choice != "Select Country") {
                    SL_country = choice
                    if (SL_country == SL_country_old) {
                        if (SL_country_old == "INDIA") {
                            mView!!.findViewById<TextInputLayout>(R.id.shipping_pcodemain).setVisibility(
                                View.VISIBLE
                            )
                        } else {
                            mView!!.findViewById<TextInputLayout>(R.id.shipping_pcodemain).setVisibility(
                                View.GONE
                            )
                        }
                        mView!!.findViewById<EditText>(R.id.shipping_state).setText(sl_state_default)
                        mView!!.findViewById<EditText>(R.id.shipping_city).setText(sl_city_default)
                    } else {
                        if (SL_country == "INDIA") {
                            mView!!.findViewById<TextInputLayout>(R.id.shipping_pcodemain).setVisibility(
                                View.VISIBLE
                            )
                        } else {
                            mView!!.findViewById<TextInputLayout>(R.id.shipping_pcodemain).setVisibility(
                                View.GONE
                            )
                        }
                        mView!!.findViewById<EditText>(R.id.shipping_state).setText("")
                        mView!!.findViewById<EditText>(R.id.shipping_city).setText("")
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        })
        // The watcher also fires when code sets the text, so filling in a six-character pin in
        // oneditadd starts a lookup as well.
        SL_pcode!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // a complete six-digit pin code looks up its state and city
                if (s!!.length == 6) {
                    getcou(s.toString())
                }
            }
        })

        // Opens the dialog in add mode: clearing oneditval and shipaddid makes saveshipping send
        // type 1 with an empty id. Only the shipping section is shown; the billing parts stay
        // hidden.
        val addAddressButton = findViewById<ImageView>(R.id.addressadd)
        addAddressButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                oneditval = ""
                shipaddid = ""
                dialog!!.show()
                mView!!.findViewById<LinearLayout>(R.id.Billing_title).setVisibility(View.GONE)
                mView!!.findViewById<LinearLayout>(R.id.Billing_Information)
                    .setVisibility(View.GONE)
                mView!!.findViewById<LinearLayout>(R.id.Shipping_title).setVisibility(View.VISIBLE)
            }
        })

        // Closing discards whatever was typed and returns the spinner to "INDIA", so the next open
        // starts clean. SL_phone is not cleared here.
        val close_dialog = mView!!.findViewById<ImageView>(R.id.popCloseadd)
        close_dialog.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shipaddid = ""
                oneditval = ""
                SL_Fname!!.setText("")
                SL_Lname!!.setText("")
                SL_addr1!!.setText("")
                SL_addr2!!.setText("")
                SL_pcode!!.setText("")
                SL_state!!.setText("")
                SL_city!!.setText("")
                // indexOf gives -1 when "INDIA" is not in countryval.
                var selection = countryval.indexOf(UCharacter.toUpperCase("INDIA"))
                mView!!.findViewById<SearchableSpinner>(R.id.shipping_country1)
                    .setSelection(selection)
                SL_country = ""
                dialog!!.dismiss()
            }
        })

        var btnshipping = mView!!.findViewById<Button>(R.id.save_Shipping)
        btnshipping.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // With the pin field hidden for other countries, "1" is written into it so the
                // required-field check below still passes; one character is too short to set off
                // the pin lookup.
                if (SL_country == "") SL_country = "INDIA"

                if (SL_country != "INDIA") {
                    SL_pcode!!.setText("1")
                }
                // Fields are checked in order and the first empty one stops the save with the same
                // message; the second address line is the only optional field.
                if (SL_Fname!!.getText().toString() == "") {
                    Toast.makeText(applicationContext, "All fields is required..", Toast.LENGTH_LONG).show()
                } else if (SL_Lname!!.getText().toString() == "") {
                    Toast.makeText(applicationContext, "All fields is required..", Toast.LENGTH_LONG).show()
                } else if (SL_addr1!!.getText().toString() == "") {
                    Toast.makeText(applicationContext, "All fields is required..", Toast.LENGTH_LONG).show()
                } else if (SL_city!!.getText().toString() == "") {
                    Toast.makeText(applicationContext, "All fields is required..", Toast.LENGTH_LONG).show()
                } else if (SL_pcode!!.getText().toString() == "") {
                    Toast.makeText(applicationContext, "All fields is required..", Toast.LENGTH_LONG).show()
                } else if (SL_state!!.getText().toString() == "") {
                    Toast.makeText(applicationContext, "All fields is required..", Toast.LENGTH_LONG).show()
                } else if (SL_country == "") {
                    Toast.makeText(applicationContext, "All fields is required..", Toast.LENGTH_LONG).show()
                } else if (SL_phone!!.getText().toString() == "") {
                    Toast.makeText(applicationContext, "All fields is required..", Toast.LENGTH_LONG).show()
                } else {
                    // The button shows "Loading.." and is disabled so a second tap cannot submit
                    // again. saveshipping puts back "Save" and re-enables it on any reply or a
                    // network failure.
                    saveshipping()
                    mView!!.findViewById<Button>(R.id.save_Shipping).setText("Loading..")
                    mView!!.findViewById<Button>(R.id.save_Shipping).setEnabled(false)
                }

            }
        })
        var refaccount = findViewById<ImageView>(R.id.refacc)
        refaccount.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ref()
            }
        })


        // Profile dialog, built once like the shipping one and prefilled from the session values
        // read above.
        val builder1 = AlertDialog.Builder(this)
        mView1 = layoutInflater.inflate(R.layout.changeprofile, null)
        builder1.setView(mView1)
        dialog1 = builder1.create()

        userfname = mView1!!.findViewById<EditText>(R.id.edit_userfname)
        userlname = mView1!!.findViewById<EditText>(R.id.edit_userlname)
        useremail = mView1!!.findViewById<EditText>(R.id.edit_useremail)
        usermobile = mView1!!.findViewById<EditText>(R.id.edit_userphoneNumber)
        userwhats = mView1!!.findViewById<EditText>(R.id.edit_userwhatsNumber)

        mView1!!.findViewById<EditText>(R.id.edit_userfname).setText(fname)
        mView1!!.findViewById<EditText>(R.id.edit_userlname).setText(lname)
        mView1!!.findViewById<EditText>(R.id.edit_useremail).setText(email)
        mView1!!.findViewById<EditText>(R.id.edit_userphoneNumber).setText(mobilenumber)
        mView1!!.findViewById<EditText>(R.id.edit_userwhatsNumber).setText(whatsnumber)
        // The email field is shown but cannot be edited, and it is neither checked below nor sent
        // by saveuserdetail.
        mView1!!.findViewById<EditText>(R.id.edit_useremail).setEnabled(false);

        val editprofilelayout = findViewById<ImageView>(R.id.editprofile)
        editprofilelayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog1!!.show()
            }
        })


        val close_dialog1 = mView1!!.findViewById<ImageView>(R.id.popClose12)
        close_dialog1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog1!!.dismiss()
            }
        })

        var btnprofile = mView1!!.findViewById<Button>(R.id.save_userdetail)
        btnprofile.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // First name, last name, mobile and WhatsApp number must all be non-empty before
                // the request is sent; the button is then disabled until saveuserdetail's
                // callbacks put it back.
                if (userfname!!.getText().toString() == "") {
                    Toast.makeText(applicationContext, "All fields is required..", Toast.LENGTH_LONG).show()
                } else if (userlname!!.getText().toString() == "") {
                    Toast.makeText(applicationContext, "All fields is required..", Toast.LENGTH_LONG).show()
                } else if (usermobile!!.getText().toString() == "") {
                    Toast.makeText(applicationContext, "All fields is required..", Toast.LENGTH_LONG).show()
                } else if (userwhats!!.getText().toString() == "") {
                    Toast.makeText(applicationContext, "All fields is required..", Toast.LENGTH_LONG).show()
                } else {
                    saveuserdetail()
                    mView1!!.findViewById<Button>(R.id.save_userdetail).setText("Loading..")
                    mView1!!.findViewById<Button>(R.id.save_userdetail).setEnabled(false)

                }

            }
        })
        // Loads the address list right away; prepareData also resets the shipping dialog fields.
        prepareData()
        if (countryval == null) {
            prepareCountries()
        }

    }

    /**
     * Looks up the state and city for a six-character pin code and writes them into the dialog's
     * state and city fields. Because the reply comes later, it overwrites whatever those fields
     * held when the lookup started.
     */
    private fun getcou(postalcode: String) {
        val apiInterface = ApiInterface.Factory.create()
        val call = apiInterface.Getcountry(postalcode)
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(
                call: Call<countryResponse>,
                response: Response<countryResponse>?
            ) {
                // A reply with no body is treated like a network failure, using the HTTP message
                // as the error text.
                if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
                if (response != null) {
                    val state = response.body()!!.state_name.toString()
                    val city = response.body()!!.city_name.toString()
                    SL_state!!.setText(state)
                    SL_city!!.setText(city)

                }
            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }

    /**
     * Sends an "update_user" request with mobile, WhatsApp number, first and last name, leaving
     * the other slots empty. When status is "ok" and flag is "1", the new values are written into
     * the session and the activity restarts through ref, so the header shows them. Otherwise the
     * server's message is shown and the dialog stays open.
     */
    private fun saveuserdetail() {

        val apiInterface = ApiInterface.Factory.create()
        val call = apiInterface.GetSetAccount("update_user", "", "", usermobile!!.getText().toString(), userwhats!!.getText().toString(),userfname!!.getText().toString(), userlname!!.getText().toString(), "", "", "", "")
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<AccountResponse> {
            override fun onResponse(
                call: Call<AccountResponse>,
                response: Response<AccountResponse>?
            ) {
                if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
                if (response != null) {
                    // The button is put back before the status is checked, so it works again
                    // whatever the server answered.
                    mView1!!.findViewById<Button>(R.id.save_userdetail).setText("Save")
                    mView1!!.findViewById<Button>(R.id.save_userdetail).setEnabled(true)
                    val account_status = response.body()!!.status
                    if (account_status.equals("ok")) {
                        var flag: String = response.body()!!.flag
                        if (flag=="1"){
                            // The display name is the first and last names joined by a single
                            // space; the email is taken from the disabled field, so it keeps the
                            // session value.
                            session!!.setId(
                                userid,
                                useremail!!.getText().toString(),
                                usermobile!!.getText().toString(),
                                userwhats!!.getText().toString(),
                                userfname!!.getText().toString() + " " + userlname!!.getText()
                                    .toString(),
                                userfname!!.getText().toString(),
                                userlname!!.getText().toString()
                            )
                            dialog1!!.dismiss()
                            ref()
                        } else Toast.makeText(applicationContext, response.body()!!.message, Toast.LENGTH_LONG).show()
                    } else Toast.makeText(applicationContext, response.body()!!.message, Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                mView1!!.findViewById<Button>(R.id.save_userdetail).setText("Save")
                mView1!!.findViewById<Button>(R.id.save_userdetail).setEnabled(true)
                Toast.makeText(
                    applicationContext,
                    "Something went wrong! Please re-open the app.",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    /**
     * Opens the shipping dialog filled with an existing address. Setting oneditval to "1" and
     * storing the id makes the next save send type 3 for that id. Country, city and state are
     * upper-cased before use. Because SL_country_old and the defaults are stored, a later spinner
     * callback for the same country puts state and city back instead of clearing them. A
     * six-character pin set here also starts getcou, whose reply replaces city and state.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun oneditadd(
        edits_fname: String,
        edits_lname: String,
        edits_add1: String,
        edits_add2: String,
        edits_pin: String,
        edits_city: String,
        edits_state: String,
        edits_country: String,
        setshipping_id: String,
        edits_phone: String
    ) {
        oneditval = "1"
        shipaddid = setshipping_id
        SL_Fname!!.requestFocus()
        SL_Fname!!.setText(edits_fname)
        SL_Lname!!.setText(edits_lname)
        SL_phone!!.setText(edits_phone)
        SL_addr1!!.setText(edits_add1)
        SL_addr2!!.setText(edits_add2)
        // The spinner is matched by the upper-cased country; a country missing from countryval
        // gives index -1.
        var selection = countryval.indexOf(UCharacter.toUpperCase(edits_country))
        mView!!.findViewById<SearchableSpinner>(R.id.shipping_country1).setSelection(selection)
        SL_country = UCharacter.toUpperCase(edits_country)
        SL_country_old = UCharacter.toUpperCase(edits_country)
        // Outside India the pin field is hidden and emptied; saveshipping later fills it with "1".
        if (SL_country != "INDIA") {
            mView!!.findViewById<TextInputLayout>(R.id.shipping_pcodemain).setVisibility(View.GONE)
            SL_pcode!!.setText("")
        } else {
            mView!!.findViewById<TextInputLayout>(R.id.shipping_pcodemain).setVisibility(View.VISIBLE)
            SL_pcode!!.setText(edits_pin)
        }
        SL_city!!.setText(UCharacter.toUpperCase(edits_city))
        SL_state!!.setText(UCharacter.toUpperCase(edits_state))
        sl_city_default = UCharacter.toUpperCase(edits_city)
        sl_state_default = UCharacter.toUpperCase(edits_state)

        dialog!!.show()
        mView!!.findViewById<LinearLayout>(R.id.Billing_title).setVisibility(View.GONE)
        mView!!.findViewById<LinearLayout>(R.id.Billing_Information).setVisibility(View.GONE)
        mView!!.findViewById<LinearLayout>(R.id.Shipping_title).setVisibility(View.VISIBLE)
    }

    /**
     * Asks the server to delete an address by sending request type 2 with the first name, first
     * address line and the numeric id. On status "ok" the message is shown and the list is
     * reloaded; any other status shows nothing.
     */
    override fun ondeleteadd(setshipping_id: Int, edits_fname: String, edits_add1: String) {

        val user = session!!.getUserDetails()
        // Despite the variable name, this holds the session FID; parseInt throws
        // NumberFormatException if FID is missing or not numeric.
        val userfname: String? = user["FID"]
        val apiInterface = ApiInterface.Factory.create()
        val call = apiInterface.GetSetShipAddress(
            Integer.parseInt(userfname!!),
            2,
            edits_fname,
            "",
            edits_add1,
            "",
            "",
            "",
            "",
            "",
            setshipping_id.toString(),
            ""
        )
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<ShipaddResponse> {
            override fun onResponse(
                call: Call<ShipaddResponse>,
                response: Response<ShipaddResponse>?
            ) {
                if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
                if (response != null) {
                    val account_status = response.body()!!.status
                    val message = response.body()!!.message
                    if (account_status.equals("ok")) {
                        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                        prepareData()
                    }
                }
            }

            override fun onFailure(call: Call<ShipaddResponse>, t: Throwable) {
                Toast.makeText(
                    applicationContext,
                    "Something went wrong! Please re-open the app.",
                    Toast.LENGTH_LONG
                ).show()
            }
        })

    }

    /**
     * Restarts the activity with its own intent, so onCreate runs again and reads fresh session
     * values.
     */
    private fun ref() {
        finish();
        startActivity(getIntent());
    }


    /**
     * Fetches the country list through Getcountry with an empty postal code. The reply's country
     * field is split on "@" and added to countryval after a "Select Country" entry; for example
     * "A@B" yields "Select Country", "A", "B".
     */
    private fun prepareCountries() {
        val apiInterface = ApiInterface.Factory.create()
        val call = apiInterface.Getcountry("")
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(
                call: Call<countryResponse>,
                response: Response<countryResponse>?
            ) {
                if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
                if (response != null) {
                    val country = response.body()!!.country.toString()
                    countryarr = country.split("@") as ArrayList<String>
                    countryval.add("Select Country")
                    for (i in 0 until countryarr.size) {
                        countryval.add(countryarr.get(i))
                    }

                }
            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                println(t)
            }
        })


    }


    /**
     * Resets the shipping dialog to an empty new address with "INDIA" preselected, then fetches
     * the address list with request type 0. Progress is shown while the call is pending. A status
     * other than "ok" or a failed call shows the empty-state layout.
     */
    private fun prepareData() {


        SL_Fname!!.setText("")
        SL_Lname!!.setText("")
        SL_addr1!!.setText("")
        SL_addr2!!.setText("")
        SL_pcode!!.setText("")
        SL_state!!.setText("")
        SL_city!!.setText("")
        oneditval = ""
        var selection = countryval.indexOf("INDIA")
        mView!!.findViewById<SearchableSpinner>(R.id.shipping_country1).setSelection(selection)
        // Left empty so a save without touching the spinner is sent as "INDIA".
        SL_country = ""

        val no_add_found = findViewById<LinearLayout>(R.id.no_add_found)
        no_add_found.setVisibility(View.GONE)
        findViewById<ProgressBar>(R.id.progressBar31).setVisibility(View.VISIBLE)
        val user = session!!.getUserDetails()
        val userfname: String? = user["FID"]
        val apiInterface = ApiInterface.Factory.create()
        val call: Call<ShipaddResponse> = apiInterface.GetSetShipAddress(
            Integer.parseInt(userfname!!),
            0,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "", ""
        )
        // The list is emptied before the request and again when the reply arrives.
        albumList!!.clear()
        call.enqueue(object : Callback<ShipaddResponse> {
            override fun onResponse(
                call: Call<ShipaddResponse>?,
                response: Response<ShipaddResponse>?
            ) {
                if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
                if (response != null) {

                    val account_status = response.body()!!.status
                    if (account_status.equals("ok")) {
                        albumList!!.clear()
                        // Each returned address becomes a ShipAddress in the adapter's list; the
                        // found layout is shown and the progress bar hidden inside the loop.
                        for (shipadd in response.body()!!.shipadd!!) {
                            val add_found = findViewById<LinearLayout>(R.id.add_found)
                            add_found.setVisibility(View.VISIBLE)

                            val address: ShipAddress = ShipAddress(
                                shipadd.shipping_first_name,
                                shipadd.shipping_last_name,
                                shipadd.shipping_address_1,
                                shipadd.shipping_address_2,
                                shipadd.shipping_country,
                                shipadd.shipping_city,
                                shipadd.shipping_postcode,
                                shipadd.shipping_state,
                                shipadd.setshipping_id,
                                shipadd.shipping_phone_no
                            )
                            albumList!!.add(address)
                            findViewById<ProgressBar>(R.id.progressBar31).setVisibility(View.GONE)
                        }
                        adapter!!.notifyDataSetChanged()
                    } else {
                        val no_add_found = findViewById<LinearLayout>(R.id.no_add_found)
                        no_add_found.setVisibility(View.VISIBLE)
                        val add_found = findViewById<LinearLayout>(R.id.add_found)
                        add_found.setVisibility(View.GONE)
                        findViewById<ProgressBar>(R.id.progressBar31).setVisibility(View.GONE)
                    }
                }
            }

            override fun onFailure(call: Call<ShipaddResponse>?, t: Throwable?) {
                val no_add_found = findViewById<LinearLayout>(R.id.no_add_found)
                no_add_found.setVisibility(View.VISIBLE)
                val add_found = findViewById<LinearLayout>(R.id.add_found)
                add_found.setVisibility(View.GONE)
                findViewById<ProgressBar>(R.id.progressBar31).setVisibility(View.GONE)
            }
        })
    }


    /**
     * Converts density-independent pixels to rounded pixels for this screen; for example, 2 dp on
     * a screen with density 2.0 gives 4 px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = getResources()
        val px = Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                r.getDisplayMetrics()
            )
        )
        return px
    }


    /**
     * Spaces grid items evenly. Each column's left and right insets are scaled so that two
     * neighbouring cells add up to one full spacing gap.
     */
    inner class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Column comes from the adapter position; with the single column used here, the column
            // is always 0.
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount

            // With edges, for spanCount 3 and spacing 30: column 0 gets left 30 and right 10,
            // column 1 gets 20 and 20, and column 2 gets 10 and 30. So every inner gap is 30 and
            // both outer edges are 30. With one column, left and right both equal spacing.
            if (includeEdge) {
                outRect.left =
                    spacing - column * spacing / spanCount
                outRect.right =
                    (column + 1) * spacing / spanCount

                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.left = column * spacing / spanCount
                outRect.right =
                    spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * Sends the dialog's fields as one GetSetShipAddress request: type 3 with shipaddid when
     * editing, type 1 with an empty id when adding. On "ok" the button is restored, the message
     * shown, the list reloaded through prepareData (which also clears the fields) and the dialog
     * closed. On any other status, the dialog stays open with the entered values.
     */
    private fun saveshipping() {
        val user = session!!.getUserDetails()
        val userfname: String? = user["FID"]
        val apiInterface = ApiInterface.Factory.create()
        val type: Int
        if (oneditval == "1") {
            type = 3
        } else {
            type = 1
        }
        // Prints the whole request, user id and personal fields included, to standard output.
        println(
            "saveshipping1$userfname = $type = " + SL_Fname!!.getText()
                .toString() + " = " + SL_Lname!!.getText()
                .toString() + " = " + SL_addr1!!.getText()
                .toString() + " = " + SL_addr2!!.getText()
                .toString() + " = " + SL_city!!.getText()
                .toString() + " = " + SL_pcode!!.getText()
                .toString() + " = " + SL_state!!.getText()
                .toString() + " = " + SL_country + " = " + shipaddid + " = " + SL_phone!!.getText()
                .toString()
        )
        val call = apiInterface.GetSetShipAddress(
            Integer.parseInt(userfname!!),
            type,
            SL_Fname!!.getText().toString(),
            SL_Lname!!.getText().toString(),
            SL_addr1!!.getText().toString(),
            SL_addr2!!.getText().toString(),
            SL_city!!.getText().toString(),
            SL_pcode!!.getText().toString(),
            SL_state!!.getText().toString(),
            SL_country,
            shipaddid,
            SL_phone!!.getText().toString()
        )
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<ShipaddResponse> {
            override fun onResponse(
                call: Call<ShipaddResponse>,
                response: Response<ShipaddResponse>?
            ) {
                if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
                if (response != null) {
                    val account_status = response.body()!!.status
                    val message = response.body()!!.message
                    if (account_status.equals("ok")) {
                        mView!!.findViewById<Button>(R.id.save_Shipping).setText("Save")
                        mView!!.findViewById<Button>(R.id.save_Shipping).setEnabled(true)
                        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                        prepareData()
                        dialog!!.dismiss()
                    } else {
                        mView!!.findViewById<Button>(R.id.save_Shipping).setText("Save")
                        mView!!.findViewById<Button>(R.id.save_Shipping).setEnabled(true)
                        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                    }
                }
            }

            // Network failures and empty bodies both end here and re-enable the button so the user
            // can retry.
            override fun onFailure(call: Call<ShipaddResponse>, t: Throwable) {
                mView!!.findViewById<Button>(R.id.save_Shipping).setText("Save")
                mView!!.findViewById<Button>(R.id.save_Shipping).setEnabled(true)
                Toast.makeText(
                    applicationContext,
                    "Something went wrong! Please re-open the app.",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    /**
     * The default back handling is not called, so this activity is not finished; MainActivity is
     * started on top of it.
     */
    override fun onBackPressed() {
        val i = Intent(applicationContext, MainActivity::class.java)
        startActivity(i)
    }


}
