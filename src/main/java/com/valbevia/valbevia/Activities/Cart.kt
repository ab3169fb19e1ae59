/*
 * Runs the cart screen: it loads the user's cart from the server, shows items and totals, and lets
 * the user change quantities, remove items, apply or drop a coupon and fetch shipping methods by
 * country and pincode. Most server actions block touches, show the laysecondcart and progressbar
 * overlay, enqueue a Retrofit call, then either reload through prepareData or restore the overlay
 * with a message. prepareData alone rebuilds the product and coupon lists and writes most of the
 * price summary. The coupon fields and couname/pincode1 are shared state that later requests send
 * back, and the coupon, shipping and cart-view requests read the user id from the session that
 * onCreate creates.
 */
package com.valbevia.valbevia.Activities

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.CardView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.github.aakira.expandablelayout.ExpandableRelativeLayout
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.CartAdapter
import com.valbevia.valbevia.CardView.couponmethod
import com.valbevia.valbevia.CardView.couponmethodAdapter
import com.valbevia.valbevia.CardView.paymentmethod
import com.valbevia.valbevia.CardView.paymentmethodAdapter
import com.valbevia.valbevia.CardView.shippingmethod
import com.valbevia.valbevia.CardView.shippingmethodviewAdapter
import com.valbevia.valbevia.MainActivity
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.CartResponse
import com.valbevia.valbevia.Response.countryResponse
import com.valbevia.valbevia.Response.couponResponse
import com.valbevia.valbevia.Response.shippingmethodResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The four adapters are given this activity as their OnItemClick target. Of the callbacks,
 * oncoupon, onDeleteCart, onplusminCart and onredirectCart do work here, and the first three each
 * start a server call.
 */
@Suppress("DEPRECATION")
class  Cart() : Activity(),OnItemClick{
    private var adapter: CartAdapter? = null
    /**
     * Created in onCreate from the application context. The !! reads in setcoupon, prepareshipping
     * and prepareData throw if they run before that.
     */
    var session: SessionManagement?=null
    var ship=0
    private var recyclerView: RecyclerView? = null
    /**
     * Rows shown by CartAdapter. prepareData clears this same list, refills it from the view_cart
     * products, then notifies the adapter.
     */
    private var albumList: MutableList<com.valbevia.valbevia.CardView.Cart>? = null
    private var adapter1: paymentmethodAdapter? = null
    private var recyclerView1:RecyclerView?=null
    private var albumList1: MutableList<paymentmethod>? = null
    private var dialog2: AlertDialog? =null
    private var dialog23: AlertDialog?=null
    private var adapter2: shippingmethodviewAdapter? = null
    private var recyclerView2: RecyclerView? = null
    /**
     * Shipping methods for the current country and pincode. prepareshipping refills it on an ok
     * answer. It is emptied on a no-service answer and on every prepareData call.
     */
    private var albumList2: MutableList<shippingmethod>? = null
    private var adapter_coupon: couponmethodAdapter? = null
    private var recyclerView_coupon: RecyclerView? = null
    /**
     * Coupons offered with the cart. This list is rebuilt from the coupon_name array of each
     * non-empty view_cart answer.
     */
    private var albumList_coupon: MutableList<couponmethod>? = null
    private var rootView: View?=null
    private var total1: Int = 0
    private var total2: Int = 0
    /**
     * Flat-amount part of the picked coupon as a string, sent with view_cart and update_cart. It
     * is "0" when no coupon is picked, and every coupon reset sets it back to "0".
     */
    private var rupees="0"
    /**
     * Percentage part of the picked coupon, sent and reset the same way as rupees.
     */
    private var percentage="0"
    /**
     * Sent as the second argument of every shipping-method request. Only the refresh icon writes
     * it, and it writes "0".
     */
    private var dropship="0"
    /**
     * Coupon id from the apply-coupon answer, "0" when none. Deleting an item, cancelling the
     * coupon, the refresh icon or a coupon-less reload sets it back to "0".
     */
    var coupon_id="0"
    /**
     * Product id the applied coupon is tied to, taken from the apply-coupon answer and sent with
     * view_cart and update_cart. "0" means none.
     */
    var coupon_product_id="0"
    /**
     * Code the user last submitted. prepareData prints it on the couponapply label next to the
     * discount.
     */
    var couponCode=""
    private var mExpandButton_Shipping: TextView? = null
    private var mExpandButton_coupon: TextView? = null
    private var mExpandLayout_Shipping: ExpandableRelativeLayout? = null
    private var mExpandLayout_coupon: ExpandableRelativeLayout? = null
    private var gst="0"
    /**
     * Cart total as text, written by the no-coupon branch of prepareData.
     */
    var productcharge =""
    /**
     * Discount as Float text (for example "150.0"), written by the coupon branch of prepareData.
     */
    var couponDiscount=""
    private var pay=""
    /**
     * Discount amount from the apply-coupon answer, and the switch prepareData branches on. Empty
     * means no coupon and shows plain totals. Any other value must parse as a number, because
     * prepareData calls toFloat on it.
     */
    var couponval=""
    /**
     * Pincode typed into the pincode box, stored when its done button is pressed. It is sent with
     * delete_cart and shipping requests.
     */
    private  var pincode1=""
    /**
     * Total cart weight text from the latest non-empty view_cart answer.
     */
    var totweight1=""
    private var coupon_name=""
    /**
     * Empty means no shipping method is chosen. It is cleared on every country change; the method
     * itself is chosen at checkout (Proceed).
     */
    private  var shippingid=""
    /**
     * Selected country in upper case, or empty for the "Select Country" entry. prepareshipping
     * sends it and uses it to pick which no-service message to show.
     */
    private  var couname=""
    /**
     * Amount the summary ends on, as Float text. Without a coupon it is the subtotal; with one it
     * is total minus discount, so 1200 and 150 give "1050.0".
     */
    var grandtot = ""

