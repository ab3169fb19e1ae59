/*
 * Runs the checkout step. It loads the user's billing address and saved shipping addresses, and
 * lets the user edit billing or add and edit shipping addresses in a reused dialog. It then asks
 * the server which shipping methods serve the delivery country and pincode and shows a price
 * breakdown. The three lists (saved addresses, shipping methods, payment gateways) report taps
 * through the OnItemClick overrides onaddress, onshipping and onpayment, and each of these ends by
 * redrawing totals in prepareData, either directly or after setpayment or setshipping answer.
 * Shared string flags steer everything: dropship and difadd pick which address supplies country
 * and pincode, shippingid holds the method ("" for none, "err" for rejected), and pay holds the
 * payment title. The billing, shipping-method and payment requests block touches behind a progress
 * overlay until their Retrofit callback runs, and the submit button checks the flags in order
 * before starting paymentgatway with string extras.
 */
package com.valbevia.valbevia.Activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.icu.lang.UCharacter
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.ActionBar
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.Address
import com.valbevia.valbevia.CardView.ShipAddress
import com.valbevia.valbevia.CardView.paymentmethod
import com.valbevia.valbevia.CardView.paymentmethodAdapter
import com.valbevia.valbevia.CardView.shippingmethod
import com.valbevia.valbevia.CardView.shippingmethodAdapter
import com.valbevia.valbevia.CardView.shipradioAdapter
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.AddressResponse
import com.valbevia.valbevia.Response.ShipaddResponse
import com.valbevia.valbevia.Response.countryResponse
import com.valbevia.valbevia.Response.paymentmethodResponse
import com.valbevia.valbevia.Response.shippingmethodResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Checkout screen: country lookups, billing and shipping address loading
// and saving, and payment method retrieval.
/**
 * Checkout screen. It collects the billing address, an optional separate shipping or dropship
 * address, a shipping method and a payment method, then passes the totals and choices to
 * paymentgatway. It implements OnItemClick so the three card adapters below can call back into it.
 * Activity that fills the shipping address form for editing and loads
 * the available shipping methods for the chosen country and pincode.
 * Checkout summary screen. It asks the server to check the chosen shipping method against the
 * delivery country and pincode, then fills in the price breakdown.
 */
@SuppressLint("SetTextI18n")
class Proceed : AppCompatActivity(), OnItemClick {
    override fun onClick(value: String, position: Int) {
        TODO("not implemented")
    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }
    override fun oncoupon(value: String, rupees: String, percentage: String) {
        TODO("not implemented")
    }

    override fun shareimg(value: String, img: String, pname: String) {
        TODO("not implemented")
    }

    override fun onDeleteChange(value: String, catalog: String) {
        TODO("not implemented")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TODO("not implemented")
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }

    // Declare an instance variables
    private  lateinit var mView: View
    /**
     * Gives the user-details map whose FID entry every request here sends; each call site applies
     * !! to FID, so a missing entry throws before the request is built, and calls that take an Int
     * also pass it through Integer.parseInt.
     */
    private var session: SessionManagement? = null
    /**
     * Billing form fields bound in onCreate to the main layout; setBillingValue writes a loaded
     * address into them, and SaveBillingDetails reads them both for its request and, on success,
     * to redraw the billing summary.
     */
    var BL_Fname:EditText? = null
    var BL_Lname:EditText? = null
    var BL_Email:EditText? = null
    var BL_phoneN:EditText? = null
    var BL_whats:EditText? = null
    var BL_gstN:EditText? = null
    var BL_addr1:EditText? = null
    var BL_addr2:EditText? = null
    var BL_city:EditText? = null
    var BL_state:EditText? = null
    var BL_pcode:EditText? = null
    val spinner: Void? = null
    var IsContry: Boolean = false
    /**
     * Uppercase billing country, set from a loaded address or from a billing spinner pick other
     * than the placeholder. When neither dropship nor difadd is "1" it is the delivery country,
     * and only an exact "INDIA" makes prepareshipping and setshipping send the billing pincode.
     */
    var BL_country: String = ""
    /**
     * Country of the billing address last loaded or saved. When the billing spinner reports this
     * same country, the listener puts back bl_state_default and bl_city_default; any other country
     * clears state and city so values from a different country are not kept.
     */
    var BL_country_old: String = ""
    var SL_country: String = ""
    /**
     * Same role as BL_country_old for the address dialog: oneditadd sets it to the edited
     * address's country, and the dialog spinner restores sl_state_default and sl_city_default when
     * it reports that country again.
     */
    var SL_country_old: String = ""
    // shipping address
    var SL_Fname:EditText? = null
    /**
     * Fields of the address dialog, looked up through mView because they live in the dialog
     * layout, not in the activity's content view; saveshipping sends them and clears them after an
     * ok response.
     */
    var SL_Lname:EditText? = null
    var SL_phone:EditText? = null
    var SL_addr1:EditText? = null
    var SL_addr2:EditText? = null
    var SL_city:EditText? = null
    var SL_state:EditText? = null
    var SL_pcode:EditText? = null
    var editShipping: ImageView? = null
    /**
     * The billing edit icon; setBillingValue switches its image to the add icon when first name
     * and first address line are both empty, and to the pencil otherwise.
     */
    var editBilling: ImageView? = null
    /**
     * Dialog mode: "1" after oneditadd fills the dialog with a saved address to change, "" after
     * addressadd1 opens it for a new one. saveshipping sends 3 for "1" and 1 otherwise, and the
     * dialog's country spinner is disabled while it is "1".
     */
    var oneditval:String = ""
    var Addrs:String = "No Value"

    /**
     * Bank-details dialog; the bank-info click handler set in getBillingdata builds a new one from
     * showbankdetail on each tap and keeps the latest here.
     */
    private var dialog23: AlertDialog? = null
    private var albumList: MutableList<Address>? = null
    /**
     * Backs shipradioAdapter with the user's saved shipping addresses; getaddressdata clears and
     * refills it on load and again after each ok saveshipping.
     */
    private var albumList1: MutableList<ShipAddress>? = null

    /**
     * Shipping methods for the current delivery country and pincode, backing
     * shippingmethodAdapter. It is cleared before each new request, so the list is empty while a
     * request runs and stays empty when the server answers with a status other than ok.
     */
    var albumList2: MutableList<shippingmethod>? = null

    /**
     * Payment gateway titles for paymentmethodAdapter; getpaymentmethod appends to it, and
     * onCreate is the one place that calls getpaymentmethod.
     */
    private var albumList3: MutableList<paymentmethod>? = null

    private var adapter1: shipradioAdapter? = null
    private var adapter2: shippingmethodAdapter? = null

    private var adapter3: paymentmethodAdapter? = null

    // for proceeding address
    //billing Address
    var radio_Billing_Addrs: RadioButton? = null
    /**
     * Id of the saved address being edited in the dialog, set by oneditadd and sent by
     * saveshipping; getaddressdata and prepareData both reset it to empty.
     */
    var shipaddid:String = ""
    /**
     * Billing address id taken from getBillingdata; with several addresses in the response the
     * last one wins. It goes to paymentgatway as billingaddid.
     */
    var billingaddid:String = ""
    var radio_Shipping_Addrs: RadioButton? = null
    /**
     * Id of the saved shipping address picked in the list (set by onaddress), passed to
     * paymentgatway as shippingaddid; unlike shippingid it names an address, not a shipping
     * method.
     */
    var shippingaddid:String = ""
    /**
     * Online charge from the last ok setpayment response; prepareData shows it and stores it into
     * paymentmethodpri. It stays 0.0 until a payment method has been priced.
     */
    private var onlinecharge: Double = 0.0
    /**
     * Price of the accepted shipping method in whole units. Each change of address, country,
     * pincode or method resets it to 0, and only setshipping sets it again, from shipcost, once
     * the server accepts the method; prepareData adds it to the product charge and setpayment
     * sends it.
     */
    var ship: Int = 0
    /**
     * productprice, productgst, shipmethodprice and paymentmethodpri are filled by prepareData
     * from the numbers it displays, and the submit handler forwards them to paymentgatway
     * unchanged.
     */
    var productprice: String = ""
    var productgst: String = ""
    var shipmethodprice: String = ""
    var paymentmethodpri: String = ""
    /**
     * These defaults are "0" rather than empty, so the text already holds a number before any
     * value is set.
     * Defaults to "0" so that parsing it before any total is computed gives 0.0 rather than an
     * exception.
     */
    var fullgrandtot: String = "0"
    /**
     * "1" while the different-address box is checked. prepareshipping and setshipping then take
     * country and pincode from the address chosen in onaddress (SL_country1, SL_pcode1), unless
     * dropship is "1", which they test first.
     */
    var difadd: String = "0"
    //payment folder
    var couponTotal: String = ""
    /**
     * Both coupon ids default to "0" rather than empty.
     * These defaults are replaced in onCreate by the values the previous screen sends.
     */
    var coupon_id: String = "0"
    var coupon_product_id: String = "0"
    /**
     * Set to "0" in onCreate; prepareData shows it as the Gst row and copies it to productgst, but
     * adds it to no total.
     */
    var GST: String = ""
    var productcharge: String = ""
    /**
     * Grand total from the previous screen's grandtot extra. setpayment parses it with
     * Float.parseFloat and sends it as the order amount, so it has to hold numeric text before any
     * payment method is chosen.
     */
    var GRANDTOTAL: String = ""
    /**
     * Title of the chosen payment method, "" until onpayment runs. While it is empty, address and
     * method changes redraw totals with prepareData alone; once set, they go through setpayment so
     * the online charge is priced again for the new ship value. "Direct Bank Transfer" also shows
     * the bank card.
     */
    var pay: String = ""
    var PAYTYPE: String = ""
    var shipping: String = ""
    /**
     * When "1", the dropship address (dropshipCountry and the pincodepro field) decides the
     * delivery country and pincode, ahead of difadd, and submit also requires the from and to
     * fields. It is forwarded as dropshipp.
     */
    var dropship: String = ""
    var sid: String = ""
    var pincode: String = ""
    var sippincode: String = ""
    var billpincode: String = ""
    var country: String = ""
    var SL_Fname1: String = ""
    var SL_Lname1: String = ""
    var SL_phone1: String = ""
    var SL_addr11: String = ""
    var SL_addr21: String = ""
    var SL_city1: String = ""
    var SL_pcode1: String = ""
    var SL_state1: String = ""
    var SL_country1: String = ""
    //shipping id
    var shippingid: String = ""
    /**
     * bl_country and bl_pincode keep the loaded billing country and pincode exactly as received,
     * without the uppercasing BL_country gets.
     */
    var bl_country: String = ""
    var bl_pincode: String = ""
    var oldship: String = "0"
    /**
     * State and city of the last loaded billing address, uppercased; the billing spinner listener
     * writes them back when the loaded country is picked again.
     */
    var bl_city_default: String = ""
    var bl_state_default: String = ""
    /**
     * The dialog's counterparts: set by oneditadd from the edited address and restored by the
     * dialog spinner listener when the same country is reported.
     */
    var sl_city_default: String = ""
    var sl_state_default: String = ""
    /**
     * Delivery country last sent by prepareshipping or setshipping, uppercased; prepareshipping's
     * error branch also reads it to word its snackbar.
     */
    private var couname: String = ""
    /**
     * Pincode sent with the shipping request: the typed pincode when couname is "INDIA", otherwise
     * empty. The dropship submit path forwards it as droppincode.
     */
    private var pincode1: String = ""
    /**
     * "1" after the dropship Done button saw a 6-character pincode, "0" after it saw any other
     * length.
     */
    private var droppincode: String = ""
    /**
     * Total weight from the totweight1 extra, shown in the label as "Shipping Charge ( w Kg )".
     */
    private var totweight1: String = ""
    private var agname: String = ""
    private var droppincodecount: String = ""
    private var couponCode: String = ""
    private var couponval: String = ""

