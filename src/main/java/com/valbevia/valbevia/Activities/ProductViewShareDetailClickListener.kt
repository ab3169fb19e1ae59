/*
 * Handles the share button on ProductView. It opens dialog1, where the user enters the price they
 * will sell at, and wires up the dialog's Done and close buttons. Done builds a plain-text
 * description with a line for each product field that has a value, then passes it to the system
 * share chooser. An empty price shows a snackbar inside the dialog instead. The fields arrive as
 * Ref.ObjectRef holders and are read through element when Done is pressed, so they carry whatever
 * values were set by then.
 */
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
import kotlin.jvm.internal.Ref

internal class ProductViewShareDetailClickListener
    (private val productView: ProductView, private val ProductPcs: Ref.ObjectRef<String>,
     private val ProductFabric: Ref.ObjectRef<String>,
     private val ProductGst: Ref.ObjectRef<String>,
     private val Productmoq: Ref.ObjectRef<String>,
     private val weight: Ref.ObjectRef<String>,
     private val si_st: Ref.ObjectRef<String>,
     private val ideal_for: Ref.ObjectRef<String>,
     private val top_fabric: Ref.ObjectRef<String>,
     private val bottom_fabric: Ref.ObjectRef<String>,
     private val dupatta_fabric: Ref.ObjectRef<String>,
     private val saree_fabric: Ref.ObjectRef<String>,
     private val blouse_fabric: Ref.ObjectRef<String>,
     private val lehenga_fabric: Ref.ObjectRef<String>,
     private val ProductPrice: String) : View.OnClickListener {

    override fun onClick(view: View) {
        var msgs = ""
        // dialog1 and mView1 belong to ProductView and are reused on every click.
        productView.dialog1!!.show()
        // These listeners are set again on each click of the share button, and each one replaces
        // the one before on the same view.
        productView.mView1.findViewById<View>(R.id.donecart1).setOnClickListener {
            val rates = productView.mView1.findViewById<EditText>(R.id.prorate1)
            val rateval = rates.text.toString()
            if (rateval != "") {
                // Both values must be numeric before the share text is built
                val prorate = rateval.toInt()
                val propiece = ProductPcs.element!!.toInt()

                if (productView.productName != "" || productView.productName != "0") {
                    msgs = "   *Catalog Name:* " + productView.productName
                }
                // Empty fields are skipped. Fabric, weight and pieces use "0" to mean empty, and
                // the other text fields use "". For example, a GST of "5" adds the line "*GST:*
                // 5%".
                if (ProductFabric.element != "0") {
                    msgs += "\n *Fabric:* " + ProductFabric.element
                }
                if (ProductGst.element != "") {
                    msgs += "\n *GST:* " + ProductGst.element + "%"
                }
                if (Productmoq.element != "") {
                    msgs += "\n *MOQ:* " + Productmoq.element
                }
                if (weight.element != "0") {
                    msgs += "\n *Weight:* " + weight.element
                }

                if (!si_st.element!!.equals("")) {
                        msgs += "\n *Size / Stitch:* " + si_st.element
                }

                if (ideal_for.element != "") {
                    msgs += "\n *Ideal For:* " + ideal_for.element
                }

                if (top_fabric.element != "") {
                    msgs += "\n *Top Fabric:* " + top_fabric.element
                }

                if (bottom_fabric.element != "") {
                    msgs += "\n *Bottom Fabric:* " + bottom_fabric.element
                }

                if (dupatta_fabric.element != "") {
                    msgs += "\n *Dupatta Fabric:* " + dupatta_fabric.element
                }

                if (saree_fabric.element != "") {
                    msgs += "\n *Saree Fabric:* " + saree_fabric.element
                }

                if (blouse_fabric.element != "") {
                    msgs += "\n *Blouse Fabric:* " + blouse_fabric.element
                }

                if (lehenga_fabric.element != "") {
                    msgs += "\n *Lehenga Fabric:* " + lehenga_fabric.element
                }

                if (ProductPcs.element != "0") {
                    msgs += "\n *Piece:* " + ProductPcs.element
                }

                if (ProductPrice != "0") {
                    if(rateval.equals("")) {
                        msgs += "\n *Avg Price:* ₹" + ProductPrice
                    } else {
                        // This line appears only when the product's price isn't "0", but the value
                        // written is the rate typed in the dialog.
                        msgs += "\n *Avg Price:* ₹$rateval"
                    }
                }

                if (ProductPcs.element != "0") {
                    if(rateval.equals("")) {
                        msgs += "\n *Catalog Price:* ₹" + ProductPrice.toInt() * ProductPcs.element!!.toInt()
                    } else {
                        // The catalog price is the typed rate times the piece count. A rate of 500
                        // with 4 pieces gives "*Catalog Price:* ₹2000".
                        msgs += "\n *Catalog Price:* ₹" + rateval.toInt() * ProductPcs.element!!.toInt()
                    }
                }

                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Valbevia")
                    shareIntent.putExtra(Intent.EXTRA_TEXT, msgs)
                    shareIntent.type = "text/plain"
                    // createChooser shows the app picker titled "Share". If this throws, the
                    // exception is caught and only its stack trace is printed.
                    productView.startActivity(Intent.createChooser(shareIntent, "Share"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                // The snackbar is anchored to a layout inside the dialog's view, so it appears
                // within the dialog.
                val product_snack = productView.mView1.findViewById<LinearLayout>(R.id.sha)
                val snackbar = Snackbar.make(product_snack, "enter price at you want to sell", Snackbar.LENGTH_LONG)
                val snackbarView = snackbar.view
                val text = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                snackbarView.setBackgroundColor(ContextCompat.getColor(productView.applicationContext, R.color.red_light))
                // textAlignment needs API 17, so older devices get bottom gravity instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    text.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    text.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            }
        }

        // Close only dismisses dialog1, and nothing is shared.
        productView.mView1.findViewById<View>(R.id.popClose1).setOnClickListener {
            productView.dialog1!!.dismiss()
        }
    }

}
