package com.valbevia.valbevia.Activities

import android.app.Activity
import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.MultiImageAdapter
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.AccountResponse
import com.valbevia.valbevia.Response.ForgotResponse
import com.valbevia.valbevia.Response.countryResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductView : Activity(), OnItemClick {
    private var adapter: MultiImageAdapter? = null
    private var dialog: AlertDialog? = null
    lateinit var mView_login: View
    lateinit var mView_forgot: View
    var dialog_reg: AlertDialog? = null
    var dialog_vari: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    private var spinner: Spinner? = null

    var dialog1: AlertDialog? = null

    private fun forgotpass(emailId: String) {
        if (emailId != "") {

            val contact = ApiInterface.Factory_2.create().goForgot(emailId)
            Log.d("REQUEST", "" + contact.toString())
            contact.enqueue(object : Callback<ForgotResponse> {
                override fun onResponse(call: Call<ForgotResponse>, response: Response<ForgotResponse>?) {

                    if (response != null) {
                        val status = response.body()!!.status!!
                        val message = response.body()!!.message!!

                        if (status == "ok") {
                            this@ProductView.dialog_forgot!!.dismiss()
                            this@ProductView.dialog_login!!.show()
                            this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
                            this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                            this@ProductView.mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")

                            val snackbar = Snackbar.make(this@ProductView.mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Please check your email for reset password", Snackbar.LENGTH_LONG)

                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(this@ProductView.applicationContext, R.color.green_light))

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()

                        } else if (status == "error") {
                            this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
                            this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                            val snackbar = Snackbar.make(this@ProductView.mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), message.toString(), Snackbar.LENGTH_LONG)

                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(this@ProductView.applicationContext, R.color.red_light))

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }
                    }
                }

                override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {
                    this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
                    this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                    Toast.makeText(this@ProductView.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            }

            )
        } else {
            this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
            this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
            val snackbar = Snackbar.make(this@ProductView.mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), "Enter email id", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(this@ProductView.applicationContext, R.color.red_light))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }

    private fun logincheck(emailId: String, country: String, generatedPassword: String) {
        if (emailId != "") {
            val contact = ApiInterface.Factory_2.create().GetSetAccount("login_with_otp", "", "", emailId, "", "", "", "", generatedPassword, "","")
            Log.d("REQUEST", "" + contact.toString())
            contact.enqueue(object : Callback<AccountResponse> {
                override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {

                    if (response != null) {
                        val status = response.body()!!.status
                        val flag = response.body()!!.flag
                        val message = response.body()!!.message

                        if (status.equals("ok")) {

                            if (flag.equals("0")) {
                                this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
                                this@ProductView.mView_login.findViewById<EditText>(R.id.input_emaillog_login).setText("")
                                loginCount += 1
                                mynumber=emailId
                                this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).text="Get OTP"
                                // Every second unknown-number attempt opens the registration dialog instead
                                if(loginCount==2) {
                                    loginCount=0
                                    this@ProductView.dialog_reg!!.show()
                                    this@ProductView.mView_reg.findViewById<EditText>(R.id.input_phone_pop).setText(mynumber)
                                    this@ProductView.dialog_login!!.dismiss()
                                } else{
                                    val snackbar = Snackbar.make(this@ProductView.mView_login.findViewById<LinearLayout>(R.id.custpo_login), message.toString(), Snackbar.LENGTH_LONG)
                                    val sbView5 = snackbar.view
                                    val textView5 = sbView5.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                    sbView5.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        textView5.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                    } else {
                                        textView5.gravity = Gravity.BOTTOM
                                    }
                                    snackbar.show()
                                }

                            } else if (flag.equals("1")) {

                                this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
                                this@ProductView.dialog_vari!!.show()
                                OTP = generatedPassword
                                this@ProductView.dialog_login!!.dismiss()
                                this@ProductView.dialog_reg!!.dismiss()
                                OTPtype = "login"
                                disa()
                                mynumber=emailId
                                this@ProductView.mView_vari.findViewById<TextView>(R.id.phone1_vari).text = "Mobile Number : "+this@ProductView.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString()+" "+emailId
                                this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).text="Get OTP"
                                val snackbar = Snackbar.make(this@ProductView.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), if(this@ProductView.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString()=="+91")"Please check your sms for OTP code" else "Please check your mail for verification code", Snackbar.LENGTH_LONG)
                                val sbView5 = snackbar.view
                                val textView5 = sbView5.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                sbView5.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView5.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView5.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()

                            }
                        }
                    }
                }

                override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                    this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Get OTP"
                    this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
                    Toast.makeText(this@ProductView.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            }

            )
        } else {
            this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Get OTP"
            this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
            val snackbar = Snackbar.make(this@ProductView.mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Enter Mobile Number", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }

    private fun prepareData1() {
        // Block touches until the country list has loaded
        this.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val contact = ApiInterface.Factory_2.create().Getcountry("")
        Log.d("REQUEST", "" + contact.toString())
        contact.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {

                if (response != null) {
                    this@ProductView.window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    countryarr = "${response.body()!!.country}".split("@") as ArrayList<String>
                    countryval.add("Select Country")
                    for (i in 0 until countryarr.size) {
                        val country = countryarr[i]
                        countryval.add(country)
                    }
                    val spinnerArrayAdapter1: ArrayAdapter<String> = ArrayAdapter<String>(this@ProductView.applicationContext, android.R.layout.simple_spinner_dropdown_item, countryval)
                    spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    this@ProductView.mView_reg.findViewById<SearchableSpinner>(R.id.country_pop)!!.adapter = spinnerArrayAdapter1
                    this@ProductView.mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setTitle("Select Country")
                    val spinnerPosition1: Int = countryval.indexOf("INDIA")
                    this@ProductView.mView_reg.findViewById<SearchableSpinner>(R.id.country_pop)!!.setSelection(spinnerPosition1)

                    val spinnerArrayAdapter11: ArrayAdapter<String> = ArrayAdapter<String>(this@ProductView.applicationContext, android.R.layout.simple_spinner_dropdown_item, countryval)
                    spinnerArrayAdapter11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    this@ProductView.mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).adapter = spinnerArrayAdapter11
                    this@ProductView.mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setTitle("Select Country")
                    val spinnerPosition11: Int = countryval.indexOf("INDIA")
                    this@ProductView.mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(spinnerPosition11)

                }
            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(this@ProductView.applicationContext, "coun Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)
            }
        }

        )
    }


}
