/*
 * Static rounding and percentage helpers for float amounts.
 */
package com.valbevia.valbevia;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Share {

    public static double roundTwoDecimals(float d) {
        // Locale.ROOT forces a dot separator, so Double.valueOf can parse the formatted text. For
        // example, 3.14159f formats as "3.14" and returns 3.14.
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(twoDForm.format(Double.parseDouble(String.valueOf(d))));
    }

    public static int roundValue(float d){
        int a =  Math.round(d);
        return a;
    }

    public static int getPercentageFromTwoValue(float a,float b){
        // With a=200 and b=150 this computes round(50*100/200) = 25, the percentage drop from a to
        // b.
        int discount = Math.round((a-b)*100/a);
        return  discount;
    }
}
