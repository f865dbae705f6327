/*
 * Wraps Facebook login for the activity and reports each outcome as message 103 on the given
 * MessageHandler. The payload is a JSON string with the user id and access token, or an empty
 * string on cancel or error. The constructor registers one login callback on the process-wide
 * LoginManager. link either answers at once from a still-valid current token or starts a login,
 * whose result arrives only once the host activity forwards its onActivityResult here. onDestroy
 * unregisters the callback.
 */
package com.sm.golfmaster;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook sign-in. link answers through message 103 of the MessageHandler: a JSON object with the
 * account's id and token, or "" when the login is cancelled or fails.
 */
public class FacebookHelper {
    private final Activity activity;
    private final MessageHandler handler;
    private final CallbackManager callbackManager;

    public FacebookHelper(Activity activity, MessageHandler handler) {
        this.activity = activity;
        this.handler = handler;
        callbackManager = CallbackManager.Factory.create();
        // The callback stays registered on the shared LoginManager until onDestroy unregisters it.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                answer(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                answer(null);
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                // Cancel and error both send the empty answer, so the receiver cannot tell them
                // apart.
                answer(null);
            }
        });
    }

    public boolean CheckCurTokenValid() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // An expired token counts as invalid, so link falls back to a fresh login instead of
        // answering with it.
        return token != null && !token.isExpired();
    }

    public void link() {
        if (CheckCurTokenValid()) {
            answer(AccessToken.getCurrentAccessToken());
        } else {
            // The login result comes back through the activity's onActivityResult, which must call
            // this helper's onActivityResult or no answer is ever sent.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        }
    }

    private void answer(AccessToken token) {
        String json = "";
        if (token != null) {
            try {
                // For user id 42 and token tok this gives {"id":"42","token":"tok"}; on
                // JSONException json stays empty and the empty answer is sent.
                json = new JSONObject().put("id", token.getUserId()).put("token", token.getToken()).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The message goes through the handler's looper, so the answer is delivered after this
        // call returns, not inside it.
        handler.sendMessage(handler.obtainMessage(103, json));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onResume() {
        AppEventsLogger.activateApp(activity);
    }

    public void onPause() {
        AppEventsLogger.deactivateApp(activity);
    }

    public void onDestroy() {
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }
}
