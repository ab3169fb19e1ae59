package com.valbevia.valbevia.Activities

import android.icu.lang.UCharacter
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.shippingmethodResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Checkout summary screen. It asks the server to check the chosen shipping method against the
 * delivery country and pincode, then fills in the price breakdown.
 */
class Proceed : AppCompatActivity(), OnItemClick {
    private var session: SessionManagement? = null

    private var TOTAL: String = ""
    private var GST: String = ""
    private var productcharge: String = ""
    private var BL_country: String = ""
    private var BL_pcode: EditText? = null
    private var couname: String = ""

    private var shippingid: String = ""
    private var productprice: String = ""
    private var productgst: String = ""
    private var shipmethodprice: String = ""
    private var paymentmethodpri: String = ""
    private var fullgrandtot: String = "0"
    private var difadd: String = "0"
    private var pincode1: String = ""
    private var totweight1: String = ""
    private var dropship: String = ""
    private var dropcouname: String = ""
    private var onlinecharge: Double = 0.0
    private var SL_pcode1: String = ""
    private var SL_country1: String = ""
    private var pay = ""
    private var shipaddid: String = ""
    var ship: Int = 0

    /**
     * productcharge and GST must hold numeric text, and TOTAL too when it is not empty, or toFloat
     * throws NumberFormatException. An empty TOTAL means no discount row is shown.
     */
    fun prepareData() {
        shipaddid = ""
        if(TOTAL.equals("")) {

            // Only the shipping amount (ship) and the online charge change between calls, so this
            // method can be run again after either changes.
            val PC1 = productcharge.toFloat()

            val productcharge1 = findViewById(R.id.product_chargepro) as TextView
            productcharge1.setText("\u20B9" + " " + String.format("%.2f",productcharge.toFloat()))

            productprice = productcharge

            val TOTAL1 = findViewById(R.id.textView15pro) as TextView
            TOTAL1.setText("Gst")

            val GST1 = findViewById(R.id.textView17pro) as TextView
            GST1.setText("\u20B9" + " "+ String.format("%.2f", GST.toFloat()))
            productgst = GST

            val shiptext = findViewById(R.id.textView18pro) as TextView
            shiptext.setText("Shipping Charge ( " + totweight1 + " Kg" +" )")

            val ship1 = findViewById(R.id.total_pricepro) as TextView
            ship1.setText("\u20B9" + " " + String.format("%.2f", ship.toFloat()))
            shipmethodprice = ship.toString()

            val shipcost = findViewById(R.id.shipcostpro) as LinearLayout
            shipcost.visibility = View.VISIBLE

            val shipch1 = findViewById(R.id.shipchpro) as TextView
            shipch1.setText("Total")

            val shipch = ship + PC1

            val ship2 = findViewById(R.id.shipchamtpro) as TextView
            ship2.setText("\u20B9" + " " + String.format("%.2f", shipch))

            val onlinechargepro = findViewById(R.id.onlinechargepro) as LinearLayout
            onlinechargepro.visibility = View.VISIBLE

            val onlinechargeprotext = findViewById(R.id.onlinechapro) as TextView
            onlinechargeprotext.setText("Online Charge")

            val online = onlinecharge.toFloat()
            val online1 = findViewById(R.id.gstpro) as TextView
            online1.setText("\u20B9" + " " + String.format("%.2f", online))
            paymentmethodpri = online.toString()

            val privisible = findViewById(R.id.gtotpro) as LinearLayout
            privisible.visibility = View.VISIBLE

            val text = findViewById(R.id.subtotpro) as TextView
            text.setText("Grand Total")

            // The online charge is shown but not added here. With product 1000 and ship 50, the
            // grand total is 1050.00.
            val grandtot = PC1 + ship
            val grandtot1 = findViewById(R.id.grand_totalpro) as TextView
            grandtot1.setText("\u20B9" + " " + String.format("%.2f", grandtot))

            // Kept as Float.toString, for example "1050.0", not in the two-decimal display format.
            fullgrandtot = grandtot.toString()

        }else {

            val PC1 = productcharge.toFloat()

            val productcharge1 = findViewById(R.id.product_chargepro) as TextView
            productcharge1.setText("\u20B9" + " " + String.format("%.2f",productcharge.toFloat()))

            productprice = productcharge

            val TOTAL1 = findViewById(R.id.textView15pro) as TextView
            TOTAL1.setText("Gst")

            val GST1 = findViewById(R.id.textView17pro) as TextView
            GST1.setText("\u20B9" + " "+ String.format("%.2f", GST.toFloat()))
            productgst = GST

            val shiptext = findViewById(R.id.textView18pro) as TextView
            shiptext.setText("Shipping Charge ( " + totweight1 + " Kg" +" )")

            val ship1 = findViewById(R.id.total_pricepro) as TextView
            ship1.setText("\u20B9" + " " + String.format("%.2f", ship.toFloat()))
            shipmethodprice = ship.toString()

            val shipcost = findViewById(R.id.shipcostpro) as LinearLayout
            shipcost.visibility = View.VISIBLE

            val shipch1 = findViewById(R.id.shipchpro) as TextView
            shipch1.setText("Total")

            val shipch = ship + PC1

            val ship2 = findViewById(R.id.shipchamtpro) as TextView
            ship2.setText("\u20B9" + " " + String.format("%.2f", shipch))

            val onlinechargepro = findViewById(R.id.onlinechargepro) as LinearLayout
            onlinechargepro.visibility = View.VISIBLE

            val onlinechargeprotext = findViewById(R.id.onlinechapro) as TextView
            onlinechargeprotext.setText("Online Charge")

            val online = onlinecharge.toFloat()
            val online1 = findViewById(R.id.gstpro) as TextView
            online1.setText("\u20B9" + " " + String.format("%.2f", online))
            paymentmethodpri = online.toString()

            val privisible = findViewById(R.id.gtotpro) as LinearLayout
            privisible.visibility = View.VISIBLE

            val text = findViewById(R.id.subtotpro) as TextView
            text.setText("Sub Total")

            // This row includes the online charge. With product 1000, ship 50 and online 25, the
            // sub total is 1075.00.
            val grandtot = PC1 + ship + online
            val text1 = findViewById(R.id.grand_totalpro) as TextView
            text1.setText("\u20B9" + " " + String.format("%.2f", grandtot))

            val Nettlayou = findViewById(R.id.netlayoutpro) as LinearLayout
            Nettlayou.visibility = View.VISIBLE

            val net = findViewById(R.id.nettext) as TextView
            net.setText("Discount")

            val net1 = findViewById(R.id.onchargepro) as TextView
            net1.setText("- \u20B9" + " " + String.format("%.2f", TOTAL.toFloat()))

            val lay = findViewById(R.id.nettotlaypro) as LinearLayout
            lay.visibility = View.VISIBLE

            // The net total leaves out the online charge. With product 1000, ship 50 and discount
            // 100, it is 950.00.
            val nettot = PC1 + ship - TOTAL.toFloat()
            val nettot1 = findViewById(R.id.net_totalpro) as TextView
            nettot1.setText("\u20B9" + " " + String.format("%.2f", nettot))

            fullgrandtot = nettot.toString()


        }
    }



