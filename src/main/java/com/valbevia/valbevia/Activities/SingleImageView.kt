/*
 * Shows one image, which Glide loads from the URL in the ImageUrl extra into the single_image
 * view.
 */
package com.valbevia.valbevia.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valbevia.valbevia.R

/**
 * The product's main image ("ImageUrl") full size.
 */
class SingleImageView : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_image_view)
        // fitCenter scales the whole image to fit inside the view; the placeholder drawable shows
        // while loading and again if the load fails.
        Glide.with(this).load(intent.getStringExtra("ImageUrl"))
                .apply(RequestOptions().fitCenter().placeholder(R.drawable.placeholder).error(R.drawable.placeholder))
                .into(findViewById<ImageView>(R.id.single_image))
    }
}
