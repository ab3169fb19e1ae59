package com.valbevia.valbevia.Activities

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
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
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductView : Activity(), OnItemClick {

    lateinit var mView_reg: View
    lateinit var mView_vari: View
    private var myCountDownTimer: ProductView.MyCountDownTimer? = null
    private var coun: Int =0
    private lateinit var OTP:String
    private lateinit var OTPtype:String
    private lateinit var mynumber:String

    // Starts the 30 second countdown; the resend button is enabled shortly before it ends
    fun disa() {
        coun=30
        mView_vari.findViewById<TextView>(R.id.counter_pop).visibility=View.VISIBLE
        myCountDownTimer = MyCountDownTimer(30000, 1000)
        myCountDownTimer!!.start()
        val handler = Handler()
        handler.postDelayed({ mView_vari.findViewById<TextView>(R.id.resend_pop)!!.isEnabled = true }, 28000)



    }

    // Checks the entered code and then logs in or registers, depending on OTPtype
    private fun varification(code: String){
        if(code != ""){
            // A code that does not match is rejected, whatever the OTPtype
            if(code!=OTP)
            {
                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text="Submit"
                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled=true

                val snackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "OTP is not valid!", Snackbar.LENGTH_LONG)
                val sbView = snackbar.view
                val textView = sbView.findViewById<View>(com.valbevia.valbevia.R.id.snackbar_text) as TextView
                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            }
            else{
                if(code==OTP && OTPtype=="login"){
                    val apiService = ApiInterface.create()
                    var call = apiService.GetSetAccount("verify_otp", "", "", mynumber,"","","","","","","")

                    call.enqueue(object : Callback<AccountResponse> {
                        override fun onResponse(call: Call<AccountResponse>, response1: Response<AccountResponse>?) {

                            if (response1 != null) {
                                if(response1!!.body()!!.status.equals("ok")){
                                    if(response1!!.body()!!.flag=="0"){
                                        mView_login.findViewById<Button>(R.id.nextlogin_pop).text="Login"
                                        mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
                                        var msg=response1!!.body()!!.message

                                        val snackbar = Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login), msg.toString(), Snackbar.LENGTH_LONG)
                                        val sbView = snackbar.view
                                        val textView = sbView.findViewById<View>(com.valbevia.valbevia.R.id.snackbar_text) as TextView
                                        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                        } else {
                                            textView.gravity = Gravity.BOTTOM
                                        }
                                        snackbar.show()
                                    }
                                    else{
                                        var userid=response1!!.body()!!.userid
                                        var phone=response1!!.body()!!.mobile
                                        var whatsno=response1!!.body()!!.whatsno
                                        var name=response1!!.body()!!.name
                                        var fname=response1!!.body()!!.fname
                                        var lname=response1!!.body()!!.lname

                                        session= SessionManagement(applicationContext)
                                        session!!.setId(userid.toString(),"",phone,whatsno,name,fname,lname)

                                        val intent = intent
                                        overridePendingTransition(0, 0)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                        finish()
                                        overridePendingTransition(0, 0)
                                        startActivity(intent)
                                    }

                                }
                            }


                        }

                        override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                            mView_login.findViewById<Button>(R.id.nextlogin_pop).text="Login"
                            mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
                            Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

                        }
                    })
                }
                else{
                    val apiService = ApiInterface.create()

                    var email=mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString()
                    var pass=mView_reg.findViewById<EditText>(R.id.input_password_pop).text.toString()
                    var phone=mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString()
                    var whatsno=mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString()
                    var name=mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString()
                    var lname=mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString()
                    var cmp=mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).text.toString()
                    var referral=""
                    var ccode=mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString()
                    var wacode=mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString()

                    var call = apiService.GetSetAccount("sign_with_email", email, pass, phone,whatsno,name,lname,cmp,referral,ccode,wacode)

                    Log.d("REQUEST",""+call.toString())
                    call.enqueue(object : Callback<AccountResponse> {
                        override fun onResponse(call: Call<AccountResponse>, response1: Response<AccountResponse>?) {

                            if (response1 != null) {
                                if(response1!!.body()!!.status.equals("ok")){
                                    var id=response1!!.body()!!.userid.toString()

                                    session!!.setId(id,mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                            mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString()+" "+mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString(),mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString(),mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString())
                                    val intent = intent
                                    overridePendingTransition(0, 0)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                    finish()
                                    overridePendingTransition(0, 0)
                                    startActivity(intent)

                                }

                            }


                        }

                        override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                            Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

                        }
                    })

                }
            }
        }
        else{

            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text="Submit"
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled=true

            val snackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "Enter verification code", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(com.valbevia.valbevia.R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }
}
