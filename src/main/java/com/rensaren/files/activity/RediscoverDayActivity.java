/*
 * Shows a list of image paths from the images extra as three feature photos above a three-column
 * grid, with a date line, a close button and a share action. Photo sizes come from
 * computeColumnWidth, which splits the screen width, minus a dp margin, into three columns.
 * Tapping a grid photo hands the whole list and the tapped index to ImagesActivity. Share sends
 * every path through the app's FileProvider.
 */
package com.rensaren.files.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.files.adapter.RediscoverPhotoAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.rensaren.files.R;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RediscoverDayActivity extends AppCompatActivity implements View.OnClickListener, RediscoverPhotoAdapter.OnPhotoClickListener {

    public ImageView closeButton;
    public ImageView firstPhoto;
    public ImageView secondPhoto;
    public ImageView thirdPhoto;
    public TextView dateText;
    public ConstraintLayout shareLayout;
    public RecyclerView imagesGrid;
    public ArrayList<String> images;
    /**
     * A single center-crop plus rounded-corner transformation, shared by the three feature photos
     * and the grid adapter.
     */
    public MultiTransformation<Bitmap> photoTransformation;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rediscover_day);

        if (getIntent() != null) {
            // The list must hold at least three paths, because the feature photos load indices 0
            // to 2 directly.
            images = getIntent().getStringArrayListExtra("images");
        }

        closeButton = findViewById(R.id.image_view_close);
        closeButton.setOnClickListener(this);

        firstPhoto = findViewById(R.id.image_view_first_photo);
        secondPhoto = findViewById(R.id.image_view_second_photo);
        thirdPhoto = findViewById(R.id.image_view_third_photo);
        dateText = findViewById(R.id.text_view_date);

        shareLayout = findViewById(R.id.constraint_layout_share);
        shareLayout.setOnClickListener(this);

        // 38 dp is taken off the screen width before it is split into three; the first photo is
        // decoded at twice that column size.
        int columnWidth = computeColumnWidth(38);
        float imageSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        photoTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(getResources().getDimensionPixelOffset(R.dimen.gallery_corner), 0, RoundedCornersTransformation.CornerType.ALL));
        Glide.with(this)
                .load(images.get(0))
                .apply(RequestOptions.bitmapTransform(photoTransformation))
                .override(2 * columnWidth, 2 * columnWidth)
                .into(firstPhoto);
        Glide.with(this)
                .load(images.get(1))
                .apply(RequestOptions.bitmapTransform(photoTransformation))
                .override(columnWidth, columnWidth - (int) (imageSpacing / 2))
                .into(secondPhoto);
        Glide.with(this)
                .load(images.get(2))
                .apply(RequestOptions.bitmapTransform(photoTransformation))
                .override(columnWidth, columnWidth - (int) (imageSpacing / 2))
                .into(thirdPhoto);

        // Subtracts a fixed millisecond offset from the current time and formats the result as
        // day, short month name and year in the default locale.
        Date lastYearDate = new Date(System.currentTimeMillis() - 31556952000L);
        Format formatter = new SimpleDateFormat("dd MMM yyyy");
        dateText.setText(formatter.format(lastYearDate));

        imagesGrid = findViewById(R.id.recycler_view_images);
        imagesGrid.setLayoutManager(new GridLayoutManager(this, 3));
        // The grid uses a 24 dp margin, so its cells come out slightly wider than the 38 dp
        // columns above.
        imagesGrid.setAdapter(new RediscoverPhotoAdapter(images, computeColumnWidth(24), this, photoTransformation, this));

    }

    public final int computeColumnWidth(float offset) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        float availableWidth = displayMetrics.widthPixels;
        int spacingPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset, getResources().getDisplayMetrics());
        // For example, at 1080 px wide and density 3 with a 38 dp offset, spacing is 114 px and
        // (1080 - 114) / 3 = 322 px.
        return (int) (availableWidth - spacingPixels) / 3;

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.image_view_close) {
            onBackPressed();
        } else if (v.getId() == R.id.constraint_layout_share) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> imageUris = new ArrayList<>();
            for (String path : images) {
                // Each path is wrapped as a content URI from the com.rensaren.files.provider
                // authority so that the receiving app can read it.
                imageUris.add(FileProvider.getUriForFile(this, "com.rensaren.files.provider", new File(path)));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getResources().getText(R.string.share)));
        }

    }

    @Override
    public void onPhotoClick(int position) {

        String[] array = images.toArray(new String[0]);
        Intent intent = new Intent(this, ImagesActivity.class);
        // Tab index 0 makes ImagesActivity log edits as tab_files and skip its per-tab play
        // events; no senderTab is sent, so it also logs oa_play.
        intent.putExtra("calling_tab_index", 0);
        intent.putExtra("list_uris", array);
        intent.putExtra("position", position);
        startActivity(intent);

    }

}
