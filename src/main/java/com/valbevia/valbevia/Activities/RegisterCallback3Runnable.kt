/*
 * Resets the registration dialog's button to "Sign Up" and enables it, using the view held by the
 * callback's productView.
 */
package com.valbevia.valbevia.Activities

import android.widget.Button

import com.valbevia.valbevia.R

internal class RegisterCallback3Runnable(private val callback: RegisterCallback3) : Runnable {
    override fun run() {
        (callback.productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg)).setText("Sign Up")
        (callback.productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg)).setEnabled(true)
    }
}
