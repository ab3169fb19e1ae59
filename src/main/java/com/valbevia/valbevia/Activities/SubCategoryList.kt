/*
 * Shows the subcategories of one category as a single-column list and filters them as the user
 * types. The category name and id come from the launching intent. The list is filled by a request
 * at start-up and refilled by a new request on every change to the search box. Every reply becomes
 * rows in the shared catList, which the adapter reads before it is told to redraw. The progress
 * bar is hidden after the first reply that has data.
 */
package com.valbevia.valbevia.Activities

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.CatList
import com.valbevia.valbevia.CardView.SubCatListAdapter
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.MenuData

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubCategoryList : AppCompatActivity() {
    /**
     * Backing list shared with the adapter; it is changed in place and never replaced, so the
     * adapter keeps seeing the same list.
     */
    private var catList: MutableList<CatList>? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: SubCatListAdapter? = null
    private var categoryName:String=""
    private var CatID:String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val intent=getIntent()
        // Both extras must be present: getStringExtra returns null for a missing key, and
        // assigning null to these non-null String fields throws.
        categoryName= intent.getStringExtra("CatName")
        CatID= intent.getStringExtra("CatID")
        title=categoryName


        val searchbox=findViewById<EditText>(R.id.edtSearchboxsubcat)
        // Every keystroke starts its own request with the full current text. The list shows
        // whichever reply arrives last.
        searchbox!!.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable) {
             }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
             }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                preparesearch(CatID,s.toString())
            }

        })

        recyclerView = findViewById(R.id.subcategory_list) as RecyclerView
        catList = ArrayList()
        adapter = SubCatListAdapter(this, catList)
        val mLayoutManager = GridLayoutManager(this, 1)
        recyclerView!!.layoutManager = mLayoutManager
        // dpToPx(1) gives the spacing in pixels; with one span every row gets that gap on both
        // sides and at the bottom, and the first row also at the top.
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(1), true))
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter
        prepareAlbums(CatID)

    }
    /**
     * Splits the spacing across the columns so the gaps between items match the outer margins. For
     * example, with spanCount 2, spacing 10 and includeEdge true, column 0 gets left 10 and right
     * 5, and column 1 gets left 5 and right 10. Each gap between columns is therefore 10.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            // Integer division, so the offsets are rounded down when spacing does not divide
            // evenly by spanCount.
            val column = position % spanCount // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * Runs once from onCreate with an empty search string. It appends without clearing, so it
     * relies on catList being empty at that point.
     */
    private fun prepareAlbums(catID:String) {
        val apiService = ApiInterface.create()
        val call = apiService.getSubCategory(catID,"")
        call.enqueue(object : Callback<MenuData> {
            override fun onResponse(call: Call<MenuData>, response: Response<MenuData>?) {
                // A reply without a body or data (an HTTP error) is handled as a failure.
                if (response?.body()?.data != null) {
                    val details = response.body()!!.data!!
                    val c= response.body()!!.count
                    // catID must be numeric text, or parseInt throws. The leading "All" row
                    // carries the parent id and -1, while each subcategory row carries its own id
                    // and 0.
                    val a = CatList("All $categoryName",Integer.parseInt(catID),-1,"")
                    catList!!.add(a)
                    for (dt in details){
                        val a = CatList(dt.name,dt.cid,0,"")
                        catList!!.add(a)
                    }
                    adapter!!.notifyDataSetChanged()
                    val progressBar=findViewById<ProgressBar>(R.id.progressBar3subcat)
                    progressBar.visibility= View.GONE
                } else {
                    // Forwarding with a null Throwable sends empty or error replies to the same
                    // toast as network failures.
                    onFailure(call, null)
                }
            }
            override fun onFailure(call: Call<MenuData>?, t: Throwable?) {
            Toast.makeText(applicationContext,"Something Wrong, Re-Open App and Try again!",Toast.LENGTH_LONG).show()
            }
        })
    }
    /**
     * Unlike prepareAlbums, it clears the list before adding rows. Each reply therefore replaces
     * the whole list, leading "All" row included.
     */
    private fun preparesearch(catID:String,s:String) {
        val apiService = ApiInterface.create()
        val call = apiService.getSubCategory(catID,s)
        call.enqueue(object : Callback<MenuData> {
            override fun onResponse(call: Call<MenuData>, response: Response<MenuData>?) {
                if (response?.body()?.data != null) {
                    catList!!.clear()
                    val details = response.body()!!.data!!
                    val c= response.body()!!.count
                    val a = CatList("All $categoryName",Integer.parseInt(catID),-1,"")
                    catList!!.add(a)
                    for (dt in details){
                        val a = CatList(dt.name,dt.cid,0,"")
                        catList!!.add(a)
                    }
                    adapter!!.notifyDataSetChanged()
                    val progressBar=findViewById<ProgressBar>(R.id.progressBar3subcat)
                    progressBar.visibility= View.GONE
                } else {
                    onFailure(call, null)
                }
            }
            override fun onFailure(call: Call<MenuData>?, t: Throwable?) {
            Toast.makeText(applicationContext,"Something Wrong, Re-Open App and Try again!",Toast.LENGTH_LONG).show()
            }
        })
    }


    /**
     * Scales by screen density, then rounds. For example, 1 dp at density 2.0 gives 2 px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = this.resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    /**
     * Every menu item, not only the home/up arrow, is treated as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
