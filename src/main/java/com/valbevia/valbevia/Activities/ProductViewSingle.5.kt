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
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Support.OnItemClick
import java.security.SecureRandom

class ProductViewSingle : Activity(), OnItemClick {
    lateinit var mView_reg: View

    // Checks the sign-up popup fields, shows a snackbar for any missing or wrong value,
    // and otherwise sends the one-time password request.
    private fun register() {
        if ((mView_reg.findViewById(R.id.input_password_pop) as EditText).text.toString() != "") {

            if ((mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString() != "") {
                if ((mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString() != "") {

                    if ((mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString() != "") {
                        if ((mView_reg.findViewById(R.id.input_firstname_pop) as EditText).text.toString() != "") {
                            if ((mView_reg.findViewById(R.id.input_lastname_pop) as EditText).text.toString() != "") {

                                if ((mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString() != "") {
                                   if((mView_reg.findViewById(R.id.ccodewhaats_pop) as EditText).text.toString() != "") {
                                       if ((mView_reg.findViewById(R.id.input_cpassword_pop) as EditText).text.toString() == (mView_reg.findViewById(R.id.input_password_pop) as EditText).text.toString()) {

                                           if ((mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString() == "+91") {
                                               if ((mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString().length == 10) {
                                                   if ((mView_reg.findViewById(R.id.ccodewhaats_pop) as EditText).text.toString() == "+91") {
                                                       if ((mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString().length == 10) {
                                                           val random = SecureRandom()

                                                           val otp = String.format("%06d", random.nextInt(999999))

                                                           val apiService = ApiInterface.Factory_2.create()
                                                           val call = apiService.GetSetAccount("otp_send", (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(), "", (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(), (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(), "", "", "", otp, (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(), "");
                                                           Log.d("REQUEST", "" + call.toString())
                                                           call.enqueue(RegisterCallback1(this,otp))
                                                       } else {

                                                           (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                                                           (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                                                           val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                           val snackView = snackbar.view
                                                           val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                                                           snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                                                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                               textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                                           } else {
                                                               textView.gravity = Gravity.BOTTOM
                                                           }
                                                           snackbar.show()


                                                       }
                                                   } else {
                                                       val random = SecureRandom()

                                                       val otp = String.format("%06d", random.nextInt(999999))

                                                       val apiService = ApiInterface.Factory_2.create()
                                                       val call = apiService.GetSetAccount("otp_send", (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(), "", (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(), (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(), "", "", "", otp, (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(), "");
                                                       Log.d("REQUEST", "" + call.toString())
                                                       call.enqueue(RegisterCallback2(this,otp))
                                                   }
                                               } else {

                                                   (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                                                   (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                                                   val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Phone Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                   val snackView = snackbar.view
                                                   val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                                                   snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                                                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                       textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                                   } else {
                                                       textView.gravity = Gravity.BOTTOM
                                                   }
                                                   snackbar.show()
                                               }


                                           } else {
                                               if ((mView_reg.findViewById(R.id.ccodewhaats_pop) as EditText).text.toString() == "+91") {
                                                   if ((mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString().length == 10) {
                                                       val random = SecureRandom()

                                                       val otp = String.format("%06d", random.nextInt(999999))

                                                       val apiService = ApiInterface.Factory_2.create()
                                                       val call = apiService.GetSetAccount("otp_send", (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(), "", (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(), (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(), "", "", "", otp, (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(), "");
                                                       Log.d("REQUEST", "" + call.toString())
                                                       call.enqueue(RegisterCallback3(this,otp))
                                                   } else {

                                                       (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                                                       (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                                                       val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                       val snackView = snackbar.view
                                                       val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                                                       snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                                                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                           textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                                       } else {
                                                           textView.gravity = Gravity.BOTTOM
                                                       }
                                                       snackbar.show()


                                                   }
                                               } else {
                                                   val random = SecureRandom()

                                                   val otp = String.format("%06d", random.nextInt(999999))

                                                   val apiService = ApiInterface.Factory_2.create()
                                                   val call = apiService.GetSetAccount("otp_send", (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(), "", (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(), (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(), "", "", "", otp, (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(), "");
                                                   Log.d("REQUEST", "" + call.toString())
                                                   call.enqueue(RegisterCallback4(this,otp))
                                               }


                                           }

                                       } else {

                                           (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                                           (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                                           val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Password Doesn't match", Snackbar.LENGTH_LONG)
                                           val snackView = snackbar.view
                                           val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                                           snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                               textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                           } else {
                                               textView.gravity = Gravity.BOTTOM
                                           }
                                           snackbar.show()
                                       }
                                   }
                                    else{
                                       (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                                       (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                                       val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
                                       val snackView = snackbar.view
                                       val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                                       snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                           textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                       } else {
                                           textView.gravity = Gravity.BOTTOM
                                       }
                                       snackbar.show()
                                   }
                                }
                                else{
                                    (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                                    (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                                    val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
                                    val snackView = snackbar.view
                                    val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                                    snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                    } else {
                                        textView.gravity = Gravity.BOTTOM
                                    }
                                    snackbar.show()
                                }
                            } else {
                                (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                                (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                                val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
                                val snackView = snackbar.view
                                val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                                snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()
                            }
                        } else {
                            (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                            (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true

                            val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
                            val snackView = snackbar.view
                            val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                            snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }

                    } else {
                        (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                        (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                        val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
                        val snackView = snackbar.view
                        val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                        snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM
                        }
                        snackbar.show()
                    }


                } else {
                    (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                    (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                    val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
                    val snackView = snackbar.view
                    val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                    snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                }

            } else {
                (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
                val snackView = snackbar.view
                val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            }
        } else {
            (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
            (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
            val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
            val snackView = snackbar.view
            val textView = snackView.findViewById(R.id.snackbar_text) as TextView
            snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }


    }

}
