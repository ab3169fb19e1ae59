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

/**
 * Hosts a product's images. When one is clicked, onClick starts ImageSingleView with the image
 * list and the clicked position.
 */
class ProductView : Activity(), OnItemClick {

    lateinit var mView: View
    lateinit var mView1: View
    private var dialog_reg: AlertDialog? = null
    private var dialog1: AlertDialog? = null
    private var dialog_vari: AlertDialog? = null
    private var dialog: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    private var spinner: Spinner? = null
    private var txtsize: TextView? = null
    private var proqty: EditText? = null
    private var minqty: Button? = null
    private var pluqty: Button? = null
    private var recyclerView: RecyclerView? = null
    private var recyclerView_size: RecyclerView? = null
    private var lnr_size: LinearLayout? = null
    lateinit var mView_reg: View
    lateinit var mView_forgot: View
    lateinit var mView_login: View
    lateinit var mView_vari: View
    lateinit var pDialog: ProgressDialog

    internal var session: SessionManagement? = null
    private var myCountDownTimer: MyCountDownTimer? = null
    internal var allImage = ArrayList<String>()
    internal var IntentImage = ArrayList<String>()
    internal var CheckImage = ArrayList<String>()
    internal var imogene = ArrayList<String>()
    private var ship: Int = 0
    private var multics: List<MultiImage>? = null
    private var adapter: MultiImageAdapter? = null
    private lateinit var myDialog: Dialog

    private val item_list = ArrayList<MultiImage>()

    private var ProductSize = ""
    /**
     * This is a plain pass-through to ProductSize with no checks. Its initial value is the empty
     * string.
     */
    var productSize: String
        get() = ProductSize
        set(s) {
            ProductSize = s
        }

    private var ProductSub = ""
    /**
     * Any non-empty value set here replaces productImage as the "ImageUrls" extra in onClick. The
     * setter stores the value as given and does not check it.
     */
    var productSub: String
        get() = ProductSub
        set(s) {
            ProductSub = s
        }

    var selectedSize = ""

    private var ProductUpdate = ""
    var productUpdate: String
        get() = ProductUpdate
        set(s) {
            ProductUpdate = s
        }

    private var ProductImage = ""
    /**
     * Internal, so code outside this module cannot read or set it. onClick sends it to
     * ImageSingleView only while productSub is empty.
     */
    internal var productImage: String
        get() = ProductImage
        set(s) {
            ProductImage = s
        }

    private var ProductID: Int = 0
    var productID: Int
        get() = ProductID
        set(i) {
            ProductID = i
        }

    private var ProductProtID: String = ""
    var productProtID: String
        get() = ProductProtID
        set(s) {
            ProductProtID = s
        }

    private val NUM_COLUMNS = 2

    internal var countryval = ArrayList<String>()

    internal var countryarr = ArrayList<String>()

    internal var sticharray1 = ArrayList<String>()

    internal var spinval1 = ArrayList<String>()

    var spinnerval1 = ""

    var spin1 = ""

    internal var toratesarray1 = ArrayList<String>()

    internal var toratesval1 = ArrayList<String>()

    /**
     * Readable from outside, but only this class can change it.
     */
    var toratval1 = ""
        private set
    private var Producttorates = ""
    private var ProductOther = ""
    private var ProductName = ""
    private var ProductStock = ""
    private var other3 = ""
    private var other4 = ""
    private var other1 = ""
    private var other2 = ""
    private var variationnotsel = ""

    private var countryposi: Int = 0
    private var checkstatus: Boolean = false

    var coun = 30
    private var OTP = ""
    private var OTPtype = ""
    private var mynumber = ""
    private var loginCount: Int = 0
    private var couname: String = ""
    private var couname1: String = ""
    private var rupees: String? = "0"
    private var percentage: String? = "0"
    private var droadd: String? = "0"
    private var coupon_id: String? = "0"
    private var coupon_product_id: String? = "0"
    private var cu1: String? = ""
    private var gst: String? = ""
    private var productcharge: String? = ""
    private var totweight1: String? = ""
    private var couponval: String? = ""
    private var pincode1: String? = ""
    private var grandtot: String? = ""

    override fun onDeleteCart(value: Int) {
        TODO("not implemented")
    }

    override fun onpayment(value: String) {
        TODO("not implemented")
    }

    override fun onDeleteChange(value: String, catalog: String) {
        TODO("not implemented")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        TODO("not implemented")
    }

    override fun onShareContent(imagename: String, proname: String, desc: String) {
        TODO("not implemented")
    }

    override fun shareimg(value: String, img: String, pname: String) {
        TODO("not implemented")
    }

    override fun onshipping(value: String, shipcost: String) {
        TODO("not implemented")
    }

    override fun onClick(value: String, position: Int) {
        val intent = Intent(applicationContext, ImageSingleView::class.java)
        // A non-empty ProductSub takes priority, so once productSub is set, productImage is never
        // the list that ImageSingleView opens. Only while ProductSub is still empty does it fall
        // back to ProductImage.
        if (ProductSub != "") {
            intent.putExtra("ImageUrls", ProductSub)
        } else {
            intent.putExtra("ImageUrls", ProductImage)
        }

        // The position is sent as a String, not an Int. ImageSingleView must therefore read
        // "ImagePos" with getStringExtra; getIntExtra would return its default.
        intent.putExtra("ImagePos", position.toString())
        startActivity(intent)
    }

    override fun oncoupon(value: String, rupees: String, percentage: String) {
        TODO("not implemented")
    }


}
