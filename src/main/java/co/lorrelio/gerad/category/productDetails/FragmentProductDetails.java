/*
 * Shows one product's details and lets the user pick a size or color, mark it as a favorite, ask
 * for a phone consultation and add it to a cart kept as a JSON list in SharedPreferences.
 * setProductModel must be called before the view is created, because onCreateView reads
 * productBoxAppModel.productCode to start the details request. PresenterProductDetails calls back
 * through the ViewProductDetails methods: onSucceedResponse fills the prices, image slider, color
 * and size lists and the specification/comment tabs, and rebuilds productBoxAppModel from the
 * response. A size click then rewrites that model's code and prices. The add-to-cart buttons only
 * ask the presenter to check stock, and onCheckInventory does the actual merge into the stored
 * list.
 */
package co.lorrelio.gerad.category.productDetails;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.lorrelio.core.Adapters.TabLayoutAdapter;
import co.lorrelio.core.MyClass;
import co.lorrelio.core.Validator;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.category.comment.FragmentComments;
import co.lorrelio.gerad.category.imageGallery.ActivityImageGallery;
import co.lorrelio.gerad.category.imageGallery.ActivitySingleImage;
import co.lorrelio.gerad.helper.AppBarStateChangeListener;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.CartProductAppModel;
import co.lorrelio.gerad.model.CategoryAppModel;
import co.lorrelio.gerad.model.LinkEvent;
import co.lorrelio.gerad.model.ProductBoxAppModel;
import co.lorrelio.gerad.model.ProductDetailsAppModel;
import co.lorrelio.gerad.model.ProductImagesViewModel;
import co.lorrelio.gerad.model.ProductOtherColorViewModel;
import co.lorrelio.gerad.model.ProductSkuViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives presenter callbacks and clicks from both adapters; the two onItemClick overloads are
 * told apart only by their parameter type, color or size.
 */
public class FragmentProductDetails extends Fragment implements ViewProductDetails, AdapterColors.OnItemClickListener, AdapterSizes.OnItemClickListener {

    private MyClass mClass = new MyClass();
    private ViewPager imgSlider;
    private FrameLayout loading;
    private TextView priceTextView;
    private TextView finalPriceTextView;
    private TextView percentageTextView;
    private InfoPager infoPager;
    private TabLayout infoTabLayout;
    private RecyclerView colorsRecyclerView;
    private RecyclerView sizesRecyclerView;
    private Button btnPhoneConsulting;
    private EditText inputMobileNo;
    private AppBarLayout appBarLayout1;
    private TextView productDesTextView;
    /**
     * Description height measured on every global layout pass; the offset listener compares the
     * scroll distance against it.
     */
    private int desHeight;
    private TextView txtColor;
    private TextView txtSize;
    private TextView txtProCode;
    private TextView txtProCodeTitle;
    /**
     * Address of the first filtered slider image, set by extractImages and copied into
     * productBoxAppModel.productImages.
     */
    private String thumbImage;
    private FloatingActionButton fabAddToCart;
    /**
     * Last details response, kept so a size without its own price can fall back to the product's
     * prices.
     */
    private ProductDetailsAppModel pda;
    private PresenterProductDetails presenter;
    /**
     * Set from outside before the view exists, replaced in onSucceedResponse, changed by size
     * clicks, and stored by reference as the product of each new cart entry.
     */
    private ProductBoxAppModel productBoxAppModel;
    private CategoryAppModel categoryAppModel;
    private RelativeLayout btnFavorite;
    private boolean isFavorite = false;
    private ImageView favoriteIcon;
    private ImageView shareBtnImageView;
    private TextView actionBarTextView;
    private TabLayout tabLayout;
    /**
     * Stays null until the first response, which lets the color list be built only once.
     */
    private List<ProductOtherColorViewModel> colors;
    private Button btnAddToCart;
    /**
     * Last size the user picked, null until a size click; its textDes becomes the cart entry's
     * size.
     */
    private ProductSkuViewModel productSize;
    private TabLayoutAdapter viewPagerAdapter;
    private NestedScrollView nestedScrollView;
    private Validator validator;
    private TextView txtCurrentColor;
    private SharedPreferences sharedPreferences;
    private Gson gson;
    private TextView txtBtnSizeGuide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Private preferences file shared with onCheckInventory and saveListOnDisk, which read and
        // rewrite its "cartProductsList" key.
        sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("CartProducts", Context.MODE_PRIVATE);
        gson = new Gson();

