package com.valbevia.valbevia.Activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.MultiImageAdapter
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.CartResponse
import com.valbevia.valbevia.Response.LoginResponse
import com.valbevia.valbevia.Response.countryResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Product screen that also drives the login and cart popups. Every network call is enqueued, so
 * the callbacks run later on the main thread and may find the popups already closed.
 */
class ProductViewSingle : Activity(), OnItemClick {
    private var ProductID: Int = 0
    private lateinit var myDialog: Dialog
    private var variationnotsel: String = ""

    private var dialog: AlertDialog? = null
    lateinit var mView: View
    lateinit var mView1: View
    private var session: SessionManagement? = null
    private var spinner: Spinner? = null
    lateinit var mView_login: View
    lateinit var adapter: MultiImageAdapter
    /**
     * An empty email or password never reaches the network. The button is re-enabled and a "Fill
     * all detail" snackbar is shown instead.
     */
    private fun logincheck(emailid: String, password: String) {
        if (emailid != "" && password != "") {
            val ai = ApiInterface.Factory_2.create()
            val call = ai.GetSetAccount("login_with_email", emailid, password, "", "", "", "", "", "", "", "")
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<LoginResponse> {
                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>?) {

                    if (response != null) {

                        if (response.body()!!.getStatus().equals("ok", ignoreCase = true)) {
                            val kv = HashMap<String, String>()
                            // Each pass overwrites the same keys, so with several results only the
                            // last one is kept. Keys are prefixed with getType(): a type of "F"
                            // gives "FID", "FName" and "FL", and prepareData reads "FID".
                            for (i2 in response.body()!!.getResult()!!.indices) {
                                kv[response.body()!!.getType() + "ID"] = response.body()!!.getResult()!![i2]!!.getId()!!
                                kv[response.body()!!.getType() + "Name"] = response.body()!!.getResult()!![i2]!!.getFirstName()!!
                                kv[response.body()!!.getType() + "L"] = response.body()!!.getResult()!![i2]!!.getLastName()!!
                                kv["Email"] = response.body()!!.getResult()!![i2]!!.getEmailAddress()!!
                                kv["Mob"] = response.body()!!.getResult()!![i2]!!.getphoneno()!!
                                kv["Addr"] = response.body()!!.getResult()!![i2].getAddress()!!
                                kv["KPoint"] = response.body()!!.getResult()!![i2]!!.getKpoint()!!
                                kv["PPoint"] = response.body()!!.getResult()!![i2]!!.getPaypoint()!!
                                kv["DID"] = response.body()!!.getResult()!![i2].getDelaerID()!!
                                kv["BankN"] = response.body()!!.getResult()!![i2].getBankName()!!
                                kv["Branch"] = response.body()!!.getResult()!![i2].getBranch()!!
                                kv["Ifsc"] = response.body()!!.getResult()!![i2].getIfsc()!!
                                kv["Acc"] = response.body()!!.getResult()!![i2].getAccountNo()!!
                                kv["Acc_type"] = response.body()!!.getResult()!![i2].getAccountType()!!
                                kv["Pin"] = response.body()!!.getResult()!![i2].getPincode()!!
                                kv["City"] = response.body()!!.getResult()!![i2].getCity()!!
                                kv["State"] = response.body()!!.getResult()!![i2].getState()!!
                                kv["Country"] = response.body()!!.getResult()!![i2].getCountry()!!
                            }
                            // The session must be written before prepareData, because prepareData
                            // reads "FID" back from it.
                            session!!.createLoginSession(kv,"login")
                            getToken()
                            prepareData()
                            val intent: Intent
                            // isLoggedIn is read after createLoginSession, so an "ok" reply
                            // normally routes to Checkout. The login screen is used only if the
                            // session did not take.
                            if (session!!.isLoggedIn) {
                                intent = Intent(this@ProductViewSingle, Checkout::class.java)
                                intent.putExtra("fillcartdata","1")
                            } else {
                                intent = Intent(this@ProductViewSingle, login::class.java)
                                intent.putExtra("checkflag", 1)
                            }
                            Log.d("abc", "" + session!!.isLoggedIn)
                            startActivity(intent)
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                            // Finishing keeps Back from returning to this screen after the login.
                            finish()
                        }
                        // This is checked separately from "ok". Any other status changes nothing,
                        // so the button stays disabled.
                        if (response.body()!!.getStatus().equals("error", ignoreCase = true)) {
                            // Lifts the touch block and restores the login button so the user can
                            // try again.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                            mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Login"
                            mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
                            val snackbar = Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "" + response.body()!!.getMessage()!!.toString(), Snackbar.LENGTH_SHORT)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            // textAlignment needs API 17. Older devices fall back to gravity.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }
                    }
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                    println(t)
                }
            })
        } else {
            mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Login"
            mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
            val snackbar = Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Fill all detail", Snackbar.LENGTH_LONG)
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

    /**
     * Loads the country list into both registration spinners. Touches stay blocked until a
     * non-null response arrives.
     */
    private fun prepareData1() {

        // Block touches until the country list has arrived
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val ai = ApiInterface.Factory_2.create()
        val call = ai.Getcountry("")
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    val dat = response.body()!!
                    val result = dat.getCountry().toString()
                    // The countries come as one "@"-separated string, so "INDIA@NEPAL" becomes
                    // ["INDIA", "NEPAL"].
                    countryarr = result.split("@") as ArrayList<String>
                    // The placeholder sits at index 0, so the real countries start at index 1.
                    // Entries are appended, so a second call adds to whatever countryval already
                    // holds.
                    countryval.add("Select Country")

                    for (i in 0 until countryarr.size) {
                        countryval.add(countryarr.get(i))
                    }

                    val adp = ArrayAdapter(applicationContext, android.R.layout.simple_spinner_dropdown_item, countryval)
                    adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    mView_reg.findViewById<SearchableSpinner>(R.id.country_pop)!!.adapter = adp
                    mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setTitle("Select Country")
                    // indexOf gives -1 when "INDIA" is not in the list.
                    val pos = countryval.indexOf("INDIA")
                    mView_reg.findViewById<SearchableSpinner>(R.id.country_pop)!!.setSelection(pos)

                    // The second spinner gets its own adapter over the same countryval list.
                    val adpw = ArrayAdapter(applicationContext, android.R.layout.simple_spinner_dropdown_item, countryval)
                    adpw.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).adapter = adpw
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setTitle("Select Country")
                    val posw = countryval.indexOf("INDIA")
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(posw)

                }

            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "coun Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }
    /**
     * Refreshes the cart badge. Integer.parseInt throws if "FID" is missing or not numeric.
     */
    private fun prepareData(){
        val ai = ApiInterface.Factory_2.create()
        val call = ai.GetSetCart("view_cart", Integer.parseInt(session!!.userDetails.get("FID")!!), 0, 0, 0, "", "", "", "", "","")
        call.enqueue(object : Callback<CartResponse> {
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                if (response != null) {
                    // Unlike the login reply, this status check is case-sensitive.
                    if (response.body()!!.getStatus().equals("ok")) {
                        val count: Int
                        count = response.body()!!.getCount()
                        findViewById<TextView>(R.id.totitem).setText(count.toString())
                    }
                }
            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }

    /**
     * A variationnotsel of "not" blocks the request. The snackbar asks for a variation and the
     * button is reset for another try.
     */
    private fun addtocart(qty: String, spin1: String, spin12: String) {
        if (variationnotsel == "not") {
            val snackbar = Snackbar.make(mView.findViewById<LinearLayout>(R.id.custpo), "Please Select Variation", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
            mView.findViewById<Button>(R.id.donecart).text = "Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled = true
        } else {
            // The "Select Optional" placeholder is sent as an empty string, meaning no optional
            // choice.
            val cid1 = if (spin12 == "Select Optional") "" else spin12
            val fid = session!!.userDetails.get("FID")
            println("valuepass=" + spin1 + "=" + ProductID + "===" + fid)
            val ai = ApiInterface.Factory_2.create()
            // Integer.parseInt throws NumberFormatException on a non-numeric qty or user ID before
            // any request is made.
            println("https://shop.example/mob_api/api/carts.php?Type=add_to_cart&UserID=" + Integer.parseInt(fid!!) + "&Qty=" + Integer.parseInt(qty) + "&ProId=" + ProductID + "&CID=0&Pincode=")
            // Positional arguments: type, user ID, quantity, product ID, 0, "", chosen variation,
            // "catalog", "", "", optional choice.
            val call = ai.GetSetCart("add_to_cart", Integer.parseInt(fid), Integer.parseInt(qty), ProductID, 0, "", spin1, "catalog", "", "", cid1)

            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {

                    if (response != null) {
                        val status = response.body()!!.getStatus()
                        val count = response.body()!!.getCount()
                        if (status.equals("ok")) {
                            findViewById<TextView>(R.id.totitem).setText(count.toString())
                            val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.coordinatorLayout23), "Product added to cart.", Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                            // The popup closes only on success. On "error" it stays open with the
                            // server message, so the user can change the selection.
                            dialog!!.dismiss()
                            mView.findViewById<Button>(R.id.donecart).text = "Add"
                            mView.findViewById<Button>(R.id.donecart).isEnabled = true
                        }
                        if (status.equals("error")) {

                            val mess = response.body()!!.getMessage()
                            val snackbar = Snackbar.make(mView.findViewById<LinearLayout>(R.id.custpo), mess.toString(), Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                            mView.findViewById<Button>(R.id.donecart).text = "Add"
                            mView.findViewById<Button>(R.id.donecart).isEnabled = true
                        }


                    }

                }

                // Re-enabling the button lets the user retry after a network failure.
                override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                    mView.findViewById<Button>(R.id.donecart).text = "Add"
                    mView.findViewById<Button>(R.id.donecart).isEnabled = true
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            })

        }
    }

    /**
     * PrivateResource is suppressed because the close icon is looked up by appcompat's own
     * R.id.close.
     */
    @SuppressLint("PrivateResource")
    fun showdown() {
        myDialog.setContentView(R.layout.custompopup1)
        val close1: ImageView = myDialog.findViewById<View>(android.support.v7.appcompat.R.id.close) as ImageView

        val cancel: Button = myDialog.findViewById<View>(R.id.chat1) as Button
        val cancel1: Button = myDialog.findViewById<View>(R.id.chat2) as Button
        close1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                myDialog.dismiss()
            }
        })

        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // chat1 passes 2 and chat2 passes 1 to callWhatsapp.
                callWhatsapp(2)
            }
        })
        cancel1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                callWhatsapp(1)
            }
        })
        // A transparent window background removes the default dialog frame, so only custompopup1's
        // own drawing shows.
        myDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        myDialog.show()
    }

}
