/*
 * Stand-in for PhotoView's PhotoViewAttacher (not served here); the app only declares a field of
 * this type.
 */
package com.github.chrisbanes.photoview;

public class PhotoViewAttacher {
}
