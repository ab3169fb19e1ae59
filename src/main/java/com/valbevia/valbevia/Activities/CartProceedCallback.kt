/*
 * Handles the reply to the check_cart request from CartProceedClickListener, which set the
 * checkout label to "Loading.." and disabled the proce layout. On status "ok", a count of 0 shows
 * a red "0 QTY not allowed" Snackbar. Any other count starts Proceed with the coupon and total
 * strings that CartCouponCallback stored on Cart. A status other than "ok" goes to onFailure with
 * the response text. The zero-count, launch and failure paths each restore the label and re-enable
 * the layout so the user can tap again.
 */
package com.valbevia.valbevia.Activities

import android.content.Intent
import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.CartResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class CartProceedCallback : Callback<CartResponse?> {
    private val outer: CartProceedClickListener

    constructor(cart: CartProceedClickListener) {
        this.outer = cart
    }

    override fun onResponse(call: Call<CartResponse?>, response: Response<CartResponse?>?) {
        if (response != null) {
            // A null body makes status null, and null.equals("ok") is false, so that case also
            // takes the onFailure path.
            if (response.body()?.status.equals("ok")) {
                if (response.body()!!.count==0){
                    val textView = outer.cart.findViewById<TextView>(R.id.ptc)
                    textView.text = ("Proceed to checkout")

                    val layout1 = outer.cart.findViewById<RelativeLayout>(R.id.proce)
                    layout1.isEnabled = true

                    val snackbar = Snackbar
                            .make(outer.cart.findViewById(R.id.cartlay), "0 QTY not allowed ! ", Snackbar.LENGTH_LONG)

                    val view = snackbar.view
                    val tv = view.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                    view.setBackgroundColor(ContextCompat.getColor(outer.cart.applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        tv.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                    } else {
                        tv.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()

                }
                else{
                    val intent = Intent(outer.cart.applicationContext, Proceed::class.java)
                    intent.putExtra("coutotal", outer.cart.couponval)

                    intent.putExtra("coupon_product_id", outer.cart.coupon_product_id)
                    intent.putExtra("coupon_id", outer.cart.coupon_id)
                    // gst is stored as a Char extra, so the receiver has to read it with
                    // getCharExtra rather than as a string.
                    intent.putExtra("gst", '0')
                    intent.putExtra("grandtot", outer.cart.grandtot)
                    intent.putExtra("productcharge", outer.cart.productcharge)
                    intent.putExtra("totweight1", outer.cart.totweight1)
                    intent.putExtra("countryval", outer.cart.countryval)

                    // The label and layout are reset after the launch so they are usable again
                    // when the user returns to Cart.
                    outer.cart.startActivity(intent)

                    val textView = outer.cart.findViewById<TextView>(R.id.ptc)
                    textView.text = ("Proceed to checkout")

                    val layout1 = outer.cart.findViewById<RelativeLayout>(R.id.proce)
                    layout1.isEnabled = true
                }
            }
            else onFailure(call, Throwable(response.toString()))
        }
    }

    override fun onFailure(call: Call<CartResponse?>, t: Throwable) {
        val textView = outer.cart.findViewById<TextView>(R.id.ptc)
        textView.text = ("Proceed to checkout")

        val layout1 = outer.cart.findViewById<RelativeLayout>(R.id.proce)
        layout1.isEnabled = true
        Toast.makeText(outer.cart.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
        // println writes the throwable to standard output, which Android routes to logcat.
        println(t)
    }
}
