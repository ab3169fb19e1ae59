package com.valbevia.valbevia

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import com.valbevia.valbevia.Activities.CategoryList
import com.valbevia.valbevia.Activities.ContactUs
import com.valbevia.valbevia.Adapter.CategorySliderAdapter
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.CatList
import com.valbevia.valbevia.Response.MenuData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The launcher: the home screen with the category slider, and a menu to the other screens.
 */
class MainActivity : AppCompatActivity() {

    private var catList: MutableList<CatList> = ArrayList()
    private var sliderAdapter: CategorySliderAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        sliderAdapter = CategorySliderAdapter(this, catList)
        val slider = findViewById<RecyclerView>(R.id.category_slider)
        slider.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        slider.adapter = sliderAdapter

        prepareCategories()
    }

    /**
     * Loads the categories into the slider; on failure the spinner stays.
     */
    private fun prepareCategories() {
        ApiInterface.Factory_2.create().getCategory().enqueue(object : Callback<MenuData> {
            override fun onResponse(call: Call<MenuData>, response: Response<MenuData>) {
                for (i in response.body()!!.data!!) {
                    catList.add(CatList(i.name, i.cid, i.count, i.image))
                }
                sliderAdapter!!.notifyDataSetChanged()
                findViewById<ProgressBar>(R.id.progressBar_home).visibility = View.GONE
            }

            override fun onFailure(call: Call<MenuData>, t: Throwable) {
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_categories -> startActivity(Intent(this, CategoryList::class.java))
            R.id.menu_contact -> startActivity(Intent(this, ContactUs::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
