/*
 * Formats an int with at least two digits using the DecimalFormat pattern "00", so 7 becomes "07"
 * and 123 stays "123".
 */
package com.rallevik.ninelongbaby.commun.calendar.tools;

import java.text.DecimalFormat;

public class NumberHelper {

    public static String LeftPad_Tow_Zero(int data){
        DecimalFormat decimalFormat=new DecimalFormat("00");
        return decimalFormat.format(data);
    }
}
