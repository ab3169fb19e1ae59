/*
 * Registers an account from a form with separate first and last name fields, using inline errors
 * on the fields instead of a snackbar. The class fields mirror the inputs, and the click handler
 * refreshes them before checking, in order, first name, last name, mobile presence, mobile length,
 * password and confirmation. The first field that fails gets an error and focus, and the handler
 * returns without sending anything. Once every check passes, goRegister receives the joined name.
 * The callback branches on status and flag: it shows the server message, stores the session and
 * opens MainActivity, or reports an existing account.
 */
package com.valbevia.valbevia.Activities

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.valbevia.valbevia.MainActivity
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.Response.RegisterResponse
import com.valbevia.valbevia.Support.SessionManagement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegistrationActivity : AppCompatActivity() {
    /**
     * These hold the text from the latest click; the response callback reads first_name and
     * last_name from here, so it sees the values from that click unless another click replaces
     * them first.
     */
    var first_name  =  ""
    var last_name   =  ""
    var mobile      =  ""
    var email       =  ""
    var password    =  ""
    var cpassword   =  ""
    var emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        // This reads the layout's initial contents; the click handler reads every field again
        // before using it.
        first_name  =   this.findViewById<EditText>(R.id.edt_first_name).text.toString()
        last_name   =   this.findViewById<EditText>(R.id.edt_last_name).text.toString()
        mobile      =   this.findViewById<EditText>(R.id.edt_mobile_number).text.toString()
        email       =   this.findViewById<EditText>(R.id.edt_email_id).text.toString()
        password    =   this.findViewById<EditText>(R.id.edt_password).text.toString()
        cpassword   =   this.findViewById<EditText>(R.id.edt_cpassword).text.toString()

        var btn_signup : Button = findViewById(R.id.btn_signup)
        btn_signup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Read the current input at click time
                first_name  =   this@RegistrationActivity.findViewById<EditText>(R.id.edt_first_name).text.toString()
                last_name   =   this@RegistrationActivity.findViewById<EditText>(R.id.edt_last_name).text.toString()
                mobile      =   this@RegistrationActivity.findViewById<EditText>(R.id.edt_mobile_number).text.toString()
                email       =   this@RegistrationActivity.findViewById<EditText>(R.id.edt_email_id).text.toString()
                password    =   this@RegistrationActivity.findViewById<EditText>(R.id.edt_password).text.toString()
                cpassword   =   this@RegistrationActivity.findViewById<EditText>(R.id.edt_cpassword).text.toString()

                // The checks run in a fixed order and each one returns, so only the first empty or
                // invalid field is marked, even when several fields are blank.
                if (TextUtils.isEmpty(first_name)) {
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_first_name).setError("Enter First Name !")
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_first_name).requestFocus()
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_first_name).setFocusable(true)
                    return
                }

                if (TextUtils.isEmpty(last_name)) {
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_last_name).setError("Enter Last Name !")
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_last_name).requestFocus()
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_last_name).setFocusable(true)
                    return
                }

                if (TextUtils.isEmpty(mobile)) {
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_mobile_number).setError("Enter Mobile !")
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_mobile_number).requestFocus()
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_mobile_number).setFocusable(true)
                    return
                }

                // This runs only after the mobile field is known to be non-empty; "98765" fails
                // here, while "9876543210" passes.
                if(!isPhoneValid(mobile)){
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_mobile_number).setError("Invalid Mobile Number !")
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_mobile_number).requestFocus()
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_mobile_number).setFocusable(true)
                    return
                }

                if (TextUtils.isEmpty(password)) {
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_password).setError("Enter Password !")
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_password).requestFocus()
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_password).setFocusable(true)
                    return
                }

                if (TextUtils.isEmpty(cpassword)) {
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_cpassword).setError("Enter Confirm Password !")
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_cpassword).requestFocus()
                    this@RegistrationActivity.findViewById<EditText>(R.id.edt_cpassword).setFocusable(true)
                    return
                }

                // A good form registers the account as RegisterActivity does, with its replies.
                ApiInterface.Factory.create().goRegister(first_name + " " + last_name, email, mobile, password).enqueue(object : Callback<RegisterResponse> {
                    override fun onFailure(call: Call<RegisterResponse>?, t: Throwable?) {
                        // A failed request is only printed; the form shows nothing.
                        println(t)
                    }

                    override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>?) {
                        // There is no null handling for the response or its body, unlike the
                        // null-body routing in RegisterActivity.
                        var reply = response!!.body()!!
                        // A null flag makes flag.equals("0") false, so status "ok" with no flag
                        // goes to the login branch.
                        if (reply.status.equals("ok") && reply.flag.equals("0")) {
                            Snackbar.make(view, reply.message!!, Snackbar.LENGTH_LONG).show()
                        } else if (reply.status.equals("ok")) {
                            // Compared with RegisterActivity, the sixth and seventh arguments are
                            // the typed first and last names, not the server name and an empty
                            // value.
                            SessionManagement(applicationContext).setId(reply.uid, reply.email, reply.mobile, reply.mobile, reply.name, first_name, last_name)
                            startActivity(Intent(applicationContext, MainActivity::class.java))
                        } else if (reply.status.equals("NA")) {
                            Snackbar.make(view, "Account already exist!", Snackbar.LENGTH_LONG).show()
                        }
                    }
                })
            }
        })

    }

    /**
     * Only the length is checked: more than 9 characters, so at least 10. Characters are not
     * tested for being digits, so "abcdefghij" passes.
     */
    private fun isPhoneValid(phoneno: String): Boolean {

        return if (phoneno.length>9)
            true
        else
            false
    }
}