    var countryarr: ArrayList<String> = ArrayList()

    /**
     * Country names copied from the countryval extra. All three country spinners are backed by
     * this one list, and the code finds rows with indexOf on an uppercased name, so a row is found
     * only when its entry is stored in uppercase.
     */
    var countryval: ArrayList<String> = ArrayList()
    var countryval1: ArrayList<String> = ArrayList()

    private var recyclerView1: RecyclerView? = null
    private var recyclerView2: RecyclerView? = null
    private var recyclerView3: RecyclerView? = null
    private var dialog: android.support.v7.app.AlertDialog? = null
    /**
     * Uppercase country picked in the dropship spinner, "" after the placeholder is picked;
     * prepareshipping and setshipping read it when dropship is "1".
     */
    private var dropshipCountry:String = ""

    // Holds the shipping, billing, pricing and country state of the Proceed activity.
    var fromship: EditText? = null
    /**
     * Dropship from and to fields; the dropship submit path trims both and requires them non-blank
     * before opening paymentgatway.
     */
    var toship: EditText? = null

    /**
     * Binds the views, reads totals from the intent, installs listeners for the three country
     * spinners, the address dialog, the checkboxes and the submit button, and sets up the three
     * lists before starting the first loads at the end.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.proceed)
        Log.e("Activity:", "Proceed")

        albumList = ArrayList()

        val actionBar: ActionBar? = supportActionBar
        // Shows the up arrow; onOptionsItemSelected treats any menu item as back.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "Checkout"

        // Built on the application context; supplies the FID that every request below sends.
        session = SessionManagement(applicationContext)

        //button
        val Proceed_save_Shipping = findViewById<Button>(R.id.proceed_save_Shipping)
        val Edit_Shipping_Detail_layout = findViewById<LinearLayout>(R.id.Edit_Shipping_Detail_layout)
        val dropshipLayout = findViewById<LinearLayout>(R.id.drovisi)
        val Proceed_Billing_edit_save = findViewById<Button>(R.id.edit_proceed_save_Billing)


        val proceed_submit = findViewById<LinearLayout>(R.id.proceed_submit)
        val save_ShippingLayout = findViewById<LinearLayout>(R.id.ShippingAddress)
        val Regular_Billing_Address = findViewById<RelativeLayout>(R.id.Regular_Billing_Address)
        val Edit_Billing_information = findViewById<LinearLayout>(R.id.edit_Billing_Information)

        val dropshipBox: CheckBox = findViewById(R.id.dropshipping1)
        val differ: CheckBox = findViewById(R.id.difference_shipping)
        editBilling = findViewById(R.id.procees_EditAddress)
        editShipping = findViewById(R.id.procees_EditShippingAddress)
        //billing shipping address
        radio_Shipping_Addrs = findViewById(R.id.radio_Address_Shipping)
        radio_Billing_Addrs = findViewById(R.id.radio_Address_Billing)
        //get values
        BL_Fname = findViewById(R.id.edit_Billing_Fname)
        BL_Lname = findViewById(R.id.edit_Billing_Lname)
        BL_addr1 = findViewById(R.id.edit_Billing_add1)
        BL_addr2 = findViewById(R.id.edit_Billing_add2)
        BL_city = findViewById(R.id.edit_Billing_city)
        BL_pcode = findViewById(R.id.edit_Billing_Pcode)
        BL_state = findViewById(R.id.edit_Billing_state)
        BL_gstN = findViewById(R.id.edit_Billing_gstnumber)
        BL_phoneN = findViewById(R.id.edit_Billing_phoneNumber)
        BL_whats = findViewById(R.id.edit_Billing_whatsno)
        BL_Email = findViewById(R.id.edit_Billing_email)

        toship = findViewById(R.id.toship)
        fromship = findViewById(R.id.fromship)

        // Values from the previous screen. The coupon ids and coutotal are passed on to
        // paymentgatway untouched, while productcharge and totweight1 feed the breakdown drawn by
        // prepareData.
        couponTotal = intent.getStringExtra("coutotal")
        coupon_id = intent.getStringExtra("coupon_id")
        coupon_product_id = intent.getStringExtra("coupon_product_id")
        GST = "0"
        GRANDTOTAL = intent.getStringExtra("grandtot")
        productcharge = intent.getStringExtra("productcharge")
        totweight1 = intent.getStringExtra("totweight1")

        // The serializable extra is cast to ArrayList<String> and copied element by element into
        // countryval, the list that the spinner adapters below hold.
        countryval1 = intent.getSerializableExtra("countryval") as ArrayList<String>
        for (i in 0 until countryval1.size){
            countryval.add(countryval1.get(i))
        }

        //billing country
        val country = findViewById<Spinner>(R.id.edit_Billing_country1)
        val dataAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countryval)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        country.adapter = dataAdapter
        country.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Re-selecting the pinned item reports no new selection on a phone; under Robolectric it
                // reports it again at once, so the pinned item is not selected a second time.
                if (position != 99) country.setSelection(99)
                val selectedCountry : String = if (position>99&&position<99){
                    parent.getItemAtPosition(position).toString()
                } else{
                    parent.getItemAtPosition(99).toString()
                }
                if (selectedCountry != ("Select Country")) {
                    BL_country = selectedCountry
                    // A pick equal to the loaded billing country restores its saved state and
                    // city; a different country clears both so the user enters values that fit.
                    // Either way an INDIA pick shows the pincode field.
                    if (BL_country== BL_country_old) {
                        if (BL_country_old == "INDIA") {
                            val proceedLayoutPcode: TextInputLayout = findViewById(R.id.edit_proceed_layout_Pcode)
                            proceedLayoutPcode.visibility = View.VISIBLE
                        }
                        val editBilling: EditText = findViewById(R.id.edit_Billing_state)
                        editBilling.setText(bl_state_default)
                        val editBilling1: EditText = findViewById(R.id.edit_Billing_city)
                        editBilling1.setText(bl_city_default)


                    } else if (BL_country != BL_country_old) {
                        if (BL_country == "INDIA") {
                            val proceedLayoutPcode: TextInputLayout = findViewById(R.id.edit_proceed_layout_Pcode)
                            proceedLayoutPcode.visibility = View.VISIBLE
                        }
                        val editBilling: EditText = findViewById(R.id.edit_Billing_state)
                        editBilling.setText("")
                        val editBilling1: EditText = findViewById(R.id.edit_Billing_city)
                        editBilling1.setText("")
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

        //dropshipping
        val country1 = findViewById<Spinner>(R.id.chocou)
        val dataAdapter1 = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countryval)
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        country1.adapter = dataAdapter1
        // The dropship spinner starts on the INDIA row, found by indexOf on the uppercased name.
        country1.setSelection(countryval.indexOf(UCharacter.toUpperCase("INDIA")))
                country1.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        // Each real pick resets the method choice (shippingid "", ship 0), clears
                        // the method list and redraws totals, through setpayment when a payment
                        // method is already chosen so its online charge is priced again with ship
                        // 0, then asks prepareshipping for the methods serving the new country.
                        val selectedCountry = parent.getItemAtPosition(position).toString()
                        if (selectedCountry != ("Select Country")) {
                            shippingid = ""
                            dropshipCountry = UCharacter.toUpperCase(selectedCountry)
                            // INDIA shows the pincode row; any other country hides it and clears
                            // state, city and pincode, since prepareshipping sends no pincode
                            // outside INDIA.
                            if (dropshipCountry == "INDIA") {
                                val pincodeRow: LinearLayout = findViewById(R.id.pinpro)
                                pincodeRow.visibility = View.VISIBLE
                            } else {
                                val pincodeRow: LinearLayout = findViewById(R.id.pinpro)
                                pincodeRow.visibility = View.GONE
                                val editBilling: EditText = findViewById(R.id.statepro)
                                editBilling.setText("")
                                val editBilling1: EditText = findViewById(R.id.citypro)
                                editBilling1.setText("")
                                val editBilling2: EditText = findViewById(R.id.pincodepro)
                                editBilling2.setText("")
                            }
                            shippingid = ""
                            ship = 0
                            albumList2!!.clear()
                            if (pay == ""){
                                prepareData()
                            } else{
                                setpayment(pay)
                            }
                            prepareshipping()

                        }else{
                            // The placeholder clears dropshipCountry, so prepareshipping sends an
                            // empty country; a non-ok answer then shows no snackbar because
                            // couname is "".
                            val pincodeRow: LinearLayout = findViewById(R.id.pinpro)
                            pincodeRow.visibility = View.GONE
                            shippingid = ""
                            dropshipCountry=""
                            albumList2!!.clear()
                            prepareshipping()
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {

                    }
                }

        //add address to the value alertbox
        val dialogBuilder = AlertDialog.Builder(this)
        // The dialog layout is inflated and the dialog built once, then reused for every add and
        // edit, so its fields keep their text between shows; the close button and an ok
        // saveshipping clear them by hand.
        mView = layoutInflater.inflate(R.layout.changeaddress, null)
        dialogBuilder.setView(mView)
        dialog = dialogBuilder.create()

        SL_Fname = mView.findViewById(R.id.shipping_Fname)
        SL_Lname = mView.findViewById(R.id.shipping_Lname)
        SL_phone = mView.findViewById(R.id.shipping_phone)
        SL_addr1 = mView.findViewById(R.id.shipping_add1)
        SL_addr2 = mView.findViewById(R.id.shipping_add2)
        SL_city = mView.findViewById(R.id.shipping_city)
        SL_pcode = mView.findViewById(R.id.shipping_pcode)
        SL_state = mView.findViewById(R.id.shipping_state)

        // City, pincode and state in the dialog take plain text input.
        SL_city!!.inputType=InputType.TYPE_CLASS_TEXT
        SL_pcode!!.inputType=InputType.TYPE_CLASS_TEXT
        SL_state!!.inputType=InputType.TYPE_CLASS_TEXT

        //shipping country selct
        val country3 =  mView.findViewById<Spinner>(R.id.shipping_country1)

        val dataAdapter3 = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countryval)
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        country3.adapter = dataAdapter3
        country3.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val selectedCountry = parent.getItemAtPosition(position).toString()
                // Same rule as the billing spinner: the edited address's own country restores its
                // saved state and city, any other country clears them, and the pincode field is
                // shown for INDIA and hidden for any other country.
                if (selectedCountry != ("Select Country")) {
                    SL_country = selectedCountry

                    if (SL_country== SL_country_old) {
                        if (SL_country_old == "INDIA") {
                            val proceedLayoutPcode: TextInputLayout = mView.findViewById(R.id.shipping_pcodemain)
                            proceedLayoutPcode.visibility = View.VISIBLE
                        }else{
                            val proceedLayoutPcode: TextInputLayout = mView.findViewById(R.id.shipping_pcodemain)
                            proceedLayoutPcode.visibility = View.GONE
                        }
                        val editBilling: EditText = mView.findViewById(R.id.shipping_state)
                        editBilling.setText(sl_state_default)
                        val editBilling1: EditText = mView.findViewById(R.id.shipping_city)
                        editBilling1.setText(sl_city_default)
                    } else if (SL_country != SL_country_old) {
                        if (SL_country == "INDIA") {
                            val proceedLayoutPcode: TextInputLayout = mView.findViewById(R.id.shipping_pcodemain)
                            proceedLayoutPcode.visibility = View.VISIBLE
                        }else{
                            val proceedLayoutPcode: TextInputLayout = mView.findViewById(R.id.shipping_pcodemain)
                            proceedLayoutPcode.visibility = View.GONE
                        }
                        val editBilling: EditText = mView.findViewById(R.id.shipping_state)
                        editBilling.setText("")
                        val editBilling1: EditText = mView.findViewById(R.id.shipping_city)
                        editBilling1.setText("")
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        //pincode check
        SL_pcode!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // getcou fires only when the text is exactly 6 characters long: a seventh
                // character does nothing, and deleting back to six fires it again. The billing
                // field below works the same way with target "billing".
                if (s!!.length == 6) {
                    getcou(s.toString(),"shipping")
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        BL_pcode!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.length == 6) {
                    getcou(s.toString(),"billing")
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })


        //drop ship details
        val droppincode_Done: Button = findViewById(R.id.donepincode_pro)
        droppincode_Done.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                //droppin
                proceed_submit.isEnabled=true
                var droppincode: EditText = findViewById(R.id.pincodepro)
                val dropPincode= droppincode.getText()
                if (dropPincode.length == 6) {
                    this@Proceed.droppincode = "1"
                    getcou(dropPincode.toString(),"drop")
                } else {
                    this@Proceed.droppincode = "0"
                    val edit_state: EditText = findViewById(R.id.statepro)
                    edit_state.setText("")
                    val edit_city: EditText = findViewById(R.id.citypro)
                    edit_city.setText("")
                }
                // Runs whatever the pincode length; with a short pincode and INDIA selected,
                // prepareshipping still sends whatever text the field holds.
                ship = 0
                shippingid = ""
                albumList2!!.clear()
                if (pay == ""){
                    prepareData()
                } else{
                    setpayment(pay)
                }
                prepareshipping()
            }
        })
        val droppincode: EditText = findViewById(R.id.pincodepro)
        droppincode.addTextChangedListener(PincodeTextWatcher(proceed_submit))
        //add address country change functon

        if (oneditval==""){
            country3.isClickable=true
            country3.isEnabled=true
            country3.isFocusable=true
        } else{
            country3.isClickable=false
            country3.isEnabled=false
            country3.isFocusable=false
        }

        val addressadd1 = findViewById<ImageView>(R.id.addressadd1)
        addressadd1.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // Opening the dialog for a new address: oneditval is cleared first so the spinner
                // is enabled and saveshipping sends mode 1, and the billing sections of the shared
                // layout are hidden.
                oneditval =""
                dialog!!.show()
                //dialog is show then edit layout is hide
                val linearLayout2 = mView.findViewById<LinearLayout>(R.id.Billing_title)
                linearLayout2.visibility = View.GONE
                val linearLayout = mView.findViewById<LinearLayout>(R.id.Billing_Information)
                linearLayout.visibility = View.GONE
                val linearLayout1 = mView.findViewById<LinearLayout>(R.id.Shipping_title)
                linearLayout1.visibility = View.VISIBLE
                if (oneditval==""){
                    country3.isClickable=true
                    country3.isEnabled=true
                    country3.isFocusable=true
                } else{
                    country3.isClickable=false
                    country3.isEnabled=false
                    country3.isFocusable=false
                }
            }
        })
        //alert pop

        //for ok pop
        val closeShipping = mView.findViewById<ImageView>(R.id.popCloseadd)
        closeShipping.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                //layout off
                SL_Fname!!.setText("")
                // Closing the dialog discards the input: fields, spinner (back to row 0) and
                // SL_country are reset, so the next open starts empty and a save without a new
                // country pick fails the required check.
                SL_Lname!!.setText("")
                SL_phone!!.setText("")
                SL_addr1!!.setText("")
                SL_addr2!!.setText("")
                SL_city!!.setText("")
                SL_pcode!!.setText("")
                SL_state!!.setText("")
                val countrySpinner = mView.findViewById<SearchableSpinner>(R.id.shipping_country1)
                countrySpinner.setSelection(0)
                SL_country =""
                //set value empty
                dialog!!.dismiss()
            }
        })

        mView.findViewById<Button>(R.id.save_Shipping).setOnClickListener(object :  View.OnClickListener {
            @SuppressLint("ResourceAsColor", "SetTextI18n")
            override fun onClick(view: View) {
                var valid = true
                // Outside INDIA the pincode field is hidden, so it gets the text "1" to pass the
                // required check below; saveshipping then sends that text.
                if (SL_country != "INDIA") {
                    SL_pcode!!.setText("1")
                }

                // Each field but the second address line is required; SL_country stays "" until a
                // non-placeholder country is picked.
                if(SL_Fname!!.text.toString()==""||SL_Lname!!.text.toString()==""
                    ||SL_addr1!!.text.toString()=="" ||SL_city!!.text.toString()==""
                    ||SL_pcode!!.text.toString()=="" ||SL_state!!.text.toString()=="" ||SL_country.toString()==""
                    ||SL_phone!!.text.toString()==""){
                    valid = false
                }

                if (valid){
                    // The save button stays disabled and labelled "Loading.." until saveshipping's
                    // ok response restores it.
                    saveshipping()
                    mView.findViewById<Button>(R.id.save_Shipping).text="Loading.."
                    mView.findViewById<Button>(R.id.save_Shipping).setEnabled(false)
                } else {
                    val snackbar2 = Snackbar.make(mView.findViewById(R.id.changeadd), "All fields is required..", Snackbar.LENGTH_LONG)
                    val snackbarView2 = snackbar2.view
                    val textView3 = snackbarView2.findViewById<TextView>(R.id.snackbar_text)
                    snackbarView2.setBackgroundColor(ContextCompat.getColor(applicationContext,R.color.red_light))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView3.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView3.gravity = Gravity.BOTTOM
                    }
                    snackbar2.show()
                }
            }
        })


        //Click event
        Regular_Billing_Address.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // Tapping the billing card reloads the billing address with type "add", which also
                // re-requests shipping methods once it arrives.
                getBillingdata("add")
            }
        })

        //click edit
        editBilling!!.setOnClickListener(object :View.OnClickListener{
            @SuppressLint("ResourceAsColor")
            override fun onClick(v: View) {
                //change button
                Edit_Billing_information.visibility= View.VISIBLE
                Regular_Billing_Address.visibility= View.GONE

                findViewById<CardView>(R.id.ShippingAddress1)!!.visibility= View.GONE
                save_ShippingLayout.visibility= View.GONE
                findViewById<CardView>(R.id.dro)!!.visibility= View.GONE
                findViewById<CardView>(R.id.ddd1)!!.visibility= View.GONE
                differ.visibility= View.GONE

                dropshipLayout.visibility= View.GONE
                proceed_submit.visibility= View.GONE
                editBilling!!.visibility= View.GONE


                findViewById<CardView>(R.id.calshippro)!!.visibility= View.GONE
                findViewById<CardView>(R.id.payme)!!.visibility= View.GONE
                findViewById<LinearLayout>(R.id.chargespro)!!.visibility= View.GONE
                findViewById<CardView>(R.id.selectedshipping)!!.visibility = View.GONE
                findViewById<CardView>(R.id.bankdetail).visibility = View.GONE
                BL_Fname!!.requestFocus()
                getBillingdata("edit")
            }
        })
        findViewById<ImageView>(R.id.showmore)!!.setOnClickListener(object :View.OnClickListener{
            @SuppressLint("ResourceAsColor")
            override fun onClick(v: View) {
                // Shows the saved-address list again and hides the selected-address card, so
                // another address can be picked.
                findViewById<CardView>(R.id.ShippingAddress1)!!.visibility= View.VISIBLE
                findViewById<CardView>(R.id.selectedshipping)!!.visibility= View.GONE
            }
        })

        editShipping!!.setOnClickListener(object :View.OnClickListener{
            @SuppressLint("ResourceAsColor", "SetTextI18n")
            override fun onClick(v: View) {
                // Hides the address list, billing details and submit, and shows the shipping edit
                // layout instead.
                findViewById<CardView>(R.id.ShippingAddress1)!!.visibility= View.GONE
                save_ShippingLayout.visibility= View.GONE
                Edit_Shipping_Detail_layout.visibility= View.VISIBLE
                this@Proceed.findViewById<LinearLayout>(R.id.Billing_Details).visibility= View.GONE
                proceed_submit.visibility= View.GONE
                //shipping country can not be changed while editing
                mView.findViewById<SearchableSpinner>(R.id.shipping_country1).isEnabled=false
                mView.findViewById<SearchableSpinner>(R.id.shipping_country1).isFocusable=false
                mView.findViewById<SearchableSpinner>(R.id.shipping_country1).isClickable=false
            }
        })


        //edit billing details
        Proceed_Billing_edit_save.setOnClickListener(
            BillingSaveListener(this, Regular_Billing_Address, Edit_Billing_information, differ, proceed_submit, dropshipLayout)
        )

        //for ok pop
        val close_Proceed = findViewById<ImageView>(R.id.popClose1)
        close_Proceed.setOnClickListener(object :View.OnClickListener{
            @SuppressLint("ResourceAsColor", "ServiceCast")
            override fun onClick(view: View) {
                //layout off
                Regular_Billing_Address.visibility= View.VISIBLE
                Edit_Billing_information.visibility= View.GONE
                dropshipLayout.visibility= View.GONE
                differ.visibility= View.VISIBLE
                proceed_submit.visibility= View.VISIBLE
                editBilling!!.visibility= View.VISIBLE
                findViewById<CardView>(R.id.dro)!!.visibility= View.VISIBLE
                findViewById<CardView>(R.id.ddd1)!!.visibility= View.VISIBLE

                findViewById<CardView>(R.id.calshippro)!!.visibility= View.VISIBLE
                findViewById<CardView>(R.id.payme)!!.visibility= View.VISIBLE
                findViewById<LinearLayout>(R.id.chargespro)!!.visibility= View.VISIBLE


                 if (difadd == "1"){
                     if (findViewById<RadioButton>(R.id.radio_shipping).text.toString()==""){
                    findViewById<CardView>(R.id.ShippingAddress1)!!.visibility= View.VISIBLE
                     } else{
                        findViewById<CardView>(R.id.selectedshipping)!!.visibility= View.VISIBLE
                     }
                } else{
                    findViewById<CardView>(R.id.ShippingAddress1)!!.visibility= View.GONE
                }
                if (dropship == "1"){
                    dropshipLayout.visibility= View.VISIBLE
                } else{
                    dropshipLayout.visibility= View.GONE
                }
                if (pay == "Direct Bank Transfer"){
                    findViewById<CardView>(R.id.bankdetail).visibility = View.VISIBLE
                } else{
                    findViewById<CardView>(R.id.bankdetail).visibility = View.GONE
                }
            }
        })

        //save shipping address
        Proceed_save_Shipping.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // Leaves the shipping edit layout: the address list, billing details and submit
                // come back and the dropship layout is hidden.
                save_ShippingLayout.visibility= View.GONE
                findViewById<CardView>(R.id.ShippingAddress1)!!.visibility= View.VISIBLE
                dropshipLayout.visibility= View.GONE
                this@Proceed.findViewById<LinearLayout>(R.id.Billing_Details).visibility= View.VISIBLE
                proceed_submit.visibility= View.VISIBLE
            }
        })

        //submit order
        proceed_submit.setOnClickListener(object :View.OnClickListener{
            @SuppressLint("ResourceAsColor", "SetTextI18n")
            override fun onClick(view: View) {
                // The button is disabled and relabelled first; each failing check below puts back
                // "Submit" and re-enables it, while the paths that open paymentgatway leave it
                // disabled.
                findViewById<TextView>(R.id.proceed_submit1)!!.text = "Loading.."
                proceed_submit.isEnabled = false
                // Checks run in this order: billing first address line, shippingid "err" (method
                // rejected for this address), shippingid "" (no method), pay "", then for dropship
                // the from and to fields. Only the first failing check shows a snackbar.
                if (BL_addr1!!.text.toString() == "") {
                    findViewById<TextView>(R.id.proceed_submit1)!!.text = "Submit"
                    proceed_submit.isEnabled = true
                    val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), "Please enter billing address", Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                    snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                } else if (shippingid == "err") {
                    findViewById<TextView>(R.id.proceed_submit1)!!.text = "Submit"
                    proceed_submit.isEnabled = true
                    val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), "This Shipping method not provided service in this country or pincode", Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                    snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                } else if (shippingid == "") {
                    findViewById<TextView>(R.id.proceed_submit1)!!.text = "Submit"
                    proceed_submit.isEnabled = true
                    // With no method chosen, the message names the address that decides the
                    // delivery country: dropship first, then the separate shipping address, then
                    // billing, the same order prepareshipping uses.
                    if (dropship == "1") {
                        val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), "Select Shipping method Or enter proper country or pincode in dropshipping address", Snackbar.LENGTH_LONG)
                        val snackbarView = snackbar.view
                        val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                        snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM
                        }
                        snackbar.show()
                    } else if (difadd == "1") {
                        val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), "Select Shipping method Or enter proper country or pincode in shipping address", Snackbar.LENGTH_LONG)
                        val snackbarView = snackbar.view
                        val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                        snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM
                        }
                        snackbar.show()
                    } else {
                        val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), "Select Shipping method Or enter proper country or pincode in billing address", Snackbar.LENGTH_LONG)
                        val snackbarView = snackbar.view
                        val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                        snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM
                        }
                        snackbar.show()
                    }
                } else if (pay == "") {
                    findViewById<TextView>(R.id.proceed_submit1)!!.text = "Submit"
                    proceed_submit.isEnabled = true
                    val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), "Select Payment method", Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                    snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                } else if (dropship == "1") {
                    // Dropship extras add the from and to text, the dropship country and pincode1
                    // on top of the common totals, ids, payment title and ship.
                    val toship1 = toship!!.text.toString()
                    val dropcountry = dropshipCountry
                    val droppin = pincode1
                    findViewById<EditText>(R.id.citypro)!!.text.toString()
                    findViewById<EditText>(R.id.statepro)!!.text.toString()
                    val fromship1 = fromship!!.text.toString()
                    if (toship1.trim() != "" && fromship1.trim() != "") {
                        val paymentIntent = Intent(applicationContext, paymentgatway::class.java)
                        paymentIntent.putExtra("coutotal", couponTotal)
                        paymentIntent.putExtra("coupon_product_id", coupon_product_id)
                        paymentIntent.putExtra("coupon_id", coupon_id)
                        paymentIntent.putExtra("productprice", productprice)
                        paymentIntent.putExtra("productgst", productgst)
                        paymentIntent.putExtra("shipmethodprice", shipmethodprice)
                        paymentIntent.putExtra("paymentmethodpri", paymentmethodpri)
                        paymentIntent.putExtra("fullgrandtot", fullgrandtot)
                        paymentIntent.putExtra("billingaddid", billingaddid)
                        paymentIntent.putExtra("shippingaddid", shippingaddid)
                        paymentIntent.putExtra("paytype", pay)
                        paymentIntent.putExtra("shipping", ship.toString())
                        paymentIntent.putExtra("toship1", toship1)
                        paymentIntent.putExtra("fromship1", fromship1)
                        paymentIntent.putExtra("dropcountry", dropcountry)
                        paymentIntent.putExtra("droppincode", droppin)
                        paymentIntent.putExtra("dropshipp", dropship)
                        paymentIntent.putExtra("sid", shippingid)
                        paymentIntent.putExtra("Status", "ok")
                        // return skips the from/to error snackbar below.
                        startActivity(paymentIntent)
                        return
                    }
                    findViewById<TextView>(R.id.proceed_submit1)!!.text = "Submit"
                    proceed_submit.isEnabled = true
                    val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), "Plz fill Fromship and Toship", Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                    snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                } else {
                    // Without dropship the same totals, ids, payment title, ship and method id are
                    // sent, minus the dropship fields.
                    val paymentIntent = Intent(applicationContext, paymentgatway::class.java)
                    paymentIntent.putExtra("coutotal", couponTotal)
                    paymentIntent.putExtra("coupon_product_id", coupon_product_id)
                    paymentIntent.putExtra("coupon_id", coupon_id)
                    paymentIntent.putExtra("productprice", productprice)
                    paymentIntent.putExtra("productgst", productgst)
                    paymentIntent.putExtra("shipmethodprice", shipmethodprice)
                    paymentIntent.putExtra("paymentmethodpri", paymentmethodpri)
                    paymentIntent.putExtra("fullgrandtot", fullgrandtot)
                    paymentIntent.putExtra("billingaddid", billingaddid)
                    paymentIntent.putExtra("shippingaddid", shippingaddid)
                    paymentIntent.putExtra("paytype", pay)
                    paymentIntent.putExtra("shipping", ship.toString())
                    paymentIntent.putExtra("dropshipp", dropship)
                    paymentIntent.putExtra("sid", shippingid)
                    paymentIntent.putExtra("Status", "ok")
                    startActivity(paymentIntent)
                }
            }
        })

        //dropshipping checkbox
        dropshipBox.setOnCheckedChangeListener(DropshipCheckedListener(this, dropshipLayout, differ))

        //difference address select checkbox
        differ.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            @SuppressLint("ResourceAsColor", "ServiceCast")
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Both branches reset the method and ship, clear the method list, redraw totals
                // and call prepareshipping, because toggling the box changes which address
                // supplies country and pincode. Checking shows the saved-address list; unchecking
                // hides the list and the selected card.
                if (differ.isChecked){
                    //change button
                    shippingid=""
                    ship = 0
                    difadd = "1"
                    save_ShippingLayout.visibility= View.GONE
                    Edit_Shipping_Detail_layout.visibility= View.GONE
                    this@Proceed.findViewById<LinearLayout>(R.id.Billing_Details).visibility= View.VISIBLE
                    findViewById<CardView>(R.id.ShippingAddress1)!!.visibility= View.VISIBLE
                    findViewById<CardView>(R.id.selectedshipping).visibility = View.GONE
                    albumList2!!.clear()
                    if (pay == ""){
                        prepareData()
                    } else{
                        setpayment(pay)
                    }
                    prepareshipping()
                } else{
                    shippingid=""
                    difadd = "0"
                    ship = 0
                    save_ShippingLayout.visibility= View.GONE
                    proceed_submit.visibility= View.VISIBLE
                    this@Proceed.findViewById<LinearLayout>(R.id.Billing_Details).visibility= View.VISIBLE
                    findViewById<CardView>(R.id.ShippingAddress1)!!.visibility= View.GONE
                    Edit_Shipping_Detail_layout.visibility= View.GONE
                    findViewById<CardView>(R.id.selectedshipping)!!.visibility= View.GONE
                    albumList2!!.clear()
                    if (pay == ""){
                        prepareData()
                    } else{
                        setpayment(pay)
                    }
                    prepareshipping()
                }
            }
        })

        findViewById<CheckBox>(R.id.samemobile).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Checking copies the phone text into the WhatsApp field and disables it;
                // unchecking clears the WhatsApp field.
                if (findViewById<CheckBox>(R.id.samemobile).isChecked) {
                    findViewById<EditText>(R.id.edit_Billing_whatsno).isEnabled = false
                    findViewById<EditText>(R.id.edit_Billing_whatsno).setText(
                        findViewById<EditText>(
                            R.id.edit_Billing_phoneNumber
                        ).text
                    )
                } else {
                    findViewById<EditText>(R.id.edit_Billing_whatsno).setText("")
                }
            }
        })

        findViewById<EditText>(R.id.edit_Billing_phoneNumber)!!.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Any change to the phone re-enables the WhatsApp field and unchecks samemobile. If
            // the box was checked, that uncheck fires its listener and clears the WhatsApp field;
            // if it was already unchecked, nothing more happens. setBillingValue's setText on the
            // phone field also lands here.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<EditText>(R.id.edit_Billing_whatsno).isEnabled = true
                findViewById<CheckBox>(R.id.samemobile).isChecked = false
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        //set address
        albumList1 = ArrayList()
        // Each list's adapter gets this activity as its OnItemClick, so taps come back through the
        // overrides below.
        adapter1 = shipradioAdapter(applicationContext, albumList1, this)
        recyclerView1 = findViewById<RecyclerView>(R.id.recycler_view_address)
        val mLayoutManager1 = GridLayoutManager(applicationContext, 1)
        recyclerView1!!.layoutManager = mLayoutManager1
        // One column with 2 dp spacing around each card; see GridSpacingItemDecoration for how the
        // offsets are split.
        recyclerView1!!.addItemDecoration(
            GridSpacingItemDecoration(
                1,
                dpToPx(2),
                true
            )
        )
        recyclerView1!!.itemAnimator = DefaultItemAnimator()
        recyclerView1!!.adapter = adapter1

        //for shipping method card
        albumList2 = ArrayList()
        adapter2 = shippingmethodAdapter(applicationContext, albumList2, this)
        recyclerView2 = findViewById<RecyclerView>(R.id.recycler_view_shippingtmethod1)
        val shippingLayoutManager1 = GridLayoutManager(applicationContext, 1)
        recyclerView2!!.layoutManager = shippingLayoutManager1
        recyclerView2!!.addItemDecoration(
            GridSpacingItemDecoration(
                1,
                dpToPx(2),
                true
            )
        )
        recyclerView2!!.itemAnimator = DefaultItemAnimator()
        recyclerView2!!.adapter = adapter2


        //for payemnt method card
        albumList3 = ArrayList()
        adapter3 = paymentmethodAdapter(applicationContext, albumList3, this)
        recyclerView3 = findViewById<RecyclerView>(R.id.recycler_view_paymentmethodpro)
        val layoutManager1 = GridLayoutManager(applicationContext, 1)
        recyclerView3!!.layoutManager = layoutManager1
        recyclerView3!!.addItemDecoration(
            GridSpacingItemDecoration(
                1,
                dpToPx(2),
                true
            )
        )
        recyclerView3!!.itemAnimator = DefaultItemAnimator()
        recyclerView3!!.adapter = adapter3

        //to get method charge
        prepareData()
        getBillingdata("run")
        getaddressdata()
        getpaymentmethod()
    }


    /**
     * Fills the reused dialog with a saved address for editing and opens it. It switches the
     * dialog to edit mode (oneditval "1", so saveshipping sends 3 with shipaddid) and stores the
     * address's country, state and city as the old and default values the dialog spinner listener
     * restores.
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

        oneditval="1"
        shipaddid=setshipping_id
        SL_Fname!!.requestFocus()

        SL_Fname!!.setText(edits_fname)
        SL_Lname!!.setText(edits_lname)
        SL_addr1!!.setText(edits_add1)
        SL_addr2!!.setText(edits_add2)
        SL_phone!!.setText(edits_phone)

        // indexOf only matches when the uppercased name equals a countryval entry.
        var x=countryval.indexOf(UCharacter.toUpperCase(edits_country))
        mView.findViewById<SearchableSpinner>(R.id.shipping_country1).setSelection(x)


        // oneditval was set to "1" above, so this branch disables the country spinner.
        if(oneditval == ""){
            mView.findViewById<SearchableSpinner>(R.id.shipping_country1).setClickable(true)
            mView.findViewById<SearchableSpinner>(R.id.shipping_country1).setEnabled(true)
            mView.findViewById<SearchableSpinner>(R.id.shipping_country1).setFocusable(true)
        }else{
            mView.findViewById<SearchableSpinner>(R.id.shipping_country1).setClickable(false)
            mView.findViewById<SearchableSpinner>(R.id.shipping_country1).setEnabled(false)
            mView.findViewById<SearchableSpinner>(R.id.shipping_country1).setFocusable(false)
        }


        SL_country=UCharacter.toUpperCase(edits_country)
        SL_country_old=UCharacter.toUpperCase(edits_country)

        // Outside INDIA the pincode field is hidden and cleared; the save handler later writes "1"
        // into it.
        if (SL_country != "INDIA") {
            mView.findViewById<TextInputLayout>(R.id.shipping_pcodemain).visibility = View.GONE
            SL_pcode!!.setText("")
        } else {
            mView.findViewById<TextInputLayout>(R.id.shipping_pcodemain).visibility = View.VISIBLE
            SL_pcode!!.setText(edits_pin)
        }

        SL_city!!.setText(UCharacter.toUpperCase(edits_city))
        SL_state!!.setText(UCharacter.toUpperCase(edits_state))

        sl_city_default=UCharacter.toUpperCase(edits_city)
        sl_state_default=UCharacter.toUpperCase(edits_state)

        // Only the shipping title is shown; the billing sections of the shared layout are hidden.
        dialog!!.show()
        mView.findViewById<LinearLayout>(R.id.Billing_title).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.Billing_Information).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.Shipping_title).visibility = View.VISIBLE

    }


    /**
     * Converts dp to whole pixels with the display density: 2 dp at a density of 2.75 gives 5.5,
     * rounded to 6.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                r.displayMetrics
            )
        )
    }


    /**
     * Requests the shipping methods that serve the current delivery address and refills
     * albumList2. It resets ship and shippingid first, dropping any accepted method. Country and
     * pincode come from dropship, then the picked saved address, then billing, as the flags
     * select. The method id is sent as "", where setshipping sends the chosen id.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    internal fun prepareshipping(): Unit {

        ship=0
        shippingid=""

        // Touches stay blocked until onResponse gets a non-null response or onFailure runs.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        findViewById<LinearLayout>(R.id.laysecond).visibility= View.VISIBLE
        findViewById<LinearLayout>(R.id.progressbarpro).visibility= View.VISIBLE

        if(dropship=="1"){
            couname= UCharacter.toUpperCase(dropshipCountry)

            if(couname=="INDIA") {

                pincode1=findViewById<EditText>(R.id.pincodepro)!!.text.toString()
            }else{

                pincode1=""
            }
        }else{

            if (difadd == "1") {
                couname= UCharacter.toUpperCase(SL_country1)

                if(couname=="INDIA") {

                    pincode1=SL_pcode1
                }else{

                    pincode1=""
                }
            }else{
                couname= UCharacter.toUpperCase(BL_country.toString())

                if(couname=="INDIA") {

                    pincode1=BL_pcode!!.text.toString()
                }else{

                    pincode1=""
                }
            }
        }

        albumList2!!.clear()

        // The FID goes as text here; the !! throws when the session has no FID.
        var userDetails=session!!.getUserDetails()
        val FID = userDetails.get("FID")

        var apiInterface= ApiInterface.Factory.create()
        var call: Call<shippingmethodResponse> =apiInterface.Getshippingmethod(FID!!,dropship,couname,"",pincode1)
        Log.e("Response:Call:",call.toString())
        call!!.enqueue(object : Callback<shippingmethodResponse>{
            override fun onResponse(call: Call<shippingmethodResponse>, response: Response<shippingmethodResponse>?) {
                if (response != null) {

                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                    findViewById<LinearLayout>(R.id.laysecond).visibility= View.GONE
                    findViewById<LinearLayout>(R.id.progressbarpro).visibility= View.GONE

                    var status=response.body()!!.getStatus()
                    var messagePin=response.body()!!.getMessage_pin()

                    // On ok the list is rebuilt from the response in server order, each card
                    // holding title, id and price.
                    if(status=="ok") {

                        findViewById<LinearLayout>(R.id.progressbarpro).visibility= View.GONE

                        var methods=response.body()!!.getShipping_method()!!

                        albumList2!!.clear()

                        for (method in methods) {
                            var menu = shippingmethod(
                                method.getTitle(),
                                method.getId(),
                                method.getPrice()
                            )
                            albumList2!!.add(menu)
                        }
                        adapter2!!.notifyDataSetChanged()
                    }else{

                        // Otherwise albumList2 stays empty and a snackbar explains why: for INDIA
                        // only when a pincode was sent, naming the pincode; for any other
                        // non-empty country, naming the country. An INDIA request with no pincode,
                        // or an empty country, ends silently with an empty list.
                        if(couname=="INDIA") {

                            if(pincode1!=""){

                                    albumList2!!.clear()
                                    adapter2!!.notifyDataSetChanged()
                                    findViewById<LinearLayout>(R.id.progressbarpro).visibility= View.GONE

                                    // the pincode message must be present
                                    val pinMessage = messagePin as CharSequence

                                    var snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), "Courier service is not provided on this $pincode1 pincode", Snackbar.LENGTH_LONG)
                                    val snackbarView = snackbar.view
                                    val textView = snackbarView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                    snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                    } else {
                                        textView.gravity = Gravity.BOTTOM
                                    }
                                snackbar.show()

                            }

                        }else{

                            if(couname!="") {

                                    albumList2!!.clear()
                                    adapter2!!.notifyDataSetChanged()

                                    var snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), "Courier service is not provided on this $couname country", Snackbar.LENGTH_LONG)
                                    val snackbarView = snackbar.view
                                    val textView = snackbarView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                    snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                    } else {
                                        textView.gravity = Gravity.BOTTOM
                                    }
                                    snackbar.show()

                            }

                        }

                    }

                }
            }

            // On failure the overlay and touch block are removed and the list stays empty.
            override fun onFailure(call: Call<shippingmethodResponse>, t: Throwable) {

                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                findViewById<LinearLayout>(R.id.laysecond).visibility= View.GONE
                findViewById<LinearLayout>(R.id.progressbarpro).visibility= View.GONE


            }
        })

    }

    /**
     * Asks the server for the state and city of a pincode and writes them into the form named by
     * type: "drop" for the dropship fields, "shipping" for the dialog, "billing" for the billing
     * form. Any other type makes the request and writes nothing. It neither blocks touches nor
     * changes the method list.
     */
    private fun getcou(Pin: String, type: String) {
        val ai = ApiInterface.Factory.create()

        val call = ai.Getcountry(Pin)
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: retrofit2.Response<countryResponse>?) {


                if (response != null) {


                    // The same state and city pair is used whichever target is filled.
                    val sname = response!!.body()!!.state_name.toString()
                    val cname = response!!.body()!!.city_name.toString()


                    if (type.equals("drop")) {
                        val st = findViewById<EditText>(R.id.statepro)!!
                        st.setText(sname)
                        val ct = findViewById<EditText>(R.id.citypro)!!
                        ct.setText(cname)
                    }

                    if (type.equals("shipping")) {

                        SL_state!!.setText(sname)

                        SL_city!!.setText(cname)

                    }

                    if (type.equals("billing")) {

                        BL_state!!.setText(sname)

                        BL_city!!.setText(cname)

                    }


                }

            }

