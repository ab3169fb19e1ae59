/*
 * Registers a new account from a single form that asks for email, name, password, password
 * confirmation and mobile number. Everything starts with the sign-up click: the form is checked
 * locally, and any problem is shown through showSnack. A valid form puts up a progress dialog that
 * cannot be cancelled and sends goRegister through ApiInterface; every branch of the asynchronous
 * callback hides that dialog. On success, the returned account fields are stored through
 * SessionManagement and MainActivity is opened. The up button and the login link both leave this
 * screen.
 */
package com.valbevia.valbevia.Activities

import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.valbevia.valbevia.MainActivity
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.Response.RegisterResponse
import com.valbevia.valbevia.Support.SessionManagement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : AppCompatActivity() {
    /**
     * Stays null until a successful registration creates it inside the response callback.
     */
    internal var session: SessionManagement? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // The !! calls need a theme that supplies an action bar; the up arrow enabled here is
        // handled by onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.setTitle("Register")
        // Every field is read inside the listener, so each click sends what is typed at that
        // moment.
        var reg_btn = findViewById<AppCompatButton>(R.id.btn_signup)
        reg_btn.setOnClickListener {
            var email_id = findViewById<EditText>(R.id.reg_email)
            var email = email_id.text.toString()
            var rname_id = findViewById<EditText>(R.id.reg_name)
            var name = rname_id.text.toString()
            var rpassword_id = findViewById<EditText>(R.id.reg_password)
            var password = rpassword_id.text.toString()
            var rcpassword_id = findViewById<EditText>(R.id.reg_cpassword)
            var cpassword = rcpassword_id.text.toString()
            var reg_mob_id = findViewById<EditText>(R.id.reg_mob)
            var mobile = reg_mob_id.text.toString()
            // The empty check runs before the password match check. It compares with "" exactly,
            // so a field holding only spaces, such as a name of " ", counts as filled.
            if (email == "" || name == "" || password == "" || cpassword == "" || mobile == "") {
                showSnack("Please fill all field!")
            } else if (password != cpassword) {
                showSnack("Both password dont not match !")
            } else {
                // The dialog is a local that both callbacks capture, so they hide this same
                // instance. Since it cannot be cancelled, the user waits until the callback runs.
                var mProgressDialog = ProgressDialog(this@RegisterActivity, R.style.AppTheme_Dark_Dialog)
                mProgressDialog.setMessage("Loading..")
                mProgressDialog.setCancelable(false)
                mProgressDialog.isIndeterminate = false
                mProgressDialog.show()
                // enqueue runs the request off the main thread and returns at once. The arguments
                // go in the order name, email, mobile, password.
                ApiInterface.Factory.create().goRegister(name, email, mobile, password).enqueue(object : Callback<RegisterResponse> {
                    override fun onFailure(call: Call<RegisterResponse>?, t: Throwable?) {
                        println(t)
                        println("4")
                        mProgressDialog.hide()
                    }

                    // The outcome depends on status first and then flag. "ok" with flag "0" shows
                    // the server message and stays here, "ok" with any other flag logs in, and
                    // "NA" means the account exists; any other status shows the server message.
                    override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>?) {
                        // A missing body, as with an HTTP error code, is passed to onFailure with
                        // the response message as the throwable text, so the dialog is hidden
                        // there.
                        if (response?.body() == null) return onFailure(call, Throwable(response?.message()))
                        if (response != null) {
                            // status and message must be present in the body, but flag may be
                            // null. In that case flag.equals("0") is false, so status "ok" with no
                            // flag takes the login branch.
                            var status: String = response.body()!!.status!!
                            var flag: String? = response.body()!!.flag
                            var msg: String = response.body()!!.message!!
                            if (status.equals("ok")) {
                                if (flag.equals("0")) {
                                    showSnack(msg)
                                    mProgressDialog.hide()

                                } else {
                                    mProgressDialog.hide()
                                    var uid: String = response.body()!!.uid!!
                                    var email: String = response.body()!!.email!!
                                    var mobile: String = response.body()!!.mobile!!
                                    var name: String = response.body()!!.name!!
                                    session = SessionManagement(applicationContext)
                                    // The session gets mobile as both its third and fourth
                                    // arguments, name as both its fifth and sixth, and an empty
                                    // seventh; RegistrationActivity puts the last name in that
                                    // seventh slot.
                                    session!!.setId(uid, email, mobile, mobile, name, name, "")
                                // This activity is not finished, so pressing back from
                                // MainActivity returns to this form.
                                val intent = Intent(applicationContext, MainActivity::class.java)
                                    startActivity(intent)

                                }


                            }
                            else if (status.equals("NA")) {
                                // Unlike the other failure branch, this one shows fixed text
                                // instead of the server message.
                                showSnack("Account already exist!")
                                mProgressDialog.hide()

                            } else {
                                showSnack(msg)
                                mProgressDialog.hide()
                            }

                        }


                    }
                })


            }

        }
        // Opens LoginActivity on top of this screen without checking the form.
        val link_to_login: TextView = findViewById<TextView>(R.id.link_login1)
        link_to_login.setOnClickListener {
            val intent = Intent(this@RegisterActivity.applicationContext, LoginActivity::class.java)
            startActivity(intent)
        }


    }

    /**
     * Builds a long snackbar on the cordinate2 layout with a red background, so messages appear in
     * the same place whatever view triggered them.
     */
    fun showSnack(msg: String) {
        val snackbar = Snackbar.make(findViewById<LinearLayout>(R.id.cordinate2), msg, Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
        // textAlignment exists only from API 17, so older devices fall back to gravity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            textView.gravity = Gravity.TOP
        }

        snackbar.show()
    }

    /**
     * Every menu item, including the up arrow, acts as back; returning true marks the event as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
