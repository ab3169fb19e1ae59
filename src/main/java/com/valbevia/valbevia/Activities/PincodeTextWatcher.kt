package com.valbevia.valbevia.Activities

import android.text.Editable
import android.text.TextWatcher
import android.widget.LinearLayout

/**
 * Watches the dropship pincode on Proceed. An edited pincode has not been checked yet, so submit
 * stays off until the pincode's Done button turns it back on.
 */
internal class PincodeTextWatcher : TextWatcher {
    private val submit: LinearLayout

    constructor(submit: LinearLayout) {
        this.submit = submit
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        submit.isEnabled = false
    }

    override fun afterTextChanged(s: Editable?) {}
}
