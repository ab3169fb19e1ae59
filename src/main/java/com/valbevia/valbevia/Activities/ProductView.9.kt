package com.valbevia.valbevia.Activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.CartResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import java.io.Serializable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductView : Activity(), OnItemClick {

    lateinit var mView: View

    lateinit var mView1: View
    private var dialog: AlertDialog? = null
    private var dialog_login : AlertDialog? = null
    private var ProductStock: String = ""
    private var ProductSize: String = ""
    /**
     * Only the exact value "not" blocks buynow and addtocart. The initial empty string and "yes"
     * both let the request go out.
     */
    private var variationnotsel: String = ""
    /**
     * An empty string means no size has been picked yet. It is written through setSizeProduct.
     */
    private var selectedSize: String = ""
    private var ProductProtID: String = ""
    private var productcharge=""
    private var grandtot=""
    private var toratval1=""
    private var gst=""
     private var proqty: EditText? = null
    private var totweight1=""

    var myCountDownTimer: MyCountDownTimer? = null

    private var session: SessionManagement? = null

    @SuppressLint("NewApi", "ResourceAsColor")
    private fun buynow(qty: String, spin1: String, spin12:String, view: View) {
        if(variationnotsel=="not"){
            val resum = Snackbar.make(view, "Please Select Size", Snackbar.LENGTH_LONG)
            val snackBarView = resum.view
            snackBarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))

            val textView = snackBarView.findViewById(R.id.snackbar_text) as TextView
            if (Build.VERSION.SDK_INT >= 17) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            resum.show()

        }
        else{
            // The "Select Optional" label is sent as an empty value so that no option is stored
            // with the cart line.
            var cottt=spin12
            if(spin12=="Select Optional"){
                cottt=""
            }
            val use = session!!.getUserDetails()
            val fpid = use["FID"]

            System.out.println("valuepass="+spin1+"/"+ProductProtID+"/"+fpid+"/"+"valuepass="+cottt)

            val apiService = ApiInterface.Factory_2.create()
            // This URL is only printed. The request actually sent is built by GetSetCart below.
            // The FID, qty and ProductProtID values must parse as Int, or toInt throws before
            // anything is sent.
            System.out.println("https://shop.example/mob_api/api/carts.php?Type=add_to_cart&UserID=" + fpid!!.toInt() + "&Qty=" +
                    qty.toInt() + "&ProId=" + ProductProtID.toInt() + "&CID=" + 0  + " &Pincode=&Size=" + spin1 + "&Cart_type=catalog&Stitch=" + spin1.toString())

            // Argument order: type, user id, quantity, product id, CID 0, empty pincode, size,
            // cart type "catalog", two empty fields, then the optional value.
            val call = apiService.GetSetCart("add_to_cart", fpid!!.toInt(), qty.toInt(),
                    ProductProtID.toInt(), 0, "", spin1, "catalog", "","",cottt)
            Log.d("REQUEST", call.toString() + "")

            call.enqueue(object : Callback<CartResponse> {

                override fun onResponse(call: Call<CartResponse>,  response: Response<CartResponse>?) {
                    if (response !== null) {
                        val responsewe = response.body()!!
                        val stats = responsewe.status
                        val rescount = response.body()!!.count
                        // Status matching is case-sensitive. A status other than "ok" or "error"
                        // gets no UI feedback.
                        if (stats.equals("ok", ignoreCase = false)) {
                            this@ProductView.findViewById<TextView>(R.id.totitem).text = rescount.toString()
                        }
                        if (stats.equals("error", ignoreCase = false)) {
                            val restotcoun = response.body()!!.message
                            val resum = Snackbar.make(view, "" + restotcoun, Snackbar.LENGTH_LONG)
                            val snackBarView = resum.view
                            snackBarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))

                            val textView = snackBarView.findViewById(R.id.snackbar_text) as TextView
                            if (Build.VERSION.SDK_INT >= 17) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            resum.show()
                        }
                    }
                }

                override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                    val aniacitydeluser = Toast.makeText(this@ProductView.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG)
                    aniacitydeluser.show()
                }

            })
        }
    }


    /**
     * This is the same add_to_cart request as buynow, but sent from the dialog in mView. Each
     * handled path puts donecart back to "Add" and enables it, so the dialog can be submitted
     * again.
     */
    @SuppressLint("NewApi", "ResourceAsColor")
    private fun addtocart(qty: String, spin1: String, spin12:String) {
            if(variationnotsel=="not"){
                val resum = Snackbar.make(mView.findViewById<LinearLayout>(R.id.custpo), "Please Select Variation", Snackbar.LENGTH_LONG)
                val snackBarView = resum.view
                snackBarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))

                val textView = snackBarView.findViewById(R.id.snackbar_text) as TextView
                if (Build.VERSION.SDK_INT >= 17) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }
                resum.show()
                mView.findViewById<Button>(R.id.donecart).setText("Add")
                mView.findViewById<Button>(R.id.donecart).setEnabled(true)
            }
            else {
                var cottt=spin12
                if(spin12=="Select Optional"){
                    cottt=""
                }
                val use = session!!.getUserDetails()
                val fpid = use["FID"]

                System.out.println("valuepass="+spin1+"/"+ProductProtID+"/"+fpid+"/"+"valuepass="+cottt)

                val apiService = ApiInterface.Factory_2.create()
                System.out.println("https://shop.example/mob_api/api/carts.php?Type=add_to_cart&UserID=" + fpid!!.toInt() + "&Qty=" +
                        qty.toInt() + "&ProId=" + ProductProtID.toInt() + "&CID=" + 0  + " &Pincode=&Size=" + spin1 + "&Cart_type=catalog&Stitch=" + spin1.toString())

                val call = apiService.GetSetCart("add_to_cart", fpid!!.toInt(), qty.toInt(),
                        ProductProtID.toInt(), 0, "", spin1, "catalog", "","",cottt)
                Log.d("REQUEST", call.toString() + "")

                call.enqueue(object : Callback<CartResponse> {

                    override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                        if (response !== null) {
                            val responsewe = response.body()!!
                            val stats = responsewe.status
                            val rescount = response.body()!!.count
                            if (stats.equals("ok", ignoreCase = false)) {
                                this@ProductView.findViewById<TextView>(R.id.totitem).text = rescount.toString()
                                // The success snackbar is attached to the activity layout, not the
                                // dialog, so it stays visible after the dismiss below.
                                val resum = Snackbar.make(this@ProductView.findViewById<RelativeLayout>(R.id.coordinatorLayout23), "Product added to cart.", Snackbar.LENGTH_LONG)
                                val snackBarView = resum.view
                                snackBarView.setBackgroundColor(ContextCompat.getColor(this@ProductView.applicationContext, R.color.green_light))

                                val textView = snackBarView.findViewById(R.id.snackbar_text) as TextView
                                if (Build.VERSION.SDK_INT >= 17) {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                resum.show()
                                // The dialog closes only on "ok". On "error" it stays open and the
                                // server message appears inside it, under custpo.
                                dialog!!.dismiss()
                                this@ProductView.mView.findViewById<Button>(R.id.donecart).setText("Add")
                                this@ProductView.mView.findViewById<Button>(R.id.donecart).setEnabled(true)
                            }
                            if (stats.equals("error", ignoreCase = false)) {
                                val restotcoun = response.body()!!.message
                                val resum = Snackbar.make(this@ProductView.mView.findViewById<LinearLayout>(R.id.custpo), "" + restotcoun, Snackbar.LENGTH_LONG)
                                val snackBarView = resum.view
                                snackBarView.setBackgroundColor(ContextCompat.getColor(this@ProductView.applicationContext, R.color.red_light))

                                val textView = snackBarView.findViewById(R.id.snackbar_text) as TextView
                                if (Build.VERSION.SDK_INT >= 17) {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                resum.show()
                                this@ProductView.mView.findViewById<Button>(R.id.donecart).setText("Add")
                                this@ProductView.mView.findViewById<Button>(R.id.donecart).setEnabled(true)
                            }
                        }
                    }

                    override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                        this@ProductView.mView.findViewById<Button>(R.id.donecart).setText("Add")
                        this@ProductView.mView.findViewById<Button>(R.id.donecart).setEnabled(true)
                        val aniacitydeluser = Toast.makeText(this@ProductView.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG)
                        aniacitydeluser.show()
                    }

                })
            }
    }

    /**
     * Stores the chosen size for the next cart request and returns it unchanged.
     */
    fun setSizeProduct(size: String): String {
        selectedSize = size
        return selectedSize
    }

    /**
     * Dispatches on the stock text. "Out of Stock" does nothing, and "0" is treated the same as
     * "Ask Availability on Whatsaap". Only "Available" leads to a cart request, and only for a
     * logged-in session; otherwise the login dialog is shown.
     */
    fun BuyNowOrAddToCart(type: String, it: View) {
        if (ProductStock == "Out of Stock") {

        }
        if (ProductStock == "Available") {
            if (session!!.isLoggedIn) {
                // "not" marks that a size still has to be selected
                if (ProductSize == "0") {
                    selectedSize=""
                    variationnotsel="yes"
                    if (type == "buy_now"){
                        findViewById<TextView>(R.id.btn_cart_buy1).setText("Loading")
                    }
                    else
                        findViewById<Button>(R.id.btn_cart).setText("Loading")

                } else {
                    // A product with sizes but no selection marks the request as blocked and
                    // leaves the button label unchanged.
                    if (selectedSize == "") {
                        variationnotsel="not"

                    } else {
                        variationnotsel="yes"
                        if (type == "buy_now"){
                            findViewById<TextView>(R.id.btn_cart_buy1).setText("Loading")
                        }

                        else
                            findViewById<Button>(R.id.btn_cart).setText("Loading")
                    }
                }
                // Runs whether or not a size was chosen. The variationnotsel value set just above
                // carries the size check into the request step.
                addtocart1(proqty!!.text.toString(), selectedSize,toratval1,it,type)

            } else {
                dialog_login!!.show()
            }
        }
        if (ProductStock == "Ask Availability on Whatsaap") {
            callWhatsappinq(1)

        }

        // A stock value of "0" gets the same inquiry as the explicit ask-availability text.
        if (ProductStock == "0") {
            callWhatsappinq(1)

        }

    }


    /**
     * Reads the cart and opens Proceed with its totals. When the count is 0 nothing happens and no
     * message is shown.
     */
    @SuppressLint("NewApi", "ResourceAsColor")
    private fun prepareData12( ) {

        val use = session!!.getUserDetails()
        val fpid = use["FID"]

        val apiService = ApiInterface.Factory_2.create()
        val call = apiService.GetSetCart("view_cart",fpid!!.toInt(),0,0,0,"","","0","0","0","")
        call.enqueue(object : Callback<CartResponse> {

            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                if (response !== null) {
                    val responsewe = response.body()!!
                    val stats = responsewe.status
                    if (stats.equals("ok", ignoreCase = false)) {
                        val rescount = response.body()!!.count
                        if (rescount != 0) {

                            gst= response.body()!!.gst.toString()
                            val grandtott = response.body()!!.subtotal
                            val total = response.body()!!.total
                            totweight1 = response.body()!!.totweight.toString()
                            response.body()!!.avail.toString()
                            productcharge = total.toString()

                            // The grand total is gst plus subtotal, added as Float. For example,
                            // gst 18 and subtotal 100 give "118.0". The server "total" goes
                            // separately as productcharge.
                            grandtot=(gst!!.toFloat()+(grandtott!!.toFloat())).toString()

                            val intent1 = Intent(applicationContext, Proceed::class.java)
                            // Proceed is opened with empty coupon values: an empty coupon total
                            // and "0" ids.
                            intent1.putExtra("coutotal", "")
                            intent1.putExtra("coupon_product_id", "0")
                            intent1.putExtra("coupon_id", "0")
                            intent1.putExtra("gst",gst)
                            intent1.putExtra("grandtot",grandtot)
                            intent1.putExtra("productcharge", productcharge)
                            intent1.putExtra("totweight1", totweight1)
                            intent1.putExtra("countryval",countryval as Serializable)
                            startActivity(intent1)


                        }

                    }
                }
            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                val aniacitydeluser = Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG)
                aniacitydeluser.show()
                println(""+t)

            }

        })
    }


    /**
     * Each tick decrements coun and shows it. When coun reaches 1, the timer cancels itself and
     * hides the counter, so onFinish has nothing left to do. For example, coun 5 shows 4, 3, 2 and
     * then hides. If the timer runs out before coun reaches 1, the counter stays visible.
     */
    inner class MyCountDownTimer (millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            coun = coun - 1
            mView_vari.findViewById<TextView>(R.id.counter_pop).setText(coun.toString())
            if (coun == 1) {
                myCountDownTimer!!.cancel()
                mView_vari.findViewById<TextView>(R.id.counter_pop).setVisibility(View.GONE)


            }

        }

        override fun onFinish() {

        }
    }
    /**
     * Gives equal gaps between grid columns using integer division. Example with spanCount 3,
     * spacing 30 and includeEdge set: left/right are 30/10, 20/20 and 10/30. That makes the outer
     * edges 30 and each inner gap 10+20=30. Without includeEdge the values are 0/20, 10/10 and
     * 20/0, so the outer edges are 0 and the inner gaps stay 30.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing here; every row gets bottom spacing.
                // Together that leaves one spacing between rows.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Without the edge, every row except the first gets top spacing, so there is no
                // space above the first row or below the last.
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * ACTION_CALL dials at once without a confirmation screen. It needs the CALL_PHONE permission
     * granted at runtime, or startActivity throws SecurityException.
     */
    fun calltokayra() {
        val i = Intent(Intent.ACTION_CALL)
        i.data = Uri.parse("tel:5550100100")
        startActivity(i)
    }
}
