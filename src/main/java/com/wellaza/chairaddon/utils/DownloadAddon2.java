package com.wellaza.chairaddon.utils;

import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

/**
 * Downloads an add-on pack and unpacks it into the given folder like DownloadAddon, but in the
 * background: no context and no progress dialog.
 */
public class DownloadAddon2 extends DownloadMap {

    public DownloadAddon2() {
        super(null);
    }

    public void downloadAddon(String url, final LoadingListener listener, String cachePath, String destinationPath, int type) {
        this.destinationPath = destinationPath;
        file_type = type;
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(15 * 1000); // 15 seconds

        client.get(url, new HttpMapHandler(allowedContentTypes, cachePath, listener, null) {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                listener.onFailure();
            }
        });
    }
}
