/*
 * Shows the category list. onCreate builds a one-column grid RecyclerView whose adapter is given
 * catList, then prepareAlbums fetches the categories asynchronously. Each returned entry is
 * appended as a CatList, and the adapter is then notified. The progress bar is hidden only after
 * data arrives. GridSpacingItemDecoration spaces the items, and any options item, including the up
 * arrow, returns to the previous screen.
 */
package com.valbevia.valbevia.Activities

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.CatList
import com.valbevia.valbevia.CardView.CatListAdapter
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.MenuData
import com.valbevia.valbevia.Response.MenuParam
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryList : AppCompatActivity() {

    private var recyclerView: RecyclerView? = null
    private var adapter: CatListAdapter? = null
    private var catList: MutableList<CatList>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)

        var actionBar: ActionBar? = supportActionBar
        // supportActionBar!! throws if the activity theme provides no action bar.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "Categories"


        recyclerView = findViewById(R.id.category_list) as RecyclerView
        catList = ArrayList()
        // The adapter receives catList while it is still empty. prepareAlbums fills that list
        // later and then calls notifyDataSetChanged.
        adapter = CatListAdapter(this, catList)

        val mLayoutManager = GridLayoutManager(this, 1)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(1), true))
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter

        prepareAlbums()
    }

    /**
     * Loads the categories from the server into the list
     */
    private fun prepareAlbums() {

        var call = ApiInterface.Factory.create().getCategory()
        call.enqueue(object : Callback<MenuData>{
            override fun onResponse(call: Call<MenuData>, response: Response<MenuData>?) {
                // If the body or its data is null, the list stays empty and the progress bar keeps
                // showing.
                if (response?.body()?.data != null) {
                    val data: List<MenuParam> = response.body()!!.data!!
                    val status = response.body()!!.status

                    for(i in data) {
                        var a = CatList(i.name,i.cid, i.count, i.image)
                        catList!!.add(a)
                    }
                    adapter!!.notifyDataSetChanged()
                    val progressBar1 = findViewById(R.id.progressBar3) as ProgressBar
                    progressBar1.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<MenuData>?, t: Throwable?) {
                val progressBar1 = findViewById(R.id.progressBar3) as ProgressBar
                progressBar1.visibility = View.VISIBLE            }

        })



    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        /**
         * Offsets split the spacing across columns so every gap equals spacing, with integer
         * division done after the multiply. For spanCount 3, spacing 10 and includeEdge: column 0
         * gets 10/3, column 1 gets 7/6 and column 2 gets 4/10. So each inner gap is 3+7 or 6+4,
         * which is 10 in both cases.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            if (includeEdge) {
                // Here spanCount is 1 and spacing is dpToPx(1). So each item gets spacing on its
                // left, right and bottom, and position 0 also gets it on top.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        // For example, 1 dp at density 2.75 gives 2.75, which rounds to 3 pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }
    /**
     * Every menu item goes back, not only android.R.id.home.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
