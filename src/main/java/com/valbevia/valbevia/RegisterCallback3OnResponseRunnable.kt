/*
 * Posted by RegisterCallback3 with a 2000 ms delay; it sets the sign-up button's text to "Sign Up"
 * and enables it.
 */
package com.valbevia.valbevia

import android.widget.Button

class RegisterCallback3OnResponseRunnable(callback: RegisterCallback3): Runnable {

    val callback: RegisterCallback3 = callback

    override fun run() {
        callback.activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        callback.activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true


    }
}
