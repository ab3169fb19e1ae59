package com.valbevia.valbevia.Activities

import android.annotation.SuppressLint
import android.content.Intent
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
import android.view.Gravity
import android.view.View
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
import com.valbevia.valbevia.CardView.Address
import com.valbevia.valbevia.CardView.ShipAddress
import com.valbevia.valbevia.CardView.paymentmethod
import com.valbevia.valbevia.CardView.paymentmethodAdapter
import com.valbevia.valbevia.CardView.shippingmethod
import com.valbevia.valbevia.CardView.shippingmethodAdapter
import com.valbevia.valbevia.CardView.shipradioAdapter
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

/**
 * Checkout screen. It collects the billing address, an optional separate shipping or dropship
 * address, a shipping method and a payment method, then passes the totals and choices to
 * paymentgatway. It implements OnItemClick so the three card adapters below can call back into it.
 */
class Proceed : AppCompatActivity(), OnItemClick {

    var GRANDTOTAL: String = ""
    var productcharge: String = ""

    // Declare an instance variables
    private lateinit var mView: View //changeadd pop
    private var dialog: AlertDialog? = null //changeadd ale pop
    private lateinit var session: SessionManagement

    var SL_phone: EditText?=null
    var SL_Fname: EditText?=null
    var SL_Lname: EditText?=null
    var SL_addr1: EditText?=null
    var SL_addr2: EditText?=null
    var SL_city: EditText?=null
    var SL_pcode: EditText?=null
    var SL_state: EditText?=null
    var BL_Fname: EditText?=null
    var BL_Lname: EditText?=null
    var BL_addr1: EditText?=null
    var BL_addr2: EditText?=null
    var BL_city: EditText?=null
    var BL_pcode: EditText?=null
    var BL_state: EditText?=null
    var BL_whats: EditText?=null
    var BL_gstN: EditText?=null
    var BL_phoneN: EditText?=null
    var BL_Email: EditText?=null
    var ship: Int = 0
    var countryval1: ArrayList<String> = ArrayList()

    var radio_Shipping_Addrs: RadioButton? = null
    var radio_Billing_Addrs: RadioButton? = null
    var editBilling: ImageView? = null
    var editShipping: ImageView? = null

    private var recyclerView1: RecyclerView? = null
    private lateinit var albumList: MutableList<Address>
    private var adapter1: shipradioAdapter? = null
    private var adapter2: shippingmethodAdapter? = null
    private var recyclerView2: RecyclerView? = null
    var albumList2: MutableList<shippingmethod>? = null
    private var adapter3: paymentmethodAdapter? = null
    private var recyclerView3: RecyclerView? = null
    private var albumList3: MutableList<paymentmethod>? = null
    var spinner: Void? = null

    private var albumList1: MutableList<ShipAddress>? = null
    var oneditval: String =""

    var toship: EditText? = null
    var fromship: EditText? = null

    //payment folder
    var TOTAL: String = ""
    /**
     * These defaults are replaced in onCreate by the values the previous screen sends.
     */
    var coupon_id: String = "0"
    var coupon_product_id: String = "0"
    var GST: String = ""
    /**
     * Empty means no payment method is chosen yet. Submit refuses to continue until this is set,
     * and "Direct Bank Transfer" also decides whether the bank details card is shown.
     */
    var pay: String = ""

    //shipping id
    var shippingid: String = ""

    private var pincode1: String = ""
    private var dropcouname: String = ""
    private var droppincode: String = ""

    /**
     * The country names are copied into this list because the billing, dropship and
     * shipping-dialog spinners all use it as their adapter data.
     */
    var countryval: ArrayList<String> = ArrayList()

    private var totweight1: String = ""

