package com.wellaza.chairaddon.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * Downloads an add-on pack with DownloadMap's progress dialog and unpacks it into the given
 * folder instead of the worlds folder.
 */
public class DownloadAddon extends DownloadMap {

    public DownloadAddon() {
        super(null);
    }

    public void downloadAddon(Context context, String url, Dialog progress, LoadingListener listener, String cachePath, String destinationPath, int type) {
        mContext = context;
        this.destinationPath = destinationPath;
        downloadMap(url, progress, listener, cachePath, type);
    }
}
