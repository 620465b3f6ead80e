/*
 * Stand-in for the LFilePicker library (com.leon:lfilepickerlibrary, not served): the key under
 * which the picker returns the chosen paths.
 */
package com.leon.lfilepickerlibrary.utils;

public class Constant {
    public static final String RESULT_INFO = "paths";
}
