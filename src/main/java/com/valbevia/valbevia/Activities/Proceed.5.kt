package com.valbevia.valbevia.Activities

import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.Address
import com.valbevia.valbevia.CardView.ShipAddress
import com.valbevia.valbevia.CardView.paymentmethod
import com.valbevia.valbevia.CardView.paymentmethodAdapter
import com.valbevia.valbevia.CardView.shippingmethod
import com.valbevia.valbevia.CardView.shipradioAdapter
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.AddressResponse
import com.valbevia.valbevia.Response.ShipaddResponse
import com.valbevia.valbevia.Response.countryResponse
import com.valbevia.valbevia.Response.paymentmethodResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import retrofit2.Call
import retrofit2.Callback

// Checkout screen: country lookups, billing and shipping address loading
// and saving, and payment method retrieval.
class Proceed : AppCompatActivity(), OnItemClick {
    var session: SessionManagement? = null
    private var shipaddid: String = ""
    private var dialog: AlertDialog? = null
    private var albumList: MutableList<Address>? = null
    private var albumList1: MutableList<ShipAddress>? = null
    private var adapter1: shipradioAdapter? = null
    private var adapter3: paymentmethodAdapter? = null
    var BL_whats: EditText? = null
    var BL_gstN: EditText? = null
    var BL_Email: EditText? = null
    var BL_country: String = ""
    /**
     * Looks up state and city for Pin and writes them into the field pair chosen by type: "drop"
     * uses statepro/citypro, "shipping" the SL_ fields, "billing" the BL_ fields. Any other type,
     * or a null response, leaves every field unchanged.
     */
    private fun getcou(Pin: String, type: String) {
        val ai = ApiInterface.Factory_2.create()

        val call = ai.Getcountry(Pin)
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: retrofit2.Response<countryResponse>?) {


                if (response != null) {


                    // A body must be present. Retrofit returns a null body() for non-2xx
                    // responses, and !! then throws.
                    val sname = response!!.body()!!.state_name.toString()
                    val cname = response!!.body()!!.city_name.toString()


                    // These are exact, case-sensitive matches, so only one branch can run for a
                    // given type.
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

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                System.out.println(t)

            }


        })


    }


    private var albumList2: MutableList<shippingmethod>? = null


    private var albumList3: MutableList<paymentmethod>? = null


    private fun getpaymentmethod() {


        val fManager = session

        val userDt = fManager!!.userDetails
        val FID = userDt.get("FID")
        val ai = ApiInterface.Factory_2.create()

        // The three trailing arguments are always empty strings here.
        val call = ai.Getpaymentmethod(FID!!, "", "", "");
        Log.e("Response:Call:", call.toString())
        albumList1!!.clear()

        call.enqueue(object : Callback<paymentmethodResponse> {
            override fun onResponse(call: Call<paymentmethodResponse>, response: retrofit2.Response<paymentmethodResponse>?) {

                if (response != null) {
                    if (response!!.body()!!.status.equals("ok")) {

                        val List3 = response!!.body()!!.payment_method1
                        for (list3 in List3!!) {
                            // Only gateway_title is taken from each payment entry, and each one is
                            // appended to albumList3 before the adapter is refreshed.
                            val a = paymentmethod(list3.gateway_title)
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


    @RequiresApi(Build.VERSION_CODES.N)
    internal fun SaveBillingDetails() {


        val fManager = session

        val userDt = fManager!!.userDetails
        val FID = userDt.get("FID")


        val ai = ApiInterface.Factory_2.create()
        // The fixed arguments differ from the load call in getBillingdata only in the third
        // position, which is 1 here and 0 there. Integer.parseInt throws if the stored FID is not
        // numeric, and FID!! throws if the session has no "FID".
        ai.Getaddress("Billing", Integer.parseInt(FID!!), 1, 0,
                BL_Fname!!.text.toString(), BL_Lname!!.text.toString(),
                BL_addr1!!.text.toString(), BL_addr2!!.text.toString(), BL_city!!.text.toString(),
                BL_pcode!!.text.toString(), BL_state!!.text.toString(), BL_country.toString(),
                BL_gstN!!.text.toString(), BL_phoneN!!.text.toString(), BL_whats!!.text.toString(), BL_Email!!.text.toString(), "", "", "", "", "",
                "", "", "")


                .enqueue(object : Callback<AddressResponse> {

                    override fun onFailure(call: Call<AddressResponse>?, t: Throwable?) {
                        TODO("not implemented")
                    }

                    @RequiresApi(Build.VERSION_CODES.N)
                    override fun onResponse(call: Call<AddressResponse>?, response: retrofit2.Response<AddressResponse>?) {
                        if (response != null) {
                            // On "ok" the local billing values are refreshed from the form fields,
                            // not from the response body.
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


    var BL_Fname: EditText? = null
    var BL_Lname: EditText? = null
    var BL_addr1: EditText? = null
    var BL_addr2: EditText? = null
    var BL_city: EditText? = null
    var BL_state: EditText? = null
    var BL_pcode: EditText? = null
    var BL_phoneN: EditText? = null


    private var dialog23: AlertDialog? = null
    private fun getBillingdata(type: String) {


        // This blocks touches while the billing address loads. The flag is cleared only in
        // onResponse when the response is non-null.
        this.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)


        findViewById<LinearLayout>(R.id.laysecond).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.progressbarpro).visibility = View.VISIBLE


        val fManager = session

        val userDt = fManager!!.userDetails
        val FID = userDt.get("FID")


        val ai = ApiInterface.Factory_2.create()

        val call = ai.Getaddress("Billing", Integer.parseInt(FID!!), 0, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
        albumList!!.clear()
        call.enqueue(object : Callback<AddressResponse> {
            @RequiresApi(Build.VERSION_CODES.N)
            override fun onResponse(call: Call<AddressResponse>?, response: retrofit2.Response<AddressResponse>?) {

                if (response != null) {


                    // The touch block and progress views are cleared before status is checked, so
                    // loading ends even when status is not "ok".
                    this@Proceed.window.clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                    findViewById<LinearLayout>(R.id.laysecond).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.progressbarpro).visibility = View.GONE

                    if (response!!.body()!!.status.equals("ok")) {
                        val List = response!!.body()!!.address1
                        // Each returned address overwrites the billing id and values, so when
                        // several come back the last one's values remain.
                        for (address in List!!) {

                            val b_id = address.billing_id
                            setBillingaddid(b_id)
                            setBl_city_defalut(address.b_City)
                            setBl_state_defalut(address.b_State)
                            setBillingValue(address.b_Fname, address.b_Lname,
                                    address.b_Addr1, address.b_Addr2, address.b_City,
                                    address.b_State, address.b_Pcode, address.b_Phone, address.b_whats,
                                    address.b_Country, address.b_GstN, address.b_Email)

                            // In "edit" mode the shipping methods are not reloaded. Otherwise
                            // albumList2 is emptied before prepareshipping runs, and this happens
                            // once per returned address.
                            if (!type.equals("edit")) {
                                albumList2!!.clear()
                                prepareshipping()
                            }

                        }

                    }

                }
            }

            override fun onFailure(call: Call<AddressResponse>?, t: Throwable?) {

            }


        })
        // A new listener is set on every call to getBillingdata and replaces the previous one.
        // Each click builds a fresh dialog and stores it in dialog23.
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
     * This reloads the screen by finishing this instance and starting a new one with the same
     * intent.
     */
    private fun ref() {

        finish()
        startActivity(getIntent());
    }

    /**
     * The selected shipping id and the list are reset before the request, so the adapter shows
     * only addresses from this response.
     */
    private fun getaddressdata() {

        shipaddid = ""
        albumList1!!.clear()
        val fManager = session

        val userDt = fManager!!.userDetails
        val FID = userDt.get("FID")


        val ai = ApiInterface.Factory_2.create()
        ai.GetAddress1(Integer.parseInt(FID!!), 0, "", "", "", "", "", "", "", "", "", "")
                .enqueue(object : Callback<ShipaddResponse> {
                    override fun onResponse(call: Call<ShipaddResponse>, response: retrofit2.Response<ShipaddResponse>?) {

                        if (response != null) {
                            if (response!!.body()!!.status.equals("ok")) {


                                val List1 = response!!.body()!!.shipadd
                                // Each entry keeps the server order and passes setshipping_id as
                                // the address id.
                                for (list1 in List1!!) {

                                    val b = ShipAddress(list1.shipping_first_name, list1.shipping_last_name, list1.shipping_address_1, list1.shipping_address_2,
                                            list1.shipping_country, list1.shipping_city, list1.shipping_postcode
                                            , list1.shipping_state, list1.setshipping_id, list1.shipping_phone_no)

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


}
