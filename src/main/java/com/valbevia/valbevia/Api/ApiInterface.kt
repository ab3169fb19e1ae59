/*
 * Declares the backend's requests as Retrofit Calls that the screens enqueue, and builds the
 * client in its Factory companion. Each create call builds a new Retrofit with Gson conversion and
 * a callback executor on the main looper. As a result every onResponse and onFailure runs on the
 * UI thread and may touch views directly. Query values are passed by position, so a caller must
 * keep each argument in the order its method declares.
 */
package com.valbevia.valbevia.Api

import android.os.Handler
import android.os.Looper
import com.valbevia.valbevia.Response.AccountResponse
import com.valbevia.valbevia.Response.AddressResponse
import com.valbevia.valbevia.Response.CartResponse
import com.valbevia.valbevia.Response.CatalogListResponse
import com.valbevia.valbevia.Response.ForgotResponse
import com.valbevia.valbevia.Response.MenuData
import com.valbevia.valbevia.Response.OrderResponse
import com.valbevia.valbevia.Response.RegisterResponse
import com.valbevia.valbevia.Response.ShipaddResponse
import com.valbevia.valbevia.Response.countryResponse
import com.valbevia.valbevia.Response.couponResponse
import com.valbevia.valbevia.Response.paymentmethodResponse
import com.valbevia.valbevia.Response.shippingmethodResponse
import com.valbevia.valbevia.Response.subimageResponse
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The shop's backend (…/mob_api/api/). Every request is a GET on a php page with query
 * parameters; every reply is a JSON object.
 */
interface ApiInterface {

    /**
     * The top-level category list; takes no parameters.
     */
    @GET("category.php")
    fun getCategory(): Call<MenuData>

    /**
     * Both values are always sent. Retrofit writes an empty string as an empty parameter such as
     * "Search=", while a null value, which only getSingleResult's ID allows, leaves its parameter
     * out.
     */
    @GET("subcategory.php")
    fun getSubCategory(@Query("CatID") catId: String, @Query("Search") search: String): Call<MenuData>

    /** The catalogs of a category (with those of its sub-categories), heart state for UserID. */
    @GET("catalog.php")
    fun getCatalog(@Query("CatID") catId: String, @Query("UserID") userId: String): Call<CatalogListResponse>

    /** One catalog by the name (seo slug) or id a shared link gives. */
    @GET("single_catalog.php")
    fun getSingleResult(@Query("Name") name: String, @Query("ID") id: String?, @Query("UserID") userId: String): Call<CatalogListResponse>

    /**
     * Takes the product id as text, unlike the cart call, which takes it as Int.
     */
    @GET("subimage.php")
    fun getProductSubimage(@Query("ProId") productId: String): Call<subimageResponse>

    /** "" gives the country list; a pincode gives its state and city. */
    @GET("country.php")
    fun Getcountry(@Query("Pincode") pincode: String): Call<countryResponse>

    /** The dial code of a country. */
    @GET("country_code.php")
    fun GetCountryCode(@Query("Country") country: String): Call<countryResponse>

    /**
     * One endpoint for several account actions, chosen by Type. Varification, for example, sends
     * "otp_send" and "verify_otp" with only Mobile filled (plus Otp for the check) and ""
     * elsewhere. The eleven values are positional: Type, Email, Password, Mobile, Whatsapp, Fname,
     * Lname, Company, Otp, Ccode, Wcode.
     */
    @GET("account.php")
    fun GetSetAccount(@Query("Type") type: String, @Query("Email") email: String, @Query("Password") password: String,
                      @Query("Mobile") mobile: String, @Query("Whatsapp") whatsapp: String, @Query("Fname") fname: String,
                      @Query("Lname") lname: String, @Query("Company") company: String, @Query("Otp") otp: String,
                      @Query("Ccode") ccode: String, @Query("Wcode") wcode: String): Call<AccountResponse>

    @GET("forgot.php")
    fun goForgot(@Query("Email") email: String): Call<ForgotResponse>

    @GET("register.php")
    fun goRegister(@Query("Name") name: String, @Query("Email") email: String, @Query("Mobile") mobile: String,
                   @Query("Password") password: String): Call<RegisterResponse>

