/*
 * Handles the server's answer to a coupon request sent by CartCouponClickListener, and writes
 * every result into the Cart activity reached through that listener's cart property. When the
 * status is "ok", a non-empty message is shown as a red Snackbar and nothing else changes. An
 * empty message means the coupon applied: the coupon and shipping sections appear, the discount,
 * product id, coupon id and grand total are saved on Cart as strings, and the price labels are
 * rewritten. CartProceedCallback later forwards those saved strings to Proceed. A null body gives
 * a retry toast, and a status other than "ok" changes nothing.
 */
package com.valbevia.valbevia.Activities

import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.couponResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit delivers these callbacks on the Android main thread, so the views of Cart can be
 * changed directly.
 */
internal class CartCouponCallback : Callback<couponResponse?> {
    private val outer: CartCouponClickListener

    constructor(cart: CartCouponClickListener) {
        this.outer = cart
    }

    override fun onResponse(
        call: Call<couponResponse?>,
        response: Response<couponResponse?>?
    ) {
        // Retrofit returns a null body for non-2xx replies, and these go to the toast at the end.
        // Later reads use !! because this check has already proved the body present.
        if (response?.body() != null) {
            if (response.body()!!.status.equals("ok")) {
                val message = response.body()!!.message
                if (!message.equals("")) {
                    val layout = outer.cart.findViewById<RelativeLayout>(R.id.cartlay)
                    val snackbar = Snackbar
                        .make(
                            layout,
                            message!!.toString(),
                            Snackbar.LENGTH_LONG
                        )
                    val view1 = snackbar.view
                    val tv1 =
                        view1.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                    view1.setBackgroundColor(
                        ContextCompat.getColor(
                            outer.cart.applicationContext,
                            R.color.colorRed
                        )
                    )
                    // TextView.textAlignment exists only from API 17, so older devices use gravity
                    // instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        tv1.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                    } else {
                        tv1.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                } else {

                    val couponcard = outer.cart.findViewById<CardView>(R.id.couponcard)
                    couponcard.visibility = View.VISIBLE


                    val shipcost_layout = outer.cart.findViewById<LinearLayout>(R.id.shipcost)
                    shipcost_layout.visibility = View.VISIBLE
                    val cart_price = response.body()!!.cart_price
                    val discounted_amount_cost = response.body()!!.discounted_amount_cost
                    val total_cost = response.body()!!.total_cost
                    val product_id = response.body()!!.product_id
                    val coupon_id = response.body()!!.coupon_id
                    // CartProceedCallback reads these three fields and passes them to Proceed as
                    // the coutotal, coupon_product_id and coupon_id extras.
                    outer.cart.couponval = discounted_amount_cost.toString()
                    outer.cart.coupon_product_id = product_id.toString()
                    outer.cart.coupon_id = coupon_id.toString()

                    val textView10 =
                        outer.cart.findViewById<TextView>(R.id.couponapply)
                    // The label joins the code typed earlier with the discount; for example, code
                    // "ABC" and couponval "50" give "ABC ₹50".
                    textView10.text = outer.cart.couponCode + " ₹" + outer.cart.couponval.toString()
                    val textView3 = outer.cart.findViewById<TextView>(R.id.shipch)
                    textView3.text = "Total Amount"
                    val value = cart_price!!.toFloat()
                    val coupon_amount = discounted_amount_cost!!.toFloat()
                    val total_cost_amount = total_cost!!.toFloat()
                    val i = outer.cart.ship
                    val discountLabel =
                        outer.cart.findViewById<TextView>(R.id.textView18)
                    discountLabel.text = "Discount"
                    val gstLabel =
                        outer.cart.findViewById<TextView>(R.id.textView15)
                    gstLabel.text = "Gst"
                    val t1 = outer.cart.findViewById<EditText>(R.id.coupon)
                    val t2 = outer.cart.findViewById<TextView>(R.id.total_price)
                    // With the field cleared, a repeat tap sends an empty code and gets the "Enter
                    // Coupon Code" prompt instead of a second request.
                    t1.setText(null)
                    // The discount is shown as negative with two decimals, so 50.5 becomes "- ₹
                    // 50.50". String.format uses the default locale, so the decimal separator can
                    // vary.
                    t2.text = "- ₹ " + String.format("%.2f", coupon_amount)
                    // grandtot replaces any earlier total, and Proceed receives it as the grandtot
                    // extra; for example, 450f is stored as "450.0".
                    outer.cart.grandtot = total_cost_amount.toString()

                    val textView1 = outer.cart.findViewById<TextView>(R.id.shipchamt)
                    textView1.text = "₹ " + String.format("%.2f", total_cost_amount)
                    val textView = outer.cart.findViewById<TextView>(R.id.carttotal)
                    textView.text = "Total ₹ " + String.format("%.2f", total_cost_amount)
                    // couponDiscount receives the discount amount, for example "50.5".
                    outer.cart.couponDiscount = coupon_amount.toString()

                }
            }
        } else {
            Toast.makeText(
                outer.cart.applicationContext,
                "Please try again!",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Retrofit calls this on a network error or an unreadable reply, and the coupon fields on Cart
     * stay as they were.
     */
    override fun onFailure(call: Call<couponResponse?>, t: Throwable) {
        Toast.makeText(outer.cart.applicationContext, "Please", Toast.LENGTH_LONG).show()
    }
}
