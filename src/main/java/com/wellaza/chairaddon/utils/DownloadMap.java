/*
 * Downloads a zip archive over HTTP and unpacks it into the game's worlds folder on external
 * storage. downloadMap records the file type and starts an asynchronous GET. Its HttpMapHandler
 * shows a progress dialog in onStart, moves the bar in onProgress, and in onSuccess hands the
 * bytes to a worker thread that runs unpackZip. unpackZip reports through a LoadingListener, which
 * onSuccess wraps so the callbacks reach the main thread, while onFinish closes the dialog.
 * file_type and _location are instance fields, so overlapping downloads on one instance overwrite
 * each other's values; read is a separate helper that loads a whole file into memory.
 */
package com.wellaza.chairaddon.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.wellaza.chairaddon.R;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadMap {

    /**
     * Inflates the dialog and builds the ad views; unpackZip casts it to Activity whenever it is
     * given a dialog.
     */
    Context mContext;
    File mFile;
    /**
     * Content types the binary handler accepts; a response with any other Content-Type is reported
     * through onFailure instead of onSuccess.
     */
    String[] allowedContentTypes;
    String cachePath;
    /**
     * Set by downloadMap and passed back through loadingFinished after unpacking, so a later
     * download on this instance replaces it.
     */
    int file_type;
    /**
     * Extraction root of the current unpack; _dirChecker resolves directory entry names against
     * it.
     */
    String _location;
    /**
     * Where the archive is unpacked: the game's worlds folder unless a subclass names another.
     */
    String destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/minecraftWorlds/";

    public DownloadMap(Context context){

        mContext = context;
        // Besides the zip types this list includes HTML and image types, so such responses also
        // reach onSuccess and are handed to the unzipper.
        allowedContentTypes = new String[] {
                "application/octet-stream", "application/zip", "text/html; charset=ISO-8859-1",
                "image/png", "image/jpeg", "image/bmp", "application/pdf",
                "text/html; charset=UTF-8", "image/png;charset=UTF-8"

        };
    }


    /**
     * Returns at once, and HttpMapHandler callbacks then drive the dialog, the progress and the
     * unpack. file_type is stored now because loadingFinished reports it only when unpacking ends.
     */
    public void downloadMap(String url, Dialog progress, final LoadingListener listener, final String cachePath, int loaded_file_type) {
        progress.setCancelable(false);
        file_type = loaded_file_type;
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(15 * 1000); // 15 seconds

        // The handler gets the caller's dialog, so onStart fills that dialog instead of creating a
        // new one.
        client.get(url, new HttpMapHandler (allowedContentTypes, cachePath, listener, progress));
    }

    /**
     * Extracts every entry of the in-memory archive under path. Entry names are appended directly,
     * so path must end with a separator. Returns false on any error; an exception also hides the
     * dialog and notifies the listener.
     */
    private boolean unpackZip(byte[] data, String path, String cachePath, LoadingListener listener, NumberProgressBar bnp, Dialog progress) //data is a byte array which holds the received file in bytes
    {
        _location = path;

        int progresspercent = 0;
        if (bnp != null) bnp.setProgress(0);

        InputStream is;
        ZipInputStream zis;
        try
        {
            is = new ByteArrayInputStream(data);
            zis = new ZipInputStream(is);
            ZipEntry ze;

            // Data that is not a zip yields no entry, so the loop ends at once and the listener
            // still gets loadingFinished with nothing written.
            while ((ze = zis.getNextEntry()) != null)
            {
                // skip entries that would end up outside the target folder
                String targetPath = new File(_location + ze.getName()).getCanonicalPath();
                // The check requires the root's canonical path plus a separator. This rejects an
                // entry like ../x, which resolves one level above the root, and also a sibling
                // folder such as minecraftWorlds2 that merely shares the prefix.
                if (!targetPath.startsWith(new File(_location).getCanonicalPath() + File.separator)) {
                    zis.closeEntry();
                    continue;
                }

                byte[] buffer = new byte[1024];
                int length;
                long totalSize = data.length;
                // A file entry's folders are made here too, as many archives list no directory
                // entries of their own.
                if(!ze.isDirectory()) {
                    new File(targetPath).getParentFile().mkdirs();
                    // An existing file of the same name is truncated and overwritten, so importing
                    // a world again replaces its files.
                    FileOutputStream fout = new FileOutputStream(_location + ze.getName());
                    try {
                        while ((length = zis.read(buffer)) != -1)
                        {
                            fout.write(buffer, 0, length);
                            // Percent of data.length, the compressed archive size, that the zip
                            // stream has read so far, across all entries.
                            progresspercent = (int) ((double) (totalSize - is.available()) / (double) totalSize * 100);
                            if (bnp != null) bnp.setProgress(progresspercent);
                        }
                    } finally {
                        // Closes the file even when a read or write throws, before the outer catch
                        // reports the failure; files already written stay on disk.
                        fout.close();
                    }
                }else{
                    // Directory entries only create folders; _dirChecker joins the raw entry name
                    // to _location.
                    _dirChecker(ze.getName());
                }
                zis.closeEntry();

            }

            zis.close();


            // With a dialog, mContext must be an Activity, and the dialog is only touched while that
            // activity is not finishing. DownloadAddon2 has neither.
            if (progress != null && !((Activity) mContext).isFinishing()) {
                if (progress.isShowing()) {
                    progress.hide();
                }
            }


            // Reached only after every entry has been read; the type reported is the one stored by
            // the latest downloadMap call.
            listener.loadingFinished(file_type);


        } catch(Exception e) {
            if (progress != null && !((Activity) mContext).isFinishing()) {
                if (progress.isShowing()) {
                    progress.hide();
                }
            }
            listener.onFailure();
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        }

        return true;
    }

    /**
     * Creates the folder unless a directory already exists there; mkdirs also makes missing
     * parents, and its result is ignored.
     */
    private void _dirChecker(String dir) {
        File f = new File(_location + dir);

        if(!f.isDirectory()) {
            f.mkdirs();

        }
    }


    /**
     * Reads the whole file into memory; returns null when opening or reading throws, and an empty
     * array for an empty file.
     */
    public byte[] read(File file) throws IOException {

        ByteArrayOutputStream ous = null;
        InputStream ios = null;
        try {
            // at least one byte, so an empty file still reaches the end of stream
            byte[] buffer = new byte[(int) Math.max(file.length(), 1)];
            ous = new ByteArrayOutputStream();
            ios = new FileInputStream(file);
            int read = 0;
            // A file-sized buffer usually fills in one read, but the loop still copies short reads
            // and any bytes added while reading.
            while ((read = ios.read(buffer)) != -1) {
                ous.write(buffer, 0, read);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (ous != null)
                    ous.close();
            } catch (IOException e) {
            }

            try {
                if (ios != null)
                    ios.close();
            } catch (IOException e) {
            }
        }
        return ous.toByteArray();
    }

    /**
     * onStart builds the progress dialog, onSuccess starts the unpack, and onFailure and onFinish
     * close the dialog.
     */
    class HttpMapHandler extends BinaryHttpResponseHandler {
        /**
         * Bound only in onStart; onProgress writes to it, relying on the client calling onStart
         * first.
         */
        private NumberProgressBar bnp;

        /**
         * Handed on to unpackZip unchanged.
         */
        final String _cachePath;
        final LoadingListener listener;
        /**
         * The dialog from downloadMap, or one that onStart creates when it is null; onFailure and
         * onFinish close it.
         */
        Dialog progress;

        private NativeAd nativeAd;
        private LinearLayout nativeAdContainer;
        private LinearLayout fbNativeAdView;

        HttpMapHandler(String[] allowedTypes, String cachePath, LoadingListener listener, Dialog progress) {
            super(allowedTypes);
            _cachePath = cachePath;
            this.listener = listener;
            this.progress = progress;

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, final byte[] binaryData) {
            // Unpacking runs on its own thread so that a big archive does not freeze the screen.
            // onFinish closes the dialog, and the listener hears the outcome on the main thread.
            final Handler main = new Handler(Looper.getMainLooper());
            // Reposts each result onto the main looper, since unpackZip calls the listener from
            // the worker thread started below.
            final LoadingListener onMain = new LoadingListener() {
                @Override
                public void loadingFinished(final int file_type) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.loadingFinished(file_type);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure();
                        }
                    });
                }
            };
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The dialog and the bar are passed as null, so unpackZip neither moves the
                    // bar nor touches the dialog; only the wrapped listener hears the result.
                    unpackZip(binaryData, destinationPath, _cachePath, onMain, null, null);
                }
            }).start();
        }

        /**
         * Runs for network errors, timeouts, error statuses and disallowed content types. The
         * dialog is cancelled before the listener hears of it, and then the error is logged.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
            progress.cancel();
            listener.onFailure();
            Log.e("onfailure", error.toString());
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            // Share of the download received so far; for example, 512 of 2048 bytes gives 25.
            int progresspercent = (int) ((double) bytesWritten / (double) totalSize * 100);
            bnp.setProgress(progresspercent);
            super.onProgress(bytesWritten, totalSize);
        }
        /**
         * Runs before the request is sent. It inflates progress_dialog, reuses or creates the
         * dialog, binds the bar at 0 of 100 and shows the dialog in a form the user cannot
         * dismiss.
         */
        @Override
        public void onStart() {

            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.progress_dialog, null);
            if (progress == null) progress = new Dialog(mContext, R.style.CustomAlertDialog);

            progress.setContentView(dialogView);

            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);

            bnp = (NumberProgressBar) dialogView.findViewById(R.id.number_progress_bar);
            bnp.setProgress(0);
            bnp.setMax(100);
            progress.show();
            super.onStart();
        }

        /**
         * Called after either onSuccess or onFailure, so after a success it closes the dialog
         * while the worker thread may still be unpacking. Exceptions from hiding or cancelling are
         * printed, not rethrown.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            try {
                if (progress != null) {
                    progress.hide();
                    progress.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void showNativeAd(final View view, final LayoutInflater inflater) {
            // The placement id comes from the download_fb_native string resource.
            nativeAd = new NativeAd(mContext, mContext.getString(R.string.download_fb_native));
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Native ad failed to load
                    Toast.makeText(mContext, "no Fill", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores a load callback for any ad other than the one this handler
                    // requested.
                    if (ad != nativeAd) {
                        return;
                    }
                    // Inflate Native Ad into Container
                    // Create native UI using the ad metadata.
                    nativeAdContainer = (LinearLayout)view.findViewById(R.id.native_ad_container);
                    fbNativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    nativeAdContainer.addView(fbNativeAdView);
                    ImageView nativeAdIcon = (ImageView) fbNativeAdView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) fbNativeAdView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) fbNativeAdView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) fbNativeAdView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) fbNativeAdView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) fbNativeAdView.findViewById(R.id.native_ad_call_to_action);


                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBody());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                    // Download and display the ad icon.
                    NativeAd.Image adIcon = nativeAd.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(nativeAd);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(mContext, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Register the Title and Call to Action to the ad
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Only the title and the call-to-action button respond to clicks; the
                    // container is the view the ad is registered on.
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            // Request an ad
            nativeAd.loadAd();
        }
    }
}
