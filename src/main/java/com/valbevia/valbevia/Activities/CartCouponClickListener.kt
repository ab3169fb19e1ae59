/*
 * Click handler on Cart that copies the typed coupon into cart.couponCode. An empty code shows a
 * red "Enter Coupon Code" Snackbar. Otherwise the code goes with the user's FID to Getapplycoupon,
 * and CartCouponCallback applies the reply to the same Cart.
 */
package com.valbevia.valbevia.Activities

import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.R

internal class CartCouponClickListener : View.OnClickListener {
    val cart: Cart

    constructor(cart: Cart) {
        this.cart = cart
    }

    override fun onClick(v: View) {
        val session = cart.session
        val user = session!!.userDetails
        val fid = user["FID"]
        val t = cart.findViewById<EditText>(R.id.coupon)
        // couponCode is stored before the empty check because CartCouponCallback later uses it to
        // label the applied coupon.
        cart.couponCode = t.text.toString()

        if (cart.couponCode.equals("")) {
            val snackbar = Snackbar
                    .make(cart.findViewById(R.id.cartlay), "Enter Coupon Code", Snackbar.LENGTH_LONG)

            val view = snackbar.view
            val tv = view.findViewById<TextView>(android.support.design.R.id.snackbar_text)
            view.setBackgroundColor(ContextCompat.getColor(cart.applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tv.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            } else {
                tv.gravity = Gravity.BOTTOM
            }

            snackbar.show()
        } else {
            val apiService = ApiInterface.Factory.create()
            // fid!! throws if the session has no FID entry. The third argument is sent as an empty
            // string.
            val call = apiService.Getapplycoupon(fid!!, cart.couponCode, "")
            call.enqueue(CartCouponCallback(cart = this@CartCouponClickListener))
        }
    }
}
