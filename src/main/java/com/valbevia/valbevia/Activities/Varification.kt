/*
 * Runs the phone check for the number in the phone extra. A code is requested as soon as the
 * screen opens and again on each tap of resend, and the verify button sends the typed code. The
 * verify button stays disabled while its request is out. On a successful check the session is
 * filled from the extras and MainActivity replaces this screen; every other reply leaves the user
 * here with a snackbar or a toast.
 */
package com.valbevia.valbevia.Activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.valbevia.valbevia.MainActivity
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.Response.AccountResponse
import com.valbevia.valbevia.Support.SessionManagement


import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Verifies an account that is not verified yet (opened by LoginCheckCallback and LoginActivity with
 * uid, email, phone, name, fname, lname and whatsno). The server sends a six-digit code to the phone
 * number (otp_send); verify_otp checks the typed code, marks the number verified and the user is
 * logged in with the details from the extras.
 */
class Varification : AppCompatActivity() {
    /**
     * Created only when a verification succeeds.
     */
    internal var session: SessionManagement? = null
    /**
     * Stays "" when the phone extra is missing; both requests send this value as Mobile.
     */
    private var phone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_varification)
        val number = intent.getStringExtra("phone")
        if (number != null) {
            phone = number
        }
        findViewById<TextView>(R.id.phone_vari).text = "Mobile Number : " + phone

        sendcode()
        findViewById<TextView>(R.id.resend_vari).setOnClickListener { sendcode() }

        findViewById<Button>(R.id.btn_vari).setOnClickListener {
            val code = findViewById<EditText>(R.id.code_vari).text.toString()
            // Only an empty field is refused here; any other text goes to the server unchanged.
            if (code == "") {
                showSnack("Enter verification code", R.color.red_light)
            } else {
                // Stays disabled until onResponse or onFailure re-enables it, so only one verify
                // request is out at a time.
                findViewById<Button>(R.id.btn_vari).isEnabled = false
                ApiInterface.create().GetSetAccount("verify_otp", "", "", phone, "", "", "", "", code, "", "").enqueue(object : Callback<AccountResponse> {
                    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                        // A reply without a body is passed on to onFailure, which re-enables the
                        // button and shows the generic toast.
                        if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
                        findViewById<Button>(R.id.btn_vari).isEnabled = true
                        // With a status other than "ok" the button is re-enabled and nothing else
                        // is shown.
                        if (response != null && response.body()!!.status == "ok") {
                            // Flag "0" keeps the user here with the server's message in red; any
                            // other flag logs the user in.
                            if (response.body()!!.flag == "0") {
                                showSnack(response.body()!!.message.toString(), R.color.red_light)
                            } else {
                                session = SessionManagement(applicationContext)
                                // Every detail but the phone is read from the extras as they came
                                // in; the phone is the field set in onCreate.
                                session!!.setId(intent.getStringExtra("uid"), intent.getStringExtra("email"), phone, intent.getStringExtra("whatsno"),
                                        intent.getStringExtra("name"), intent.getStringExtra("fname"), intent.getStringExtra("lname"))
                                startActivity(Intent(applicationContext, MainActivity::class.java))
                                // finish removes this screen, so going back from MainActivity does
                                // not return to it.
                                finish()
                            }
                        }
                    }

                    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                        findViewById<Button>(R.id.btn_vari).isEnabled = true
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                    }
                })
            }
        }
    }

    // Sends a fresh code to the account's number, as the popups' resend does for a login.
    private fun sendcode() {
        // Factory.create and create are the same companion call.
        ApiInterface.Factory.create().GetSetAccount("otp_send", "", "", phone, "", "", "", "", "", "", "").enqueue(object : Callback<AccountResponse> {
            override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
                if (response != null && response.body()!!.status == "ok") {
                    // Flag "1" gives a green snackbar, with a fixed text in place of the server's
                    // when the New extra is "msg"; other flags show the server's message in red.
                    if (response.body()!!.flag == "1") {
                        showSnack(if (intent.getStringExtra("New") == "msg") "Your account is not verified yet. Please check your sms for verification code" else response.body()!!.message.toString(), R.color.green_light)
                    } else {
                        showSnack(response.body()!!.message.toString(), R.color.red_light)
                    }
                }
            }

            override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * color is a colour resource id, resolved with ContextCompat; the snackbar is anchored on the
     * cordinate_vari layout.
     */
    fun showSnack(msg: String, color: Int) {
        val snackbar = Snackbar.make(findViewById<LinearLayout>(R.id.cordinate_vari), msg, Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, color))
        // textAlignment exists from API 17; older devices use top gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            textView.gravity = Gravity.TOP
        }
        snackbar.show()
    }
}
