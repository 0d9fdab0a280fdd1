/*
 * Shows one image, its path appended to the app's base URI, in a zoomable view, hiding the
 * progress bar once it loads and closing the screen if loading fails.
 */
package co.lorrelio.gerad.category.imageGallery;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import co.lorrelio.core.Persian;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ActivitySingleImage extends Persian {
    private ImageView closeFiltersImageView;
    private ImageViewTouch imageViewTouch;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);
        closeFiltersImageView = findViewById(R.id.closeFiltersImageView);
        closeFiltersImageView.setOnClickListener(view ->{
            onBackPressed();
        });

        imageViewTouch = findViewById(R.id.imageViewTouch);
        progressBar = findViewById(R.id.progressBar);

        // The path comes from the "imageUrl" extra; an exception while reading it is only logged.
        String imageUrl = null;
        try {
            imageUrl = getIntent().getStringExtra("imageUrl");
        } catch (Exception e){
            e.printStackTrace();
        }

        // Picasso loads asynchronously, so the callback decides the outcome: success hides the
        // spinner, and an error backs out rather than leaving an empty screen.
        Picasso.with(this).load(TyamApp.BaseWebSiteUri+imageUrl).into(imageViewTouch, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError() {
                onBackPressed();
            }
        });

    }
}
