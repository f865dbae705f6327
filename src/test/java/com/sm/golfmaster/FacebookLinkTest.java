/*
 * Checks Facebook linking through MainActivity, starting each test with no signed-in token. A
 * login answered OK sends the game the id and token as JSON, and a second link then answers at
 * once without starting another login. A cancelled login sends an empty callback.
 */
package com.sm.golfmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FacebookLinkTest {
    @Before
    public void signedOut() {
        // Clears any token an earlier test left behind, so the first link always starts a login.
        AccessToken.setCurrentAccessToken(null);
    }

    private static void answerLogin(MainActivity activity, int resultCode) {
        activity.internalFacebookLink();
        Host.idle();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result carries token tok and user id 42, which the OK case expects back in the JSON.
        shadowOf(activity).receiveResult(login, resultCode, new Intent().putExtra("token", "tok").putExtra("user_id", "42"));
        Host.idle();
    }

    @Test
    public void loginAnswersIdAndTokenThenLinksAtOnce() {
        MainActivity activity = Host.start();
        answerLogin(activity, Activity.RESULT_OK);
        activity.internalFacebookLink();
        Host.idle();
        // Null proves the second link answered from the current token rather than starting a
        // login.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        String linked = "Platform.Callback_FacebookLink({\"id\":\"42\",\"token\":\"tok\"})";
        assertEquals(Arrays.asList(Host.READY, linked, linked), Host.unity());
    }

    @Test
    public void cancelledLoginAnswersEmpty() {
        MainActivity activity = Host.start();
        answerLogin(activity, Activity.RESULT_CANCELED);
        assertEquals(Arrays.asList(Host.READY, "Platform.Callback_FacebookLink()"), Host.unity());
    }
}
