package com.valbevia.valbevia.Activities

import android.icu.lang.UCharacter
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.shippingmethod
import com.valbevia.valbevia.CardView.shippingmethodAdapter
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.shippingmethodResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Activity that fills the shipping address form for editing and loads
 * the available shipping methods for the chosen country and pincode.
 */
class Proceed : AppCompatActivity(), OnItemClick {

    private var dialog: AlertDialog? = null
    private lateinit var mView: View

    private var session: SessionManagement? = null

    private var SL_Fname: EditText? = null
    private var SL_Lname: EditText? = null
    private var SL_addr1: EditText? = null
    private var SL_addr2: EditText? = null
    private var SL_country: String = ""
    private var SL_country_old: String = ""
    private var SL_pcode: EditText? = null
    private var SL_city: EditText? = null
    private var SL_state: EditText? = null
    private var SL_phone: EditText? = null

    private var BL_country: String = ""
    private var BL_pcode: EditText? = null
    private var spinner: Void? = null
    var ship: Int = 0
    private var oneditval=""

    var albumList2: MutableList<shippingmethod>? = null


    private var adapter2: shippingmethodAdapter? = null
    var shippingid=""
    private var sl_city_defalut=""
    private var sl_state_defalut=""
    private var shipaddid=""
    private var couname=""
    private var pincode1=""
    private var difadd="0"
    private var dropship=""
    private var dropcouname=""
    private var SL_pcode1=""
    private var SL_country1=""
    private var countryval = ArrayList<String>()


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

        // Set before the check below, so the country spinner is always locked when an existing
        // address is opened for editing.
        oneditval="1"
        shipaddid=setshipping_id
        SL_Fname!!.requestFocus()

        SL_Fname!!.setText(edits_fname)
        SL_Lname!!.setText(edits_lname)
        SL_addr1!!.setText(edits_add1)
        SL_addr2!!.setText(edits_add2)
        SL_phone!!.setText(edits_phone)

        // The lookup uses the upper-cased country, so entries in countryval must be upper case to
        // match; indexOf gives -1 when the country is absent.
        var x=countryval.indexOf(UCharacter.toUpperCase(edits_country))
        mView.findViewById<SearchableSpinner>(R.id.shipping_country1).setSelection(x)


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
        // Keeps the country the address was opened with, separate from SL_country, which may
        // change later.
        SL_country_old=UCharacter.toUpperCase(edits_country)

        // Only INDIA addresses carry a pincode; for any other country the field is hidden and
        // emptied so no stale pincode is kept.
        if (SL_country != "INDIA") {
            mView.findViewById<TextInputLayout>(R.id.shipping_pcodemain).visibility = View.GONE
            SL_pcode!!.setText("")
        } else {
            mView.findViewById<TextInputLayout>(R.id.shipping_pcodemain).visibility = View.VISIBLE
            SL_pcode!!.setText(edits_pin)
        }

        SL_city!!.setText(UCharacter.toUpperCase(edits_city))
        SL_state!!.setText(UCharacter.toUpperCase(edits_state))

        // Records the upper-cased city and state the form was opened with.
        sl_city_defalut=UCharacter.toUpperCase(edits_city)
        sl_state_defalut=UCharacter.toUpperCase(edits_state)

        // The dialog is shown first, then only the shipping section of mView is left visible.
        dialog!!.show()
        mView.findViewById<LinearLayout>(R.id.Billing_title).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.Billing_Information).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.Shipping_title).visibility = View.VISIBLE

    }


    /**
     * Converts dp to whole pixels for the current density, e.g. 16 dp at density 2.0 gives 32 px.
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


    @RequiresApi(Build.VERSION_CODES.N)
    internal fun prepareshipping(): Unit {

        // Clears any earlier selection so a shipping id from a previous country or pincode is not
        // kept.
        ship=0
        shippingid=""

        // Blocks all touches until the request ends; both onResponse and onFailure clear this
        // flag.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        findViewById<LinearLayout>(R.id.laysecond).visibility= View.VISIBLE
        findViewById<LinearLayout>(R.id.progressbarpro).visibility= View.VISIBLE

        // The destination comes from one source in order: the drop-ship country, then the separate
        // shipping address when difadd is "1", otherwise the billing address.
        if(dropship=="1"){
            couname= UCharacter.toUpperCase(dropcouname)

            if(couname=="INDIA") {

                // As with the other sources, a pincode is sent only for INDIA and is empty
                // otherwise.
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

        // Emptied before the request so methods for the previous destination are not shown while
        // loading.
        albumList2!!.clear()

        var usd=session!!.getUserDetails()
        val FID = usd.get("FID")

        var apiInterface= ApiInterface.Factory_2.create()
        // FID!! throws if the session has no FID entry.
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

                    // Only an "ok" status rebuilds the method list from the response.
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

                        // The message depends on the country: INDIA reports the pincode, other
                        // countries report the country name.
                        if(couname=="INDIA") {

                            // With an empty pincode no message is shown and the list is left
                            // unchanged.
                            if(pincode1!=""){

                                    albumList2!!.clear()
                                    adapter2!!.notifyDataSetChanged()
                                    findViewById<LinearLayout>(R.id.progressbarpro).visibility= View.GONE

                                    // the pincode message must be present
                                    val pinMessage = messagePin as CharSequence

                                    var snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), "Courier service is not provided on this $pincode1 pincode", Snackbar.LENGTH_LONG)
                                    val snackbarView = snackbar.view
                                    val textView = snackbarView.findViewById(android.support.design.R.id.snackbar_text) as TextView
                                    snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                    // textAlignment exists only from API 17, so older devices fall
                                    // back to gravity.
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                    } else {
                                        textView.gravity = Gravity.BOTTOM
                                    }
                                snackbar.show()

                            }

                        }else{

                            // An empty country shows no message.
                            if(couname!="") {

                                    albumList2!!.clear()
                                    adapter2!!.notifyDataSetChanged()

                                    var snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.container), "Courier service is not provided on this $couname country", Snackbar.LENGTH_LONG)
                                    val snackbarView = snackbar.view
                                    val textView = snackbarView.findViewById(android.support.design.R.id.snackbar_text) as TextView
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

            override fun onFailure(call: Call<shippingmethodResponse>, t: Throwable) {

                // On failure the window is unblocked and the progress views hidden, and the list
                // stays as cleared before the request.
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                findViewById<LinearLayout>(R.id.laysecond).visibility= View.GONE
                findViewById<LinearLayout>(R.id.progressbarpro).visibility= View.GONE


            }
        })

    }

}
