/*
 * Dismisses the activity's pDialog if it is showing, then offers all imageUris as JPEG images to a
 * multi-item share chooser and grants the receivers read access to those URIs.
 */
package com.valbevia.valbevia.Activities

import android.content.Intent

class ShareImagesRunnable(
    private val listener: DownloadClickListener,
    private val imageUris: ArrayList<*>
) : Runnable {

    override fun run() {
        if (listener.activity.pDialog.isShowing) {
            listener.activity.pDialog.dismiss()
        }
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND_MULTIPLE
        shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris)
        shareIntent.type = "image/jpeg"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        listener.activity.startActivity(Intent.createChooser(shareIntent, "send"))
    }
}