    /**
     * Type selects the cart action; the Int ids are written as decimal text, e.g. UserID=15.
     */
    @GET("carts.php")
    fun GetSetCart(@Query("Type") type: String, @Query("UserID") userId: Int, @Query("Qty") qty: Int, @Query("ProId") proId: Int,
                   @Query("CID") cid: Int, @Query("Pincode") pincode: String, @Query("Size") size: String,
                   @Query("Cart_type") cartType: String, @Query("Stitch") stitch: String, @Query("Price") price: String,
                   @Query("Optional") optional: String): Call<CartResponse>

    @GET("coupon.php")
    fun Getapplycoupon(@Query("UserID") userId: String, @Query("Coupon") coupon: String, @Query("ProId") proId: String): Call<couponResponse>

    /**
     * All five values are strings, so an empty MethodID or Pincode is still sent as an empty
     * parameter.
     */
    @GET("shipping_method.php")
    fun Getshippingmethod(@Query("UserID") userId: String, @Query("Dropship") dropship: String, @Query("Country") country: String,
                          @Query("MethodID") methodId: String, @Query("Pincode") pincode: String): Call<shippingmethodResponse>

    @GET("payment_method.php")
    fun Getpaymentmethod(@Query("UserID") userId: String, @Query("Gateway") gateway: String, @Query("Grandtotal") grandtotal: String,
                         @Query("Ship") ship: String): Call<paymentmethodResponse>

    /** Billing address: Flag 0 loads it, 1 saves the b_* fields. */
    @GET("billing.php")
    fun Getaddress(@Query("Type") type: String, @Query("UserID") userId: Int, @Query("Flag") flag: Int, @Query("AddID") addId: Int,
                   @Query("b_Fname") fname: String, @Query("b_Lname") lname: String, @Query("b_Addr1") addr1: String,
                   @Query("b_Addr2") addr2: String, @Query("b_City") city: String, @Query("b_Pcode") pcode: String,
                   @Query("b_State") state: String, @Query("b_Country") country: String, @Query("b_GstN") gstN: String,
                   @Query("b_Phone") phone: String, @Query("b_whats") whats: String, @Query("b_Email") email: String,
                   @Query("s_Fname") sFname: String, @Query("s_Lname") sLname: String, @Query("s_Addr1") sAddr1: String,
                   @Query("s_Addr2") sAddr2: String, @Query("s_City") sCity: String, @Query("s_Pcode") sPcode: String,
                   @Query("s_State") sState: String, @Query("s_Country") sCountry: String): Call<AddressResponse>

    /** Shipping addresses: Type 0 lists, 1 adds, 2 deletes, 3 edits (ShipID names the address). */
    @GET("shipping_address.php")
    fun GetSetShipAddress(@Query("UserID") userId: Int, @Query("Type") type: Int, @Query("Fname") fname: String, @Query("Lname") lname: String,
                    @Query("Add1") add1: String, @Query("Add2") add2: String, @Query("City") city: String,
                    @Query("Pincode") pincode: String, @Query("State") state: String, @Query("Country") country: String,
                    @Query("ShipID") shipId: String, @Query("Phone") phone: String): Call<ShipaddResponse>

    /** Favourites: Type "add", "delete" or "list"; the reply lists the user's favourites. */
    @GET("favourite.php")
    fun GetSetFav(@Query("Type") type: String, @Query("UserID") userId: String, @Query("ProId") proId: String,
                  @Query("Fav_type") favType: String): Call<CatalogListResponse>

    /**
     * Takes the user id as text, while the cart, billing and shipping-address calls take it as
     * Int.
     */
    @GET("orders.php")
    fun getOrders(@Query("UserID") userId: String): Call<OrderResponse>

    /**
     * Naming the companion Factory lets callers write either ApiInterface.create() or
     * ApiInterface.Factory.create(); Varification uses both.
     */
    companion object Factory {
        /** The one setting for the server: system property valbevia.api, read at each use. */
        val BASE_URL: String
            get() = System.getProperty("valbevia.api", "http://127.0.0.1:8080/mob_api/api/")

        // Nothing is cached: every call builds a new client and reads BASE_URL again, so a changed
        // property takes effect on the next create. Retrofit rejects a base URL that does not end
        // in "/".
        fun create(): ApiInterface {
            val retrofit = Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                    .build()
            // The proxy turns each declared method into a Call; nothing is sent until the caller
            // enqueues or executes it.
            return retrofit.create(ApiInterface::class.java)
        }
    }
}
