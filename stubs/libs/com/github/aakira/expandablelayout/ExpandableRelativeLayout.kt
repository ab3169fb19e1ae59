// Stands in for com.github.aakira:expandable-layout (not on Maven Central): a RelativeLayout that
// opens and closes. The real one animates its height; here collapse hides it and toggle shows or
// hides it. Only the members the app calls.
package com.github.aakira.expandablelayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

class ExpandableRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    fun collapse() {
        visibility = View.GONE
    }

    fun toggle() {
        visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
