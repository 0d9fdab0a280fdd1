/*
 * Hosts a five-tab bottom navigation in which each tab keeps its own stack of fragments, and
 * routes cart, account and notification updates through PresenterMain. ResponseLoadUserInfo builds
 * the fragments, the stacks and the navigation view, so every method that touches navigation or a
 * stack depends on that response having arrived. showFragment pushes onto a tab's stack and then
 * either switches tab, letting the tab listener show the top, or shows the top itself through
 * showStackTopFragment. The cart lives as JSON in the "CartProducts" preferences. It is re-priced
 * through the presenter on creation, written back in onProductPricesResponse, and counted into the
 * cart badge. EventBus link and sticky Message events reach the activity only between onResume and
 * onPause.
 */
package co.lorrelio.gerad.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.JwtToken;
import co.lorrelio.core.Persian;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.account.FragmentAccount;
import co.lorrelio.gerad.account.accountSigned.FragmentAccountSigned;
import co.lorrelio.gerad.account.favorites.FragmentFavorites;
import co.lorrelio.gerad.cart.FragmentCart;
import co.lorrelio.gerad.cart.successfullShopping.FragmentSuccessfullShopping;
import co.lorrelio.gerad.category.FragmentCategory;
import co.lorrelio.gerad.category.productDetails.FragmentProductDetails;
import co.lorrelio.gerad.fcm.FcmHelper;
import co.lorrelio.gerad.home.FragmentHome;
import co.lorrelio.gerad.home.message.ActivityMessage;
import co.lorrelio.gerad.home.spin.ActivitySpin;
import co.lorrelio.gerad.model.CartProductAppModel;
import co.lorrelio.gerad.model.LinkEvent;
import co.lorrelio.gerad.model.Message;
import co.lorrelio.gerad.model.ProductBoxAppModel;
import co.lorrelio.gerad.more.FragmentMore;
import co.lorrelio.gerad.webView.ActivityWebView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMain extends Persian implements Contract.ViewMain {

    /**
     * Last known sign-in state, written by ResponseLoadUserInfo and read when choosing the account
     * fragment or allowing the spin screen.
     */
    public static boolean signed = true;
    /**
     * When true at onResume, checkAccount rebuilds the account tab and clears this flag.
     */
    public static boolean callBackValidate = false;
    /**
     * Tab indexes, each both the position in the bottom navigation and the key that showFragment
     * and the tab listener use to pick a stack.
     */
    public static final int HOME = 0;
    public static final int CATEGORY = 1;
    public static final int CART = 2;
    public static final int ACCOUNT = 3;
    public static final int MORE = 4;

    private AHBottomNavigationAdapter navigationAdapter;
    private AHBottomNavigation navigation;

    private Fragment homeFr, categoryFr, cartFr, accountFr, moreFr, currentFragment;
    /**
     * One back stack per tab, each seeded with its root fragment; currentStack is whichever stack
     * last had its top shown.
     */
    private Stack<Fragment> homeStack, categoryStack, cartStack, accountStack, moreStack, currentStack;
    /**
     * Tab index most recently passed to showFragment, set even when that index matches no stack.
     */
    public static int currentStackType;
    private FirebaseAnalytics mFirebaseAnalytics;
    Bundle savedInstanceState;


    private PresenterMain presenter;
    private SharedPreferences sharedPreferences;
    /**
     * Delay in milliseconds before the single token refresh posted in onCreate.
     */
    private final int REFRESH_TOKEN_TIME = 600000;//10 minute
    private MyClass mClass = new MyClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        presenter = new PresenterMain();
        presenter.AttachView(this);
        this.savedInstanceState = savedInstanceState;
        // Asks for the sign-in state; its reply, ResponseLoadUserInfo, creates the navigation view
        // that validateCartFromServer later needs for the badge.
        presenter.RequestLoadUserInfo(this);

        // Holds the cart JSON under "cartProductsList", read by updateBasketBadge and
        // validateCartFromServer and rewritten by onProductPricesResponse.
        sharedPreferences = getApplicationContext().getSharedPreferences("CartProducts", Context.MODE_PRIVATE);
        validateCartFromServer();


        FcmHelper fcmHelper = new FcmHelper();
        fcmHelper.sendToServer(this);
        fcmHelper.subscribeToTopicDefault();


        //refresh Token
        final Handler handler = new Handler();
        // The runnable does not repost itself, so the token is refreshed a single time per
        // onCreate.
        Runnable refreshToken  = () -> {
            presenter.RefreshToken(ActivityMain.this, TyamApp.JWT_Token);
        };
        handler.postDelayed(refreshToken, REFRESH_TOKEN_TIME);


        //for gerad analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sendEvent();
    }

    /**
     * Logs one fixed SELECT_CONTENT analytics event each time the activity is created.
     */
    private void sendEvent() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "on create gerad event");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "string");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause, so link and message events reach the
        // activity only while it is in the foreground.
        EventBus.getDefault().register(this);
        checkAccount(callBackValidate);
        // A notification that launched the activity travels in the intent extras and is routed
        // here on each resume.
        presenter.RequestGetNotification(ActivityMain.this, convertBundelToMessage(getIntent().getExtras()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a Message from the JSON in the "dataNotification" extra; with no extras it returns a
     * new empty Message, and with extras lacking that key Gson receives null and returns null,
     * which ResponseGetNotification ignores.
     */
    private Message convertBundelToMessage(Bundle bundle) {
        Message message = new Message();
        if (bundle != null) {
            String dataStr = bundle.getString("dataNotification");
            message = new Gson().fromJson(dataStr, new TypeToken<Message>() {
            }.getType());
            // Removing the extra keeps later resumes from routing the same notification again.
            getIntent().removeExtra("dataNotification");
        }
        return message;
    }

    /**
     * Handles named navigation requests; link strings not listed here are ignored.
     */
    @Subscribe
    public void onEvent(LinkEvent link) {
        switch (link.getLink()) {
            case "showActivitySpin":
                // The spin screen needs a signed-in user; otherwise the account tab is selected so
                // the user can sign in.
                if (signed) {
                    Intent goToSpin = new Intent(getBaseContext(), ActivitySpin.class);
                    startActivity(goToSpin);
                } else {
                    navigation.setCurrentItem(ACCOUNT);
                }
                break;
            case "validateAccount":
            case "signin":
            case "signupEmail":
            case "exitAccount":
                // Each of these sign-in changes forces the account tab to be rebuilt for the
                // current state.
                checkAccount(true);
                break;
            case "showFragmentCategory":
                showFragment(categoryFr, CATEGORY);
                break;
            case "showAccountSection":
                navigation.setCurrentItem(ACCOUNT);
                break;
        }
    }

    /**
     * Forwards only when product details are the top of the category stack, since otherwise no
     * such page is showing there.
     */
    public void onRemoveAllFavorites() {
        if (categoryStack.get(categoryStack.size() - 1) instanceof FragmentProductDetails) {
            ((FragmentProductDetails) categoryStack.get(categoryStack.size() - 1)).onRemoveAllFavorites();
        }
    }

    public void onRemoveFavorite(int pCode) {
        if (categoryStack.get(categoryStack.size() - 1) instanceof FragmentProductDetails) {
            ((FragmentProductDetails) categoryStack.get(categoryStack.size() - 1)).onRemoveFavorite(pCode);
        }
    }

    /**
     * Refreshes the favorites list only when it is the top of the account stack.
     */
    public void onFavoriteChanged() {
        if (accountStack.get(accountStack.size() - 1) instanceof FragmentFavorites) {
            ((FragmentFavorites) accountStack.get(accountStack.size() - 1)).onFavoriteChanged();
        }

    }

    /**
     * Sticky delivery lets a Message posted while the activity was paused arrive at the next
     * register, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Message receivedMessage) {
        // Clears every sticky event, not only this Message, so the same notification is not
        // delivered again at the next onResume.
        EventBus.getDefault().removeAllStickyEvents();
        presenter.RequestGetNotification(ActivityMain.this, receivedMessage);
    }

    /**
     * Does nothing unless asked; when asked, it clears callBackValidate, reloads the sign-in state
     * and shows a new account fragment chosen by the signed value held afterwards.
     */
    private void checkAccount(boolean checkAccountSign) {
        if (checkAccountSign) {
            callBackValidate = false;
            presenter.RequestLoadUserInfo(this);

            if (signed) {
                accountFr = new FragmentAccountSigned();
            } else {
                accountFr = new FragmentAccount();
            }

            showFragment(accountFr, ACCOUNT);
        }
    }

    /**
     * Builds fresh root fragments and one-item stacks for all five tabs, discarding any earlier
     * navigation history, then sets up the navigation view and selects HOME.
     */
    @Override
    public void ResponseLoadUserInfo(Boolean signed) {
        // Kept static so onEvent and checkAccount read the same state.
        ActivityMain.signed = signed;
        homeFr = new FragmentHome();
        categoryFr = new FragmentCategory();
        cartFr = new FragmentCart();
        if (signed) {
            accountFr = new FragmentAccountSigned();
        } else {
            accountFr = new FragmentAccount();
        }
        moreFr = new FragmentMore();

        homeStack = new Stack<>();
        categoryStack = new Stack<>();
        cartStack = new Stack<>();
        accountStack = new Stack<>();
        moreStack = new Stack<>();


        homeStack.push(homeFr);
        categoryStack.push(categoryFr);
        cartStack.push(cartFr);
        accountStack.push(accountFr);
        moreStack.push(moreFr);


        prepareBottomNavigation();
        navigation.setCurrentItem(HOME);
    }

    /**
     * Acts only on messages of type "message": tab targets select a tab, "web" opens
     * ActivityWebView with the parameter as "webViewUrl", and "message" opens ActivityMessage; any
     * other target does nothing.
     */
    @Override
    public void ResponseGetNotification(Message receivedMessage) {
        if (receivedMessage != null) {
            if (receivedMessage.getType().equals("message")) {
                if (receivedMessage.getTarget().equals("home")) {
                    navigation.setCurrentItem(HOME);
                } else if (receivedMessage.getTarget().equals("category")) {
                    navigation.setCurrentItem(CATEGORY);
                } else if (receivedMessage.getTarget().equals("cart")) {
                    navigation.setCurrentItem(CART);
                } else if (receivedMessage.getTarget().equals("club")) {
                    // The "club" target maps to the account tab.
                    navigation.setCurrentItem(ACCOUNT);
                } else if (receivedMessage.getTarget().equals("more")) {
                    navigation.setCurrentItem(MORE);
                } else if (receivedMessage.getTarget().equals("web")) {
                    Intent intent = new Intent(this, ActivityWebView.class);
                    intent.putExtra("webViewUrl", receivedMessage.getParameter());
                    startActivity(intent);
                } else if (receivedMessage.getTarget().equals("message")) {
                    Intent intent = new Intent(this, ActivityMessage.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Puts fragment on top of the stack for tabIndex and shows it; an unknown tabIndex, or the
     * fragment already on screen, leaves the stacks unchanged.
     */
    public void showFragment(Fragment fragment, int tabIndex) {
        currentStackType = tabIndex;
        Stack<Fragment> visibleStack = null;
        switch (tabIndex) {
            case HOME:
                visibleStack = homeStack;
                break;
            case CATEGORY:
                visibleStack = categoryStack;
                break;
            case CART:
                visibleStack = cartStack;
                break;
            case ACCOUNT:
                visibleStack = accountStack;
                break;
            case MORE:
                visibleStack = moreStack;
        }
        if (visibleStack == null)
            return;
        if (currentFragment == fragment)
            return;

        //pop the stack if fragment exists
        int position = -1;
        // The loop keeps the last match, so the deepest fragment of the same class wins; e.g. for
        // [FragmentCategory, FragmentProductDetails, X] and a new FragmentProductDetails, position
        // is 1.
        for (int i = 0; i < visibleStack.size(); i++) {
            if (visibleStack.get(i).getClass().equals(fragment.getClass()))
                position = i;
        }
        // Pops len - position items, the match and everything above it; in the example len is 3,
        // so 2 are popped, leaving [FragmentCategory] before the new fragment is pushed, so no two
        // pages of one class stack up.
        if (position != -1) {
            int len = visibleStack.size();
            for (int i = 0; i < len - position; i++)
                visibleStack.pop();
        }


        visibleStack.push(fragment);

        // Changing tabs fires the tab listener, which shows this stack's top; on the same tab no
        // selection event comes, so the top is shown here.
        if (tabIndex != navigation.getCurrentItem()) {
            navigation.setCurrentItem(tabIndex);
        } else {
            showStackTopFragment(visibleStack);
        }
    }

    /**
     * Hides the current fragment and shows or adds the new top, so hidden fragments keep their
     * views and state; an added fragment is tagged with its class name.
     */
    private void showStackTopFragment(Stack<Fragment> visibleStack) {
        Fragment fragment = visibleStack.peek();
        if (currentFragment == fragment)
            return;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        String name = fragment.getClass().getName();
        if (fragment.isAdded())
            ft.show(fragment);
        else
            ft.add(R.id.fragment_container, fragment, name);
        if (currentFragment != null)
            ft.hide(currentFragment);
        currentFragment = fragment;
        currentStack = visibleStack;
        // Showing any stack not rooted at a FragmentCart resets the cart tab to its root, so going
        // back to the cart always starts at the cart itself.
        if (!(currentStack.get(0) instanceof FragmentCart)) {
            cartStack = new Stack<>();
            cartStack.push(cartFr);
        }
        // commit schedules the transaction rather than running it at once, while currentFragment
        // is already updated.
        ft.commit();
    }

    /**
     * Builds the bottom navigation from R.menu.navigation and installs the tab listener that
     * decides which stack is shown for each selection.
     */
    private void prepareBottomNavigation() {
        navigation = findViewById(R.id.navigation);
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "iran_sans_fa_num.ttf");
        navigation.setNotificationTypeface(typeface);
        navigation.setNotificationBackgroundColor(Color.parseColor("#ff4873"));
        navigation.setNotificationTextColor(Color.parseColor("#ffffff"));
        navigationAdapter = new AHBottomNavigationAdapter(this, R.menu.navigation);
        navigationAdapter.setupWithBottomNavigation(navigation);
        navigation.setDefaultBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
        navigation.setBehaviorTranslationEnabled(false);
        navigation.setAccentColor(this.getResources().getColor(R.color.textColorPrimary));
        navigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);


        navigation.setOnTabSelectedListener((position, wasSelected) -> {
            // Every icon is reset to its outline form first, and only the selected tab then gets
            // its filled icon below.
            navigation.getItem(HOME).setDrawable(R.drawable.ic_icons_home);
            navigation.getItem(CATEGORY).setDrawable(R.drawable.ic_category);
            navigation.getItem(CART).setDrawable(R.drawable.ic_icons_cart);
            navigation.getItem(ACCOUNT).setDrawable(R.drawable.ic_icons_account);
            navigation.getItem(MORE).setDrawable(R.drawable.ic_icons_more);
            // While backPressed is set, one selection is consumed without changing fragments and
            // the flag is cleared.
            if (backPressed) {
                backPressed = false;
                return true;
            }
            Stack<Fragment> stack = null;

            switch (position) {
                case HOME:
                    stack = homeStack;
                    navigation.getItem(position).setDrawable(R.drawable.ic_icons_homef);
                    break;
                case CATEGORY:
                    stack = categoryStack;
                    navigation.getItem(position).setDrawable(R.drawable.ic_icons_categoryf);
                    break;
                case CART:
                    stack = cartStack;
                    navigation.getItem(position).setDrawable(R.drawable.ic_icons_cartf);
                    break;
                case ACCOUNT:
                    stack = accountStack;
                    navigation.getItem(position).setDrawable(R.drawable.ic_icons_accountf);
                    break;
                case MORE:
                    stack = moreStack;
                    navigation.getItem(position).setDrawable(R.drawable.ic_icons_moref);
                    break;
            }

            // After a finished purchase, the cart tab restarts with a new, empty-state
            // FragmentCart, which the cart tab then shows.
            if (currentFragment instanceof FragmentSuccessfullShopping) {
                cartStack = new Stack<>();
                cartFr = new FragmentCart();
                cartStack.push(cartFr);
                if (position == CART) stack = cartStack;
            }
            // Re-tapping the current tab shows the tab's root through a one-item stack; the tab's
            // own stack keeps its entries, but currentStack becomes that one-item stack.
            if (wasSelected) {
                Stack<Fragment> rootStack = new Stack<>();
                rootStack.push(stack.get(0));
                showStackTopFragment(rootStack);
            } else {
                showStackTopFragment(stack);
            }
            return true;
        });
    }

    boolean doubleBackToExitPressedOnce = false;
    boolean backPressed = false;

    /**
     * Home exits through exitApp, a tab root or the purchase result returns to the home tab, and
     * any deeper fragment is popped so the one beneath it shows.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof FragmentHome) {
            exitApp();
        } else if (currentFragment instanceof FragmentSuccessfullShopping ||
                currentFragment instanceof FragmentCategory ||
                currentFragment instanceof FragmentCart ||
                currentFragment instanceof FragmentAccount ||
                currentFragment instanceof FragmentAccountSigned ||
                currentFragment instanceof FragmentMore) {
            navigation.setCurrentItem(HOME);
        } else {
            currentStack.pop();
            showStackTopFragment(currentStack);
        }
    }


    @Override
    public void getRefreshToken(JwtToken result) {
        Log.i("LG", "token refreshed");
    }

    /**
     * Exits only on a second back press within 2000 ms: the first shows a toast and sets the flag,
     * and a delayed task clears it after 2 s.
     */
    private void exitApp() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            // After finishing the activity the process is killed, so nothing else of the app keeps
            // running after the exit.
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
            System.exit(1);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        mClass.toast(ActivityMain.this, "برای خروج ، مجدد دکمه بازگشت را لمس نمایید");
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }


    /**
     * Sums qty over the stored cart items for the cart badge, e.g. quantities 2 and 3 show "5"; a
     * total of 0 or no stored cart sets an empty badge text. With updateDirect, the parsed list
     * also goes to the cart fragment if it is attached.
     */
    public void updateBasketBadge(boolean updateDirect) {
        int totalProduct = 0;
        String jsonCartProducts = sharedPreferences.getString("cartProductsList", null);
        if (jsonCartProducts != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<CartProductAppModel>>() {
            }.getType();
            List<CartProductAppModel> cartItems = gson.fromJson(jsonCartProducts, type);


            //count total item count
            for (int i = 0; i < cartItems.size(); i++) {
                totalProduct += cartItems.get(i).qty;
            }

            //update cart details if cart already used
            if (updateDirect && cartFr != null && cartFr.isAdded()) {
                ((FragmentCart) cartFr).updateCart(cartItems);
            }
        }

        if (totalProduct == 0) {
            navigation.setNotification("", CART);
        } else {
            navigation.setNotification(totalProduct + "", CART);
        }
    }

    /*
     * refresh product data and check prices from server
     * */
    public void validateCartFromServer() {
        String jsonCartProducts = sharedPreferences.getString("cartProductsList", null);
        // With no stored cart there is nothing to re-price, so only the badge is updated.
        if (jsonCartProducts == null) {
            updateBasketBadge(false);
            return;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<CartProductAppModel>>() {
        }.getType();
        List<CartProductAppModel> cartItems = gson.fromJson(jsonCartProducts, type);

        // Collects the product codes for the request and a map from code to cart item so the reply
        // can be matched back; with duplicate codes the list keeps both and the map keeps the last
        // item.
        SparseArray<CartProductAppModel> cartItemsMap = new SparseArray<>();
        List<Integer> procodes = new ArrayList<>();
        for (int i = 0; i < cartItems.size(); i++) {
            CartProductAppModel cartItem = cartItems.get(i);
            procodes.add(cartItem.product.productCode);
            cartItemsMap.put(cartItem.product.productCode, cartItem);
        }

        //get current price from server
        presenter.getProductPrices(procodes, cartItemsMap, this, TyamApp.JWT_Token);

    }

    @Override
    public void onProductPricesResponse(boolean isSuccess, List<ProductBoxAppModel> freshData, SparseArray<CartProductAppModel> cartItemsMap) {
        // On failure the stored cart stays as it was and the badge is computed from it.
        if (!isSuccess) {
            updateBasketBadge(false);
            return;
        }

        // Only products present in freshData are kept, so cart items the server did not return are
        // dropped when the list is written back.
        List<CartProductAppModel> resultProducts = new ArrayList<>();
        for (int i = 0; i < freshData.size(); i++) {
            ProductBoxAppModel freshItem = freshData.get(i);
            CartProductAppModel itemCartInfo = cartItemsMap.get(freshItem.productCode);
            itemCartInfo.product.disCount = freshItem.disCount;
            itemCartInfo.product.orginalPrice = freshItem.orginalPrice;
            itemCartInfo.product.salePrice = freshItem.salePrice;
            itemCartInfo.product.isSale = freshItem.isSale;
            // Each returned item takes the server's prices, a cleared error and mojodi set to 0.
            itemCartInfo.error = null;
            itemCartInfo.mojodi = 0;

            resultProducts.add(itemCartInfo);

        }

        //store procuct
        Gson gson = new Gson();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cartProductsList", gson.toJson(resultProducts));
        // commit writes synchronously, so updateBasketBadge reads the re-priced list.
        editor.commit();
        updateBasketBadge(true);
    }
}
