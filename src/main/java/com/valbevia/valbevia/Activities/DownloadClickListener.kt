/*
 * Saves product images when clicked. First it rebuilds activity.checkImage from the entries of the
 * shared MultiImageAdapter.MultiAlbum list that have their selected flag set. It then starts one
 * asynchronous Glide bitmap load per URL. Each load's callback passes the decoded bitmap, its loop
 * index and productName to activity.downImage, so the index decides which image gets which number.
 * The completion dialog is built as soon as the loop has queued the loads, while onResourceReady
 * runs later, once Glide has each bitmap.
 */
package com.valbevia.valbevia.Activities

import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valbevia.valbevia.CardView.MultiImageAdapter

import java.io.File

/**
 * Saves product images through downImage. It uses the images selected in
 * MultiImageAdapter.MultiAlbum, or every entry of IntentImage when nothing is selected.
 */
class DownloadClickListener(val activity: ProductViewSingle) : View.OnClickListener {

    override fun onClick(v: View) {
        // Cleared first so that repeated clicks do not pile up URLs from earlier selections.
        activity.checkImage.clear()
        for (i in MultiImageAdapter.MultiAlbum.indices) {
            if (MultiImageAdapter.MultiAlbum[i].selected) {
                activity.checkImage.add(MultiImageAdapter.MultiAlbum[i].mImage)
            }
        }

        // Downloads the selected images, or all of them when none is selected
        if (activity.checkImage.size > 0) {
            activity.imageNames.clear()
            for (i in activity.checkImage.indices) {
                val imageUrl = activity.checkImage[i]
                // The index i is captured for each pass, so the third selected image always
                // reaches downImage as 2, whatever order the loads finish in; the application
                // context ties the request to the app rather than to this activity.
                Glide.with(activity.applicationContext)
                    .asBitmap()
                    .load(imageUrl)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            activity.downImage(resource, i, activity.productName)

                        }
                    })
                // imageNames gets "P0", "P1", ... in the same order as the indices passed to
                // downImage.
                activity.imageNames.add("P" + i)
            }
            val imageUris = ArrayList<Uri>()
            for (file in activity.imageNames) {
                // The path is Pictures/Nimbora/<productName>/JPEG_P<i>.jpg; for productName
                // "Kurti" and index 1 that gives .../Nimbora/Kurti/JPEG_P1.jpg.
                imageUris.add(Uri.fromFile(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/Nimbora/" + activity.productName + "/JPEG_" + file + ".jpg")))
            }

            AlertDialog.Builder(activity)
                .setTitle("Downloading Completed!")
                .setMessage("Images saved in Download Folder.").setPositiveButton("Ok", null).show()

        } else {
            // Numbering starts at 0 here too and follows IntentImage order; imageNames is left
            // untouched in this branch.
            for (i in activity.IntentImage.indices) {
                // The URL is trimmed before loading.
                val imageUrl = activity.IntentImage[i]
                val imageUrl1 = imageUrl.trim()
                println(imageUrl1)
                Glide.with(activity.applicationContext)
                    .asBitmap()
                    .load(imageUrl1)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            activity.downImage(resource, i, activity.productName)

                        }
                    })
            }
            AlertDialog.Builder(activity)
                .setTitle("Downloading Completed!")
                .setMessage("Images saved in Download Folder.").setPositiveButton("Ok", null).show()
        }
    }
}
