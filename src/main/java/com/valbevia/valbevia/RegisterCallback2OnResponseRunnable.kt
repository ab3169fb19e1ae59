/*
 * RegisterCallback2 posts this with a 2000 ms delay; it relabels the sign-up button "Sign Up" and
 * enables it again.
 */
package com.valbevia.valbevia

import android.widget.Button

class RegisterCallback2OnResponseRunnable(callback: RegisterCallback2): Runnable {

    val callback: RegisterCallback2 = callback

    override fun run() {
        callback.activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Sign Up"
        callback.activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true


    }
}
