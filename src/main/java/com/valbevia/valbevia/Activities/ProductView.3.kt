package com.valbevia.valbevia.Activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.support.annotation.RequiresApi
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TableRow
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.valbevia.valbevia.Adapter.SizeAdapter
import com.valbevia.valbevia.CardView.MultiImage
import com.valbevia.valbevia.CardView.MultiImageAdapter
import com.valbevia.valbevia.MainActivity
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner
import java.io.Serializable
import java.security.SecureRandom
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

// Product detail screen: onCreate reads the intent extras, fills the detail rows,
// builds the popup dialogs and wires up their buttons, spinners and lists.
class ProductView : Activity(), OnItemClick {
    internal var session: SessionManagement? = null
    private var recyclerView: RecyclerView? = null
    private var txtsize: TextView? = null
    private var recyclerView_size: RecyclerView? = null
    private var lnr_size: LinearLayout? = null
    private var adapter: MultiImageAdapter? = null
    private var spinner: Spinner? = null
    private var myDialog: Dialog? = null

    private var dialog_login: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    private var dialog_reg: AlertDialog? = null
    private var dialog_vari: AlertDialog? = null
    private var proqty: EditText? = null
    private var pluqty: Button? = null
    private var minqty: Button? = null
    lateinit var mView: View
    lateinit var mView1: View
    lateinit var mView_login: View
    lateinit var mView_forgot: View
    lateinit var mView_reg: View
    lateinit var mView_vari: View
    private var dialog: AlertDialog? = null
    private var dialog1: AlertDialog? = null
    private val item_list = ArrayList<MultiImage>()
    /**
     * True after check_all has selected every image, and false after it clears them.
     */
    private var checkstatus: Boolean = false
    /**
     * Position of the last non-empty country picked in the main country spinner.
     */
    private var countryposi: Int = 0

