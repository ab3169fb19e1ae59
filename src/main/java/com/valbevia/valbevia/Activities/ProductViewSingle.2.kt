package com.valbevia.valbevia.Activities

import android.app.Activity
import android.view.View
import android.widget.Spinner
import com.valbevia.valbevia.Support.OnItemClick

// Product, fabric, pricing, country, variation and timer state of the product view.
class ProductViewSingle : Activity(), OnItemClick {

    /**
     * The text fields start empty rather than null.
     */
    var ProductFabric: String = ""
    var ProductFullprice: String = ""
    var ProductGst: String = ""
    var Productmoq: String = ""
    var ProductImage: String = ""
    var ProductPrice: String = ""
    var ProductProtf: String = ""
    var ProductOther: String = ""
    var weight: String = ""
    var si_st: String = ""
    var top_fabric: String = ""
    var bottom_fabric: String = ""
    var dupatta_fabric: String = ""
    var saree_fabric: String = ""
    var blouse_fabric: String = ""
    var lehenga_fabric: String = ""
    var ideal_for: String = ""
    var stitch: String = ""
    var ProductProtID: String = ""
    /**
     * These lists start empty rather than null, so readers must handle a size of zero.
     */
    internal var countryval: ArrayList<String> = ArrayList()
    internal var countryarr: ArrayList<String> = ArrayList()
    internal var sticharray1: ArrayList<String> = ArrayList()
    internal var spinval1: ArrayList<String> = ArrayList()
    var spinnerval1: String = ""
    var other3: String = ""
    var other1: String = ""
    var other2: String = ""
    var other4: String = ""
    var variationnotsel: String = ""

    internal var toratesarray1: ArrayList<String> = ArrayList()
    internal var toratesval1: ArrayList<String> = ArrayList()
    var toratval1: String = ""
    var Producttorates: String = ""

    /**
     * Each lateinit view must be assigned before it is first read; an earlier read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mView: View
    lateinit var mView1: View
    lateinit var mView_login: View
    lateinit var mView_reg: View
    lateinit var mView_forgot: View
    lateinit var mView_vari: View
    var spinner: Spinner? = null
    var coun: Int = 0
    var OTP: String = ""
    var daysBetween: Long = 0
    var selectedSize: String = ""
    /**
     * Nullable and null at start, so it needs a safe call or null check before use.
     */
    var myCountDownTimer: MyCountDownTimer? = null


}
