/*
 * Robolectric tests for the app's engagement screens: the update offer, the shake-the-egg prize
 * game, sending the device's push token, the inbox of push messages, notifications that open
 * through the splash screen, and the More tab's actions. Server-side state lives in
 * `server.catalogue.version()` and in `server.engagement`'s prizes, wins and token map. The tests
 * check results through Robolectric shadows of downloads, permissions, the accelerometer,
 * notifications and web views. `push` hands a message to the push service the way Firebase would,
 * and the inbox and notification tests check what the app does with it.
 */
package co.lorrelio.gerad;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.gerad.account.FragmentAccount;
import co.lorrelio.gerad.cart.FragmentCart;
import co.lorrelio.gerad.fcm.MyFirebaseMessagingService;
import co.lorrelio.gerad.home.message.ActivityMessage;
import co.lorrelio.gerad.home.spin.ActivitySpin;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.splash.ActivitySplash;
import co.lorrelio.gerad.update.ActivityUpdate;
import co.lorrelio.gerad.webView.ActivityWebView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import shop.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EngagementTest extends ShopTest {

    @Test
    public void updateScreenShowsTheNewVersionDownloadsItOrOpensMainLater() {
        // A higher version code on the server is what the update screen offers; its name must
        // appear in the title.
        server.catalogue.version().addProperty("version_code", 2);
        server.catalogue.version().addProperty("version_name", "2.0");
        ActivityUpdate update = Robolectric.buildActivity(ActivityUpdate.class, launchFromSplash()).setup().get();
        assertTrue(((TextView) update.findViewById(R.id.txtTitle)).getText().toString().contains("2.0"));
        update.findViewById(R.id.btnVersionChanges).performClick();
        // The version-changes button shows the server's change notes in a dialog.
        assertEquals("نسخه اول\n", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage)).getText().toString());

        // Without storage permission the first tap asks for it and queues no download. The later
        // check for exactly one download request depends on this.
        update.findViewById(R.id.btnUpdate).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(update).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(update.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        update.findViewById(R.id.btnUpdate).performClick();
        assertEquals(server.catalogue.version().get("version_url").getAsString(), downloaded(update));

        // Update-later opens the main screen and finishes the update screen.
        update.findViewById(R.id.btnUpdateLater).performClick();
        assertEquals(ActivityMain.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertTrue(update.isFinishing());
    }

    @Test
    public void eggGameGivesTheServersPrizeAfterFourShakes() {
        storeCredentials("09120000001", "secret1");
        ActivityMain main = startApp();
        String prize = crackEgg(main);
        // The prize shown is what the server recorded as this user's win.
        assertEquals(server.engagement.wins.get(server.users.find("09120000001")), prize);
    }

    @Test
    public void eggGameRefusedWithoutAReasonShowsTheGenericError() {
        while (server.engagement.prizes.size() > 0) server.engagement.prizes.remove(0);
        storeCredentials("09120000001", "secret1");
        ActivityMain main = startApp();
        assertEquals("چیزی با خطا مواجه شده است لطفا دوباره تلاش کنید.", crackEgg(main));
    }

    @Test
    public void guestIsSentToTheAccountTabFromTheEggAndSendsNoDeviceToken() {
        ActivityMain main = startApp();
        // A guest tapping the egg is sent to the account tab instead of the game, and the app
        // sends no push token.
        main.findViewById(R.id.imgEgg).performClick();
        idle();
        assertTrue(shownFragment(main) instanceof FragmentAccount);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(server.engagement.fcmTokens.isEmpty());
    }

    @Test
    public void signedInUsersDeviceTokenIsSentWhenTheAppOpens() {
        storeCredentials("09120000001", "secret1");
        startApp();
        Users.User user = server.users.find("09120000001");
        // The token is sent after start, so the test waits for it to reach the server.
        waitUntil(() -> server.engagement.fcmTokens.containsKey(user));
        // The token sent is the one Firebase reports for this install.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), server.engagement.fcmTokens.get(user));
    }

    @Test
    public void inboxListsPushMessagesNewestFirstAndOpensTheTargetOfOne() {
        ActivityMain main = startApp();
        main.findViewById(R.id.btnMessage).performClick();
        ActivityMessage inbox = started(main, ActivityMessage.class);
        // With no messages yet, the LayoutItem view is on show.
        assertTrue(shown(inbox.findViewById(R.id.LayoutItem)));

        // One message has a null parameter, which is left out of the intent, and the other an
        // empty string, so both forms are covered.
        push("سبد خرید", "cart", null);
        push("تازه ها", "more", "");
        main.findViewById(R.id.btnMessage).performClick();
        inbox = started(main, ActivityMessage.class);
        RecyclerView list = inbox.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 2);
        // The message pushed last is listed first.
        assertEquals("تازه ها", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        // Tapping the older message, whose target is "cart", finishes the inbox and shows the cart
        // tab in the main screen.
        list.getChildAt(1).performClick();
        assertTrue(inbox.isFinishing());
        waitUntil(() -> shownFragment(main) instanceof FragmentCart);
    }

    @Test
    public void pushMessageNotificationOpensTheSplashThenItsTarget() {
        push("تازه ها", "web", "https://www.storefront.example/news");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's content intent opens the splash screen rather than the target
        // directly.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivitySplash.class.getName(), open.getComponent().getClassName());

        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class, open).setup();
        waitUntil(() -> splash.get().isFinishing());
        // The splash passes the message on to the main screen, which opens the web view with the
        // pushed parameter as its address.
        mainScreen = Robolectric.buildActivity(ActivityMain.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
        assertEquals("https://www.storefront.example/news", loadedUrl(started(mainScreen.get(), ActivityWebView.class)));
    }

    @Test
    public void moreTabMailsCallsDownloadsReportsBugsAndShowsAbout() {
        ActivityMain main = startApp();
        RecyclerView grid = openTab(main, ActivityMain.MORE).getView().findViewById(R.id.recyclerView);
        // The More tab shows six actions; the test taps each by position.
        waitUntil(() -> grid.getChildCount() == 6);
        grid.getChildAt(0).performClick();
        // The mail action goes through a chooser, so the mail intent itself is the chooser's
        // EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.emailInfoSender), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        grid.getChildAt(1).performClick();
        assertEquals("tel:" + main.getString(R.string.telephone), shadowOf(main).getNextStartedActivity().getDataString());
        grid.getChildAt(2).performClick();
        assertEquals(main.getString(R.string.downloadAppLink1), shadowOf(main).getNextStartedActivity().getDataString());
        // Permission is granted first, so the second download link is queued straight away with no
        // permission request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grid.getChildAt(3).performClick();
        assertEquals(main.getString(R.string.downloadAppLink2), downloaded(main));
        grid.getChildAt(4).performClick();
        // The bug report is also sent through a chooser, with its own address and subject.
        Intent bug = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.emailBugSender), bug.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("گزارش مشکلات اپلیکیشن android", bug.getStringExtra(Intent.EXTRA_SUBJECT));

        grid.getChildAt(5).performClick();
        // The about dialog's card opens the studio page in the app's web view.
        ShadowDialog.getLatestDialog().findViewById(R.id.cvTyam).performClick();
        assertEquals("http://www.studio.example/", loadedUrl(started(main, ActivityWebView.class)));
    }

    /** Opens the egg game from home, shakes the phone four times, 1.5 s apart by the wall clock as the game counts, and returns what it then shows. */
    private String crackEgg(ActivityMain main) {
        main.findViewById(R.id.imgEgg).performClick();
        // The activity is only created here, so the accelerometer can be added to the sensor
        // manager before the remaining lifecycle steps run.
        ActivityController<ActivitySpin> spin = Robolectric.buildActivity(ActivitySpin.class, shadowOf(main).getNextStartedActivity()).create();
        SensorManager sensors = (SensorManager) spin.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        spin.start().resume().visible();
        TextView gift = spin.get().findViewById(R.id.txtGift);
        for (int shake = 0; shake < 4; shake++) {
            // The gift must stay hidden until all four shakes have been sent.
            assertFalse(shown(gift));
            long since = System.currentTimeMillis();
            waitUntil(() -> System.currentTimeMillis() - since > 1500);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0, 9, 12}).build());
        }
        // The submit button shows once the result is in, and the gift text then holds the prize or
        // the error.
        waitUntil(() -> shown(spin.get().findViewById(R.id.btnSubmit)));
        return gift.getText().toString();
    }

    /** Hands a data message of type "message" to the app's push service, as Firebase would; a null parameter is left out. */
    private void push(String title, String target, String parameter) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "shop").putExtra("type", "message").putExtra("title", title)
                .putExtra("message", title).putExtra("target", target).putExtra("parameter", parameter);
        // `startCommand` delivers the intent to the service as if Firebase had sent it.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /** The address of the one download handed to Android's DownloadManager. */
    private static String downloaded(Activity activity) {
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download request is expected, so a stray earlier request also fails the
        // test.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        return shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
    }

    private static String loadedUrl(ActivityWebView page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        // The web view is expected to be the first child of the activity's content view.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }
}
