/*
 * Shares the product images ticked in MultiImageAdapter.MultiAlbum: each URL is gathered into the
 * activity's checkImage, loaded as a bitmap by Glide and saved as a JPEG under
 * Pictures/Valbevia/<productName>. A shared counter of finished loads triggers the send Runnable
 * once it equals the image count. That runnable dismisses the progress dialog and opens a chooser
 * for a multi-image send aimed at Instagram. With nothing ticked, a snackbar asks for a selection.
 */
package com.valbevia.valbevia.Activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class ProductViewSingleShareImagesClickListener : android.view.View.OnClickListener {

    private val single: com.valbevia.valbevia.Activities.ProductViewSingle

    constructor(single: com.valbevia.valbevia.Activities.ProductViewSingle){
        this.single = single
    }

    override fun onClick(p0: View?) {
        single.DisplayProgressDialog()
        // Cleared so images picked on an earlier tap are not shared again.
        single.checkImage.clear()
        val n = com.valbevia.valbevia.CardView.MultiImageAdapter.MultiAlbum.size
        for (i in 0 until n) {
            if (com.valbevia.valbevia.CardView.MultiImageAdapter.MultiAlbum.get(i).selected == true) {
                single.checkImage.add(com.valbevia.valbevia.CardView.MultiImageAdapter.MultiAlbum.get(i).mImage)
            }
        }

        if (single.checkImage.size > 0) {

            single.imageNames.clear()
            // Counts loads that finished, whether written, failed to write or failed to load, so
            // the share fires once all have settled.
            var written = 0
            // Still null while the loop starts loads; a load that finishes before it is assigned
            // only advances written, and the check after the assignment covers that case.
            var send: Runnable? = null
            for (i in 0 until single.checkImage.size) {

                val url = single.checkImage.get(i)

                Glide.with(single.getApplicationContext())
                        .asBitmap()
                        .load(url)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                val fos: OutputStream?
                                val filename = "P" + i
                                val picsDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Valbevia/" + single.productName)
                                picsDir.mkdirs()
                                // On a write error the dialog is dismissed and a snackbar shown,
                                // but written still advances below, so the share can still run.
                                try {
                                    val image = File(picsDir, "JPEG_$filename" + ".jpg")
                                    fos = FileOutputStream(image)
                                    resource.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                                    fos.flush()
                                    fos.close()
                                } catch (exception: FileNotFoundException) {
                                    if (single.pDialog.isShowing())
                                        single.pDialog.dismiss()
                                    single.showSnack("File not Found !!")
                                } catch (exception: IOException) {
                                    if (single.pDialog.isShowing())
                                        single.pDialog.dismiss()
                                    single.showSnack("IO Exception !!")
                                }
                                // Pre-increment means the load that brings written to the image
                                // count runs send; with three images, the third completion sees 3
                                // == 3.
                                if (++written == single.checkImage.size) send?.run()
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                if (++written == single.checkImage.size) send?.run()
                            }
                        })
                // Names are added in loop order, not completion order, so each name matches the
                // file path its load writes.
                single.imageNames.add("P" + i)
            }
            val arrayList = ArrayList<Uri>()
            for (string in single.imageNames) {
                arrayList.add(Uri.fromFile(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/Valbevia/" + single.productName + "/JPEG_" + string + ".jpg")))
            }
            // Shared once every image download has been written (or has failed)
            send = Runnable {
                if (single.pDialog.isShowing())
                    single.pDialog.dismiss()

                val share = Intent()
                share.setAction(Intent.ACTION_SEND_MULTIPLE)
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Restricts the send to the Instagram package, so the chooser offers only that
                // app's targets.
                share.setPackage("com.instagram.android")
                share.setType("image/jpeg")
                share.putExtra(Intent.EXTRA_SUBJECT, "Insert Subject here")
                share.putExtra(Intent.EXTRA_TEXT, "SHOP PRESENTS - ONLINE SHOP - https://play.google.com/store/apps/details?id=com.example.shop")
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList)
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                single.startActivity(Intent.createChooser(share,"Select your Platform"))

            }
            // Runs the share right away when every load completed before send was assigned.
            if (written == single.checkImage.size) send.run()


        } else {
            if (single.pDialog.isShowing())
                single.pDialog.dismiss()
            single.showSnack("Please Select Image!")
        }
    }
}