        View view = inflater.inflate(R.layout.actionbar_product_details, container, false);

        imgSlider = view.findViewById(R.id.imgSliderViewPager);
        loading = view.findViewById(R.id.loading);
        infoPager = view.findViewById(R.id.pager);
        infoTabLayout = view.findViewById(R.id.tabLayout);
        finalPriceTextView = view.findViewById(R.id.finalPriceTextView);
        txtProCode = view.findViewById(R.id.productCodeValueTextView);
        txtProCodeTitle = view.findViewById(R.id.productCodeTextView);
        priceTextView = view.findViewById(R.id.priceTextView);
        percentageTextView = view.findViewById(R.id.percentageTextView);
        colorsRecyclerView = view.findViewById(R.id.colorRecyclerView);
        sizesRecyclerView = view.findViewById(R.id.sizeRecyclerView);
        btnPhoneConsulting = view.findViewById(R.id.btnPhoneConsulting);
        inputMobileNo = view.findViewById(R.id.inputMobileNo);
        txtColor = view.findViewById(R.id.txtColor);
        txtSize = view.findViewById(R.id.txtSize);
        actionBarTextView = view.findViewById(R.id.actionBarTextView);
        txtCurrentColor = view.findViewById(R.id.txtCurrentColor);
        shareBtnImageView = view.findViewById(R.id.shareBtnImageView);
        btnAddToCart = view.findViewById(R.id.btnAddToCart);

        // Both add buttons only start the stock check; the cart is written later, in
        // onCheckInventory.
        btnAddToCart.setOnClickListener(view1 -> {
            addToCart();
        });

