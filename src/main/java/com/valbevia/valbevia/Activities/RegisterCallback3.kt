/*
 * Handles the server's reply to a registration request made from productView. When the status is
 * "ok", flag "0" shows the server's message in a red snackbar on the registration dialog and
 * re-enables its button. Flag "1" moves to the verification dialog, fills in the entered email and
 * phone number, and shows a green hint. It also posts RegisterCallback3Runnable to reset the
 * button after two seconds. A missing body or a non-"ok" status ends in onFailure.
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

/**
 * productView is public so RegisterCallback3Runnable can reach the registration view through this
 * callback.
 */
internal class RegisterCallback3(val productView: ProductView) : Callback<AccountResponse> {
    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
        // A null response or a reply without a body goes to onFailure. The Throwable carries the
        // HTTP message, which may be null, and it is not shown.
        if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
        if (response != null) {
            val status = response.body()!!.getStatus()

            // Comparison is exact and case-sensitive; any other value takes the onFailure branch.
            if (status.equals("ok")) {
                val flag = response.body()!!.getFlag()
                // Flag "0" lets the user retry on the same dialog. A flag other than "0" or "1"
                // leaves both dialogs and the button as they are.
                if (flag.equals("0")) {
                    (productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg)).setText("Sign Up")
                    (productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg)).setEnabled(true)
                    val message = response.body()!!.getMessage()

                    // Snackbar displaying
                    val snackbar = Snackbar
                            .make(productView.mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), message as CharSequence, Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView
                            .findViewById<TextView>(android.support.design.R.id.snackbar_text)
                    snackbarView.setBackgroundColor(ContextCompat
                            .getColor(productView.getApplicationContext(), R.color.colorRed))
                    // textAlignment needs API 17 (JELLY_BEAN_MR1), so older devices fall back to
                    // gravity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                } else if (flag.equals("1")) {
                    // The registration dialog closes first, then the OTP type is set to "register"
                    // and the verification dialog opens.
                    productView.dialog_reg!!.dismiss()
                    productView.setOTPtype("register")
                    productView.dialog_vari!!.show()
                    productView.startResendCountdown()
                    (productView.mView_vari.findViewById<TextView>(R.id.email1_vari)).text = "Email : " + (productView.mView_reg.findViewById<EditText>(R.id.input_email_pop)).text.toString()
                    (productView.mView_vari.findViewById<TextView>(R.id.phone1_vari)).text = "Mobile Number : " + (productView.mView_reg.findViewById<EditText>(R.id.ccode_pop)).text.toString() + " " + (productView.mView_reg.findViewById<EditText>(R.id.input_phone_pop)).text.toString()
                    val message: String

                    // Exact text "+91" gives the "sms or email" hint; anything else, such as "+1",
                    // gives the mail-only hint.
                    if ((productView.mView_reg.findViewById<EditText>(R.id.ccode_pop)).text.toString().equals("+91"))
                        message = "Please check your sms or email for verification code"
                    else
                        message = "Please check your mail for verification code"
                    // Snackbar displaying
                    val snackbar = Snackbar
                            .make(productView.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), message, Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView
                            .findViewById<TextView>(android.support.design.R.id.snackbar_text)
                    snackbarView.setBackgroundColor(ContextCompat
                            .getColor(productView.getApplicationContext(), R.color.green_light))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                    // The button is reset by the runnable about 2000 ms later on this thread's
                    // looper, which is the main thread for Retrofit callbacks on Android.
                    Handler().postDelayed(RegisterCallback3Runnable(this), 2000)
                }
            } else onFailure(call, Throwable(response.body()!!.message))
        }
    }

    /**
     * t is ignored. The reset lets the user submit again after any failure.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        (productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg)).setText("Sign Up")
        (productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg)).setEnabled(true)

        // The leading "3" identifies this callback among the register callbacks.
        Toast.makeText(productView.getApplicationContext(), "3 Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

    }
}
