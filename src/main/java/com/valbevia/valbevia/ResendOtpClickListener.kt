/*
 * Resends a one-time code when the verification popup's resend control is tapped. The click first
 * disables the control and starts the activity's countdown. It then builds one of two otp_send
 * requests, chosen by activity.OTPtype. The "register" case sends the registration popup's email,
 * phone, input_whatsphone_pop and country-code fields; any other case sends activity.mynumber with
 * the country code. Both requests handle replies identically: failures and empty bodies give a
 * toast, and status "ok" shows the server message on a red snackbar for flag "0" or a green one
 * for flag "1".
 */
package com.valbevia.valbevia

import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.Response.AccountResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reads views from both popups of the activity: the resend label and snackbar host from
 * mView_vari, the entered values from mView_reg.
 */
class ResendOtpClickListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View?) {

        // The label is reset and the control disabled before the request is queued, so repeat taps
        // cannot enqueue duplicate sends; nothing in this class sets isEnabled back to true.
        activity.mView_vari.findViewById<TextView>(R.id.resend_pop).text = "Resend OTP"
        activity.mView_vari.findViewById<TextView>(R.id.resend_pop).isEnabled = false
        activity.startResendCountdown()
        //resend otp code
        val ai = ApiInterface.Factory.create()
        // toString() on a null OTPtype yields "null", so an unset type takes the else branch, as
        // does any value other than exactly "register".
        if (activity.OTPtype.toString() == "register"){

            // Arguments are positional and must follow GetSetAccount's parameter order: the
            // second, fourth, fifth and tenth carry the email, phone, input_whatsphone_pop and
            // country-code text, and the rest are empty strings.
            ai.GetSetAccount(
                "otp_send",
                "${activity.mView_reg.findViewById<EditText>(R.id.input_email_pop).text}",
                "",
                "${activity.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text}",
                "${activity.mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text}",
                "",
                "",
                "",
                "",
                "${activity.mView_reg.findViewById<EditText>(R.id.ccode_pop).text}",
                ""
            ).enqueue(object : Callback<AccountResponse> {
                // Only a toast is shown; the resend control stays disabled after a failure.
                override fun onFailure(call: Call<AccountResponse>, t: Throwable) {

                    Toast.makeText(
                        activity.applicationContext,
                        "Something went wrong! Please re-open the app.",
                        Toast.LENGTH_LONG
                    ).show()
                }

                override fun onResponse(
                    call: Call<AccountResponse>,
                    response: Response<AccountResponse>?
                ) {
                    // An empty body, such as a non-2xx response, is forwarded to onFailure for the
                    // same toast; the throwable built from the message is not read there.
                    if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
                    if (response != null) {
                        // A status other than "ok" has no branch, so the user sees nothing for it.
                        if (response.body()!!.status.toString() == "ok") {

                            // Flag "0" shows the server message on a red_light snackbar, flag "1"
                            // on a green_light one, and any other flag shows nothing.
                            if (response.body()!!.flag.toString() == "0") {

                                val message = response.body()!!.message.toString()
                                val snackbar = Snackbar.make(
                                    activity.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                                    message,
                                    Snackbar.LENGTH_LONG
                                )
                                val sbView = snackbar.view
                                val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                                sbView.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity.applicationContext,
                                        R.color.red_light
                                    )
                                )
                                // textAlignment needs API 17 (JELLY_BEAN_MR1); earlier versions
                                // only get bottom gravity on the snackbar text.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.gravity = Gravity.BOTTOM
                                } else {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                }
                                snackbar.show()
                            } else if (response.body()!!.flag.toString() == "1") {

                                // Only the label is reset here; isEnabled stays false from the
                                // click.
                                activity.mView_vari.findViewById<TextView>(R.id.resend_pop).text =
                                    "Resend OTP"

                                val message = response.body()!!.message.toString()
                                val snackbar = Snackbar.make(
                                    activity.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                                    message,
                                    Snackbar.LENGTH_LONG
                                )
                                val sbView = snackbar.view
                                val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                                sbView.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity.applicationContext,
                                        R.color.green_light
                                    )
                                )
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.gravity = Gravity.BOTTOM
                                } else {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                }
                                snackbar.show()
                            }
                        }
                    }
                }
            })
        }else{

            // The other resend sends activity.mynumber in the fourth slot with empty email and
            // input_whatsphone_pop slots, yet still takes the country code from the registration
            // popup's ccode_pop field.
            ai.GetSetAccount(
                "otp_send",
                "",
                "",
                activity.mynumber,
                "",
                "",
                "",
                "",
                "",
                "${activity.mView_reg.findViewById<EditText>(R.id.ccode_pop).text}",
                ""
            ).enqueue(object : Callback<AccountResponse> {
                // Same failure handling as the registration branch: a fixed toast and no change to
                // the resend control.
                override fun onFailure(call: Call<AccountResponse>, t: Throwable) {

                    Toast.makeText(
                        activity.applicationContext,
                        "Something went wrong! Please re-open the app.",
                        Toast.LENGTH_LONG
                    ).show()
                }

                override fun onResponse(
                    call: Call<AccountResponse>,
                    response: Response<AccountResponse>?
                ) {
                    // Null bodies are routed to onFailure exactly as in the branch above.
                    if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
                    if (response != null) {
                        if (response.body()!!.status.toString() == "ok") {

                            // This reply handling repeats the registration branch line for line,
                            // so a change to colours or messages must be made in both.
                            if (response.body()!!.flag.toString() == "0") {

                                val message = response.body()!!.message.toString()
                                val snackbar = Snackbar.make(
                                    activity.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                                    message,
                                    Snackbar.LENGTH_LONG
                                )
                                val sbView = snackbar.view
                                val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                                sbView.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity.applicationContext,
                                        R.color.red_light
                                    )
                                )
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.gravity = Gravity.BOTTOM
                                } else {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                }
                                snackbar.show()
                            } else if (response.body()!!.flag.toString() == "1") {

                                // Again only the label is reset; the control stays disabled.
                                activity.mView_vari.findViewById<TextView>(R.id.resend_pop).text =
                                    "Resend OTP"

                                val message = response.body()!!.message.toString()
                                val snackbar = Snackbar.make(
                                    activity.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari),
                                    message,
                                    Snackbar.LENGTH_LONG
                                )
                                val sbView = snackbar.view
                                val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                                sbView.setBackgroundColor(
                                    ContextCompat.getColor(
                                        activity.applicationContext,
                                        R.color.green_light
                                    )
                                )
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.gravity = Gravity.BOTTOM
                                } else {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                }
                                snackbar.show()
                            }
                        }
                    }
                }
            })
        }


    }
}
