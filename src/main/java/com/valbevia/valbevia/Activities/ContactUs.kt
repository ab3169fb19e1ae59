/*
 * Shows a contact screen where tapping either of two rows opens the phone dialer with the number
 * shown in that row's text view. Any action bar item, including the up arrow, just goes back.
 */
package com.valbevia.valbevia.Activities

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valbevia.valbevia.R

class ContactUs : AppCompatActivity() {
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)
        // The double-bang throws if the activity's theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "Contact Us"

        val mob_lin = findViewById<LinearLayout>(R.id.moblin)

        mob_lin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // The number is read at tap time, so whatever text the view holds then is dialed.
                val mob = findViewById<TextView>(R.id.mob)

                val number : String = mob.text.toString()
                // For example, a text of 555 1234 becomes the URI tel:555 1234.
                val string: String = "tel:" + number
                // ACTION_DIAL only fills in the dialer and leaves the user to place the call.
                val intent: Intent = Intent(Intent.ACTION_DIAL, Uri.parse(string))
                startActivity(intent)
            }
        })

        val mob_lin2 = findViewById<LinearLayout>(R.id.moblin2)

        mob_lin2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val mob = findViewById<TextView>(R.id.mob2)

                val number : String = mob.text.toString()
                val string: String = "tel:" + number
                val intent: Intent = Intent(Intent.ACTION_DIAL, Uri.parse(string))
                startActivity(intent)
            }
        })

    }

    /**
     * Every selected item, not only home, triggers back navigation and is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
