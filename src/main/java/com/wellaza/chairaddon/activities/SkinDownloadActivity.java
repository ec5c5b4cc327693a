/*
 * Shows one skin passed in as Gson JSON, starts GetImageFromNet with the skin's file value, and
 * keeps the bitmap handed to setSkinBitmap for the two buttons. Save checks the write-storage
 * permission first; when it is missing it asks, and onRequestPermissionsResult resumes saveSkin
 * once the grant arrives. Preview hands the bitmap to ZoomActivity as Base64 PNG text together
 * with the name and a format flag. Until setSkinBitmap has run, both buttons do nothing, because
 * each one returns early while mBitmap is null.
 */
package com.wellaza.chairaddon.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.models.SkinModel;
import com.wellaza.chairaddon.utils.Base64Util;
import com.wellaza.chairaddon.utils.GetImageFromNet;
import com.wellaza.chairaddon.utils.MyConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One skin: its picture is fetched from the content server, and it can be saved to the device's
 * Download folder or shown in the 3D preview.
 */
public class SkinDownloadActivity extends AppCompatActivity {
    /** The skin, as Gson JSON of a SkinModel. */
    public static final String SKIN = "SKIN";

    /**
     * Parsed from the SKIN extra; its skin value is both the key given to GetImageFromNet and the
     * saved file's name.
     */
    private SkinModel mSkin;
    /**
     * Null until setSkinBitmap runs; save and preview both return early while it is null.
     */
    private Bitmap mBitmap;
    private ImageView mImage;
    private View mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_download);
        // SkinsListActivity writes this extra with Gson.toJson of a SkinModel, so both sides must
        // keep using the same class.
        mSkin = new Gson().fromJson(getIntent().getStringExtra(SKIN), SkinModel.class);
        mImage = (ImageView) findViewById(R.id.image);
        mProgress = findViewById(R.id.progressBar1);
        ((TextView) findViewById(R.id.txt_name)).setText(mSkin.getName());

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(SkinDownloadActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveSkin();
                } else {
                    // The answer arrives in onRequestPermissionsResult under the same request
                    // code, which then calls saveSkin.
                    ActivityCompat.requestPermissions(SkinDownloadActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MyConfig.REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        findViewById(R.id.btn_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBitmap == null) {
                    return;
                }
                // The extras carry the name, a flag that is true for a square 64×64 picture and
                // false for 64×32, and the picture as Base64 text of a PNG from
                // Base64Util.encodeToBase64.
                Intent intent = new Intent(SkinDownloadActivity.this, ZoomActivity.class);
                intent.putExtra(MyConfig.SKIN_NAME, mSkin.getName());
                // 64×64 skins carry the second layer and the slim arms; old ones are 64×32.
                intent.putExtra(MyConfig.CHECK_TYPE, mBitmap.getWidth() == mBitmap.getHeight());
                intent.putExtra(MyConfig.FULL_SKIN_KEY, Base64Util.encodeToBase64(mBitmap));
                startActivity(intent);
                overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
            }
        });

        new GetImageFromNet(this).execute(mSkin.getSkin());
    }

    /** While the picture loads. */
    public void setSkinInv() {
        mImage.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
    }

    public void setSkinBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mImage.setImageBitmap(bitmap);
        mImage.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request was interrupted, so its length is checked
        // before index 0; a denial leaves nothing to do.
        if (requestCode == MyConfig.REQUEST_WRITE_EXTERNAL_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveSkin();
        }
    }

    /**
     * Writes the skin as PNG to the external Download folder, named after the skin's file.
     */
    private void saveSkin() {
        if (mBitmap == null) {
            return;
        }
        // This is the shared public Download folder, not app storage. The file keeps the skin's
        // server file name, so saving the same skin again overwrites the earlier file.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, mSkin.getSkin());
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Error! Retry...!", Toast.LENGTH_SHORT).show();
        }
    }
}
