package com.valbevia.valbevia.Activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.StrictMode
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import com.valbevia.valbevia.CardView.MultiImage
import com.valbevia.valbevia.CardView.MultiImageAdapter
import com.valbevia.valbevia.MainActivity
import com.valbevia.valbevia.R
import com.valbevia.valbevia.Support.OnItemClick
import com.valbevia.valbevia.Support.SessionManagement
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import java.io.Serializable

/**
 * Product detail screen. It shows one product's images, takes a quantity for the cart, and holds
 * the login, forgot-password, verification and registration popups so a guest can sign in without
 * leaving.
 */
class ProductViewSingle : Activity(), OnItemClick {
    private val item_list=ArrayList<MultiImage>()
    var adapter: MultiImageAdapter?=null
    lateinit var multics: List<MultiImage>
    var recyclerView: RecyclerView? = null
    var recyclerView_size: RecyclerView? = null
    private val NUM_COLUMNS: Int=0
    private var ProductName: String = ""
    private lateinit var myDialog:Dialog
    private var checkstatus=false
    private var countryposi=0
    var dialog_reg: AlertDialog? = null
    var dialog_vari: AlertDialog? = null
    private var dialog_login: AlertDialog? = null
    private var dialog_forgot: AlertDialog? = null
    lateinit var mView_reg: View
    lateinit var mView_vari: View
    lateinit var mView_forgot: View
    lateinit var mView_login: View
    private var dialog: AlertDialog? = null
    var dialog1: AlertDialog? = null
    lateinit var mView:View
    lateinit var mView1:View
    internal var session: SessionManagement? = null
    private var txtsize:TextView?=null
    private var proqty:EditText?=null
    private var pluqty:Button?=null
    private var minqty:Button?=null
    private var lnr_size:LinearLayout?=null
    private var spinner:Spinner?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_view)
        findViewById<ScrollView>(R.id.scrollbar).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.bottombar).visibility=View.VISIBLE
        findViewById<ProgressBar>(R.id.progressBarview).visibility=View.GONE
        pluqty=findViewById(R.id.pluqty)
        minqty=findViewById(R.id.minqty)
        proqty=findViewById(R.id.proqty)
        lnr_size=findViewById(R.id.lnr_size)
        txtsize=findViewById(R.id.txtsize)

        // An empty VM policy detects nothing, so any VM checks set earlier for this process stop
        // firing from here on.
        val policy = StrictMode.VmPolicy.Builder()
                .build()
        StrictMode.setVmPolicy(policy)
        session= SessionManagement(applicationContext)
        myDialog= Dialog(this)


        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        val intent = intent
        val name1 = intent.getStringExtra("name")
        val nameid = intent.getStringExtra("id")
        // The launching intent must carry a "name" extra; without it this length check throws.
        // Titles over 20 characters are cut to 20, lower-cased, first letter capitalised, then
        // "...." is added. For example, a 25-character name shows as 20 characters plus "....".
        if (name1.length >20) {
            findViewById<TextView>(R.id.subtoolbar).text = name1.substring(0, 20).toLowerCase().capitalize() + "...."
        } else {
            findViewById<TextView>(R.id.subtoolbar).text = name1.toLowerCase().capitalize()
        }

        findViewById<LinearLayout>(R.id.gocartpro).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // dialog_login is created further down in onCreate. The listener only reads it on
                // a click, and a click can only come after onCreate returns, so it is set by then.
                if (session!!.isLoggedIn) {
                    val intent = Intent(applicationContext, Cart::class.java)
                    intent.putExtra("countryval",countryval as Serializable)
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
        val mDialog= AlertDialog.Builder(this)
        mView=layoutInflater.inflate(R.layout.custompopup,null)
        mDialog.setView(mView)
        dialog=mDialog.create()

        val mDialog1= AlertDialog.Builder(this)
        mView1=layoutInflater.inflate(R.layout.custompopup2,null)
        mDialog1.setView(mView1)
        dialog1=mDialog1.create()

        // donecart disables itself while a request runs, so closing the popup puts back its "Add"
        // label and enables it again for the next time it opens.
        mView.findViewById<ImageView>(R.id.popClose).setOnClickListener {
            dialog!!.dismiss()
            mView.findViewById<Button>(R.id.donecart).text="Add"
            mView.findViewById<Button>(R.id.donecart).isEnabled=true
        }
        // The button is disabled before addtocart is called so a second tap can't send the same
        // request while the first runs.
        mView.findViewById<Button>(R.id.donecart).setOnClickListener {
            mView.findViewById<Button>(R.id.donecart).text="Loading"
            mView.findViewById<Button>(R.id.donecart).isEnabled=false
            addtocart(mView.findViewById<EditText>(R.id.proqty).text.toString(), spinnerval1, toratval1)
        }
        mView.findViewById<Button>(R.id.pluqty).setOnClickListener {
            // The quantity field must hold a decimal integer. toInt() throws on empty or
            // non-numeric text.
            val value = mView.findViewById<EditText>(R.id.proqty).text.toString().toInt() + 1
            mView.findViewById<EditText>(R.id.proqty).setText(value.toString())
        }
        mView.findViewById<Button>(R.id.minqty).setOnClickListener {
            var value = mView.findViewById<EditText>(R.id.proqty).text.toString().toInt()
            // Stepping down stops at 1 when coming from above.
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

        findViewById<LinearLayout>(R.id.share_detail).setOnClickListener(ShareDetailClick(this))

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

        findViewById<LinearLayout>(R.id.download_all).setOnClickListener(DownloadAllClick(this))
        findViewById<Button>(R.id.share_image).setOnClickListener(ShareImageClick(this))
        // Toggles between select-all and clear-all. The label, the checkbox icon and every item's
        // selected flag change together. notifyDataSetChanged then redraws every row, because each
        // one may have changed.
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
        findViewById<ImageView>(R.id.main_title).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View) {
                val intent = Intent(this@ProductViewSingle, SingleImageView::class.java)
                intent.putExtra("ImageUrl",productImage)
                startActivity(intent)
            }
        })


        recyclerView=findViewById(R.id.recycler_multi_view)
        recyclerView_size=findViewById(R.id.rec_size)
        // The adapter starts over an empty list so the RecyclerView has an adapter before any
        // product data arrives. prepareCatalog fills it in later.
        multics=ArrayList()
        adapter= MultiImageAdapter(this,multics,ProductName,this)
        val layoutManager = StaggeredGridLayoutManager(NUM_COLUMNS, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter=adapter
        recyclerView!!.itemAnimator=DefaultItemAnimator()
        // With nested scrolling off, the image grid moves with the enclosing page instead of
        // scrolling on its own. The horizontal size list below keeps it on so it can swipe
        // sideways.
        recyclerView!!.isNestedScrollingEnabled=false
        val layoutManager1 = LinearLayoutManager(this)
        layoutManager1.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView_size!!.layoutManager = layoutManager1
        recyclerView_size!!.isNestedScrollingEnabled=true
        prepareCatalog(name1,nameid)
        prepareData1()

        // prepareData runs only for a logged-in session. Guests see the catalog without it.
        if (session!!.isLoggedIn) {
            prepareData()
        }

        findViewById<LinearLayout>(R.id.lnr_call).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                calltokayra()
            }


        })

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

        // This is the bottom-bar quantity stepper. It follows the same rules as the one in the
        // popup: the text must be an integer, and stepping down stops at 1.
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





        // All popups are built here, after the listeners that show them. Every listener uses !!,
        // so each dialog must exist before the first click.
        val mDialog_login= AlertDialog.Builder(this)
        mView_login=layoutInflater.inflate(R.layout.custompopup_login,null)
        mDialog_login.setView(mView_login)
        dialog_login=mDialog_login.create()

        // Closing the popup clears both fields so typed credentials are not still there when it
        // opens again.
        mView_login.findViewById<ImageView>(R.id.popClose_login).setOnClickListener {
            dialog_login!!.dismiss()
            mView_login.findViewById<EditText>(R.id.input_emaillog_login).setText("")
            mView_login.findViewById<EditText>(R.id.input_passwordlog_login).setText("")
        }
        mView_login.findViewById<Button>(R.id.nextlogin_pop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The button is disabled and relabelled before logincheck runs so repeat taps
                // can't start parallel logins.
                mView_login.findViewById<Button>(R.id.nextlogin_pop).text="Loading"
                mView_login.findViewById<Button>(R.id.nextlogin_pop).isEnabled=false
                val email=mView_login.findViewById<EditText>(R.id.input_emaillog_login).text.toString()
                val pass=mView_login.findViewById<EditText>(R.id.input_passwordlog_login).text.toString()
                logincheck(email,pass)
            }
        })
        mView_login.findViewById<TextView>(R.id.forgot_pop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The next popup is shown before the current one is dismissed, so the screen never
                // sits with no popup between them.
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
                // "Change number" goes back to registration and clears the typed code so an old
                // code is not sent for a new number.
                dialog_reg!!.show()
                dialog_vari!!.dismiss()
                mView_vari.findViewById<EditText>(R.id.input_email1_vari).setText("")
            }
        })

        mView_vari.findViewById<TextView>(R.id.resend_pop).setOnClickListener(ResendClick(this))
        val mDialog_reg= AlertDialog.Builder(this)
        mView_reg=layoutInflater.inflate(R.layout.custompopup_register,null)
        mDialog_reg.setView(mView_reg)
        dialog_reg=mDialog_reg.create()

        // Closing registration restores the defaults: every field empty, both country spinners on
        // the entry found by name "INDIA", and both codes set to "+91". The same reset appears in
        // the link-to-login handler, so the two must be kept in step.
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
        // as they are now, and those fields are locked. countryposi is the last position picked in
        // country_pop, so the WhatsApp spinner mirrors it. When unchecked, the WhatsApp fields
        // unlock and go back to empty, INDIA and "+91".
        mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
                if (mView_reg.findViewById<CheckBox>(R.id.samemobile1_pop).isChecked()) {
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).isEnabled=false
                    mView_reg.findViewById<EditText>(R.id.input_whatsphone_pop).text = mView_reg.findViewById<EditText>(R.id.input_phone_pop).text
                    mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).text = mView_reg.findViewById<EditText>(R.id.ccode_pop).text
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).isEnabled=false
                    // setSelection fires the WhatsApp spinner's onItemSelected, which calls
                    // callcoucode("whats", ...) for the mirrored country.
                    mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).setSelection(countryposi)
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

        mView_reg.findViewById<EditText>(R.id.input_phone_pop).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Any edit to the main phone number clears the WhatsApp copy and unchecks "same
            // mobile", so a copied number never outlives the number it came from. Unchecking a
            // checked box also runs the unchecked branch above, which clears the same fields
            // again. A box that is already unchecked fires nothing.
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

        // The country code fields can't be typed in. They are set only by the country spinners or
        // by the resets to "+91".
        mView_reg.findViewById<EditText>(R.id.ccode_pop).isEnabled=false
        mView_reg.findViewById<EditText>(R.id.ccodewhaats_pop).isEnabled=false


        // A Spinner reports its first selection when it is laid out, so this runs once without any
        // user action. An entry whose text is empty is ignored: no code lookup is made and
        // countryposi keeps its value.
        mView_reg.findViewById<SearchableSpinner>(R.id.country_pop).onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val country = parent.getItemAtPosition(position).toString()
                if (country != "") {
                    // The position is saved so "same mobile" can copy this country to the WhatsApp
                    // spinner.
                    countryposi=position
                    callcoucode("mob",country)
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // The WhatsApp spinner looks up its own code under "whats" but never changes countryposi.
        // Only the main country spinner sets it.
        mView_reg.findViewById<SearchableSpinner>(R.id.countrywhats_pop).onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val country = parent.getItemAtPosition(position).toString()
                if (country != "") {
                    callcoucode("whats",country)
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }
}
