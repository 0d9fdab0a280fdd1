package co.lorrelio.gerad;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.Framework;
import co.lorrelio.core.MyClass;
import co.lorrelio.core.ProgressBar;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.category.productDetails.FragmentProductDetails;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.splash.ActivitySplash;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shop.ShopServer;
import shop.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in shop server, reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    protected ShopServer server;
    /** The main screen startApp opened. */
    protected ActivityController<ActivityMain> mainScreen;

    @Before
    public void pointAppAtServer() {
        server = ShopServer.get();
        server.reset();
        TyamApp.BaseUri = server.baseUri();
        TyamApp.BaseWebSiteUri = server.webSiteUri();
    }

    /** Stores credentials the way a signed-in app keeps them, so the next start logs in with them. */
    protected void storeCredentials(String username, String password) {
        SharedPrefrence.setStringPref(RuntimeEnvironment.getApplication(), "Username", Framework.Encrypt(username, TyamApp.Encryptionkey));
        SharedPrefrence.setStringPref(RuntimeEnvironment.getApplication(), "Password", Framework.Encrypt(password, TyamApp.Encryptionkey));
    }

    /** Starts the app from its launcher and returns the screen the splash opens. */
    protected Intent launchFromSplash() {
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        waitUntil(() -> splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Starts the app from its launcher through to the main screen. */
    protected ActivityMain startApp() {
        leaveMainScreen();
        Intent next = launchFromSplash();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        mainScreen = Robolectric.buildActivity(ActivityMain.class, next).setup();
        idle();
        return mainScreen.get();
    }

    /** Pauses the main screen, as leaving it would, so it leaves EventBus, which outlives a test. */
    @After
    public void leaveMainScreen() {
        if (mainScreen != null && EventBus.getDefault().isRegistered(mainScreen.get())) mainScreen.pause();
    }

    /** Lets the screens finish their pending layout passes while this test's app still exists. */
    @After
    public void finishPendingFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the main thread run, with the clock moving, until the condition holds (at most 15 s). */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** Taps a bottom tab (HOME=0, CATEGORY, CART, ACCOUNT, MORE=4) and returns the fragment it shows. */
    protected Fragment openTab(ActivityMain main, int tab) {
        AHBottomNavigation navigation = main.findViewById(R.id.navigation);
        navigation.getViewAtPosition(tab).performClick();
        idle();
        return shownFragment(main);
    }

    /** The fragment on show in the main screen's container. */
    protected Fragment shownFragment(ActivityMain main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment.getId() == R.id.fragment_container && fragment.isAdded() && !fragment.isHidden()) shown = fragment;
        return shown;
    }

    protected <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The seed's confirmed club member, 09120000001 / secret1. */
    protected Users.User member() {
        return server.users.find("09120000001");
    }

    /** The row at this adapter position of a list, once the list shows it. */
    protected View row(RecyclerView rows, int position) {
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > position);
        rows.scrollToPosition(position);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String textOf(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Whether the app's loading dialog is up. */
    protected static boolean loading() {
        ProgressBar dialog = new MyClass().getProgressDialog();
        return dialog != null && dialog.isShow();
    }

    /** Taps the positive button of the alert on top. */
    protected void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Clicks the row of a list at a position, once the list has laid it out. */
    protected void clickItem(RecyclerView list, int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * From the category tab, opens the category at a grid position, then the product at a list
     * position, and waits until its details and sizes show.
     */
    protected FragmentProductDetails openProduct(ActivityMain main, int category, int product) {
        openTab(main, 1);
        clickItem(shownFragment(main).getView().findViewById(R.id.recyclerView), category);
        clickItem(shownFragment(main).getView().findViewById(R.id.recyclerView), product);
        FragmentProductDetails details = (FragmentProductDetails) shownFragment(main);
        RecyclerView sizes = details.getView().findViewById(R.id.sizeRecyclerView);
        waitUntil(() -> !shown(details.getView().findViewById(R.id.loading)) && sizes.getChildCount() > 0);
        return details;
    }

    /**
     * Robolectric's spinner tells its listener of setSelection(int) at once and again on the next
     * layout; a device tells it once, on layout. Tests that pick from spinners use this shadow.
     */
    @Implements(AbsSpinner.class)
    public static class DeviceSpinner extends ShadowAbsSpinner {
        @RealObject
        private AbsSpinner spinner;

        @Implementation
        protected void setSelection(int position) {
            spinner.setSelection(position, false);
        }
    }
}
