package com.evernote.client.android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * Stand-in for the Evernote SDK's sign-in screen: OAuth 1 with the service of the open session. A request token
 * (/oauth with the callback address), the service's authorize page (/OAuth.action) in a web view, and when the page
 * sends the user to the callback with a verifier, the auth token (/oauth with token and verifier), kept in the
 * session: RESULT_OK. Without a verifier or on an error the sign-in fails: RESULT_CANCELED.
 */
public class EvernoteOAuthActivity extends Activity {

    static final String CALLBACK = "evernote-oauth://callback";

    private WebView mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EvernoteSession session = EvernoteSession.sInstance;
        mPage = new WebView(this);
        mPage.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(CALLBACK)) {
                    return false;
                }
                final Uri answer = Uri.parse(url);
                run(new Step() {
                    @Override
                    public void run() throws IOException {
                        Uri token = Uri.parse("?" + oauth(session, "oauth_token=" + Uri.encode(answer.getQueryParameter("oauth_token"))
                                + "&oauth_verifier=" + Uri.encode(answer.getQueryParameter("oauth_verifier"))));
                        session.signedIn(token.getQueryParameter("oauth_token"), token.getQueryParameter("edam_noteStoreUrl"));
                        done(RESULT_OK);
                    }
                });
                return true;
            }
        });
        setContentView(mPage);
        run(new Step() {
            @Override
            public void run() throws IOException {
                final String token = Uri.parse("?" + oauth(session, "oauth_callback=" + Uri.encode(CALLBACK)))
                        .getQueryParameter("oauth_token");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPage.loadUrl(session.getServiceUrl() + "/OAuth.action?oauth_token=" + Uri.encode(token));
                    }
                });
            }
        });
    }

    private interface Step {
        void run() throws IOException;
    }

    /** Runs a step on a background thread; a failed step ends the sign-in. */
    private void run(final Step step) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    step.run();
                } catch (IOException | RuntimeException e) {
                    done(RESULT_CANCELED);
                }
            }
        }).start();
    }

    private void done(final int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(result);
                finish();
            }
        });
    }

    /** The form-encoded answer of the service's OAuth endpoint to these parameters with the consumer key. */
    private static String oauth(EvernoteSession session, String params) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(session.getServiceUrl() + "/oauth?oauth_consumer_key="
                + Uri.encode(session.getConsumerKey()) + "&" + params).openConnection();
        if (c.getResponseCode() >= 400) {
            throw new IOException("Evernote answered " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }
}
