package com.valbevia.valbevia.Activities

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout

/**
 * The dropship checkbox on Proceed. Checking it shows the dropship fields and hides the
 * "different shipping address" box; either way the destination changes, so the chosen shipping
 * method is dropped and the list is rebuilt, the same way the other address switches do it.
 */
internal class DropshipCheckedListener : CompoundButton.OnCheckedChangeListener {
    private val proceed: Proceed
    private val dropshipLayout: LinearLayout
    private val differ: CheckBox

    constructor(proceed: Proceed, dropshipLayout: LinearLayout, differ: CheckBox) {
        this.proceed = proceed
        this.dropshipLayout = dropshipLayout
        this.differ = differ
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            proceed.dropship = "1"
            dropshipLayout.visibility = View.VISIBLE
            differ.visibility = View.GONE
        } else {
            proceed.dropship = "0"
            dropshipLayout.visibility = View.GONE
            differ.visibility = View.VISIBLE
        }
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
