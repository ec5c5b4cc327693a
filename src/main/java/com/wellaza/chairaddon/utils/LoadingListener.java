/*
 * Callback for a download: loadingFinished gets the requested file type, and onFailure reports an
 * error.
 */
package com.wellaza.chairaddon.utils;

public interface LoadingListener {

    void loadingFinished(int file_type);

    void onFailure();

}
