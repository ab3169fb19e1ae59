package com.valbevia.valbevia.Activities

import android.icu.lang.UCharacter
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.shippingmethod
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.ShipaddResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import retrofit2.Call
import retrofit2.Callback

class Proceed : AppCompatActivity(), OnItemClick {

    private var session: SessionManagement? = null

    // for proceeding address
    //billing Address
    private var radio_Billing_Addrs: RadioButton? = null
    private var editBilling: ImageView? = null
    private var BL_Fname: EditText? = null
    private var BL_Lname: EditText? = null
    private var BL_Email: EditText? = null
    private var BL_addr1: EditText? = null
    private var BL_addr2: EditText? = null
    private var BL_city: EditText? = null
    private var BL_state: EditText? = null
    private var BL_pcode: EditText? = null
    private var BL_phoneN: EditText? = null
    private var BL_gstN: EditText? = null
    private var BL_whats: EditText? = null
    private var BL_country: String = ""
    private var BL_country_old: String = ""

    // shipping address
    var SL_Fname: EditText? = null
    var SL_Lname: EditText? = null
    var SL_addr1: EditText? = null
    var SL_phone: EditText? = null
    var SL_addr2: EditText? = null
    var SL_city: EditText? = null
    var SL_state: EditText? = null
    var SL_pcode: EditText? = null
    var SL_country: String = ""
    private var oneditval: String = ""
    var shipaddid: String = ""
    var shippingaddid: String = ""

    private var dialog: AlertDialog? = null
    private var countryval  = arrayListOf<String>()
    var albumList2: MutableList<shippingmethod>? = null
    var pay:String = ""

    var shippingid = ""

    // shipping address
    private var SL_Fname1: String = ""
    private var SL_Lname1: String =""
    private var SL_addr11: String =""
    private var  SL_addr21: String =""
    private var SL_city1: String =""
    private var SL_pcode1: String =""
    private var SL_state1: String =""
    private var SL_country1:String = ""
    private var bl_country:String = ""

    private var bl_pincode:String=""
    private var bl_city_defalut:String = ""
    private var bl_state_defalut:String = ""