    /**
     * android.icu.lang.UCharacter needs API 24 (N), so callers must check the version first.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun setshipping(value:String, shipcost: String) {
        // Block touches while the shipping method request is running
        this.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        val main = findViewById(R.id.laysecond) as LinearLayout
        main.visibility = View.VISIBLE

        val progressbar = findViewById(R.id.progressbarpro) as LinearLayout
        progressbar.visibility = View.VISIBLE

        // The destination is picked in this order: the drop-ship address, then the other shipping
        // address (difadd "1"), then the billing address. A pincode is sent only when the country
        // is INDIA; otherwise it is sent empty.
        if (dropship.equals("1")) {
            couname = UCharacter.toUpperCase(dropcouname)
            if (couname.equals("INDIA")) {
                val pincode = findViewById(R.id.pincodepro) as EditText?
                pincode1 = pincode!!.text.toString()

            } else {
                pincode1 = ""
            }
        } else if (difadd.equals("1")) {
            // Unlike the other two branches, this country is compared as stored, without
            // upper-casing, so it matches INDIA only if it is already upper case.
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

        // This throws if the session has no FID entry, which means no logged-in customer.
        val user = session!!.userDetails
        val customerid = user["FID"]
        val apiInterface = ApiInterface.Factory_2.create()

        apiInterface.Getshippingmethod(customerid!!, dropship, couname, value, pincode1).enqueue(object : Callback<shippingmethodResponse> {
            override fun onResponse(call: Call<shippingmethodResponse>, response: Response<shippingmethodResponse>?) {
                if (response != null) {
                    // Touch is restored and the overlay hidden before the body is read. If status
                    // is not "ok", nothing else changes.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    val main = findViewById(R.id.laysecond) as LinearLayout
                    main.visibility = View.GONE

                    val progressbar = findViewById(R.id.progressbarpro) as LinearLayout
                    progressbar.visibility = View.GONE

                    if (response.body()!!.status.equals("ok")) {

                        if (response.body()!!.message_pin.equals("ok")) {
                            // shipcost must be whole-number text. Something like "50.5" makes
                            // toInt throw.
                            ship = shipcost.toInt()

                            // With no payment method chosen yet, only the totals are rebuilt.
                            // Otherwise setpayment is run with the stored choice.
                            if (pay.equals("")) {
                                prepareData()
                            } else {
                                setpayment(pay)
                            }

                        }else {
                            // A rejected pincode marks the method as "err" and zeroes shipping.
                            // The totals are then rebuilt without a shipping charge, so the user
                            // can pick another method.
                            shippingid = "err"
                            ship = 0
                            val snackbar = Snackbar.make(findViewById(R.id.container) as RelativeLayout, response.body()!!.message_pin+" ," + "Choose another shipping method", Snackbar.LENGTH_LONG)

                            val sbView = snackbar.view
                            val textView = sbView.findViewById(R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))

                            // textAlignment exists only from API 17. Older devices fall back to
                            // gravity.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER

                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }

                            snackbar.show()

                            prepareData()

                        }
                    }
                } else {
                    Toast.makeText(applicationContext, "Please try again.......!", Toast.LENGTH_LONG).show()


                }
            }

            // A network or parse failure leaves ship and the totals as they were. Only input and
            // the overlay are reset.
            override fun onFailure(call: Call<shippingmethodResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val main = findViewById(R.id.laysecond) as LinearLayout
                main.visibility = View.GONE

                val progressbar = findViewById(R.id.progressbarpro) as LinearLayout
                progressbar.visibility = View.GONE
                Toast.makeText(applicationContext, "Please try again!", Toast.LENGTH_LONG).show()


            }
        })
    }

}