        appBarLayout1 = view.findViewById(R.id.appBarLayout);
        productDesTextView = view.findViewById(R.id.productDesTextView);
        validator = new Validator();
        // Strikes through the original price, which is shown beside the sale price only when the
        // product is on sale.
        priceTextView.setPaintFlags(priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        fabAddToCart = view.findViewById(R.id.fabAddToCart);

        fabAddToCart.setOnClickListener(view1 -> {
            addToCart();
        });

        txtBtnSizeGuide = view.findViewById(R.id.txtSizeGuide);
        // Hidden until onSizeGuideResponse receives a non-empty guide address.
        txtBtnSizeGuide.setVisibility(View.GONE);

        tabLayout = view.findViewById(R.id.tabDots);
        btnFavorite = view.findViewById(R.id.rLBtnFavorite);
        btnFavorite.setOnClickListener(view1 -> {

            // Users who are not signed in get a "showAccountSection" event, and the favorite state
            // stays unchanged.
            if (!ActivityMain.signed) {
                LinkEvent event = new LinkEvent("showAccountSection");
                EventBus.getDefault().post(event);
                return;
            }

            // The flag and the icon change at once; the presenter's result is not waited for here.
            isFavorite = !isFavorite;

            if (isFavorite) {
                presenter.addToFavorites(productBoxAppModel.productCode);
                favoriteIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite));
            } else {
                presenter.removeFromFavorites(productBoxAppModel.productCode);
                favoriteIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite_border));
            }

        });
        favoriteIcon = btnFavorite.findViewById(R.id.icon);

        // The dot indicator follows the image slider; true makes it refresh when the slider's
        // adapter changes.
        tabLayout.setupWithViewPager(imgSlider, true);

        nestedScrollView = view.findViewById(R.id.nestedScrollView);

        productDesTextView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> desHeight = productDesTextView.getHeight());

        // Only full collapse is handled here: the description is hidden and the code margin drops
        // to 15dp. The offset listener below shows it again.
        appBarLayout1.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    productDesTextView.setVisibility(View.GONE);
                    addMarginToProCode(15);
                }
            }
        });

        // The share button has an empty handler, so tapping it does nothing.
        shareBtnImageView.setOnClickListener(view1 -> {
        });

        appBarLayout1.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {

            // move and fade the action bar title
            float alphDivider = appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset);
            actionBarTextView.setTranslationY(alphDivider);
            actionBarTextView.setAlpha(1.0f / alphDivider);

            // show product description
            if (-verticalOffset < desHeight) {
                productDesTextView.setVisibility(View.VISIBLE);
                addMarginToProCode(5);
            }

        });

        btnPhoneConsulting.setOnClickListener(view1 -> savePhoneConsulting());

        // The presenter is created here and the request is sent at once, so productBoxAppModel
        // must already hold the product code.
        presenter = new PresenterProductDetails(getContext(), this);
        displayProgressDialog();
        presenter.getProductDetails(productBoxAppModel.productCode);

        return view;
    }

    /**
     * Reads the typed mobile number and sends it to the presenter with the current product code;
     * two checks can stop it before the presenter call.
     */
    private void savePhoneConsulting() {
        String mobileNo = inputMobileNo.getText().toString();
        // An empty field shows an error toast and sends nothing.
        if (mobileNo.isEmpty()) {
            displayErrorMessage("لطفا شماره همراه را وارد نمایید.");
            return;
        }

        // validateToast receives the message, 10, 50 and false; when it returns false the request
        // is dropped.
        if (!validator.validateToast(getContext(), mobileNo, "شماره همراه را صحیح وارد نمایید.", 10, 50, false)) {
            return;
        }

        presenter.savePhoneConsult(mobileNo, productBoxAppModel.productCode);
    }

    /**
     * Walks the tab strip (the TabLayout's first child) and each tab's children, giving every
     * TextView the asset font. It only finds tabs after setupWithViewPager has created them, which
     * is why onSucceedResponse calls it after that step.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) infoTabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "iran_sans_fa_num.ttf"), Typeface.NORMAL);
                }
            }
        }

    }

    /**
     * Gives the product code value and its title the same top margin, converted from dp with
     * Helper.dpToPx, and requests a new layout so the change shows.
     */
    private void addMarginToProCode(int dpSize) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtProCode.getLayoutParams();
        layoutParams.setMargins(0, Helper.dpToPx(dpSize), 0, 0);
        txtProCode.requestLayout();
        layoutParams = (RelativeLayout.LayoutParams) txtProCodeTitle.getLayoutParams();
        layoutParams.setMargins(0, Helper.dpToPx(dpSize), 0, 0);
        txtProCodeTitle.requestLayout();
    }

    /**
     * Only starts the stock check for the current product code; after a size click this is the
     * size's code.
     */
    private void addToCart() {
        presenter.checkInventory(productBoxAppModel.productCode);
    }

    /**
     * Toasts any message through mClass; used both by the presenter and by savePhoneConsulting.
     */
    @Override
    public void displayErrorMessage(String message) {
        mClass.toast(getContext(), message);
    }

    @Override
    public void displayProgressDialog() {
        // Shows the full loading overlay that onCreateView turns on before the details request.
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressDialog() {
        loading.setVisibility(View.GONE);
    }

    /**
     * Fills the whole screen from one details response. productDes must hold at least one entry,
     * because its first entry supplies the description, the title and the cart model's text.
     */
    @Override
    public void onSucceedResponse(Object res) {

        pda = (ProductDetailsAppModel) res;

        // The favorite icon starts from the state the server reports, not from earlier local
        // toggles.
        this.isFavorite = pda.isFavorite;
        if (isFavorite)
            favoriteIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite));
        else
            favoriteIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite_border));

        productDesTextView.setText(pda.productDes.get(0).proDes);
        txtProCode.setText("" + pda.productCode);
        actionBarTextView.setText(pda.productDes.get(0).proDes);

        // Without a sale, only the original price shows, in the accent color. With a sale, the
        // discount is cut to an int, so 25.7 is shown as "%25".
        if (pda.isSale == false) {
            percentageTextView.setVisibility(View.GONE);
            priceTextView.setVisibility(View.GONE);

            finalPriceTextView.setTextColor(getResources().getColor(R.color.colorAccent));
            finalPriceTextView.setText(mClass.FormatNumber("" + pda.orginalPrice) + " ریال");

        } else {

            percentageTextView.setVisibility(View.VISIBLE);
            priceTextView.setVisibility(View.VISIBLE);
            percentageTextView.setText("%" + (int) pda.disCount);
            priceTextView.setText(mClass.FormatNumber("" + pda.orginalPrice) + " ریال");
            finalPriceTextView.setText(mClass.FormatNumber("" + pda.salePrice) + " ریال");

        }

        // extractImages also sets thumbImage, so it has to run before thumbImage is copied into
        // the new model below.
        final List<String> productImagesUrl = extractImages(pda.productImages);

        // The dot indicator is hidden when there are zero or one images, since there is nothing to
        // page through.
        if (productImagesUrl.size() <= 1) {
            tabLayout.setVisibility(View.INVISIBLE);
        }

        // A new model is built from the response, so the code, prices and thumbnail used by the
        // cart come from the server and not from the model passed in.
        productBoxAppModel = new ProductBoxAppModel();
        productBoxAppModel.productCode = pda.productCode;
        productBoxAppModel.salePrice = pda.salePrice;
        productBoxAppModel.orginalPrice = pda.orginalPrice;
        productBoxAppModel.isSale = pda.isSale;
        productBoxAppModel.productDes = pda.productDes.get(0).proDes;
        productBoxAppModel.disCount = pda.disCount;
        productBoxAppModel.productImages = thumbImage;

        // Tapping a slider page opens the full gallery at that image's index.
        PagerAdapterImageSlider adapter = new PagerAdapterImageSlider(getContext(), productImagesUrl, new PagerAdapterImageSlider.OnItemClickListener() {
            @Override
            public void onItemClick(int selected) {
                showImageGallery(productImagesUrl, selected);
            }
        });
        imgSlider.setAdapter(adapter);


        // Later responses keep the first color list and adapter.
        if (colors == null) {

            colors = pda.productOtherColor;
            AdapterColors adapterColors = new AdapterColors(productBoxAppModel.productCode, colors, getActivity(), this);

            // With no other colors, the list, its label and the label's parent LinearLayout are
            // all hidden.
            if (adapterColors.getItemCount() == 0) {
                colorsRecyclerView.setVisibility(View.GONE);
                txtColor.setVisibility(View.GONE);
                ((LinearLayout) txtColor.getParent()).setVisibility(View.GONE);
            } else {

                LinearLayoutManager HorizontalLayout = new LinearLayoutManager(
                        getContext(),
                        LinearLayoutManager.HORIZONTAL,
                        false);
                colorsRecyclerView.setLayoutManager(HorizontalLayout);
                colorsRecyclerView.setAdapter(adapterColors);
            }
        }


        // Spec fields default to ".." when the response has no entry of that type.
        List<ProductSkuViewModel> sizes = new ArrayList<>();

        String Category = "..";
        String SeasonSale = "..";
        String SubCategory = "..";
        String User = "..";
        String UserType = "..";

        // Sorts productInfo entries by textType. Each size entry is collected, a later entry of a
        // spec type overwrites an earlier one, and unknown types are ignored.
        for (ProductSkuViewModel info : pda.productInfo) {
            switch (info.textType) {
                case "Size":
                    sizes.add(info);
                    break;
                case "Category":
                    Category = info.textDes;
                    break;
                case "SeasonSale":
                    SeasonSale = info.textDes;
                    break;
                case "SubCategory":
                    SubCategory = info.textDes;
                    break;
                case "User":
                    User = info.textDes;
                    break;
                case "UserType":
                    UserType = info.textDes;
                    break;
                case "Color":
                    // Only the color entry whose productCodeRef equals its own productCode names
                    // the current color.
                    if (info.productCodeRef == info.productCode)
                        txtCurrentColor.setText(info.textDes);
                    break;
            }
        }


        final FragmentSpecification specificationFr = new FragmentSpecification();
        specificationFr.setParams(Category, SeasonSale, SubCategory, User, UserType);

        // Specification is added first and comments second, matching positions 0 and 1 in the page
        // listener below.
        viewPagerAdapter = new TabLayoutAdapter(getChildFragmentManager());
        viewPagerAdapter.addFragment(specificationFr, getContext().getResources().getString(R.string.specification));
        final FragmentComments commentFr = new FragmentComments();
        commentFr.setProductDetails(pda);
        viewPagerAdapter.addFragment(commentFr, getContext().getResources().getString(R.string.comments));

        // infoPager is given null before its adapter is set, and the specification fragment's view
        // at the end of this method.
        infoPager.onPageChanged(null);
        infoPager.setAdapter(viewPagerAdapter);
        // Each page selection passes that fragment's root view to infoPager.onPageChanged.
        infoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {

                switch (position) {
                    case 0: // specification

                        infoPager.onPageChanged(specificationFr.getView());
                        break;
                    case 1: // comments
                        infoPager.onPageChanged(commentFr.getView());
                        break;
                }

            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        infoTabLayout.setupWithViewPager(infoPager);

        // Must come after setupWithViewPager, which creates the tab views whose font it changes.
        changeTabsFont();

        // An empty size list hides the list and its label, but unlike the colors it leaves the
        // label's parent visible.
        AdapterSizes adapterSizes = new AdapterSizes(productBoxAppModel.productCode, sizes, getActivity(), this);
        if (adapterSizes.getItemCount() == 0) {
            sizesRecyclerView.setVisibility(View.GONE);
            txtSize.setVisibility(View.GONE);
        } else {

            LinearLayoutManager HorizontalLayout2 = new LinearLayoutManager(
                    getContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false);
            sizesRecyclerView.setLayoutManager(HorizontalLayout2);
            sizesRecyclerView.setAdapter(adapterSizes);
        }

        infoPager.onPageChanged(specificationFr.getView());

    }

    /**
     * Opens the gallery at the tapped index. The cast works because extractImages returns an
     * ArrayList, which is Serializable.
     */
    private void showImageGallery(List<String> productImagesUrl, int selected) {
        Intent intent = new Intent(getContext(), ActivityImageGallery.class);
        intent.putExtra("selected", selected);
        intent.putExtra("images", (Serializable) productImagesUrl);
        startActivity(intent);
    }

    /**
     * Orders images by ascending activeType, by subtracting one value from the other.
     */
    class ImageComprator implements Comparator<ProductImagesViewModel> {
        @Override
        public int compare(ProductImagesViewModel left, ProductImagesViewModel right) {
            return left.activeType - right.activeType;
        }
    }

    /**
     * Images are sorted in ascending activeType order. Only 600-size addresses containing "Site_2"
     * are kept. The first match becomes thumbImage, which onSucceedResponse copies into the cart
     * model; with no match it is null.
     */
    private List<String> extractImages(List<ProductImagesViewModel> productImages) {

        // sort
        Collections.sort(productImages, new ImageComprator());

        List<String> productImagesUrl = new ArrayList<>();

        // Collections.sort above reorders the caller's list in place, so pda.productImages stays
        // sorted afterwards.
        for (ProductImagesViewModel image : productImages) {
            if (image.imageAddress.contains("Site_2") && image.imageSize == 600) {
                productImagesUrl.add(image.imageAddress);
            }
        }
        thumbImage = productImagesUrl.isEmpty() ? null : productImagesUrl.get(0);
        return productImagesUrl;
    }

    /**
     * Only resets the local flag and icon; the presenter is not called.
     */
    public void onRemoveAllFavorites() {
        isFavorite = false;
        favoriteIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite_border));
    }

    /**
     * Compares against the current model code, which after a size click is that size's
     * productCodeRef, so a removal of the base code may not match.
     */
    public void onRemoveFavorite(int productCode) {
        if (productBoxAppModel.productCode == productCode) {
            if (isFavorite) {
                isFavorite = false;
                favoriteIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite_border));
            }
        }
    }

    /**
     * Must be called before the fragment's view is created; onCreateView needs productCode.
     */
    public void setProductModel(ProductBoxAppModel productBoxAppModel) {
        this.productBoxAppModel = productBoxAppModel;
    }

    /**
     * Stored only; nothing in this class reads categoryAppModel.
     */
    public void setCategoryAppModel(CategoryAppModel categoryAppModel) {
        this.categoryAppModel = categoryAppModel;
    }

    /**
     * Clicking the color already shown does nothing. Another color opens a new details fragment
     * built from its productCode alone, through ActivityMain.showFragment. The host activity must
     * be an ActivityMain for that cast to work.
     */
    @Override
    public void onItemClick(ProductOtherColorViewModel productOtherColorViewModel) {
        if (productOtherColorViewModel.productCode == productBoxAppModel.productCode)
            return;

        // The new fragment gets a model of its own, so this fragment keeps its productCode.
        ProductBoxAppModel otherColor = new ProductBoxAppModel();
        otherColor.productCode = productOtherColorViewModel.productCode;

        FragmentProductDetails fragment = new FragmentProductDetails();
        fragment.setProductModel(otherColor);

        FragmentActivity activity = getActivity();

        if (activity != null)
            ((ActivityMain) activity).showFragment(fragment, ActivityMain.CATEGORY);

    }

    /**
     * Remembers the size and switches productBoxAppModel to the size's own code, so the stock
     * check, favorites and cart all use that code.
     */
    @Override
    public void onItemClick(ProductSkuViewModel productSkuViewModel) {
        productSize = productSkuViewModel;

        productBoxAppModel.productCode = productSkuViewModel.productCodeRef;

        // Out of stock: the prices are replaced by a message and the add button is hidden, then
        // the method returns before any price update.
        if (productSkuViewModel.mojodi <= 0) {
            percentageTextView.setVisibility(View.GONE);
            priceTextView.setVisibility(View.GONE);

            finalPriceTextView.setTextColor(getResources().getColor(R.color.colorAccent));
            finalPriceTextView.setText("اتمام موجودی!");

            btnAddToCart.setVisibility(View.GONE);
            return;

        } else {
            btnAddToCart.setVisibility(View.VISIBLE);
            txtProCode.setText("" +productSkuViewModel.productCodeRef);
        }


        // A size without an original price of its own takes the product's prices.
        if (productSkuViewModel.orginalPrice <= 0) {
            // The size model itself is changed, so clicking the same size again skips this
            // fallback.
            productSkuViewModel.orginalPrice = pda.orginalPrice;
            productSkuViewModel.salePrice = pda.salePrice;
        }

        // Still zero after the fallback means the product has no price either, and the shown
        // prices are left as they are.
        if (productSkuViewModel.orginalPrice > 0) {
            // set price with new item
            productBoxAppModel.salePrice = productSkuViewModel.salePrice;
            productBoxAppModel.orginalPrice = productSkuViewModel.orginalPrice;
            // Discount percent from the size prices. For example, 200000 original and 150000 sale
            // give 25.0, shown as "%25".
            productBoxAppModel.disCount = (productSkuViewModel.orginalPrice - productSkuViewModel.salePrice) * 100.0 / productSkuViewModel.orginalPrice;

            // A sale price at or above the original counts as no discount, so only the original
            // price shows.
            if (productSkuViewModel.orginalPrice <= productSkuViewModel.salePrice) {
                percentageTextView.setVisibility(View.GONE);
                priceTextView.setVisibility(View.GONE);

                finalPriceTextView.setTextColor(getResources().getColor(R.color.colorAccent));
                finalPriceTextView.setText(mClass.FormatNumber("" + productSkuViewModel.orginalPrice) + " ریال");

            } else {

                percentageTextView.setVisibility(View.VISIBLE);
                priceTextView.setVisibility(View.VISIBLE);
                percentageTextView.setText("%" + (int) productBoxAppModel.disCount);
                priceTextView.setText(mClass.FormatNumber("" + productSkuViewModel.orginalPrice) + " ریال");
                finalPriceTextView.setText(mClass.FormatNumber("" + productSkuViewModel.salePrice) + " ریال");

            }
        }
    }

    /**
     * mojodi is the stock count from the presenter. The new entry holds productBoxAppModel by
     * reference, plus the shown color name and the chosen size, if any.
     */
    @Override
    public void onCheckInventory(int mojodi) {

        CartProductAppModel cartProduct = new CartProductAppModel();
        cartProduct.product = productBoxAppModel;

        if(txtCurrentColor != null)
        cartProduct.color = txtCurrentColor.getText().toString();

        if(productSize != null)
        cartProduct.size = productSize.textDes;

        // A missing key means no cart has been saved yet, so an empty list is used.
        String cartProductsList = sharedPreferences.getString("cartProductsList", null);

        List<CartProductAppModel> cartProductsListArray;
        if (cartProductsList == null) {
            cartProductsListArray = new ArrayList<>();
        } else {
            TypeToken<List<CartProductAppModel>> token = new TypeToken<List<CartProductAppModel>>() {
            };
            cartProductsListArray = gson.fromJson(cartProductsList, token.getType());
        }

        CartProductAppModel currentCartProduct = null;

        // loop over list to set new qty and remove from list
        for (int i = 0; i < cartProductsListArray.size(); i++) {

            CartProductAppModel item = cartProductsListArray.get(i);

            if (item.product.productCode == cartProduct.product.productCode) {
                currentCartProduct = item;
                cartProduct.qty += currentCartProduct.qty;
                cartProductsListArray.remove(i);
                break;
            }

        }

        // With no stock, a toast is shown. If the product was already in the cart, the list
        // without it is saved, so it leaves the cart.
        if (mojodi <=0) {
            mClass.toast(getContext(), "محصول مورد نظر موجود نمی باشد.");
            if (currentCartProduct != null) {
                cartProductsListArray.remove(currentCartProduct);
                saveListOnDisk(cartProductsListArray);
            }
            return;
        }

        // If the merged qty is more than the stock, it is clamped: stock 3 with a merged qty of 5
        // stores qty 3, after a warning toast.
        if (mojodi - cartProduct.qty < 0) {

            mClass.toast(getContext(), "تعداد بیشتری از این محصول موجود نمی باشد.");

            cartProduct.qty = mojodi;
            cartProductsListArray.add(0, cartProduct);

            saveListOnDisk(cartProductsListArray);

            return;
        }

        // New or merged entries always go to the front of the list.
        cartProductsListArray.add(0, cartProduct);

        saveListOnDisk(cartProductsListArray);
        mClass.toast(getContext(),"با موفقیت به سبد خرید اضافه شد.");
    }

    /**
     * A null or empty address keeps the size guide button hidden. Otherwise tapping it opens the
     * guide image in ActivitySingleImage.
     */
    @Override
    public void onSizeGuideResponse(String sizeGuideUrl) {

        if (sizeGuideUrl == null || sizeGuideUrl.isEmpty())
            return;

        txtBtnSizeGuide.setVisibility(View.VISIBLE);
        txtBtnSizeGuide.setOnClickListener(view -> {

            Intent intent = new Intent(getContext(), ActivitySingleImage.class);
            intent.putExtra("imageUrl", sizeGuideUrl);
            startActivity(intent);

        });

    }

    /**
     * Passes favorite changes on to the host, which must be an ActivityMain.
     */
    @Override
    public void onFavoriteChanged() {
        FragmentActivity activity = getActivity();
        if (activity != null) ((ActivityMain) activity).onFavoriteChanged();
    }

    /**
     * Rewrites the whole cart list as one JSON string under "cartProductsList", then asks the host
     * ActivityMain to refresh its basket badge.
     */
    public void saveListOnDisk(List<CartProductAppModel> cartProductsListArray) {

        SharedPreferences.Editor edit = sharedPreferences.edit();

        // edit list in disk
        String json = gson.toJson(cartProductsListArray);
        edit.putString("cartProductsList", json);

        // commit writes to disk at once, before the badge update reads the cart.
        edit.commit();

        ((ActivityMain)getActivity()).updateBasketBadge(true);
    }

    /**
     * Empty: a request from the presenter to show login has no effect on this screen.
     */
    @Override
    public void displayLoginSection() {

    }
}