            // A failed lookup leaves the fields as they were and shows a toast.
            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                System.out.println(t)

            }


        })


    }

    /**
     * Loads the payment gateway list, sending empty method, total and ship values; setpayment
     * later uses the same call with a chosen method to get its online charge. Only gateway_title
     * is kept for each card.
     */
    private fun getpaymentmethod() {


                val userDt = session!!.userDetails
        val FID = userDt.get("FID")
        val ai = ApiInterface.Factory.create()

        val call = ai.Getpaymentmethod(FID!!, "", "", "");
        Log.e("Response:Call:", call.toString())
        albumList1!!.clear()

        call.enqueue(object : Callback<paymentmethodResponse> {
            override fun onResponse(call: Call<paymentmethodResponse>, response: retrofit2.Response<paymentmethodResponse>?) {

                if (response != null) {
                    // Only an ok status adds cards; any other status leaves the list as it was.
                    if (response!!.body()!!.status.equals("ok")) {

                        val paymentMethods = response!!.body()!!.payment_method1
                        for (paymentMethod in paymentMethods!!) {
                            val a = paymentmethod(paymentMethod.gateway_title)
                            albumList3!!.add(a)
                        }

                        adapter3!!.notifyDataSetChanged()
                    }
                }
            }

            override fun onFailure(call: Call<paymentmethodResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

                System.out.println(t)

            }


        })
    }


    /**
     * Sends the billing form as a Billing address request, with 1 in the third argument where
     * getBillingdata's load passes 0. On an ok status it redraws the summary from the same form
     * text through setBillingValue, which also makes the saved country, state and city the new
     * restore values.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    internal fun SaveBillingDetails() {


                val userDt = session!!.userDetails
        val FID = userDt.get("FID")


        val ai = ApiInterface.Factory.create()
        ai.Getaddress("Billing", Integer.parseInt(FID!!), 1, 0,
                BL_Fname!!.text.toString(), BL_Lname!!.text.toString(),
                BL_addr1!!.text.toString(), BL_addr2!!.text.toString(), BL_city!!.text.toString(),
                BL_pcode!!.text.toString(), BL_state!!.text.toString(), BL_country.toString(),
                BL_gstN!!.text.toString(), BL_phoneN!!.text.toString(), BL_whats!!.text.toString(), BL_Email!!.text.toString(), "", "", "", "", "",
                "", "", "")


                .enqueue(object : Callback<AddressResponse> {

                    // A failure only shows a toast; the form keeps the typed values.
                    override fun onFailure(call: Call<AddressResponse>?, t: Throwable?) {
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                    }

                    @RequiresApi(Build.VERSION_CODES.N)
                    override fun onResponse(call: Call<AddressResponse>?, response: retrofit2.Response<AddressResponse>?) {
                        if (response != null) {
                            if (response!!.body()!!.status.equals("ok")) {


                                setBillingValue(BL_Fname!!.text.toString(), BL_Lname!!.text.toString(),
                                        BL_addr1!!.text.toString(), BL_addr2!!.text.toString(), BL_city!!.text.toString(),
                                        BL_state!!.text.toString(), BL_pcode!!.text.toString(), BL_phoneN!!.text.toString(), BL_whats!!.text.toString(),
                                        BL_country.toString(), BL_gstN!!.text.toString(), BL_Email!!.text.toString())

                            }
                        }
                    }
                })


    }

    /**
     * Loads the saved billing address into the summary and form. Type "edit" only fills the form;
     * "run" and "add" also clear the method list and call prepareshipping, since with neither
     * dropship nor difadd set the billing country decides the methods. It also sets the bank-info
     * click handler, replacing any earlier one.
     */
    private fun getBillingdata(type: String) {


        // This blocks touches while the billing address loads. The flag is cleared in
        // onResponse when the response is non-null, and in onFailure.
        this.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)


        findViewById<LinearLayout>(R.id.laysecond).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.progressbarpro).visibility = View.VISIBLE


                val userDt = session!!.userDetails
        val FID = userDt.get("FID")


        val ai = ApiInterface.Factory.create()

        // All address fields are empty and the third argument is 0, unlike SaveBillingDetails
        // which sends the form with 1.
        val call = ai.Getaddress("Billing", Integer.parseInt(FID!!), 0, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
        albumList!!.clear()
        call.enqueue(object : Callback<AddressResponse> {
            @RequiresApi(Build.VERSION_CODES.N)
            override fun onResponse(call: Call<AddressResponse>?, response: retrofit2.Response<AddressResponse>?) {

                if (response != null) {


                    this@Proceed.window.clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                    findViewById<LinearLayout>(R.id.laysecond).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.progressbarpro).visibility = View.GONE

                    // A non-ok status only removes the overlay; the form and summary keep what
                    // they had.
                    if (response!!.body()!!.status.equals("ok")) {
                        val List = response!!.body()!!.address1
                        // Each address in the response is applied in turn, so with several the
                        // last one sets billingaddid and the form, and prepareshipping runs once
                        // per address.
                        for (address in List!!) {

                            val b_id = address.billing_id
                            billingaddid = b_id
                            bl_city_default = address.b_City
                            bl_state_default = address.b_State
                            setBillingValue(address.b_Fname, address.b_Lname,
                                    address.b_Addr1, address.b_Addr2, address.b_City,
                                    address.b_State, address.b_Pcode, address.b_Phone, address.b_whats,
                                    address.b_Country, address.b_GstN, address.b_Email)

                            if (!type.equals("edit")) {
                                albumList2!!.clear()
                                prepareshipping()
                            }

                        }

                    }

                }
            }

            override fun onFailure(call: Call<AddressResponse>?, t: Throwable?) {
                this@Proceed.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                findViewById<LinearLayout>(R.id.laysecond).visibility = View.GONE
                findViewById<LinearLayout>(R.id.progressbarpro).visibility = View.GONE
            }


        })
        // Each tap inflates a fresh bank-details view and dialog into dialog23.
        var bank_info = findViewById<ImageView>(R.id.bankinfo1)
        bank_info.setOnClickListener {
            val alertDialog = AlertDialog.Builder(it.context)


            val view = layoutInflater.inflate(R.layout.showbankdetail, null)


            alertDialog.setView(view)


            dialog23 = alertDialog.create()
            dialog23!!.show()


        }

    }


    /**
     * Restarts this screen with the same intent, so each field and list is rebuilt and the initial
     * loads run again.
     */
    private fun ref() {

        finish()
        startActivity(getIntent());
    }

    /**
     * Reloads the saved shipping addresses into albumList1 with mode 0 and empty fields, where
     * saveshipping sends 1 or 3 with the dialog values. It clears shipaddid first, so an edit
     * begun in the dialog no longer carries an id.
     */
    private fun getaddressdata() {

        shipaddid = ""
        albumList1!!.clear()
                val userDt = session!!.userDetails
        val FID = userDt.get("FID")


        val ai = ApiInterface.Factory.create()
        ai.GetSetShipAddress(Integer.parseInt(FID!!), 0, "", "", "", "", "", "", "", "", "", "")
                .enqueue(object : Callback<ShipaddResponse> {
                    override fun onResponse(call: Call<ShipaddResponse>, response: retrofit2.Response<ShipaddResponse>?) {

                        if (response != null) {
                            // A non-ok status leaves albumList1 empty, as it was cleared above.
                            if (response!!.body()!!.status.equals("ok")) {


                                val shipAddresses = response!!.body()!!.shipadd
                                for (shipAddress in shipAddresses!!) {

                                    // ShipAddress takes country before city, postcode and state;
                                    // the address id and phone come last.
                                    val b = ShipAddress(shipAddress.shipping_first_name, shipAddress.shipping_last_name, shipAddress.shipping_address_1, shipAddress.shipping_address_2,
                                            shipAddress.shipping_country, shipAddress.shipping_city, shipAddress.shipping_postcode
                                            , shipAddress.shipping_state, shipAddress.setshipping_id, shipAddress.shipping_phone_no)

                                    albumList1!!.add(b)
                                }

                                adapter1!!.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun onFailure(call: Call<ShipaddResponse>, t: Throwable) {
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

                        System.out.println(t)

                    }


                })
    }

    // default address..................
    @RequiresApi(Build.VERSION_CODES.N)
    private fun setBillingValue( b_Fname: String, b_Lname: String, b_Addr1: String, b_Addr2: String, b_City: String,
                                 b_State: String, b_Pcode: String, b_Phone: String, b_whats: String,
                                 b_Country: String, b_GstN: String, b_Email: String) {

        // Builds the summary text, shows it, then copies the values into the form and restore
        // fields. With first name F, last name L, line1 X, empty line2, INDIA, pincode P, city C,
        // state S it yields "  F L\n  X,  P,\n  C,   S,\n  INDIA."; an empty part adds only a
        // space or line break. For INDIA the pincode ends the address line; for any other country
        // it is left out.
        var address: String = ""
        address = if (!b_Fname.equals(""))
            "  $b_Fname" else ""
        address = if (!b_Lname.equals(""))
            "$address $b_Lname\n" else "$address\n"
        address = if (!b_Addr1.equals(""))
            "$address  $b_Addr1," else "$address "
        address = if (!b_Addr2.equals(""))
            "$address  $b_Addr2," else "$address "
        address = if (b_Country.equals("INDIA"))
            if (!b_Pcode.equals(""))
                "$address $b_Pcode,\n" else "$address\n"
        else
            "$address"

        address = if (!b_City.equals(""))
            "$address  $b_City, " else "$address "
        address = if (!b_State.equals(""))
            "$address  $b_State,\n" else "$address\n"
        address = if (!b_Country.equals(""))
            "$address  $b_Country." else "$address"

        // The radio button carries the summary, and the edit icon is shown now that an address
        // exists.
        radio_Billing_Addrs!!.text = address
        radio_Billing_Addrs!!.visibility = View.VISIBLE
        editBilling!!.visibility=View.VISIBLE
        // Set value
        BL_Fname!!.setText(b_Fname)
        BL_Lname!!.setText(b_Lname)
        BL_addr1!!.setText(b_Addr1)
        BL_addr2!!.setText(b_Addr2)

        // Selecting the row and then setting BL_country_old to the same country means the
        // listener's report of this row restores the loaded state and city instead of clearing
        // them.
        val position=  countryval.indexOf(UCharacter.toUpperCase(b_Country))
        findViewById<SearchableSpinner>(R.id.edit_Billing_country1).setSelection(position)
        BL_country = UCharacter.toUpperCase(b_Country)
        BL_country_old = UCharacter.toUpperCase(b_Country)
        // Outside INDIA the billing pincode field is emptied; for INDIA its layout is shown and it
        // gets the saved pincode.
        if (BL_country != "INDIA"){
            BL_pcode!!.setText("")
        }else{
            val pinLayout = findViewById<TextInputLayout>(R.id.edit_proceed_layout_Pcode)
            pinLayout.visibility = View.VISIBLE
            BL_pcode!!.setText(b_Pcode)
        }


        BL_city!!.setText(UCharacter.toUpperCase(b_City))
        BL_state!!.setText(UCharacter.toUpperCase(b_State))
        bl_city_default=UCharacter.toUpperCase(b_City)
        bl_state_default=UCharacter.toUpperCase(b_State)
        BL_gstN!!.setText(b_GstN)
        // setText on the phone triggers its watcher, which unchecks samemobile.
        BL_phoneN!!.setText(b_Phone)
        BL_Email!!.setText(b_Email)
        BL_whats!!.setText(b_whats)
        bl_country=b_Country
        bl_pincode=b_Pcode


        if (b_Fname.equals("") && b_Addr1.equals(""))
            editBilling!!.setImageResource(R.drawable.ic_addressadd)
        else
            editBilling!!.setImageResource(R.drawable.pensilicon)

    }

    /**
     * Called when a saved shipping address is picked. It stores the address in the SL_*1 fields
     * (city, state and country uppercased), shows it in the selected card, hides the list, drops
     * the chosen method and re-requests methods, since with difadd "1" this address decides the
     * delivery country. Unlike the billing summary, its pincode is shown whatever the country.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onaddress(s_fname: String, s_lname: String, s_add1: String, s_add2: String,s_pin:String, s_city: String, s_state: String, s_country: String, shipping_id: String) {
        // shippingaddid names the address; shippingid, the method, is cleared because a method
        // accepted for the previous address may not serve this one.
        shippingaddid = shipping_id
        shippingid = ""
        ship = 0
        SL_Fname1 = s_fname
        SL_Lname1 =  s_lname
        SL_addr11 = s_add1
        SL_addr21 = s_add2
        SL_pcode1 = s_pin
        SL_city1 = UCharacter.toUpperCase(s_city)
        SL_state1 = UCharacter.toUpperCase(s_state)
        SL_country1 = UCharacter.toUpperCase(s_country)

        findViewById<CardView>(R.id.selectedshipping).visibility= View.VISIBLE

        var address: String = ""
        address = if (!s_fname.equals(""))
            "  $s_fname" else ""
        address=if (!s_lname.equals(""))
            "$address $s_lname\n"
        else
            "$address\n"
        address = if (!s_add1.equals(""))
            "$address  $s_add1," else "$address "
        address = if (!s_add2.equals(""))
            "$address  $s_add2," else "$address "
        address = if (!s_pin.equals(""))
            "$address $s_pin,\n" else "$address\n"
        address = if (!s_city.equals(""))
            "$address  $s_city " else "$address "
        address = if (!s_state.equals(""))
            "$address  $s_state,\n" else "$address\n"
        address = if (!s_country.equals(""))
            "$address  $s_country."
        else "$address."
        findViewById<RadioButton>(R.id.radio_shipping)!!.text=address
        findViewById<CardView>(R.id.ShippingAddress1).visibility= View.GONE
        albumList2!!.clear()
        if(pay.equals("")){
            prepareData()
        }
        else{
            setpayment(pay)
        }
        prepareshipping()
    }

    /**
     * Sends the dialog's fields as an add (1) or update (3) of a saved shipping address. On ok it
     * shows the server message in a green snackbar, clears the dialog, re-enables its save button,
     * closes it and reloads the address list so the change appears.
     */
    private fun saveshipping() {
        val id = session!!.userDetails["FID"]
        val apiService = ApiInterface.Factory.create()
        val address:Int
        // 3 updates an existing address, 1 adds a new one
        address= if(oneditval.equals("1")){
            3
        } else{
            1
        }
        val call =  apiService.GetSetShipAddress(
                Integer.parseInt(id!!),
                address,
                SL_Fname!!.text.toString(),
                SL_Lname!!.text.toString(),
                SL_addr1!!.text.toString(),
                SL_addr2!!.text.toString(),
                SL_city!!.text.toString(),
                SL_pcode!!.text.toString(),
                SL_state!!.text.toString(),
                SL_country.toString(),shipaddid,SL_phone!!.text.toString())

        Log.d("REQUEST","" + call.toString())
        call.enqueue(object : Callback<ShipaddResponse> {

            override fun onResponse(call: Call<ShipaddResponse>, response: retrofit2.Response<ShipaddResponse>?) {

                if (response != null) {
                    val message = response.body()!!.message
                    val status = response.body()!!.status
                    if (status.equals("ok")) {
                        val snackbar = Snackbar
                                .make(findViewById<RelativeLayout>(R.id.container), message as CharSequence, Snackbar.LENGTH_LONG)
                        val view = snackbar.view
                        val textView = view.findViewById<View>(R.id.snackbar_text) as TextView
                        view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM

                        }
                        snackbar.show()

                        SL_Fname!!.setText("")
                        SL_Lname!!.setText("")
                        SL_phone!!.setText("")
                        SL_addr1!!.setText("")
                        SL_addr2!!.setText("")
                        SL_city!!.setText("")
                        SL_pcode!!.setText("")
                        SL_state!!.setText("")
                        mView.findViewById<SearchableSpinner>(R.id.shipping_country1).setSelection(0)
                        SL_country = ""
                        val saveButton = mView.findViewById<Button>(R.id.save_Shipping)
                        saveButton.setText("Save")
                        saveButton.isEnabled = true
                        // After the dialog closes, getaddressdata refills the list, which also
                        // clears shipaddid.
                        dialog!!.dismiss()

                        // reflect added address

                        getaddressdata()
                    }
                }
            }

            override fun onFailure(call: Call<ShipaddResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Called when a method card is tapped with its id and cost. setshipping only enqueues the
     * check, and Retrofit on Android runs the callback on the main thread after this method
     * returns, so shippingid is set to the id here first and then overwritten with "err" if the
     * server rejects the method.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onshipping(value: String, shipcost: String) {
        setshipping(value,shipcost)
      shippingid = value

    }

    /**
     * productcharge and GST must hold numeric text, and couponTotal too when it is not empty, or toFloat
     * throws NumberFormatException. An empty couponTotal means no discount row is shown.
     */
    fun prepareData() {
        // Clears shipaddid on every redraw of the totals.
        shipaddid = ""
        // Two layouts: with no coupon the Grand Total is product charge plus ship; with a coupon a
        // Sub Total that also adds the online charge is shown, then a Discount row and a net
        // total.
        if(couponTotal.equals("")) {

            val PC1 = productcharge.toFloat()

            val productcharge1 = findViewById<TextView>(R.id.product_chargepro)
            productcharge1.setText("\u20B9" + " " + String.format("%.2f",productcharge.toFloat()))

            productprice = productcharge

            val TOTAL1 = findViewById<TextView>(R.id.textView15pro)
            TOTAL1.setText("Gst")

            val GST1 = findViewById<TextView>(R.id.textView17pro)
            GST1.setText("\u20B9" + " "+ String.format("%.2f", GST.toFloat()))
            productgst = GST

            val shiptext = findViewById<TextView>(R.id.textView18pro)
            shiptext.setText("Shipping Charge ( " + totweight1 + " Kg" +" )")

            val ship1 = findViewById<TextView>(R.id.total_pricepro)
            ship1.setText("\u20B9" + " " + String.format("%.2f", ship.toFloat()))
            shipmethodprice = ship.toString()

            val shipcost = findViewById<LinearLayout>(R.id.shipcostpro)
            shipcost.visibility = View.VISIBLE

            val shipch1 = findViewById<TextView>(R.id.shipchpro)
            shipch1.setText("Total")

            // Example: productcharge "500" and ship 60 give Total 560.00.
            val shipch = ship + PC1

            val ship2 = findViewById<TextView>(R.id.shipchamtpro)
            ship2.setText("\u20B9" + " " + String.format("%.2f", shipch))

            val onlinechargepro = findViewById<LinearLayout>(R.id.onlinechargepro)
            onlinechargepro.visibility = View.VISIBLE

            val onlinechargeprotext = findViewById<TextView>(R.id.onlinechapro)
            onlinechargeprotext.setText("Online Charge")

            // The online charge row is filled in both branches, from the last setpayment response.
            val online = onlinecharge.toFloat()
            val online1 = findViewById<TextView>(R.id.gstpro)
            online1.setText("\u20B9" + " " + String.format("%.2f", online))
            paymentmethodpri = online.toString()

            val privisible = findViewById<LinearLayout>(R.id.gtotpro)
            privisible.visibility = View.VISIBLE

            val text = findViewById<TextView>(R.id.subtotpro)
            text.setText("Grand Total")

            // Without a coupon the online charge is displayed but not added: 500 + 60 gives Grand
            // Total 560.00 whatever the online charge, and fullgrandtot becomes "560.0" from
            // Float.toString.
            val grandtot = PC1 + ship
            val grandtot1 = findViewById<TextView>(R.id.grand_totalpro)
            grandtot1.setText("\u20B9" + " " + String.format("%.2f", grandtot))

            fullgrandtot = grandtot.toString()

        }else {

            val PC1 = productcharge.toFloat()

            val productcharge1 = findViewById<TextView>(R.id.product_chargepro)
            productcharge1.setText("\u20B9" + " " + String.format("%.2f",productcharge.toFloat()))

            productprice = productcharge

            val TOTAL1 = findViewById<TextView>(R.id.textView15pro)
            TOTAL1.setText("Gst")

            val GST1 = findViewById<TextView>(R.id.textView17pro)
            GST1.setText("\u20B9" + " "+ String.format("%.2f", GST.toFloat()))
            productgst = GST

            val shiptext = findViewById<TextView>(R.id.textView18pro)
            shiptext.setText("Shipping Charge ( " + totweight1 + " Kg" +" )")

            val ship1 = findViewById<TextView>(R.id.total_pricepro)
            ship1.setText("\u20B9" + " " + String.format("%.2f", ship.toFloat()))
            shipmethodprice = ship.toString()

            val shipcost = findViewById<LinearLayout>(R.id.shipcostpro)
            shipcost.visibility = View.VISIBLE

            val shipch1 = findViewById<TextView>(R.id.shipchpro)
            shipch1.setText("Total")

            val shipch = ship + PC1

            val ship2 = findViewById<TextView>(R.id.shipchamtpro)
            ship2.setText("\u20B9" + " " + String.format("%.2f", shipch))

            val onlinechargepro = findViewById<LinearLayout>(R.id.onlinechargepro)
            onlinechargepro.visibility = View.VISIBLE

            val onlinechargeprotext = findViewById<TextView>(R.id.onlinechapro)
            onlinechargeprotext.setText("Online Charge")

            val online = onlinecharge.toFloat()
            val online1 = findViewById<TextView>(R.id.gstpro)
            online1.setText("\u20B9" + " " + String.format("%.2f", online))
            paymentmethodpri = online.toString()

            val privisible = findViewById<LinearLayout>(R.id.gtotpro)
            privisible.visibility = View.VISIBLE

            val text = findViewById<TextView>(R.id.subtotpro)
            text.setText("Sub Total")

            // With a coupon: 500 + 60 + online 10 shows Sub Total 570.00.
            val grandtot = PC1 + ship + online
            val text1 = findViewById<TextView>(R.id.grand_totalpro)
            text1.setText("\u20B9" + " " + String.format("%.2f", grandtot))

            val Nettlayou = findViewById<LinearLayout>(R.id.netlayoutpro)
            Nettlayou.visibility = View.VISIBLE

            val net = findViewById<TextView>(R.id.nettext)
            net.setText("Discount")

            val net1 = findViewById<TextView>(R.id.onchargepro)
            net1.setText("- \u20B9" + " " + String.format("%.2f", couponTotal.toFloat()))

            val lay = findViewById<LinearLayout>(R.id.nettotlaypro)
            lay.visibility = View.VISIBLE

            // The net total leaves the online charge out: 500 + 60 - coupon 50 gives 510.00, and
            // fullgrandtot becomes "510.0", the value forwarded to paymentgatway.
            val nettot = PC1 + ship - couponTotal.toFloat()
            val nettot1 = findViewById<TextView>(R.id.net_totalpro)
            nettot1.setText("\u20B9" + " " + String.format("%.2f", nettot))

            fullgrandtot = nettot.toString()


        }
    }



    /**
     * Asks the server whether method value serves the current delivery country and pincode, chosen
     * the same way as in prepareshipping. If accepted, ship becomes shipcost and totals are
     * redrawn (through setpayment when a payment method is chosen); if not, shippingid becomes
     * "err", ship 0, and a snackbar asks for another method.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun setshipping(value:String, shipcost: String) {
        // Block touches while the shipping method request is running
        this.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        val main = findViewById<LinearLayout>(R.id.laysecond)
        main.visibility = View.VISIBLE

        val progressbar = findViewById<LinearLayout>(R.id.progressbarpro)
        progressbar.visibility = View.VISIBLE

        if (dropship.equals("1")) {
            couname = UCharacter.toUpperCase(dropshipCountry)
            if (couname.equals("INDIA")) {
                val pincode = findViewById<EditText>(R.id.pincodepro)
                pincode1 = pincode!!.text.toString()

            } else {
                pincode1 = ""
            }
        } else if (difadd.equals("1")) {
            // SL_country1 was uppercased in onaddress, so it is compared as stored.
            couname = SL_country1
            if (couname.equals("INDIA")) {
                pincode1 = SL_pcode1

            } else {
                pincode1 = ""
            }
        } else {
            couname = UCharacter.toUpperCase(BL_country)
            if (couname.equals("INDIA")) {
                pincode1 = BL_pcode!!.text.toString()

            } else {
                pincode1 = ""
            }
        }

        val user = session!!.userDetails
        val customerid = user["FID"]
        val apiInterface = ApiInterface.Factory.create()

        // Unlike prepareshipping, the chosen method id goes in the fourth argument, so the server
        // checks that one method.
        apiInterface.Getshippingmethod(customerid!!, dropship, couname, value, pincode1).enqueue(object : Callback<shippingmethodResponse> {
            override fun onResponse(call: Call<shippingmethodResponse>, response: Response<shippingmethodResponse>?) {
                if (response != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    val main = findViewById<LinearLayout>(R.id.laysecond)
                    main.visibility = View.GONE

                    val progressbar = findViewById<LinearLayout>(R.id.progressbarpro)
                    progressbar.visibility = View.GONE

                    if (response.body()!!.status.equals("ok")) {

                        if (response.body()!!.message_pin.equals("ok")) {
                            // shipcost has to be whole-number text: "60" gives 60, while "60.5"
                            // makes toInt throw.
                            ship = shipcost.toInt()

                            if (pay.equals("")) {
                                prepareData()
                            } else {
                                setpayment(pay)
                            }

                        }else {
                            shippingid = "err"
                            ship = 0
                            val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), response.body()!!.message_pin+" ," + "Choose another shipping method", Snackbar.LENGTH_LONG)

                            val sbView = snackbar.view
                            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER

                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }

                            snackbar.show()

                            // Only prepareData runs here, so the breakdown shows ship 0 with the
                            // online charge of the last setpayment.
                            prepareData()

                        }
                    }
                } else {
                    Toast.makeText(applicationContext, "Please try again.......!", Toast.LENGTH_LONG).show()


                }
            }

            override fun onFailure(call: Call<shippingmethodResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val main = findViewById<LinearLayout>(R.id.laysecond)
                main.visibility = View.GONE

                val progressbar = findViewById<LinearLayout>(R.id.progressbarpro)
                progressbar.visibility = View.GONE
                Toast.makeText(applicationContext, "Please try again!", Toast.LENGTH_LONG).show()


            }
        })
    }

    /**
     * Called when a payment card is tapped. setpayment is started with the tapped title, and pay
     * is set right after, before its callback runs, so that callback's prepareData and later
     * address changes already see the new method.
     */
    override fun onpayment(value: String) {
        setpayment(value)

        this.pay = value
        // Direct Bank Transfer shows the bank card; any other method hides it.
        if (value == "Direct Bank Transfer") {
            val cardView = findViewById<CardView>(R.id.bankdetail)
            cardView.visibility = View.VISIBLE


        } else {
            val cardView = findViewById<CardView>(R.id.bankdetail)
            cardView.visibility = View.GONE
        }

    }
    /**
     * Asks the server for the online charge of method paystat, sending GRANDTOTAL as received from
     * the previous screen and the current ship separately, then redraws totals with the returned
     * onlinecharge_cost. Example: GRANDTOTAL "500" and ship 60 go out as "500.0" and "60".
     */
    internal fun setpayment(paystat : String){

        val grandtot= java.lang.Float.parseFloat(GRANDTOTAL)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        var lay = findViewById<LinearLayout>(R.id.laysecond)

        lay.visibility = View.VISIBLE

        var pro = findViewById<LinearLayout>(R.id.progressbarpro)
        pro.visibility = View.VISIBLE

        val user = session!!.userDetails
        val userId = user["FID"]

        val apiInterface = ApiInterface.Factory.create()


        println("grandtot="+grandtot+"="+ship)
        val call2 = apiInterface.Getpaymentmethod(userId!!,paystat,grandtot.toString(),ship.toString())

        call2.enqueue(object : Callback<paymentmethodResponse> {
            override fun onResponse(call: Call<paymentmethodResponse>, response: Response<paymentmethodResponse>?) {

                if (response != null) {



                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                    var lay = findViewById<LinearLayout>(R.id.laysecond)

                    lay.visibility = View.GONE

                    var pro = findViewById<LinearLayout>(R.id.progressbarpro)
                    pro.visibility = View.GONE



                    if (response.body()!!.status.equals("ok")) {
                        onlinecharge = response.body()!!.onlinecharge_cost.toString().toDouble()

                        prepareData()



                    }


                } else {
                    Toast.makeText(applicationContext, "Please try again!", Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<paymentmethodResponse>, t: Throwable) {

                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                var lay = findViewById<LinearLayout>(R.id.laysecond)

                lay.visibility = View.GONE

                var pro = findViewById<LinearLayout>(R.id.progressbarpro)
                pro.visibility = View.GONE


            }
        })
    }


    //---------Options Click----------------------//
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each menu item, including the up arrow, acts as back.
        onBackPressed()
        return true
    }

    /**
     * Sets item spacing for a grid of spanCount columns. With includeEdge, outer edges get the
     * full spacing and the space between columns is shared so each column keeps the same width;
     * all three lists here use one column with edges.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // item position
            val column = position % spanCount   // item column

            // Example with spanCount 1 and spacing 6: column is 0, so left = 6 and right = 6;
            // position 0 also gets top 6 and each item gets bottom 6, so cards sit 6 px apart.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                if (position < spanCount) {
                // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing
            }else {
                // Example without edges, spanCount 3 and spacing 6: column 0 gets left 0, right 4;
                // column 1 left 2, right 2; column 2 left 4, right 0; rows after the first get top
                // 6.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount

                if (position >= spanCount) {
                // top edge
                    outRect.top = spacing// item top
                }
            }
        }
    }
}
