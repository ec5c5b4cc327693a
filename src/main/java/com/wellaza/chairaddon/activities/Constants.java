/*
 * Holds two native ad unit id strings, both null until something assigns them.
 */
package com.wellaza.chairaddon.activities;

class Constants {

    public static String NATIVE_ADS_UNIT_ID_IN_CONTENT=null;
    public static String NATIVE_ADS_UNIT_ID=null;


}
