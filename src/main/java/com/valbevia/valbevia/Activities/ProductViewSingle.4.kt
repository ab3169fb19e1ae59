package com.valbevia.valbevia.Activities

import android.app.Activity
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.SingleMainResponse
import com.valbevia.valbevia.Response.countryResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement

import java.io.File
import java.io.FileOutputStream

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Activity that loads one product's sections into a pager and fills country-code fields from a
 * lookup call.
 */
class ProductViewSingle : Activity(), OnItemClick {

    lateinit var pDialog: ProgressDialog
    private var session: SessionManagement? = null
    private var couname: String? = null
    private var couname1: String? = null


    /**
     * The dialog cannot be cancelled by the user, so whoever shows it must dismiss it.
     */
    fun DisplayProgressDialog() {
        pDialog = ProgressDialog(this@ProductViewSingle)
        pDialog.setMessage("Loading..")
        pDialog.setCancelable(false)
        pDialog.isIndeterminate = false
        pDialog.show()
    }

    /**
     * The content and bottom bar stay hidden behind the progress view until a reply arrives.
     * session must be set before this runs.
     */
    private fun prepareCatalog(ScrName: String, ErrandId: String?) {
        findViewById<View>(R.id.scrollbar).visibility = View.GONE
        findViewById<View>(R.id.bottombar).visibility = View.GONE
        findViewById<View>(R.id.progressBarview).visibility = View.VISIBLE
        val apiService = ApiInterface.Factory_2.create()
        val call: Call<SingleMainResponse>

        call = apiService.getSingleResult(ScrName, ErrandId, session!!.userDetails["FID"].toString())
        call.enqueue(object : Callback<SingleMainResponse> {
            override fun onResponse(call: Call<SingleMainResponse>, response: Response<SingleMainResponse>) {
                val mainResponse = response.body()
                // A "failure" reply returns here, so the progress view stays up and the content
                // stays hidden.
                if (mainResponse!!.response.equals("failure", ignoreCase = true)) {
                    return
                }
                productDetails = mainResponse
                // With no sections, the pager and its indicator are hidden instead of showing an
                // empty adapter.
                if (productDetails!!.sections != null && productDetails!!.sections.size != 0) {
                    viewPager.adapter = ProductViewAdapter(this@ProductViewSingle, productDetails!!.sections)
                } else {
                    viewPager.visibility = View.GONE
                    findViewById<View>(R.id.indicator).visibility = View.GONE
                }
                findViewById<View>(R.id.progressBarview).visibility = View.GONE
                findViewById<View>(R.id.scrollbar).visibility = View.VISIBLE
                findViewById<View>(R.id.bottombar).visibility = View.VISIBLE
            }

            override fun onFailure(call: Call<SingleMainResponse>?, t: Throwable?) {
                findViewById<View>(R.id.progressBarview).visibility = View.GONE
                findViewById<View>(R.id.scrollbar).visibility = View.VISIBLE
                findViewById<View>(R.id.bottombar).visibility = View.VISIBLE
                // After restoring the views on a network error, the activity closes itself.
                finish()
            }
        })
    }

    internal fun saveImage(finalBitmap: Bitmap, image_name: Int, cName: String): String? {
        var mypath: String? = null
        val root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString()

        // For example, image_name 7 gives "JPEG_P7.jpg", so the same number in the same cName
        // folder overwrites the earlier file.
        val fname = "JPEG_P" + image_name + ".jpg"
        val myDir = File(root + "/Valbevia/" + cName)


        // If the folder cannot be created, nothing is written and null is returned.
        val success = if (!myDir.exists()) {
            myDir.mkdirs()
        } else true
        if (success) {
            val file = File(myDir, fname)
            // The path is set before writing, so it is returned even when the write throws.
            mypath = file.absolutePath
            try {
                val out = FileOutputStream(file)
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return mypath
    }

    internal fun downImage(finalBitmap: Bitmap, image_name: Int, cName: String): String? {
        var mypath: String? = null
        // Same as saveImage, but under the public Downloads folder.
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
        val fname = "JPEG_P" + image_name + ".jpg"
        val myDir = File(root + "/Valbevia/" + cName)

        val success = if (!myDir.exists()) {
            myDir.mkdirs()
        } else true
        if (success) {
            val file = File(myDir, fname)
            mypath = file.absolutePath
            try {
                val out = FileOutputStream(file)
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return mypath
    }

    /**
     * Every menu item, not only Up, acts as Back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    private fun dpToPx(dp: Int): Int {
        val r = resources
        // Result is rounded to whole pixels, e.g. 16 dp at density 2.0 gives 32 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    internal fun showSnack(msg: String) {
        val snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout23), "Please Select Image!", Snackbar.LENGTH_LONG)
        val sbView = snackbar.getView()
        val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, com.valbevia.valbevia.R.color.colorRed))
        // textAlignment exists only from API 17, so older devices fall back to gravity.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            textView.gravity = Gravity.TOP
        }

        snackbar.show()
    }

    private fun callcoucode(sta: String, country: String) {
        val apiService = ApiInterface.Factory_2.create()
        val call1 = apiService.Getcountry1(country)
        Log.d("REQUEST", "" + call1.toString())
        call1.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: retrofit2.Response<countryResponse>?) {
                if (response != null) {
                    val countryResponse = response.body()
                    val coucode: String
                    coucode = countryResponse!!.getCountrycode().toString()
                    // "mob" fills the mobile code field and "whats" the WhatsApp one. A returned
                    // code such as 44 becomes "+44" in both the field and the stored value.
                    if (sta == "mob" || sta == "mob") {
                        val codes = mView_reg!!.findViewById<EditText>(R.id.ccode_pop)
                        codes!!.setText("+" + coucode)
                        couname = "+" + coucode
                    }
                    if (sta == "whats" || sta == "whats") {
                        val codes = mView_reg!!.findViewById<EditText>(R.id.ccodewhaats_pop)
                        codes!!.setText("+" + coucode)
                        couname1 = "+" + coucode
                    }
                }
            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }
}
