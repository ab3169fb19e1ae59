/*
 * Handles a tap on the OTP popup's resend control. It disables the control, starts ProductView's
 * resend countdown, and sends an otp_send request through ApiInterface. The request carries the
 * email, phone, WhatsApp number and country code typed into the registration popup. On an ok
 * status, the response flag picks a red snackbar (flag 0) or a green one (flag 1) showing the
 * server message, and failures show a toast instead.
 */
package com.valbevia.valbevia.Activities

import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.AccountResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ProductViewResendOtpClickListener
    (private val productView: ProductView) : View.OnClickListener {

    override fun onClick(view: View) {
        productView.mView_vari.findViewById<TextView>(R.id.resend_pop).text = "Resend OTP"
        // Disabled before the request is sent; nothing in this listener enables it again.
        productView.mView_vari.findViewById<TextView>(R.id.resend_pop)!!.isEnabled = false
        productView.startResendCountdown()

        val apiService = ApiInterface.Factory.create()

        val emails = productView.mView_reg.findViewById<EditText>(R.id.input_email_pop)
        val emai = emails.text.toString()
        val phones = productView.mView_reg.findViewById<EditText>(R.id.input_phone_pop)
        // When OTPtype equals login, the stored mynumber is sent instead of the popup's phone
        // field; any other type reads the field.
        val phon = if (productView.OTPtype == "login") productView.mynumber else phones.text.toString()
        val phonews = productView.mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop)
        val phonw = phonews.text.toString()
        val countrycodes = productView.mView_reg.findViewById<EditText>(R.id.ccode_pop)

        // Arguments are positional: the action otp_send, email, an empty slot, phone, WhatsApp
        // number, four empty slots, country code, and a final empty slot.
        val reg_call = apiService.GetSetAccount(
                "otp_send", emai, "", phon, phonw,
                "", "", "", "",
                countrycodes.text.toString(), "")

        Log.d("REQUEST", "" + reg_call.toString())
        reg_call.enqueue(object : Callback<AccountResponse> {
            override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                // A missing body, or a null response, is sent to onFailure with the HTTP message,
                // so it shows the same toast as a network error.
                if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
                if (response != null) {
                    // Status must equal ok exactly, case included. Any other status, or a flag
                    // other than 0 or 1, shows nothing.
                    if (response.body()!!.status.equals("ok", ignoreCase = false)) {
                        val flag = response.body()!!.flag
                        // Flag 0 shows the server message on a red snackbar anchored to the
                        // popup's custpo_vari layout.
                        if (flag.equals("0")) {

                            val message = response.body()!!.message
                            val product_snack = productView.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari)
                            val snackbar = Snackbar.make(product_snack, "$message", Snackbar.LENGTH_LONG)
                            val snackbarView = snackbar.view
                            val text = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                            snackbarView.setBackgroundColor(ContextCompat.getColor(productView.applicationContext, R.color.red_light))
                            // Centered text alignment needs API 17 (JELLY_BEAN_MR1); older devices
                            // use bottom gravity instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                text.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                text.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        } else if (flag == "1") {
                            // Flag 1 resets the label and shows the message on a green snackbar.
                            // The control stays disabled here.
                            productView.mView_vari.findViewById<TextView>(R.id.resend_pop).text = "Resend OTP"

                            val message = response.body()!!.message
                            val product_snack = productView.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari)
                            val snackbar = Snackbar.make(product_snack, "$message", Snackbar.LENGTH_LONG)
                            val snackbarView = snackbar.view
                            val text = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                            snackbarView.setBackgroundColor(ContextCompat.getColor(productView.applicationContext, R.color.green_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                text.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                text.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }
                    }

                }
            }

            // Network errors and empty bodies both end here with a generic long toast, and the
            // resend control stays disabled.
            override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                Toast.makeText(productView.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }

}
