/*
 * Click handler that shows "Loading..", disables the proce layout while the request runs, and
 * sends check_cart for the user's FID. CartProceedCallback re-enables the layout afterwards.
 */
package com.valbevia.valbevia.Activities

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.R

internal class CartProceedClickListener : View.OnClickListener {

    val cart: Cart

    constructor(cart: Cart) {
        this.cart = cart
    }

    override fun onClick(v: View?) {

            val textView = cart.findViewById<TextView>(R.id.ptc)
            textView.text = ("Loading..")

            val layout1 = cart.findViewById<RelativeLayout>(R.id.proce)
            layout1.isEnabled = false

            val session = cart.session
            val user = session!!.userDetails
            val fid = user["FID"]

            val apiService = ApiInterface.Factory.create()

            // parseInt throws NumberFormatException if FID is not numeric. The zeros and empty
            // strings fill the remaining parameters.
            val call = apiService.GetSetCart("check_cart", Integer.parseInt(fid!!),0,0,0, "","","","","", "")
            call.enqueue(CartProceedCallback(cart = this@CartProceedClickListener))
        }
    }
