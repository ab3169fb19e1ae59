/*
 * Opens the share dialog (dialog1) of ProductViewSingle and, on each click, sets up handlers on
 * its done button and close icon. On done, a price must be typed into prorate1. With a price, the
 * activity's product fields are joined into one text of asterisk-wrapped labels and sent through
 * the system share chooser as plain text. With an empty price, a red Snackbar asks for one
 * instead. The close icon only dismisses the dialog.
 */
package com.valbevia.valbevia.Activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valbevia.valbevia.R

class ShareDialogClickListener(val activity: ProductViewSingle) : View.OnClickListener {
    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        // Shared by every tap on done until the next click installs a new handler; only the
        // catalog-name line replaces its content, every other line appends.
        var stringData = ""

        activity.dialog1!!.show()
        // A View holds one OnClickListener, so setting it on each click replaces the previous
        // handler instead of adding another.
        activity.mView1!!.findViewById<Button>(R.id.donecart1).setOnClickListener { v ->

            val prorate=activity.mView1!!.findViewById<EditText>(R.id.prorate1)
            val prorateString=prorate.getText().toString()
            if(prorateString!="") {
                // Both the entered price and productPcs must parse as Int here, for example "250"
                // and "8"; text like "12.5" throws NumberFormatException.
                var pdfcompuprice = prorateString.toInt()
                var pdfcomppcs = activity.productPcs.toInt()

                // Builds the share text from the product details
                if (activity.productName != "" && activity.productName != "0")
                    stringData = "   *Catalog Name:* " + activity.productName

                // The fields use different empty markers: "0" for fabric, weight, pieces and
                // price, and "" for the rest.
                if (activity.productFabric != "0")
                    stringData += "\n *Fabric:* " +activity.productFabric

                if (activity.productGst != "")
                    stringData += "\n *GST:* " + activity.productGst+"%"

                if (activity.productmoq != "")
                    stringData += "\n *MOQ:* "+ activity.productmoq

                if (activity.weight != "0")
                    stringData += "\n *Weight:* " + activity.weight

                if (activity.si_st != "")
                    stringData += "\n *Size / Stitch:* " + activity.si_st

                if (activity.ideal_for != "")
                    stringData += "\n *Ideal For:* " + activity.ideal_for

                if (activity.top_fabric != "")
                    stringData += "\n *Top Fabric:* "+ activity.top_fabric

                if (activity.bottom_fabric != "")
                    stringData += "\n *Bottom Fabric:* "+ activity.bottom_fabric

                if (activity.dupatta_fabric != "")
                    stringData += "\n *Dupatta Fabric:* " + activity.dupatta_fabric

                if (activity.saree_fabric != "")
                    stringData += "\n *Saree Fabric:* "+ activity.saree_fabric

                if (activity.blouse_fabric != "")
                    stringData += "\n *Blouse Fabric:* "+ activity.blouse_fabric

                if (activity.lehenga_fabric != "")
                    stringData += "\n *Lehenga Fabric:* " + activity.lehenga_fabric


                if (activity.productPcs != "0")
                    stringData += "\n *Piece:* "+ activity.productPcs

                if(activity.productPrice != "0")
                {
                    if(prorateString == "") {
                        stringData += "\n *Avg Price:* ₹" + activity.productPrice
                    }else{
                        stringData += "\n *Avg Price:* ₹" + prorateString
                    }
                }

                if (activity.productPcs != "0")
                {
                    if(prorateString == ""){
                        stringData +=  "\n *Catalog Price:* ₹" + activity.productPrice.toInt() * activity.productPcs.toInt()
                    }else{
                        // Catalog price is the entered price times the piece count: "250" with
                        // productPcs "8" gives ₹2000.
                        stringData +=  "\n *Catalog Price:* ₹" + prorateString.toInt() * activity.productPcs.toInt()
                    }

                }

                // If starting the chooser throws, the stack trace is printed and the dialog stays
                // open.
                try {
                    val shareIntent = Intent(android.content.Intent.ACTION_SEND)
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Nimbora")
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, stringData)
                    shareIntent.type = "text/plain"
                    activity.startActivity(Intent.createChooser(shareIntent, "Share"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }else{

                // Anchored on the dialog's sha layout, so the message shows inside the popup
                // rather than on the activity behind it.
                val snackbar = Snackbar.make(activity.mView1!!.findViewById<LinearLayout>(R.id.sha), "Please Enter Price", Snackbar.LENGTH_LONG)
                val sbView = snackbar.view
                val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                sbView.setBackgroundColor(ContextCompat.getColor(activity.applicationContext, R.color.red_light))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            }
        }
        // Closing only dismisses the dialog; the text and price field keep their contents until
        // they are changed.
        activity.mView1!!.findViewById<ImageView>(R.id.popClose1).setOnClickListener {
            activity.dialog1!!.dismiss()
        }
    }
}
