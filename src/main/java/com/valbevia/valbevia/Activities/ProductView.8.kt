package com.valbevia.valbevia.Activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.CartResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement

import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Product detail screen. It adds the item to the cart, opens a chat link in an installed messaging
 * app, and can save product images to public storage.
 */
class ProductView : Activity(), OnItemClick {

    private var Productprice: String = ""
    private var ProductName: String = ""
    internal lateinit var productImage: ImageView
    private var spinner: String = ""
    private var session: SessionManagement? = null
    private var variationID: String = ""
    private var ProductProtID: String = ""
    private var ProductCat: String = ""
    private var ProductMess: String = ""
    private var ProductRetail: String = ""
    private var ProductID: String = ""
    /**
     * Acts as a sentinel until a size is chosen, and addtocart1 checks it before sending.
     */
    private var variationnotsel = "not"
    private lateinit var myDialog: Dialog
    private var Suggpdt: MutableList<ProductDetails?>? = null
    private var tapdetect: Boolean = false

    private var streamURL: String = ""

    private fun prepareData() {
        // The progress bar is hidden before the request starts, not when it finishes.
        val pbar = findViewById<ProgressBar>(R.id.progressBarview);
        pbar.visibility = View.GONE
        val call: Call<CartResponse>
        // Requires a session whose FID entry is a numeric string. Otherwise this line throws
        // before any request is made.
        call = ApiInterface.Factory.create().GetSetCart("view_cart", Integer.parseInt(session!!.userDetails["FID"]!!), 0, 0, 0, "", "", "", "", "", "")
        call.enqueue(object : Callback<CartResponse> {
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {

                if (response != null) {
                    // Only an "ok" status updates the cart badge. Any other status leaves the old
                    // count on screen.
                    if (response.body()!!.status == "ok") {
                        val count = response.body()!!.count
                        val cartItem = findViewById<TextView>(R.id.totitem)
                        cartItem.text = count.toString()
                    }
                }
            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                // A network failure only shows a toast. The cart count keeps its previous value.
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }

    fun showdown() {

        myDialog.setContentView(R.layout.custompopup1)
        val x = myDialog.findViewById<ImageView>(R.id.txtclose)
        val chat1 = myDialog.findViewById<Button>(R.id.chat1)
        val chat2 = myDialog.findViewById<Button>(R.id.chat2)
        x.setOnClickListener { myDialog.dismiss() }
        chat1.setOnClickListener { callWhatsapp(2) }
        chat2.setOnClickListener { callWhatsapp(1) }

        // The transparent window background lets the custom layout draw its own edges instead of
        // the default dialog frame.
        myDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        myDialog.show()

    }

    private fun callWhatsapp1(status: Int, pack: String) {
        val context = applicationContext
        val pm = context.packageManager
        val sendIntent = Intent("android.intent.action.VIEW")
        try {
            var message = "Hi Storefront!"
            // The message is URL-encoded so that spaces and punctuation survive in the text query
            // parameter.
            val url = "https://api.whatsapp.com/send?phone=+910000000000&text=" + URLEncoder.encode(message, "UTF-8")
            sendIntent.setPackage(pack)
            sendIntent.data = Uri.parse(url)
            // If no activity in the chosen package handles the link, nothing happens and the user
            // sees no message.
            if (sendIntent.resolveActivity(pm) != null) {
                startActivity(sendIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun callWhatsapp(status: Int) {
        // When both packages are installed, the first one is preferred.
        val pm_success1 = appInstalledOrNot("com.whatsapp")
        val pm_success2 = appInstalledOrNot("com.whatsapp.w4b")
        if (pm_success1) {
            callWhatsapp1(status, "com.whatsapp")
        } else if (pm_success2) {
            callWhatsapp1(status, "com.whatsapp.w4b")
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG).show()
        }
    }

    fun callWhatsappinq(status: Int) {
        val pm_success1 = appInstalledOrNot("com.whatsapp")
        val pm_success2 = appInstalledOrNot("com.whatsapp.w4b")
        if (pm_success1) {
            callWhatsappinq1("com.whatsapp", status)
        } else if (pm_success2) {
            callWhatsappinq1("com.whatsapp.w4b", status)
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG).show()
        }
    }

    private fun callWhatsappinq1(pack: String, status: Int) {
        var message = "Hello.. Storefront"
        // Only status 1 mentions the product name. Any other value sends the generic greeting.
        if (status == 1)
            message = "Hi.. I want to inquiry for " + ProductName
        val context = applicationContext
        val pm = context.packageManager
        val sendIntent = Intent("android.intent.action.VIEW")
        try {

            val url = "https://api.whatsapp.com/send?phone=+910000000000&text=" + URLEncoder.encode(message, "UTF-8")
            sendIntent.setPackage(pack)
            sendIntent.data = Uri.parse(url)
            if (sendIntent.resolveActivity(pm) != null) {
                startActivity(sendIntent)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A package counts as installed when getPackageInfo does not throw NameNotFoundException.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = packageManager
        var app_installed: Boolean
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            app_installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            app_installed = false
        }

        return app_installed
    }


    /**
     * Returns the target path whenever the folder exists or was created, even if writing the file
     * then fails. It returns null only when mkdirs fails. The same entry overwrites its earlier
     * file. For example, entry 3 with mid "A1" gives Pictures/Storefront/A1/JPEG_P3.jpg.
     */
    private fun saveImage(image: Bitmap, entry: Int, mid: String): String? {
        var savedImagePath: String? = null

        val imageFileName = "JPEG_P$entry.jpg"
        val storageDir = File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                ).toString() + "/" + "Storefront/" + mid)
        var success = true
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }
        if (success) {
            val imageFile = File(storageDir, imageFileName)
            savedImagePath = imageFile.absolutePath
            try {
                val fOut = FileOutputStream(imageFile)
                // Quality 100 is the maximum JPEG quality, giving the largest files.
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return savedImagePath
    }

    /**
     * Same as saveImage, except the file goes under the public Downloads directory instead of
     * Pictures.
     */
    internal fun downImage(image: Bitmap, entry: Int, mid: String): String? {
        var savedImagePath: String? = null

        val imageFileName = "JPEG_P$entry.jpg"
        val storageDir = File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                ).toString() + "/" + "Storefront/" + mid)
        var success = true
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }
        if (success) {
            val imageFile = File(storageDir, imageFileName)
            savedImagePath = imageFile.absolutePath
            try {
                val fOut = FileOutputStream(imageFile)
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return savedImagePath

    }

    /**
     * Every menu item, including the up arrow, acts as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    /**
     * The result is rounded to the nearest pixel. For example, 16dp at density 2.0 gives 32px, and
     * 1dp at density 1.5 gives 1.5, which rounds to 2.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    private fun showSnack(msg: String) {
        val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.coordinatorLayout23), "Please Select Image!", Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
        // textAlignment exists only from API 17, so older devices fall back to gravity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            textView.gravity = Gravity.TOP

        }
        snackbar.show()
    }

    private fun addtocart1(qty: String, spin1: String, spin12: String, view: View, type: String) {
        // The literal "not" means no size has been chosen yet. In that case only a red snackbar
        // shows and no cart request is sent.
        if (variationnotsel == "not") {
            val snackbar = Snackbar.make(view, "Please Select Size", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        } else {

            val bottomspin = "Select Optional"
            var optional = ""
            // "Select Optional" is the placeholder entry. Choosing it sends an empty optional
            // value rather than the placeholder text.
            if (!spin12.equals(bottomspin)) {
                optional = spin12
            }

            val userId = session!!.userDetails["FID"]
            println("valuepass=$spin1/$ProductProtID/$userId/valuepass=$optional")

            val apiInterface = ApiInterface.Factory.create()
            println("https://shop.example/mob_api/api/carts.php?Type=add_to_cart&UserID="
                    + Integer.parseInt(userId!!)
                    + "&Qty=" + Integer.parseInt(qty)
                    + "&ProId=" + Integer.parseInt(ProductProtID)
                    + "&CID=0 &Pincode=&Size=" + spin1
                    + "&Cart_type=catalog&Stitch=" + spin1)
            // The argument order must match GetSetCart. The selected size goes in the size slot,
            // the cart type is fixed to "catalog", and the optional choice goes last. The logged
            // URL above is only printed and does not build this request.
            val call = apiInterface.GetSetCart("add_to_cart",
                    Integer.parseInt(userId),
                    Integer.parseInt(qty),
                    Integer.parseInt(ProductProtID),
                    0,
                    "",
                    spin1,
                    "catalog", "", "", optional)

            Log.d("REQUEST", call.toString() + "")
            call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                    if (response != null) {
                        val status = response.body()!!.status
                        val count = response.body()!!.count
                        if (status == "ok") {
                            val cartItem = findViewById<TextView>(R.id.totitem)
                            cartItem.text = count.toString()
                            // Buy-now moves on only after the server reports "ok", so it never
                            // proceeds with an item that was not added.
                            if (type == "buy_now") {
                                prepareData12()
                            } else {
                                val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.coordinatorLayout23), "Product added to cart.", Snackbar.LENGTH_LONG)
                                val sbView = snackbar.view
                                val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()
                            }
                        }
                        // A status other than "ok" or "error" produces no feedback.
                        if (status == "error") {
                            val message = response.body()!!.message
                            val snackbar = Snackbar.make(view, message.toString(), Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }
                    }
                }

                override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            })

        }

        // Runs on every call, whichever branch was taken. Because enqueue returns at once, the
        // button label is reset before the cart response arrives.
        if (type == "buy_now")
            findViewById<TextView>(R.id.btn_cart_buy1).text = "BUY NOW"
        else
            findViewById<Button>(R.id.btn_cart).text = "Add to cart"
    }

}
