package com.valbevia.valbevia.Activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.CountDownTimer
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.MainActivity
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.CartResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import java.net.URLEncoder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductViewSingle : Activity(), OnItemClick {

    var ProductName:String = ""
    var ProductProtID:String = ""
    var ProductStock:String = ""
    var selectedSize:String = ""
    var ProductSize:String = ""

    var toratval1:String = ""
    var variationnotsel:String = ""

    var myCountDownTimer: MyCountDownTimer? = null

    // session alertDialog Declaration
    private var session: SessionManagement? = null

    private var dialog_login: AlertDialog? = null


/**
 * Stores the chosen size and returns it, for callers that chain the value.
 */
fun setSizeProduct(size: String) : String{
    this.selectedSize=size;
    return selectedSize;
}

    fun calltokayra() {
        // ACTION_CALL dials immediately and needs the CALL_PHONE permission granted at runtime, or
        // startActivity throws a SecurityException.
        startActivity(Intent(
                Intent.ACTION_CALL, Uri.parse("tel:5550100123")
        ))
    }

/*BUY NOW / ADD TO CART METHOD*/
    fun BuyNowOrAddToCart(type:String,it: View) {

        if (ProductStock == "Out of Stock") {

        }

        // Only "Available" stock proceeds; a user who is not logged in gets the login dialog
        // instead of a request.
        if (ProductStock == "Available") {

            // session manager
            if (session!!.isLoggedIn) {

                // A ProductSize of "0" means the product has no size choice, so any earlier
                // selection is dropped and the request goes out with an empty size.
                if(ProductSize.equals("0")){

                    selectedSize=""
                     variationnotsel="yes"
                    if(type.equals("buy_now")){
                        findViewById<TextView>(R.id.btn_cart_buy1).text="Loading"
                    }else{
                        findViewById<Button>(R.id.btn_cart).text="Loading"
                    }
                }else {
                    if (selectedSize == "") {
                         variationnotsel="not"
                    }else{
                         variationnotsel="yes"
                        if(type.equals("buy_now")){
                            findViewById<TextView>(R.id.btn_cart_buy1).text="Loading"
                        }else{
                            findViewById<Button>(R.id.btn_cart).text="Loading"
                        }

                    }
                }

                addtocart1("1", selectedSize,toratval1,it,type)
            } else {
                dialog_login!!.show()
            }
        }



        if (ProductStock == "Ask Availability on Whatsaap") {

        }

        if (ProductStock.equals("0")) {

        }
    }
    private fun addtocart1(qty: String, spin1: String, spin12: String, view1: View,type:String) {


        // "not" is set only when the product has sizes and none was picked; the request is then
        // never sent.
        if(variationnotsel=="not"){

            val snackbar = Snackbar
                    .make(view1, "Please Select Size", Snackbar.LENGTH_LONG)

              val sbView = snackbar.getView()
              val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
               sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red_light))

            // textAlignment exists only from API 17, so older devices fall back to gravity.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) { // for Jelly Bean and above
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
             snackbar.show()

        }else{

            var opt_prod12:String=""

            // The spinner's placeholder entry is sent as an empty optional product.
            if(spin12.equals("Select Optional")){
                 opt_prod12=""
            }else{
                opt_prod12=spin12
            }

            // session manager
            //user login Id
            val user = session!!.getUserDetails()

            val FID = user["FID"]
            val rId_F = FID

            val types = ""
            val pid = ProductProtID
            val prod_size = ""
            val prod_price = ""

            val chooseService = ApiInterface.Factory_2.create()
            val get_set_cart_call = chooseService.GetSetCart(
                    "add_to_cart",
                    Integer.parseInt(rId_F!!),//fid
                    Integer.parseInt(qty),
                    Integer.parseInt(pid),
                    0,
                    types,
                    spin1,
                    "catalog",
                    prod_size,//Prod Size
                    prod_price,//Prod Price
                    opt_prod12 //Opti Prod Id
            )
            Log.d("REQUEST","" + get_set_cart_call.toString())
            get_set_cart_call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {

                    if (response != null) {
                        val apiResponse = response.body()
                        val status1 = apiResponse!!.status
                        val coun = apiResponse.count

                        // Only "ok" and "error" are handled; any other status leaves the screen
                        // unchanged.
                        if (status1 == "ok") {


                            findViewById<TextView>(R.id.totitem).text=coun.toString()

                            if(type.equals("buy_now")){

                                // Buy now adds the item first, then reads the whole cart to build
                                // the checkout totals.
                                this@ProductViewSingle.prepareData12()

                            }else{
                            //ADD TO CART
                                val snackbar = Snackbar
                                        .make(findViewById<RelativeLayout>(R.id.coordinatorLayout23), "Product added to cart.", Snackbar.LENGTH_LONG)

                                val sbView = snackbar.getView()
                                val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.green_light))

                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) { // for Jelly Bean and above
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()
                            }
                        }

                        if(status1=="error"){
                            val message = apiResponse.message
                            val snackbar = Snackbar
                                    .make(view1, "${message}", Snackbar.LENGTH_LONG)

                            val sbView = snackbar.getView()
                            val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red_light))

                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) { // for Jelly Bean and above
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }

                    }
                }

                override fun onFailure(call: Call<CartResponse>, t: Throwable) {

                    Toast.makeText(getApplicationContext(), "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

                }

            })

        }
        // This runs right after the request is queued, not when the reply arrives, so the
        // "Loading" label is replaced almost at once.
        if(type.equals("buy_now")){
            findViewById<TextView>(R.id.btn_cart_buy1).text="BUY NOW"
        }else{
            findViewById<Button>(R.id.btn_cart).text="Add to cart"
        }
    }



    private fun prepareData12() {

        // session manager
        //user login Id
        val user = session!!.getUserDetails()

        val FID = user["FID"]
        val rId_F = FID

        val chooseService = ApiInterface.Factory_2.create()
        val get_set_cart_call = chooseService.GetSetCart(
                "view_cart",
                Integer.parseInt(rId_F!!),//fid
                0,
                0,
                0,
                "",
                "",
                "0",//catalog
                "0",//Prod Size
                "0",//Prod Price
                "" //Opti Prod Id
        )
        get_set_cart_call.enqueue(object : Callback<CartResponse> {
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {

                if (response != null) {
                    val apiResponse = response.body()
                    val status = apiResponse!!.status

                    if (status == "ok") {

                        val coun = apiResponse.count

                        // An empty cart means no navigation, and nothing is shown to the user.
                        if (coun != 0) {

                            val subtot = apiResponse.subtotal
                            val total = apiResponse.total
                            // This is a Char, so the extra is stored as a char, not a string.
                            val gstvalue = '0'
                            val gst = apiResponse.avail.toString()
                            val totMainWeight = apiResponse.totweight.toString()


                            // The subtotal string becomes a float and is passed on as text, so
                            // "250" reaches checkout as "250.0".
                            val grandtot = subtot!!.toFloat()

                            val mcoutotal = ""
                            val coupon_product_id = "0"
                            val coupon_id = "0"
                            val productcharge = total.toString()
                            val grandtot1 = grandtot.toString()
                            val totweight1 = totMainWeight

                            val intent = Intent(applicationContext, Proceed::class.java)
                            intent.putExtra("coutotal", mcoutotal)
                            intent.putExtra("coupon_product_id", coupon_product_id)
                            intent.putExtra("coupon_id", coupon_id)
                            intent.putExtra("gst", gstvalue)
                            intent.putExtra("grandtot", grandtot1)
                            intent.putExtra("productcharge", productcharge)
                            intent.putExtra("totweight1", totweight1)


                            intent.putExtra("countryval", countryval)

                            startActivity(intent)


                        }//end coun !=0
                    }//end status ok

                }


            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {

                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)

            }

        })
    }


    private fun callWhatsapp1(status: Int, pack: String) {
        val packageManager = applicationContext.packageManager
        val intent = Intent(Intent.ACTION_VIEW)
        try {
            val url = "https://api.whatsapp.com/send?phone=+915550100123&text=" + URLEncoder.encode("Hi Northwind!", "UTF-8")
            intent.setPackage(pack)
            intent.data = Uri.parse(url)
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun callWhatsapp(status: Int) {
        // The consumer app is preferred; the business app is used only when the consumer app is
        // absent.
        val isWhatsappInstalled = appInstalledOrNot("com.whatsapp")
        val isWhatsappBusinessInstalled = appInstalledOrNot("com.whatsapp.w4b")
        if (isWhatsappInstalled) {
            callWhatsapp1(status, "com.whatsapp")
        } else if (isWhatsappBusinessInstalled) {
            callWhatsapp1(status, "com.whatsapp.w4b")
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG).show()
        }
    }

    fun callWhatsappinq(status: Int) {
        val isWhatsappInstalled = appInstalledOrNot("com.whatsapp")
        val isWhatsappBusinessInstalled = appInstalledOrNot("com.whatsapp.w4b")
        if (isWhatsappInstalled) {
            callWhatsappinq1("com.whatsapp", status)
        } else if (isWhatsappBusinessInstalled) {
            callWhatsappinq1("com.whatsapp.w4b", status)
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG).show()
        }
    }

    // status 1 sends an inquiry about the current product, anything else a plain greeting
    private fun callWhatsappinq1(pack: String, status: Int) {
        // URLEncoder uses form encoding, so spaces become "+", as in "Hello.. Northwind Store"
        // becoming "Hello..+Northwind+Store".
        val message = if (status == 1) "Hi.. I want to inquiry for " + ProductName else "Hello.. Northwind Store"
        val packageManager = applicationContext.packageManager
        val intent = Intent(Intent.ACTION_VIEW)
        try {
            val url = "https://api.whatsapp.com/send?phone=+915550100123&text=" + URLEncoder.encode(message, "UTF-8")
            intent.setPackage(pack)
            intent.data = Uri.parse(url)
            // If the chosen package cannot handle the link, nothing happens and the user sees no
            // message.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A missing package raises NameNotFoundException, which is the only case reported as not
     * installed.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = packageManager
        var app_installed = true
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            app_installed = false
        }
        return app_installed
    }


    /**
     * super is not called, so this activity is not finished; a new MainActivity is started on top
     * of it.
     */
    override fun onBackPressed() {
        val intent = Intent(applicationContext, MainActivity::class.java)
        startActivity(intent)
    }

    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            if (includeEdge) {
                // With includeEdge, each column's left and right insets sum to more than spacing,
                // so the outer edges and the gaps all get the full spacing. For spanCount 3 and
                // spacing 30, columns 0, 1 and 2 get left/right 30/10, 20/20 and 10/30, making
                // each gap 10+20=30. Integer division truncates, so spacing not divisible by
                // spanCount can leave gaps a pixel uneven.
                outRect.left = spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top inset; every row gets a bottom inset, so rows are
                // separated by exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without the edge, outer sides get nothing and the gaps still total spacing. For
                // spanCount 3 and spacing 30, the columns get left/right 0/20, 10/10 and 20/0.
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Here top insets separate rows instead, so the first row sits flush with the top.
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }




    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Each tick lowers the counter by one. When it reaches 1, the timer is cancelled and the
         * counter view is hidden, so onFinish may never run.
         */
        override fun onTick(millisUntilFinished: Long) {
            coun = coun - 1

            val re = mView_vari.findViewById<View>(R.id.counter_pop) as TextView
            re.text = coun.toString()

            if (Integer.valueOf(coun) == 1) {

                myCountDownTimer!!.cancel()

                val re1 = mView_vari.findViewById<View>(R.id.counter_pop) as TextView
                re1.visibility = View.GONE


            }


        }

        override fun onFinish() {

        }
    }

}//end
