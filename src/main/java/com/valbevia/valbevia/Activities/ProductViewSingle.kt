/*
 * Drives a product page that fills in from three requests started in onCreate: the catalog lookup,
 * the country list for the sign-up spinners and, for a signed-in user only, the cart count. The
 * two bottom buttons go through BuyNowOrAddToCart, which reads productStock, productSize and
 * selectedSize, sets variationnotsel, and hands off to addtocart1. On the buy-now route,
 * addtocart1 continues to openCheckout, which reads the cart back before starting Proceed, while
 * the quantity popup posts through addtocart instead. A guest is routed through popups built once
 * in onCreate (login, forgot password, sign-up, then code check), and a successful code check
 * stores the user and restarts this screen.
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
import android.os.StrictMode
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
import android.widget.TextView
import android.widget.Toast
import com.valbevia.valbevia.Api.ApiInterface
import com.valbevia.valbevia.CardView.MultiImage
import com.valbevia.valbevia.CardView.MultiImageAdapter
import com.valbevia.valbevia.MainActivity
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Response.AccountResponse
import com.valbevia.valbevia.Response.CartResponse
import com.valbevia.valbevia.Response.CatalogListResponse
import com.valbevia.valbevia.Response.ForgotResponse
import com.valbevia.valbevia.Response.countryResponse
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Product detail screen. It shows one product's images, takes a quantity for the cart, and holds
 * the login, forgot-password, verification and registration popups so a guest can sign in without
 * leaving.
 *
 * Implements OnItemClick so that image items can report taps back to this screen through onClick.
 *
 * Every network call is enqueued, so the callbacks run later on the main thread and may find the
 * popups already closed.
 */
class ProductViewSingle : Activity(), OnItemClick {

    /**
     * Assigned only by DisplayProgressDialog. Reading it before the first call throws
     * UninitializedPropertyAccessException, and each call points it at a newly built dialog.
     */
    lateinit var pDialog: ProgressDialog

    var recyclerView_size: RecyclerView? = null
    var recyclerView: RecyclerView? = null
    /**
     * Product id sent by the quantity popup's addtocart. The bottom buttons use ProductProtID
     * instead, so the two cart paths read different fields.
     */
    var ProductID: Int = 0

    /**
     * Column count of the vertical staggered grid that lays out the product images in onCreate.
     */
    val NUM_COLUMNS = 2

    // session alertDialog Declaration
    internal var session: SessionManagement? = null

    internal var allImage: ArrayList<String> = ArrayList()

    internal var IntentImage: ArrayList<String> = ArrayList()

    internal var checkImage: ArrayList<String> = ArrayList()

    internal var imageNames: ArrayList<String> = ArrayList()


    /**
     * Root of the quantity popup (custompopup). Its proqty, pluqty and minqty are separate views
     * from the screen fields of the same ids, so the popup and the bottom bar each hold their own
     * quantity.
     */
    lateinit var mView: View
    var adapter: MultiImageAdapter?=null
    /**
     * Starts as an empty list and is handed to MultiImageAdapter in onCreate, together with
     * productName, which is still empty at that point.
     */
    lateinit var multiImages: List<MultiImage>
    /**
     * The select-all toggle sets the same selected flag on every entry here and then refreshes the
     * adapter. Selection state is kept on these MultiImage objects.
     */
    val item_list: ArrayList<MultiImage> = ArrayList()
    // Product, fabric, pricing, country, variation and timer state of the product view.
    // The text fields start empty rather than null.
    var productSub: String = ""
    var productUpdate: String = ""
    var productcname: String = ""
    /**
     * "0" means the product has no size choice: BuyNowOrAddToCart then clears selectedSize and
     * lets the order through. Any other value requires a size to be picked first.
     */
    var productSize: String = "0"
    var productPcs: String = ""
    var productName: String = ""
    /**
     * Matched against exact strings. "Available" allows ordering, while "Ask Availability on
     * Whatsaap" and "0" open a WhatsApp inquiry. "Out of Stock" and any other text, including the
     * initial empty value, make the buy buttons do nothing.
     */
    var productStock: String = ""
    var ProductBrand: String = ""
    var productOther: String = ""
    var productPrice: String = ""
    var ProductProtf: String = ""
    var productImage: String = ""
    var productmoq: String = ""
    var productFabric: String = ""
    var productFullprice: String = ""
    var productGst: String = ""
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
    /**
     * Parsed with Integer.parseInt in addtocart1, so it must hold a whole number before a buy or
     * add-to-cart tap. The initial empty value makes that parse throw NumberFormatException.
     */
    var ProductProtID: String = ""
    /**
     * Entries for both sign-up country spinners: index 0 is "Select Country", followed by the
     * server's names in order. prepareCountries appends to this list, and the same list is passed
     * as an extra to Cart and Proceed.
     */
    internal var countryval: ArrayList<String> = ArrayList()
    internal var countryarr: ArrayList<String> = ArrayList()
    internal var sizeArray: ArrayList<String> = ArrayList()
    internal var spinval1: ArrayList<String> = ArrayList()
    /**
     * Variation value that the quantity popup's Add button passes to addtocart as spin1.
     */
    var spinnerval1: String = ""
    var slab1start = 0
    var other3: String = ""
    var other1: String = ""
    var other2: String = ""
    var other4: String = ""
    /**
     * Gate shared by both cart paths. "not" makes addtocart and addtocart1 show a snackbar instead
     * of calling the server. BuyNowOrAddToCart writes "yes" or "not" before each attempt.
     */
    var variationnotsel: String = ""
    internal var toratesarray1: ArrayList<String> = ArrayList()
    internal var toratesval1: ArrayList<String> = ArrayList()
    /**
     * Optional product choice, sent as the last cart argument. Both cart methods turn the
     * placeholder text "Select Optional" into an empty id.
     */
    var toratval1: String = ""

    var producttorates: String = ""

    /**
     * Last position picked in the main sign-up country spinner, starting at 0. The same-number
     * checkbox copies it into the WhatsApp spinner.
     */
    private var countryPosition: Int = 0

    var spinner: Spinner? = null
    /**
     * Size the user picked, where empty means none. Written by setSizeProduct and cleared by
     * BuyNowOrAddToCart when productSize is "0".
     */
    var selectedSize: String = ""

    private var proqty:EditText?=null
    private var pluqty:Button?=null
    /**
     * These dialogs are created once in onCreate and reused. Handlers reach them through !!, which
     * holds because every click and callback runs after onCreate has assigned them.
     */
    var dialog_reg: AlertDialog? = null
    var dialog1: AlertDialog? = null
    var dialog_vari: AlertDialog? = null
    /**
     * Popup roots inflated in onCreate. Callbacks read the sign-up values straight from
     * mView_reg's fields at the moment they run, not from copies taken earlier.
     */
    lateinit var mView1: View
    lateinit var mView_reg: View
    lateinit var mView_vari: View
    lateinit var mView_forgot: View
    lateinit var mView_login: View

    private var dialog: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    private var minqty:Button?=null
    private var txtsize:TextView?=null
    private var lnr_size:LinearLayout?=null
    private lateinit var myDialog: Dialog

    /**
     * Seconds shown on the resend counter. startResendCountdown resets it to 30, and each
     * MyCountDownTimer tick lowers it by one.
     */
    var coun = 30
    /**
     * Last mobile and WhatsApp dial codes returned by loadCountryCode, stored with a leading "+",
     * for example "+91".
     */
    private var couname: String = ""
    private var couname1: String = ""
    /**
     * True after the select-all toggle has checked every image, so the next tap clears them all.
     */
    private var checkstatus: Boolean = false
    var daysBetween: Long = 0

    /**
     * Held so that onTick can cancel its own timer once the counter reaches 1.
     */
    var myCountDownTimer: MyCountDownTimer? = null

