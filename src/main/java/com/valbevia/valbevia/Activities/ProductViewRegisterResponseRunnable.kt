/*
 * Restores the registration popup's sign-up button, setting its label back to Sign Up and enabling
 * it, through the productView held by the RegisterCallback1.
 */
package com.valbevia.valbevia.Activities

import android.widget.Button
import com.valbevia.valbevia.R

internal class ProductViewRegisterResponseRunnable
    (private val register: RegisterCallback1) : Runnable {

    override fun run() {
        register.productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        register.productView.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
    }

}
