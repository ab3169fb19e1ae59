/*
 * On tap, disables the resend view, restarts the resend countdown and sends an "otp_send" request
 * built from the email, phone, WhatsApp number and country code typed into the registration popup,
 * with blank strings for the other parameters; ProductViewSingleResendOtpCallback handles the
 * reply.
 */
package com.valbevia.valbevia.Activities

import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.R

class ProductViewSingleResendOtpClickListener : android.view.View.OnClickListener {

    /**
     * Internal so ProductViewSingleResendOtpCallback can reach the activity.
     */
    internal val single: ProductViewSingle

    constructor(single: ProductViewSingle){
        this.single = single
    }

    override fun onClick(view: View?) {

        single.mView_vari.findViewById<TextView>(R.id.resend_pop).setText("Resend OTP")

        // Disabled before the request so further taps cannot send another one until something
        // re-enables it.
        single.mView_vari.findViewById<TextView>(R.id.resend_pop).setEnabled(false)

        single.startResendCountdown()

        val apiInterface = ApiInterface.Factory.create()

        val call = apiInterface.GetSetAccount("otp_send", single.mView_reg.findViewById<EditText>(R.id.input_email_pop).getText().toString(), "",
                single.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),
                single.mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(), "", "", "", "",
                single.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString(), "")

        Log.d("REQUEST", "" + call.toString())

        call.enqueue(ProductViewSingleResendOtpCallback(this))

    }
}
