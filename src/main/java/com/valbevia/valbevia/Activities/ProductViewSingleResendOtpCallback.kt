/*
 * Handles the reply to a resend-OTP request started by ProductViewSingleResendOtpClickListener,
 * reaching the activity through that listener's single field. A null response or body goes to
 * onFailure, which only shows a toast. With status "ok", flag "0" shows the server message in a
 * red snackbar on the verification popup. Flag "1" also resets the resend label before showing the
 * same kind of snackbar.
 */
package com.valbevia.valbevia.Activities

import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.AccountResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductViewSingleResendOtpCallback : Callback<AccountResponse> {

    /**
     * Kept only to reach the activity and its verification popup.
     */
    private val listener: ProductViewSingleResendOtpClickListener

    constructor(listener: ProductViewSingleResendOtpClickListener){
        this.listener = listener
    }

    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
        if (response?.body() == null) return onFailure(call, Throwable(response?.message()))

        if (response != null) {

            // Any status other than "ok", or a flag other than "0" or "1", ends here with no
            // snackbar or toast.
            if (response.body()!!.getStatus() == "ok") {
                if (response.body()!!.getFlag() == "0") {
                    val message1 = response.body()!!.getMessage()
                    val snackbar = Snackbar.make(listener.single.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), message1.toString(), Snackbar.LENGTH_LONG)
                    val view = snackbar.view
                    val textView = view.findViewById<View>(R.id.snackbar_text) as TextView
                    // The red_light colour is used for both flags, so the two replies look alike
                    // apart from the message.
                    view.setBackgroundColor(ContextCompat.getColor(listener.single.getApplicationContext(), R.color.red_light))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    else
                        textView.setGravity(Gravity.BOTTOM)
                    snackbar.show()
                } else if (response.body()!!.getFlag() == "1") {
                    // Only the text is set here; the enabled state the click listener left is
                    // unchanged.
                    listener.single.mView_vari.findViewById<TextView>(R.id.resend_pop).setText("Resend OTP")

                    val message1 = response.body()!!.getMessage()
                    val snackbar = Snackbar.make(listener.single.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), message1.toString(), Snackbar.LENGTH_LONG)
                    val view = snackbar.view
                    val textView = view.findViewById<View>(R.id.snackbar_text) as TextView
                    view.setBackgroundColor(ContextCompat.getColor(listener.single.getApplicationContext(), R.color.red_light))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    else
                        textView.setGravity(Gravity.BOTTOM)
                    snackbar.show()

                }
            }

        }
    }

    /**
     * Unlike the registration callback's failure path, no view state is restored here.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        Toast.makeText(listener.single.getApplicationContext(), "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

    }
}
