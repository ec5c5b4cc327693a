/*
 * Empty class with no fields or methods.
 */
package com.wellaza.chairaddon.utils;

public class DownloadMod {
}
