/*
 * Holds one billing address as eleven strings: first and last name, two address lines, city,
 * state, postcode, country, GST number, phone and email. The constructor fills all of them, and
 * each field then has a getter and setter pair that reads or replaces it without conversion or
 * checks. The constructor and getB_Fname also write the first name to the log at error level.
 */
package com.valbevia.valbevia.CardView;

import android.util.Log;

public class Address {

    private  String B_Fname;
    private  String B_Lname;
    private  String B_Add1;

    private  String B_Add2;
    private  String B_City;
    private  String B_State;
    private  String B_Postcode;
    private  String B_Country;
    private  String B_Gstn;

    private  String B_phone;
    private  String B_Email;


    /**
     * Argument order differs from field order. Phone comes before country and gst, and email is
     * last, so callers have to pass values in exactly this sequence or the strings land in the
     * wrong fields.
     */
    public Address(String fname, String lname, String address1, String address2, String city, String state, String postcode, String phone, String coun,String gst, String email) {
        B_Fname=fname;
        B_Lname=lname;
        B_Add1=address1;
        B_Add2=address2;
        B_City=city;
        B_State=state;
        B_Postcode=postcode;
        B_Country=coun;
        B_Gstn=gst;
        B_phone=phone;
        B_Email=email;
        // Logs the first name under the SetValue tag each time an Address is built.
        Log.e("SetValue",fname);
    }

    public String getB_Gstn() {
        return B_Gstn;
    }

    public void setB_Gstn(String B_Gstn) {
        this.B_Gstn = B_Gstn;
    }

    /**
     * Each read also logs the stored first name under the getValue tag.
     */
    public String getB_Fname() {
        Log.e("getValue",B_Fname);
        return B_Fname;
    }

    public void setB_Fname(String B_Fname) {
        this.B_Fname = B_Fname;
    }

    public String getB_Lname() {
        return B_Lname;
    }

    public void setB_Lname(String B_Lname) {
        this.B_Lname = B_Lname;
    }

    public String getB_Add1() {
        return B_Add1;
    }

    public void setB_Add1(String B_Add1) {
        this.B_Add1 = B_Add1;
    }

    public String getB_Add2() {
        return B_Add2;
    }

    public void setB_Add2(String B_Add2) {
        this.B_Add2 = B_Add2;
    }

    public String getB_City() {
        return B_City;
    }

    public void setB_City(String B_City) {
        this.B_City = B_City;
    }

    public String getB_State() {
        return B_State;
    }

    public void setB_State(String B_State) {
        this.B_State = B_State;
    }

    public String getB_Postcode() {
        return B_Postcode;
    }

    public void setB_Postcode(String B_Postcode) {
        this.B_Postcode = B_Postcode;
    }

    public String getB_Country() {
        return B_Country;
    }

    public void setB_Country(String B_Country) {
        this.B_Country = B_Country;
    }

    public String getB_phone() {
        return B_phone;
    }

    public void setB_phone(String B_phone) {
        this.B_phone = B_phone;
    }

    public String getB_Email() {
        return B_Email;
    }

    public void setB_Email(String B_Email) {
        this.B_Email = B_Email;
    }
}
