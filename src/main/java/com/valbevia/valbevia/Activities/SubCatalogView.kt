/*
 * Loads a category's catalogs once on creation and keeps two lists in step: allAlbums holds the
 * whole reply and albumList holds the part the two-column grid shows. prepareCatalog fills
 * allAlbums and rebuilds the horizontal filter list from the ideal_for values. It then calls
 * applyFilter, which copies the matching albums into albumList; the Filter button reruns
 * applyFilter alone. The activity is also the OnItemClick target of AlbumsAdapter, and its
 * companion's shareImage does the image sharing.
 */
package com.valbevia.valbevia.Activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.Album
import com.valbevia.valbevia.CardView.AlbumsAdapter
import com.valbevia.valbevia.CardView.Filter_Age
import com.valbevia.valbevia.CardView.Filter_AgeAdapter
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.CatalogListResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import java.io.File
import java.io.FileOutputStream
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The catalogs of one category (extras CatID, CName, Count) as cards. The filter list holds the
 * "ideal for" values of those catalogs; Filter shows only the cards whose value is checked (all
 * of them when none is checked). A card opens ProductView.
 */
class SubCatalogView : AppCompatActivity(), OnItemClick {
    /**
     * Every catalog of the last successful reply, kept apart so a filter can be undone without a
     * new request.
     */
    private val allAlbums = ArrayList<Album>()
    /**
     * The grid adapter holds this same list object, so filtering changes its contents in place and
     * never replaces it.
     */
    private val albumList = ArrayList<Album>()
    /**
     * One entry per distinct non-empty ideal_for value, in first-seen order; applyFilter reads
     * their checked flags.
     */
    private val filterList = ArrayList<Filter_Age>()
    private var adapter: AlbumsAdapter? = null
    private var filterAdapter: Filter_AgeAdapter? = null
    private var CatID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_catalog_view)
        // The up arrow this enables is handled in onOptionsItemSelected; the !! requires a theme
        // that gives an action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        CatID = intent.getStringExtra("CatID") ?: ""
        title = intent.getStringExtra("CName") ?: ""

        val recyclerView = findViewById<RecyclerView>(R.id.catalog_list)
        // The grid gets albumList rather than allAlbums, and it gets this activity as its
        // OnItemClick for heart and share taps.
        adapter = AlbumsAdapter(this, albumList, this)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = adapter

        val filterView = findViewById<RecyclerView>(R.id.filter_list)
        filterAdapter = Filter_AgeAdapter(this, filterList)
        filterView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        filterView.adapter = filterAdapter
        findViewById<Button>(R.id.filter_apply).setOnClickListener { applyFilter() }

        prepareCatalog()
    }

    private fun prepareCatalog() {
        val pb = findViewById<ProgressBar>(R.id.progressBarcatalog)
        pb.visibility = View.VISIBLE
        // The session's FID goes to the server as UserID, or "" when the session has none.
        val fid = SessionManagement(applicationContext).userDetails["FID"] ?: ""
        ApiInterface.create().getCatalog(CatID, fid).enqueue(object : Callback<CatalogListResponse> {
            override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>) {
                pb.visibility = View.GONE
                val body = response.body()!!
                // On any status but "ok" the server's message is shown and both lists keep what
                // they held before.
                if (body.status != "ok") {
                    Toast.makeText(applicationContext, body.message, Toast.LENGTH_LONG).show()
                    return
                }
                // Both lists are cleared first, so a reply replaces the earlier one rather than
                // extending it.
                allAlbums.clear()
                filterList.clear()
                for (c in body.categories) {
                    allAlbums.add(Album(c.pid, c.name, c.image, c.price, c.psc, c.outof, c.cname, c.moq, c.subimage, c.weight,
                            c.size, c.other_detail, c.protid, c.stock_text, c.upload, c.fullrate, c.fabrice_description, c.sets,
                            c.discount, c.status, c.user_id, c.front_title, c.brand, c.gst, c.shipp, c.gst_price,
                            c.lehenga_fabric, c.blouse_fabric, c.saree_fabric, c.dupatta_fabric, c.bottom_fabric, c.top_fabric,
                            c.stitch, c.ideal_for, c.product_seo_url, c.torates, c.average))
                    // An empty ideal_for counts as already listed, so it never gets a filter
                    // entry; otherwise the linear scan skips values seen before. Example: the
                    // values "Women", "", "Women", "Girls" give the entries "Women" and "Girls".
                    var listed = c.ideal_for == ""
                    for (f in filterList) {
                        if (f.aname == c.ideal_for) {
                            listed = true
                        }
                    }
                    if (!listed) {
                        filterList.add(Filter_Age(c.ideal_for))
                    }
                }
                // The new Filter_Age objects start unchecked, so after a reload no value is
                // checked and applyFilter shows every catalog.
                filterAdapter!!.notifyDataSetChanged()
                applyFilter()
            }

            override fun onFailure(call: Call<CatalogListResponse>, t: Throwable) {
                pb.visibility = View.GONE
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Collects the checked names, then refills albumList from allAlbums. Example: with only
     * "Girls" checked, just the albums whose ideal_for equals "Girls" stay; an album with an empty
     * value shows only when nothing is checked.
     */
    private fun applyFilter() {
        val checked = ArrayList<String>()
        for (f in filterList) {
            if (f.isSelected) {
                checked.add(f.aname)
            }
        }
        albumList.clear()
        for (a in allAlbums) {
            // contains compares with equals, so the match is exact and case-sensitive.
            if (checked.isEmpty() || checked.contains(a.getideal_for())) {
                albumList.add(a)
            }
        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Shares a card's image: it is saved under Pictures/Valbevia/<name> and sent to a chooser.
     */
    override fun shareimg(value: String, img: String, pname: String) {
        shareImage(this, value, img, pname)
    }

    /**
     * AlbumsAdapter's heart: puts the catalog in the user's favourites on the server.
     */
    override fun onheartchange(value: String, catalog: String) {
        // The request always has Type "add", with value as ProId and catalog as Fav_type; the
        // reply's message is toasted.
        val fid = SessionManagement(applicationContext).userDetails["FID"] ?: ""
        ApiInterface.create().GetSetFav("add", fid, value, catalog).enqueue(object : Callback<CatalogListResponse> {
            override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>) {
                Toast.makeText(applicationContext, response.body()!!.message, Toast.LENGTH_SHORT).show()
            }

            override fun onFailure(call: Call<CatalogListResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * These empty OnItemClick members, down to onpayment, have no work on this screen.
     */
    override fun onClick(value: String, position: Int) {
    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
    }

    override fun oncoupon(value: String, rupees: String, percentage: String) {
    }

    override fun onDeleteChange(value: String, catalog: String) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    override fun onDeleteCart(value: Int) {
    }

    override fun onshipping(value: String, shipcost: String) {
    }

    override fun onpayment(value: String) {
    }

    /**
     * Every options item, the up arrow included, acts as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        /** Saves a catalog image under Pictures/Valbevia/<name> and sends it to a share chooser. */
        fun shareImage(activity: Activity, value: String, img: String, pname: String) {
            // Glide fetches the bitmap in the background; the file is written and the chooser
            // started only once the bitmap is ready, and nothing happens if the load fails.
            Glide.with(activity.applicationContext).asBitmap().load(img).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Example: pname "Silk" and value "12" give
                    // Pictures/Valbevia/Silk/JPEG_P12.jpg; a file already there is overwritten.
                    val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Valbevia/$pname")
                    dir.mkdirs()
                    val file = File(dir, "JPEG_P$value.jpg")
                    val out = FileOutputStream(file)
                    // The bitmap is re-encoded as JPEG at quality 90, and the stream is closed
                    // before the file is shared.
                    resource.compress(Bitmap.CompressFormat.JPEG, 90, out)
                    out.close()
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                    shareIntent.type = "image/jpeg"
                    activity.startActivity(Intent.createChooser(shareIntent, "Share"))
                }
            })
        }
    }
}
