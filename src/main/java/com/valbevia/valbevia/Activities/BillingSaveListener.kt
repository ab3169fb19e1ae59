package com.valbevia.valbevia.Activities

import android.os.Build
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valbevia.valbevia.R

/**
 * The save button of the billing form on Proceed. A complete form is sent to the server, the
 * screen goes back to the summary the way the close button (popClose1) does it, and the shipping
 * methods are fetched again for the saved address. A form with an empty field shows a message.
 */
internal class BillingSaveListener : View.OnClickListener {
    private val proceed: Proceed
    private val regular: RelativeLayout
    private val editInfo: LinearLayout
    private val differ: CheckBox
    private val submit: LinearLayout
    private val dropshipLayout: LinearLayout

    constructor(proceed: Proceed, regular: RelativeLayout, editInfo: LinearLayout, differ: CheckBox, submit: LinearLayout, dropshipLayout: LinearLayout) {
        this.proceed = proceed
        this.regular = regular
        this.editInfo = editInfo
        this.differ = differ
        this.submit = submit
        this.dropshipLayout = dropshipLayout
    }

    override fun onClick(v: View) {
        // The pincode is asked for only for INDIA, as in the shipping address dialog.
        if (proceed.BL_Fname!!.text.toString() == "" || proceed.BL_Lname!!.text.toString() == ""
            || proceed.BL_addr1!!.text.toString() == "" || proceed.BL_city!!.text.toString() == ""
            || proceed.BL_state!!.text.toString() == "" || proceed.BL_phoneN!!.text.toString() == ""
            || (proceed.BL_country == "INDIA" && proceed.BL_pcode!!.text.toString() == "")) {
            val snackbar = Snackbar.make(proceed.findViewById<RelativeLayout>(R.id.container), "All fields is required..", Snackbar.LENGTH_LONG)
            val view = snackbar.view
            val tv = view.findViewById<TextView>(R.id.snackbar_text)
            view.setBackgroundColor(ContextCompat.getColor(proceed.applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tv.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
            } else {
                tv.gravity = Gravity.BOTTOM
            }
            snackbar.show()
            return
        }
        proceed.SaveBillingDetails()
        // Back to the summary, as popClose1 does it: every card the edit button hid comes back,
        // following the current choices.
        regular.visibility = View.VISIBLE
        editInfo.visibility = View.GONE
        differ.visibility = View.VISIBLE
        submit.visibility = View.VISIBLE
        proceed.editBilling!!.visibility = View.VISIBLE
        proceed.findViewById<CardView>(R.id.dro).visibility = View.VISIBLE
        proceed.findViewById<CardView>(R.id.ddd1).visibility = View.VISIBLE
        proceed.findViewById<CardView>(R.id.calshippro).visibility = View.VISIBLE
        proceed.findViewById<CardView>(R.id.payme).visibility = View.VISIBLE
        proceed.findViewById<LinearLayout>(R.id.chargespro).visibility = View.VISIBLE
        if (proceed.difadd == "1") {
            if (proceed.findViewById<RadioButton>(R.id.radio_shipping).text.toString() == "") {
                proceed.findViewById<CardView>(R.id.ShippingAddress1).visibility = View.VISIBLE
            } else {
                proceed.findViewById<CardView>(R.id.selectedshipping).visibility = View.VISIBLE
            }
        } else {
            proceed.findViewById<CardView>(R.id.ShippingAddress1).visibility = View.GONE
        }
        dropshipLayout.visibility = if (proceed.dropship == "1") View.VISIBLE else View.GONE
        proceed.findViewById<CardView>(R.id.bankdetail).visibility = if (proceed.pay == "Direct Bank Transfer") View.VISIBLE else View.GONE
        proceed.shippingid = ""
        proceed.ship = 0
        proceed.albumList2!!.clear()
        if (proceed.pay == "") {
            proceed.prepareData()
        } else {
            proceed.setpayment(proceed.pay)
        }
        proceed.prepareshipping()
    }
}
