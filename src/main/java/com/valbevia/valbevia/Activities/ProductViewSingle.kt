package com.valbevia.valbevia.Activities

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.valbevia.valbevia.CardView.MultiImage
import com.valbevia.valbevia.CardView.MultiImageAdapter
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import java.util.ArrayList

/**
 * Implements OnItemClick so that image items can report taps back to this screen through onClick.
 */
class ProductViewSingle : Activity(), OnItemClick {

    /**
     * Reading any lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, so each one must be set before its first use.
     */
    lateinit var pDialog: ProgressDialog

    private var recyclerView_size: RecyclerView? = null
    lateinit var recyclerView: RecyclerView
    var ProductID: Int = 0

    private val NUM_COLUMNS = 2

    internal var session: SessionManagement? = null

    internal var allImage: ArrayList<String> = ArrayList()

    internal var IntentImage: ArrayList<String> = ArrayList()

    internal var CheckImage: ArrayList<String> = ArrayList()

    internal var imogene: ArrayList<String> = ArrayList()


    lateinit var mView: View
    lateinit var adapter: MultiImageAdapter
    internal var multics: List<MultiImage>? = null
    /**
     * Because this is a val, the list reference never changes, but its contents can still be added
     * to or cleared.
     */
    val item_list: ArrayList<MultiImage> = ArrayList()
    var ProductSub: String = ""
    var ProductUpdate: String = ""
    var productcname: String = ""
    /**
     * Starts as "0", unlike the other product strings, which start as "".
     */
    var ProductSize: String = "0"
    var ProductPcs: String = ""
    var ProductName: String = ""
    var ProductStock: String = ""
    var ProductBrand: String = ""
    private var ProductOther: String = ""
    private var ProductPrice: String = ""
    private var ProductProtf: String = ""
    private var ProductImage: String = ""
    private var Productmoq: String = ""
    private var ProductFabric: String = ""
    private var ProductFullprice: String = ""
    private var ProductGst: String = ""
    private var weight: String = ""
    private var si_st: String = ""
    private var top_fabric: String = ""
    private var bottom_fabric: String = ""
    private var dupatta_fabric: String = ""
    private var saree_fabric: String = ""
    private var blouse_fabric: String = ""
    private var lehenga_fabric: String = ""
    private var ideal_for: String = ""
    private var stitch: String = ""
    private var ProductProtID: String = ""
    private var countryval: ArrayList<String> = ArrayList()
    private var countryarr: ArrayList<String> = ArrayList()
    private var sticharray1: ArrayList<String> = ArrayList()
    private var spinval1: ArrayList<String> = ArrayList()
    private var spinnerval1: String = ""
    private var other3: String = ""
    private var other1: String = ""
    private var other2: String = ""
    private var other4: String = ""
    private var variationnotsel: String = ""
    private var toratesarray1: ArrayList<String> = ArrayList()
    private var toratesval1: ArrayList<String> = ArrayList()
    private var toratval1: String = ""

    private var Producttorates: String = ""

    private var countryposi: Int = 0

    private var spinner: Spinner? = null
    private var selectedSize: String = ""

    private var proqty: EditText? = null
    private lateinit var pluqty: Button
    private var dialog_reg: AlertDialog? = null
    private var dialog1: AlertDialog? = null
    private var dialog_vari: AlertDialog? = null
    lateinit var mView1: View
    lateinit var mView_reg: View
    lateinit var mView_vari: View
    lateinit var mView_forgot: View
    lateinit var mView_login: View

    private var dialog: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    private lateinit var minqty: Button
    private lateinit var txtsize: TextView
    private lateinit var lnr_size: LinearLayout
    private lateinit var myDialog: Dialog

    private var coun = 30
    private var OTP: String = ""
    private var couname: String = ""
    private var couname1: String = ""
    private var checkstatus: Boolean = false
    private var daysBetween: Long = 0

    private var myCountDownTimer: MyCountDownTimer? = null

    /**
     * Opens ImageSingleView for the tapped image. ProductSub wins whenever it is non-empty, and
     * ProductImage is sent only when ProductSub is exactly "". The value argument is ignored; only
     * position is used.
     */
    override fun onClick(value: String, position: Int) {
        val intent = Intent(applicationContext, ImageSingleView::class.java)
        // A comparison with "" only catches the empty string, so a value holding just whitespace
        // still counts as set here.
        if (ProductSub != "") {
            intent.putExtra("ImageUrls", ProductSub)
        } else {
            intent.putExtra("ImageUrls", ProductImage)
        }

        // The position goes in as a String extra, not an Int, so the receiving screen has to read
        // and parse it as a String.
        intent.putExtra("ImagePos", position.toString())
        startActivity(intent)
    }

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }

    override fun onpayment(value: String) {
        TODO("not implemented")
    }

    override fun onshipping(value: String, shipcost: String) {
        TODO("not implemented")
    }

    override fun oncoupon(value: String, rupees: String, percentage: String) {
        TODO("not implemented")
    }

    override fun onDeleteChange(value: String, catalog: String) {
        TODO("not implemented")
    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }

    override fun shareimg(value: String, img: String, pname: String) {
        TODO("not implemented")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TODO("not implemented")
    }


}
