// Stands in for com.toptoche.searchablespinner:searchablespinnerlibrary (not on Maven Central):
// a Spinner whose drop-down the real library replaces with a searchable dialog. Here it is a plain
// Spinner with the one extra member the app calls, setTitle (the dialog's title).
package com.toptoche.searchablespinnerlibrary

import android.content.Context
import android.util.AttributeSet
import android.widget.Spinner

class SearchableSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.spinnerStyle) :
    Spinner(context, attrs, defStyleAttr) {

    private var title: String? = null

    fun setTitle(strTitle: String) {
        title = strTitle
    }
}
