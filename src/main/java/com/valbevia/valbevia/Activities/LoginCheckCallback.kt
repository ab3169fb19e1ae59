/*
 * Handles the Retrofit reply to a login check for the given email, made from the login popup
 * (mView_login) of ProductViewSingle. A reply without a body is sent to onFailure. A body whose
 * status is "ok" is then handled by its flag: "0" restores the login button and shows the server's
 * message in a red Snackbar, "error" passes the account fields to the Varification screen after
 * two seconds, and any other flag saves the account in SessionManagement and restarts the
 * activity. The paths that stay on the popup reset nextlogin_pop to its "Login" text and enable it
 * again.
 */
package com.valbevia.valbevia.Activities

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.AccountResponse
import com.valbevia.valbevia.Support.SessionManagement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginCheckCallback(val activity: ProductViewSingle, val email: String) : Callback<AccountResponse> {

    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
        // Both a null response and a null body end here; with a null response the Throwable
        // carries a null message. The body() calls below with !! rely on this check.
        if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
        if (response != null) {
            // Any status other than "ok" gives the button back and shows the server's message.
            if (response!!.body()!!.status.equals("ok")) {
                val flag = response.body()!!.flag

                if (flag == "0") {
                    activity.mView_login!!.findViewById<Button>(R.id.nextlogin_pop).setText("Login")
                    activity.mView_login!!.findViewById<Button>(R.id.nextlogin_pop).setEnabled(true)
                    val message = response.body()!!.message.toString()
                    val snackbar = Snackbar.make(activity.mView_login!!.findViewById<LinearLayout>(R.id.custpo_login), message, Snackbar.LENGTH_LONG)
                    val sbView = snackbar.view
                    val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(ContextCompat.getColor(activity.applicationContext, R.color.red_light))
                    // setTextAlignment exists only from API 17 (JELLY_BEAN_MR1), so older devices
                    // get bottom gravity instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    } else {
                        textView.setGravity(Gravity.BOTTOM)
                    }
                    snackbar.show()
                }else if(flag == "error") {
                    val message = response.body()!!.message

                    // Opens the verification screen after a short delay
                    Handler().postDelayed({
                        val uid = response.body()!!.userid.toString()
                        val phone = response.body()!!.mobile.toString()
                        val whatsno =response.body()!!.whatsno.toString()
                        val name = response.body()!!.name.toString()
                        val fname = response.body()!!.fname.toString()
                        val lname = response.body()!!.lname.toString()


                        // Every account field goes along as a String extra, together with the
                        // email this callback was built with.
                        val intent = Intent(activity.applicationContext, Varification::class.java)
                        intent.putExtra("uid", uid)
                        intent.putExtra("email", email)
                        intent.putExtra("phone", phone)
                        intent.putExtra("name", name)
                        intent.putExtra("fname", fname)
                        intent.putExtra("lname", lname)
                        intent.putExtra("whatsno", whatsno)
                        intent.putExtra("New", "msg")
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)

                    }, 2000)
                } else {

                    // Only userid is turned into a String; the other fields reach setId as they
                    // are.
                    val userid = response.body()!!.userid.toString()
                    val mobile = response.body()!!.mobile
                    val whatsno = response.body()!!.whatsno
                    val name = response.body()!!.name
                    val fname = response.body()!!.fname
                    val lname = response.body()!!.lname
                    // A new SessionManagement on the application context replaces the activity's
                    // session before it stores the id, email, phone numbers and names.
                    activity.session = SessionManagement(activity.applicationContext)
                    activity.session!!.setId(userid, email, mobile, whatsno, name, fname, lname)
                    // Restarts the activity without animation so it shows the logged-in state
                    val intent = activity.getIntent()
                    // overridePendingTransition(0, 0) is called around both finish and
                    // startActivity so that neither the exit nor the entry animates.
                    activity.overridePendingTransition(0, 0)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    activity.finish()

                    activity.overridePendingTransition(0, 0)
                    activity.startActivity(intent)

                }

            } else {
                activity.mView_login!!.findViewById<Button>(R.id.nextlogin_pop).setText("Login")
                activity.mView_login!!.findViewById<Button>(R.id.nextlogin_pop).setEnabled(true)
                Toast.makeText(activity.applicationContext, response.body()!!.message.toString(), Toast.LENGTH_LONG).show()
            }

        }
    }

    /**
     * Called on network or conversion errors and for a reply without a body. The button is reset
     * here as well, so the user is not stuck with a disabled login.
     */
    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        activity.mView_login!!.findViewById<Button>(R.id.nextlogin_pop).setText("Login")
        activity.mView_login!!.findViewById<Button>(R.id.nextlogin_pop).setEnabled(true)
        // The Throwable is not shown; every failure gets the same fixed message.
        Toast.makeText(activity.applicationContext,"Something went wrong! Please re-open the app.",Toast.LENGTH_LONG).show()
    }
}
