package com.valbevia.valbevia.Activities

import android.app.Activity
import android.os.Build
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
import com.valbevia.valbevia.Support.OnItemClick
import java.security.SecureRandom
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Registration flow: checks the fields of the registration popup, shows a
// snackbar message when something is wrong, and otherwise requests an OTP.
class ProductView : Activity(), OnItemClick{
    lateinit var mView_reg: View

    private fun register() {
        if ((mView_reg!!.findViewById(R.id.input_password_pop) as EditText).text.toString() != "") {
        if ((mView_reg!!.findViewById(R.id.input_phone_pop) as EditText).text.toString() != "") {
        if ((mView_reg!!.findViewById(R.id.input_firstname_pop) as EditText).text.toString() != "") {
        if ((mView_reg!!.findViewById(R.id.input_lastname_pop) as EditText).text.toString() != "") {
        if ((mView_reg!!.findViewById(R.id.input_cpassword_pop) as EditText).text.toString() == (mView_reg!!.findViewById(R.id.input_password_pop) as EditText).text.toString() ) {
            if ((mView_reg!!.findViewById(R.id.ccode_pop) as EditText).text.toString() == "+91") {
            if ((mView_reg!!.findViewById(R.id.input_phone_pop) as EditText).text.toString().length == 10) {
            if ((mView_reg!!.findViewById(R.id.ccodewhaats_pop) as EditText).text.toString() == "+91") {
                // generate random number for otp
                val rand = SecureRandom()
                val n = rand.nextInt(999999)
                var OTP = String.format("%06d", n)
                val call = ApiInterface.Factory.create().GetSetAccount("otp_send", (mView_reg!!.findViewById(R.id.input_email_pop) as EditText).text.toString(), "", (mView_reg!!.findViewById(R.id.input_phone_pop) as EditText).text.toString(), "", "", "", "", OTP, (mView_reg!!.findViewById(R.id.ccode_pop) as EditText).text.toString(), "")
                Log.d("REQUEST", "" + call.toString())
                call.enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>?) {
                        try {
                            showotp(OTP)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }

                        mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                        mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {
                        mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                        mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                        Toast.makeText(this@ProductView, t.message, Toast.LENGTH_SHORT).show()

                    }
                })
            }else
            {
                // generate random number for otp
                val rand = SecureRandom()
                val n = rand.nextInt(999999)
                var OTP = String.format("%06d", n)
                val call = ApiInterface.Factory.create().GetSetAccount("otp_send", (mView_reg!!.findViewById(R.id.input_email_pop) as EditText).text.toString(), "", (mView_reg!!.findViewById(R.id.input_phone_pop) as EditText).text.toString(), (mView_reg!!.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(), "", "", "", OTP, (mView_reg!!.findViewById(R.id.ccode_pop) as EditText).text.toString(), "")
                Log.d("REQUEST", "" + call.toString())
                call.enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>?) {
                        try {
                            showotp(OTP)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }

                        mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                        mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {
                        mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                        mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                        Toast.makeText(this@ProductView, t.message, Toast.LENGTH_SHORT).show()

                    }
                })
            }
            }else
            {
                mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text ="Sign Up"
                mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =true
                val snackbar = Snackbar.make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_reg), "Phone Number must be 10 digit", Snackbar.LENGTH_LONG)
                val snackbarView = snackbar.view
                val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
                snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                } else {
                    textView.setGravity(Gravity.BOTTOM)
                }

                snackbar.show()
            }
            }else{
                //validate whatsapp number
                if ((mView_reg!!.findViewById(R.id.ccodewhaats_pop) as EditText).text.toString() == "+91") {
                if ((mView_reg!!.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString().length == 10) {
                    // generate random number for otp
                    val rand = SecureRandom()
                    val n = rand.nextInt(999999)
                    var OTP = String.format("%06d", n)
                    val call = ApiInterface.Factory.create().GetSetAccount("otp_send", (mView_reg!!.findViewById(R.id.input_email_pop) as EditText).text.toString(), "", (mView_reg!!.findViewById(R.id.input_phone_pop) as EditText).text.toString(), (mView_reg!!.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(), "", "", "", OTP, (mView_reg!!.findViewById(R.id.ccode_pop) as EditText).text.toString(), "")
                    Log.d("REQUEST", "" + call.toString())
                    call.enqueue(object : Callback<String> {
                        override fun onResponse(call: Call<String>, response: Response<String>?) {
                            try {
                                showotp(OTP)
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                            }

                            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                        }

                        override fun onFailure(call: Call<String>, t: Throwable) {
                            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                            Toast.makeText(this@ProductView, t.message, Toast.LENGTH_SHORT).show()

                        }
                    })
                }else
                {
                    mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text ="Sign Up"
                    mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =true
                    val snackbar = Snackbar.make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_reg), "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
                    snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView!!.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    } else {
                        textView!!.setGravity(Gravity.BOTTOM)
                    }

                    snackbar.show()
                }
                }else
                {
                    // generate random number for otp
                    val rand = SecureRandom()
                    val n = rand.nextInt(999999)
                    var OTP = String.format("%06d", n)
                    val call = ApiInterface.Factory.create().GetSetAccount("otp_send", (mView_reg!!.findViewById(R.id.input_email_pop) as EditText).text.toString(), "", (mView_reg!!.findViewById(R.id.input_phone_pop) as EditText).text.toString(), (mView_reg!!.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(), "", "", "", OTP, (mView_reg!!.findViewById(R.id.ccode_pop) as EditText).text.toString(), "")
                    Log.d("REQUEST", "" + call.toString())
                    call.enqueue(object : Callback<String> {
                        override fun onResponse(call: Call<String>, response: Response<String>?) {
                            try {
                                showotp(OTP)
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                            }

                            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                        }

                        override fun onFailure(call: Call<String>, t: Throwable) {
                            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
                            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
                            Toast.makeText(this@ProductView, t.message, Toast.LENGTH_SHORT).show()

                        }
                    })
                }
            }
        }else
        {
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text ="Sign Up"
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =true
            val snackbar = Snackbar.make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_reg), "Password Doesn't match", Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else {
                textView.setGravity(Gravity.BOTTOM)
            }

            snackbar.show()
        }
        }else
        {
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text ="Sign Up"
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =true
            val snackbar = Snackbar.make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else {
                textView.setGravity(Gravity.BOTTOM)
            }

            snackbar.show()
        }
        }else
        {
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text ="Sign Up"
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =true
            val snackbar = Snackbar.make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else {
                textView.setGravity(Gravity.BOTTOM)
            }

            snackbar.show()
        }
        }else
        {
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text ="Sign Up"
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =true
            val snackbar = Snackbar.make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else {
                textView.setGravity(Gravity.BOTTOM)
            }

            snackbar.show()
        }
        }else
        {
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text ="Sign Up"
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =true
            val snackbar = Snackbar.make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else {
                textView.setGravity(Gravity.BOTTOM)
            }

            snackbar.show()
        }

        }

}
