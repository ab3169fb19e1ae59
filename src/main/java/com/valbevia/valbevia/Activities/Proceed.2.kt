package com.valbevia.valbevia.Activities

import android.support.v7.app.AppCompatActivity
import android.widget.EditText
import com.valbevia.valbevia.Support.OnItemClick
import java.util.ArrayList

// Holds the shipping, billing, pricing and country state of the Proceed activity.
public class Proceed : AppCompatActivity(),OnItemClick{

    /**
     * Null until assigned, so every read needs a null check or a safe call.
     */
    var fromship: EditText? = null
    var toship: EditText? = null
    /**
     * These defaults are "0" rather than empty, so the text already holds a number before any
     * value is set.
     */
    var fullgrandtot = "0"
    var difadd ="0"
    var TOTAL = ""
    var coupon_id = "0"
    var coupon_product_id = "0"
    var GST = ""
    var productcharge = ""
    var GRANDTOTAL = ""
    var PAYTYPE = ""
    var shipping = ""
    var dropship=""
    var sid =""

    var pincode = ""
    var sippincode = ""
    var billpincode = ""

    var country =""


    var SL_Fname1 = ""
    var SL_Lname1 = ""
    var SL_phone1 = ""
    var SL_addr11 = ""
    var SL_addr21 = ""
    var SL_city1 = ""
    var SL_pcode1 = ""
    var SL_state1 = ""
    var SL_country1 = ""

    var bl_country=""
    var bl_pincode =""
    /**
     * Also "0" by default, unlike the empty-string fields around it.
     */
    var oldship="0"

    var bl_city_defalut =""
    var bl_state_defalut =""

    var sl_city_defalut = ""
    var sl_state_defalut =""



   internal var countryarr = ArrayList<String>()
    internal var countryval = ArrayList<String>()
    internal var countryval1 = ArrayList<String>()

}
