/*
 * Fills a product detail screen from a catalog reply fetched with Retrofit. For each catalog
 * entry, onResponse copies the fields into the ProductViewSingle activity and then derives display
 * values from them: days since upload, the cart button label and icon, cleaned detail text, a size
 * and stitch line, option and size lists, a formatted price and an image list. Rows whose value is
 * an empty or "0" marker are hidden. Each entry overwrites the activity's single-value fields, so
 * the last entry wins, while lists such as spinval1, toratesval1, item_list and allImage are
 * appended to. Any exception in that work is routed to onFailure, which shows a toast and leaves
 * the screen.
 */
package com.valbevia.valbevia.Activities

import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import android.widget.ArrayAdapter
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.valbevia.valbevia.Adapter.SizeAdapter
import com.valbevia.valbevia.CardView.MultiImage
import com.valbevia.valbevia.CardView.MultiImageAdapter
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.CatalogListResponse
import com.valbevia.valbevia.Response.CatalogPara
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback bound to one activity instance that reads and writes many of that activity's
 * fields and views directly. mView must be usable and recyclerView_size non-null when sizes are
 * present, or the lookups and !! throw and the reply is handled as a failure.
 */
class ProductViewSingleCatalogCallback(private val activity: ProductViewSingle) : Callback<CatalogListResponse> {
    /**
     * Same reference as activity, kept internal so that code given this callback can reach the
     * activity through it; the size and optional listeners below are built with this callback.
     */
    internal val single = activity

