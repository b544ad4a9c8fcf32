/*
 * Shared comma and empty-string constants for code that joins or blanks text.
 */
package com.weldaza.vfunding.common;

public class StringConstants {
    public static final String STR_COMMA = ",";
    public static final String STR_BLANK = "";

}