    /**
     * Coupon pick callback. value is the code, and rupees and percentage are the coupon's flat and
     * percentage parts; all three pass unchanged to setcoupon.
     */
    override fun oncoupon(value: String, rupees: String, percentage: String) {
        setcoupon(value,rupees,percentage)
    }

    /**
     * Asks the server to apply couponCode for the session user. An ok status with a non-empty
     * message counts as a refusal: the overlay is lifted and the message shown in red. An ok
     * status with an empty message counts as acceptance: the discount, product id and coupon id
     * are stored and prepareData redraws the cart with them. A null body or a network failure
     * lifts the overlay and shows a toast.
     */
    private fun setcoupon(value:String,value1:String,value2:String) {
        // Blocks touches while the request runs. The reload in prepareData lifts the block when
        // the coupon is accepted.
        // Every other path lifts it below.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        // Same overlay as the other requests: laysecondcart and progressbar are shown, and
        // checkout stays hidden until an outcome is known.
        val laysecondcart = findViewById<View>(R.id.laysecondcart) as LinearLayout
        laysecondcart!!.visibility= View.VISIBLE
        val progressbar = findViewById<View>(R.id.progressbar) as LinearLayout
        progressbar!!.visibility= View.VISIBLE
        val checkout = findViewById<View>(R.id.checkout) as LinearLayout
        checkout!!.visibility= View.GONE
        // The coupon list panel closes as soon as a coupon is submitted.
        mExpandLayout_coupon!!.collapse()
        percentage=value2.toString()
        rupees=value1.toString()
        // Session user id. The !! in the request below throws if the session has no FID entry.
        val s=session!!.getUserDetails()["FID"]
        couponCode=value.toString()
        // An empty code never reaches the server. The overlay set above is undone here and a red
        // snackbar asks for a code.
        if(couponCode=="")
        {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            laysecondcart.visibility= View.GONE
            progressbar.visibility= View.GONE
            checkout.visibility= View.VISIBLE
            val snackbar = Snackbar.make(findViewById<View>(R.id.cartlay) as RelativeLayout, "Enter Coupon Code", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            // TEXT_ALIGNMENT_CENTER needs API 17 (JELLY_BEAN_MR1), so older devices fall back to
            // gravity. Every snackbar on this screen uses the same pattern.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
        else {
            val ai = ApiInterface.Factory.create()
            // The third argument is always empty here.
            ai.Getapplycoupon(s!!, couponCode,"").enqueue(object : Callback<couponResponse> {
                override fun onResponse(call: Call<couponResponse>, response: Response<couponResponse>?) {
                    if (response?.body() != null) {
                        if (response.body()!!.status == "ok") {
                            val mess = response.body()!!.message
                            // Only an empty message counts as acceptance. No coupon field changes
                            // on this branch.
                            if(mess!="") {
                                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                                laysecondcart.visibility= View.GONE
                                progressbar.visibility= View.GONE
                                checkout.visibility= View.VISIBLE
                                val view = findViewById<View>(R.id.cartlay) as RelativeLayout
                                val message: CharSequence = mess!!
                                val snackbar = Snackbar.make(view,message, Snackbar.LENGTH_LONG)
                                val sbView = snackbar.view
                                val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()
                            }
                            else{
                                val cart_price = response.body()!!.cart_price
                                val discount_amount_cost = response.body()!!.discounted_amount_cost
                                val total_cost = response.body()!!.total_cost
                                val product_id = response.body()!!.product_id
                                val coupon_id = response.body()!!.coupon_id
                                // A non-empty couponval is what switches prepareData to its
                                // discount branch, so it must be set before the reload below.
                                couponval = discount_amount_cost.toString()
                                coupon_product_id = product_id.toString()
                                // this@Cart is needed because the local coupon_id above shadows
                                // the field.
                                this@Cart.coupon_id = coupon_id.toString()
                                // prepareData lifts the touch block and overlay when its own
                                // request returns.
                                prepareData()
                            }
                        }
                    } else {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        laysecondcart.visibility= View.GONE
                        progressbar.visibility= View.GONE
                        checkout.visibility= View.VISIBLE
                        Toast.makeText(applicationContext,"Please try again!",Toast.LENGTH_LONG).show()
                    }
                }
                // Network or conversion failure. The UI is restored, and couponval and the coupon
                // ids stay as they were.
                override fun onFailure(call: Call<couponResponse>, t: Throwable) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    laysecondcart.visibility= View.GONE
                    progressbar.visibility= View.GONE
                    checkout.visibility= View.VISIBLE

                    Toast.makeText(applicationContext,"Please",Toast.LENGTH_LONG).show()

                }
            })
        }

    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }

    override fun onshipping(value: String, shipcost: String) {
        TODO("not implemented")
    }

    override fun onpayment(value:String) {
        TODO("not implemented")
    }

    override fun shareimg(value: String, img: String, pname: String) {
        TODO("not implemented")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TODO("not implemented")
    }

    override fun onDeleteChange(value: String, catalog:String) {
        TODO("not implemented")
    }

    override fun onClick(value: String, position: Int) {
        TODO("not implemented")
    }

    /**
     * Delete callback; value is the id of the cart row to remove.
     */
    override fun onDeleteCart(value:Int) {
        setDelete(value)
    }

    /**
     * Removes one cart row with a delete_cart request. Any non-null response reloads the cart
     * through prepareData; the body itself is not read.
     */
    private fun setDelete(value:Int) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val laysecondcart = findViewById<View>(R.id.laysecondcart) as LinearLayout
        laysecondcart!!.visibility= View.VISIBLE
        val progressbar = findViewById<View>(R.id.progressbar) as LinearLayout
        progressbar!!.visibility= View.VISIBLE
        val ai = ApiInterface.Factory.create()
        // Arguments are positional: the action, three zero numbers, the cart id, pincode1, then
        // five empty strings.
        ai.GetSetCart("delete_cart",0,0,0,value,pincode1,"","","","","").enqueue(object : Callback<CartResponse> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                if (response != null) {
                    // Deleting an item drops any applied coupon. The coupon fields return to their
                    // no-coupon values, the coupon and discount rows are hidden and the discount
                    // label reads ₹ 0, so the following reload takes its no-coupon branch.
                    if (couponval != "") {
                        couponval = ""
                        coupon_product_id = "0"
                        coupon_id= "0"
                        val couponcard=findViewById<View>(R.id.couponcard) as CardView
                        couponcard.visibility= View.GONE
                        val shipcost=findViewById<View>(R.id.shipcost) as LinearLayout
                        shipcost.visibility= View.GONE
                        val textView17=findViewById<View>(R.id.textView17) as TextView
                        textView17.text = "\u20B9 0"

                    }
                    prepareData()
                } else {
                    Toast.makeText(applicationContext,"Please try again!",Toast.LENGTH_LONG).show()

                }
            }

            // Only the overlay is restored; the cart on screen stays as it was.
            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val laysecondcart = findViewById<View>(R.id.laysecondcart) as LinearLayout
                laysecondcart!!.visibility= View.GONE
                val progressbar = findViewById<View>(R.id.progressbar) as LinearLayout
                progressbar!!.visibility= View.GONE
            }
        })
    }

    lateinit var qty1: TextView

    /**
     * Raw country names from prepareCountries, split from one "@"-joined string.
     */
    internal var countryarr: ArrayList<String> = ArrayList()
    /**
     * Items of the country spinner. onCreate copies the intent list into it, and prepareCountries
     * appends "Select Country" and the fetched names after whatever it already holds.
     */
    internal var countryval: ArrayList<String> = ArrayList()
    /**
     * The list received in the countryval intent extra.
     */
    internal var countryval1: ArrayList<String> = ArrayList()

    @SuppressLint("WrongViewCast")
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_cart)
        session = SessionManagement(applicationContext)
        val toolbar = findViewById<View>(R.id.toolbar_cart) as Toolbar
        // The toolbar title is set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.title="Cart"
        }
        val i = intent.getSerializableExtra("countryval")
        // Unchecked cast: only the ArrayList type is checked, not the element type.
        countryval1 = i as ArrayList<String>
        // Copies the extra item by item, so the spinner's list is a separate ArrayList from the
        // one in the intent.
        var i1=0
        while (i1<countryval1.size) {
            countryval.add(countryval1[i1])
            i1++
        }
        val spinner1 = findViewById<View>(R.id.spinner) as Spinner
        val dataAdapter1 = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countryval)
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner1.adapter = dataAdapter1
        // Android also calls onItemSelected once after the adapter is set, so the first list entry
        // triggers a shipping request as the screen opens.
        spinner1.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val item = parent.getItemAtPosition(position).toString()
                // The overlay is shown here and again in prepareshipping, which is the step that
                // lifts it.
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val laysecondcart = findViewById<View>(R.id.laysecondcart) as LinearLayout
                laysecondcart!!.visibility= View.VISIBLE
                if (item !="Select Country") {
                    // Changing country discards the chosen shipping method.
                    shippingid=""
                    // Uppercasing makes the "INDIA" comparisons below case-insensitive.
                    couname=item.uppercase()
                    // Only India shows the pincode box. For other countries pincode1 keeps its
                    // last value and is still sent.
                    if(couname!="INDIA") {
                        val pinbox = findViewById<View>(R.id.pinbox) as LinearLayout
                        pinbox!!.visibility = View.GONE
                    }
                    else {
                        (findViewById<View>(R.id.pinbox) as LinearLayout).visibility = View.VISIBLE
                    }
                    prepareshipping()
                }
                else {
                    val pinbox = findViewById<View>(R.id.pinbox) as LinearLayout
                    pinbox!!.visibility = View.VISIBLE
                    shippingid=""
                    couname=""
                    prepareshipping()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>){}
        }
        // The lists are made before the adapters, so each adapter is built with the list that
        // later methods clear and refill.
        albumList = ArrayList()
        albumList1 = ArrayList()
        albumList2 = ArrayList()
        albumList_coupon= ArrayList()
        adapter = CartAdapter(applicationContext, albumList,this)
        adapter1 = paymentmethodAdapter(applicationContext, albumList1, this)
        adapter2 = shippingmethodviewAdapter(applicationContext, albumList2, this)
        adapter_coupon = couponmethodAdapter(applicationContext, albumList_coupon, this)
        recyclerView = findViewById<View>(R.id.cart_list) as RecyclerView
        // A one-column grid acts as a vertical list. The decoration adds 2dp of spacing around
        // each card.
        val mLayoutManager = GridLayoutManager(applicationContext, 1)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(2), true))
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter
        // Shipping methods list, filled by prepareshipping.
        recyclerView2 = findViewById<View>(R.id.recycler_view_shippingtmethod) as RecyclerView
        val mLayoutManager2 = GridLayoutManager(applicationContext, 1)
        recyclerView2!!.layoutManager = mLayoutManager2
        recyclerView2!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(2), true))
        recyclerView2!!.itemAnimator = DefaultItemAnimator()
        recyclerView2!!.adapter = adapter2

        // Offered coupons list, filled by prepareData.
        recyclerView_coupon = findViewById<View>(R.id.recycler_view_coupon) as RecyclerView
        val mLayoutManager_coupon = GridLayoutManager(applicationContext, 1)
        recyclerView_coupon!!.layoutManager = mLayoutManager_coupon
        recyclerView_coupon!!.addItemDecoration(GridSpacingItemDecoration(1, dpToPx(2), true))
        recyclerView_coupon!!.itemAnimator = DefaultItemAnimator()
        recyclerView_coupon!!.adapter = adapter_coupon

        val proce = findViewById<View>(R.id.proce) as RelativeLayout
        proce.setOnClickListener(CartProceedClickListener(this))

        mExpandButton_coupon = findViewById(R.id.mExpandButton_coupon)
        mExpandButton_Shipping = findViewById(R.id.mExpandButton_ShippingCost)
        mExpandLayout_Shipping = findViewById(R.id.expandableLayout_Shipping_cost)
        mExpandLayout_coupon = findViewById(R.id.expandableLayout_coupon)

        // Both expandable panels start closed. Their header texts toggle them open and shut.
        mExpandLayout_Shipping!!.collapse()
        mExpandLayout_coupon!!.collapse()

        mExpandButton_Shipping!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mExpandLayout_Shipping!!.toggle()
            }
        })
        mExpandButton_coupon!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mExpandLayout_coupon!!.toggle()
            }
        })

        // Done button of the pincode box. It stores the typed pincode and, if it is not empty,
        // closes the shipping panel and re-queries shipping methods for the current country.
        val donepincode = findViewById<View>(R.id.donepincode) as Button
        donepincode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The overlay is shown before validation, so the empty-pincode branch has to take
                // it down again.
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val laysecondcart = findViewById<View>(R.id.laysecondcart) as LinearLayout
                laysecondcart!!.visibility= View.VISIBLE
                val pin=findViewById<View>(R.id.pincode) as EditText
                pincode1 = pin.text.toString()
                if(pincode1=="") {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    laysecondcart!!.visibility= View.GONE
                    val snackbar = Snackbar.make(findViewById<View>(R.id.cartlay) as RelativeLayout, "Enter Pincode in Calculate Shipping", Snackbar.LENGTH_LONG)
                    val sbView = snackbar.view
                    val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                    sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                }
                else{
                    mExpandLayout_Shipping!!.collapse()
                    prepareshipping()
                }
            }
        })

        // Refresh icon. It puts every coupon, shipping and location field back to its start value
        // and clears the coupon box. It then finishes and restarts this screen with the same
        // intent, so the countryval extra arrives again.
        val goref12=findViewById<View>(R.id.goref12) as ImageView
        goref12.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dropship = "0"
                ship = 0
                pay = ""
                coupon_id= "0"
                rupees="0"
                percentage="0"
                couponval =""
               coupon_product_id="0"
                pincode1 = ""
                totweight1= ""
                shippingid=""
                couname=""
                val coupon=findViewById<View>(R.id.coupon) as EditText
                coupon.setText(null)
                    finish()
                    startActivity(intent)

            }
        })


        // The coupon submit button is handled by a CartCouponClickListener built with this
        // activity.
        val donecoupon=findViewById<View>(R.id.donecoupon) as Button
        val couponcancel=findViewById<View>(R.id.couponcancel) as ImageView
        donecoupon.setOnClickListener(CartCouponClickListener(this))

        // Home link. FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and finishes
        // the activities above it in the task.
        val homenav=findViewById<View>(R.id.textView3) as TextView
        homenav.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                val intent = Intent(applicationContext, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        })
        // Cancel on the applied coupon. It resets all coupon fields to their no-coupon values and
        // reloads, so prepareData shows the plain totals again.
        couponcancel.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                    val couponcard=findViewById<View>(R.id.couponcard) as CardView
                    couponcard.visibility= View.GONE
                    rupees="0"
                    percentage="0"
                    couponval =""
                    coupon_product_id="0"
                    coupon_id= "0"
                    val shipcost=findViewById<View>(R.id.shipcost) as LinearLayout
                    shipcost.visibility= View.GONE
                    prepareData()

            }
        })

        if(countryval==null) {
            prepareCountries()
        }
        // First cart load; every later cart change also ends in prepareData.
        prepareData()

    }
    /**
     * Converts dp to whole pixels using the device density, rounding half up. For example, 2dp at
     * density 2.75 is 5.5px and becomes 6.
     */
    private fun dpToPx(dp:Int):Int {
        val displayMetrics = resources.displayMetrics
        return Math.round(TypedValue. applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), displayMetrics))
    }

    /**
     * Fetches shipping methods for the session user, sending dropship, couname, an empty fourth
     * argument and pincode1. On an ok status the list is rebuilt from the title, id and price of
     * each method. Otherwise, for India with a typed pincode or for any other named country, the
     * list is emptied and a red snackbar names the pincode or country. India without a pincode, or
     * an empty country, shows nothing.
     */
    private fun prepareshipping() {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val laysecondcart = findViewById<View>(R.id.laysecondcart) as LinearLayout
        laysecondcart!!.visibility= View.VISIBLE
        val progressbar = findViewById<View>(R.id.progressbar) as LinearLayout
        progressbar!!.visibility= View.VISIBLE
        var s = session!!.getUserDetails()["FID"]
        val ai = ApiInterface.Factory.create()
        // couname and pincode1 are read at call time, so the latest spinner choice and typed
        // pincode are the ones sent.
        val calls= ai.Getshippingmethod(s!!,dropship, couname,"",pincode1)
        Log.e("Response:Call:", calls.toString())
        // The list is emptied as the request is queued; the adapter is only notified once an
        // answer arrives.
        albumList2!!.clear()
        calls.enqueue(object : Callback<shippingmethodResponse> {
            override fun onResponse(call: Call<shippingmethodResponse>, response: Response<shippingmethodResponse>?) {
                if (response?.body() != null) {
                    // Any answer with a body lifts the overlay and shows the order section before
                    // the status is checked.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    val laysecondcart = findViewById<View>(R.id.laysecondcart) as LinearLayout
                    laysecondcart!!.visibility= View.GONE
                    val progressbar = findViewById<View>(R.id.progressbar) as LinearLayout
                    progressbar!!.visibility= View.GONE
                    val orcart = findViewById<View>(R.id.orcart) as LinearLayout
                    orcart!!.visibility= View.VISIBLE
                    val status = response.body()!!.status
                    val mess = response.body()!!.message_pin
                    if (status == "ok") {
                        // shipping_method must be present when the status is ok, or the !! throws.
                        val wcart = response.body()!!.shipping_method!!
                        albumList2!!.clear()
                        for (ver in wcart) {
                            val n = ver.title
                            val p = ver.id
                            val a = ver.price
                            val f= shippingmethod(n,p,a)
                            albumList2!!.add(f)
                        }
                        adapter2!!.notifyDataSetChanged()
                    }
                    else{
                        // For India the message names the pincode, and it appears only when a
                        // pincode was typed.
                        if(couname=="INDIA"){
                        if(pincode1!="") {
                            albumList2!!.clear()
                            adapter2!!.notifyDataSetChanged()
                            val message: CharSequence = mess as CharSequence
                            val snackbar = Snackbar.make(findViewById<View>(R.id.cartlay) as RelativeLayout, "Courier service is not provided on this $pincode1 pincode", Snackbar.LENGTH_LONG)
                            val textView = snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
                            snackbar.view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }
                        }
                        else if(couname!="") {
                            albumList2!!.clear()
                            adapter2!!.notifyDataSetChanged()
                            val snackbar = Snackbar.make(findViewById<View>(R.id.cartlay) as RelativeLayout, "Courier service is not provided on this $couname country", Snackbar.LENGTH_LONG)
                            val textView = snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
                            snackbar.view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }
                    }
                }
                else onFailure(call, Throwable(response.toString()))
            }
            // Also reached for a null body. Only the overlay is restored.
            override fun onFailure(call: Call<shippingmethodResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val laysecondcart = findViewById<View>(R.id.laysecondcart) as LinearLayout
                laysecondcart!!.visibility= View.GONE
                val progressbar = findViewById<View>(R.id.progressbar) as LinearLayout
                progressbar!!.visibility= View.GONE

            }
        })
    }

    /**
     * Loads country names as one "@"-separated string, for example "India@Nepal", and splits it.
     * It then appends "Select Country" and those names to countryval and sets a new spinner
     * adapter over it.
     */
    private fun prepareCountries() {
        var ai = ApiInterface.Factory.create()
        var call = ai.Getcountry("")
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {

            @TargetApi(Build.VERSION_CODES.N)
            override fun onResponse(call: Call<countryResponse>, response: Response<com.valbevia.valbevia.Response.countryResponse>?) {
                if (response?.body() != null) {
                    var con = response.body()!!.country.toString()
                    countryarr = con.split("@") as ArrayList<String>

                    countryval.add("Select Country")

                    for (en in 0 until countryarr.size) {

                        countryval.add(countryarr[en])

                    }
                    val spinner1 = findViewById<View>(R.id.spinner) as Spinner
                    val dataAdapter1 = ArrayAdapter(applicationContext, android.R.layout.simple_spinner_dropdown_item, countryval)
                    dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spinner1.adapter = dataAdapter1
                }
                else onFailure(call, Throwable(response.toString()))
            }

            // Failure only shows a toast; the spinner keeps its current items.
            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }
    /**
     * Reloads the cart with view_cart, passing the session user id as an Int plus the current
     * coupon product id, percentage and rupees. An ok answer with items refills the product and
     * coupon lists and writes the price summary. A count of 0 switches to the empty-cart layout.
     * The touch block and overlay set here are lifted when the answer arrives.
     */
    private fun prepareData(){
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val laysecondcart = findViewById<View>(R.id.laysecondcart) as LinearLayout
        laysecondcart!!.visibility= View.VISIBLE
        val progressbar = findViewById<View>(R.id.progressbar) as LinearLayout
        progressbar!!.visibility= View.VISIBLE
        val checkout = findViewById<View>(R.id.checkout) as LinearLayout
        checkout!!.visibility= View.GONE

        var s = session!!.getUserDetails()["FID"]
        val ai = ApiInterface.Factory.create()
        // Integer.parseInt throws NumberFormatException unless the stored FID is a plain integer
        // string.
        ai.GetSetCart("view_cart",Integer.parseInt(s!!),0,0,0,"","",coupon_product_id,percentage,rupees , "").enqueue(object : Callback<CartResponse> {
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                // A body is enough to restore the UI and show the summary cards; the status check
                // comes after.
                if (response?.body() != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    val laysecondcart = findViewById<View>(R.id.laysecondcart) as LinearLayout
                    laysecondcart!!.visibility= View.GONE
                    val orcart = findViewById<View>(R.id.orcart) as LinearLayout
                    orcart!!.visibility= View.VISIBLE
                    val progressbar = findViewById<View>(R.id.progressbar) as LinearLayout
                    progressbar!!.visibility= View.GONE
                    val couponcard=findViewById<View>(R.id.couponcard) as CardView
                    couponcard.visibility= View.VISIBLE
                    val calship=findViewById<View>(R.id.calship) as CardView
                    calship.visibility= View.VISIBLE
                    val calship1=findViewById<View>(R.id.calship1) as CardView
                    calship1.visibility= View.VISIBLE
                    val charges=findViewById<View>(R.id.charges) as LinearLayout
                    charges.visibility= View.VISIBLE
                    val cou=findViewById<View>(R.id.cou) as CardView
                    cou.visibility= View.GONE
                    val cart_list_lay=findViewById<View>(R.id.cart_list_lay) as LinearLayout
                    cart_list_lay.visibility= View.VISIBLE
                    val status = response.body()!!.status
                    // Any status other than ok leaves the cards shown, but the lists and totals
                    // are left untouched.
                    if (status == "ok") {
                        val count = response.body()!!.count
                        // count is the number of items; it is also printed as "N Item".
                        if (count != 0) {
                        albumList!!.clear()
                        albumList_coupon!!.clear()
                        val wcart = response.body()!!.products!!
                        // coupon_name is the array of offered coupons. The !! throws when the
                        // answer omits it.
                        val coupon_name = response.body()!!.coupon_name!!
                        val subtotal = response.body()!!.subtotal
                        val total = response.body()!!.total

                            totweight1 = response.body()!!.totweight.toString()

                        // An avail value of "no" hides the available-coupons card; any other value
                        // shows it.
                        if(response.body()!!.avail.toString()=="no") {
                            val availablecoupon = findViewById<View>(R.id.availablecoupon) as CardView
                            availablecoupon.visibility = View.GONE
                        }else{
                            val availablecoupon = findViewById<View>(R.id.availablecoupon) as CardView
                            availablecoupon.visibility = View.VISIBLE
                        }
                        // Each product becomes a CartAdapter row, with its fields passed straight
                        // through in constructor order.
                        for (ver in wcart) {
                            val cartid = ver.cartid
                            val pid = ver.pid
                            val ptitle = ver.title
                            val pimg = ver.image
                            val price = ver.saleprice
                            val pqty = ver.qty
                            val pweight = ver.weight
                            val gstperproduct = ver.gstperproduct
                            val gstpercentage = ver.gstpersentage
                            val prosize = ver.prosize
                            val stilabel = ver.sti_label
                            val f= com.valbevia.valbevia.CardView.Cart(cartid, pid, ptitle, pimg, price, pqty, pweight,gstperproduct,gstpercentage,prosize,stilabel)
                            albumList!!.add(f)
                        }
                        // Each offered coupon keeps its name, flat amount and percentage for the
                        // coupon list.
                        for (ver1 in coupon_name) {
                            val n1 = ver1.coupon_name
                            val f1= couponmethod(n1, ver1.rupees, ver1.percentage)
                            albumList_coupon!!.add(f1)
                        }
                        // Checkout appears only when the cart has items.
                        val checkout = findViewById<View>(R.id.checkout) as LinearLayout
                        checkout!!.visibility= View.VISIBLE
                            // No coupon applied. The coupon fields are forced back to their
                            // defaults. The subtotal is printed in total_price and in the bottom
                            // total, and the total in product_charge. grandtot takes the subtotal,
                            // so a subtotal of 1200 gives "1200.0". textView15 and textView18 are
                            // relabelled in each branch because the same views show different rows
                            // with and without a coupon.
                            if(couponval=="") {
                                val couponcard=findViewById<View>(R.id.couponcard) as CardView
                                couponcard.visibility= View.GONE
                                couponval =""
                                coupon_product_id="0"
                                coupon_id= "0"
                                rupees="0"
                                percentage="0"
                                productcharge = total.toString()
                                val gtotal = subtotal!!.toFloat()
                                val totalAmount = total.toFloat()
                            val textView15=findViewById<View>(R.id.textView15) as TextView
                            textView15.text = "Gst"
                            val textView18=findViewById<View>(R.id.textView18) as TextView
                            textView18.text = "Total Amount"
                            val total_price=findViewById<View>(R.id.total_price) as TextView
                            // %.2f follows the device's default locale, so the decimal separator
                            // may be a comma.
                            total_price.text = "\u20B9 " + String.format("%.2f", gtotal)
                            val product_charge=findViewById<View>(R.id.product_charge) as TextView
                            product_charge.text = "\u20B9 "  + String.format("%.2f", totalAmount)
                            adapter!!.notifyDataSetChanged()
                            val itemtotal=findViewById<View>(R.id.itemtotal) as TextView
                            itemtotal.text = "$count Item"
                            val carttotal=findViewById<View>(R.id.carttotal) as TextView
                            carttotal.text  = "Total \u20B9 " + String.format("%.2f", gtotal)
                            grandtot = gtotal.toString()
                            val wcart1 = findViewById<View>(R.id.wcart1) as LinearLayout
                            wcart1.visibility= View.VISIBLE
                            val zcart=findViewById<View>(R.id.zcart) as LinearLayout
                            zcart.visibility= View.GONE
                            val ShippingCostcalculation=findViewById<View>(R.id.ShippingCostcalculation) as LinearLayout
                            ShippingCostcalculation.visibility= View.VISIBLE
                            val nocart=findViewById<View>(R.id.nocart) as LinearLayout
                            nocart.visibility= View.GONE
                            val progressbar = findViewById<View>(R.id.progressbar) as LinearLayout
                            progressbar!!.visibility= View.GONE
                        }
                            else{
                                val shipcost=findViewById<View>(R.id.shipcost) as LinearLayout
                                shipcost.visibility= View.VISIBLE
                                val couponapply=findViewById<View>(R.id.couponapply) as TextView
                                couponapply.text = couponCode+"  ₹" + couponval.toString()
                                val shipch=findViewById<View>(R.id.shipch) as TextView
                                shipch.text = "Total Amount"
                                val totalAmount = total.toFloat()
                                val discount = couponval.toFloat()
                                val textView18=findViewById<View>(R.id.textView18) as TextView
                                textView18.text = "Gst"
                                val textView15=findViewById<View>(R.id.textView15) as TextView
                                textView15.text = "Discount"
                                val coupon=findViewById<View>(R.id.coupon) as EditText
                                // The coupon box is emptied once its code has been applied.
                                coupon.setText(null)
                                val textView17=findViewById<View>(R.id.textView17) as TextView
                                textView17.text = "- \u20B9 " + String.format("%.2f", discount)
                                val product_charge=findViewById<View>(R.id.product_charge) as TextView
                                product_charge.text = "\u20B9 "  + String.format("%.2f", totalAmount)
                                val finalAmount = totalAmount - discount
                                grandtot = finalAmount.toString()
                                val shipchamt=findViewById<View>(R.id.shipchamt) as TextView
                                shipchamt.text = "\u20B9 " + String.format("%.2f", finalAmount)
                                val carttotal=findViewById<View>(R.id.carttotal) as TextView
                                carttotal.text  = "Total " + " " + String.format("%.2f", finalAmount)
                                couponDiscount=discount.toString()
                            }
                            adapter!!.notifyDataSetChanged()


                        } else {
                        // Empty cart: the list, charges, coupon and shipping sections are hidden
                        // and the empty-cart views are shown.
                        val wcart1 = findViewById<View>(R.id.wcart1) as LinearLayout
                        wcart1.visibility= View.GONE
                        val cart_list_lay=findViewById<View>(R.id.cart_list_lay) as LinearLayout
                        cart_list_lay.visibility= View.GONE
                        val cou=findViewById<View>(R.id.cou) as CardView
                        cou.visibility= View.GONE
                        val zcart=findViewById<View>(R.id.zcart) as LinearLayout
                        zcart.visibility= View.VISIBLE
                        val nocart=findViewById<View>(R.id.nocart) as LinearLayout
                        nocart.visibility= View.VISIBLE
                        val progressbar = findViewById<View>(R.id.progressbar) as LinearLayout
                        progressbar!!.visibility= View.GONE
                        val checkout = findViewById<View>(R.id.checkout) as LinearLayout
                        checkout!!.visibility= View.GONE
                        val charges=findViewById<View>(R.id.charges) as LinearLayout
                        charges.visibility= View.GONE
                        val calship=findViewById<View>(R.id.calship) as CardView
                        calship.visibility= View.GONE
                        val couponcard=findViewById<View>(R.id.couponcard) as CardView
                        couponcard.visibility= View.GONE
                        val calship1=findViewById<View>(R.id.calship1) as CardView
                        calship1.visibility= View.GONE
                        val ShippingCostcalculation=findViewById<View>(R.id.ShippingCostcalculation) as LinearLayout
                        ShippingCostcalculation.visibility= View.GONE
                        }
                    }
                }
                else onFailure(call, Throwable(response.toString()))
            }
            // Network failure, or a null body routed here. The overlay goes away, checkout stays
            // hidden and the user is told to reopen the app.
            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val laysecondcart = findViewById<View>(R.id.laysecondcart) as LinearLayout
                laysecondcart!!.visibility= View.GONE
                val progressbar = findViewById<View>(R.id.progressbar) as LinearLayout
                progressbar!!.visibility= View.GONE
                val checkout = findViewById<View>(R.id.checkout) as LinearLayout
                checkout!!.visibility= View.GONE
                Toast.makeText(applicationContext,"Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)

            }
        })
        println("hiiiiiiii $s $couname $pincode1")
        var call1= ai.Getshippingmethod(s!!,dropship, couname,"",pincode1)
        Log.e("Response:Call:", call1.toString())
        // These lines run as soon as the cart request is queued, not when it returns. So every
        // reload empties the shipping method list, and it fills again only through
        // prepareshipping.
        albumList2!!.clear()
        adapter2!!.notifyDataSetChanged()
    }

    /**
     * Opens ProductViewSingle for the tapped product, passing its id and name. Starting an
     * activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
     */
    override fun onredirectCart(pid: String, pname: String) {
        val intent = Intent(applicationContext, ProductViewSingle::class.java)
        intent.putExtra("id", pid)
        intent.putExtra("name", pname)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        applicationContext.startActivity(intent)
    }

    /**
     * Sets a product's quantity with update_cart: qty goes in the third argument and pid in the
     * fifth, followed by the coupon product id, percentage and rupees. ok reloads the cart. error
     * shows the server's message in a red snackbar and still reloads. Any other status, including
     * a missing body, goes to onFailure and also shows a toast.
     */
    override fun onplusminCart(pid: Int, qty: Int) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val laysecondcart = findViewById<View>(R.id.laysecondcart) as LinearLayout
        laysecondcart!!.visibility= View.VISIBLE
        val progressbar = findViewById<View>(R.id.progressbar) as LinearLayout
        progressbar!!.visibility= View.VISIBLE
        val checkout = findViewById<View>(R.id.checkout) as LinearLayout
        checkout!!.visibility= View.GONE
        val ai = ApiInterface.Factory.create()
        ai.GetSetCart("update_cart",0,qty,0,pid,"","",coupon_product_id,percentage,rupees,"").enqueue(object : Callback<CartResponse> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                if (response != null) {
                    // body()?.status is null for a missing body, which falls to the last branch.
                    val status = response.body()?.status
                    if (status == "ok") {
                        prepareData()
                    } else if (status == "error") {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        val laysecondcart = findViewById<View>(R.id.laysecondcart) as LinearLayout
                        laysecondcart!!.visibility= View.GONE
                        val progressbar = findViewById<View>(R.id.progressbar) as LinearLayout
                        progressbar!!.visibility= View.GONE
                        val checkout = findViewById<View>(R.id.checkout) as LinearLayout
                        checkout!!.visibility= View.VISIBLE
                        val mess = response.body()!!.message
                        val snackbar = Snackbar.make(findViewById<View>(R.id.cartlay) as RelativeLayout, mess.toString(), Snackbar.LENGTH_LONG)
                        val sbView = snackbar.view
                        val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
                        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM
                        }
                        snackbar.show()
                        prepareData()
                    } else {
                        onFailure(call, Throwable(response.toString()))
                        Toast.makeText(applicationContext,"Please try again!",Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(applicationContext,"Please try again!",Toast.LENGTH_LONG).show()
                }
            }

            // Lifts the overlay but keeps checkout hidden.
            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val laysecondcart = findViewById<View>(R.id.laysecondcart) as LinearLayout
                laysecondcart!!.visibility= View.GONE
                val progressbar = findViewById<View>(R.id.progressbar) as LinearLayout
                progressbar!!.visibility= View.GONE
                val checkout = findViewById<View>(R.id.checkout) as LinearLayout
                checkout!!.visibility= View.GONE
            }
        })
    }

    /**
     * Adds equal spacing around grid items. With includeEdge, each column gets a share of the
     * outer and inner gaps so all cells end up the same width; without it, only the gaps between
     * items are spaced. On this screen spanCount is 1, so column is always 0.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column
            if (includeEdge)
            {
                // Example with spanCount 3 and spacing 12: column 0 gets left 12 and right 4,
                // column 1 gets left 8 and right 8, and column 2 gets left 4 and right 12. With
                // spanCount 1, both sides get the full spacing.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                // Only the first row gets top spacing, and every row gets bottom spacing, so rows
                // are separated by a single spacing.
                if (position < spanCount) {
                    outRect.top = spacing
                }
                outRect.bottom = spacing
            }
            else
            {
                // Without edges, column 0 gets left 0 and the last column gets right 0. Rows after
                // the first get top spacing instead of bottom spacing.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing
                }
            }
        }
    }
}
