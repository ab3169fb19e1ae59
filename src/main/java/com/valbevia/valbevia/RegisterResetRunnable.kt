/*
 * Runnable that puts the registration popup's nextlogin_popreg button back to "Sign Up" and
 * enables it, reaching the view through the callback's activity.
 */
package com.valbevia.valbevia

import android.widget.Button

class RegisterResetRunnable(private val registerCallback: RegistrationCallback) : Runnable {

    override fun run() {

        registerCallback.activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        registerCallback.activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
    }
}
