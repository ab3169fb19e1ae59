/*
 * Shows one product's details and drives cart, login and registration from a single screen.
 * onCreate reads the product fields from intent extras, hides each detail row whose value is empty
 * or "0", builds the popup dialogs and starts three Retrofit requests: prepareAlbums for the
 * sub-images, prepareCountries for the country list, and prepareData for the cart badge when a
 * user is logged in. BuyNowOrAddToCart checks ProductStock and the size state in variationnotsel,
 * then calls addtocart1, which posts "add_to_cart"; for "buy_now" it then calls openCheckout,
 * which reads the cart and starts Proceed. The login dialog calls logincheck, whose flag "1" opens
 * the verification dialog with OTPtype "login". varification then stores the user in
 * SessionManagement and restarts the Activity with its own intent. The fields hold the state these
 * callbacks share: selections (selectedSize, spinnerval1, toratval1), the country list, and the
 * image lists read by the grid adapter.
 */
package com.valbevia.valbevia.Activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.support.annotation.RequiresApi
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import com.valbevia.valbevia.Adapter.SizeAdapter
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.MultiImage
import com.valbevia.valbevia.CardView.MultiImageAdapter
import com.valbevia.valbevia.MainActivity
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.AccountResponse
import com.valbevia.valbevia.Response.CartResponse
import com.valbevia.valbevia.Response.ForgotResponse
import com.valbevia.valbevia.Response.countryResponse
import com.valbevia.valbevia.Response.subimageResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hosts a product's images. When one is clicked, onClick starts ImageSingleView with the image
 * list and the clicked position.
 *
 * Product detail screen. It adds the item to the cart, opens a chat link in an installed messaging
 * app, and can save product images to public storage.
 */
class ProductView : Activity(), OnItemClick {

    /**
     * Root of the inflated custompopup layout; the size spinner, optional spinner, its own
     * proqty/pluqty/minqty and the donecart button are all looked up through it, so it must be
     * inflated in onCreate before any of those listeners run.
     */
    lateinit var mView: View
    /**
     * Root of custompopup2; in this class only its close icon is wired, which dismisses dialog1.
     */
    lateinit var mView1: View
    /**
     * Registration dialog built near the end of onCreate; the login and verification dialogs show
     * it through "!!", which works because their click handlers only run after onCreate has
     * finished.
     */
    var dialog_reg: AlertDialog? = null
    var dialog1: AlertDialog? = null
    var dialog_vari: AlertDialog? = null
    /**
     * Wraps mView; donecart and both close buttons dismiss it, and addtocart dismisses it after a
     * successful add.
     */
    private var dialog: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    private var spinner: Spinner? = null
    private var txtsize: TextView? = null
    /**
     * Quantity field on the main layout, read by BuyNowOrAddToCart; the popup has a separate
     * EditText with the same id that is reached only through mView.
     */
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
    /**
     * Assigned only inside DisplayProgressDialog, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pDialog: ProgressDialog

    /**
     * Created in onCreate and created again after an OTP login; every "!!" use in the callbacks
     * depends on onCreate having set it.
     */
    internal var session: SessionManagement? = null
    /**
     * Current resend timer; MyCountDownTimer cancels itself through this reference when coun
     * reaches 1.
     */
    private var myCountDownTimer: MyCountDownTimer? = null
    /**
     * Every image URL added to the grid by prepareAlbums, kept untrimmed, in the same order as
     * item_list.
     */
    internal var allImage = ArrayList<String>()
    /**
     * In the multi-image case prepareAlbums replaces this list with the raw result of splitting
     * productSub on commas; otherwise it holds the single image.
     */
    internal var intentImage = ArrayList<String>()
    internal var checkImage = ArrayList<String>()
    internal var imageNames = ArrayList<String>()
    private var ship: Int = 0
    /**
     * Same list object that MultiImageAdapter received in onCreate; prepareAlbums appends to it
     * through an ArrayList cast and then calls notifyDataSetChanged.
     */
    private var multiImages: List<MultiImage>? = null
    private var adapter: MultiImageAdapter? = null
    private lateinit var myDialog: Dialog

    /**
     * Holds the same MultiImage objects as multiImages, so flipping isSelected here for "select
     * all" changes what the adapter draws.
     */
    private val item_list = ArrayList<MultiImage>()

    /**
     * Comma-separated list of sizes, or "0" when the product has none; onCreate, BuyNowOrAddToCart
     * and the size RecyclerView all branch on the "0" value.
     */
    private var ProductSize = ""
    var productSize: String
        get() = ProductSize
        set(s) {
            ProductSize = s
        }

    /**
     * Comma-separated sub-image URLs; starts as the "ProductSub" extra and is overwritten by the
     * "img" field in prepareAlbums; onClick hands the whole string to ImageSingleView.
     */
    private var ProductSub = ""
    var productSub: String
        get() = ProductSub
        set(s) {
            ProductSub = s
        }

    /**
     * Size chosen for the main-screen buttons, set through setSizeProduct; an empty value with
     * ProductSize not "0" makes BuyNowOrAddToCart mark the size as missing.
     */
    var selectedSize = ""

    /**
     * Date text in "dd-MMM-yyyy" form; onCreate parses it, and a value in any other form throws
     * ParseException there.
     */
    private var ProductUpdate = ""
    var productUpdate: String
        get() = ProductUpdate
        set(s) {
            ProductUpdate = s
        }

    /**
     * Main image URL; used for the header image, for the single-image screen and as the only grid
     * item when there are no sub-images.
     */
    private var ProductImage = ""
    internal var productImage: String
        get() = ProductImage
        set(s) {
            ProductImage = s
        }

    /**
     * Integer form of the "ProductID" extra; the cart calls instead parse ProductProtID, which
     * holds the same text.
     */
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

    /**
     * Span count of the staggered image grid.
     */
    private val NUM_COLUMNS = 2

    /**
     * "Select Country" followed by the server's country names; filled by prepareCountries, used by
     * both country spinners, and passed to Cart and Proceed as the "countryval" extra.
     */
    internal var countryval = ArrayList<String>()

    /**
     * Raw country names from splitting the server string on "@", before the header entry is added.
     */
    internal var countryarr = ArrayList<String>()

    /**
     * Entries for the horizontal size list; rebuilt from ProductSize in onCreate.
     */
    internal var sizeArray = ArrayList<String>()

    internal var spinval1 = ArrayList<String>()

    /**
     * Value picked in the popup's size spinner and passed as the size to addtocart; set to "" when
     * the product has no sizes.
     */
    var spinnerval1 = ""

    var spin1 = ""

    /**
     * Result of splitting Producttorates on commas, used only when the string contains a comma.
     */
    internal var toratesarray1 = ArrayList<String>()

    /**
     * Adapter data for the popup's optional spinner: "Select Optional" first, then each option.
     */
    internal var toratesval1 = ArrayList<String>()

    /**
     * Optional entry last selected in the popup; the cart methods send "" instead when it is still
     * "Select Optional".
     */
    var toratval1 = ""
        private set
    /**
     * Comma-separated optional extras from the "Producttorates" extra; "" hides the optional
     * spinner.
     */
    private var Producttorates = ""
    /**
     * The other_detail text from the server, still HTML-escaped; prepareAlbums unescapes it
     * through other1 to other4.
     */
    private var productOther = ""
    private var ProductName = ""
    internal val productName: String
        get() = ProductName
    /**
     * Stock text compared by exact value: "Available", "Out of Stock", "Ask Availability on
     * Whatsaap" and "0" each select different button behaviour.
     */
    private var ProductStock = ""
    /**
     * other1 to other4 hold the successive stages of stripping escaped tags from productOther;
     * other4 is what the detail row shows.
     */
    private var other3 = ""
    private var other4 = ""
    private var other1 = ""
    private var other2 = ""
    /**
     * Only the exact value "not" blocks buynow and addtocart. The initial empty string and "yes"
     * both let the request go out.
     * "not" until a size is picked and "yes" after. It is set only for products with sizes.
     */
    private var variationnotsel = ""

    /**
     * Position last chosen in the main country spinner; the "same number" checkbox copies it to
     * the WhatsApp country spinner.
     */
    private var countryPosition: Int = 0
    /**
     * Current state of the select-all toggle for the image grid.
     */
    private var checkstatus: Boolean = false

    /**
     * Seconds shown in the verification countdown; reset to 30 by startResendCountdown and
     * decreased once per timer tick.
     */
    var coun = 30
    /**
     * Chooses the verification request: "login" sends verify_otp, and any other value sends
     * sign_with_email with the registration fields.
     */
    internal var OTPtype = ""

    /**
     * Lets code outside this class choose the verification mode before varification runs.
     */
    fun setOTPtype(type: String) {
        OTPtype = type
    }
    /**
     * Number typed in the login dialog; kept for the verify_otp request and to prefill
     * registration.
     */
    internal var mynumber = ""
    /**
     * Counts logincheck replies with flag "0"; at 2 it is reset and the registration dialog opens
     * instead of a snackbar.
     */
    private var loginCount: Int = 0
    /**
     * "+<code>" strings stored by loadCountryCode for the main ("mob") and WhatsApp ("whats")
     * numbers.
     */
    private var couname: String = ""
    private var couname1: String = ""
    private var rupees: String? = "0"
    private var percentage: String? = "0"
    private var dropship: String? = "0"
    private var coupon_id: String? = "0"
    private var coupon_product_id: String? = "0"
    private var couponCode: String? = ""
    /**
     * gst, productcharge, totweight1 and grandtot are filled by openCheckout from the view_cart
     * reply and passed to Proceed as extras.
     */
    private var gst: String? = ""
    private var productcharge: String? = ""
    private var totweight1: String? = ""
    private var couponval: String? = ""
    private var pincode1: String? = ""
    private var grandtot: String? = ""

    private var Productprice: String = ""
    private var variationID: String = ""
    private var ProductCat: String = ""
    private var ProductMess: String = ""
    private var ProductRetail: String = ""
    private var tapdetect: Boolean = false

    private var streamURL: String = ""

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

    /**
     * The ImageSingleView extra is the whole comma-separated string, not a list, and the position
     * is sent as text, so the receiving screen has to split and parse them.
     */
    override fun onClick(value: String, position: Int) {
        val intent = Intent(applicationContext, ImageSingleView::class.java)
        // A non-empty ProductSub means sub-images exist, and positions in the grid match its comma
        // order; otherwise the grid holds only the main image.
        if (ProductSub != "") {
            intent.putExtra("ImageUrls", ProductSub)
        } else {
            intent.putExtra("ImageUrls", ProductImage)
        }

        intent.putExtra("ImagePos", position.toString())
        startActivity(intent)
    }

    override fun oncoupon(value: String, rupees: String, percentage: String) {
        TODO("not implemented")
    }