    /**
     * A null response is ignored: nothing is shown or hidden, onFailure isn't called, and the
     * progress bar stays. An empty category list likewise changes nothing.
     */
    override fun onResponse(call: Call<CatalogListResponse>, response: Response<CatalogListResponse>?) {
        // Any exception, such as a null body, a null field hit by !!, a bad date or a non-numeric
        // price, ends processing and is handled as a failure. Views already changed keep their new
        // state.
        try {

            if (response != null) {
                // For a reply with an error status, Retrofit's body() is null, so the !! here
                // throws and the catch sends the reply to onFailure. The same happens when
                // getCategories() returns null.
                val jsonResponse = response!!.body()
                val catalogs: ArrayList<CatalogPara> = jsonResponse!!.getCategories()!!
                for (catalog in catalogs) {

                    // Done inside the loop, so the content appears as soon as the first entry is
                    // reached, before any of its fields are checked.
                    activity.findViewById<ScrollView>(R.id.scrollbar).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.bottombar).visibility = View.VISIBLE
                    activity.findViewById<ProgressBar>(R.id.progressBarview).visibility = View.GONE
                    // Each !! below throws on a missing field, which ends processing for this
                    // entry and any later ones. ProductProtID keeps pid as text, and productPrice
                    // keeps the price as text for the string comparisons and parsing further down.
                    activity.ProductID = catalog!!.pid
                    activity.productImage = catalog!!.image!!
                    activity.productName = catalog!!.name!!
                    activity.ProductProtID = "" + catalog!!.pid
                    activity.productPrice = catalog!!.price!!.toString()
                    activity.productcname = catalog!!.cname!!
                    activity.productPcs = catalog!!.psc!!
                    activity.productmoq = catalog!!.moq!!
                    // A null subimage, fullrate or torates is taken as "", so the empty checks
                    // further down fall back to the main image and hide the optional list.
                    activity.productSub = catalog!!.subimage ?: ""
                    activity.productSize = catalog!!.size!!
                    activity.productOther = catalog!!.other_detail!!
                    activity.productStock = catalog!!.stock_text!!
                    activity.productFullprice = catalog!!.fullrate ?: ""
                    activity.productFabric = catalog!!.fabrice_description!!
                    activity.productUpdate = catalog!!.upload!!
                    activity.ideal_for = catalog!!.ideal_for!!
                    activity.productGst = catalog!!.gst!!
                    activity.stitch = catalog!!.stitch!!
                    activity.top_fabric = catalog!!.top_fabric!!
                    activity.bottom_fabric = catalog!!.bottom_fabric!!
                    activity.dupatta_fabric = catalog!!.dupatta_fabric!!
                    activity.saree_fabric = catalog!!.saree_fabric!!
                    activity.blouse_fabric = catalog!!.blouse_fabric!!
                    activity.lehenga_fabric = catalog!!.lehenga_fabric!!
                    activity.producttorates = catalog!!.torates ?: ""
                    activity.weight = catalog!!.weight!!
                    // Normalized so that the weight row check further down, which compares with
                    // "0", also hides the row for a zero weight written with its unit.
                    if (activity.weight == "0 KG")
                        activity.weight = "0"
                    // Today and the upload date are both round-tripped through the yyyy-MM-dd
                    // format, which drops the time of day, so the difference is a whole number of
                    // days. For example, two dates three days apart give 259200000 ms, and
                    // dividing by 86400000 gives 3.
                    val date = Calendar.getInstance().time
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    val now = sdf.parse(sdf.format(date.time))
                    val sdfl = SimpleDateFormat("dd-MMM-yyyy")


                    // The upload text must be a day, a short month name and a four-digit year,
                    // read in the device's default locale. Anything else throws a ParseException
                    // and goes to onFailure.
                    val newDate: Date = sdfl.parse(activity.productUpdate)

                    val date1 = sdf.parse(sdf.format(newDate))
                    val diff = now.time - date1.time
                    // whole days between the upload date and today
                    activity.daysBetween = diff / (60 * 60 * 1000 * 24)

                    // The cart button has three outcomes. "Available" reads "Add to cart" with its
                    // icons untouched. A stock of "0" or the WhatsApp availability text reads "Ask
                    // on Whatsapp" with the WhatsApp icon on top. Any other stock text becomes the
                    // label itself, and all compound icons are cleared.
                    if (activity.productStock != "Ask Availability on Whatsaap") {

                        if (activity.productStock != "0") {
                            if (activity.productStock == "Available") {
                                activity.findViewById<Button>(R.id.btn_cart).text = "Add to cart"
                            } else {
                                activity.findViewById<Button>(R.id.btn_cart).text = activity.productStock
                                val img = activity.resources.getDrawable(R.drawable.ic_cart1)

                                activity.findViewById<Button>(R.id.btn_cart)
                                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                            }
                        } else {
                            activity.findViewById<Button>(R.id.btn_cart).text = "Ask on Whatsapp"
                            val img = activity.resources.getDrawable(R.drawable.ic_whats)

                            activity.findViewById<Button>(R.id.btn_cart)
                                    .setCompoundDrawablesWithIntrinsicBounds(null, img, null, null)
                        }
                    } else {
                        activity.findViewById<Button>(R.id.btn_cart).text = "Ask on Whatsapp"
                        val img = activity.resources.getDrawable(R.drawable.ic_whats)

                        activity.findViewById<Button>(R.id.btn_cart)
                                .setCompoundDrawablesWithIntrinsicBounds(null, img, null, null)
                    }

                    // Empty detail text hides its row. Otherwise the text is cleaned through
                    // other1 to other4, each step holding the previous string with one more
                    // pattern removed.
                    if (activity.productOther == ("")) {
                        activity.findViewById<TableRow>(R.id.othertab).visibility = View.GONE
                    } else {

                        activity.findViewById<TableRow>(R.id.othertab).visibility = View.VISIBLE
                        // The detail text arrives with escaped HTML. Paragraph and break tags and
                        // &nbsp; are removed, and "=&gt;" becomes a line break. For example,
                        // "&lt;p&gt;Work =&gt; Zari&lt;/p&gt;" shows as "Work ", a newline, then "
                        // Zari".
                        activity.other1 = activity.productOther!!.replace("&lt;p&gt;", "")
                        activity.other2 = activity.other1.replace("&lt;/p&gt;", "")
                        activity.other3 = activity.other2.replace("&lt;br /&gt;", "")
                        activity.other4 = activity.other3.replace("&nbsp;", "")
                        activity.other4 = activity.other4.replace("=&gt;", "\n")
                        activity.findViewById<TextView>(R.id.other_text).text =
                                activity.other4
                    }


                    // Double-escaped ampersands are handled by the second replace. For example, "A
                    // &amp;amp; B" becomes "A &amp; B" and then "A & B".
                    val m = activity.productcname!!.replace("&amp;", "&").replace("amp;", "")
                    activity.findViewById<TextView>(R.id.prod_name).text = m

                    // A size of "0" means the product has no sizes, so the size layout is hidden
                    // and spinnerval1 is emptied.
                    if (activity.productSize == "0") {
                        activity.mView.findViewById<LinearLayout>(R.id.sizelayout).visibility = View.GONE
                        activity.spinnerval1 = ""
                    } else {
                        activity.mView.findViewById<LinearLayout>(R.id.sizelayout).visibility = View.VISIBLE
                    }

                    // Builds the optional choices, always led by "Select Optional" at position 0
                    // when any exist. A single value without a comma is added as is. A list is
                    // split on commas without trimming, so "Lining,Stole" adds "Select Optional",
                    // "Lining" and "Stole". Entries are appended to whatever toratesval1 already
                    // holds.
                    if (activity.producttorates != "") {
                        if (activity.producttorates.indexOf(',').toString() == "-1") {
                            activity.toratesval1.add("Select Optional")
                            activity.toratesval1.add(activity.producttorates)
                        } else {

                            activity.toratesarray1 =
                                    activity.producttorates!!.split(",") as ArrayList<String>
                            activity.toratesval1.add("Select Optional")
                            for (t in activity.toratesarray1.indices) {
                                activity.toratesval1.add(activity.toratesarray1[t])
                            }
                        }
                    }

                    // Without options, the optional layout is hidden and toratval1 is emptied.
                    if (activity.producttorates == "") {
                        activity.mView.findViewById<LinearLayout>(R.id.torateslayout).visibility = View.GONE
                        activity.toratval1 = ""
                    } else {
                        activity.mView.findViewById<LinearLayout>(R.id.torateslayout).visibility = View.VISIBLE
                    }

                    // Joins size and stitch for the size row, skipping a size of "0" or an empty
                    // stitch; size "S,M" with stitch "Semi" gives "S,M , Semi". The result is
                    // appended to the existing text of si_st, and an empty si_st hides the row
                    // further down.
                    if (!activity.productSize!!.equals("0") && !activity.stitch.equals("")) {
                        activity.si_st += "" + activity.productSize!! + " , " + activity.stitch
                    } else if (!activity.productSize!!.equals("0")) {
                        activity.si_st += "" + activity.productSize!!
                    } else if (!activity.stitch.equals("")) {
                        activity.si_st += "" + activity.stitch
                    }

                    // The rows below follow one pattern: a row is hidden when its value equals its
                    // empty marker, and otherwise its text is set. The else branches don't set
                    // visibility, so a shown row relies on the layout's default. The markers
                    // differ: ideal_for, moq, gst and the fabric parts use "", while stock,
                    // pieces, fabric description and price use "0", and the catalog name uses
                    // either.
                    if (activity.ideal_for == ("")) {
                        activity.findViewById<TableRow>(R.id.ideal_for_row).visibility = View.GONE
                    } else {

                        activity.findViewById<TextView>(R.id.ideal_for_text).text =
                                activity.ideal_for
                    }

                    if (activity.productmoq == ("")) {
                        activity.findViewById<TableRow>(R.id.moq_tab).visibility = View.GONE
                    } else {

                        activity.findViewById<TextView>(R.id.moq_text).text =
                                activity.productmoq
                    }

                    if (activity.productGst == ("")) {
                        activity.findViewById<TableRow>(R.id.gst_tab).visibility = View.GONE
                    } else {

                        // GST gets a percent sign, so "5" shows as "5%".
                        activity.findViewById<TextView>(R.id.gst_text).text =
                                activity.productGst + "%"
                    }

                    if (activity.weight == ("0")) {
                        activity.findViewById<TableRow>(R.id.brand_tab).visibility = View.GONE
                    } else {

                        activity.findViewById<TextView>(R.id.brand_text).text =
                                activity.weight
                    }

                    if (activity.productName == "" || activity.productName == "0") {
                        activity.findViewById<TableRow>(R.id.catalog_tab).visibility =
                                View.GONE
                    } else {

                        activity.findViewById<TextView>(R.id.cname).text =
                                activity.productName
                    }

                    // A stock of "0" hides the availability row, while the button above reads "Ask
                    // on Whatsapp" for the same value.
                    if (activity.productStock == ("0")) {
                        activity.findViewById<TableRow>(R.id.avail).visibility = View.GONE
                    } else {
                        activity.findViewById<TextView>(R.id.avail_text).text =
                                activity.productStock
                    }
                    if (activity.productPcs == ("0")) {
                        activity.findViewById<TableRow>(R.id.psc_tab).visibility = View.GONE
                    } else {

                        activity.findViewById<TextView>(R.id.pcs_text).text =
                                activity.productPcs
                    }
                    if (activity.productFabric == ("0")) {
                        activity.findViewById<TableRow>(R.id.fabric_tab).visibility =
                                View.GONE
                    } else {

                        activity.findViewById<TextView>(R.id.fabric_text).text =
                                activity.productFabric
                    }
                    if (activity.productPrice == ("0")) {
                        activity.findViewById<TableRow>(R.id.full_tab).visibility = View.GONE
                    } else {

                        // The price is shown here as raw text after the rupee sign, unlike the
                        // grouped format used for prod_price and p_price below.
                        activity.findViewById<TextView>(R.id.full_text).text =
                                "₹ " + activity.productPrice
                    }
                    if (activity.si_st == ("")) {
                        activity.findViewById<TableRow>(R.id.size_row).visibility = View.GONE
                    } else {

                        activity.findViewById<TextView>(R.id.size_text).text =
                                activity.si_st
                    }

                    if (activity.top_fabric == ("")) {
                        activity.findViewById<TableRow>(R.id.topfabric_row).visibility =
                                View.GONE
                    } else {

                        activity.findViewById<TextView>(R.id.topfabric_text).text =
                                activity.top_fabric
                    }
                    if (activity.bottom_fabric == ("")) {
                        activity.findViewById<TableRow>(R.id.bottom_fabric_row).visibility =
                                View.GONE
                    } else {

                        activity.findViewById<TextView>(R.id.bottom_fabric_text).text =
                                activity.bottom_fabric
                    }
                    if (activity.dupatta_fabric == ("")) {
                        activity.findViewById<TableRow>(R.id.dupatta_fabric_row).visibility =
                                View.GONE
                    } else {

                        activity.findViewById<TextView>(R.id.dupatta_fabric_text).text =
                                activity.dupatta_fabric
                    }
                    if (activity.saree_fabric == ("")) {
                        activity.findViewById<TableRow>(R.id.saree_fabric_row).visibility =
                                View.GONE
                    } else {

                        activity.findViewById<TextView>(R.id.saree_fabric_text).text =
                                activity.saree_fabric
                    }
                    if (activity.blouse_fabric == ("")) {
                        activity.findViewById<TableRow>(R.id.blouse_fabric_row).visibility =
                                View.GONE
                    } else {

                        activity.findViewById<TextView>(R.id.blouse_fabric_text).text =
                                activity.blouse_fabric
                    }
                    if (activity.lehenga_fabric == ("")) {
                        activity.findViewById<TableRow>(R.id.lehenga_fabric_row).visibility =
                                View.GONE
                    } else {

                        activity.findViewById<TextView>(R.id.lehenga_fabric_text).text =
                                activity.lehenga_fabric
                    }

                    // When sizes exist, variationnotsel is set to "not" and the size values go
                    // into spinval1. A single size is added as is. A comma list is split without
                    // trimming, shown in recyclerView_size through SizeAdapter with 2 as its third
                    // argument, and each piece is added to spinval1. spinval1 is appended to, not
                    // cleared.
                    if (activity.productSize == "0") {

                    } else {
                        activity.variationnotsel = "not"
                        if (activity.productSize!!.indexOf(',').toString() == "-1") {
                            activity.spinval1.add(activity.productSize!!)
                        } else {
                            activity.sizeArray = activity.productSize!!.split(",") as ArrayList<String>
                            activity.recyclerView_size!!.adapter = SizeAdapter(
                                    activity,
                                    activity.sizeArray,
                                    2
                            )
                            for (t in activity.sizeArray.indices) {
                                activity.spinval1.add(activity.sizeArray[t])
                            }
                        }

                    }

                    // Visibility here depends only on the "0" marker, so for a single size the
                    // list is visible but no SizeAdapter is set on it here.
                    if (activity.productSize == ("0")) {
                        activity.recyclerView_size!!.visibility = View.GONE
                    } else {
                        activity.recyclerView_size!!.visibility = View.VISIBLE
                    }

                    // The size1 dropdown lists spinval1 as built above. Picking an item is handled
                    // by ProductViewSingleSizeClickListener, which receives this callback.
                    val adapter1 = ArrayAdapter(
                            activity.applicationContext,
                            android.R.layout.simple_dropdown_item_1line,
                            activity.spinval1
                    )
                    activity.mView.findViewById<MaterialBetterSpinner>(R.id.size1).setAdapter(adapter1)

                    // A click on the size dropdown resets slab1start to 0 when its text reads
                    // "SELECT BULK SIZE".
                    activity.mView.findViewById<MaterialBetterSpinner>(R.id.size)
                            .onItemClickListener = object : AdapterView.OnItemClickListener{
                        override fun onItemClick(
                                parent: AdapterView<*>?,
                                view: View?,
                                position: Int,
                                id: Long
                        ) {
                            val size = activity.mView.findViewById<MaterialBetterSpinner>(R.id.size)
                            if (size.text.toString().equals("SELECT BULK SIZE")) {
                                activity.slab1start = 0
                                activity.resources.getString(R.string.addtocartbulk)
                            } else {
                                activity.resources.getString(R.string.addtocart)
                            }
                        }
                    }

                    activity.mView.findViewById<MaterialBetterSpinner>(R.id.size1).onItemClickListener = ProductViewSingleSizeClickListener(this)

                    // The optional Spinner shows toratesval1 with "Select Optional" at position 0.
                    // Selections go to ProductViewSingleOptionalSelectedListener, which is built
                    // with this callback.
                    val adapter11 = ArrayAdapter(
                            activity.applicationContext,
                            android.R.layout.simple_spinner_item,
                            activity.toratesval1
                    )
                    activity.mView.findViewById<Spinner>(R.id.optional).setAdapter(adapter11)
                    activity.mView.findViewById<Spinner>(R.id.optional).onItemSelectedListener = ProductViewSingleOptionalSelectedListener(this)

                    // The price is parsed as a Float and formatted with the default locale's
                    // grouping, so "1250.5" shows as "₹ 1,250.5" in an English locale. A
                    // non-numeric price throws NumberFormatException and goes to onFailure.
                    activity.findViewById<TextView>(R.id.prod_price).text = "₹ " + NumberFormat.getInstance().format(
                            java.lang.Float.parseFloat(activity.productPrice!!)
                    )
                            .toString()
                    activity.findViewById<TextView>(R.id.p_price).text = "₹ " + NumberFormat.getInstance().format(
                            java.lang.Float.parseFloat(activity.productPrice!!)
                    )
                            .toString()
                    // Images skip the disk cache, and the placeholder shows both while loading and
                    // when loading fails.
                    val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.placeholder)
                            .error(
                                    R.drawable.placeholder
                            )

                    Glide.with(activity.applicationContext).load(activity.productImage).apply(options)
                            .into(activity.findViewById<ImageView>(R.id.main_title))
                    // A new MultiImage list and adapter are created for every catalog entry and
                    // shown in a vertical staggered grid of NUM_COLUMNS columns. Nested scrolling
                    // is turned off so that the surrounding ScrollView handles scrolling.
                    activity.recyclerView = activity.findViewById(R.id.recycler_multi_view)

                    activity.multiImages = ArrayList<MultiImage>()
                    activity.adapter = MultiImageAdapter(
                            activity.applicationContext,
                            activity.multiImages,
                            activity.productName,
                            activity
                    )
                    val mLayoutManager = StaggeredGridLayoutManager(activity.NUM_COLUMNS,
                            StaggeredGridLayoutManager.VERTICAL)
                    activity.recyclerView!!.layoutManager = mLayoutManager
                    activity.recyclerView!!.adapter = activity.adapter
                    activity.recyclerView!!.itemAnimator = DefaultItemAnimator()
                    activity.recyclerView!!.isNestedScrollingEnabled = false

                    // Sub images feed four lists: multiImages for the grid, item_list, allImage
                    // and IntentImage.
                    if (activity.productSub != "") {
                        if (activity.productSub!!.indexOf(',').toString() == "-1") {
                            // A single sub image becomes one MultiImage at index 0 and is added to
                            // all four lists.
                            val multi2 = MultiImage(
                                    0,
                                    activity.productSub!!, false
                            )

                            (activity.multiImages as ArrayList<MultiImage>).add(multi2)
                            activity.item_list.add(multi2)

                            activity.allImage.add(activity.productSub!!)
                            activity.IntentImage.add(activity.productSub!!)
                        } else {
                            // A comma list replaces IntentImage with the untrimmed pieces. Each
                            // MultiImage gets its trimmed path and the running index i, counted
                            // from 0, while allImage keeps the untrimmed text. For "a.jpg, b.jpg",
                            // the grid gets "a.jpg" at 0 and "b.jpg" at 1, and allImage gets
                            // "a.jpg" and " b.jpg".
                            activity.IntentImage = activity.productSub!!.split(",") as ArrayList<String>
                            var i = 0
                            for (t in activity.IntentImage.indices) {
                                val multi = MultiImage(
                                        i,
                                        activity.IntentImage[t].trim(),
                                        false
                                )
                                (activity.multiImages as ArrayList<MultiImage>).add(multi)
                                activity.item_list.add(multi)

                                activity.allImage.add(activity.IntentImage[t])
                                i++
                            }
                        }
                        activity.adapter!!.notifyDataSetChanged()
                    } else {
                        // Without sub images, the main image is the only grid entry, at index 0,
                        // and is added to the same four lists.
                        activity.IntentImage.add(activity.productImage!!)

                        val multi1 = MultiImage(
                                0,
                                activity.productImage!!, false
                        )
                        (activity.multiImages as ArrayList<MultiImage>).add(multi1)
                        activity.item_list.add(multi1)

                        activity.allImage.add(activity.productImage!!)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception caught above is passed on as the failure cause, so parse errors and
            // missing fields end the same way as network errors.
            onFailure(call, e)
        }

    }

    /**
     * On a network or conversion failure, or a reply that can't be read, a toast is shown and the
     * screen is left through the back action.
     */
    override fun onFailure(call: Call<CatalogListResponse>?, t: Throwable?) {
        Toast.makeText(activity.getApplicationContext(), "err", Toast.LENGTH_LONG).show()
        // Leaves the screen whether or not views were already filled, since the catch block in
        // onResponse also calls this method.
        activity.onBackPressed()
    }
}
