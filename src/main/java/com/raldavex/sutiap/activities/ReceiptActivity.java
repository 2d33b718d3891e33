/*
 * Shows one receipt image full screen. The "data" extra holds a single FileModel as JSON, Gson
 * rebuilds it, and its file content is Base64-decoded into bytes. BitmapFactory turns those bytes
 * into the bitmap shown in a zoomable TouchImageView.
 */
package com.raldavex.sutiap.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.ScaleGestureDetector;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldavex.sutiap.R;
import com.raldavex.sutiap.models.FileModel;
import com.raldavex.sutiap.utils.TouchImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReceiptActivity extends AppCompatActivity {
    TouchImageView fullimage;
    ArrayList<FileModel> documentList;
    private ScaleGestureDetector scaleGestureDetector;
    private Matrix matrix = new Matrix();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullimage);
        // setStatusBarColor exists only from Lollipop on, which is why the version check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);

        }
        fullimage = (TouchImageView) findViewById(R.id.fullimage);

        String fileModelJsonArray = getIntent().getExtras().getString("data");
        getIntent().getExtras().getInt("position");

        Gson gson = new Gson();
        Type typeObject = new TypeToken<FileModel>() {
        }.getType();
        FileModel fileModel = gson.fromJson(fileModelJsonArray, typeObject);

        // Flag 0 is Base64.DEFAULT; if the bytes are not a decodable image, BitmapFactory returns
        // null and no picture is shown.
        byte[] raw = Base64.decode(fileModel.getFileContent(), 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.length);
        fullimage.setImageBitmap(bitmap);


    }
}
