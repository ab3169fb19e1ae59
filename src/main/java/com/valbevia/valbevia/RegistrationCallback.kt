/*
 * Handles the server's reply to a registration request by moving the user between the registration
 * and verification popups of the activity. A transport failure or an empty body both end in
 * onFailure, which restores the "Sign Up" button and shows a fixed toast. A body with status "ok"
 * is then split by its flag. Flag "0" keeps the user on the registration popup with a red snackbar
 * carrying the server message. Flag "1" swaps to the verification dialog, copies the entered email
 * and phone into it and restores the button after a delay. Any other status shows the server
 * message as a toast.
 */
package com.valbevia.valbevia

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

import com.valbevia.valbevia.Response.AccountResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is a public property so RegisterResetRunnable can reach the same popup views
 * through this callback.
 */
class RegistrationCallback(val activity: MainActivity) : Callback<AccountResponse> {

    /**
     * The throwable is never read; every failure, including the empty-body case forwarded from
     * onResponse, gets the same button reset and fixed toast.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {

        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
        Toast.makeText(
            activity.applicationContext,
            "1 Something went wrong! Please re-open the app.",
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onResponse(call: Call<AccountResponse>, resp: Response<AccountResponse>?) {
        // A missing body, as Retrofit leaves for a non-2xx response, is handed to onFailure with
        // the response message, so it shares the failure handling.
        if (resp?.body() == null) return onFailure(call, Throwable(resp?.message()))

        if (resp != null) {
            if (resp.body()!!.status.toString() == "ok") {

                // Flags are compared as strings; a flag other than "0" or "1" matches neither
                // branch and leaves the button and both popups unchanged.
                if (resp.body()!!.flag.toString() == "0") {

                    activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                    activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true

                    // The server message goes into a snackbar anchored to the registration popup's
                    // custpo_reg layout, on a colorRed background.
                    val message = resp.body()!!.message.toString()
                    val snackbar = Snackbar.make(
                        activity.mView_reg.findViewById<LinearLayout>(R.id.custpo_reg),
                        message,
                        Snackbar.LENGTH_LONG
                    )
                    val sbView = snackbar.view
                    val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                    sbView.setBackgroundColor(
                        ContextCompat.getColor(
                            activity.applicationContext,
                            R.color.colorRed
                        )
                    )
                    // View.textAlignment exists only from API 17 (JELLY_BEAN_MR1), so older
                    // devices fall back to bottom gravity on the snackbar text.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.gravity = Gravity.BOTTOM
                    } else {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    }
                    snackbar.show()
                } else if (resp.body()!!.flag.toString() == "1") {

                    // Moves from the registration dialog to the verification dialog; mView_reg's
                    // fields are still read below to fill the verification labels.
                    activity.dialog_vari!!.show()
                    activity.dialog_reg!!.dismiss()
                    // "register" is the same string ResendOtpClickListener compares
                    // activity.OTPtype with to choose its registration resend request.
                    activity.setOTPtype("register")
                    activity.startResendCountdown()
                    // The labels echo the raw EditText contents, e.g. code "+44" and phone "7700"
                    // give "Mobile Number : +44 7700".
                    activity.mView_vari.findViewById<TextView>(R.id.email1_vari).text =
                        "Email : ${activity.mView_reg.findViewById<EditText>(R.id.input_email_pop).text}"
                    activity.mView_vari.findViewById<TextView>(R.id.phone1_vari).text = "Mobile Number : ${activity.mView_reg.findViewById<EditText>(
                        R.id.ccode_pop).text} ${activity.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text}"
                    // Only a country-code field reading exactly "+91" gets the text that mentions
                    // SMS; "+1", or "+91" with a trailing space, gets the mail-only text.
                    val message =
                        if (activity.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() == "+91") "Please check your sms or email for verification code" else "Please check your mail for verification code"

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

                    // Handler() binds to the current thread's Looper; unlike the flag "0" path,
                    // the button is restored only after the verification dialog is already
                    // showing.
                    val handler = Handler()
                    handler.postDelayed({ // re-enable the sign up button after 2000ms
                        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text =
                            "Sign Up"
                        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =
                            true
                    }, 2000)
                }
            } else {
                // Status other than "ok": the server message appears as a toast rather than a
                // snackbar, and the button is restored at once.
                activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                Toast.makeText(activity.applicationContext, resp.body()!!.message.toString(), Toast.LENGTH_LONG).show()
            }
        }
    }
}