    // Product detail screen: onCreate reads the intent extras, fills the detail rows,
    // builds the popup dialogs and wires up their buttons, spinners and lists.
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout must be set before any findViewById below, because every view lookup in
        // onCreate reads from it.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_view)
        // Content and bottom bar start visible with the spinner hidden; prepareAlbums, called
        // later in onCreate, reverses this until the sub-image reply arrives.
        val scrollbar = findViewById<ScrollView>(R.id.scrollbar)
        scrollbar.visibility = View.VISIBLE
        val bottombar = findViewById<LinearLayout>(R.id.bottombar)
        bottombar.visibility = View.VISIBLE
        val pgbar = findViewById<ProgressBar>(R.id.progressBarview)
        pgbar.visibility = View.GONE
        pluqty = findViewById(R.id.pluqty)
        minqty = findViewById(R.id.minqty)
        proqty = findViewById(R.id.proqty)
        lnr_size = findViewById(R.id.lnr_size)
        txtsize = findViewById(R.id.txtsize)


        // empty VM policy, no StrictMode VM checks
        val policy = StrictMode.VmPolicy.Builder().build()
        StrictMode.setVmPolicy(policy)

        // Created before any extras are read, since the cart badge request and the button handlers
        // read the login state from it.
        session = SessionManagement(applicationContext)
        //pulling intent data

        ProductID = intent.getStringExtra("ProductID").toInt()
        ProductProtID = intent.getStringExtra("ProductID")
        // The remaining extras keep platform String types; a missing one stays null, and the row
        // checks below compare it with equals, which is false for null, so its row is shown.
        ProductImage = intent.getStringExtra("ProductImage")!!
        ProductName = intent.getStringExtra("ProductName")!!
        val ProductPrice = intent.getStringExtra("ProductPrice")
        val ProductCname = intent.getStringExtra("ProductCname")
        var ProductPsc = intent.getStringExtra("ProductPsc")
        var ProductMoq = intent.getStringExtra("ProductMoq")
        ProductSub = intent.getStringExtra("ProductSub")!!
        ProductSize = intent.getStringExtra("ProductSize")!!
        productOther = intent.getStringExtra("ProductOther")!!
        ProductStock = intent.getStringExtra("ProductStock")!!
        val ProductFullprice = intent.getStringExtra("ProductFullprice")
        var ProductFabric = intent.getStringExtra("ProductFabric")
        val ProductSets = intent.getStringExtra("ProductSets")
        var ideal_for = intent.getStringExtra("ideal_for")
        ProductUpdate = intent.getStringExtra("ProductUpdate")!!
        val stitch = intent.getStringExtra("stitch")
        Producttorates = intent.getStringExtra("Producttorates")
        // Joins sizes and stitch for the size row; for example ProductSize "S,M" with stitch
        // "Stitched" gives "S,M , Stitched", and "0" with an empty stitch gives "", which hides
        // the row.
        var sizes = ""
        if (ProductSize != "0" && !stitch.equals("")) {
            sizes = "$sizes$ProductSize , $stitch"
        } else if (ProductSize != "0") {
            sizes = "$sizes$ProductSize"
        } else if (!stitch.equals("")) {
            sizes = "$sizes$stitch"
        }

        var ProductGst = intent.getStringExtra("ProductGst")
        var ProductLehengaFabrc = intent.getStringExtra("lehenga_fabric")
        var ProductBlouseFabrc = intent.getStringExtra("blouse_fabric")
        var ProductSareeFabrc = intent.getStringExtra("saree_fabric")
        var ProductdupattaFabrc = intent.getStringExtra("dupatta_fabric")
        var ProductbottomFabrc = intent.getStringExtra("bottom_fabric")
        var ProductWeight = intent.getStringExtra("weight")

        // The weight row is hidden only for "0", so "0 KG" is turned into "0" first.
        if (ProductWeight.equals("0 KG")) {
            ProductWeight = "0"
        }
        var ProductTopFabrc = intent.getStringExtra("top_fabric")


        myDialog = Dialog(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }

        // Both dates go through format and parse with "yyyy-MM-dd", which drops the time of day;
        // diffDays is then whole days, for example a 3-day gap gives 259200000 ms / 86400000 = 3.
        val currentDate = Calendar.getInstance().time
        val sdformat = SimpleDateFormat("yyyy-MM-dd")
        val d1 = sdformat.parse(sdformat.format(currentDate.time))
        val d2 = sdformat.parse(sdformat.format(SimpleDateFormat("dd-MMM-yyyy").parse(ProductUpdate)))
        val diff = d1.time - d2.time
        val diffDays = diff / (24 * 60 * 60 * 1000)
        // Stock decides the buttons: "Available" shows the size panel and cart/buy labels; any
        // other value except the two WhatsApp cases puts the stock text on the cart button and
        // removes its icon; "Ask Availability on Whatsaap" or "0" turns both buttons into WhatsApp
        // asks.
        if (ProductStock != "Ask Availability on Whatsaap" && ProductStock != "0") {
            if (ProductStock == "Available") {
                lnr_size!!.visibility = View.VISIBLE
                (findViewById<Button>(R.id.btn_cart)).text = "Add to cart"
                (findViewById<TextView>(R.id.btn_cart_buy1)).text = "BUY NOW"
            } else {
                (findViewById<Button>(R.id.btn_cart)).text = ProductStock
                val i = resources.getDrawable(R.drawable.ic_cart1)
                (findViewById<Button>(R.id.btn_cart)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        } else {
            (findViewById<Button>(R.id.btn_cart)).text = "Ask on Whatsapp"
            val i = resources.getDrawable(R.drawable.ic_whats)
            (findViewById<Button>(R.id.btn_cart)).setCompoundDrawablesWithIntrinsicBounds(null, i, null, null)
            (findViewById<TextView>(R.id.btn_cart_buy1)).text = "Ask on Whatsapp"
            lnr_size!!.visibility = View.GONE
        }



        // Long names are cut; a 25-character name shows its first 20 characters lowercased, with
        // the first letter capitalized, followed by "....".
        if (ProductCname.length > 20) {
            findViewById<TextView>(R.id.subtoolbar).text = ProductCname.substring(0, 20).lowercase().capitalize() + "...."
        } else {
            findViewById<TextView>(R.id.subtoolbar).text = ProductCname.lowercase().capitalize()
        }

        (findViewById<LinearLayout>(R.id.lnr_call)).setOnClickListener {

            // calltokayra starts ACTION_CALL directly, so it dials without showing the dialer.
            calltokayra()

        }

        (findViewById<LinearLayout>(R.id.lnr_chat_wht)).setOnClickListener {

            // Status 0 sends a plain greeting; status 1, used by the price row, sends an inquiry
            // that names the product.
            callWhatsappinq(0)

        }
        (findViewById<LinearLayout>(R.id.lnr_wht_price)).setOnClickListener {

            // Same chat path as above, but status 1 makes callWhatsappinq1 include ProductName in
            // the message.
            callWhatsappinq(1)

        }


        (findViewById<LinearLayout>(R.id.gocartpro)).setOnClickListener {
            // Only a logged-in user reaches Cart, with countryval attached; the list may still be
            // empty if prepareCountries has not answered yet.
            if (session!!.isLoggedIn()) {
                println(countryval)
                val intent = Intent(applicationContext, Cart::class.java)
                intent.putExtra("countryval", countryval)
                startActivity(intent)
            } else {
                // dialog_login is assigned later in onCreate; the click can only happen after
                // that, so "!!" holds.
                dialog_login!!.show()
            }

        }
        (findViewById<ImageView>(R.id.gohome)).setOnClickListener {
            val intent = Intent(applicationContext, MainActivity::class.java)
            startActivity(intent)
        }

        // prepareData runs only with a login. prepareCountries runs every time.
        if (session!!.isLoggedIn()) {
            prepareData()
        }

        prepareCountries()

        // cntxt is the Activity itself, used for dialogs and adapters that need an Activity
        // context; the title below turns "&amp;" into "&" and then drops any stray "amp;".
        val cntxt = this
        (findViewById<TextView>(R.id.prod_name)).text = ProductCname.replace("&amp;", "&").replace("amp;", "")

        // Each optional detail row is hidden when its extra is "" or, for numeric-like fields,
        // "0"; otherwise the value is written into the row's text view unchanged.
        if (ideal_for.equals("")) {
            findViewById<TableRow>(R.id.ideal_for_row).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.ideal_for_text)).text = ideal_for
        }

        if (ProductMoq.equals("")) {
            findViewById<TableRow>(R.id.moq_tab).visibility = View.GONE
        } else {
                (findViewById<TextView>(R.id.moq_text)).text =ProductMoq
        }