    /**
     * "0" means no sizes. Otherwise it holds one size or a comma-separated list.
     */
    var ProductSize: String = ""
    var ProductSub: String = ""
    var ProductUpdate: String = ""
    internal var ProductImage: String = ""
    private var ProductID: Int = 0
    /**
     * The ProductID extra kept as the original string, unlike the Int form below.
     */
    var ProductProtID: String = ""
    private lateinit var multics: List<MultiImage>
    private val NUM_COLUMNS: Int
    private lateinit var sticharray1: ArrayList<String>
    lateinit var spinnerval1: String
    private lateinit var spinval1: ArrayList<String>
    private lateinit var toratesarray1: ArrayList<String>
    internal lateinit var toratesval1: ArrayList<String>
    lateinit var toratval1: String
    private lateinit var Producttorates: String
    private lateinit var ProductOther: String
    private lateinit var ProductName: String
    private lateinit var ProductStock: String
    /**
     * "not" until a size is picked and "yes" after. It is set only for products with sizes.
     */
    lateinit var variationnotsel: String

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_view)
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

        session = SessionManagement(applicationContext)
        //pulling intent data
        val intent = intent

        // ProductID must be a decimal string. A non-numeric value throws NumberFormatException
        // here.
        ProductID = intent.getStringExtra("ProductID").toInt()
        ProductProtID = intent.getStringExtra("ProductID")
        // The extras read with !! must be present. If one is missing, onCreate throws before any
        // row is filled.
        ProductImage = intent.getStringExtra("ProductImage")!!
        ProductName = intent.getStringExtra("ProductName")!!
        val ProductPrice = intent.getStringExtra("ProductPrice")
        val ProductCname = intent.getStringExtra("ProductCname")
        var ProductPsc = intent.getStringExtra("ProductPsc")
        var ProductMoq = intent.getStringExtra("ProductMoq")
        ProductSub = intent.getStringExtra("ProductSub")!!
        ProductSize = intent.getStringExtra("ProductSize")!!
        ProductOther = intent.getStringExtra("ProductOther")!!
        ProductStock = intent.getStringExtra("ProductStock")!!
        val ProductFullprice = intent.getStringExtra("ProductFullprice")
        var ProductFabric = intent.getStringExtra("ProductFabric")
        val ProductSets = intent.getStringExtra("ProductSets")
        var ideal_for = intent.getStringExtra("ideal_for")
        ProductUpdate = intent.getStringExtra("ProductUpdate")!!
        val stitch = intent.getStringExtra("stitch")
        Producttorates = intent.getStringExtra("Producttorates")
        // sizes joins the size list and stitch. ProductSize "S,M" with stitch "Semi" gives "S,M ,
        // Semi". The string is empty only when ProductSize is "0" and stitch is "".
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

        // "0 KG" is turned into "0" so the weight-row check below hides the row.
        if (ProductWeight.equals("0 KG")) {
            ProductWeight = "0"
        }
        var ProductTopFabrc = intent.getStringExtra("top_fabric")


        myDialog = Dialog(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }

        val currentDate = Calendar.getInstance().time
        val sdformat = SimpleDateFormat("yyyy-MM-dd")
        // Formatting and parsing again keeps only the date of today's time, which matches how d2
        // is built.
        val d1 = sdformat.parse(sdformat.format(currentDate.time))
        // ProductUpdate must arrive as "dd-MMM-yyyy" (e.g. "05-Mar-2024"). Re-parsing it through
        // "yyyy-MM-dd" sets both dates to local midnight, so the time of day never affects the day
        // count.
        val d2 = sdformat.parse(sdformat.format(SimpleDateFormat("dd-MMM-yyyy").parse(ProductUpdate)))
        val diff = d1.time - d2.time
        // 24 * 60 * 60 * 1000 = 86,400,000 ms per day. Integer division drops any remainder, so a
        // 3-day gap gives 259,200,000 / 86,400,000 = 3.
        val diffDays = diff / (24 * 60 * 60 * 1000)
        // The stock text drives both buttons. "Ask Availability on Whatsaap" and "0" switch them
        // to WhatsApp and hide the size bar. "Available" gives the cart labels. Any other text
        // becomes the cart button label with its icons cleared. These literals are compared
        // exactly.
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
            // The WhatsApp icon is drawn above the button text.
            val i = resources.getDrawable(R.drawable.ic_whats)
            (findViewById<Button>(R.id.btn_cart)).setCompoundDrawablesWithIntrinsicBounds(null, i, null, null)
            (findViewById<TextView>(R.id.btn_cart_buy1)).text = "Ask on Whatsapp"
            lnr_size!!.visibility = View.GONE
        }



        // Names over 20 characters are cut to 20 and "...." is added. A 25-character name shows
        // its first 20. The text is lowercased before the first letter is capitalised.
        if (ProductCname.length > 20) {
            findViewById<TextView>(R.id.subtoolbar).text = ProductCname.substring(0, 20).toLowerCase().capitalize() + "...."
        } else {
            findViewById<TextView>(R.id.subtoolbar).text = ProductCname.toLowerCase().capitalize()
        }

        (findViewById<LinearLayout>(R.id.lnr_call)).setOnClickListener {

            calltokayra()

        }

        (findViewById<LinearLayout>(R.id.lnr_chat_wht)).setOnClickListener {

            callWhatsappinq(0)

        }
        (findViewById<LinearLayout>(R.id.lnr_wht_price)).setOnClickListener {

            callWhatsappinq(1)

        }


        (findViewById<LinearLayout>(R.id.gocartpro)).setOnClickListener {
            // The cart opens only for a logged-in session. Otherwise the login popup is shown.
            // dialog_login is built later in onCreate, which has finished by the time a click can
            // arrive.
            var session = this.session
            if (session!!.isLoggedIn()) {
                println(countryval)
                val intent = Intent(applicationContext, Cart::class.java)
                intent.putExtra("countryval", countryval as Serializable)
                startActivity(intent)
            } else {
                dialog_login!!.show()
            }

        }
        (findViewById<ImageView>(R.id.gohome)).setOnClickListener {
            val intent = Intent(applicationContext, MainActivity::class.java)
            startActivity(intent)
        }

        // prepareData runs only with a login. prepareData1 runs every time.
        if (session!!.isLoggedIn()) {
            prepareData()
        }

        prepareData1()

        val cntxt = this
        (findViewById<TextView>(R.id.prod_name)).text = ProductCname.replace("&amp;", "&").replace("amp;", "")

        // Each detail row is hidden by its own empty marker. Ideal-for, MOQ, GST and the
        // fabric-part rows use "". Weight, pieces, fabric and price use "0". The catalog name uses
        // either.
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

        if (ProductGst.equals("")) {
            findViewById<TableRow>(R.id.gst_tab).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.gst_text)).text = ProductGst + "%"
        }

        if (ProductWeight.equals("0")) {
            findViewById<TableRow>(R.id.brand_tab).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.brand_text)).text = ProductWeight
        }

        if (ProductName == "" || ProductName == "0") {
            findViewById<TableRow>(R.id.catalog_tab).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.cname)).text = ProductName
        }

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

        // This only hides the full-price row. The price lines further down are still filled from
        // ProductPrice, which must parse as a float.
        if (ProductPrice.equals("0")) {
            findViewById<TableRow>(R.id.full_tab).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.full_text)).text = "₹ " + ProductPrice
        }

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
        // DiskCacheStrategy.NONE keeps this image out of Glide's disk cache. The placeholder is
        // shown while loading and also on failure.
        Glide.with(applicationContext).load(ProductImage).apply(requestOptions).into((findViewById<ImageView>(R.id.main_title)))


        //buynow popup path
        var builder = AlertDialog.Builder(cntxt)
        // The buy and add-to-cart popup has its own proqty, pluqty and minqty views. They are
        // reached through mView and have their own handlers, separate from the activity's fields
        // of the same names wired further down.
        mView = layoutInflater.inflate(R.layout.custompopup, null)
        builder.setView(mView)
        dialog = builder.create()

        //buypopup2 path
        builder = AlertDialog.Builder(cntxt)
        mView1 = layoutInflater.inflate(R.layout.custompopup2, null)
        builder.setView(mView1)
        dialog1 = builder.create()

        (findViewById<LinearLayout>(R.id.btn_cart_buy)).setOnClickListener { BuyNowOrAddToCart("buy_now",it) }
        (findViewById<Button>(R.id.btn_cart)).setOnClickListener { BuyNowOrAddToCart("",it) }


        // ProductSize "0" means the product has no sizes. spinnerval1 is then fixed to "" because
        // it is never picked. Otherwise it is set only by a pick in the size spinner.
        if (ProductSize == "0") {
            (mView.findViewById<LinearLayout>(R.id.sizelayout)).visibility = View.GONE
            txtsize!!.visibility = View.GONE
            spinnerval1 = ""
        } else {
            (mView.findViewById<LinearLayout>(R.id.sizelayout)).visibility = View.VISIBLE
            txtsize!!.visibility = View.VISIBLE
        }

        // Producttorates is a comma list shown after a "Select Optional" first entry. "A,B" gives
        // ["Select Optional", "A", "B"] and "X" gives ["Select Optional", "X"]. Spaces after
        // commas are kept in the items.
        if (Producttorates != "") {
            // A result of -1 means there is no comma, so the whole string is one option.
            if (Producttorates.indexOf(',').toString() == "-1") {
                toratesval1.add("Select Optional")
                toratesval1.add(Producttorates)
            } else {
                toratesarray1 = ArrayList(listOf<String>(*Producttorates.split(",").toTypedArray()))
                toratesval1.add("Select Optional")
                val ll = 0 until toratesarray1.size
                for (i in ll) {
                    toratesval1.add(toratesarray1[i])
                }
            }
        }

        // With no options, toratval1 is fixed to "". Otherwise it takes whatever the optional
        // spinner reports, including the "Select Optional" entry at position 0.
        if (Producttorates == "") {
            (mView.findViewById<LinearLayout>(R.id.torateslayout)).visibility = View.GONE
            toratval1 = ""
        } else {
            (mView.findViewById<LinearLayout>(R.id.torateslayout)).visibility = View.VISIBLE
        }

        val arrayAdapter = ArrayAdapter(applicationContext,
                android.R.layout.simple_dropdown_item_1line, spinval1)
        mView.findViewById<MaterialBetterSpinner>(R.id.size).setAdapter(arrayAdapter)

        val spinner = mView.findViewById<MaterialBetterSpinner>(R.id.size)
        // Picking a size re-enables Add and sets variationnotsel to "yes".
        spinner.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item:  Any  = parent!!.getItemAtPosition(position)
                spinnerval1 = item.toString()
                mView.findViewById<Button>(R.id.donecart).text = "Add"
                mView.findViewById<Button>(R.id.donecart).isEnabled = true
                variationnotsel = "yes"
            }

        }
        val adapter1 = ArrayAdapter(cntxt, android.R.layout.simple_spinner_item, toratesval1)
        val spinner2 = mView.findViewById<Spinner>(R.id.optional)
        spinner2.adapter = adapter1
        spinner2.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>, arg1: View, position: Int, id: Long) {
                toratval1 = toratesval1[position]
                mView.findViewById<Button>(R.id.donecart).text = "Add"
                mView.findViewById<Button>(R.id.donecart).isEnabled = true

            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }

        mView.findViewById<ImageView>(R.id.popClose).setOnClickListener {
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).text = "Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled = true

        }
        // Add is disabled and relabelled "Loading" so repeated taps cannot send addtocart twice.
        // The two close handlers restore "Add" and enable it again.
        mView.findViewById<Button>(R.id.donecart).setOnClickListener {

            mView.findViewById<Button>(R.id.donecart).text = "Loading"
            mView.findViewById<Button>(R.id.donecart).isEnabled = false
            val proqty = mView.findViewById<EditText>(R.id.proqty)
            val qty = proqty.text.toString()
            addtocart(qty, spinnerval1, toratval1)

        }
        mView.findViewById<Button>(R.id.pluqty).setOnClickListener { v ->
            val proqty = mView.findViewById<EditText>(R.id.proqty)
            // The quantity text must be an integer. Empty or non-numeric text throws. No upper
            // limit is applied.
            var count = proqty.text.toString().toInt()
            count += 1
            (mView.findViewById<EditText>(R.id.proqty)).setText(count.toString())

        }

        mView.findViewById<Button>(R.id.minqty).setOnClickListener { v ->
            val proqty = mView.findViewById<EditText>(R.id.proqty)
            var count = proqty.text.toString().toInt()

            // The minus button never takes the count below 1. A value typed by hand is not
            // checked.
            if (count != 1) {
                count -= 1
                (mView.findViewById<EditText>(R.id.proqty)).setText(count.toString())
            }
        }

        mView.findViewById<Button>(R.id.popclose2).setOnClickListener {
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).text = "Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled = true
        }
        mView1.findViewById<ImageView>(R.id.popClose1).setOnClickListener { dialog1!!.dismiss() }


        (findViewById<LinearLayout>(R.id.share_detail)).setOnClickListener(ShareDetailListener(this, ProductPsc, ProductFabric, ProductGst, ProductMoq, ProductWeight, sizes, ideal_for, ProductTopFabrc, ProductbottomFabrc, ProductdupattaFabrc, ProductSareeFabrc, ProductBlouseFabrc, ProductLehengaFabrc,ProductPrice))
        (findViewById<LinearLayout>(R.id.download_all)).setOnClickListener(DownloadAllListener(this))

        findViewById<Button>(R.id.share_image).setOnClickListener {
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "5550100000"))
            startActivity(intent)
        }

        (findViewById<LinearLayout>(R.id.check_all)).setOnClickListener {
            // One tap toggles every item in item_list between all selected and none selected. The
            // label and icon follow the new state.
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
            // The full image view gets the same URL that was loaded into main_title.
            val i = Intent(this, SingleImageView::class.java)
            i.putExtra("ImageUrl",ProductImage)
            startActivity(i)
        }

        recyclerView = findViewById<RecyclerView>(R.id.recycler_multi_view)
        recyclerView_size = findViewById<RecyclerView>(R.id.rec_size)
        multics = ArrayList()
        adapter = MultiImageAdapter(cntxt, multics,ProductName,this)
        val mLayoutManager = StaggeredGridLayoutManager(NUM_COLUMNS, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.adapter = adapter
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.setNestedScrollingEnabled(false)

        val mLayoutManager_size = LinearLayoutManager(cntxt)
        mLayoutManager_size.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView_size!!.layoutManager = mLayoutManager_size
        recyclerView_size!!.setNestedScrollingEnabled(true)

        // The size list is split the same way as the options. "S,M,L" gives three chips, and a
        // value with no comma gives one.
        if (ProductSize != "0") {

            sticharray1.clear()

            // With sizes present this stays "not" until a size is picked in the popup.
            variationnotsel = "not"
            if (ProductSize.indexOf(',').toString() == "-1") {
                sticharray1.add(ProductSize)
            } else {
                sticharray1 = ArrayList(listOf<String>(*ProductSize.split(",").toTypedArray()))

            }

            val adapter1: SizeAdapter? = SizeAdapter(cntxt, sticharray1, 1)
            recyclerView_size!!.adapter = adapter1


        }

        if (ProductSize == "0") {
            recyclerView_size!!.visibility = View.GONE
        } else {
            recyclerView_size!!.visibility = View.VISIBLE
        }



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
        // The ID goes through Int and back, so a leading zero is dropped: "007" is passed as "7".
        prepareAlbums(ProductID.toString())




         builder = AlertDialog.Builder(cntxt)
        mView_login = layoutInflater.inflate(R.layout.custompopup_login, null)
        builder.setView(mView_login)
        dialog_login = builder.create()


       mView_login.findViewById<ImageView>(R.id.popClose_login).setOnClickListener {dialog_login!!.dismiss()
            mView_login.findViewById<EditText>(R.id.input_emaillog_login).setText("")
            mView_login.findViewById<EditText>(R.id.input_passwordlog_login).setText("")}

       // Login is disabled and shows "Loading" while logincheck runs with the typed values and the
       // six-digit code.
       mView_login.findViewById<Button>(R.id.nextlogin_pop).setOnClickListener {
           mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Loading"
           mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled =false
            val rand = SecureRandom()
            // nextInt(999999) returns 0 to 999998. "%06d" pads it to six digits, so 42 becomes
            // "000042" and "999999" is never produced.
            val randval = String.format("%06d", rand.nextInt(999999))

            val email = mView_login.findViewById<EditText>(R.id.input_emaillog_login).text.toString()

            val password = mView_login.findViewById<EditText>(R.id.input_passwordlog_login).text.toString()

            logincheck(email, password, randval)

        }

       // Switching popups shows the target first and then dismisses the current one, so only one
       // stays open.
       mView_login.findViewById<TextView>(R.id.forgot_pop).setOnClickListener { dialog_forgot!!.show()
            dialog_login!!.dismiss()}
       mView_login.findViewById<TextView>(R.id.reg_pop).setOnClickListener { dialog_reg!!.show()
            dialog_login!!.dismiss()}

        builder = AlertDialog.Builder(cntxt)
        mView_forgot = layoutInflater.inflate(R.layout.custompopup_forgot, null)
        builder.setView(mView_forgot)
        dialog_forgot = builder.create()


       mView_forgot.findViewById<ImageView>(R.id.popClose_forgot).setOnClickListener {dialog_forgot!!.dismiss()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
           }
       // The forgot button locks in the same way before forgotpass is called.
       mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setOnClickListener {
           mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text = "Loading"
           mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled =false
            val email = mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).text.toString()
            forgotpass(email)

        }
       mView_forgot.findViewById<TextView>(R.id.link_login_forgot).setOnClickListener { dialog_forgot!!.dismiss()
            dialog_login!!.show()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")

        }



        builder = AlertDialog.Builder(cntxt)
        mView_vari = layoutInflater.inflate(R.layout.custompopup_varification, null)
        builder.setView(mView_vari)
        dialog_vari = builder.create()


       mView_vari.findViewById<ImageView>(R.id.popClose_vari).setOnClickListener {
            dialog_vari!!.dismiss()
           mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
            }
       // The verification button locks before varification is called.
       mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setOnClickListener {
           mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text = "Loading"
           mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled =false
            val email = mView_vari.findViewById<EditText>(R.id.input_email1_vari).text.toString()

           varification(email)

        }

       mView_vari.findViewById<ImageView>(R.id.changenum_vari).setOnClickListener {
            dialog_reg!!.show()
            dialog_vari!!.dismiss()
           mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
        }


       mView_vari.findViewById<TextView>(R.id.resend_pop).setOnClickListener(ResendListener(this))



        builder = AlertDialog.Builder(cntxt)
        mView_reg = layoutInflater.inflate(R.layout.custompopup_register, null)
        builder.setView(mView_reg)
        dialog_reg = builder.create()


       // Closing the popup resets every field. Both country spinners go back to "INDIA" and both
       // codes to "+91", the same state the login link below restores.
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
       // The register button locks before register is called.
       mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setOnClickListener {
           mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text = "Loading"
           mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled =false
            register()

        }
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
       // countryposi holds the main spinner's last position. Unchecking clears the number and goes
       // back to "INDIA" / "+91".
       mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
                if (mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).isChecked) {
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = false
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText(mView_reg.findViewById<EditText>(R.id.input_phone_pop).text)
                    mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText(mView_reg.findViewById<EditText>(R.id.ccode_pop).text)
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled = false
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryposi)
                } else {
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled = true
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = true
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryval.indexOf(("INDIA")))
                    mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                }
            }
        })

       mView_reg.findViewById<EditText>(R.id.input_phone_pop).addTextChangedListener(object : TextWatcher{

            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Any edit to the main phone unchecks the box and clears the WhatsApp fields, so a
            // copied number never gets out of step with the main one.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled = true
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled = true
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryval.indexOf(("INDIA")))
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).isChecked = false
            }
        })

       // Both code fields are read-only to the user. Only code sets them.
       mView_reg.findViewById<EditText>(R.id.ccode_pop).isEnabled = false
       mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).isEnabled = false

       mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>, arg1: View, position: Int, id: Long) {
                val country = arg0.getItemAtPosition(position).toString()
                // Empty entries are ignored. The position is stored so the same-mobile checkbox
                // can mirror this country.
                if (country != "") {
                    countryposi = position
                    callcoucode("mob", country)
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }
       mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>, arg1: View, position: Int, id: Long) {
                val country = arg0.getItemAtPosition(position).toString()
                if (country != "") {
                    // The "whats" tag marks the call as coming from the WhatsApp spinner, while
                    // the main spinner sends "mob".
                    callcoucode("whats", country)
                }
            }
            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }
    }

    }