    @RequiresApi(Build.VERSION_CODES.N)
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.proceed)
        Log.e("Activity:", "Proceed")

        albumList = ArrayList()

        val actionBar: ActionBar? = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "Checkout"

        session = SessionManagement(applicationContext)

        //button
        val Proceed_save_Shipping = findViewById<Button>(R.id.proceed_save_Shipping)
        val Edit_Shipping_Detail_layout = findViewById<LinearLayout>(R.id.Edit_Shipping_Detail_layout)
        val droshi = findViewById<LinearLayout>(R.id.drovisi)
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

        // Each of these extras must be present. A missing one returns null into a non-null String
        // property and the assignment fails at runtime.
        TOTAL = intent.getStringExtra("coutotal")
        coupon_id = intent.getStringExtra("coupon_id")
        coupon_product_id = intent.getStringExtra("coupon_product_id")
        // GST is fixed at "0" here. It is not read from the intent.
        GST = "0"
        GRANDTOTAL = intent.getStringExtra("grandtot")
        productcharge = intent.getStringExtra("productcharge")
        totweight1 = intent.getStringExtra("totweight1")

        countryval1 = intent.getSerializableExtra("countryval") as ArrayList<String>
        for (i in 0 until countryval1.size){
            countryval.add(countryval1.get(i))
        }

        //billing country
        val country = findViewById<Spinner>(R.id.edit_Billing_country)
        val dataAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countryval)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        country.adapter = dataAdapter
        country.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                country.setSelection(99)
                val index99 : String = if (position>99&&position<99){
                    parent.getItemAtPosition(position).toString()
                } else{
                    parent.getItemAtPosition(99).toString()
                }
                if (index99 != ("Select Country")) {
                    BL_country = index99
                    if (BL_country== BL_country_old) {
                        if (BL_country_old == "INDIA") {
                            val proceedLayoutPcode: TextInputLayout = findViewById(R.id.edit_proceed_layout_Pcode)
                            proceedLayoutPcode.visibility = View.VISIBLE
                        }
                        val editBilling: EditText = findViewById(R.id.edit_Billing_state)
                        editBilling.setText(bl_state_defalut)
                        val editBilling1: EditText = findViewById(R.id.edit_Billing_city)
                        editBilling1.setText(bl_city_defalut)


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
        // The dropship spinner starts on INDIA, so the pincode row matches it from the first
        // selection.
        country1.setSelection(countryval.indexOf(UCharacter.toUpperCase("INDIA")))
                country1.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                        // Spinners call this once on their first layout and again on every change.
                        // That means the shipping method list is rebuilt at startup as well.
                        val index99 = parent.getItemAtPosition(position).toString()
                        if (index99 != ("Select Country")) {
                            // The shipping methods depend on the destination country, so any
                            // selection drops the chosen method and resets the ship counter before
                            // the list is rebuilt.
                            shippingid = ""
                            dropcouname = UCharacter.toUpperCase(index99)
                            // Only INDIA uses the pincode row. For other countries the row is
                            // hidden and its state, city and pincode are cleared, so stale Indian
                            // values cannot travel with a foreign address.
                            if (dropcouname == "INDIA") {
                                val drolayout: LinearLayout = findViewById(R.id.pinpro)
                                drolayout.visibility = View.VISIBLE
                            } else {
                                val drolayout: LinearLayout = findViewById(R.id.pinpro)
                                drolayout.visibility = View.GONE
                                val editBilling: EditText = findViewById(R.id.statepro)
                                editBilling.setText("")
                                val editBilling1: EditText = findViewById(R.id.citypro)
                                editBilling1.setText("")
                                val editBilling2: EditText = findViewById(R.id.pincodepro)
                                editBilling2.setText("")
                            }
                            shippingid = ""
                            ship = 0
                            // albumList2 is only assigned near the end of onCreate. This relies on
                            // the spinner callback first running after onCreate returns.
                            albumList2!!.clear()
                            // If no payment method is chosen yet, the charges come from
                            // prepareData(). Otherwise they are recomputed through setpayment()
                            // for the current choice. The shipping list is rebuilt last, after it
                            // has been cleared.
                            if (pay == ""){
                                prepareData()
                            } else{
                                setpayment(pay)
                            }
                            prepareshipping()

                        }else{
                            val drolayout: LinearLayout = findViewById(R.id.pinpro)
                            drolayout.visibility = View.GONE
                            shippingid = ""
                            dropcouname=""
                            albumList2!!.clear()
                            prepareshipping()
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {

                    }
                }

        //add address to the value alertbox
        val dialogBuilder = AlertDialog.Builder(this)
        // The shipping-address dialog is inflated and created once and reused on every open. Its
        // fields keep their text until the close button clears them.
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

        // These fields are set to plain text in code, so they accept any characters whatever the
        // layout declares.
        SL_city!!.inputType=InputType.TYPE_CLASS_TEXT
        SL_pcode!!.inputType=InputType.TYPE_CLASS_TEXT
        SL_state!!.inputType=InputType.TYPE_CLASS_TEXT

        //shipping country selct
        val country3 =  mView.findViewById<Spinner>(R.id.shipping_country1)

        val dataAdapter3 = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countryval)
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        country3.adapter = dataAdapter3
        country3.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val index99 = parent.getItemAtPosition(position).toString()
                if (index99 != ("Select Country")) {
                    SL_country = index99

                    // Picking the stored country again restores its saved state and city. Picking
                    // a different country clears them, so they cannot mismatch the new country.
                    // The pincode field is shown only for INDIA.
                    if (SL_country== SL_country_old) {
                        if (SL_country_old == "INDIA") {
                            val proceedLayoutPcode: TextInputLayout = mView.findViewById(R.id.shipping_pcodemain)
                            proceedLayoutPcode.visibility = View.VISIBLE
                        }else{
                            val proceedLayoutPcode: TextInputLayout = mView.findViewById(R.id.shipping_pcodemain)
                            proceedLayoutPcode.visibility = View.GONE
                        }
                        val editBilling: EditText = mView.findViewById(R.id.shipping_state)
                        editBilling.setText(sl_state_defalut)
                        val editBilling1: EditText = mView.findViewById(R.id.shipping_city)
                        editBilling1.setText(sl_city_defalut)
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
                // The lookup runs only at exactly 6 characters. A shorter or longer pincode
                // triggers nothing, and each edit that lands on 6 characters runs it again.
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
                // This local EditText shadows the droppincode property, so the flag below needs
                // this@Proceed to reach the property.
                var droppincode: EditText = findViewById(R.id.pincodepro)
                val droppincode1= droppincode.getText()
                // The flag becomes "1" only for a 6-character pincode, which is then looked up in
                // "drop" mode. Any other length gives "0" and clears state and city, since no
                // lookup was made.
                if (droppincode1.length == 6) {
                    this@Proceed.droppincode = "1"
                    getcou(droppincode1.toString(),"drop")
                } else {
                    this@Proceed.droppincode = "0"
                    val edit_state: EditText = findViewById(R.id.statepro)
                    edit_state.setText("")
                    val edit_city: EditText = findViewById(R.id.citypro)
                    edit_city.setText("")
                }
                // A new drop pincode invalidates the chosen shipping method in the same way a
                // country change does, so the same reset and rebuild sequence follows.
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
                // Adding a new address always unlocks the country spinner, even after an edit
                // locked it.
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
        val close_Proceed_shippping = mView.findViewById<ImageView>(R.id.popCloseadd)
        close_Proceed_shippping.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                //layout off
                SL_Fname!!.setText("")
                SL_Lname!!.setText("")
                SL_phone!!.setText("")
                SL_addr1!!.setText("")
                SL_addr2!!.setText("")
                SL_city!!.setText("")
                SL_pcode!!.setText("")
                SL_state!!.setText("")
                // Resetting the spinner to 0 and SL_country to empty makes the next open start
                // blank. Without this, the reused dialog would show the previous entry.
                val spinner123 = mView.findViewById<SearchableSpinner>(R.id.shipping_country1)
                spinner123.setSelection(0)
                SL_country =""
                //set value empty
                dialog!!.dismiss()
            }
        })

        mView.findViewById<Button>(R.id.save_Shipping).setOnClickListener(object :  View.OnClickListener {
            @SuppressLint("ResourceAsColor", "SetTextI18n")
            override fun onClick(view: View) {
                var valid = true
                // The pincode field is hidden for countries other than INDIA. A placeholder "1" is
                // written into it so the all-fields check below does not reject those addresses.
                if (SL_country != "INDIA") {
                    SL_pcode!!.setText("1")
                }

                if(SL_Fname!!.text.toString()==""||SL_Lname!!.text.toString()==""
                    ||SL_addr1!!.text.toString()=="" ||SL_city!!.text.toString()==""
                    ||SL_pcode!!.text.toString()=="" ||SL_state!!.text.toString()=="" ||SL_country.toString()==""
                    ||SL_phone!!.text.toString()==""){
                    valid = false
                }

                if (valid){
                    // The save button is disabled and relabelled once the save starts, which
                    // blocks a second tap from sending the same address twice. Nothing in this
                    // handler turns it back on.
                    saveshipping()
                    mView.findViewById<Button>(R.id.save_Shipping).text="Loading.."
                    mView.findViewById<Button>(R.id.save_Shipping).setEnabled(false)
                } else {
                    val snackbar2 = Snackbar.make(mView.findViewById(R.id.changeadd), "All fields is required..", Snackbar.LENGTH_LONG)
                    val snackbarView2 = snackbar2.view
                    val textView3 = snackbarView2.findViewById<TextView>(R.id.snackbar_text)
                    snackbarView2.setBackgroundColor(ContextCompat.getColor(applicationContext,R.color.red_light))
                    // textAlignment needs API 17. Older devices fall back to gravity.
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

                droshi.visibility= View.GONE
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
                // Swaps the one-line summary of the selected shipping address for the full list of
                // addresses.
                findViewById<CardView>(R.id.ShippingAddress1)!!.visibility= View.VISIBLE
                findViewById<CardView>(R.id.selectedshipping)!!.visibility= View.GONE
            }
        })

        editShipping!!.setOnClickListener(object :View.OnClickListener{
            @SuppressLint("ResourceAsColor", "SetTextI18n")
            override fun onClick(v: View) {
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
            BillingSaveListener(this, Regular_Billing_Address, Edit_Billing_information, differ, proceed_submit, droshi)
        )

        //for ok pop
        val close_Proceed = findViewById<ImageView>(R.id.popClose1)
        close_Proceed.setOnClickListener(object :View.OnClickListener{
            @SuppressLint("ResourceAsColor", "ServiceCast")
            override fun onClick(view: View) {
                //layout off
                Regular_Billing_Address.visibility= View.VISIBLE
                Edit_Billing_information.visibility= View.GONE
                droshi.visibility= View.GONE
                differ.visibility= View.VISIBLE
                proceed_submit.visibility= View.VISIBLE
                editBilling!!.visibility= View.VISIBLE
                findViewById<CardView>(R.id.dro)!!.visibility= View.VISIBLE
                findViewById<CardView>(R.id.ddd1)!!.visibility= View.VISIBLE

                findViewById<CardView>(R.id.calshippro)!!.visibility= View.VISIBLE
                findViewById<CardView>(R.id.payme)!!.visibility= View.VISIBLE
                findViewById<LinearLayout>(R.id.chargespro)!!.visibility= View.VISIBLE


                 // The restore follows the current state instead of showing everything. Shipping
                 // cards appear only when a separate address is on: the full list if nothing is
                 // selected yet (the radio text is empty), otherwise the selected summary.
                 // Dropship and bank details follow their own flags.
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
                    droshi.visibility= View.VISIBLE
                } else{
                    droshi.visibility= View.GONE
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
                save_ShippingLayout.visibility= View.GONE
                findViewById<CardView>(R.id.ShippingAddress1)!!.visibility= View.VISIBLE
                droshi.visibility= View.GONE
                this@Proceed.findViewById<LinearLayout>(R.id.Billing_Details).visibility= View.VISIBLE
                proceed_submit.visibility= View.VISIBLE
            }
        })

        //submit order
        proceed_submit.setOnClickListener(object :View.OnClickListener{
            @SuppressLint("ResourceAsColor", "SetTextI18n")
            override fun onClick(view: View) {
                // Submit relabels and disables itself first to block repeated taps. Every
                // rejecting branch below sets "Submit" back and re-enables it. The branches that
                // start paymentgatway leave it disabled.
                findViewById<TextView>(R.id.proceed_submit1)!!.text = "Loading.."
                proceed_submit.isEnabled = false
                // The checks run in a fixed order, and only the first failure is reported: billing
                // address, then an unsupported shipping destination, then no shipping method, then
                // no payment method, then the dropship names.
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
                    // The message points at whichever address currently sets the destination:
                    // dropship first, then the separate shipping address, otherwise billing.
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
                    val toship1 = toship!!.text.toString()
                    val dropcountry = dropcouname
                    val droppin = pincode1
                    findViewById<EditText>(R.id.citypro)!!.text.toString()
                    findViewById<EditText>(R.id.statepro)!!.text.toString()
                    val fromship1 = fromship!!.text.toString()
                    if (toship1.trim() != "" && fromship1.trim() != "") {
                        val paymentIntent = Intent(applicationContext, paymentgatway::class.java)
                        paymentIntent.putExtra("coutotal", TOTAL)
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
                        // The "droppincode" extra carries pincode1, not the "1"/"0" flag that the
                        // Done button stores in the property of the same name.
                        paymentIntent.putExtra("droppincode", droppin)
                        paymentIntent.putExtra("dropshipp", dropship)
                        paymentIntent.putExtra("sid", shippingid)
                        paymentIntent.putExtra("Status", "ok")
                        startActivity(paymentIntent)
                        // Returning here skips the dropship error below once the payment screen
                        // has been started.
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
                    // A normal order sends the same extras minus the dropship fields. "shipping"
                    // is the ship counter as text and "sid" is the chosen method's id.
                    val paymentIntent = Intent(applicationContext, paymentgatway::class.java)
                    paymentIntent.putExtra("coutotal", TOTAL)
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
        dropshipBox.setOnCheckedChangeListener(DropshipCheckedListener(this, droshi, differ))

        //difference address select checkbox
        differ.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            @SuppressLint("ResourceAsColor", "ServiceCast")
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Turning a separate shipping address on or off changes the destination. Both
                // branches therefore clear the chosen method and ship counter, set difadd to "1"
                // or "0" to match, and rebuild the shipping list with the current payment choice.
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
                // When checked, the WhatsApp number copies the phone number and is locked.
                // Unchecking clears it.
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
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit to the phone number re-enables the WhatsApp field and unchecks "same
                // mobile" so the copy cannot go stale. Unchecking also fires the listener above,
                // which clears the WhatsApp number.
                findViewById<EditText>(R.id.edit_Billing_whatsno).isEnabled = true
                findViewById<CheckBox>(R.id.samemobile).isChecked = false
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        //set address
        albumList1 = ArrayList()
        adapter1 = shipradioAdapter(applicationContext, albumList1, this as OnItemClick)
        recyclerView1 = findViewById<RecyclerView>(R.id.recycler_view_address)
        val mLayoutManager1 = GridLayoutManager(applicationContext, 1)
        recyclerView1!!.layoutManager = mLayoutManager1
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
        adapter2 = shippingmethodAdapter(applicationContext, albumList2, this as OnItemClick)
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
        adapter3 = paymentmethodAdapter(applicationContext, albumList3, this as OnItemClick)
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
}
