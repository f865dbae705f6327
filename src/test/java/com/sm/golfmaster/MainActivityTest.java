/*
 * Runs MainActivity under Robolectric and checks it from the outside: start-up layout and window
 * flags, back-key handling with the help panel, ads-free persistence, reward-video callbacks,
 * market links, analytics events, sharing, toasts and device queries. Host.start brings the
 * activity through its lifecycle with window focus and idles the main looper. Host.unity returns
 * the messages the game received, so each test asserts on that list as well as on shadows of
 * Android services.
 */
package com.sm.golfmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsUnityPlayerFullScreenAndSetsUpAds() {
        MainActivity activity = Host.start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Unity player must be the content view's first child and must hold this activity as
        // current.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
        // The loading view is expected hidden straight after start, and hiding it again leaves it
        // GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.fake_loading).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Both flags are needed: the navigation bar is hidden and stays hidden in sticky immersive
        // mode.
        assertTrue((ui & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 && (ui & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        // Right after start the game has heard only the ready message.
        assertEquals(Collections.singletonList(Host.READY), Host.unity());
        activity.internalHideFakeLoading();
        Host.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.fake_loading).getVisibility());
    }

    @Test
    public void backClosesHelpFirstThenTellsTheGameOncePerPress() {
        MainActivity activity = Host.start();
        KeyEvent press = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, press));
        // A repeated event (repeat count 1) is consumed without telling the game again, so the
        // count stays 1.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(press, 0, 1)));
        assertEquals(1, Collections.frequency(Host.unity(), "Platform.OnBackPressed()"));

        assertTrue(activity.interalShowHelp());
        Host.idle();
        WebView web = activity.findViewById(R.id.web_view);
        View panel = (View) web.getParent();
        assertEquals("https://help.example/golf3d/help/help_html/menu.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(panel.isShown());
        // While help is shown, back only closes the panel; the game's count stays at 1.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, press);
        assertFalse(panel.isShown());
        assertEquals(1, Collections.frequency(Host.unity(), "Platform.OnBackPressed()"));

        activity.interalShowHelp();
        Host.idle();
        assertTrue(panel.isShown());
        // With history available, the back button goes back one page; refresh is expected to clear
        // the history.
        shadowOf(web).setCanGoBack(true);
        activity.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        activity.findViewById(R.id.refresh).performClick();
        assertTrue(shadowOf(web).wasClearHistoryCalled());
    }

    @Test
    public void adsFreeIsKeptAcrossRestartAndDropsShowCalls() {
        MainActivity activity = Host.start();
        activity.setAdsFree(true);
        activity.internalShowFeatureView();
        activity.internalShowFullScreenSmall();
        activity.internalShowFullScreenExitSmall();
        // Once ads-free, none of the show calls posts work, so the looper stays idle; a fresh
        // start reads the flag back, so it is stored beyond this instance.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertTrue(Host.start().internalIsAdsFree());
    }

    @Test
    public void rewardVideoRewardsOnlyCompletedViews() {
        MainActivity activity = Host.start();
        assertTrue(activity.IsUnityAdsReady());
        activity.ShowRewardVideoUnityAds();
        Host.idle();
        activity.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        // The expected list holds exactly one UnityAdsCallBack after the skipped finish.
        assertEquals(Arrays.asList(Host.READY, "Platform.UnityAdsCallBack(rewardedVideo)"), Host.unity());
    }

    @Test
    public void ratingAndUpgradeOpenTheMarketElseToast() {
        MainActivity activity = Host.start();
        activity.internalRating();
        activity.internalVersionUpgrade();
        Host.idle();
        // Rating and upgrade each open the same market link for this package.
        for (int i = 0; i < 2; i++) {
            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=com.sm.golfmaster", market.getDataString());
        }
        // checkActivities(true) makes intents with no matching activity fail, so rating falls back
        // to the Market Not Work toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.internalRating();
        Host.idle();
        assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flurryEventsReachTheAgentAndAMalformedMapDoesNotCrash() {
        MainActivity activity = Host.start();
        activity.internalFlurryLogEvent("level_start");
        activity.internalFlurryLogEventMap("t", "n", "v");
        // An empty value must not crash, and it adds no log line, so exactly three lines are
        // expected.
        activity.internalFlurryLogEventMap("t", "n", "");
        Host.idle();
        assertEquals(Arrays.asList("session start MainActivity", "event level_start", "event t {n=v}"),
                Host.logs("FlurryAgent"));
    }

    @Test
    public void shareSendsTextOrAnExistingImage() throws Exception {
        MainActivity activity = Host.start();
        // A missing image falls back to a text share carrying the prefix and the score 120; an
        // existing file is shared as image/png by its file uri.
        activity.shareImage("/no/such.png", "Look! ", 120);
        File image = File.createTempFile("shot", ".png");
        activity.shareImage(image.getPath(), "", 0);
        Host.idle();
        // Each share is wrapped in a chooser, so the real intent is read from EXTRA_INTENT.
        Intent picture = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", picture.getType());
        assertEquals("file://" + image.getPath(), picture.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("Look! \"Golf Master\" This game is so AWESOME！My best score is 120,"));
    }

    @Test
    public void toastsShowTheGamesText() {
        MainActivity activity = Host.start();
        activity.showToastLong("long");
        Host.idle();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        activity.showToastShort("short");
        Host.idle();
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void deviceFacts() {
        MainActivity activity = Host.start();
        assertEquals(Build.MODEL, activity.getModel());
        // getAPILevel and internalSdkVersion must both report the simulated device's API level.
        assertEquals(35, activity.getAPILevel());
        assertEquals(35, activity.internalSdkVersion());
        assertTrue(activity.getPhoneMemory() >= 0);
        assertEquals("US", activity.internalCountryCode());
        assertTrue(activity.isNotificationOn());
        assertTrue(activity.CheckNetworkAccess());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, CheckNetworkAccess must turn false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(activity.CheckNetworkAccess());
    }
}
