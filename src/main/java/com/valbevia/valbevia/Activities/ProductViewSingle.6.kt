package com.valbevia.valbevia.Activities

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.AccountResponse
import com.valbevia.valbevia.Response.ForgotResponse
import com.valbevia.valbevia.Support.OnItemClick

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductViewSingle : Activity(), OnItemClick {

    private var dialog: AlertDialog? = null
    internal var dialog1: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    private var dialog_login: AlertDialog? = null

    lateinit var mView_forgot: View
    lateinit var mView_reg: View
    lateinit var mView_vari: View
    private var myCountDownTimer: MyCountDownTimer? = null
    private var coun: Int = 0
    private var OTP: String = ""



    // Shows the 30 second resend countdown and re-enables the resend button shortly before it ends.
    fun disa() {
        coun = 30
        (mView_vari.findViewById<TextView>(R.id.counter_pop)).visibility = View.VISIBLE
        myCountDownTimer = MyCountDownTimer(30000, 1000)
        myCountDownTimer!!.start()
        android.os.Handler().postDelayed({
            (mView_vari.findViewById<TextView>(R.id.resend_pop)).isEnabled = true
        }, 28000)
    }



    private fun varification(code: String) {

        if (code != "") {

            if (code == OTP) {

                val api = ApiInterface.create()
                val email = (mView_reg.findViewById<EditText>(R.id.input_email_pop)).text.toString()
                val passwo = (mView_reg.findViewById<EditText>(R.id.input_password_pop)).text.toString()
                val phone = (mView_reg.findViewById<EditText>(R.id.input_phone_pop)).text.toString()
                val whatsapp_phone = (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop)).text.toString()
                val fname = (mView_reg.findViewById<EditText>(R.id.input_firstname_pop)).text.toString()
                val lname = (mView_reg.findViewById<EditText>(R.id.input_lastname_pop)).text.toString()
                val cmpname = (mView_reg.findViewById<EditText>(R.id.input_cmpname_pop)).text.toString()
                val status = "sign_with_email"
                val fcmtok = ""
                val C_code = (mView_reg.findViewById<EditText>(R.id.ccode_pop)).text.toString()
                val C_code_whats = (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop)).text.toString()


                val call = api.GetSetAccount(status, email, passwo, phone, whatsapp_phone, fname, lname, cmpname, fcmtok, C_code, C_code_whats)
                Log.d("REQUEST", "" + call.toString())
                call.enqueue(object : Callback<AccountResponse> {
                    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {

                        if (response != null) {

                            if (response.body()!!.status == "ok") {
                                var user_id = response.body()!!.userid.toString()
                                session!!.setId(user_id,
                                        (mView_reg.findViewById<EditText>(R.id.input_email_pop)).text.toString(),
                                        (mView_reg.findViewById<EditText>(R.id.input_phone_pop)).text.toString(),
                                        (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop)).text.toString(),
                                        ((mView_reg.findViewById<EditText>(R.id.input_firstname_pop)).text.toString() + " " + (mView_reg.findViewById<EditText>(R.id.input_lastname_pop)).text.toString()),
                                        (mView_reg.findViewById<EditText>(R.id.input_firstname_pop)).text.toString(),
                                        (mView_reg.findViewById<EditText>(R.id.input_lastname_pop)).text.toString())
                                val intent = getIntent()
                                overridePendingTransition(0, 0)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                finish()
                                overridePendingTransition(0, 0)
                                startActivity(intent)
                            }

                        }
                    }

                    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                        Toast.makeText(getApplicationContext(), "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                    }
                })

            } else {
                (mView_reg.findViewById<Button>(R.id.nextlogin_popvari)).text = "Submit"
                (mView_reg.findViewById<Button>(R.id.nextlogin_popvari)).isEnabled = true
                val snack = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_vari), "OTP is not valid!", Snackbar.LENGTH_LONG)
                val sbView = snack.view
                val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView

                sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red_light))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }


                snack.show()
            }
        } else {
            (mView_reg.findViewById<Button>(R.id.nextlogin_popvari)).text = "Submit"
            (mView_reg.findViewById<Button>(R.id.nextlogin_popvari)).isEnabled = true
            val snack = Snackbar.make(mView_reg.findViewById<LinearLayout>(R.id.custpo_vari), "Enter verification code", Snackbar.LENGTH_LONG)
            val sbView = snack.view
            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView

            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red_light))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }


            snack.show()

        }
    }

    private fun forgotpass(email: String) {


        if (email != "") {

            val api = ApiInterface.create()

            val call = api.goForgot(email)
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<ForgotResponse> {
                override fun onResponse(call: Call<ForgotResponse>, response: Response<ForgotResponse>?) {

                    if (response != null) {
                        val result = response.body()!!.status!!
                        val message = response.body()!!.message!!
                        if (result == "ok") {
                            dialog_forgot!!.dismiss()
                            dialog_login!!.show()

                            (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).text = "Submit"
                            (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).isEnabled = true
                            (mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot)).setText("")

                            val snack = Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Please check your email for reset password", Snackbar.LENGTH_LONG)
                            val sbView = snack.view
                            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView

                            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.green_light))

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snack.show()


                        } else if (result == "error") {
                            (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).text = "Submit"
                            (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).isEnabled = true
                            val snack = Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), message.toString(), Snackbar.LENGTH_LONG)
                            val sbView = snack.view
                            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView

                            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red_light))

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snack.show()

                        }
                    }
                }

                override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {

                    (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).text = "Submit"
                    (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).isEnabled = true

                    Toast.makeText(getApplicationContext(), "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

                }
            })
        } else {
            (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).text = "Submit"
            (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).isEnabled = true
            val snack = Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), "Enter email id", Snackbar.LENGTH_LONG)
            val sbView = snack.view
            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView

            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red_light))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snack.show()

        }
    }


}