    // default address..................
    @RequiresApi(Build.VERSION_CODES.N)
    private fun setBillingValue( b_Fname: String, b_Lname: String, b_Addr1: String, b_Addr2: String, b_City: String,
                                 b_State: String, b_Pcode: String, b_Phone: String, b_whats: String,
                                 b_Country: String, b_GstN: String, b_Email: String) {

        // Builds the radio label line by line; an empty field adds only its separator, so "A",
        // "B", "12 Road" gives "  A B\n  12 Road, " and so on.
        var address: String = ""
        address = if (!b_Fname.equals(""))
            "  $b_Fname" else ""
        address = if (!b_Lname.equals(""))
            "$address $b_Lname\n" else "$address\n"
        address = if (!b_Addr1.equals(""))
            "$address  $b_Addr1," else "$address "
        address = if (!b_Addr2.equals(""))
            "$address  $b_Addr2," else "$address "
        // The pincode goes into the label only when the raw b_Country is exactly "INDIA"; for any
        // other country the line break after the address lines is dropped as well.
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

        radio_Billing_Addrs!!.text = address
        radio_Billing_Addrs!!.visibility = View.VISIBLE
        editBilling!!.visibility=View.VISIBLE
        // Set value
        BL_Fname!!.setText(b_Fname)
        BL_Lname!!.setText(b_Lname)
        BL_addr1!!.setText(b_Addr1)
        BL_addr2!!.setText(b_Addr2)

        // indexOf gives -1 when the uppercased country is not in countryval, and that value is
        // passed straight to the spinner.
        val position=  countryval.indexOf(UCharacter.toUpperCase(b_Country))
        findViewById<SearchableSpinner>(R.id.edit_Billing_country1).setSelection(position)
        BL_country = UCharacter.toUpperCase(b_Country)
        // Both fields hold the same uppercased country here; only BL_country is meant to follow
        // later selections.
        BL_country_old = UCharacter.toUpperCase(b_Country)
        // The pincode field is filled only for INDIA (compared after uppercasing) and is cleared
        // for any other country.
        if (BL_country != "INDIA"){
            BL_pcode!!.setText("")
        }else{
            val pinLayout = findViewById<TextInputLayout>(R.id.edit_proceed_layout_Pcode)
            pinLayout.visibility = View.VISIBLE
            BL_pcode!!.setText(b_Pcode)
        }


        BL_city!!.setText(UCharacter.toUpperCase(b_City))
        BL_state!!.setText(UCharacter.toUpperCase(b_State))
        // City and state are kept uppercased, the same form written into the edit fields.
        bl_city_defalut=UCharacter.toUpperCase(b_City)
        bl_state_defalut=UCharacter.toUpperCase(b_State)
        BL_gstN!!.setText(b_GstN)
        BL_phoneN!!.setText(b_Phone)
        BL_Email!!.setText(b_Email)
        BL_whats!!.setText(b_whats)
        bl_country=b_Country
        bl_pincode=b_Pcode


        // The add icon shows only when both first name and first address line are empty; any other
        // case shows the edit pencil.
        if (b_Fname.equals("") && b_Addr1.equals(""))
            editBilling!!.setImageResource(R.drawable.ic_addressadd)
        else
            editBilling!!.setImageResource(R.drawable.pensilicon)

    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onaddress(s_fname: String, s_lname: String, s_add1: String, s_add2: String,s_pin:String, s_city: String, s_state: String, s_country: String, shipping_id: String) {
        // A new shipping address drops any shipping method picked for the previous one, so
        // shippingid and ship are reset here.
        shippingaddid = shipping_id
        shippingid = ""
        ship = 0
        SL_Fname1 = s_fname
        SL_Lname1 =  s_lname
        SL_addr11 = s_add1
        SL_addr21 = s_add2
        SL_pcode1 = s_pin
        // City, state and country are stored uppercased, but the label below uses the values as
        // received.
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
        // The method list is emptied before it is rebuilt, so entries for the old address do not
        // stay.
        albumList2!!.clear()
        // With no payment chosen yet, prepareData runs; otherwise the chosen payment is reapplied.
        if(pay.equals("")){
            prepareData()
        }
        else{
            setpayment(pay)
        }
        prepareshipping()
    }

    private fun saveshipping() {
        // The session's FID must parse as an Int; a null or non-numeric value throws before any
        // request is sent.
        val id = session!!.userDetails["FID"] as String?
        val apiService = ApiInterface.Factory_2.create()
        val address:Int
        // 3 updates an existing address, 1 adds a new one
        address= if(oneditval.equals("1")){
            3
        } else{
            1
        }
        val call =  apiService.GetAddress1(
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

                // Only an "ok" status clears the form and closes the dialog; any other status
                // leaves the entries and dialog as they are.
                if (response != null) {
                    val message = response.body()!!.message
                    val status = response.body()!!.status
                    if (status.equals("ok")) {
                        val snackbar = Snackbar
                                .make(findViewById<RelativeLayout>(R.id.container), message as CharSequence, Snackbar.LENGTH_LONG)
                        val view = snackbar.view
                        val textView = view.findViewById<View>(R.id.snackbar_text) as TextView
                        view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                        // textAlignment needs API 17, so older devices fall back to gravity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM

                        }
                        snackbar.show()

                        // The fields are cleared so the next add starts empty; the country spinner
                        // returns to its first entry.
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
                        val add_bttn = mView.findViewById<Button>(R.id.save_Shipping)
                        // The save button is given back its label and enabled again, ready for the
                        // next submit.
                        add_bttn.setText("Save")
                        add_bttn.isEnabled = true
                        dialog!!.dismiss()

                        // reflect added address

                        getaddressdata()
                    }
                }
            }

            override fun onFailure(call: Call<ShipaddResponse>, t: Throwable) {
                // On a network failure the dialog and its entries stay open, so the user can
                // retry.
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }


    var ship: Int = 0
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onshipping(value: String, shipcost: String) {
        // The shipping cost is applied before the chosen method's id is stored.
        setshipping(value,shipcost)
      shippingid = value

    }


}
