// Stands in for the view accessors that the kotlin-android-extensions plugin generates for the
// layout activity_paymentgatway (no Maven build has that plugin). Only the ids paymentgatway uses.
package kotlinx.android.synthetic.main.activity_paymentgatway

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.valbevia.valbevia.R

val Activity.home_web: WebView get() = findViewById(R.id.home_web)
val Activity.progressbar1paygat: View get() = findViewById(R.id.progressbar1paygat)