    /**
     * Opens ImageSingleView for the tapped image. productSub wins whenever it is non-empty, and
     * productImage is sent only when productSub is exactly "". The value argument is ignored; only
     * position is used.
     */
    override fun onClick(value: String, position: Int) {
        val intent = Intent(applicationContext, ImageSingleView::class.java)
        if (productSub != "") {
            intent.putExtra("ImageUrls", productSub)
        } else {
            intent.putExtra("ImageUrls", productImage)
        }

        // The position travels as text (3 becomes "3"), so it is stored as a String extra rather
        // than an Int.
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


    /**
     * Builds the screen and every popup, then starts the catalog and country requests. Enqueued
     * callbacks cannot run until this method returns on the main thread, so all views and dialogs
     * set up below exist before any reply is handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_view)
        // prepareCatalog below switches these straight back, hiding the content and showing the
        // progress bar while the catalog request runs.
        findViewById<ScrollView>(R.id.scrollbar).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.bottombar).visibility=View.VISIBLE
        findViewById<ProgressBar>(R.id.progressBarview).visibility=View.GONE
        pluqty=findViewById(R.id.pluqty)
        minqty=findViewById(R.id.minqty)
        proqty=findViewById(R.id.proqty)
        lnr_size=findViewById(R.id.lnr_size)
        txtsize=findViewById(R.id.txtsize)

        val policy = StrictMode.VmPolicy.Builder()
                .build()
        StrictMode.setVmPolicy(policy)
        // The session must exist before prepareCatalog reads FID below and before any handler
        // checks isLoggedIn.
        session= SessionManagement(applicationContext)
        myDialog= Dialog(this)


        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        // Both extras come from the caller, and name is required: when it is missing,
        // getStringExtra gives null and the length check throws. For example, a 25-character name
        // shows its first 20 characters, lowercased with the first letter capitalized, followed by
        // "....".
        val name1 = intent.getStringExtra("name")
        val nameid = intent.getStringExtra("id")
        if (name1.length >20) {
            findViewById<TextView>(R.id.subtoolbar).text = name1.substring(0, 20).lowercase().capitalize() + "...."
        } else {
            findViewById<TextView>(R.id.subtoolbar).text = name1.lowercase().capitalize()
        }

        // The cart opens only for a signed-in user and receives the country list. A guest gets the
        // login popup, which is created later in this method but exists before any tap can arrive.
        findViewById<LinearLayout>(R.id.gocartpro).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (session!!.isLoggedIn) {
                    val intent = Intent(applicationContext, Cart::class.java)
                    intent.putExtra("countryval",countryval)
                    startActivity(intent)
                }else{
                    dialog_login!!.show()
                }
            }

        })
        findViewById<ImageView>(R.id.gohome).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val intent = Intent(applicationContext, MainActivity::class.java)
                startActivity(intent)
            }
        })
        // Quantity popup. Its Add button disables itself and shows Loading until addtocart or its
        // response sets it back to Add.
        val mDialog= AlertDialog.Builder(this)
        mView=layoutInflater.inflate(R.layout.custompopup,null)
        mDialog.setView(mView)
        dialog=mDialog.create()

        val mDialog1= AlertDialog.Builder(this)
        mView1=layoutInflater.inflate(R.layout.custompopup2,null)
        mDialog1.setView(mView1)
        dialog1=mDialog1.create()

        // Closing the popup resets Add, so the next opening starts enabled even if a request left
        // the button on Loading.
        mView.findViewById<ImageView>(R.id.popClose).setOnClickListener {
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).text="Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled=true
        }
        mView.findViewById<Button>(R.id.donecart).setOnClickListener {
            mView.findViewById<Button>(R.id.donecart).text="Loading"
            mView.findViewById<Button>(R.id.donecart).isEnabled=false
            addtocart(mView.findViewById<EditText>(R.id.proqty).text.toString(), spinnerval1, toratval1)
        }
        // The field must hold an integer: empty or non-numeric text makes toInt throw
        // NumberFormatException.
        mView.findViewById<Button>(R.id.pluqty).setOnClickListener {
            val value = mView.findViewById<EditText>(R.id.proqty).text.toString().toInt() + 1
            mView.findViewById<EditText>(R.id.proqty).setText(value.toString())
        }
        // Lowering stops at 1. For example, 2 becomes 1, and a further tap at 1 leaves the value
        // unchanged.
        mView.findViewById<Button>(R.id.minqty).setOnClickListener {
            var value = mView.findViewById<EditText>(R.id.proqty).text.toString().toInt()
            if (value != 1) {
                value -= 1
                mView.findViewById<EditText>(R.id.proqty).setText(value.toString())
            }
        }
        mView.findViewById<Button>(R.id.popclose2).setOnClickListener {
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).text="Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled=true
        }

        mView1.findViewById<ImageView>(R.id.popClose1).setOnClickListener { dialog1!!.dismiss() }

        findViewById<LinearLayout>(R.id.share_detail).setOnClickListener(ShareDialogClickListener(this))

        findViewById<Button>(R.id.btn_cart).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                if (productStock=="Out of Stock") {
                    
                }
                if (productStock=="Available") {
                    if (session!!.isLoggedIn) {
                        dialog!!.show()
                    }else{
                        dialog_login!!.show()
                    }
                }
                if (productStock=="Ask Availability on Whatsaap" || productStock=="0") {
                    callWhatsappinq(1)
                }
            }
        })

        findViewById<LinearLayout>(R.id.download_all).setOnClickListener(DownloadClickListener(this))
        findViewById<Button>(R.id.share_image).setOnClickListener(ProductViewSingleShareImagesClickListener(this))
        // Toggles every image selection in one step. The label and icon swap, every MultiImage in
        // item_list gets the same flag, and notifyDataSetChanged redraws the grid.
        findViewById<LinearLayout>(R.id.check_all).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (checkstatus) {
                    checkstatus=false
                    findViewById<TextView>(R.id.text_action4).setText(R.string.selectall)
                    findViewById<ImageView>(R.id.checkim).setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp)
                    item_list.forEach {
                        it.setSelected(false)
                    }

                    adapter!!.notifyDataSetChanged()

                }else{
                    checkstatus=true
                    findViewById<TextView>(R.id.text_action4).setText(R.string.uncheckall)
                    findViewById<ImageView>(R.id.checkim).setImageResource(R.drawable.ic_check_box_black_24dp)
                    item_list.forEach {
                        it.setSelected(true)
                    }

                    adapter!!.notifyDataSetChanged()

                }
            }

        })
        // Opens SingleImageView with whatever productImage holds at the time of the tap. Its
        // initial value is an empty string.
        findViewById<ImageView>(R.id.main_title).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View) {
                val intent = Intent(this@ProductViewSingle, SingleImageView::class.java)
                intent.putExtra("ImageUrl",productImage)
                startActivity(intent)
            }
        })


        // The image grid uses MultiImageAdapter over multiImages, with this activity as its
        // OnItemClick, so image taps land in onClick. rec_size only gets a horizontal layout
        // manager in this method.
        recyclerView=findViewById(R.id.recycler_multi_view)
        recyclerView_size=findViewById(R.id.rec_size)
        multiImages=ArrayList()
        adapter= MultiImageAdapter(this,multiImages,productName,this)
        val layoutManager = StaggeredGridLayoutManager(NUM_COLUMNS, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter=adapter
        recyclerView!!.itemAnimator=DefaultItemAnimator()
        recyclerView!!.isNestedScrollingEnabled=false
        val layoutManager1 = LinearLayoutManager(this)
        layoutManager1.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView_size!!.layoutManager = layoutManager1
        recyclerView_size!!.isNestedScrollingEnabled=true
        // The cart badge is fetched only for a signed-in user, because prepareData parses the
        // stored FID as a number.
        prepareCatalog(name1,nameid)
        prepareCountries()

        if (session!!.isLoggedIn) {
            prepareData()
        }

        findViewById<LinearLayout>(R.id.lnr_call).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                calltokayra()
            }


        })

        // Status 0 sends the plain greeting and 1 an inquiry naming productName. The message is
        // chosen in callWhatsappinq1.
        findViewById<LinearLayout>(R.id.lnr_chat_wht).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                callWhatsappinq(0)
            }

        })

        findViewById<LinearLayout>(R.id.lnr_wht_price).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                callWhatsappinq(1)
            }

        })

        // Both bottom buttons share BuyNowOrAddToCart. "buy_now" makes a successful add continue
        // to checkout, while the empty type only confirms with a snackbar.
        findViewById<LinearLayout>(R.id.btn_cart_buy).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                BuyNowOrAddToCart("buy_now",v)
            }

        })

        findViewById<Button>(R.id.btn_cart).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                BuyNowOrAddToCart("", v)
            }

        })

        // Same bounds and parsing rules as the popup steppers, but applied to the screen's own
        // proqty field.
        pluqty!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val value = proqty!!.text.toString().toInt() + 1

                proqty!!.setText(value.toString())
            }
        })
        minqty!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var value = proqty!!.text.toString().toInt()
                if (value != 1) {
                    value -= 1
                    proqty!!.setText(value.toString())
                }

            }
        })





        // Login popup. Next locks itself on Loading. logincheck unlocks it when a field is empty,
        // and otherwise LoginCheckCallback handles the reply.
        val mDialog_login= AlertDialog.Builder(this)
        mView_login=layoutInflater.inflate(R.layout.custompopup_login,null)
        mDialog_login.setView(mView_login)
        dialog_login=mDialog_login.create()

        mView_login.findViewById<ImageView>(R.id.popClose_login).setOnClickListener {
            dialog_login!!.dismiss()
            mView_login.findViewById<EditText>(R.id.input_emaillog_login).setText("")
            mView_login.findViewById<EditText>(R.id.input_passwordlog_login).setText("")
        }
        mView_login.findViewById<Button>(R.id.nextlogin_pop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mView_login.findViewById<Button>(R.id.nextlogin_pop).text="Loading"
                mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled=false
                val email=mView_login.findViewById<EditText>(R.id.input_emaillog_login).text.toString()
                val pass=mView_login.findViewById<EditText>(R.id.input_passwordlog_login).text.toString()
                logincheck(email,pass)
            }
        })
        // Forgot and Register swap popups by showing the target first and then dismissing login,
        // so only one popup stays open.
        mView_login.findViewById<TextView>(R.id.forgot_pop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog_forgot!!.show()
                dialog_login!!.dismiss()
            }
        })
        mView_login.findViewById<TextView>(R.id.reg_pop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog_reg!!.show()
                dialog_login!!.dismiss()
            }
        })

        // Forgot-password popup. Closing it or going back to login clears the email field.
        val mDialog_forgot= AlertDialog.Builder(this)
        mView_forgot=layoutInflater.inflate(R.layout.custompopup_forgot,null)
        mDialog_forgot.setView(mView_forgot)
        dialog_forgot=mDialog_forgot.create()

        mView_forgot.findViewById<ImageView>(R.id.popClose_forgot).setOnClickListener {
            dialog_forgot!!.dismiss()
            mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
        }
        mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).text="Loading"
                mView_forgot.findViewById<Button>(R.id.nextlogin_popfor).isEnabled=false
                val email=mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).text.toString()
                forgotpass(email)
            }
        })

        mView_forgot.findViewById<TextView>(R.id.link_login_forgot).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog_forgot!!.dismiss()
                dialog_login!!.show()
                mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot).setText("")
            }
        })

        // Code-entry popup. Submit passes the typed code to varification, and the change-number
        // icon returns to sign-up with the code cleared.
        val mDialog_vari= AlertDialog.Builder(this)
        mView_vari=layoutInflater.inflate(R.layout.custompopup_varification,null)
        mDialog_vari.setView(mView_vari)
        dialog_vari=mDialog_vari.create()
        mView_vari.findViewById<ImageView>(R.id.popClose_vari).setOnClickListener {
            dialog_vari!!.dismiss()
            mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
        }

        mView_vari.findViewById<Button>(R.id.nextlogin_popvari).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).text="Loading"
                mView_vari.findViewById<Button>(R.id.nextlogin_popvari).isEnabled=false
                val code=mView_vari.findViewById<EditText>(R.id.input_email1_vari).text.toString()
                varification(code)
            }
        })

        mView_vari.findViewById<ImageView>(R.id.changenum_vari).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog_reg!!.show()
                dialog_vari!!.dismiss()
                mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
            }
        })

        mView_vari.findViewById<TextView>(R.id.resend_pop).setOnClickListener(ProductViewSingleResendOtpClickListener(this))
        // Sign-up popup. Closing it or switching to login clears every field and puts both country
        // spinners back on INDIA with "+91". The INDIA lookups use indexOf on countryval, so they
        // only find it after prepareCountries has filled the list.
        val mDialog_reg= AlertDialog.Builder(this)
        mView_reg=layoutInflater.inflate(R.layout.custompopup_register,null)
        mDialog_reg.setView(mView_reg)
        dialog_reg=mDialog_reg.create()

        mView_reg.findViewById<ImageView>(R.id.popClose_reg).setOnClickListener {
            dialog_reg!!.dismiss()
            mView_reg.findViewById<EditText>(R.id.input_email_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_phone_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_firstname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_lastname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_password_pop).setText("")
            mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).setText("")
            // When the position actually changes, setSelection fires the spinner's listener. That
            // sends a loadCountryCode request whose reply later overwrites the "+91" written here.
            var position = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(position)
            mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
            position = countryval.indexOf("INDIA")
            mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(position)
            mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")
        }

        mView_reg.findViewById<Button>(R.id.nextlogin_popreg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).text="Loading"
                mView_reg.findViewById<Button>(R.id.nextlogin_popreg).isEnabled=false
                register()
            }


        })

        mView_reg.findViewById<TextView>(R.id.link_login_reg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog_reg!!.dismiss()
                dialog_login!!.show()
                mView_reg.findViewById<EditText>(R.id.input_email_pop).setText("")
                mView_reg.findViewById<EditText>(R.id.input_phone_pop).setText("")
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                mView_reg.findViewById<EditText>(R.id.input_firstname_pop).setText("")
                mView_reg.findViewById<EditText>(R.id.input_lastname_pop).setText("")
                mView_reg.findViewById<EditText>(R.id.input_cmpname_pop).setText("")
                mView_reg.findViewById<EditText>(R.id.input_password_pop).setText("")
                mView_reg.findViewById<EditText>(R.id.input_cpassword_pop).setText("")
                var position = countryval.indexOf("INDIA")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(position)
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                position = countryval.indexOf("INDIA")
                mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setSelection(position)
                mView_reg.findViewById<EditText>(R.id.ccode_pop).setText("+91")

            }
        })

        // When checked, the WhatsApp number, its code and its country copy the main mobile fields
        // as they are now, and those fields are locked. countryPosition is the last position picked in
        // country_pop, so the WhatsApp spinner mirrors it. When unchecked, the WhatsApp fields
        // unlock and go back to empty, INDIA and "+91".
        mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
                if (mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).isChecked()) {
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled=false
                    // Assigning text copies the mobile field's current contents. A later edit to
                    // the mobile number is not mirrored here; it triggers the watcher below, which
                    // unchecks the box instead.
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text = mView_reg.findViewById<EditText>(R.id.input_phone_pop).text
                    mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text = mView_reg.findViewById<EditText>(R.id.ccode_pop).text
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled=false
                    // setSelection fires the WhatsApp spinner's onItemSelected, which calls
                    // loadCountryCode("whats", ...) for the mirrored country.
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryPosition)
                } else {
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled=true
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled=true
                    var position = countryval.indexOf("INDIA")
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(position)
                    mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                }
            }

        })

        // Any change to the mobile number unlinks the WhatsApp number: the checkbox is cleared,
        // and the WhatsApp fields go back to empty, INDIA and "+91". This also runs when code
        // changes the field, such as the clearing on close, and unchecking a checked box makes its
        // own listener repeat the same reset.
        mView_reg.findViewById<EditText>(R.id.input_phone_pop).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled=true
                mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).setText("")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled=true
                var position = countryval.indexOf("INDIA")
                mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(position)
                mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).setText("+91")
                mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).isChecked=false
            }

        })

        // Both dial-code fields are read-only. Their text comes only from loadCountryCode, from
        // the checkbox copy, or from the resets to "+91".
        mView_reg.findViewById<EditText>(R.id.ccode_pop).isEnabled=false
        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).isEnabled=false


        // A Spinner reports its first selection when it is laid out, so this runs once without any
        // user action. An entry whose text is empty is ignored: no code lookup is made and
        // countryPosition keeps its value.
        mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val country = parent.getItemAtPosition(position).toString()
                if (country != "") {
                    countryPosition=position
                    // The dial-code field changes only when the lookup reply arrives. Until then
                    // it keeps its previous text, which is what register would read.
                    loadCountryCode("mob",country)
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // The WhatsApp spinner looks up its own code under "whats" but never changes countryPosition.
        // Only the main country spinner sets it.
        mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val country = parent.getItemAtPosition(position).toString()
                if (country != "") {
                    loadCountryCode("whats",country)
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * Shows a spinner dialog that cannot be cancelled, so back cannot close it and the caller must
     * dismiss pDialog later.
     */
    fun DisplayProgressDialog() {
        pDialog = ProgressDialog(this@ProductViewSingle)
        pDialog.setMessage("Loading..")
        pDialog.setCancelable(false)
        pDialog.isIndeterminate = false
        pDialog.show()
    }

    /**
     * Hides the page, shows the progress bar, then requests the product by name and id. If the
     * session has no FID entry, toString on the missing value sends the text "null" as the third
     * argument.
     */
    private fun prepareCatalog(name: String, id: String?) {
        findViewById<View>(R.id.scrollbar).visibility = View.GONE
        findViewById<View>(R.id.bottombar).visibility = View.GONE
        findViewById<View>(R.id.progressBarview).visibility = View.VISIBLE
        val apiService = ApiInterface.Factory.create()
        val call: Call<CatalogListResponse>

        call = apiService.getSingleResult(name, id, session!!.userDetails["FID"].toString())
        call.enqueue(ProductViewSingleCatalogCallback(this))
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the app's folder under Pictures, in a subfolder
     * named by cName, and returns its absolute path. The path is returned even if writing fails,
     * because the exception is only printed. Null comes back only when the folder cannot be
     * created.
     */
    internal fun saveImage(finalBitmap: Bitmap, index: Int, cName: String): String? {
        var mypath: String? = null
        val root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString()

        // For example, index 7 gives "JPEG_P7.jpg", so the same number in the same cName
        // folder overwrites the earlier file.
        val fname = "JPEG_P" + index + ".jpg"
        // cName is used directly as a path segment, so a "/" inside it produces nested folders.
        val myDir = File(root + "/Valbevia/" + cName)


        // mkdirs creates every missing parent. A folder that already exists counts as success
        // without further checks.
        val success = if (!myDir.exists()) {
            myDir.mkdirs()
        } else true
        if (success) {
            val file = File(myDir, fname)
            mypath = file.absolutePath
            try {
                val out = FileOutputStream(file)
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return mypath
    }

    /**
     * Same steps as saveImage, but rooted in Downloads. For example, index 2 writes JPEG_P2.jpg
     * and replaces an earlier download of the same index in that cName folder.
     */
    internal fun downImage(finalBitmap: Bitmap, index: Int, cName: String): String? {
        var mypath: String? = null
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
        val fname = "JPEG_P" + index + ".jpg"
        val myDir = File(root + "/Valbevia/" + cName)

        val success = if (!myDir.exists()) {
            myDir.mkdirs()
        } else true
        if (success) {
            val file = File(myDir, fname)
            mypath = file.absolutePath
            try {
                val out = FileOutputStream(file)
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return mypath
    }

    /**
     * Every menu item, not only the home arrow, is handled as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Scales by screen density and rounds to the nearest pixel. For example, 8 dp at density 2.0
     * gives 16 px, and 5 dp at 1.5 gives 7.5, which rounds to 8.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    /**
     * Shows a red snackbar over coordinatorLayout23. On API 17 and above the text is centered; on
     * older versions it is only moved to the top, unlike the other snackbars here, which use
     * BOTTOM.
     */
    internal fun showSnack(msg: String) {
        val snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout23), msg, Snackbar.LENGTH_LONG)
        val sbView = snackbar.getView()
        val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
        sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, com.valbevia.valbevia.R.color.colorRed))
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            textView.gravity = Gravity.TOP
        }

        snackbar.show()
    }

    /**
     * Looks up a country's dial code and writes it with a leading "+". sta "mob" fills ccode_pop
     * and couname, "whats" fills ccodewhaats_pop and couname1, and any other sta changes nothing.
     * For example, a reply code of 44 becomes "+44". A reply without a body throws at the !!.
     */
    private fun loadCountryCode(sta: String, country: String) {
        val apiService = ApiInterface.Factory.create()
        val call1 = apiService.GetCountryCode(country)
        Log.d("REQUEST", "" + call1.toString())
        call1.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: retrofit2.Response<countryResponse>?) {
                if (response != null) {
                    val countryResponse = response.body()
                    val coucode: String
                    coucode = countryResponse!!.getCountrycode().toString()
                    if (sta == "mob") {
                        val codes = mView_reg!!.findViewById<EditText>(R.id.ccode_pop)
                        codes!!.setText("+" + coucode)
                        couname = "+" + coucode
                    }
                    if (sta == "whats") {
                        val codes = mView_reg!!.findViewById<EditText>(R.id.ccodewhaats_pop)
                        codes!!.setText("+" + coucode)
                        couname1 = "+" + coucode
                    }
                }
            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Low internet connection....", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }

    // Checks the sign-up popup fields, shows a snackbar for any missing or wrong value,
    // and otherwise sends the one-time password request.
    private fun register() {
        // Required fields are checked in this order: password, email, mobile, WhatsApp, first
        // name, last name, then both dial codes. Company name is optional. Each empty field ends
        // in the same "Fill all detail" snackbar and re-enables Sign Up.
        if ((mView_reg.findViewById(R.id.input_password_pop) as EditText).text.toString() != "") {

            if ((mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString() != "") {
                if ((mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString() != "") {

                    if ((mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString() != "") {
                        if ((mView_reg.findViewById(R.id.input_firstname_pop) as EditText).text.toString() != "") {
                            if ((mView_reg.findViewById(R.id.input_lastname_pop) as EditText).text.toString() != "") {

                                if ((mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString() != "") {
                                   if((mView_reg.findViewById(R.id.ccodewhaats_pop) as EditText).text.toString() != "") {
                                       // The confirmation must match the password exactly,
                                       // including case and spaces.
                                       if ((mView_reg.findViewById(R.id.input_cpassword_pop) as EditText).text.toString() == (mView_reg.findViewById(R.id.input_password_pop) as EditText).text.toString()) {

                                           // Length rules apply only to "+91" codes, where a
                                           // number must be exactly 10 characters long; other
                                           // codes accept any length. For example, mobile "+1"
                                           // with WhatsApp "+91" and 9 digits fails only on the
                                           // WhatsApp check.
                                           if ((mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString() == "+91") {
                                               if ((mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString().length == 10) {
                                                   if ((mView_reg.findViewById(R.id.ccodewhaats_pop) as EditText).text.toString() == "+91") {
                                                       if ((mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString().length == 10) {

                                                           // otp_send carries the email, mobile, WhatsApp
                                                           // number and mobile dial code. The password and
                                                           // names stay in the popup until varification sends
                                                           // them with the code, and the WhatsApp dial code is
                                                           // left empty here.
                                                           val apiService = ApiInterface.Factory.create()
                                                           val call = apiService.GetSetAccount("otp_send", (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(), "", (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(), (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(), "", "", "", "", (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(), "");
                                                           Log.d("REQUEST", "" + call.toString())
                                                           call.enqueue(ProductViewSingleRegisterCallback(this))
                                                       } else {

                                                           (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                                                           (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                                                           // Anchored on custpo_reg, so the message appears
                                                           // inside the sign-up popup.
                                                           val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                           val snackView = snackbar.view
                                                           val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                                                           snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                                                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                               textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                                           } else {
                                                               textView.gravity = Gravity.BOTTOM
                                                           }
                                                           snackbar.show()


                                                       }
                                                   } else {

                                                       // The mobile number passed the "+91" check and
                                                       // WhatsApp uses another code, so no length rule
                                                       // applies to the WhatsApp number.
                                                       val apiService = ApiInterface.Factory.create()
                                                       val call = apiService.GetSetAccount("otp_send", (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(), "", (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(), (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(), "", "", "", "", (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(), "");
                                                       Log.d("REQUEST", "" + call.toString())
                                                       call.enqueue(ProductViewSingleRegisterCallback(this))
                                                   }
                                               } else {

                                                   (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                                                   (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                                                   val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Phone Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                   val snackView = snackbar.view
                                                   val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                                                   snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                                                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                       textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                                   } else {
                                                       textView.gravity = Gravity.BOTTOM
                                                   }
                                                   snackbar.show()
                                               }


                                           } else {
                                               // The mobile code is not "+91", so only the WhatsApp
                                               // number may still need the 10-character rule.
                                               if ((mView_reg.findViewById(R.id.ccodewhaats_pop) as EditText).text.toString() == "+91") {
                                                   if ((mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString().length == 10) {

                                                       val apiService = ApiInterface.Factory.create()
                                                       val call = apiService.GetSetAccount("otp_send", (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(), "", (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(), (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(), "", "", "", "", (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(), "");
                                                       Log.d("REQUEST", "" + call.toString())
                                                       call.enqueue(ProductViewSingleRegisterCallback(this))
                                                   } else {

                                                       (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                                                       (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                                                       val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Whatsapp Number must be 10 digit", Snackbar.LENGTH_LONG)
                                                       val snackView = snackbar.view
                                                       val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                                                       snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                                                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                           textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                                       } else {
                                                           textView.gravity = Gravity.BOTTOM
                                                       }
                                                       snackbar.show()


                                                   }
                                               } else {

                                                   // Neither code is "+91", so no length check runs and
                                                   // the request goes straight out.
                                                   val apiService = ApiInterface.Factory.create()
                                                   val call = apiService.GetSetAccount("otp_send", (mView_reg.findViewById(R.id.input_email_pop) as EditText).text.toString(), "", (mView_reg.findViewById(R.id.input_phone_pop) as EditText).text.toString(), (mView_reg.findViewById(R.id.input_whatsphone_pop) as EditText).text.toString(), "", "", "", "", (mView_reg.findViewById(R.id.ccode_pop) as EditText).text.toString(), "");
                                                   Log.d("REQUEST", "" + call.toString())
                                                   call.enqueue(ProductViewSingleRegisterCallback(this))
                                               }


                                           }

                                       } else {

                                           (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                                           (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                                           // Reached when the two password fields differ.
                                           val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Password Doesn't match", Snackbar.LENGTH_LONG)
                                           val snackView = snackbar.view
                                           val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                                           snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                               textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                           } else {
                                               textView.gravity = Gravity.BOTTOM
                                           }
                                           snackbar.show()
                                       }
                                   }
                                    else{
                                       (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                                       (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                                       // Reached when the WhatsApp dial code is empty, for example
                                       // before its country lookup has answered.
                                       val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
                                       val snackView = snackbar.view
                                       val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                                       snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                           textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                       } else {
                                           textView.gravity = Gravity.BOTTOM
                                       }
                                       snackbar.show()
                                   }
                                }
                                else{
                                    (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                                    (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                                    // Reached when the mobile dial code is empty.
                                    val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
                                    val snackView = snackbar.view
                                    val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                                    snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                    } else {
                                        textView.gravity = Gravity.BOTTOM
                                    }
                                    snackbar.show()
                                }
                            } else {
                                (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                                (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                                // Reached when the last name is empty.
                                val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
                                val snackView = snackbar.view
                                val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                                snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()
                            }
                        } else {
                            (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                            (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true

                            // Reached when the first name is empty.
                            val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
                            val snackView = snackbar.view
                            val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                            snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }

                    } else {
                        (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                        (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                        // Reached when the WhatsApp number is empty.
                        val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
                        val snackView = snackbar.view
                        val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                        snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        } else {
                            textView.gravity = Gravity.BOTTOM
                        }
                        snackbar.show()
                    }


                } else {
                    (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                    (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                    // Reached when the mobile number is empty.
                    val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
                    val snackView = snackbar.view
                    val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                    snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    } else {
                        textView.gravity = Gravity.BOTTOM
                    }
                    snackbar.show()
                }

            } else {
                (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
                (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
                // Reached when the email is empty.
                val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
                val snackView = snackbar.view
                val textView = snackView.findViewById(R.id.snackbar_text) as TextView
                snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                } else {
                    textView.gravity = Gravity.BOTTOM
                }
                snackbar.show()
            }
        } else {
            (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).text = "Sign Up"
            (mView_reg.findViewById(R.id.nextlogin_popreg) as Button).isEnabled = true
            // Reached when the password is empty, the first field checked.
            val snackbar = Snackbar.make(mView_reg.findViewById(R.id.custpo_reg) as LinearLayout, "Fill all detail", Snackbar.LENGTH_LONG)
            val snackView = snackbar.view
            val textView = snackView.findViewById(R.id.snackbar_text) as TextView
            snackView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorRed))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
        }


    }

    // Shows the 30 second resend countdown and re-enables the resend button shortly before it ends.
    fun startResendCountdown() {
        coun = 30
        (mView_vari.findViewById<TextView>(R.id.counter_pop)).visibility = View.VISIBLE
        // With a 1 s interval the first tick comes right after start, so coun shows 29, 28 and so
        // on, reaching 1 about 28 s in. At that point onTick cancels the timer and hides the
        // counter.
        myCountDownTimer = MyCountDownTimer(30000, 1000)
        myCountDownTimer!!.start()
        // The 28 s delay matches that last tick. The Handler uses this thread's looper and is
        // independent of the timer, so each call schedules its own enable.
        android.os.Handler().postDelayed({
            (mView_vari.findViewById<TextView>(R.id.resend_pop)).isEnabled = true
        }, 28000)
    }



    /**
     * Sends the whole sign-up form with the typed code under sign_with_email. On status ok, the
     * new user id and the form values are saved through setId, and the screen restarts with its
     * own intent, so onCreate runs again for a signed-in user and loads the cart count.
     */
    private fun varification(code: String) {

        if (code != "") {

            val api = ApiInterface.create()
            val email = (mView_reg.findViewById<EditText>(R.id.input_email_pop)).text.toString()
            val passwo = (mView_reg.findViewById<EditText>(R.id.input_password_pop)).text.toString()
            val phone = (mView_reg.findViewById<EditText>(R.id.input_phone_pop)).text.toString()
            val whatsapp_phone = (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop)).text.toString()
            val fname = (mView_reg.findViewById<EditText>(R.id.input_firstname_pop)).text.toString()
            val lname = (mView_reg.findViewById<EditText>(R.id.input_lastname_pop)).text.toString()
            val cmpname = (mView_reg.findViewById<EditText>(R.id.input_cmpname_pop)).text.toString()
            val status = "sign_with_email"
            val C_code = (mView_reg.findViewById<EditText>(R.id.ccode_pop)).text.toString()
            val C_code_whats = (mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop)).text.toString()


            val call = api.GetSetAccount(status, email, passwo, phone, whatsapp_phone, fname, lname, cmpname, code, C_code, C_code_whats)
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<AccountResponse> {
                override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>?) {
                    // A missing body is passed to onFailure with the HTTP message, so both cases
                    // end in the same toast.
                    if (response?.body() == null) return onFailure(call, Throwable(response?.message()))

                    if (response != null) {

                        if (response.body()!!.status == "ok") {
                            // The full name passed to setId is the first and last name joined by
                            // one space: "A" and "B" give "A B".
                            var user_id = response.body()!!.userid.toString()
                            session!!.setId(user_id,
                                    (mView_reg.findViewById<EditText>(R.id.input_email_pop)).text.toString(),
                                    (mView_reg.findViewById<EditText>(R.id.input_phone_pop)).text.toString(),
                                    (mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop)).text.toString(),
                                    ((mView_reg.findViewById<EditText>(R.id.input_firstname_pop)).text.toString() + " " + (mView_reg.findViewById<EditText>(R.id.input_lastname_pop)).text.toString()),
                                    (mView_reg.findViewById<EditText>(R.id.input_firstname_pop)).text.toString(),
                                    (mView_reg.findViewById<EditText>(R.id.input_lastname_pop)).text.toString())
                            // Restarting with getIntent reuses the original name and id extras.
                            // FLAG_ACTIVITY_NO_ANIMATION and the zero transitions make the reload
                            // look like an in-place refresh.
                            val intent = getIntent()
                            overridePendingTransition(0, 0)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            finish()
                            overridePendingTransition(0, 0)
                            startActivity(intent)
                        } else {
                            (mView_vari.findViewById<Button>(R.id.nextlogin_popvari)).text = "Submit"
                            (mView_vari.findViewById<Button>(R.id.nextlogin_popvari)).isEnabled = true
                            // Any status other than ok re-enables Submit and shows the server's
                            // message inside the code popup.
                            val snack = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), response.body()!!.message.toString(), Snackbar.LENGTH_LONG)
                            val sbView = snack.view
                            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView

                            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red_light))

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }


                            snack.show()
                        }

                    }
                }

                // Only a toast appears on failure; the Submit button keeps its Loading state.
                override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                    Toast.makeText(getApplicationContext(), "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            })

        } else {
            (mView_vari.findViewById<Button>(R.id.nextlogin_popvari)).text = "Submit"
            (mView_vari.findViewById<Button>(R.id.nextlogin_popvari)).isEnabled = true
            // An empty code never reaches the server. Submit is re-enabled and a prompt appears in
            // the code popup.
            val snack = Snackbar.make(mView_vari.findViewById<LinearLayout>(R.id.custpo_vari), "Enter verification code", Snackbar.LENGTH_LONG)
            val sbView = snack.view
            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView

            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red_light))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }


            snack.show()

        }
    }

    /**
     * Sends a reset request for the email. On ok the forgot popup closes, login opens, the form
     * resets and a green note appears in the login popup. On error the server's message shows in
     * the forgot popup. Any other status changes nothing on screen, so Submit stays disabled.
     */
    private fun forgotpass(email: String) {


        if (email != "") {

            val api = ApiInterface.create()

            val call = api.goForgot(email)
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<ForgotResponse> {
                override fun onResponse(call: Call<ForgotResponse>, response: Response<ForgotResponse>?) {

                    if (response != null) {
                        // Both status and message must be present in the body; a missing one
                        // throws at the !!.
                        val result = response.body()!!.status!!
                        val message = response.body()!!.message!!
                        if (result == "ok") {
                            dialog_forgot!!.dismiss()
                            dialog_login!!.show()

                            (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).text = "Submit"
                            (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).isEnabled = true
                            (mView_forgot.findViewById<EditText>(R.id.input_emaillog_forgot)).setText("")

                            val snack = Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Please check your email for reset password", Snackbar.LENGTH_LONG)
                            val sbView = snack.view
                            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView

                            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.green_light))

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snack.show()


                        } else if (result == "error") {
                            (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).text = "Submit"
                            (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).isEnabled = true
                            val snack = Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), message.toString(), Snackbar.LENGTH_LONG)
                            val sbView = snack.view
                            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView

                            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red_light))

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snack.show()

                        }
                    }
                }

                override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {

                    (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).text = "Submit"
                    (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).isEnabled = true

                    Toast.makeText(getApplicationContext(), "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

                }
            })
        } else {
            (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).text = "Submit"
            (mView_forgot.findViewById<Button>(R.id.nextlogin_popfor)).isEnabled = true
            val snack = Snackbar.make(mView_forgot.findViewById<LinearLayout>(R.id.custpo_forgot), "Enter email id", Snackbar.LENGTH_LONG)
            val sbView = snack.view
            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView

            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red_light))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snack.show()

        }
    }

    /**
     * Both fields must be non-empty. The email also goes to LoginCheckCallback, which handles the
     * reply. Only the email and password slots of GetSetAccount are filled for login.
     */
    private fun logincheck(emailid: String, password: String) {
        if (emailid != "" && password != "") {
            val ai = ApiInterface.Factory.create()
            val call = ai.GetSetAccount("login_with_email", emailid, password, "", "", "", "", "", "", "", "")
            Log.d("REQUEST", "" + call.toString())
            call.enqueue(LoginCheckCallback(this, emailid))
        } else {
            mView_login.findViewById<Button>(R.id.nextlogin_pop).text = "Login"
            mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled = true
            val snackbar = Snackbar.make(mView_login.findViewById<LinearLayout>(R.id.custpo_login), "Fill all detail", Snackbar.LENGTH_LONG)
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

    /**
     * Fetches every country name as one "@"-separated string and loads it into both sign-up
     * spinners. For example, "A@B" gives countryval ["Select Country", "A", "B"], so each spinner
     * position is one more than the index in countryarr. Touches come back only in onResponse;
     * onFailure leaves the window flag set.
     */
    private fun prepareCountries() {

        // Block touches until the country list has arrived
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val ai = ApiInterface.Factory.create()
        val call = ai.Getcountry("")
        Log.d("REQUEST", "" + call.toString())
        call.enqueue(object : Callback<countryResponse> {
            override fun onResponse(call: Call<countryResponse>, response: Response<countryResponse>?) {
                if (response != null) {

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    val dat = response.body()!!
                    val result = dat.getCountry().toString()
                    // Splitting an empty string yields one empty entry, which the spinner
                    // listeners skip because its text is "".
                    countryarr = result.split("@") as ArrayList<String>
                    countryval.add("Select Country")

                    for (i in 0 until countryarr.size) {
                        countryval.add(countryarr.get(i))
                    }

                    // Each spinner gets its own adapter over the same countryval list and then
                    // starts on INDIA. Each setSelection leads to a loadCountryCode lookup through
                    // the listeners set in onCreate.
                    val adp = ArrayAdapter(applicationContext, android.R.layout.simple_spinner_dropdown_item, countryval)
                    adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    mView_reg.findViewById<SearchableSpinner>(R.id.country_pop)!!.adapter = adp
                    mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).setTitle("Select Country")
                    val pos = countryval.indexOf("INDIA")
                    mView_reg.findViewById<SearchableSpinner>(R.id.country_pop)!!.setSelection(pos)

                    val adpw = ArrayAdapter(applicationContext, android.R.layout.simple_spinner_dropdown_item, countryval)
                    adpw.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).adapter = adpw
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setTitle("Select Country")
                    val posw = countryval.indexOf("INDIA")
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(posw)

                }

            }

            override fun onFailure(call: Call<countryResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "coun Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }
    /**
     * Reads the signed-in user's cart and puts its item count on the totitem badge. FID must be
     * present and numeric; otherwise the !! or parseInt throws.
     */
    private fun prepareData(){
        val ai = ApiInterface.Factory.create()
        val call = ai.GetSetCart("view_cart", Integer.parseInt(session!!.userDetails.get("FID")!!), 0, 0, 0, "", "", "", "", "","")
        call.enqueue(object : Callback<CartResponse> {
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {
                if (response != null) {
                    if (response.body()!!.getStatus().equals("ok")) {
                        val count: Int
                        count = response.body()!!.getCount()
                        findViewById<TextView>(R.id.totitem).setText(count.toString())
                    }
                }
            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)
            }
        })
    }

    /**
     * Quantity-popup path. When variationnotsel is "not", a snackbar shows inside the popup and
     * Add is re-enabled without any request. Otherwise the request carries ProductID, the
     * variation spin1 and the optional id. ok updates the badge, confirms on the screen and closes
     * the popup, while error shows the server's message in the popup.
     */
    private fun addtocart(qty: String, spin1: String, spin12: String) {
        if (variationnotsel == "not") {
            val snackbar = Snackbar.make(mView.findViewById<LinearLayout>(R.id.custpo), "Please Select Variation", Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
            snackbar.show()
            mView.findViewById<Button>(R.id.donecart).text = "Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled = true
        } else {
            // "Select Optional" is the placeholder, so it becomes an empty optional id; any other
            // text is sent as it is.
            val cid1 = if (spin12 == "Select Optional") "" else spin12
            val fid = session!!.userDetails.get("FID")
            println("valuepass=" + spin1 + "=" + ProductID + "===" + fid)
            val ai = ApiInterface.Factory.create()
            // This print is only a log line. The request itself is the GetSetCart call below,
            // which also carries spin1 and cid1.
            println("https://shop.example/mob_api/api/carts.php?Type=add_to_cart&UserID=" + Integer.parseInt(fid!!) + "&Qty=" + Integer.parseInt(qty) + "&ProId=" + ProductID + "&CID=0&Pincode=")
            // Integer.parseInt(qty) throws for an empty or non-numeric quantity before any request
            // is made.
            val call = ai.GetSetCart("add_to_cart", Integer.parseInt(fid), Integer.parseInt(qty), ProductID, 0, "", spin1, "catalog", "", "", cid1)

            Log.d("REQUEST", "" + call.toString())
            call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {

                    if (response != null) {
                        val status = response.body()!!.getStatus()
                        val count = response.body()!!.getCount()
                        if (status.equals("ok")) {
                            findViewById<TextView>(R.id.totitem).setText(count.toString())
                            val snackbar = Snackbar.make(findViewById<RelativeLayout>(R.id.coordinatorLayout23), "Product added to cart.", Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.green_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                            dialog!!.dismiss()
                            mView.findViewById<Button>(R.id.donecart).text = "Add"
                            mView.findViewById<Button>(R.id.donecart).isEnabled = true
                        }
                        if (status.equals("error")) {

                            val mess = response.body()!!.getMessage()
                            val snackbar = Snackbar.make(mView.findViewById<LinearLayout>(R.id.custpo), mess.toString(), Snackbar.LENGTH_LONG)
                            val sbView = snackbar.view
                            val textView = sbView.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
                            sbView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.red_light))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                            mView.findViewById<Button>(R.id.donecart).text = "Add"
                            mView.findViewById<Button>(R.id.donecart).isEnabled = true
                        }


                    }

                }

                // On failure Add is re-enabled and the popup stays open, so the user can try
                // again.
                override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                    mView.findViewById<Button>(R.id.donecart).text = "Add"
                    mView.findViewById<Button>(R.id.donecart).isEnabled = true
                    Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                }
            })

        }
    }

    @SuppressLint("PrivateResource")
    fun showdown() {
        myDialog.setContentView(R.layout.custompopup1)
        val close1: ImageView = myDialog.findViewById<View>(android.support.v7.appcompat.R.id.close) as ImageView

        val cancel: Button = myDialog.findViewById<View>(R.id.chat1) as Button
        val cancel1: Button = myDialog.findViewById<View>(R.id.chat2) as Button
        close1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                myDialog.dismiss()
            }
        })

        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                callWhatsapp(2)
            }
        })
        cancel1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                callWhatsapp(1)
            }
        })
        myDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        myDialog.show()
    }

/**
 * Stores the chosen size for BuyNowOrAddToCart and returns it unchanged. An empty string counts as
 * no size chosen.
 */
fun setSizeProduct(size: String) : String{
    this.selectedSize=size;
    return selectedSize;
}

    /**
     * ACTION_CALL dials immediately and needs the CALL_PHONE permission granted at run time;
     * without it, startActivity throws SecurityException.
     */
    fun calltokayra() {
        startActivity(Intent(
                Intent.ACTION_CALL, Uri.parse("tel:5550100123")
        ))
    }

/*BUY NOW / ADD TO CART METHOD*/
    fun BuyNowOrAddToCart(type:String,it: View) {

        if (productStock == "Out of Stock") {

        }

        if (productStock == "Available") {

            // session manager
            if (session!!.isLoggedIn) {

                // A productSize of "0" means the product has no size choice, so any earlier
                // selection is dropped and the request goes out with an empty size.
                if(productSize.equals("0")){

                    selectedSize=""
                     variationnotsel="yes"
                    if(type.equals("buy_now")){
                        findViewById<TextView>(R.id.btn_cart_buy1).text="Loading"
                    }else{
                        findViewById<Button>(R.id.btn_cart).text="Loading"
                    }
                }else {
                    // The button switches to Loading only when a size is present. Without one,
                    // addtocart1 still runs but stops at its snackbar.
                    if (selectedSize == "") {
                         variationnotsel="not"
                    }else{
                         variationnotsel="yes"
                        if(type.equals("buy_now")){
                            findViewById<TextView>(R.id.btn_cart_buy1).text="Loading"
                        }else{
                            findViewById<Button>(R.id.btn_cart).text="Loading"
                        }

                    }
                }

                // addtocart1 restores the label right after queuing the request, so Loading lasts
                // only for that call, not until the reply arrives.
                addtocart1("1", selectedSize,toratval1,it,type)
            } else {
                dialog_login!!.show()
            }
        }



        // Both inquiry cases send the product message that names productName.
        if (productStock == "Ask Availability on Whatsaap") {
            callWhatsappinq(1)
        }

        if (productStock.equals("0")) {
            callWhatsappinq(1)
        }
    }
    /**
     * Cart path used by the bottom buttons. It sends ProductProtID rather than ProductID, always
     * with the "catalog" type. On ok the badge updates, then buy_now continues to openCheckout
     * while add-to-cart shows a green snackbar. On error the server's message appears, anchored to
     * the tapped button.
     */
    private fun addtocart1(qty: String, spin1: String, spin12: String, view1: View,type:String) {


        if(variationnotsel=="not"){

            val snackbar = Snackbar
                    .make(view1, "Please Select Size", Snackbar.LENGTH_LONG)

              val sbView = snackbar.getView()
              val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
               sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red_light))

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) { // for Jelly Bean and above
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.BOTTOM
            }
             snackbar.show()

        }else{

            var opt_prod12:String=""

            if(spin12.equals("Select Optional")){
                 opt_prod12=""
            }else{
                opt_prod12=spin12
            }

            // session manager
            //user login Id
            val user = session!!.getUserDetails()

            val FID = user["FID"]

            val types = ""
            // Integer.parseInt(pid) below throws NumberFormatException if ProductProtID is empty
            // or not a whole number, and parseInt(FID!!) likewise needs a stored numeric FID.
            val pid = ProductProtID
            val prod_size = ""
            val prod_price = ""

            val chooseService = ApiInterface.Factory.create()
            val get_set_cart_call = chooseService.GetSetCart(
                    "add_to_cart",
                    Integer.parseInt(FID!!),//fid
                    Integer.parseInt(qty),
                    Integer.parseInt(pid),
                    0,
                    types,
                    spin1,
                    "catalog",
                    prod_size,//Prod Size
                    prod_price,//Prod Price
                    opt_prod12 //Opti Prod Id
            )
            Log.d("REQUEST","" + get_set_cart_call.toString())
            get_set_cart_call.enqueue(object : Callback<CartResponse> {
                override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {

                    if (response != null) {
                        val apiResponse = response.body()
                        val status1 = apiResponse!!.status
                        // This local coun shadows the countdown field, so it only feeds the badge
                        // and never touches the resend counter.
                        val coun = apiResponse.count

                        if (status1 == "ok") {


                            findViewById<TextView>(R.id.totitem).text=coun.toString()

                            if(type.equals("buy_now")){

                                this@ProductViewSingle.openCheckout()

                            }else{
                            //ADD TO CART
                                val snackbar = Snackbar
                                        .make(findViewById<RelativeLayout>(R.id.coordinatorLayout23), "Product added to cart.", Snackbar.LENGTH_LONG)

                                val sbView = snackbar.getView()
                                val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                                sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.green_light))

                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) { // for Jelly Bean and above
                                    textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                } else {
                                    textView.gravity = Gravity.BOTTOM
                                }
                                snackbar.show()
                            }
                        }

                        if(status1=="error"){
                            val message = apiResponse.message
                            val snackbar = Snackbar
                                    .make(view1, "${message}", Snackbar.LENGTH_LONG)

                            val sbView = snackbar.getView()
                            val textView = sbView.findViewById<TextView>(android.support.design.R.id.snackbar_text)
                            sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red_light))

                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) { // for Jelly Bean and above
                                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                            } else {
                                textView.gravity = Gravity.BOTTOM
                            }
                            snackbar.show()
                        }

                    }
                }

                override fun onFailure(call: Call<CartResponse>, t: Throwable) {

                    Toast.makeText(getApplicationContext(), "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()

                }

            })

        }
        // Runs right after enqueue, or after the size snackbar, rather than in the callback; both
        // buttons get their fixed labels back.
        if(type.equals("buy_now")){
            findViewById<TextView>(R.id.btn_cart_buy1).text="BUY NOW"
        }else{
            findViewById<Button>(R.id.btn_cart).text="Add to cart"
        }
    }



    /**
     * Reads the cart again for its totals and then starts Proceed. A status other than ok, or a
     * count of 0, starts nothing. The coupon fields are fixed to none: an empty coupon total and
     * "0" ids.
     */
    private fun openCheckout() {

        // session manager
        //user login Id
        val user = session!!.getUserDetails()

        val FID = user["FID"]

        val chooseService = ApiInterface.Factory.create()
        val get_set_cart_call = chooseService.GetSetCart(
                "view_cart",
                Integer.parseInt(FID!!),//fid
                0,
                0,
                0,
                "",
                "",
                "0",//catalog
                "0",//Prod Size
                "0",//Prod Price
                "" //Opti Prod Id
        )
        get_set_cart_call.enqueue(object : Callback<CartResponse> {
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>?) {

                if (response != null) {
                    val apiResponse = response.body()
                    val status = apiResponse!!.status

                    if (status == "ok") {

                        val coun = apiResponse.count

                        if (coun != 0) {

                            val subtot = apiResponse.subtotal
                            val total = apiResponse.total
                            // '0' is a Char, so putExtra stores a char extra (read with
                            // getCharExtra), not a string.
                            val gstvalue = '0'
                            val gst = apiResponse.avail.toString()
                            val totMainWeight = apiResponse.totweight.toString()


                            // subtotal must be numeric: "1250" becomes 1250.0 and is sent as
                            // "1250.0". A null subtotal throws at the !!, and non-numeric text
                            // throws NumberFormatException.
                            val grandtot = subtot!!.toFloat()

                            val mcoutotal = ""
                            val coupon_product_id = "0"
                            val coupon_id = "0"
                            val productcharge = total.toString()
                            val grandtot1 = grandtot.toString()
                            val totweight1 = totMainWeight

                            val intent = Intent(applicationContext, Proceed::class.java)
                            intent.putExtra("coutotal", mcoutotal)
                            intent.putExtra("coupon_product_id", coupon_product_id)
                            intent.putExtra("coupon_id", coupon_id)
                            intent.putExtra("gst", gstvalue)
                            intent.putExtra("grandtot", grandtot1)
                            intent.putExtra("productcharge", productcharge)
                            intent.putExtra("totweight1", totweight1)


                            // countryval is an ArrayList, so this putExtra stores it as a
                            // Serializable extra.
                            intent.putExtra("countryval", countryval)

                            startActivity(intent)


                        }//end coun !=0
                    }//end status ok

                }


            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {

                Toast.makeText(applicationContext, "Something went wrong! Please re-open the app.", Toast.LENGTH_LONG).show()
                println(t)

            }

        })
    }


    /**
     * Opens the chat link with a fixed greeting inside the given package. URLEncoder turns spaces
     * into "+" and punctuation into %-escapes; for example, "Hi there!" becomes "Hi+there%21".
     * When nothing in that package resolves the link, nothing happens.
     */
    private fun callWhatsapp1(status: Int, pack: String) {
        val packageManager = applicationContext.packageManager
        val intent = Intent(Intent.ACTION_VIEW)
        try {
            val url = "https://api.whatsapp.com/send?phone=+915550100123&text=" + URLEncoder.encode("Hi Northwind!", "UTF-8")
            intent.setPackage(pack)
            intent.data = Uri.parse(url)
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Prefers the standard WhatsApp package and falls back to the business app. With neither
     * installed, only a toast appears.
     */
    private fun callWhatsapp(status: Int) {
        val isWhatsappInstalled = appInstalledOrNot("com.whatsapp")
        val isWhatsappBusinessInstalled = appInstalledOrNot("com.whatsapp.w4b")
        if (isWhatsappInstalled) {
            callWhatsapp1(status, "com.whatsapp")
        } else if (isWhatsappBusinessInstalled) {
            callWhatsapp1(status, "com.whatsapp.w4b")
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Uses the same package choice as callWhatsapp, but callWhatsappinq1 picks the message from
     * status.
     */
    fun callWhatsappinq(status: Int) {
        val isWhatsappInstalled = appInstalledOrNot("com.whatsapp")
        val isWhatsappBusinessInstalled = appInstalledOrNot("com.whatsapp.w4b")
        if (isWhatsappInstalled) {
            callWhatsappinq1("com.whatsapp", status)
        } else if (isWhatsappBusinessInstalled) {
            callWhatsappinq1("com.whatsapp.w4b", status)
        } else {
            Toast.makeText(applicationContext, "App is not currently installed on your phone", Toast.LENGTH_LONG).show()
        }
    }

    // status 1 sends an inquiry about the current product, anything else a plain greeting
    private fun callWhatsappinq1(pack: String, status: Int) {
        val message = if (status == 1) "Hi.. I want to inquiry for " + productName else "Hello.. Northwind Store"
        val packageManager = applicationContext.packageManager
        val intent = Intent(Intent.ACTION_VIEW)
        try {
            // The message is encoded before it is appended, so a product name containing "&" or
            // spaces cannot cut the text parameter short.
            val url = "https://api.whatsapp.com/send?phone=+915550100123&text=" + URLEncoder.encode(message, "UTF-8")
            intent.setPackage(pack)
            intent.data = Uri.parse(url)
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true unless getPackageInfo throws NameNotFoundException for that package name.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = packageManager
        var app_installed = true
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            app_installed = false
        }
        return app_installed
    }


    /**
     * Back does not finish this screen. It starts MainActivity on top, so this activity stays in
     * the back stack; iv_back and every menu item also end up here.
     */
    override fun onBackPressed() {
        val intent = Intent(applicationContext, MainActivity::class.java)
        startActivity(intent)
    }

    /**
     * Spreads spacing evenly over spanCount columns using integer math. With spanCount 2, spacing
     * 10 and includeEdge true, column 0 gets left 10 and right 5, and column 1 gets left 5 and
     * right 10, so the outer edges are 10 and the middle gap is 5+5. With includeEdge false,
     * column 0 gets 0 and 5 and column 1 gets 5 and 0.
     */
    inner class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view) // item position
            // The column comes from the adapter position, so item 5 in 2 columns is treated as
            // column 1.
            val column = position % spanCount // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, while every item gets bottom spacing, which
                // also separates the rows.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges the first row has no top inset, and every later row gets spacing
                // above it.
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }




    /**
     * Writes the outer coun to counter_pop on each tick and stops itself at 1. It cancels through
     * the outer myCountDownTimer field, so that field must refer to this instance.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            coun = coun - 1

            val re = mView_vari.findViewById<View>(R.id.counter_pop) as TextView
            re.text = coun.toString()

            if (coun == 1) {

                myCountDownTimer!!.cancel()

                val re1 = mView_vari.findViewById<View>(R.id.counter_pop) as TextView
                re1.visibility = View.GONE


            }


        }

        /**
         * Left empty because onTick cancels at 1, about two seconds before the 30 s run would end.
         */
        override fun onFinish() {

        }
    }

}//end
