/*
 * Checks what a fresh launch produces: home content filled from the server, the splash's choice
 * between the update screen and the main screen, a refused stored login that leaves the app as a
 * guest, and the root screen of each bottom tab. Each test starts the app through ShopTest's
 * startApp or launchFromSplash, against a server reset before every test.
 */
package co.lorrelio.gerad;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.account.FragmentAccount;
import co.lorrelio.gerad.cart.FragmentCart;
import co.lorrelio.gerad.category.FragmentCategory;
import co.lorrelio.gerad.home.FragmentHome;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.more.FragmentMore;
import co.lorrelio.gerad.update.ActivityUpdate;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends ShopTest {

    @Test
    public void launchShowsServerSlidesAndBannersOnHome() {
        ActivityMain main = startApp();
        TextView banner4 = main.findViewById(R.id.home_txtBanner4);
        // Only the fourth banner is waited for; the checks on the first banner and the slider rely
        // on them being filled by the time it is.
        waitUntil(() -> banner4.getText().length() > 0);
        assertEquals("مردانه", ((TextView) main.findViewById(R.id.home_txtBanner1)).getText().toString());
        assertEquals("درباره ما", banner4.getText().toString());
        SliderLayout slider = main.findViewById(R.id.slider);
        assertEquals("https://www.storefront.example/shop/men", slider.getCurrentSlider().getDescription());
        assertTrue(shown(main.findViewById(R.id.home_form)));
    }

    @Test
    public void newerServerVersionOpensUpdateScreenAndForcedUpdateHidesLater() {
        // A version_code of 2 makes the server report a newer build, so the splash's next activity
        // is ActivityUpdate rather than the main screen.
        server.catalogue.version().addProperty("version_code", 2);
        Intent next = launchFromSplash();
        assertEquals(ActivityUpdate.class.getName(), next.getComponent().getClassName());
        ActivityUpdate update = Robolectric.buildActivity(ActivityUpdate.class, next).setup().get();
        assertEquals(View.VISIBLE, update.findViewById(R.id.btnUpdateLater).getVisibility());

        // version_min is added to the same version object, so the second launch sees both fields;
        // with the minimum also at 2 the update is forced and the Later button is hidden, which
        // shown() also reports if the view is missing.
        server.catalogue.version().addProperty("version_min", 2);
        update = Robolectric.buildActivity(ActivityUpdate.class, launchFromSplash()).setup().get();
        assertFalse(shown(update.findViewById(R.id.btnUpdateLater)));
    }

    @Test
    public void refusedStoredLoginFallsBackToGuest() {
        // The stored password no longer matches the server's, so the automatic sign-in at start is
        // refused and the app clears the stored Username.
        storeCredentials("09120000001", "changed-elsewhere");
        ActivityMain main = startApp();
        assertEquals("", SharedPrefrence.getStringPref(main, "Username"));
        assertTrue(openTab(main, 3) instanceof FragmentAccount);
    }

    @Test
    public void eachTabShowsItsRootScreen() {
        ActivityMain main = startApp();
        assertTrue(openTab(main, 1) instanceof FragmentCategory);
        assertTrue(openTab(main, 2) instanceof FragmentCart);
        assertTrue(openTab(main, 3) instanceof FragmentAccount);
        assertTrue(openTab(main, 4) instanceof FragmentMore);
        // Home is opened last, after the other four tabs, so returning to it from another tab is
        // covered.
        assertTrue(openTab(main, 0) instanceof FragmentHome);
    }
}
