/*
 * Downloads a skin image by name on a background thread and hands the decoded bitmap to
 * SkinDownloadActivity. onPreExecute lets the activity prepare, and doInBackground stores the
 * bitmap and the status code in fields. onPostExecute then uses both on the UI thread to show the
 * image or an error toast.
 */
package com.wellaza.chairaddon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.wellaza.chairaddon.AppController;
import com.wellaza.chairaddon.activities.SkinDownloadActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetImageFromNet extends AsyncTask<String, Void, Integer>
{
    private Context context;
    private Bitmap bmp;
    private int code;

    public GetImageFromNet(Context context)
    {
        this.context = context;
    }

    /**
     * context must be a SkinDownloadActivity, or this cast throws.
     */
    protected void onPreExecute()
    {
        ((SkinDownloadActivity) context).setSkinInv();
    }
    @Override
    protected Integer doInBackground(String... params)
    {
        HttpURLConnection resp = null;
        try
        {
            resp = (HttpURLConnection)new URL(AppController.SKIN_URL2+params[0]).openConnection();
            resp.setDoInput(true);
            resp.connect();
            code = resp.getResponseCode();
            InputStream input = resp.getInputStream();
            // decodeStream gives null for data that is not an image, which is shown later as a
            // generic error.
            bmp = BitmapFactory.decodeStream(input);
        }
        catch (IOException e){
            e.printStackTrace();}
        finally
        {
            // Closes the stream and frees the connection, whether or not the read worked.
            if (resp != null)
                resp.disconnect();
        }

        // Stays 0 when the request fails before any status is read.
        return code;
    }

    protected void onPostExecute(Integer value)
    {
        super.onPostExecute(value);
        // For a 404, getInputStream throws, so bmp stays null and the status picks this message.
        if(value == HttpURLConnection.HTTP_NOT_FOUND)
        {
            Toast.makeText(context,"Error! 404",Toast.LENGTH_SHORT).show();
        }
        else
            if(bmp!=null)
                ((SkinDownloadActivity) context).setSkinBitmap(bmp);
            else
                Toast.makeText(context,"Error!",Toast.LENGTH_SHORT).show();
    }
}
