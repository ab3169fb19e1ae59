package com.valbevia.valbevia.Activities

import android.annotation.SuppressLint
import android.graphics.Rect
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.paymentmethodResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@SuppressLint("SetTextI18n")
class Proceed : AppCompatActivity(), OnItemClick {

    private var onlinecharge = 0.0
    private var session: SessionManagement? = null
    internal var ship: Int = 0

    private var GRANDTOTAL = ""
    internal var pay =""
    override fun onpayment(value: String) {
        setpayment(value)

        this.pay = value
        // Matches the exact label, and only this method shows the bank details card.
        if (value == "Direct Bank Transfer") {
            val cardView = findViewById<CardView>(R.id.bankdetail)
            cardView.visibility = View.VISIBLE


        } else {
            val cardView = findViewById<CardView>(R.id.bankdetail)
            cardView.visibility = View.GONE
        }

    }
    internal fun setpayment(paystat : String){

        // Throws NumberFormatException if GRANDTOTAL is not numeric, before the window is locked.
        val grandtot= java.lang.Float.parseFloat(GRANDTOTAL)
        // Blocks all touches on the window while the request runs; both callbacks clear the flag
        // and hide the overlay and spinner, so the screen is usable again after a reply or a
        // failure.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        var lay = findViewById<LinearLayout>(R.id.laysecond)

        lay.visibility = View.VISIBLE

        var pro = findViewById<LinearLayout>(R.id.progressbarpro)
        pro.visibility = View.VISIBLE

        val user = session!!.userDetails
        val YOUR_USER_ID = user["FID"]

        val apiInterface = ApiInterface.Factory.create()


        println("grandtot="+grandtot+"="+ship)
        val call2 = apiInterface.Getpaymentmethod(YOUR_USER_ID!!,paystat,grandtot.toString(),ship.toString())

        call2.enqueue(object : Callback<paymentmethodResponse> {
            override fun onResponse(call: Call<paymentmethodResponse>, response: Response<paymentmethodResponse>?) {

                if (response != null) {



                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                    var lay = findViewById<LinearLayout>(R.id.laysecond)

                    lay.visibility = View.GONE

                    var pro = findViewById<LinearLayout>(R.id.progressbarpro)
                    pro.visibility = View.GONE



                    if (response.body()!!.status.equals("ok")) {
                        onlinecharge = response.body()!!.onlinecharge_cost.toString().toDouble()

                        prepareData()



                    }


                } else {
                    Toast.makeText(applicationContext, "Please try again!", Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<paymentmethodResponse>, t: Throwable) {

                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                var lay = findViewById<LinearLayout>(R.id.laysecond)

                lay.visibility = View.GONE

                var pro = findViewById<LinearLayout>(R.id.progressbarpro)
                pro.visibility = View.GONE


            }
        })
    }


    //---------Options Click----------------------//
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including Up, acts as Back.
        onBackPressed()
        return true
    }

    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // item position
            val column = position % spanCount   // item column

            if (includeEdge) {
                // With edge spacing every column gets equal outer gaps. Example with spanCount 3
                // and spacing 30: column 0 gets left 30 and right 10, column 1 gets 20 and 20,
                // column 2 gets 10 and 30, so every gap is 30 wide.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                // Every item adds a bottom gap, so only the first row needs a top gap.
                if (position < spanCount) {
                // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing
            }else {
                // Without edge spacing the outer sides stay flush. Example with spanCount 3 and
                // spacing 30: column 0 gets left 0 and right 20, column 1 gets 10 and 10, column 2
                // gets 20 and 0.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount

                // The first row stays flush with the top, and later rows are separated by spacing.
                if (position >= spanCount) {
                // top edge
                    outRect.top = spacing// item top
                }
            }
        }
    }

}
