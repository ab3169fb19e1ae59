package com.valbevia.valbevia.Activities

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import com.valbevia.valbevia.CardView.Address
import com.valbevia.valbevia.CardView.ShipAddress
import com.valbevia.valbevia.CardView.paymentmethod
import com.valbevia.valbevia.CardView.paymentmethodAdapter
import com.valbevia.valbevia.CardView.shippingmethod
import com.valbevia.valbevia.CardView.shippingmethodAdapter
import com.valbevia.valbevia.CardView.shipradioAdapter
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement

class Proceed : AppCompatActivity(), OnItemClick {
    override fun onClick(value: String, position: Int) {
        TODO("not implemented")
    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }
    override fun oncoupon(value: String, rupees: String, percentage: String) {
        TODO("not implemented")
    }

    override fun shareimg(value: String, img: String, pname: String) {
        TODO("not implemented")
    }

    override fun onDeleteChange(value: String, catalog: String) {
        TODO("not implemented")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TODO("not implemented")
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }

    /**
     * Reading mView before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before any method uses it.
     */
    private  lateinit var mView: View
    private var session: SessionManagement? = null
    /**
     * These billing fields stay null until bound to views, so every access needs a safe call or a
     * null check.
     */
    var BL_Fname:EditText? = null
    var BL_Lname:EditText? = null
    var BL_Email:EditText? = null
    var BL_phoneN:EditText? = null
    var BL_whats:EditText? = null
    var BL_gstN:EditText? = null
    var BL_addr1:EditText? = null
    var BL_addr2:EditText? = null
    var BL_city:EditText? = null
    var BL_state:EditText? = null
    var BL_pcode:EditText? = null
    val spinner: Void? = null
    var IsContry: Boolean = false
    var BL_country: String = ""
    var BL_country_old: String = ""
    var SL_country: String = ""
    var SL_country_old: String = ""
    var SL_Fname:EditText? = null
    var SL_Lname:EditText? = null
    var SL_phone:EditText? = null
    var SL_addr1:EditText? = null
    var SL_addr2:EditText? = null
    var SL_city:EditText? = null
    var SL_state:EditText? = null
    var SL_pcode:EditText? = null
    var editShipping: ImageView? = null
    var editBilling: ImageView? = null
    var oneditval:String = ""
    /**
     * Starts as "No Value", not empty, so an isEmpty() check cannot tell that no address has been
     * chosen.
     */
    var Addrs:String = "No Value"

    private var dialog23: AlertDialog? = null
    /**
     * Null until a list is assigned, which is distinct from an empty list; callers must handle
     * both.
     */
    private var albumList: List<Address>? = null
    private var albumList1: List<ShipAddress>? = null

    private var albumList2: List<shippingmethod>? = null

    private var albumList3: List<paymentmethod>? = null

    private var adapter1: shipradioAdapter? = null
    private var adapter2: shippingmethodAdapter? = null

    private var adapter3: paymentmethodAdapter? = null

    var radio_Billing_Addrs: RadioButton? = null
    var shipaddid:String = ""
    var billingaddid:String = ""
    var radio_Shipping_Addrs: RadioButton? = null
    var shippingaddid:String = ""
    /**
     * The only amount held as a number; the other amounts are strings and must be parsed before
     * arithmetic with it.
     */
    private var onlinecharge: Double = 0.0
    private var ship: Int = 0
    var productprice: String = ""
    var productgst: String = ""
    var shipmethodprice: String = ""
    var paymentmethodpri: String = ""
    /**
     * Defaults to "0" so that parsing it before any total is computed gives 0.0 rather than an
     * exception.
     */
    var fullgrandtot: String = "0"
    var difadd: String = "0"
    var TOTAL: String = ""
    /**
     * Both coupon ids default to "0" rather than empty.
     */
    var coupon_id: String = "0"
    var coupon_product_id: String = "0"
    var GST: String = ""
    var productcharge: String = ""
    var GRANDTOTAL: String = ""
    private var pay: String = ""
    var PAYTYPE: String = ""
    var shipping: String = ""
    var dropship: String = ""
    var sid: String = ""
    var pincode: String = ""
    var sippincode: String = ""
    var billpincode: String = ""
    var country: String = ""
    var SL_Fname1: String = ""
    var SL_Lname1: String = ""
    var SL_phone1: String = ""
    var SL_addr11: String = ""
    var SL_addr21: String = ""
    var SL_city1: String = ""
    var SL_pcode1: String = ""
    var SL_state1: String = ""
    var SL_country1: String = ""
    private var shippingid: String = ""
    var bl_country: String = ""
    var bl_pincode: String = ""
    var oldship: String = "0"
    var bl_city_defalut: String = ""
    var bl_state_defalut: String = ""
    var sl_city_defalut: String = ""
    var sl_state_defalut: String = ""
    private var couname: String = ""
    private var pincode1: String = ""
    private var droppincode: String = ""
    private var totweight1: String = ""
    private var agname: String = ""
    private var droppincodecount: String = ""
    private var cu1: String = ""
    private var couponval: String = ""

    /**
     * These lists are created empty and never null.
     */
    var countryarr: ArrayList<String> = ArrayList()

    var countryval: ArrayList<String> = ArrayList()
    var countryval1: ArrayList<String> = ArrayList()

    private var recyclerView1: RecyclerView? = null
    private var recyclerView2: RecyclerView? = null
    private var recyclerView3: RecyclerView? = null
    /**
     * Same AlertDialog type as dialog23, written with its full name.
     */
    private var dialog: android.support.v7.app.AlertDialog? = null
    private var dropcouname:String = ""
}
