/*
 * Handles a download tap on the product screen. It gathers the images marked selected in the
 * shared MultiImageAdapter.MultiAlbum list into productView.checkImage, or uses every URL in
 * productView.intentImage when none is selected. Each image is loaded as a bitmap through Glide
 * and passed to productView.downImage with its list index and the product name. A completion
 * dialog is then shown.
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

internal class ProductViewDownloadClickListener
    (private val productView: ProductView) : View.OnClickListener {

    override fun onClick(view: View) {
        // Cleared first so selections from an earlier tap don't carry over; the list is rebuilt
        // from the current selected flags on each click.
        productView.checkImage.clear()
        val size = MultiImageAdapter.MultiAlbum.size
        for (multi in 0 until size) {
            if (MultiImageAdapter.MultiAlbum.get(multi).selected) {
                productView.checkImage.add(MultiImageAdapter.MultiAlbum[multi].mImage)
            }
        }

        if (productView.checkImage.size > 0) {
            productView.imageNames.clear()
            for (i in 0 until productView.checkImage.size) {
                // Glide delivers the bitmap later in onResourceReady, so downImage may run after
                // this loop and after the dialog below. Each callback keeps its own i, so the
                // third selected image is saved with index 2.
                Glide.with(productView.applicationContext).asBitmap().load(productView.checkImage[i]).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        productView.downImage(resource, i, productView.productName)
                    }
                })
                // Names are P plus the index, such as P0 and P1, in the same order as checkImage.
                productView.imageNames.add("P"+i.toString())
            }

            val imageUris = ArrayList<Uri>()
            for (imageName in productView.imageNames) {
                // Each URI points to Pictures/Valbevia/<productName>/JPEG_<name>.jpg under public
                // external storage.
                val uri = Uri.fromFile(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/Valbevia/"+ productView.productName + "/JPEG_"+ imageName + ".jpg"))
                imageUris.add(uri)
            }

            AlertDialog.Builder(productView)
                    .setTitle("Downloading Completed!")
                    .setMessage("Images saved in Download Folder.")
                    .setPositiveButton("Ok", null).show()
        } else {
            // With no selection, every intent image URL is downloaded after surrounding whitespace
            // is trimmed, and each is indexed by its position in intentImage.
            for (i in 0 until productView.intentImage.size) {
                val imageUrl = productView.intentImage.get(i).trim().toString()
                println(imageUrl)
                Glide.with(productView.applicationContext).asBitmap().load(imageUrl).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        productView.downImage(resource, i, productView.productName)
                    }
                })

            }

            AlertDialog.Builder(productView)
                    .setTitle("Downloading Completed!")
                    .setMessage("Images saved in Download Folder.")
                    .setPositiveButton("Ok", null).show()
        }
    }

}
