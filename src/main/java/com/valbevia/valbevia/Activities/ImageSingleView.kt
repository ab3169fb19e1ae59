/*
 * Shows a product's images full size in a ViewPager, one page per URL from the comma-separated
 * "ImageUrls" extra, and opens at the page given by "ImagePos". Each page is a new ImageView
 * loaded by Glide, which is removed again when the pager drops it.
 */
package com.valbevia.valbevia.Activities

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valbevia.valbevia.R

/**
 * A product's images full size, one page each: "ImageUrls" is their comma list and "ImagePos"
 * (a number as text) the page to open at.
 */
class ImageSingleView : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_single_view)
        var list = intent.getStringExtra("ImageUrls")
        if (list == null) {
            list = ""
        }
        // The URLs are split on commas only and trimmed when they load. A missing extra becomes
        // "", which still gives one page.
        val urls = list.split(",")
        val pager = findViewById<ViewPager>(R.id.image_pager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = urls.size

            // instantiateItem returns the ImageView itself as the page object, so a view matches
            // only its own page.
            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(this@ImageSingleView)
                Glide.with(this@ImageSingleView).load(urls[position].trim())
                        .apply(RequestOptions().fitCenter().placeholder(R.drawable.placeholder).error(R.drawable.placeholder)).into(image)
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        var pos = intent.getStringExtra("ImagePos")
        if (pos == null) {
            pos = "0"
        }
        // This is set after the adapter so the page already exists. The text must be a whole
        // number.
        pager.currentItem = pos.toInt()
    }
}
