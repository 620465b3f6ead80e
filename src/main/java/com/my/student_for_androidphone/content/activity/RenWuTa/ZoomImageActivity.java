/*
 * Shows one image file. The file path comes from the "pictureString" extra of the launching
 * Intent, Glide loads that file into the layout's image view, and the back button closes the
 * activity.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.my.student_for_androidphone.content.R;

import java.io.File;

public class ZoomImageActivity extends Activity {

    private ImageView imgview;
    private Bitmap bitmap;
    private String imagePath;
    private Button back;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoomimage);

        imagePath = getIntent().getStringExtra("image_paht");
        String tag = getIntent().getStringExtra("tag");
        String pictureString = getIntent().getStringExtra("pictureString");
        imgview = (ImageView) findViewById(R.id.imgview);
        // The "pictureString" extra must be present, because new File(null) throws
        // NullPointerException and the activity would fail in onCreate.
        File f = new File(pictureString);
        // Glide.with(this) ties the load to this activity's lifecycle, so the request stops when
        // the activity is destroyed.
        Glide.with(this).load(f).into(imgview);


        back = (Button) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity, which returns to the screen that launched it.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
