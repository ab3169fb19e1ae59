package com.valbevia.valbevia.Activities

import android.app.Activity
import android.view.View
import com.valbevia.valbevia.Support.OnItemClick

class ProductView : Activity(), OnItemClick {

    var spinner: android.widget.Spinner?=null
    var myCountDownTimer: MyCountDownTimer? = null

    var Producttorates:String = ""
    /**
     * Throws UninitializedPropertyAccessException if read before assignment, unlike the
     * empty-string defaults around it.
     */
    lateinit var toratval1:String
    var ProductOther: String = ""

    var variationnotsel: String = ""

    var ProductStock: String = ""

    var OTP: String = ""

    var OTPtype: String = ""

    var ProductName:String = ""

    internal var other3: String = ""
    internal var other4: String = ""
    internal var other1: String = ""
    internal var other2: String = ""
    var coun: Int = 0

    var loginCount: Int = 0
    var mynumber:String = ""

    /**
     * Same rule for these four views: assign each before first access.
     */
    lateinit var mView_login: View
    lateinit var mView_reg: View
    lateinit var mView_forgot: View
    lateinit var mView_vari: View
}