        // GST is shown as a percentage, so "12" becomes "12%".
        if (ProductGst.equals("")) {
            findViewById<TableRow>(R.id.gst_tab).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.gst_text)).text = ProductGst + "%"
        }

        // Weight uses the normalized value from above, so both "0" and "0 KG" hide the brand row.
        if (ProductWeight.equals("0")) {
            findViewById<TableRow>(R.id.brand_tab).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.brand_text)).text = ProductWeight
        }

        // The catalog row treats both "" and "0" as missing.
        if (ProductName == "" || ProductName == "0") {
            findViewById<TableRow>(R.id.catalog_tab).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.cname)).text = ProductName
        }

        // A stock of "0" hides the availability row but still turns the buttons into WhatsApp asks
        // above.
        if (ProductStock == "0") {
            findViewById<TableRow>(R.id.avail).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.avail_text)).text = ProductStock
        }

        if (ProductPsc.equals("0")) {
            findViewById<TableRow>(R.id.psc_tab).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.pcs_text)).text = ProductPsc
        }

        if (ProductFabric.equals("0")) {
            findViewById<TableRow>(R.id.fabric_tab).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.fabric_text)).text = ProductFabric
        }

        // A price of "0" hides the full-price row; the two price labels below still format it.
        if (ProductPrice.equals("0")) {
            findViewById<TableRow>(R.id.full_tab).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.full_text)).text = "₹ " + ProductPrice
        }

        // sizes was built from ProductSize and stitch above; "" means neither is present.
        if (sizes == "") {
            findViewById<TableRow>(R.id.size_row).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.size_text)).text = sizes
        }

        if (ProductTopFabrc.equals("")) {
            findViewById<TableRow>(R.id.topfabric_row).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.topfabric_text)).text = ProductTopFabrc
        }

        if (ProductbottomFabrc.equals("")) {
            findViewById<TableRow>(R.id.bottom_fabric_row).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.bottom_fabric_text)).text = ProductbottomFabrc
        }

        if (ProductdupattaFabrc.equals("")) {
            findViewById<TableRow>(R.id.dupatta_fabric_row).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.dupatta_fabric_text)).text = ProductdupattaFabrc
        }

        if (ProductSareeFabrc.equals("")) {
            findViewById<TableRow>(R.id.saree_fabric_row).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.saree_fabric_text)).text = ProductSareeFabrc
        }

        if (ProductBlouseFabrc.equals("")) {
            findViewById<TableRow>(R.id.blouse_fabric_row).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.blouse_fabric_text)).text = ProductBlouseFabrc
        }

        if (ProductLehengaFabrc.equals("")) {
            findViewById<TableRow>(R.id.lehenga_fabric_row).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.lehenga_fabric_text)).text = ProductLehengaFabrc
        }

        (findViewById<TextView>(R.id.prod_price)).text = "₹ " + NumberFormat.getInstance().format(ProductPrice.toFloat()).toString()
        (findViewById<TextView>(R.id.p_price)).text = "₹ " + NumberFormat.getInstance().format(ProductPrice.toFloat()).toString()

        //load product image in product view
        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
        // The two price labels above parse ProductPrice as Float and format it with the default
        // locale, so "1250" shows as "₹ 1,250" in an English locale and a non-numeric price
        // throws. The main image is loaded without disk caching, with the same placeholder for
        // loading and for errors.
        Glide.with(applicationContext).load(ProductImage).apply(requestOptions).into((findViewById<ImageView>(R.id.main_title)))


        //buynow popup path
        var builder = AlertDialog.Builder(cntxt)
        // The buy popup view is inflated with no parent and handed to an AlertDialog; its inner
        // views are later reached only through mView.
        mView = layoutInflater.inflate(R.layout.custompopup, null)
        builder.setView(mView)
        dialog = builder.create()

        //buypopup2 path
        builder = AlertDialog.Builder(cntxt)
        mView1 = layoutInflater.inflate(R.layout.custompopup2, null)
        builder.setView(mView1)
        // dialog1 wraps custompopup2; in this class nothing shows it, and only its close icon is
        // wired.
        dialog1 = builder.create()

        (findViewById<LinearLayout>(R.id.btn_cart_buy)).setOnClickListener { BuyNowOrAddToCart("buy_now",it) }
        (findViewById<Button>(R.id.btn_cart)).setOnClickListener { BuyNowOrAddToCart("",it) }


        // The buy panel above passes "buy_now" and the cart button "", and BuyNowOrAddToCart only
        // compares against "buy_now". With no sizes the popup's size section and the txtsize label
        // are hidden and spinnerval1 is cleared.
        if (ProductSize == "0") {
            (mView.findViewById<LinearLayout>(R.id.sizelayout)).visibility = View.GONE
            txtsize!!.visibility = View.GONE
            spinnerval1 = ""
        } else {
            (mView.findViewById<LinearLayout>(R.id.sizelayout)).visibility = View.VISIBLE
            txtsize!!.visibility = View.VISIBLE
        }

        // Builds the optional list with a header; "Lining,Belt" gives ["Select Optional",
        // "Lining", "Belt"], and a string without a comma gives the header plus the whole string.
        // Parts are not trimmed.
        if (Producttorates != "") {
            // indexOf returns -1 when there is no comma, and the code compares its text form with
            // "-1".
            if (Producttorates.indexOf(',').toString() == "-1") {
                toratesval1.add("Select Optional")
                toratesval1.add(Producttorates)
            } else {
                toratesarray1 = ArrayList(listOf<String>(*Producttorates.split(",").toTypedArray()))
                toratesval1.add("Select Optional")
                for (i in 0 until toratesarray1.size) {
                    toratesval1.add(toratesarray1[i])
                }
            }
        }

        // With no optional extras the popup's optional section is hidden and toratval1 is cleared.
        if (Producttorates == "") {
            (mView.findViewById<LinearLayout>(R.id.torateslayout)).visibility = View.GONE
            toratval1 = ""
        } else {
            (mView.findViewById<LinearLayout>(R.id.torateslayout)).visibility = View.VISIBLE
        }

        // The size spinner's adapter is backed by spinval1; picking from it is what sets
        // spinnerval1.
        val arrayAdapter = ArrayAdapter(applicationContext,
                android.R.layout.simple_dropdown_item_1line, spinval1)
        mView.findViewById<MaterialBetterSpinner>(R.id.size).setAdapter(arrayAdapter)

        val spinner = mView.findViewById<MaterialBetterSpinner>(R.id.size)
        // Picking a size stores its text, marks the size as chosen through variationnotsel "yes",
        // and re-enables donecart in case an earlier add left it disabled.
        spinner.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item:  Any  = parent!!.getItemAtPosition(position)
                spinnerval1 = item.toString()
                mView.findViewById<Button>(R.id.donecart).text = "Add"
                mView.findViewById<Button>(R.id.donecart).isEnabled = true
                variationnotsel = "yes"
            }

        }
        // The optional spinner uses toratesval1 as built above, so position 0 is always the
        // "Select Optional" header.
        val adapter1 = ArrayAdapter(cntxt, android.R.layout.simple_spinner_item, toratesval1)
        val spinner2 = mView.findViewById<Spinner>(R.id.optional)
        spinner2.adapter = adapter1
        // Any selection, including the header, is stored; the cart methods later turn "Select
        // Optional" into "".
        spinner2.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>, arg1: View?, position: Int, id: Long) {
                toratval1 = toratesval1[position]
                mView.findViewById<Button>(R.id.donecart).text = "Add"
                mView.findViewById<Button>(R.id.donecart).isEnabled = true

            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }

        // Closing resets donecart, because its click switches it to "Loading" and disables it
        // until a reply arrives.
        mView.findViewById<ImageView>(R.id.popClose).setOnClickListener {
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).text = "Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled = true

        }
        // The button is disabled before the request so repeated taps cannot send repeated adds;
        // addtocart re-enables it in every outcome.
        mView.findViewById<Button>(R.id.donecart).setOnClickListener {

            mView.findViewById<Button>(R.id.donecart).text = "Loading"
            mView.findViewById<Button>(R.id.donecart).isEnabled = false
            val proqty = mView.findViewById<EditText>(R.id.proqty)
            val qty = proqty.text.toString()
            addtocart(qty, spinnerval1, toratval1)

        }
        // Popup quantity buttons work on the popup's own proqty; an empty or non-numeric field
        // makes toInt throw.
        mView.findViewById<Button>(R.id.pluqty).setOnClickListener { v ->
            val proqty = mView.findViewById<EditText>(R.id.proqty)
            var count = proqty.text.toString().toInt()
            count += 1
            (mView.findViewById<EditText>(R.id.proqty)).setText(count.toString())

        }

        // Decrement skips when the count is exactly 1, so from 1 the value stays 1.
        mView.findViewById<Button>(R.id.minqty).setOnClickListener { v ->
            val proqty = mView.findViewById<EditText>(R.id.proqty)
            var count = proqty.text.toString().toInt()

            if (count != 1) {
                count -= 1
                (mView.findViewById<EditText>(R.id.proqty)).setText(count.toString())
            }
        }

        // Second close button inside the popup with the same reset as popClose.
        mView.findViewById<Button>(R.id.popclose2).setOnClickListener {
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).text = "Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled = true
        }
        mView1.findViewById<ImageView>(R.id.popClose1).setOnClickListener { dialog1!!.dismiss() }


        // Wraps each detail value in Ref.ObjectRef, the holder type the share listener's
        // constructor takes; ProductPrice is passed as a plain string.
        fun ref(value: String): Ref.ObjectRef<String> {
            val holder = Ref.ObjectRef<String>()
            holder.element = value
            return holder
        }
        (findViewById<LinearLayout>(R.id.share_detail)).setOnClickListener(ProductViewShareDetailClickListener(this, ref(ProductPsc), ref(ProductFabric), ref(ProductGst), ref(ProductMoq), ref(ProductWeight), ref(sizes), ref(ideal_for), ref(ProductTopFabrc), ref(ProductbottomFabrc), ref(ProductdupattaFabrc), ref(ProductSareeFabrc), ref(ProductBlouseFabrc), ref(ProductLehengaFabrc),ProductPrice))
        (findViewById<LinearLayout>(R.id.download_all)).setOnClickListener(ProductViewDownloadClickListener(this))

        // The share_image button starts ACTION_CALL with a fixed number.
        findViewById<Button>(R.id.share_image).setOnClickListener {
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "5550100000"))
            startActivity(intent)
        }

        (findViewById<LinearLayout>(R.id.check_all)).setOnClickListener {
            // Select-all toggle: it flips checkstatus, swaps the label and icon, sets isSelected
            // on every item in item_list and redraws the grid, which shows the same objects.
            if (checkstatus) {
                checkstatus = false
                (findViewById<TextView>(R.id.text_action4)).setText(R.string.selectall)
                (findViewById<ImageView>(R.id.checkim)).setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp)
                for (e in item_list) {
                    e.isSelected =false
                }
                adapter!!.notifyDataSetChanged()
            } else {
                checkstatus=true
                (findViewById<TextView>(R.id.text_action4)).setText(R.string.uncheckall)
                (findViewById<ImageView>(R.id.checkim)).setImageResource(R.drawable.ic_check_box_black_24dp)
                for (e in item_list) {
                    e.isSelected =true
                }
                adapter!!.notifyDataSetChanged()
            }
        }

        (findViewById<ImageView>(R.id.main_title)).setOnClickListener{
            // Tapping the header image opens SingleImageView with only the main image URL.
            val i = Intent(this, SingleImageView::class.java)
            i.putExtra("ImageUrl",ProductImage)
            startActivity(i)
        }

        // The image grid is a two-column staggered grid; nested scrolling is off so the outer
        // ScrollView scrolls it as part of the page.
        recyclerView = findViewById<RecyclerView>(R.id.recycler_multi_view)
        recyclerView_size = findViewById<RecyclerView>(R.id.rec_size)
        multiImages = ArrayList()
        adapter = MultiImageAdapter(cntxt, multiImages,ProductName,this)
        val mLayoutManager = StaggeredGridLayoutManager(NUM_COLUMNS, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.adapter = adapter
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.setNestedScrollingEnabled(false)

        // Sizes are shown in a horizontal list; nested scrolling stays on for its own sideways
        // scroll.
        val mLayoutManager_size = LinearLayoutManager(cntxt)
        mLayoutManager_size.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView_size!!.layoutManager = mLayoutManager_size
        recyclerView_size!!.setNestedScrollingEnabled(true)

        // For a product with sizes, variationnotsel starts as "not" until a size is chosen, and
        // sizeArray is rebuilt from ProductSize; "S,M,L" gives three entries.
        if (ProductSize != "0") {

            sizeArray.clear()

            variationnotsel = "not"
            // A string without a comma is one size; otherwise it is split without trimming, so "S,
            // M" gives "S" and " M".
            if (ProductSize.indexOf(',').toString() == "-1") {
                sizeArray.add(ProductSize)
            } else {
                sizeArray = ArrayList(listOf<String>(*ProductSize.split(",").toTypedArray()))

            }

            // SizeAdapter gets this Activity, the sizes and the value 1.
            val adapter1: SizeAdapter? = SizeAdapter(cntxt, sizeArray, 1)
            recyclerView_size!!.adapter = adapter1


        }

        // The size list is hidden for products without sizes.
        if (ProductSize == "0") {
            recyclerView_size!!.visibility = View.GONE
        } else {
            recyclerView_size!!.visibility = View.VISIBLE
        }



        // Main-screen quantity buttons use the same rules as the popup ones: +1 with no upper
        // bound, and -1 skipped at exactly 1.
        pluqty!!.setOnClickListener {
            var count = proqty!!.text.toString().toInt()
            count += 1
            proqty!!.setText(count.toString())

        }

        minqty!!.setOnClickListener {
            var count = proqty!!.text.toString().toInt()

            if (count != 1) {
                count -= 1
                proqty!!.setText(count.toString())
            }
        }
        // Called after the grid adapter exists, because the reply handler calls
        // adapter!!.notifyDataSetChanged.
        prepareAlbums(ProductID.toString())




         // Login dialog; its button sends the typed mobile number to logincheck.
         builder = AlertDialog.Builder(cntxt)
        mView_login = layoutInflater.inflate(R.layout.custompopup_login, null)
        builder.setView(mView_login)
        dialog_login = builder.create()


       // Closing clears both login fields.
       mView_login.findViewById<ImageView>(R.id.popClose_login).setOnClickListener {dialog_login!!.dismiss()
            mView_login.findViewById<EditText>(R.id.input_emaillog_login).setText("")
            mView_login.findViewById<EditText>(R.id.input_passwordlog_login).setText("")}

       // Login is disabled and shows "Loading" while logincheck runs with the typed values.
       mView_login.findViewById<Button>(R.id.nextlogin_pop).setOnClickListener {
           mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Loading"
           mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled =false
            val email = mView_login.findViewById<EditText>(R.id.input_emaillog_login).text.toString()

            val password = mView_login.findViewById<EditText>(R.id.input_passwordlog_login).text.toString()

            logincheck(email, password)

        }

       // Links move between dialogs by showing the target first and then dismissing the current
       // one.
       mView_login.findViewById<TextView>(R.id.forgot_pop).setOnClickListener { dialog_forgot!!.show()
            dialog_login!!.dismiss()}
       mView_login.findViewById<TextView>(R.id.reg_pop).setOnClickListener { dialog_reg!!.show()
            dialog_login!!.dismiss()}

        // Forgot-password dialog; its submit button is disabled while forgotpass runs, and
        // forgotpass re-enables it on every shown path except a status other than "ok" or "error".
        builder = AlertDialog.Builder(cntxt)
        mView_forgot = layoutInflater.inflate(R.layout.custompopup_forgot, null)
        builder.setView(mView_forgot)
        dialog_forgot = builder.create()


       mView_forgot.findViewById<ImageView>(R.id.popClose_forgot).setOnClickListener {dialog_forgot!!.dismiss()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
           }
       // The typed email goes to forgotpass unchanged; an empty value is caught there.
       mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setOnClickListener {
           mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Loading"
           mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled =false
            val email = mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).text.toString()
            forgotpass(email)

        }
       // Back to login, clearing the email field.
       mView_forgot.findViewById<TextView>(R.id.link_login_forgot).setOnClickListener { dialog_forgot!!.dismiss()
            dialog_login!!.show()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")

        }



        // Verification dialog, shown by logincheck for flag "1"; its submit sends the typed code
        // to varification.
        builder = AlertDialog.Builder(cntxt)
        mView_vari = layoutInflater.inflate(R.layout.custompopup_varification, null)
        builder.setView(mView_vari)
        dialog_vari = builder.create()


       // Closing clears the code field.
       mView_vari.findViewById<ImageView>(R.id.popClose_vari).setOnClickListener {
            dialog_vari!!.dismiss()
           mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
            }
       // The button stays disabled with "Loading" until varification resets it on an error reply
       // or an empty code.
       mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setOnClickListener {
           mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Loading"
           mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled =false
            val email = mView_vari.findViewById<EditText>(R.id.input_email1_vari).text.toString()

           varification(email)

        }

       // "Change number" goes back to registration and clears the code.
       mView_vari.findViewById<ImageView>(R.id.changenum_vari).setOnClickListener {
            dialog_reg!!.show()
            dialog_vari!!.dismiss()
           mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
        }


       // The resend link is handled by ProductViewResendOtpClickListener with this Activity;
       // startResendCountdown enables it after 28 s.
       mView_vari.findViewById<TextView>(R.id.resend_pop).setOnClickListener(ProductViewResendOtpClickListener(this))



        // Registration dialog, also opened by logincheck after two unknown-number replies with the
        // phone prefilled.
        builder = AlertDialog.Builder(cntxt)
        mView_reg = layoutInflater.inflate(R.layout.custompopup_register, null)
        builder.setView(mView_reg)
        dialog_reg = builder.create()


       // Closing clears every registration field and resets both country spinners to "INDIA" and
       // both codes to "+91"; if the country list has not loaded, indexOf returns -1.
       mView_reg.findViewById<ImageView>(R.id.popClose_reg).setOnClickListener {dialog_reg!!.dismiss()
            mView_reg.findViewById<EditText>(R.id.input_email_pop).setText("")
           mView_reg.findViewById<EditText>(R.id.input_phone_pop).setText("")
           mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
           mView_reg.findViewById<EditText>(R.id.input_firstname_pop).setText("")
           mView_reg.findViewById<EditText>(R.id.input_lastname_pop).setText("")
           mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).setText("")
           mView_reg.findViewById<EditText>(R.id.input_password_pop).setText("")
           mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).setText("")

           mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryval.indexOf(("INDIA")))
           mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
           mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(countryval.indexOf(("INDIA")))
           mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")

           }
       // register validates the fields and restores the button on each validation error.
       mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setOnClickListener {
           mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Loading"
           mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =false
            register()

        }
       // Going to login does the same full reset as closing.
       mView_reg.findViewById<TextView>(R.id.link_login_reg).setOnClickListener { dialog_reg!!.dismiss()
            dialog_login!!.show()
            mView_reg.findViewById<EditText>(R.id.input_email_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_phone_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_firstname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_lastname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_password_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).setText("")

            mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryval.indexOf(("INDIA")))
            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
            mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(countryval.indexOf(("INDIA")))
            mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")

        }
       // When checked, the WhatsApp number, code and country copy the main ones and are locked.
       // countryPosition holds the main spinner's last position. Unchecking clears the number and goes
       // back to "INDIA" / "+91".
       mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
                if (mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).isChecked) {
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = false
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText(mView_reg.findViewById<EditText>(R.id.input_phone_pop).text)
                    mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText(mView_reg.findViewById<EditText>(R.id.ccode_pop).text)
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled = false
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryPosition)
                } else {
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled = true
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = true
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryval.indexOf(("INDIA")))
                    mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                }
            }
        })

       // Typing in the main phone field undoes the "same number" link: the WhatsApp number is
       // cleared and unlocked, its country and code go back to "INDIA"/"+91", and the checkbox is
       // unchecked.
       mView_reg.findViewById<EditText>(R.id.input_phone_pop).addTextChangedListener(object : TextWatcher{

            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Runs on every character change, including the setText calls made by logincheck and
            // the reset handlers.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = true
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled = true
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryval.indexOf(("INDIA")))
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).isChecked = false
            }
        })

       // Country code fields are filled only by loadCountryCode, never typed by the user.
       mView_reg.findViewById<EditText>(R.id.ccode_pop).isEnabled = false
       mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).isEnabled = false

       // Choosing a main country stores its position and fetches its dialling code into ccode_pop;
       // the header entry "Select Country" is not "" and also triggers a request.
       mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>, arg1: View?, position: Int, id: Long) {
                val country = arg0.getItemAtPosition(position).toString()
                if (country != "") {
                    countryPosition = position
                    loadCountryCode("mob", country)
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }
       // Choosing a WhatsApp country fetches its code into ccodewhaats_pop.
       mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>, arg1: View?, position: Int, id: Long) {
                val country = arg0.getItemAtPosition(position).toString()
                if (country != "") {
                    loadCountryCode("whats", country)
                }
            }
            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }
    }

    /**
     * Shows a non-cancelable "Loading.." ProgressDialog; only code that later calls
     * pDialog.dismiss closes it.
     */
    fun DisplayProgressDialog() {
        pDialog = ProgressDialog(this@ProductView)
        pDialog.setMessage("Loading..")
        pDialog.setCancelable(false)
        pDialog.isIndeterminate = false
        pDialog.show()
    }

    /**
     * Hides the page and shows the progress bar while the sub-image request runs; a reply restores
     * the page, and a failure only hides the progress bar and shows a toast.
     */
    private fun prepareAlbums(product_id: String) {
        val pb = findViewById<View>(R.id.progressBarview) as ProgressBar
        pb.visibility = View.VISIBLE
        val scroll_linear = findViewById<View>(R.id.scrollbar) as ScrollView
        scroll_linear.visibility = View.INVISIBLE
        val bottom_bar = findViewById<View>(R.id.bottombar) as LinearLayout
        bottom_bar.visibility = View.INVISIBLE
        val apiInterface = ApiInterface.create()
        val call = apiInterface.getProductSubimage(product_id)
        call.enqueue(object : Callback<subimageResponse> {
            override fun onResponse(call: Call<subimageResponse>, response: Response<subimageResponse>?) {
                // A reply without a body makes the body()!! reads throw.
                if (response != null) {
                    pb.visibility = View.GONE
                    scroll_linear.visibility = View.VISIBLE
                    bottom_bar.visibility = View.VISIBLE
                    // The server image list replaces the intent value, so onClick and the grid
                    // below both use the server list.
                    productSub = response.body()!!.img
                    productOther = response.body()!!.other_detail

                    println(" hiii$productSub")

                    // An empty other_detail hides the extra-info row; otherwise escaped paragraph,
                    // line-break and nbsp markup is stripped before display.
                    if (productOther == "") {
                        val table_other = findViewById<View>(R.id.othertab) as TableRow
                        table_other.visibility = View.GONE
                    } else {
                        val table_other = findViewById<View>(R.id.othertab) as TableRow
                        table_other.visibility = View.VISIBLE
                        // Strip escaped HTML markup from the description text
                        other1 = productOther.replace("&lt;p&gt;", "")
                        other2 = other1.replace("&lt;/p&gt;", "")
                        other3 = other2.replace("&lt;br /&gt;", "")
                        other4 = other3.replace("&nbsp;", "")
                        // The escaped arrow becomes a line break, so "Size=&gt;L" is shown as
                        // "Size" and "L" on two lines.
                        other4 = other4.replace("=&gt;", "\n")
                        val other_text = findViewById<View>(R.id.other_text) as TextView
                        other_text.text = other4
                    }

                    // Builds the grid: "a.jpg,b.jpg" gives items at positions 0 and 1 with trimmed
                    // URLs; a string without a comma gives one item; an empty string falls back to
                    // the main image.
                    if (productSub != "") {
                        // A sub-image string without a comma holds a single image
                        if (productSub.indexOf(',').toString() == "-1") {
                            val image = MultiImage(0, productSub, false)
                            (multiImages as ArrayList<MultiImage>).add(image)
                            item_list.add(image)
                            allImage.add(productSub)
                            intentImage.add(productSub)
                        } else {
                            // Split parts are stored untrimmed in intentImage and allImage; only
                            // the MultiImage label is trimmed.
                            intentImage = productSub.split(",") as ArrayList<String>
                            var position = 0
                            for (i in intentImage.indices) {
                                val label = intentImage[i].trim()
                                val image = MultiImage(position, label, false)
                                (multiImages as ArrayList<MultiImage>).add(image)
                                item_list.add(image)
                                allImage.add(intentImage[i])
                                position++
                            }
                        }
                    } else {
                        // No sub-images: the main image becomes the only grid item at position 0.
                        intentImage.add(productImage)
                        val image = MultiImage(0, productImage, false)
                        (multiImages as ArrayList<MultiImage>).add(image)
                        item_list.add(image)
                        allImage.add(productImage)
                    }

                    // multiImages is the adapter's own list, so this redraw shows the items added
                    // above.
                    adapter!!.notifyDataSetChanged()
                }
            }

            // On failure the content stays INVISIBLE and only the progress bar is hidden.
            override fun onFailure(call: Call<subimageResponse>?, t: Throwable?) {
                Toast.makeText(this@ProductView.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                pb.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Fetches a dialling code and writes it with a "+" prefix, so a reply of 91 gives "+91"; sta
     * "mob" fills the main code and couname, "whats" fills the WhatsApp code and couname1.
     */
    private fun loadCountryCode(sta: String, country: String) {
        val apiInterface = ApiInterface.create()
        val call = apiInterface.GetCountryCode(country)
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {
                    val code = response.body()!!.countrycode.toString()
                    // The two checks are independent; any other sta value is ignored.
                    if (sta == "mob") {
                        mView_reg.findViewById<EditText>(R.id.ccode_pop)!!.setText("+$code")
                        couname = "+$code"
                    }
                    if (sta == "whats") {
                        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop)!!.setText("+$code")
                        couname1 = "+$code"
                    }
                }
            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }

    // Registration flow: checks the fields of the registration popup, shows a
    // snackbar message when something is wrong, and otherwise requests an OTP.
    private fun register() {
        // Checks run in this order: password, phone, first name and last name must be non-empty
        // ("Fill all detail"), then the confirmation must match ("Password Doesn't match"), then
        // the length rules for the country codes. Email and company are not checked.
        if ((mView_reg!!.findViewById<EditText>(R.id.input_password_pop)).text.toString() != "") {
        if ((mView_reg!!.findViewById<EditText>(R.id.input_phone_pop)).text.toString() != "") {
        if ((mView_reg!!.findViewById<EditText>(R.id.input_firstname_pop)).text.toString() != "") {
        if ((mView_reg!!.findViewById<EditText>(R.id.input_lastname_pop)).text.toString() != "") {
        if ((mView_reg!!.findViewById<EditText>(R.id.input_cpassword_pop)).text.toString() == (mView_reg!!.findViewById<EditText>(R.id.input_password_pop)).text.toString() ) {
            // With main code "+91" the phone must be exactly 10 characters, so a 9-digit entry
            // shows "Phone Number must be 10 digit".
            if ((mView_reg!!.findViewById<EditText>(R.id.ccode_pop)).text.toString() == "+91") {
            if ((mView_reg!!.findViewById<EditText>(R.id.input_phone_pop)).text.toString().length == 10) {
            // Main and WhatsApp codes both "+91": otp_send goes without a WhatsApp number to
            // RegisterCallback1; if only the main code is "+91", the WhatsApp number is included
            // and RegisterCallback2 handles the reply.
            if ((mView_reg!!.findViewById<EditText>(R.id.ccodewhaats_pop)).text.toString() == "+91") {
                val call = ApiInterface.Factory.create().GetSetAccount("otp_send", (mView_reg!!.findViewById<EditText>(R.id.input_email_pop)).text.toString(), "", (mView_reg!!.findViewById<EditText>(R.id.input_phone_pop)).text.toString(), "", "", "", "", "", (mView_reg!!.findViewById<EditText>(R.id.ccode_pop)).text.toString(), "")
                Log.d("REQUEST", "" + call.toString())
                call.enqueue(RegisterCallback1(this))
            }else
            {
                // Both calls pass the main code from ccode_pop; the WhatsApp code is not sent at
                // this step.
                val call = ApiInterface.Factory.create().GetSetAccount("otp_send", (mView_reg!!.findViewById<EditText>(R.id.input_email_pop)).text.toString(), "", (mView_reg!!.findViewById<EditText>(R.id.input_phone_pop)).text.toString(), (mView_reg!!.findViewById<EditText>(R.id.input_whatsphone_pop)).text.toString(), "", "", "", "", (mView_reg!!.findViewById<EditText>(R.id.ccode_pop)).text.toString(), "")
                Log.d("REQUEST", "" + call.toString())
                call.enqueue(RegisterCallback2(this))
            }
            }else
            {
                // Each validation failure restores "Sign Up" and re-enables the button that the
                // click handler disabled, then shows a red centered snackbar.
                mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text ="Sign Up"
                mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =true
                val snackbar = Snackbar.make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_reg), "Phone Number must be 10 digit", Snackbar.LENGTH_LONG)
                val snackbarView = snackbar.view
                val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                } else {
                    textView.setGravity(Gravity.BOTTOM)
                }

                snackbar.show()
            }
            }else{
                //validate whatsapp number
                if ((mView_reg!!.findViewById<EditText>(R.id.ccodewhaats_pop)).text.toString() == "+91") {
                // Main code not "+91": the phone length is not checked, but a "+91" WhatsApp code
                // still requires a 10-character WhatsApp number.
                if ((mView_reg!!.findViewById<EditText>(R.id.input_whatsphone_pop)).text.toString().length == 10) {
                    val call = ApiInterface.Factory.create().GetSetAccount("otp_send", (mView_reg!!.findViewById<EditText>(R.id.input_email_pop)).text.toString(), "", (mView_reg!!.findViewById<EditText>(R.id.input_phone_pop)).text.toString(), (mView_reg!!.findViewById<EditText>(R.id.input_whatsphone_pop)).text.toString(), "", "", "", "", (mView_reg!!.findViewById<EditText>(R.id.ccode_pop)).text.toString(), "")
                    Log.d("REQUEST", "" + call.toString())
                    call.enqueue(RegisterCallback3(this))
                }else
                {
                    mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text ="Sign Up"
                    mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =true
                    val snackbar = Snackbar.make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_reg), "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                    val snackbarView = snackbar.view
                    val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
                    snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView!!.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    } else {
                        textView!!.setGravity(Gravity.BOTTOM)
                    }

                    snackbar.show()
                }
                }else
                {
                    // Neither code is "+91": no length check, and the request goes straight to
                    // RegisterCallback3.
                    val call = ApiInterface.Factory.create().GetSetAccount("otp_send", (mView_reg!!.findViewById<EditText>(R.id.input_email_pop)).text.toString(), "", (mView_reg!!.findViewById<EditText>(R.id.input_phone_pop)).text.toString(), (mView_reg!!.findViewById<EditText>(R.id.input_whatsphone_pop)).text.toString(), "", "", "", "", (mView_reg!!.findViewById<EditText>(R.id.ccode_pop)).text.toString(), "")
                    Log.d("REQUEST", "" + call.toString())
                    call.enqueue(RegisterCallback3(this))
                }
            }
        }else
        {
            // Reached when the confirmation password differs from the password.
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text ="Sign Up"
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =true
            val snackbar = Snackbar.make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_reg), "Password Doesn't match", Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else {
                textView.setGravity(Gravity.BOTTOM)
            }

            snackbar.show()
        }
        }else
        {
            // The three remaining "Fill all detail" branches match last name, first name and
            // phone, then password, from innermost to outermost.
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text ="Sign Up"
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =true
            val snackbar = Snackbar.make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else {
                textView.setGravity(Gravity.BOTTOM)
            }

            snackbar.show()
        }
        }else
        {
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text ="Sign Up"
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =true
            val snackbar = Snackbar.make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else {
                textView.setGravity(Gravity.BOTTOM)
            }

            snackbar.show()
        }
        }else
        {
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text ="Sign Up"
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =true
            val snackbar = Snackbar.make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else {
                textView.setGravity(Gravity.BOTTOM)
            }

            snackbar.show()
        }
        }else
        {
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).text ="Sign Up"
            mView_reg!!.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =true
            val snackbar = Snackbar.make(mView_reg!!.findViewById<LinearLayout>(R.id.custpo_reg), "Fill all detail", Snackbar.LENGTH_LONG)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
            snackbarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            } else {
                textView.setGravity(Gravity.BOTTOM)
            }

            snackbar.show()
        }

        }

    // Starts the 30 second countdown; the resend button is enabled shortly before it ends
    fun startResendCountdown() {
        // The counter restarts from 30 each time; a new timer is created for each call.
        coun=30
        mView_vari.findViewById<TextView>(R.id.counter_pop).visibility=View.VISIBLE
        // 30000 ms in total with a tick every 1000 ms; each tick decrements coun and updates
        // counter_pop.
        myCountDownTimer = MyCountDownTimer(30000, 1000)
        myCountDownTimer!!.start()
        val handler = Handler()
        // The resend link is enabled 28 s later on the main thread, about when MyCountDownTimer
        // hides the counter.
        handler.postDelayed({ mView_vari.findViewById<TextView>(R.id.resend_pop)!!.isEnabled = true }, 28000)



    }

    // Sends the entered code to the server, which checks it and then logs in or registers, depending on OTPtype
    private fun varification(code: String){
        // An empty code shows "Enter verification code" and re-enables submit without a request.
        if(code != ""){
            // Login mode sends verify_otp with the number saved by logincheck and the typed code.
            if(OTPtype=="login"){
                val apiService = ApiInterface.create()
                var call = apiService.GetSetAccount("verify_otp", "", "", mynumber,"","","","",code,"","")

                call.enqueue(object : Callback<AccountResponse> {
                    override fun onResponse(call: Call<AccountResponse>, response1: Response<AccountResponse>?) {
                        // A reply with no body is passed to onFailure with the HTTP message.
                        if (response1?.body() == null) return onFailure(call, Throwable(response1?.message()))

                        if (response1 != null) {
                            if(response1!!.body()!!.status.equals("ok")){
                                // Flag "0" means the code was not accepted: submit is re-enabled
                                // and the server message is shown.
                                if(response1!!.body()!!.flag=="0"){
                                    mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text="Submit"
                                    mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled = true
                                    var msg=response1!!.body()!!.message

                                    val snackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), msg.toString(), Snackbar.LENGTH_LONG)
                                    val sbView = snackbar.view
                                    val textView = sbView.findViewById<View>(com.valbevia.valbevia.R.id.snackbar_text) as TextView
                                    sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                    } else {
                                        textView.gravity = Gravity.BOTTOM
                                    }
                                    snackbar.show()
                                }
                                else{
                                    // Any other flag is a successful login; the user fields from
                                    // the reply go into a new SessionManagement.
                                    var userid=response1!!.body()!!.userid
                                    var phone=response1!!.body()!!.mobile
                                    var whatsno=response1!!.body()!!.whatsno
                                    var name=response1!!.body()!!.name
                                    var fname=response1!!.body()!!.fname
                                    var lname=response1!!.body()!!.lname

                                    session= SessionManagement(applicationContext)
                                    session!!.setId(userid.toString(),"",phone,whatsno,name,fname,lname)

                                    // Finishing and restarting with this Activity's own intent,
                                    // with animations off, reloads the same product screen as a
                                    // logged-in user.
                                    overridePendingTransition(0, 0)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                    finish()
                                    overridePendingTransition(0, 0)
                                    startActivity(intent)
                                }

                            }
                        }


                    }

                    // This failure path resets the login dialog's button, not the verification
                    // button.
                    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                        mView_login.findViewById<Button>(R.id.nextlogin_pop).text="Login"
                        mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

                    }
                })
            }
            else{
                // Registration mode resends every registration field together with the code as
                // sign_with_email.
                val apiService = ApiInterface.create()

                var email=mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString()
                var pass=mView_reg.findViewById<EditText>(R.id.input_password_pop).text.toString()
                var phone=mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString()
                var whatsno=mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString()
                var name=mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString()
                var lname=mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString()
                var cmp=mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).text.toString()
                var ccode=mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString()
                var wacode=mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text.toString()

                // Arguments are action, email, password, phone, WhatsApp number, first name, last
                // name, company, code, main code and WhatsApp code.
                var call = apiService.GetSetAccount("sign_with_email", email, pass, phone,whatsno,name,lname,cmp,code,ccode,wacode)

                Log.d("REQUEST",""+call.toString())
                call.enqueue(object : Callback<AccountResponse> {
                    override fun onResponse(call: Call<AccountResponse>, response1: Response<AccountResponse>?) {
                        if (response1?.body() == null) return onFailure(call, Throwable(response1?.message()))

                        if (response1 != null) {
                            if(response1!!.body()!!.status.equals("ok")){
                                // On "ok", the session stores the returned user id with the typed
                                // fields, and the full name is first and last name joined by a
                                // space.
                                var id=response1!!.body()!!.userid.toString()

                                // The screen then restarts the same way as after an OTP login.
                                session!!.setId(id,mView_reg.findViewById<EditText>(R.id.input_email_pop).text.toString(),mView_reg.findViewById<EditText>(R.id.input_phone_pop).text.toString(),mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text.toString(),
                                        mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString()+" "+mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString(),mView_reg.findViewById<EditText>(R.id.input_firstname_pop).text.toString(),mView_reg.findViewById<EditText>(R.id.input_lastname_pop).text.toString())
                                overridePendingTransition(0, 0)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                finish()
                                overridePendingTransition(0, 0)
                                startActivity(intent)

                            } else {
                                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text="Submit"
                                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled=true

                                val snackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), response1!!.body()!!.message.toString(), Snackbar.LENGTH_LONG)
                                val sbView = snackbar.view
                                val textView = sbView.findViewById<View>(com.valbevia.valbevia.R.id.snackbar_text) as TextView
                                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()
                            }

                        }


                    }

                    // On failure only a toast appears; the verify button stays disabled.
                    override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                        Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

                    }
                })

            }
        }
        else{

            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text="Submit"
            mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled=true

            val snackbar = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "Enter verification code", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(com.valbevia.valbevia.R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }

    private fun forgotpass(emailId: String) {
        // An empty email shows "Enter email id" without a request.
        if (emailId != "") {

            val contact = ApiInterface.Factory.create().goForgot(emailId)
            Log.d("REQUEST", "" + contact.toString())
            contact.enqueue(object : Callback<ForgotResponse> {
                override fun onResponse(call: Call<ForgotResponse>, response: Response<ForgotResponse>?) {

                    if (response != null) {
                        // status and message are read with "!!", so a reply missing either throws.
                        val status = response.body()!!.status!!
                        val message = response.body()!!.message!!

                        // On "ok" the forgot dialog closes, login reopens, and the green notice is
                        // anchored to the login dialog.
                        if (status == "ok") {
                            this@ProductView.dialog_forgot!!.dismiss()
                            this@ProductView.dialog_login!!.show()
                            this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
                            this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                            this@ProductView.mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")

                            val snackbar = Snackbar.make(this@ProductView.mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Please check your email for reset password", Snackbar.LENGTH_LONG)

                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(this@ProductView.applicationContext, R.color.green_light))

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()

                        } else if (status == "error") {
                            // On "error" the server message is shown inside the forgot dialog and
                            // the button is restored.
                            this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
                            this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                            val snackbar = Snackbar.make(this@ProductView.mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), message.toString(), Snackbar.LENGTH_LONG)

                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(this@ProductView.applicationContext, R.color.red_light))

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }
                    }
                }

                // Network failure restores the button and shows a toast.
                override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {
                    this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
                    this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
                    Toast.makeText(this@ProductView.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            }

            )
        } else {
            // Same restore-and-warn pattern used for the empty-email case.
            this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Submit"
            this@ProductView.mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled = true
            val snackbar = Snackbar.make(this@ProductView.mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), "Enter email id", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(this@ProductView.applicationContext, R.color.red_light))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }

    private fun logincheck(emailId: String, country: String) {
        // The typed value is sent as the mobile number of a login_with_otp request; an empty value
        // only shows "Enter Mobile Number".
        if (emailId != "") {
            val contact = ApiInterface.Factory.create().GetSetAccount("login_with_otp", "", "", emailId, "", "", "", "", "", "","")
            Log.d("REQUEST", "" + contact.toString())
            contact.enqueue(object : Callback<AccountResponse> {
                override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                    // A reply with no body goes to onFailure, which restores "Get OTP".
                    if (response?.body() == null) return onFailure(call, Throwable(response?.message()))

                    if (response != null) {
                        val status = response.body()!!.status
                        val flag = response.body()!!.flag
                        val message = response.body()!!.message

                        if (status.equals("ok")) {

                            // Flag "0" means the number is not registered; the field is cleared
                            // and the count of such replies increases.
                            if (flag.equals("0")) {
                                this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
                                this@ProductView.mView_login.findViewById<EditText>(R.id.input_emaillog_login).setText("")
                                loginCount += 1
                                mynumber=emailId
                                this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).text="Get OTP"
                                // Every second unknown-number attempt opens the registration dialog instead
                                if(loginCount==2) {
                                    loginCount=0
                                    this@ProductView.dialog_reg!!.show()
                                    this@ProductView.mView_reg.findViewById<EditText>(R.id.input_phone_pop).setText(mynumber)
                                    this@ProductView.dialog_login!!.dismiss()
                                } else{
                                    val snackbar = Snackbar.make(this@ProductView.mView_login.findViewById<LinearLayout>(R.id.custpo_login), message.toString(), Snackbar.LENGTH_LONG)
                                    val sbView5 = snackbar.view
                                    val textView5 = sbView5.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                    sbView5.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        textView5.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                    } else {
                                        textView5.gravity = Gravity.BOTTOM
                                    }
                                    snackbar.show()
                                }

                            } else if (flag.equals("1")) {

                                // Flag "1" means an OTP was sent: the verification dialog replaces
                                // login and registration, and the 30 s resend countdown starts.
                                this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
                                this@ProductView.dialog_vari!!.show()
                                this@ProductView.dialog_login!!.dismiss()
                                this@ProductView.dialog_reg!!.dismiss()
                                // varification reads this to send verify_otp instead of the
                                // sign-up request.
                                OTPtype = "login"
                                startResendCountdown()
                                mynumber=emailId
                                // The number label uses the registration dialog's current code,
                                // which is "+91" until the country spinner changes it.
                                this@ProductView.mView_vari.findViewById<TextView>(R.id.phone1_vari).text = "Mobile Number : "+this@ProductView.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString()+" "+emailId
                                this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).text="Get OTP"
                                // The hint depends on that same code: "+91" says to check SMS, and
                                // any other code says to check mail.
                                val snackbar = Snackbar.make(this@ProductView.mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), if(this@ProductView.mView_reg.findViewById<EditText>(R.id.ccode_pop).text.toString()=="+91")"Please check your sms for OTP code" else "Please check your mail for verification code", Snackbar.LENGTH_LONG)
                                val sbView5 = snackbar.view
                                val textView5 = sbView5.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                                sbView5.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView5.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView5.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()

                            }
                        }
                    }
                }

                // Failure restores the login button and shows a toast.
                override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                    this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Get OTP"
                    this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
                    Toast.makeText(this@ProductView.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            }

            )
        } else {
            // Empty-input case, with the same button reset as a failure.
            this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Get OTP"
            this@ProductView.mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
            val snackbar = Snackbar.make(this@ProductView.mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Enter Mobile Number", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }
    }

    private fun prepareCountries() {
        // Block touches until the country list has loaded
        this.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        // An empty argument requests the full country list.
        val contact = ApiInterface.Factory.create().Getcountry("")
        Log.d("REQUEST", "" + contact.toString())
        contact.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {

                if (response != null) {
                    // Touch is restored only when a reply arrives; onFailure shows a toast and
                    // does not clear the flag.
                    this@ProductView.window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    // The reply is one "@"-separated string; "INDIA@NEPAL" gives countryval
                    // ["Select Country", "INDIA", "NEPAL"]. Entries are appended, so each call
                    // adds to the list.
                    countryarr = "${response.body()!!.country}".split("@") as ArrayList<String>
                    countryval.add("Select Country")
                    for (i in 0 until countryarr.size) {
                        val country = countryarr[i]
                        countryval.add(country)
                    }
                    // Each country spinner gets its own adapter over the same countryval list,
                    // starting at the "INDIA" entry.
                    val spinnerArrayAdapter1: ArrayAdapter<String> = ArrayAdapter<String>(this@ProductView.applicationContext, android.R.layout.simple_spinner_dropdown_item, countryval)
                    spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    this@ProductView.mView_reg.findViewById<SearchableSpinner>(R.id.country_pop)!!.adapter = spinnerArrayAdapter1
                    this@ProductView.mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setTitle("Select Country")
                    // Setting the selection fires the spinner listener, which fetches that
                    // country's code through loadCountryCode.
                    val spinnerPosition1: Int = countryval.indexOf("INDIA")
                    this@ProductView.mView_reg.findViewById<SearchableSpinner>(R.id.country_pop)!!.setSelection(spinnerPosition1)

                    // Same setup for the WhatsApp country spinner.
                    val spinnerArrayAdapter11: ArrayAdapter<String> = ArrayAdapter<String>(this@ProductView.applicationContext, android.R.layout.simple_spinner_dropdown_item, countryval)
                    spinnerArrayAdapter11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    this@ProductView.mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).adapter = spinnerArrayAdapter11
                    this@ProductView.mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setTitle("Select Country")
                    val spinnerPosition11: Int = countryval.indexOf("INDIA")
                    this@ProductView.mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(spinnerPosition11)

                }
            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(this@ProductView.applicationContext, "coun Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)
            }
        }

        )
    }

    private fun prepareData() {
        // Only the loading bar is hidden here; the badge is filled when the reply arrives.
        val pbar = findViewById<ProgressBar>(R.id.progressBarview);
        pbar.visibility = View.GONE
        val call: Call<CartResponse>
        // view_cart needs only the user id; FID from the session must be numeric or parseInt
        // throws.
        call = ApiInterface.Factory.create().GetSetCart("view_cart", Integer.parseInt(session!!.userDetails["FID"]!!), 0, 0, 0, "", "", "", "", "", "")
        call.enqueue(object : Callback<CartResponse> {
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {

                if (response != null) {
                    // The badge is updated only for status "ok".
                    if (response.body()!!.status == "ok") {
                        val count = response.body()!!.count
                        val cartItem = findViewById<TextView>(R.id.totitem)
                        cartItem.text = count.toString()
                    }
                }
            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }

    fun showdown() {

        // Rebuilds myDialog's content on each call, so listeners are wired fresh each time.
        myDialog.setContentView(R.layout.custompopup1)
        val x = myDialog.findViewById<ImageView>(R.id.txtclose)
        val chat1 = myDialog.findViewById<Button>(R.id.chat1)
        val chat2 = myDialog.findViewById<Button>(R.id.chat2)
        x.setOnClickListener { myDialog.dismiss() }
        // chat1 passes 2 and chat2 passes 1; callWhatsapp1 sends the same greeting for both.
        chat1.setOnClickListener { callWhatsapp(2) }
        chat2.setOnClickListener { callWhatsapp(1) }

        // A transparent window background lets the layout's own shape show.
        myDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        myDialog.show()

    }

    private fun callWhatsapp1(status: Int, pack: String) {
        val context = applicationContext
        val pm = context.packageManager
        val sendIntent = Intent(Intent.ACTION_VIEW)
        try {
            var message = "Hi Storefront!"
            // The greeting is URL-encoded into the send link, so spaces become "+", and "Hi
            // Storefront!" encodes to "Hi+Storefront%21".
            val url = "https://api.whatsapp.com/send?phone=+910000000000&text=" + URLEncoder.encode(message, "UTF-8")
            sendIntent.setPackage(pack)
            sendIntent.data = Uri.parse(url)
            // The intent is pinned to the chosen package, and it starts only if that package can
            // handle the link, so nothing happens otherwise.
            if (sendIntent.resolveActivity(pm) != null) {
                startActivity(sendIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun callWhatsapp(status: Int) {
        // The standard app is preferred; the business app is used only when the standard one is
        // absent, and a toast appears if neither is installed.
        val whatsappInstalled = appInstalledOrNot("com.whatsapp")
        val whatsappBusinessInstalled = appInstalledOrNot("com.whatsapp.w4b")
        if (whatsappInstalled) {
            callWhatsapp1(status, "com.whatsapp")
        } else if (whatsappBusinessInstalled) {
            callWhatsapp1(status, "com.whatsapp.w4b")
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG).show()
        }
    }

    fun callWhatsappinq(status: Int) {
        val whatsappInstalled = appInstalledOrNot("com.whatsapp")
        val whatsappBusinessInstalled = appInstalledOrNot("com.whatsapp.w4b")
        if (whatsappInstalled) {
            callWhatsappinq1("com.whatsapp", status)
        } else if (whatsappBusinessInstalled) {
            callWhatsappinq1("com.whatsapp.w4b", status)
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG).show()
        }
    }

    private fun callWhatsappinq1(pack: String, status: Int) {
        var message = "Hello.. Storefront"
        // Status 1 names the product using ProductName, the catalog name, rather than the title;
        // any other status sends the plain greeting.
        if (status == 1)
            message = "Hi.. I want to inquiry for " + ProductName
        val context = applicationContext
        val pm = context.packageManager
        val sendIntent = Intent(Intent.ACTION_VIEW)
        try {

            // Same pinned send link as callWhatsapp1, with the encoded inquiry text.
            val url = "https://api.whatsapp.com/send?phone=+910000000000&text=" + URLEncoder.encode(message, "UTF-8")
            sendIntent.setPackage(pack)
            sendIntent.data = Uri.parse(url)
            if (sendIntent.resolveActivity(pm) != null) {
                startActivity(sendIntent)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = packageManager
        var app_installed: Boolean
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is the "false" case.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            app_installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            app_installed = false
        }

        return app_installed
    }


    private fun saveImage(image: Bitmap, entry: Int, mid: String): String? {
        var savedImagePath: String? = null

        // The file name comes from the entry number, so entry 3 writes "JPEG_P3.jpg", and saving
        // the same entry again overwrites it.
        val imageFileName = "JPEG_P$entry.jpg"
        val storageDir = File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                ).toString() + "/" + "Storefront/" + mid)
        // Directories are created on first use; if mkdirs fails, nothing is written and null is
        // returned.
        var success = true
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }
        if (success) {
            val imageFile = File(storageDir, imageFileName)
            // The path is set before writing, so a write that fails in the try block still returns
            // the path.
            savedImagePath = imageFile.absolutePath
            try {
                val fOut = FileOutputStream(imageFile)
                // Quality 100 in JPEG format; the stream is closed only when compress returns
                // without throwing.
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return savedImagePath
    }

    internal fun downImage(image: Bitmap, entry: Int, mid: String): String? {
        var savedImagePath: String? = null

        // Same as saveImage, except that files go under the public Downloads folder; it is
        // internal so other classes in the module can call it.
        val imageFileName = "JPEG_P$entry.jpg"
        val storageDir = File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                ).toString() + "/" + "Storefront/" + mid)
        var success = true
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }
        if (success) {
            val imageFile = File(storageDir, imageFileName)
            savedImagePath = imageFile.absolutePath
            try {
                val fOut = FileOutputStream(imageFile)
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return savedImagePath

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, including the toolbar's up button, acts as back.
        onBackPressed()
        return true
    }

    private fun dpToPx(dp: Int): Int {
        val r = resources
        // Converts dp to pixels with the display density and rounds, so 8 dp at density 2.0 gives
        // 16 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    private fun showSnack(msg: String) {
        // The snackbar text is the fixed "Please Select Image!" string, shown in red on the main
        // layout.
        val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.coordinatorLayout23), "Please Select Image!", Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            textView.gravity = Gravity.TOP

        }
        snackbar.show()
    }

    private fun addtocart1(qty: String, spin1: String, spin12: String, view: View, type: String) {
        // A size is still required when variationnotsel is "not"; the warning is anchored to the
        // tapped view and no request is sent.
        if (variationnotsel == "not") {
            val snackbar = Snackbar.make(view, "Please Select Size", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        } else {

            // The optional spinner's header means "nothing chosen" and is sent as "".
            val bottomspin = "Select Optional"
            var optional = ""
            if (!spin12.equals(bottomspin)) {
                optional = spin12
            }

            // The session user id must be present and numeric, and qty and ProductProtID must be
            // numeric, or parseInt throws before the request.
            val userId = session!!.userDetails["FID"]
            println("valuepass=$spin1/$ProductProtID/$userId/valuepass=$optional")

            val apiInterface = ApiInterface.Factory.create()
            println("https://shop.example/mob_api/api/carts.php?Type=add_to_cart&UserID="
                    + Integer.parseInt(userId!!)
                    + "&Qty=" + Integer.parseInt(qty)
                    + "&ProId=" + Integer.parseInt(ProductProtID)
                    + "&CID=0 &Pincode=&Size=" + spin1
                    + "&Cart_type=catalog&Stitch=" + spin1)
            // The size is sent as spin1, with CID 0, an empty pincode, cart type "catalog" and the
            // optional extra as the last argument.
            val call = apiInterface.GetSetCart("add_to_cart",
                    Integer.parseInt(userId),
                    Integer.parseInt(qty),
                    Integer.parseInt(ProductProtID),
                    0,
                    "",
                    spin1,
                    "catalog", "", "", optional)

            Log.d("REQUEST", call.toString() + "")
            call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                    if (response != null) {
                        val status = response.body()!!.status
                        val count = response.body()!!.count
                        // On "ok" the cart badge shows the server count; buy_now then goes to
                        // checkout and a plain add shows a green notice.
                        if (status == "ok") {
                            val cartItem = findViewById<TextView>(R.id.totitem)
                            cartItem.text = count.toString()
                            if (type == "buy_now") {
                                openCheckout()
                            } else {
                                val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.coordinatorLayout23), "Product added to cart.", Snackbar.LENGTH_LONG)
                                val sbView = snackbar.view
                                val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                                sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()
                            }
                        }
                        // On "error" the server message is shown on the tapped view.
                        if (status == "error") {
                            val message = response.body()!!.message
                            val snackbar = Snackbar.make(view, message.toString(), Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }
                    }
                }

                override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            })

        }

        // The button label is restored right after the request is queued, not when the reply
        // arrives, and also when the size check failed.
        if (type == "buy_now")
            findViewById<TextView>(R.id.btn_cart_buy1).text = "BUY NOW"
        else
            findViewById<Button>(R.id.btn_cart).text = "Add to cart"
    }

    /**
     * Same checks and add_to_cart request as addtocart1, but "ok" only updates the cart badge, and
     * nothing follows it.
     */
    @SuppressLint("NewApi", "ResourceAsColor")
    private fun buynow(qty: String, spin1: String, spin12:String, view: View) {
        if(variationnotsel=="not"){
            val snackbar = Snackbar.make(view, "Please Select Size", Snackbar.LENGTH_LONG)
            val snackBarView = snackbar.view
            snackBarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))

            val textView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()

        }
        else{
            // "Select Optional" is sent as an empty optional value.
            var optional=spin12
            if(spin12=="Select Optional"){
                optional=""
            }
            val use = session!!.getUserDetails()
            val userId = use["FID"]

            System.out.println("valuepass="+spin1+"/"+ProductProtID+"/"+userId+"/"+"valuepass="+optional)

            val apiService = ApiInterface.Factory.create()
            System.out.println("https://shop.example/mob_api/api/carts.php?Type=add_to_cart&UserID=" + userId!!.toInt() + "&Qty=" +
                    qty.toInt() + "&ProId=" + ProductProtID.toInt() + "&CID=" + 0  + " &Pincode=&Size=" + spin1 + "&Cart_type=catalog&Stitch=" + spin1.toString())

            // FID, qty and ProductProtID go through toInt and throw if they are not numeric.
            val call = apiService.GetSetCart("add_to_cart", userId!!.toInt(), qty.toInt(),
                    ProductProtID.toInt(), 0, "", spin1, "catalog", "","",optional)
            Log.d("REQUEST", call.toString() + "")

            call.enqueue(object : Callback<CartResponse> {

                override fun onResponse(call: Call<CartResponse>,  response: Response<CartResponse>?) {
                    if (response !== null) {
                        val body = response.body()!!
                        val status = body.status
                        val count = response.body()!!.count
                        // Case-sensitive checks: "ok" updates the badge and "error" shows the
                        // server message.
                        if (status.equals("ok", ignoreCase = false)) {
                            this@ProductView.findViewById<TextView>(R.id.totitem).text = count.toString()
                        }
                        if (status.equals("error", ignoreCase = false)) {
                            val message = response.body()!!.message
                            val snackbar = Snackbar.make(view, "" + message, Snackbar.LENGTH_LONG)
                            val snackBarView = snackbar.view
                            snackBarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))

                            val textView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }
                    }
                }

                override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                    val toast = Toast.makeText(this@ProductView.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG)
                    toast.show()
                }

            })
        }
    }


    @SuppressLint("NewApi", "ResourceAsColor")
    private fun addtocart(qty: String, spin1: String, spin12:String) {
            // The popup's own path: a missing size shows "Please Select Variation" inside the
            // popup and re-enables donecart.
            if(variationnotsel=="not"){
                val snackbar = Snackbar.make(mView.findViewById<LinearLayout>(R.id.custpo), "Please Select Variation", Snackbar.LENGTH_LONG)
                val snackBarView = snackbar.view
                snackBarView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))

                val textView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }
                snackbar.show()
                // Each exit from this method puts donecart back to "Add" and enabled, to undo the
                // click handler's disable.
                mView.findViewById<Button>(R.id.donecart).setText("Add")
                mView.findViewById<Button>(R.id.donecart).setEnabled(true)
            }
            else {
                var optional=spin12
                if(spin12=="Select Optional"){
                    optional=""
                }
                val use = session!!.getUserDetails()
                val userId = use["FID"]

                System.out.println("valuepass="+spin1+"/"+ProductProtID+"/"+userId+"/"+"valuepass="+optional)

                val apiService = ApiInterface.Factory.create()
                System.out.println("https://shop.example/mob_api/api/carts.php?Type=add_to_cart&UserID=" + userId!!.toInt() + "&Qty=" +
                        qty.toInt() + "&ProId=" + ProductProtID.toInt() + "&CID=" + 0  + " &Pincode=&Size=" + spin1 + "&Cart_type=catalog&Stitch=" + spin1.toString())

                // Uses the popup's quantity and size plus the optional extra, with the same
                // argument order as addtocart1.
                val call = apiService.GetSetCart("add_to_cart", userId!!.toInt(), qty.toInt(),
                        ProductProtID.toInt(), 0, "", spin1, "catalog", "","",optional)
                Log.d("REQUEST", call.toString() + "")

                call.enqueue(object : Callback<CartResponse> {

                    override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                        if (response !== null) {
                            val body = response.body()!!
                            val status = body.status
                            val count = response.body()!!.count
                            if (status.equals("ok", ignoreCase = false)) {
                                this@ProductView.findViewById<TextView>(R.id.totitem).text = count.toString()
                                val snackbar = Snackbar.make(this@ProductView.findViewById<RelativeLayout>(R.id.coordinatorLayout23), "Product added to cart.", Snackbar.LENGTH_LONG)
                                val snackBarView = snackbar.view
                                snackBarView.setBackgroundColor(ContextCompat.getColor(this@ProductView.applicationContext, R.color.green_light))

                                val textView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()
                                // Success updates the badge, shows the green notice on the main
                                // layout and closes the popup.
                                dialog!!.dismiss()
                                this@ProductView.mView.findViewById<Button>(R.id.donecart).setText("Add")
                                this@ProductView.mView.findViewById<Button>(R.id.donecart).setEnabled(true)
                            }
                            if (status.equals("error", ignoreCase = false)) {
                                val message = response.body()!!.message
                                val snackbar = Snackbar.make(this@ProductView.mView.findViewById<LinearLayout>(R.id.custpo), "" + message, Snackbar.LENGTH_LONG)
                                val snackBarView = snackbar.view
                                snackBarView.setBackgroundColor(ContextCompat.getColor(this@ProductView.applicationContext, R.color.red_light))

                                val textView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()
                                this@ProductView.mView.findViewById<Button>(R.id.donecart).setText("Add")
                                this@ProductView.mView.findViewById<Button>(R.id.donecart).setEnabled(true)
                            }
                        }
                    }

                    // Network failure only restores donecart and shows a toast; the popup stays
                    // open.
                    override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                        this@ProductView.mView.findViewById<Button>(R.id.donecart).setText("Add")
                        this@ProductView.mView.findViewById<Button>(R.id.donecart).setEnabled(true)
                        val toast = Toast.makeText(this@ProductView.applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG)
                        toast.show()
                    }

                })
            }
    }

    /**
     * Stores the chosen size and returns it unchanged; BuyNowOrAddToCart reads selectedSize later.
     */
    fun setSizeProduct(size: String): String {
        selectedSize = size
        return selectedSize
    }

    fun BuyNowOrAddToCart(type: String, it: View) {
        // Dispatch is by exact stock text; "Out of Stock" does nothing, and any text not listed
        // here also does nothing.
        if (ProductStock == "Out of Stock") {

        }
        // An "Available" product needs a login; without one the login dialog opens instead.
        if (ProductStock == "Available") {
            if (session!!.isLoggedIn) {
                // "not" marks that a size still has to be selected
                if (ProductSize == "0") {
                    // Products without sizes send an empty size and count as selected.
                    selectedSize=""
                    variationnotsel="yes"
                    if (type == "buy_now"){
                        findViewById<TextView>(R.id.btn_cart_buy1).setText("Loading")
                    }
                    else
                        findViewById<Button>(R.id.btn_cart).setText("Loading")

                } else {
                    // With sizes but none chosen, variationnotsel becomes "not", so addtocart1
                    // shows "Please Select Size"; the label is not changed to "Loading" in that
                    // case.
                    if (selectedSize == "") {
                        variationnotsel="not"

                    } else {
                        variationnotsel="yes"
                        if (type == "buy_now"){
                            findViewById<TextView>(R.id.btn_cart_buy1).setText("Loading")
                        }

                        else
                            findViewById<Button>(R.id.btn_cart).setText("Loading")
                    }
                }
                // The main screen's quantity field and toratval1 are used; toratval1 is the
                // popup's optional choice and may still be "".
                addtocart1(proqty!!.text.toString(), selectedSize,toratval1,it,type)

            } else {
                // Not logged in: the login dialog replaces the action.
                dialog_login!!.show()
            }
        }
        // Both WhatsApp-only stock values send the product inquiry message.
        if (ProductStock == "Ask Availability on Whatsaap") {
            callWhatsappinq(1)

        }

        if (ProductStock == "0") {
            callWhatsappinq(1)

        }

    }


    @SuppressLint("NewApi", "ResourceAsColor")
    private fun openCheckout( ) {

        // The session must hold a numeric FID, or toInt throws.
        val use = session!!.getUserDetails()
        val userId = use["FID"]

        val apiService = ApiInterface.Factory.create()
        // Reads the whole cart after the add; the "0" arguments sit in the same slots that
        // add_to_cart uses for stitch and the following values.
        val call = apiService.GetSetCart("view_cart",userId!!.toInt(),0,0,0,"","","0","0","0","")
        call.enqueue(object : Callback<CartResponse> {

            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                if (response !== null) {
                    val body = response.body()!!
                    val status = body.status
                    if (status.equals("ok", ignoreCase = false)) {
                        val count = response.body()!!.count
                        // An empty cart (count 0) opens nothing.
                        if (count != 0) {

                            gst= response.body()!!.gst.toString()
                            val subtotal = response.body()!!.subtotal
                            val total = response.body()!!.total
                            totweight1 = response.body()!!.totweight.toString()
                            productcharge = total.toString()

                            // The grand total is the subtotal, which already holds the gst, as
                            // Float. For example, subtotal 118 gives "118.0". The server "total"
                            // goes separately as productcharge.
                            grandtot=(subtotal!!.toFloat()).toString()

                            // Proceed receives empty coupon values ("" total, "0" ids), the cart
                            // totals gathered above and the country list.
                            val intent1 = Intent(applicationContext, Proceed::class.java)
                            intent1.putExtra("coutotal", "")
                            intent1.putExtra("coupon_product_id", "0")
                            intent1.putExtra("coupon_id", "0")
                            intent1.putExtra("gst",gst)
                            intent1.putExtra("grandtot",grandtot)
                            intent1.putExtra("productcharge", productcharge)
                            intent1.putExtra("totweight1", totweight1)
                            intent1.putExtra("countryval",countryval)
                            startActivity(intent1)


                        }

                    }
                }
            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                val toast = Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG)
                toast.show()
                println(""+t)

            }

        })
    }


    /**
     * Counts down coun on each tick; CountDownTimer ticks once at start, so from 30 coun reaches 1
     * on the 29th tick, about 28 s in, and then the timer cancels itself and hides the counter.
     */
    inner class MyCountDownTimer (millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * The shown value comes from coun, not from millisUntilFinished.
         */
        override fun onTick(millisUntilFinished: Long) {
            coun = coun - 1
            mView_vari.findViewById<TextView>(R.id.counter_pop).setText(coun.toString())
            // Stops at 1 rather than 0, so the counter disappears before the timer would finish.
            if (coun == 1) {
                myCountDownTimer!!.cancel()
                mView_vari.findViewById<TextView>(R.id.counter_pop).setVisibility(View.GONE)


            }

        }

        /**
         * Nothing to do here, because the timer is normally cancelled at coun 1 before it
         * finishes.
         */
        override fun onFinish() {

        }
    }
    /**
     * Splits spacing between columns so each column's left and right offsets add up to the same
     * total; with spanCount 2, spacing 10 and edges included, column 0 gets left 10, right 5 and
     * column 1 gets left 5, right 10.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The column is the adapter position modulo the span count, which fits a grid filled
            // row by row.
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            // With edges, only the first row gets top spacing and every item gets bottom spacing.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // Without edges the outer sides get 0, so with spanCount 2 and spacing 10, column
                // 0 gets left 0, right 5 and column 1 gets left 5, right 0; every row after the
                // first gets top spacing.
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * Starts ACTION_CALL with a fixed number, which dials directly instead of opening the dialer.
     */
    fun calltokayra() {
        val i = Intent(Intent.ACTION_CALL)
        i.data = Uri.parse("tel:5550100100")
        startActivity(i)
    }
}
