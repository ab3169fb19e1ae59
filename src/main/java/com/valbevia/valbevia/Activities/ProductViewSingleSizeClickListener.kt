/*
 * Reacts to a pick in a size list: the picked entry's text goes into spinnerval1 of the callback's
 * single, the donecart button in its mView becomes an enabled "Add" button, and variationnotsel is
 * set to "yes".
 */
package com.valbevia.valbevia.Activities

import android.view.View
import android.widget.AdapterView
import android.widget.Button

import com.valbevia.valbevia.R

class ProductViewSingleSizeClickListener : android.widget.AdapterView.OnItemClickListener {

    private val callback : ProductViewSingleCatalogCallback

    constructor(callback: ProductViewSingleCatalogCallback){
        this.callback=callback
    }

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val selectedItem = parent.getItemAtPosition(position).toString()

        callback.single.spinnerval1=selectedItem
        callback.single.mView.findViewById<Button>(R.id.donecart).setText("Add")
        callback.single.mView.findViewById<Button>(R.id.donecart).setEnabled(true)
        callback.single.variationnotsel = "yes"

    }
}
