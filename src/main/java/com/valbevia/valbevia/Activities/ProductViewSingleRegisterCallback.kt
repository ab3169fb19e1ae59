/*
 * Handles the server's reply to the registration request from the sign-up popup. A missing body or
 * a status other than "ok" goes to onFailure, which re-enables the "Sign Up" button and shows a
 * toast. With status "ok", flag "0" re-enables the button and shows the server message in a red
 * snackbar. Flag "1" swaps the registration dialog for the verification dialog, starts the resend
 * countdown, echoes the entered email and phone, and posts
 * ProductViewSingleRegisterResponseRunnable to reset the button two seconds later; any other flag
 * changes nothing.
 */
package com.valbevia.valbevia.Activities

import android.os.Build
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.AccountResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductViewSingleRegisterCallback : Callback<AccountResponse> {

    /**
     * Internal so ProductViewSingleRegisterResponseRunnable can reach the activity through this
     * callback.
     */
    internal val single: ProductViewSingle

    constructor(single: ProductViewSingle){
        this.single = single
    }

    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
        // A null response or null body, as Retrofit gives for a non-2xx status, is treated as a
        // failure; the throwable carries the HTTP message, though onFailure does not read it.
        if (response?.body() == null) return onFailure(call, Throwable(response?.message()))

        if (response != null) {

            if (response.body()!!.getStatus() == "ok") {
                if (response.body()!!.getFlag() == "0") {

                    single.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")

                    single.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

                    val message1 = response.body()!!.getMessage()
                    val snackbar = Snackbar.make(single.mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), message1 as CharSequence, Snackbar.LENGTH_LONG)
                    val view = snackbar.view
                    val textView = view.findViewById<View>(R.id.snackbar_text) as TextView
                    view.setBackgroundColor(ContextCompat.getColor(single.getApplicationContext(), R.color.colorRed))
                    // Centred text needs API 17 or later; older devices fall back to bottom
                    // gravity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    else
                        textView.setGravity(Gravity.BOTTOM)
                    snackbar.show()
                } else if (response.body()!!.getFlag() == "1") {

                    // The registration fields are still read below, after their dialog is
                    // dismissed.
                    single.dialog_vari!!.show()

                    single.dialog_reg!!.dismiss()

                    single.startResendCountdown()

                    single.mView_vari.findViewById<TextView>(R.id.email1_vari).setText("Email : " + single.mView_reg.findViewById<EditText>(R.id.input_email_pop).getText().toString())

                    // For example, code "+91" and number "9876543210" show "Mobile Number : +91
                    // 9876543210".
                    single.mView_vari.findViewById<TextView>(R.id.phone1_vari).setText("Mobile Number : " + single.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString()
                            + " " + single.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString())

                    // Only the exact text "+91" selects the SMS-or-email hint; any other code,
                    // including "91" without the plus, gets the mail-only hint.
                    val message = if (single.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString()=="+91")
                    { "Please check your sms or email for verification code"}
                    else
                    {
                        "Please check your mail for verification code"

                    }
                    val snackbar = Snackbar.make(single.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), message, Snackbar.LENGTH_LONG)
                    val view = snackbar.view
                    val textView = view.findViewById<View>(R.id.snackbar_text) as TextView
                    view.setBackgroundColor(ContextCompat.getColor(single.getApplicationContext(), R.color.green_light))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    else
                        textView.setGravity(Gravity.BOTTOM)
                    snackbar.show()

                    val handler = Handler()
                    // The Handler posts to the looper of the thread running this callback, which
                    // Retrofit makes the main thread on Android; the runnable restores the "Sign
                    // Up" button after 2000 ms.
                    handler.postDelayed(ProductViewSingleRegisterResponseRunnable(this), 2000)

                }
            } else onFailure(call, Throwable(response.body()!!.message))

        }
    }

    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {

        single.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")

        single.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

        Toast.makeText(single.getApplicationContext(), "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

    }
}
