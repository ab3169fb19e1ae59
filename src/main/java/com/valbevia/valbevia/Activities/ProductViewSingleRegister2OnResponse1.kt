/*
 * A Runnable that finds the nextlogin_popreg button in the callback's mView_reg, sets its label to
 * "Sign Up" and enables it again.
 */
package com.valbevia.valbevia.Activities

import android.widget.Button

import com.valbevia.valbevia.R

class ProductViewSingleRegister2OnResponse1 : Runnable {

    private val callback : ProductViewSingleRegisterCallback

    constructor(callback: ProductViewSingleRegisterCallback){
        this.callback=callback
    }

    override fun run() {
        callback.single.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")

        // Looks the button up again by the same id instead of reusing the lookup above.
        callback.single.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setEnabled(true)

    }
}
