/*
 * Relabels the registration dialog's sign-up button "Sign Up" and enables it, reaching the views
 * through the wrapped RegisterCallback4's activity.
 */
package com.valbevia.valbevia

import android.widget.Button

class RegisterCallback4OnResponseRunnable(callback: RegisterCallback4): Runnable {

    val callback: RegisterCallback4 = callback

    override fun run() {
        callback.activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        callback.activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true


    }
}
