/*
 * A Glide target that, once a bitmap loads, passes it together with the index i given at
 * construction and productName to saveImage on the listener's activity.
 */
package com.valbevia.valbevia.Activities

import android.graphics.Bitmap

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class SaveImageTarget(
    private val listener: DownloadClickListener,
    private val i: Int
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        listener.activity.saveImage(resource, i, listener.activity.productName)
    }
}
