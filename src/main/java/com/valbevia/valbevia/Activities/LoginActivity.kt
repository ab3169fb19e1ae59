/*
 * Logs a user in by email and password. The login button checks that both fields are filled, sends
 * them to the server and reads the AccountResponse reply, and the sign-up link opens
 * RegisterActivity. Form and server errors show in a red snackbar built by showSnack, and a
 * network failure shows in a toast. The button is off for the length of each request.
 */
package com.valbevia.valbevia.Activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.MenuItem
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
 * Email and password login, opened from RegisterActivity. The reply is handled as in
 * LoginCheckCallback: flag "0" shows the server's message, "error" (account not verified yet) opens
 * Varification, anything else stores the session and opens MainActivity.
 */
class LoginActivity : AppCompatActivity() {
    /**
     * This is created only after a successful login, to store the returned user details.
     */
    internal var session: SessionManagement? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("Login")

        findViewById<Button>(R.id.btn_login).setOnClickListener {
            val email = findViewById<EditText>(R.id.login_email).text.toString()
            val password = findViewById<EditText>(R.id.login_password).text.toString()
            // The fields are not trimmed before this check, so text made only of spaces passes it.
            if (email == "" || password == "") {
                showSnack("Fill all detail")
            } else {
                // The button is disabled while the request is out so repeated taps can't send it
                // twice. Both callbacks turn it back on.
                findViewById<Button>(R.id.btn_login).isEnabled = false
                // The call names the action "login_with_email" and passes empty strings for the
                // eight further fields, which login does not use.
                ApiInterface.Factory.create().GetSetAccount("login_with_email", email, password, "", "", "", "", "", "", "", "").enqueue(object : Callback<AccountResponse> {
                    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                        findViewById<Button>(R.id.btn_login).isEnabled = true
                        // A null response, or a status other than "ok", leaves the screen as it
                        // is, and the button is simply re-enabled.
                        if (response != null && response.body()!!.status == "ok") {
                            val body = response.body()!!
                            if (body.flag == "0") {
                                showSnack(body.message.toString())
                            } else if (body.flag == "error") {
                                val intent = Intent(applicationContext, Varification::class.java)
                                intent.putExtra("uid", body.userid.toString())
                                intent.putExtra("email", email)
                                intent.putExtra("phone", body.mobile.toString())
                                intent.putExtra("name", body.name.toString())
                                intent.putExtra("fname", body.fname.toString())
                                intent.putExtra("lname", body.lname.toString())
                                intent.putExtra("whatsno", body.whatsno.toString())
                                intent.putExtra("New", "msg")
                                startActivity(intent)
                            } else {
                                session = SessionManagement(applicationContext)
                                // The session is filled before MainActivity starts. finish removes
                                // the login screen from the back stack.
                                session!!.setId(body.userid.toString(), email, body.mobile, body.whatsno, body.name, body.fname, body.lname)
                                startActivity(Intent(applicationContext, MainActivity::class.java))
                                finish()
                            }
                        }
                    }

                    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                        findViewById<Button>(R.id.btn_login).isEnabled = true
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                    }
                })
            }
        }

        findViewById<TextView>(R.id.link_signup).setOnClickListener {
            startActivity(Intent(applicationContext, RegisterActivity::class.java))
        }
    }

    fun showSnack(msg: String) {
        val snackbar = Snackbar.make(findViewById<LinearLayout>(R.id.cordinate_login), msg, Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
        // textAlignment needs API 17 (JELLY_BEAN_MR1), so older devices get top gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            textView.gravity = Gravity.TOP
        }
        snackbar.show()
    }

    /**
     * Every menu item acts as Back, including the home arrow turned on in onCreate.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
