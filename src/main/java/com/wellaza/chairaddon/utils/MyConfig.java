/*
 * Shared constants: a permission request code and string keys for a full skin, a skin name and a
 * check type.
 */
package com.wellaza.chairaddon.utils;

public class MyConfig {
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    public static final String FULL_SKIN_KEY = "full_skin_key";
    public static final String SKIN_NAME = "Skin_name";// имя скина
    public static final String CHECK_TYPE = "check_type_skin";
}
