/*
 * ViewPager adapter that builds one zoomable PhotoView per image path, loading each from the base
 * site URI with a loader placeholder and a no-image fallback, and reports page taps with their
 * index to an optional listener.
 */
package co.lorrelio.gerad.category.imageGallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PagerAdapterImageSlider2 extends PagerAdapter {
    private Context mContext;
    private List<String> imgs;
    private OnItemClickListener listener;

    public PagerAdapterImageSlider2(Context mContext, List<String> images, OnItemClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        this.imgs = images;

    }

    @Override
    public Object instantiateItem(final ViewGroup collection, final int position) {

        // Inflated without attaching, then added explicitly below, so this same view can be
        // returned as the page key.
        PhotoView photoView = (PhotoView) LayoutInflater.from(mContext).inflate(R.layout.row_pager_item_img2, collection, false);

        Picasso.with(mContext).load(TyamApp.BaseWebSiteUri+imgs.get(position))
                .error(R.drawable.ic_camera_no).placeholder(R.drawable.ic_loader).into(photoView,new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });

        collection.addView(photoView);

        // position is captured per page, so the listener gets the index this view was created for;
        // with a null listener taps do nothing.
        photoView.setOnClickListener(view -> {
            if (listener!=null)
                listener.onItemClick(position);
        });

        return photoView;
    }




    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their own view, the object instantiateItem returns, so an identity
        // check is enough.
        return view == o;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
