/*
 * Pager adapter that shows one image per entry in a list of relative paths, loading each one with
 * Picasso from the app's base web address plus the path. instantiateItem inflates an ImageView,
 * starts the load, adds the view to the container and returns the view itself as the page key.
 * isViewFromObject matches pages by identity with that key, and destroyItem removes the same view.
 * The page count follows the list size, and a tap reports the page position to an optional
 * listener.
 */
package co.lorrelio.gerad.category.productDetails;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PagerAdapterImageSlider extends PagerAdapter {

    private Context mContext;
    private List<String> imgs;
    private OnItemClickListener listener;

    public PagerAdapterImageSlider(Context context, List<String> _imgs, OnItemClickListener _listener) {
        mContext = context;
        listener = _listener;
        imgs = _imgs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.row_pager_item_img, container, false);
        // The URL is plain concatenation of the base address and the list entry. A loader drawable
        // shows while loading and a camera drawable shows if loading fails.
        Picasso.with(mContext).load(TyamApp.BaseWebSiteUri + imgs.get(position))
                .error(R.drawable.ic_camera_no).placeholder(R.drawable.ic_loader).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Runs only after Picasso has put the loaded image into the view, so the
                        // drawable now holds the downloaded bitmap.
                        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        // Samples the top-right pixel: for a 400-pixel-wide bitmap that is x =
                        // 399, y = 0. The view background is filled with that colour around the
                        // image.
                        int xPixel = bitmap.getWidth() - 1;
                        int pixel = bitmap.getPixel(xPixel, 0);
                        imageView.setBackgroundColor(pixel);
                    }

                    @Override
                    public void onError() {

                    }
                });
        container.addView(imageView);
        // The lambda captures this page's position. A null listener is allowed and makes taps do
        // nothing.
        imageView.setOnClickListener(view -> {
            if (listener != null)
                listener.onItemClick(position);
        });
        // The returned object is the view itself, which is what lets isViewFromObject and
        // destroyItem treat the key as the page view.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
