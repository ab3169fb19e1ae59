/*
 * On a failed sign-up call, sets the registration dialog's button back to "Sign Up", enables it so
 * the form can be sent again, and toasts a message tagged "4".
 */
package com.valbevia.valbevia

import android.widget.Button
import android.widget.Toast

import com.valbevia.valbevia.Response.AccountResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterCallback4(activity: MainActivity): Callback<AccountResponse> {

    /**
     * Read by RegisterCallback4OnResponseRunnable to reach the same views.
     */
    val activity: MainActivity = activity

    override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {

    }

    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setText("Sign Up")
        activity.mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled = true
        Toast.makeText(activity.applicationContext, "4 Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

    }
}
