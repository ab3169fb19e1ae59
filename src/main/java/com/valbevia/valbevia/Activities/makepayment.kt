/*
 * Opens a payment web page for one order inside a WebView. The order number comes from the intent
 * and the user id from the session. Page script can reach the app through the "app" bridge to
 * return to the order view. The client hides the loading overlay when a page finishes and keeps
 * every link inside the same view. If the order number is empty, it goes to Orderview and loads
 * nothing.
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
import android.widget.LinearLayout

import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Support.SessionManagement

class makepayment : Activity() {
    internal var doubleBackToExitPressedOnce = false
    var cartCount: Int = 0
    private var session: SessionManagement? = null
    var orederno="";
    var UID="";
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_makepayment)
        findViewById<WebView>(R.id.home_webmak).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.home_webmak).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.home_webmak).settings.allowFileAccess = true

        findViewById<WebView>(R.id.home_webmak).settings.allowFileAccessFromFileURLs = false
        findViewById<WebView>(R.id.home_webmak).settings.allowUniversalAccessFromFileURLs = false
        findViewById<WebView>(R.id.home_webmak).settings.setAppCacheEnabled(true)
        findViewById<WebView>(R.id.home_webmak).settings.allowContentAccess = true
        findViewById<WebView>(R.id.home_webmak).isLongClickable = false
        findViewById<WebView>(R.id.home_webmak).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.home_webmak).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.home_webmak).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.home_webmak).settings.setSupportMultipleWindows(true)
        findViewById<WebView>(R.id.home_webmak).settings.javaScriptCanOpenWindowsAutomatically = true
        // Exposes backtohome() to page script as window.app.backtohome().
        findViewById<WebView>(R.id.home_webmak).addJavascriptInterface(WebViewJavaScriptInterface(this), "app")
        findViewById<WebView>(R.id.home_webmak).webViewClient = MyWebClient()

        val cookieManager = CookieManager.getInstance()
        // Third-party cookies are accepted only for this WebView.
        cookieManager.setAcceptThirdPartyCookies(findViewById<WebView>(R.id.home_webmak), true)

        session = SessionManagement(applicationContext);
        // If "FID" is absent, toString() on the null value puts the text "null" into the URL.
        val FranchId= session!!.getUserDetails()["FID"];

        // The "orederno" extra is required; a missing extra gives null, and assigning it to this
        // String field throws.
        orederno= intent.getStringExtra("orederno")
        if (orederno==""){
            val intent=Intent(applicationContext,Orderview::class.java)
            intent.flags =Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // This activity is not finished, so it stays under Orderview on the back stack.
            startActivity(intent)
        }else{
            prepareData(FranchId.toString())
        }
    }
    private fun prepareData(FID:String) {
        val loading=findViewById<LinearLayout>(R.id.progressbar1mak)
        // Stays visible until MyWebClient.onPageFinished hides it.
        loading.visibility= View.VISIBLE

        // The user id and order number go into the query string as they are, with no encoding.
        findViewById<WebView>(R.id.home_webmak).loadUrl("${ApiInterface.BASE_URL}payumoney_page.php?UserID=$FID&oid=$orederno")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the WebView's history and page state across recreation, paired with the restore
        // below.
        findViewById<WebView>(R.id.home_webmak).saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        findViewById<WebView>(R.id.home_webmak).restoreState(savedInstanceState)
    }

    /**
     * super is not called, so back never closes this activity; it opens Orderview on top instead.
     */
    override fun onBackPressed() {
        val intent=Intent(applicationContext,Orderview::class.java)
        startActivity(intent)

    }

    inner class WebViewJavaScriptInterface(private val context: Context) {
        @JavascriptInterface
        fun backtohome() {
            val intent=Intent(applicationContext,Orderview::class.java)
            startActivity(intent)
        }
    }

    inner class MyWebClient : WebViewClient() {
        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
            // Passes the API 23+ error callback to the older signature, whose empty body ignores
            // every load error.
            onReceivedError(view, rerr.errorCode, rerr.description.toString(), req.url.toString())
        }

        override fun onPageFinished(view: WebView, url: String) {
            val loading=findViewById<LinearLayout>(R.id.progressbar1mak)
            loading.visibility= View.GONE
            super.onPageFinished(view, url)

            // Runs after every finished page and removes the element with id 'appdown'. On a page
            // without it, the script fails inside the page and the app is unaffected.
            view.loadUrl("javascript:(function() { var element = document.getElementById('appdown');element.parentNode.removeChild(element);})()")
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {}

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            // Loading the URL here and returning true keeps all navigation inside this WebView
            // rather than handing links to another app.
            view.loadUrl(url.toString())

            return true
        }
    }

}
