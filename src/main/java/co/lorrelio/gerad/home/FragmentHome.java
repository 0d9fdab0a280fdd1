/*
 * Home screen fragment that loads a slide show, then up to four banners, through a presenter, and
 * turns taps on them into navigation. onCreateView binds the views, shows the progress view and
 * starts the slide request. responseGetByToken builds the slides and only then asks for banners,
 * and ResponseBanner binds each banner's image, text and click target. Every tap ends in
 * startWebView, which opens a product category inside the main activity for shop links and a web
 * view activity for any other link. The category and spin screens are requested by posting
 * LinkEvent names on the default EventBus.
 */
package co.lorrelio.gerad.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.category.products.FragmentProducts;
import co.lorrelio.gerad.home.message.ActivityMessage;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.BannerAppModel;
import co.lorrelio.gerad.model.CategoryAppModel;
import co.lorrelio.gerad.model.LinkEvent;
import co.lorrelio.gerad.model.SlideShowViewModel;
import co.lorrelio.gerad.webView.ActivityWebView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentHome extends Fragment implements BaseSliderView.OnSliderClickListener, Contract.ViewFragmentHome, ViewPagerEx.OnPageChangeListener {

    View view;
    ImageButton btnMessage,imgEgg;
    LinearLayout btnShowCategory;
    RelativeLayout banner1, banner2, banner3, banner4;
    View mFormView, mProgressView;
    CardView cvBanner1, cvBanner2, cvBanner3, cvBanner4;
    private PresenterFragmentHome presenter;
    SliderLayout sliderShow;
    RelativeLayout cvSlider;
    List<BannerAppModel> banners = new ArrayList<>();

    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local view shadows the field. The field is assigned below before setSliderShow
        // runs, because that method looks up the slider through the field.
        final View view = inflater.inflate(R.layout.actionbar_home, container, false);
        btnMessage = view.findViewById(R.id.btnMessage);
        imgEgg = view.findViewById(R.id.imgEgg);
        btnShowCategory = view.findViewById(R.id.btnShowCategory);
        banner1 = view.findViewById(R.id.banner1);
        banner2 = view.findViewById(R.id.banner2);
        banner3 = view.findViewById(R.id.banner3);
        banner4 = view.findViewById(R.id.banner4);

        cvBanner1 = view.findViewById(R.id.cvBanner1);
        cvBanner2 = view.findViewById(R.id.cvBanner2);
        cvBanner3 = view.findViewById(R.id.cvBanner3);
        cvBanner4 = view.findViewById(R.id.cvBanner4);
        cvSlider = view.findViewById(R.id.cvSlider);
        mProgressView = view.findViewById(R.id.home_status);
        mFormView = view.findViewById(R.id.home_form);

        // The form stays hidden behind the progress view until the slides arrive in
        // responseGetByToken.
        mFormView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);

        // The presenter must be attached before setSliderShow, which sends the first request
        // through it. The reply is delivered back to this fragment.
        presenter = new PresenterFragmentHome();
        presenter.AttachView(this);
        this.view = view;
        setSliderShow();

        // The banner cards resolve to the CardView overload. cvSlider and sliderShow are
        // RelativeLayouts, so they take the overload that resizes them.
        setFitSize(cvBanner1, "center");
        setFitSize(cvBanner2, "center");
        setFitSize(cvBanner3, "right");
        setFitSize(cvBanner4, "left");
        // The type string picks the LayoutParams class to cast to, so it must match the kind of
        // the view's parent layout.
        setFitSize(cvSlider, "LinearLayout");
        setFitSize(sliderShow, "RelativeLayout");

        // This fragment only posts the event name; whoever subscribes on the default bus does the
        // switching.
        btnShowCategory.setOnClickListener(v -> {
            LinkEvent msg = new LinkEvent("showFragmentCategory");
            EventBus.getDefault().post(msg);
        });

        // These listeners index the banners list, which stays empty until ResponseBanner. Banner n
        // does nothing until the list has at least n entries.
        banner1.setOnClickListener(v -> { if (banners.size() > 0) startWebView(banners.get(0).link, banners.get(0).note1); });
        banner2.setOnClickListener(v -> { if (banners.size() > 1) startWebView(banners.get(1).link, banners.get(1).note1); });
        banner3.setOnClickListener(v -> { if (banners.size() > 2) startWebView(banners.get(2).link, banners.get(2).note1); });
        banner4.setOnClickListener(v -> { if (banners.size() > 3) startWebView(banners.get(3).link, banners.get(3).note1); });

        btnMessage.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ActivityMessage.class));

        });

        imgEgg.setOnClickListener(v -> {
            LinkEvent msg = new LinkEvent("showActivitySpin");
            EventBus.getDefault().post(msg);

        });


        return view;
    }

    private void setFitSize(CardView card, String type) {

    }

    // Makes the layout full screen width with a 2:1 width-to-height ratio
    private void setFitSize(RelativeLayout cv, String type) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Example: a screen 1080 pixels wide gets params of 1080 by 540.
        int width = displayMetrics.widthPixels;
        Float widthToHeight = 2F;

        // Any other type string leaves the layout untouched.
        if (type.equals("RelativeLayout")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cv.getLayoutParams();
            params.width = width;
            params.height = (int) (width / widthToHeight);
            cv.setLayoutParams(params);
        } else if (type.equals("LinearLayout")) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cv.getLayoutParams();
            params.width = width;
            params.height = (int) (width / widthToHeight);
            cv.setLayoutParams(params);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;

    }

    /**
     * Prepares the empty slider and sends the slide request with the app-wide token. The reply
     * comes back through responseGetByToken.
     */
    public void setSliderShow() {
        sliderShow = view.findViewById(R.id.slider);
        // Cycling stays off here and in onStop, and setDuration sets the cycle period to 5000 ms.
        sliderShow.stopAutoCycle();
        sliderShow.setDuration(5000);
        sliderShow.setCustomIndicator(view.findViewById(R.id.custom_indicator));
        presenter.requestGetByToken(getContext(), TyamApp.JWT_Token);
    }

    @Override
    public void onStop() {

        // Stops the slider's cycling timer while the fragment is not visible.
        sliderShow.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void responseGetByToken(List<SlideShowViewModel> slides) {

        try {
            // Slides are added last to first, and the slider then moves to the last added
            // position, so the first slide from the server shows first. With three slides, slide 0
            // is added third and sits at position 2.
            for (int i = slides.size() - 1; i >= 0; i--) {
                DefaultSliderView sliderView = new DefaultSliderView(getContext());
                // The description field carries the slide's link, which the click lambda reads
                // back with getDescription. The empty description it passes makes startWebView
                // build the title from a shop path.
                sliderView.description(slides.get(i).imageLink);
                sliderView
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .image(TyamApp.BaseWebSiteUri + slides.get(i).imageBackgroundAddress)
                        .setOnSliderClickListener(slider -> startWebView(slider.getDescription(), ""));

                sliderShow.addSlider(sliderView);
            }
            sliderShow.setCurrentPosition(slides.size() - 1);
            mFormView.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.GONE);
            // Banners are requested only after the slides load. An exception anywhere in this
            // block skips them and hides the progress view.
            presenter.RequestBanner(getContext());


        } catch (Exception ex) {
            // Only the progress view is hidden here. mFormView keeps whatever visibility it had
            // when the failure occurred.
            hideLoading();
        }
    }

    @Override
    public void ResponseBanner(List<BannerAppModel> bannerAppModelResponse) {
        // The field is replaced before binding, so the listeners from onCreateView index the new
        // list. Entries after the fourth are kept but never shown.
        banners = bannerAppModelResponse;
        try {
            for (int i = 0; i < banners.size(); i++) {
                // Entry i fills the image and text views numbered i+1. The image URL is the site
                // base plus the entry's image1Address, loaded by Picasso.
                if (i == 0) {
                    ImageView homeImgBanner = view.findViewById(R.id.home_imgBanner1);
                    TextView homeTxtBanner = view.findViewById(R.id.home_txtBanner1);
                    Picasso.with(getActivity())
                            .load(TyamApp.BaseWebSiteUri + banners.get(i).image1Address)
                            .into(homeImgBanner);
                    homeTxtBanner.setText(banners.get(i).note1);
                    // The image gets its own listener in addition to the banner layout listener
                    // set in onCreateView. Both open the same link.
                    homeImgBanner.setOnClickListener(v -> {
                        startWebView(banners.get(0).link, banners.get(0).note1);
                    });
                } else if (i == 1) {
                    ImageView homeImgBanner = view.findViewById(R.id.home_imgBanner2);
                    TextView homeTxtBanner = view.findViewById(R.id.home_txtBanner2);
                    Picasso.with(getActivity())
                            .load(TyamApp.BaseWebSiteUri + banners.get(i).image1Address)
                            .into(homeImgBanner);
                    homeTxtBanner.setText(banners.get(i).note1);
                    homeImgBanner.setOnClickListener(v -> {
                        startWebView(banners.get(1).link, banners.get(1).note1);
                    });
                } else if (i == 2) {
                    ImageView homeImgBanner = view.findViewById(R.id.home_imgBanner3);
                    TextView homeTxtBanner = view.findViewById(R.id.home_txtBanner3);
                    Picasso.with(getActivity())
                            .load(TyamApp.BaseWebSiteUri + banners.get(i).image1Address)
                            .into(homeImgBanner);
                    homeTxtBanner.setText(banners.get(i).note1);

                    homeImgBanner.setOnClickListener(v -> {
                        startWebView(banners.get(2).link, banners.get(2).note1);
                    });
                } else if (i == 3) {
                    ImageView homeImgBanner = view.findViewById(R.id.home_imgBanner4);
                    TextView homeTxtBanner = view.findViewById(R.id.home_txtBanner4);
                    Picasso.with(getActivity())
                            .load(TyamApp.BaseWebSiteUri + banners.get(i).image1Address)
                            .into(homeImgBanner);
                    homeTxtBanner.setText(banners.get(i).note1);
                    homeImgBanner.setOnClickListener(v -> {
                        startWebView(banners.get(3).link, banners.get(3).note1);
                    });
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void hideLoading() {
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
        // Per-slide taps go through the lambda set in responseGetByToken. This callback and the
        // page callbacks below only write an empty log line.
        Log.i("", "");

    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {
        Log.i("", "");
    }

    @Override
    public void onPageSelected(int i) {
        Log.i("", "");
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        Log.i("", "");
    }


    /**
     * A link that is null or shorter than three characters is ignored.
     */
    private void startWebView(String link, String description) {
        if (link != null && link.length() >= 3) {
            // A shop link becomes an in-app category. Every occurrence of the prefix is stripped,
            // and the rest is URL-decoded as UTF-8 and used as the category URL. Example: prefix
            // plus "kids%2Fsummer-toys" gives categoryUrl "kids/summer-toys" and, with an empty
            // description, nodeText "kids/summer toys".
            if (link.contains("https://www.storefront.example/shop/")) {
                String shopPrefix = "https://www.storefront.example/shop/";
                String categoryPath = link.replace(shopPrefix, "");
                try {
                    String decodedPath = URLDecoder.decode(categoryPath, "UTF-8");

                    CategoryAppModel categoryAppModel = new CategoryAppModel();
                    categoryAppModel.categoryUrl = decodedPath;
                    // A null description, a malformed escape in the path or a host that is not
                    // ActivityMain throws inside this try. The link then falls through to the web
                    // view below.
                    if (description.isEmpty())
                        description = decodedPath.replace("-", " ");
                    categoryAppModel.nodeText = description;

                    FragmentProducts fragmentProducts = new FragmentProducts();
                    fragmentProducts.setCategoryAppModel(categoryAppModel);
                    FragmentActivity fragmentActivity = getActivity();
                    // With no activity attached, the category screen is not shown, and the method
                    // still returns without opening a web view.
                    if (fragmentActivity != null) {
                        ActivityMain activityMain = (ActivityMain) fragmentActivity;
                        activityMain.showFragment(fragmentProducts, 1);
                    }
                    return;
                } catch (Exception ex) {

                }
            }

            if (!link.startsWith("http://") && !link.startsWith("https://"))
                link = "http://" + link;

            Intent intent = new Intent(getActivity(), ActivityWebView.class);
            intent.putExtra("webViewUrl", link);
            startActivity(intent);
        }
    }


}
