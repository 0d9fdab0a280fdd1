package co.lorrelio.gerad;

import android.widget.TextView;

import co.lorrelio.gerad.main.ActivityMain;

import com.daimajia.slider.library.SliderLayout;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (not part of the test run): launches ActivitySplash under Robolectric against
 * the stand-in shop server, follows it to the main screen and prints what the home tab shows.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends ShopTest {

    @Test
    public void run() {
        // Android installs the manifest's providers before the app runs; Robolectric leaves it to the host.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "co.lorrelio.gerad.lifecycle-process");
        System.out.println("Shop server: " + TyamApp.BaseUri);
        ActivityMain main = startApp();
        TextView lastBanner = main.findViewById(R.id.home_txtBanner4);
        waitUntil(() -> lastBanner.getText().length() > 0);
        SliderLayout slider = main.findViewById(R.id.slider);
        System.out.println("Main screen, home tab:");
        System.out.println("  slide on show links to " + slider.getCurrentSlider().getDescription());
        int[] banners = {R.id.home_txtBanner1, R.id.home_txtBanner2, R.id.home_txtBanner3, R.id.home_txtBanner4};
        for (int i = 0; i < banners.length; i++)
            System.out.println("  banner " + (i + 1) + ": " + ((TextView) main.findViewById(banners[i])).getText());
    }
}
