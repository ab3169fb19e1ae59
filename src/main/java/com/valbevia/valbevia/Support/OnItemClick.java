/*
 * Defines the callbacks through which list adapters hand a tapped row's data back to the screen
 * hosting them. Nine methods are abstract, so any implementation must supply all of them. The six
 * with empty default bodies need overriding only where a list sends them, and an unhandled default
 * call does nothing. The onCreateView signature matches the Fragment one, so an implementing
 * fragment satisfies it with its own method.
 */
package com.valbevia.valbevia.Support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Taps in the list adapters reported back to the screen that shows them. Every screen answers
 * the first nine; the rest only the screens whose lists send them.
 */
public interface OnItemClick {

    void onClick(String value, int position);

    void onShareContent(String imagename, String proname, String desc);

    void oncoupon(String value, String rupees, String percentage);

    void shareimg(String value, String img, String pname);

    void onDeleteChange(String value, String catalog);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onDeleteCart(int value);

    void onshipping(String value, String shipcost);

    void onpayment(String value);

    default void onredirectCart(String pid, String pname) {
    }

    default void onplusminCart(int pid, int qty) {
    }

    default void oneditadd(String edits_fname, String edits_lname, String edits_add1, String edits_add2, String edits_pin,
                           String edits_city, String edits_state, String edits_country, String setshipping_id, String edits_phone) {
    }

    default void onaddress(String s_fname, String s_lname, String s_add1, String s_add2, String s_pin, String s_city,
                           String s_state, String s_country, String shipping_id) {
    }

    /**
     * Unlike the other address callbacks, this one takes the shipping id as an int.
     */
    default void ondeleteadd(int setshipping_id, String edits_fname, String edits_add1) {
    }

    default void onheartchange(String value, String catalog) {
    }
}
