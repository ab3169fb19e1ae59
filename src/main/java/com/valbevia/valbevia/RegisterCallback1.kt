/*
 * Handles a sign-up reply: flag "0" shows the server's message on the registration dialog, and
 * flag "1" moves the user to the verification dialog. Null bodies and non-"ok" statuses go through
 * onFailure, which re-enables the sign-up button and shows a numbered toast. The verification path
 * posts a RegisterCallback1OnResponseRunnable that re-enables the same button two seconds later.
 */
package com.valbevia.valbevia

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

class RegisterCallback1(activity: MainActivity): Callback<AccountResponse> {

    val activity: MainActivity = activity


    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
        // Retrofit leaves the body null on non-2xx replies, so these go to onFailure carrying the
        // HTTP status message.
        if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
        if (response != null) {
            val status = response.body()!!.status

            // The raw status string is toasted for every reply with a body, before any branch is
            // taken.
            Toast.makeText(activity.applicationContext, status, Toast.LENGTH_LONG).show()

            // Only an exact "ok" reads the flag; anything else, even "OK", goes to onFailure.
            if (status.equals("ok")) {
                val flag = response.body()!!.flag
                // Flag "0" keeps the registration dialog open. Flags other than "0" and "1" change
                // nothing on screen.
                if (flag.equals("0")) {
                    activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
                    activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true

                    val message = response.body()!!.message
                    val messageText = message as CharSequence

                    val snack = Snackbar.make(activity.mView_reg.findViewById<LinearLayout>(R.id.custpo_reg), messageText, Snackbar.LENGTH_LONG)
                    val view = snack.getView()
                    val tv = view.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                    view.setBackgroundColor(ContextCompat.getColor(activity.applicationContext, R.color.colorRed))
                    // setTextAlignment exists only from API 17, so older devices fall back to
                    // gravity.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                    {
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    }
                    else
                    {
                        tv.setGravity(Gravity.BOTTOM)
                    }
                    snack.show()

                } else if (flag.equals("1")) {

                    // Verification is shown before registration is dismissed, then the OTP type is
                    // set and the resend countdown starts.
                    activity.dialog_vari!!.show()


                    activity.dialog_reg!!.dismiss()
                    activity.setOTPtype("register")

                    activity.startResendCountdown()

                    // Joins the code and number fields with one space, e.g. "+91" and "12345" give
                    // "Mobile Number : +91 12345".
                    activity.mView_vari.findViewById<TextView>(R.id.phone1_vari).text = "Mobile Number : " + activity.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString() + " " + activity.mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString()

                    // Only an exact "+91" code gets the SMS hint; any other code, such as "+1",
                    // gets the mail hint.
                    val value = if (activity.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString().equals("+91")) "Please check your sms for verification code" else "Please check your mail for verification code"
                    val snack = Snackbar.make(activity.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), value, Snackbar.LENGTH_LONG)
                    val view = snack.getView()
                    val tv = view.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                    view.setBackgroundColor(ContextCompat.getColor(activity.applicationContext, R.color.green_light))
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                    {
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    }
                    else
                    {
                        tv.setGravity(Gravity.BOTTOM)
                    }
                    snack.show()

                    // Handler() binds to the calling thread's Looper; after 2000 ms the runnable
                    // re-enables the sign-up button.
                    Handler().postDelayed(RegisterCallback1OnResponseRunnable(this), 2000)
                }
            } else onFailure(call, Throwable(response.body()!!.message))
        }
    }

    /**
     * Also reached from onResponse for bad replies. t is never read, so every failure shows the
     * same "1"-tagged toast.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
        Toast.makeText(activity.applicationContext, "1 Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()


    }
}
