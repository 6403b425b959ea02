package com.box.androidsdk.content.auth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.box.androidsdk.content.BoxApi;
import com.box.androidsdk.content.BoxConfig;

import org.json.JSONObject;

/**
 * Stand-in for the Box SDK's sign-in screen: Box's sign-in page (account.box.com) in a web view. When the page sends
 * the user to the redirect address with a code, the code is exchanged for tokens (api.box.com/oauth2/token), the
 * user is looked up (users/me) and the tokens go to BoxAuthentication; without a code the sign-in fails.
 */
public class OAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(BoxConfig.REDIRECT_URL)) {
                    return false;
                }
                signIn(Uri.parse(url).getQueryParameter("code"));
                return true;
            }
        });
        setContentView(page);
        page.loadUrl("https://account.box.com/api/oauth2/authorize?response_type=code&client_id="
                + Uri.encode(BoxConfig.CLIENT_ID) + "&redirect_uri=" + Uri.encode(BoxConfig.REDIRECT_URL));
    }

    private void signIn(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BoxAuthentication.BoxAuthenticationInfo info = new BoxAuthentication.BoxAuthenticationInfo();
                Exception error = null;
                try {
                    JSONObject tokens = BoxApi.json("POST", "https://api.box.com/oauth2/token", null,
                            "grant_type=authorization_code&code=" + Uri.encode(String.valueOf(code))
                                    + "&client_id=" + Uri.encode(BoxConfig.CLIENT_ID)
                                    + "&client_secret=" + Uri.encode(BoxConfig.CLIENT_SECRET));
                    info.setAccessToken(tokens.getString("access_token"));
                    info.setRefreshToken(tokens.optString("refresh_token", null));
                    info.setUserId(BoxApi.json("GET", BoxApi.BASE_URI + "/users/me", info.accessToken(), null).getString("id"));
                } catch (Exception e) {
                    error = e;
                }
                final Exception failure = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            BoxAuthentication.getInstance().onAuthenticated(info, OAuthActivity.this);
                        } else {
                            BoxAuthentication.getInstance().onAuthenticationFailure(null, failure);
                        }
                        finish();
                    }
                });
            }
        }).start();
    }
}
