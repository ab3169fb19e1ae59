/*
 * Lists the logged-in user's orders. onCreate builds an OrderAdapter over an empty list, and
 * prepareData then asks the server for the orders of the session's FID and fills that same list in
 * place. When the server reports no success, the noorder text shows the server's message instead.
 */
package com.valbevia.valbevia.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.Order
import com.valbevia.valbevia.CardView.OrderAdapter
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.OrderResponse
import com.valbevia.valbevia.Support.SessionManagement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * My orders: the logged-in user's orders from the server. An unpaid one can be paid from here
 * (OrderAdapter opens makepayment). Opened by MyAccount, paymentgatway and makepayment.
 */
class Orderview : AppCompatActivity() {
    private var session: SessionManagement? = null
    private var adapter: OrderAdapter? = null
    private var albumList: MutableList<Order>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_orderview)
        title = "My Orders"
        session = SessionManagement(applicationContext)
        // The adapter keeps this same list object. The later clear and add calls, followed by
        // notifyDataSetChanged, are what update the rows.
        albumList = ArrayList()
        adapter = OrderAdapter(applicationContext, albumList)
        val recyclerView = findViewById<RecyclerView>(R.id.order_list)
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = adapter
        prepareData()
    }

    private fun prepareData() {
        // This needs a logged-in session, since FID must be set before the request is made.
        val FID = session!!.userDetails["FID"]
        ApiInterface.Factory.create().getOrders(FID!!).enqueue(object : Callback<OrderResponse> {
            override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
                val noorder = findViewById<TextView>(R.id.noorder)
                if (response.body()!!.status == "ok") {
                    // The list is cleared first so that a reload replaces the rows rather than
                    // adding duplicates.
                    albumList!!.clear()
                    for (o in response.body()!!.orders) {
                        // Each order keeps only its id, date, amount, payment method and payment
                        // status.
                        albumList!!.add(Order(o.order_id, o.order_date, o.amount, o.payment_method, o.payment_status))
                    }
                    adapter!!.notifyDataSetChanged()
                    noorder.visibility = View.GONE
                } else {
                    noorder.text = response.body()!!.message
                    noorder.visibility = View.VISIBLE
                }
            }

            // On failure, the list stays as it was and only a toast is shown.
            override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
            }
        })
    }
}
