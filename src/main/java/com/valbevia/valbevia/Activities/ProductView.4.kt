package com.valbevia.valbevia.Activities

import android.app.Activity
import android.app.ProgressDialog
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.MultiImage
import com.valbevia.valbevia.CardView.MultiImageAdapter
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.countryResponse
import com.valbevia.valbevia.Response.subimageResponse
import com.valbevia.valbevia.Support.OnItemClick
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductView : Activity(), OnItemClick {

    private var multics: MutableList<MultiImage>? = null

    private var adapter: MultiImageAdapter? = null
    lateinit var pDialog : ProgressDialog
    private val item_list = ArrayList<MultiImage>()
    private var couname: String? = null
    private var couname1: String? = null

    fun DisplayProgressDialog() {
        pDialog = ProgressDialog(this@ProductView)
        pDialog.setMessage("Loading..")
        // The dialog cannot be dismissed by the user, so whoever shows it must also dismiss it.
        pDialog.setCancelable(false)
        pDialog.isIndeterminate = false
        pDialog.show()
    }

    private fun prepareAlbums(product_id: String) {
        val pb = findViewById<View>(R.id.progressBarview) as ProgressBar
        pb.visibility = View.VISIBLE
        val scroll_linear = findViewById<View>(R.id.scrollbar) as ScrollView
        // The content and bottom bar stay hidden until a response arrives. On failure only the
        // progress bar is hidden, so they remain invisible.
        scroll_linear.visibility = View.INVISIBLE
        val bottom_bar = findViewById<View>(R.id.bottombar) as LinearLayout
        bottom_bar.visibility = View.INVISIBLE
        val api_interface = ApiInterface.create()
        val call = api_interface.getProductSubimage(product_id)
        call.enqueue(object : Callback<subimageResponse> {
            override fun onResponse(call: Call<subimageResponse>, response: Response<subimageResponse>?) {
                if (response != null) {
                    pb.visibility = View.GONE
                    scroll_linear.visibility = View.VISIBLE
                    bottom_bar.visibility = View.VISIBLE
                    productSub = response.body()!!.img
                    productOther = response.body()!!.other_detail

                    println(" hiii$productSub")

                    // An empty other_detail hides the whole row instead of showing a blank one.
                    if (productOther == "") {
                        val table_other = findViewById<View>(R.id.othertab) as TableRow
                        table_other.visibility = View.GONE
                    } else {
                        val table_other = findViewById<View>(R.id.othertab) as TableRow
                        table_other.visibility = View.VISIBLE
                        // Strip escaped HTML markup from the description text
                        other1 = productOther.replace("&lt;p&gt;", "")
                        other2 = other1.replace("&lt;/p&gt;", "")
                        other3 = other2.replace("&lt;br /&gt;", "")
                        other4 = other3.replace("&nbsp;", "")
                        // The escaped arrow becomes a line break, so "Size=&gt;L" is shown as
                        // "Size" and "L" on two lines.
                        other4 = other4.replace("=&gt;", "\n")
                        val other_text = findViewById<View>(R.id.other_text) as TextView
                        other_text.text = other4
                    }

                    if (productSub != "") {
                        // A sub-image string without a comma holds a single image
                        if (productSub.indexOf(',').toString() == "-1") {
                            val image = MultiImage(0, productSub, false)
                            (multics as ArrayList<MultiImage>).add(image)
                            item_list.add(image)
                            allImage.add(productSub)
                        } else {
                            // Splitting keeps the order of the comma list and numbers positions
                            // from 0, so "a.jpg, b.jpg" gives positions 0 and 1 with labels
                            // "a.jpg" and "b.jpg", while allImage keeps the untrimmed " b.jpg".
                            intentImage = productSub.split(",") as ArrayList<String>
                            var position = 0
                            for (i in intentImage.indices) {
                                val label = intentImage[i].trim()
                                val image = MultiImage(position, label, false)
                                (multics as ArrayList<MultiImage>).add(image)
                                item_list.add(image)
                                allImage.add(intentImage[i])
                                position++
                            }
                        }
                    } else {
                        // With no sub-images, the main product image becomes the only entry, at
                        // position 0, and is also added to intentImage.
                        intentImage.add(productImage)
                        val image = MultiImage(0, productImage, false)
                        (multics as ArrayList<MultiImage>).add(image)
                        item_list.add(image)
                        allImage.add(productImage)
                    }

                    // The adapter is refreshed once, after every image for this response has been
                    // added.
                    adapter!!.notifyDataSetChanged()
                }
            }

            override fun onFailure(call: Call<subimageResponse>?, t: Throwable?) {
                Toast.makeText(this@ProductView.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                pb.visibility = View.INVISIBLE
            }
        })
    }

    private fun callcoucode(sta: String, country: String) {
        val api_interface = ApiInterface.create()
        val call = api_interface.Getcountry1(country)
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {
                    val code = response.body()!!.countrycode.toString()
                    // sta selects the field to fill: "mob" or "whats". Any other value leaves both
                    // fields unchanged.
                    if (sta == "mob") {
                        // The code is shown and stored with a leading plus, so 44 becomes "+44".
                        mView_reg.findViewById<EditText>(R.id.ccode_pop)!!.setText("+$code")
                        couname = "+$code"
                    }
                    if (sta == "whats") {
                        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop)!!.setText("+$code")
                        couname1 = "+$code"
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
