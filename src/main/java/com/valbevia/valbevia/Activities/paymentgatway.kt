/*
 * Loads an order-placement page into a WebView after checking through the API that the signed-in
 * user's cart is not empty. onCreate sets up the WebView and reads the user ID from
 * SessionManagement. If the "Status" extra is empty, it sends the user to Orderview. Otherwise
 * prepareData asks the server for the cart and, on an "ok" reply, copies the checkout values from
 * the intent extras into the fields. It then builds a place_order.php query from those fields and
 * loads it. MyWebClient keeps every navigation inside home_web, the "app" JavaScript bridge lets
 * the page return to Orderview, and the back button does the same.
 */
package com.valbevia.valbevia.Activities

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import android.widget.Toast.makeText
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.MainActivity
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.CartResponse
import com.valbevia.valbevia.Support.SessionManagement
import kotlinx.android.synthetic.main.activity_paymentgatway.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class paymentgatway : Activity() {
    /**
     * Filled from the cart reply in onResponse; a value of 0 stops the order page from loading.
     */
    var cartCount = 0
    internal var doubleBackToExitPressedOnce = false
    var Status:String =""
    var Agent:String =""
    var UID: String = ""
    var PAYTYPE :String = ""
    var couponTotal:String =""
    /**
     * Starts at "0" and keeps that value only until onResponse overwrites it from the
     * "coupon_product_id" extra.
     */
    var coupon_product_id:String = "0"
    var coupon_id:String = "0"
    var shippingcost :String =""
    var dropshipp:String =""
    var toship1 :String = ""
    var fromship1:String =""
    var sid :String = ""
    var productprice:String = ""
    var productgst:String =""
    var shipmethodprice : String = ""
    var paymentmethodpri : String = ""
    var fullgrandtot:String =""
    var billingaddid:String = ""
    var shippingaddid:String = ""
    var dropcountry:String =""
    var droppincode :String = ""

    /**
     * Created in onCreate before prepareData runs, so the non-null assertion there holds.
     */
    private var session: SessionManagement? = null

    /**
     * setAcceptThirdPartyCookies, called below, needs API 21, which is why this method is marked
     * for Lollipop.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun
            onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paymentgatway)
        home_web.settings.javaScriptEnabled = true

        home_web.settings.domStorageEnabled = true
        home_web.settings.allowFileAccess = true
        home_web.settings.allowFileAccessFromFileURLs = true
        home_web.settings.allowUniversalAccessFromFileURLs = true
        home_web.settings.setAppCacheEnabled(true)
        home_web.settings.allowContentAccess = true
        home_web.isLongClickable = false
        home_web.settings.loadWithOverviewMode = true
        home_web.settings.domStorageEnabled = true
        home_web.settings.domStorageEnabled = true
        home_web.settings.setSupportMultipleWindows(true)

        home_web.settings.javaScriptCanOpenWindowsAutomatically = true

        // Pages reach the bridge as window.app, so page script can call app.backtohome().
        home_web.addJavascriptInterface(WebViewJavaScriptInterface(this), "app")
        home_web.setWebViewClient(MyWebClient())
        CookieManager.getInstance().setAcceptThirdPartyCookies(home_web, true);


        session = SessionManagement(applicationContext)
        // userDetails is read as a map, and the "FID" entry becomes the user ID for the cart
        // request.
        val user = session!!.userDetails

        // This local value is what reaches prepareData; the UID field of the same name keeps its
        // empty default.
        val UID = user.get("FID").toString()
        Status = intent.getStringExtra("Status")
        // With an empty Status no cart request is made and the Orderview screen is opened instead.
        if(Status ==""){
            val intent = Intent(applicationContext, Orderview::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }else{
            prepareData(UID)
        }


    }

    /**
     * Shows the progress bar and hides the WebView while the cart request runs. uid.toInt() throws
     * NumberFormatException if the stored ID is not numeric.
     */
    private fun prepareData(uid: String) {

        progressbar1paygat.visibility= View.VISIBLE
        home_web.visibility= View.GONE

        val apiService = ApiInterface.Factory.create()
        // The "view_cart" action is sent with zeros and empty strings in the remaining slots, so
        // only the user ID matters here.
        val call = apiService.GetSetCart("view_cart",uid.toInt(),0,0,0,"","","","","","")

        call.enqueue(object : Callback<CartResponse> {
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {

                // A null response does nothing at all, so the progress bar stays on screen.
                if (response != null) {
                    // Any status other than "ok" is passed to onFailure, with the response's text
                    // as the error.
                    if(response.body()?.status == "ok"){
                        cartCount = response?.body()!!.count
                        val dat=this@paymentgatway.intent
                        this@paymentgatway.couponTotal=dat.getStringExtra("coutotal")
                        this@paymentgatway.coupon_product_id=dat.getStringExtra("coupon_product_id")
                        this@paymentgatway.coupon_id=dat.getStringExtra("coupon_id")
                        this@paymentgatway.PAYTYPE=dat.getStringExtra("paytype")
                        this@paymentgatway.shippingcost=dat.getStringExtra("shipping")
                        this@paymentgatway.dropshipp=dat.getStringExtra("dropshipp")
                        this@paymentgatway.sid=dat.getStringExtra("sid")
                        this@paymentgatway.productprice=dat.getStringExtra("productprice")
                        this@paymentgatway.productgst=dat.getStringExtra("productgst")
                        this@paymentgatway.shipmethodprice=dat.getStringExtra("shipmethodprice")
                        this@paymentgatway.fullgrandtot=dat.getStringExtra("fullgrandtot")
                        this@paymentgatway.billingaddid=dat.getStringExtra("billingaddid")
                        this@paymentgatway.shippingaddid=dat.getStringExtra("shippingaddid")
                        this@paymentgatway.paymentmethodpri =dat.getStringExtra("paymentmethodpri")
                        this@paymentgatway.Status =dat.getStringExtra("Status")
                        home_web.visibility= View.VISIBLE
                        // A dropshipp value of "1" selects the Drop address type and adds the four
                        // drop-ship extras to the query; any other value takes the
                        // Billing/Shipping branch below.
                        if(dropshipp =="1"){
                            this@paymentgatway.toship1=dat.getStringExtra("toship1")
                            this@paymentgatway.fromship1=dat.getStringExtra("fromship1")
                            this@paymentgatway.dropcountry =dat.getStringExtra("dropcountry")
                            this@paymentgatway.droppincode =dat.getStringExtra("droppincode")

                            if(cartCount!=0){
                                println("http://shop.example/mob_api/api/place_order.php?userid="+uid+"&Amount="+couponTotal+"&paymentmethod="+PAYTYPE+"&shipmethodprice="+shippingcost+"&addresstype=Drop&toship="+toship1+"&fromship="+fromship1+"&shippingid="+sid+"&productprice="+productprice+"&productgst="+productgst+"&paymentmethodpri="+paymentmethodpri+"&fullgrandtot="+fullgrandtot+"&billingaddid="+billingaddid+"&shippingaddressid="+shippingaddid + "&dropship_pincode="+droppincode + "&dropship_country="+dropcountry + "&coupon_product_id="+coupon_product_id + "&coupon_id="+coupon_id)
                                // The values are joined into the query without encoding. For
                                // example, uid 12 and couponTotal "500" produce
                                // "place_order.php?userid=12&Amount=500&paymentmethod=…" after
                                // BASE_URL.
                                home_web.loadUrl(ApiInterface.BASE_URL+"place_order.php?userid="+uid+"&Amount="+couponTotal+"&paymentmethod="+PAYTYPE+"&shipmethodprice="+shippingcost+"&addresstype=Drop&toship="+toship1+"&fromship="+fromship1+"&shippingid="+sid+"&productprice="+productprice+"&productgst="+productgst+"&paymentmethodpri="+paymentmethodpri+"&fullgrandtot="+fullgrandtot+"&billingaddid="+billingaddid+"&shippingaddressid="+shippingaddid + "&dropship_pincode="+droppincode + "&dropship_country="+dropcountry + "&coupon_product_id="+coupon_product_id + "&coupon_id="+coupon_id)
                            }else{
                                // With an empty cart only a toast appears; no page loads, so
                                // onPageFinished never hides the progress bar.
                                makeText(this@paymentgatway.applicationContext,"Cart is empty", Toast.LENGTH_LONG).show()

                            }
                        }else{
                            // An empty shippingaddid gives "Billing", and any other value, such as
                            // "7", gives "Shipping".
                            val addressType = if(shippingaddid == "") {"Billing"} else {"Shipping"}
                            if(cartCount!=0){
                                println("http://shop.example/mob_api/api/place_order.php?userid="+uid+"&Amount="+couponTotal+"&paymentmethod="+PAYTYPE+"&shipmethodprice="+shippingcost+"&addresstype="+addressType+"&shippingid="+sid+"&productprice="+productprice+"&productgst="+productgst+"&paymentmethodpri="+paymentmethodpri+"&fullgrandtot="+fullgrandtot+"&billingaddid="+billingaddid+"&shippingaddressid="+shippingaddid + "&coupon_product_id="+coupon_product_id + "&coupon_id="+coupon_id)
                                home_web.loadUrl(ApiInterface.BASE_URL+"place_order.php?userid="+uid+"&Amount="+couponTotal+"&paymentmethod="+PAYTYPE+"&shipmethodprice="+shippingcost+"&addresstype="+addressType+"&shippingid="+sid+"&productprice="+productprice+"&productgst="+productgst+"&paymentmethodpri="+paymentmethodpri+"&fullgrandtot="+fullgrandtot+"&billingaddid="+billingaddid+"&shippingaddressid="+shippingaddid + "&coupon_product_id="+coupon_product_id + "&coupon_id="+coupon_id)

                            }else{
                                makeText(this@paymentgatway.applicationContext,"Cart is empty", Toast.LENGTH_LONG).show()
                            }
                        }

                    }
                    else onFailure(call, Throwable(response.toString()))

                }

            }

            // Handles both network errors and non-"ok" replies passed in from onResponse; the
            // throwable is printed to standard output.
            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                makeText(this@paymentgatway.applicationContext,"Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

                println(t)

            }
        })


    }

    inner class MyWebClient : WebViewClient() {
        /**
         * Every URL is reloaded in the same WebView and true is returned, so no link leaves the
         * app for an external browser.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url.toString())
            return true
        }



        /**
         * On API 23 and later this passes the newer error callback's code, description and URL to
         * the older four-argument overload.
         */
        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
            // Redirect to deprecated method
            onReceivedError(view, rerr.errorCode, rerr.description.toString(), req.url.toString())
        }

        /**
         * Hides the progress bar, then injects a script that removes the element with id "appdown"
         * from the loaded page. If the page has no such element, the script fails inside the page
         * and nothing else changes.
         */
        override fun onPageFinished(view: WebView, url: String) {
            progressbar1paygat.visibility = View.GONE
            super.onPageFinished(view, url)
            view.loadUrl("javascript:(function() { var element = document.getElementById('appdown');element.parentNode.removeChild(element);})()")

        }


        /**
         * Left empty, so load errors passed here, including those from the newer overload, produce
         * no visible reaction.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {

        }

    }

    /**
     * Declared inner so that startActivity and applicationContext refer to the enclosing activity.
     */
    inner class WebViewJavaScriptInterface(private val context: Context) {

        /**
         * Only methods with this annotation can be called from page JavaScript on API 17 and
         * later.
         */
        @JavascriptInterface
        fun backtohome() {
            val intent = Intent(applicationContext, Orderview::class.java)
            startActivity(intent)
        }
    }

    /**
     * Opens MainActivity without finishing this screen.
     */
    private fun redirect() {
        val nextScreen = Intent(applicationContext, MainActivity::class.java)
        startActivity(nextScreen)
    }

    /**
     * Opens Orderview without finishing this screen.
     */
    private fun redirect1() {
        val nextScreen = Intent(applicationContext, Orderview::class.java)
        startActivity(nextScreen)
    }

    /**
     * saveState writes the WebView's back/forward list into the same bundle as the activity's
     * state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save the state of the WebView
        home_web.saveState(outState)
    }



    /**
     * Reads back the WebView history stored by onSaveInstanceState.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Restore the state of the WebView
        home_web.restoreState(savedInstanceState)
    }

    /**
     * super is not called, so back never closes this activity or steps through WebView history; it
     * opens Orderview on top instead.
     */
    override fun onBackPressed() {

        val intent = Intent(applicationContext, Orderview::class.java)
        startActivity(intent)
    }

}
