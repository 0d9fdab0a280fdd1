/*
 * Full-screen gallery that pages through image paths passed in the launching intent, opening at
 * the requested index, with dot tabs tracking the page and a close button that acts as back.
 */
package co.lorrelio.gerad.category.imageGallery;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import co.lorrelio.core.Persian;
import co.lorrelio.gerad.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityImageGallery extends Persian {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android accepts window features only before content is set, so this must precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_image_gallery);


        CustomViewPager vp = findViewById(R.id.imgSliderViewPager);
        TabLayout tabDots = findViewById(R.id.tabDots);
        tabDots.setupWithViewPager(vp, true);

        ImageView btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(view -> onBackPressed());

        List<String> imgURL = new ArrayList<>();
        int selected = 0;
        // Extras are "selected", the start index defaulting to 0, and "images", a serialized list
        // of paths; an exception here is only logged.
        try {
            selected = getIntent().getIntExtra("selected",0);
            imgURL = (List<String>) getIntent().getSerializableExtra("images");
        } catch (Exception e){
            e.printStackTrace();
        }

        PagerAdapterImageSlider2 imgAdapter = new PagerAdapterImageSlider2(ActivityImageGallery.this, imgURL, new PagerAdapterImageSlider2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        vp.setAdapter(imgAdapter);
        // Called after setAdapter so the pager has pages to move to.
        vp.setCurrentItem(selected);
    }
}
