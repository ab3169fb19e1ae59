/*
 * Copies the toratesval1 entry at the picked spinner position into toratval1 and re-enables the
 * donecart button as "Add".
 */
package com.valbevia.valbevia.Activities

import android.view.View
import android.widget.AdapterView
import android.widget.Button

import com.valbevia.valbevia.R

class ProductViewSingleOptionalSelectedListener : android.widget.AdapterView.OnItemSelectedListener {

    private val callback : ProductViewSingleCatalogCallback

    constructor(callback: ProductViewSingleCatalogCallback){
        this.callback=callback
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // The position indexes toratesval1 directly, so that list must be at least as long as the
        // adapter's item count.
        callback.single.toratval1 = callback.single.toratesval1[position]
        callback.single.mView.findViewById<Button>(R.id.donecart).setText("Add")
        callback.single.mView.findViewById<Button>(R.id.donecart).setEnabled(true)

    }

    override fun onNothingSelected(parent: AdapterView<*>) {}


}
