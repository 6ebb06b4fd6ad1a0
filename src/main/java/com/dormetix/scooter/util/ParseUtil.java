/*
 * Checks whether a string parses as a number by attempting the parse and catching
 * NumberFormatException.
 */
package com.dormetix.scooter.util;

public class ParseUtil {


    /**
     * True only for values in int range, so "12.5" and "3000000000" give false.
     */
    public static boolean isNumeric(String str) {
        boolean result = false;
        try{
            Integer.parseInt(str);
            result = true;
        }catch (NumberFormatException e){
            result = false;
        }
        return result;
    }

    public static boolean isDouble(String str) {
        boolean result = false;
        try{
            Double.parseDouble(str);
            result = true;
        }catch (NumberFormatException e){
            result = false;
        }
        return result;
    }

}
