package com.valbevia.valbevia.Activities

import android.content.Intent
import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.valbevia.valbevia.R

internal class ProductViewCartClickListener
    (private val productView: ProductView, private val ProductPcs: String,
     private val ProductFabric: String,
     private val ProductGst: String,
     private val Productmoq: String,
     private val weight: String,
     private val si_st: String,
     private val ideal_for: String,
     private val top_fabric: String,
     private val bottom_fabric: String,
     private val dupatta_fabric: String,
     private val saree_fabric: String,
     private val blouse_fabric: String,
     private val lehenga_fabric: String,
     private val ProductPrice: String) : View.OnClickListener {

    override fun onClick(view: View) {
        var msgs = ""
        productView.dialog1!!.show()
        productView.mView1.findViewById<View>(R.id.donecart1).setOnClickListener {
            val rates = productView.mView1.findViewById<EditText>(R.id.prorate1)
            val rateval = rates.text.toString()
            if (rateval != "") {
                // Both values must be numeric before the share text is built
                val prorate = rateval.toInt()
                val propiece = ProductPcs.toInt()

                if (productView.productName != "" || productView.productName != "0") {
                    msgs = "   *Catalog Name:* " + productView.productName
                }
                if (ProductFabric != "0") {
                    msgs += "\n *Fabric:* " + ProductFabric
                }
                if (ProductGst != "") {
                    msgs += "\n *GST:* " + ProductGst + "%"
                }
                if (Productmoq != "") {
                    msgs += "\n *MOQ:* " + Productmoq
                }
                if (weight != "0") {
                    msgs += "\n *Weight:* " + weight
                }

                if (!si_st.equals("")) {
                        msgs += "\n *Size / Stitch:* " + si_st
                }

                if (ideal_for != "") {
                    msgs += "\n *Ideal For:* " + ideal_for
                }

                if (top_fabric != "") {
                    msgs += "\n *Top Fabric:* " + top_fabric
                }

                if (bottom_fabric != "") {
                    msgs += "\n *Bottom Fabric:* " + bottom_fabric
                }

                if (dupatta_fabric != "") {
                    msgs += "\n *Dupatta Fabric:* " + dupatta_fabric
                }

                if (saree_fabric != "") {
                    msgs += "\n *Saree Fabric:* " + saree_fabric
                }

                if (blouse_fabric != "") {
                    msgs += "\n *Blouse Fabric:* " + blouse_fabric
                }

                if (lehenga_fabric != "") {
                    msgs += "\n *Lehenga Fabric:* " + lehenga_fabric
                }

                if (ProductPcs != "0") {
                    msgs += "\n *Piece:* " + ProductPcs
                }

                if (ProductPrice != "0") {
                    if(rateval.equals("")) {
                        msgs += "\n *Avg Price:* ₹" + ProductPrice
                    } else {
                        msgs += "\n *Avg Price:* ₹$rateval"
                    }
                }

                if (ProductPcs != "0") {
                    if(rateval.equals("")) {
                        msgs += "\n *Catalog Price:* ₹" + ProductPrice.toInt() * ProductPcs.toInt()
                    } else {
                        msgs += "\n *Catalog Price:* ₹" + rateval.toInt() * ProductPcs.toInt()
                    }
                }

                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Valbevia")
                    shareIntent.putExtra(Intent.EXTRA_TEXT, msgs)
                    shareIntent.type = "text/plain"
                    productView.startActivity(Intent.createChooser(shareIntent, "Share"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                val product_snack = productView.mView1.findViewById<LinearLayout>(R.id.sha)
                val stringter = "enter price at you want to sell"
                val durationter = 0
                val snackbarter = Snackbar.make(product_snack, stringter, durationter)
                val snackbarView = snackbarter.view
                val textter = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                snackbarView.setBackgroundColor(ContextCompat.getColor(productView.applicationContext, R.color.red_light))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textter.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textter.gravity = Gravity.BOTTOM
                }
                snackbarter.show()
            }
        }

        productView.mView1.findViewById<View>(R.id.popClose1).setOnClickListener {
            productView.dialog1!!.dismiss()
        }
    }

}
