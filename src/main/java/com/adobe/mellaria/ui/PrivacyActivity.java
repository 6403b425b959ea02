/*
 * Shows the legal and privacy screen: a text block filled from Helper.getLegalText, plus four
 * tappable entries. Each entry opens its URL resource in WebViewActivity under a matching title,
 * or shows a no-connection notice when the network check fails. The opening and closing slide
 * animations are paired, so this screen and the web page always slide in opposite directions.
 */
package com.adobe.mellaria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.ui.framework.ASPortraitBaseFragmentActivity;
import com.adobe.mellaria.util.Helper;

public class PrivacyActivity extends ASPortraitBaseFragmentActivity {

    TextView tv_aboutText, tv_privacy_policy, tv_terms_of_use;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_legal);

        Helper.overrideActionBarBackBehavior(this, R.string.IDS_LEGAL_PRIVACY, null);

        initUI();
    }

    private void initUI() {
        tv_aboutText = findViewById(R.id.tv_about_text);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        tv_terms_of_use = findViewById(R.id.tv_terms_of_use);

        // Each listener reads its URL and title resources when tapped, not when the listener is
        // set, and all four go through the same network check.
        tv_privacy_policy.setOnClickListener(v -> handleExternalLinkClickAction(getString(R.string.IDS_PRIVACY_POLICY_URL), getResources().getString(R.string.IDS_PRIVACY_POLICY)));
        tv_terms_of_use.setOnClickListener(v -> handleExternalLinkClickAction(getString(R.string.IDS_TERMS_OF_USE_URL), getResources().getString(R.string.IDS_TERMS_OF_USE)));
        findViewById(R.id.tvDoNotSellInfo).setOnClickListener(v -> handleExternalLinkClickAction(getString(R.string.IDS_DO_NOT_SELL_MY_INFO_URL), getResources().getString(R.string.IDS_DO_NOT_SELL_MY_INFO)));
        findViewById(R.id.tvThirdPartyNotices).setOnClickListener(v -> handleExternalLinkClickAction(getString(R.string.IDS_THIRD_PARTY_NOTICES_URL), getResources().getString(R.string.IDS_THIRD_PARTY_NOTICE)));

        tv_aboutText.setText(Helper.getLegalText(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home case finishes the activity but still passes the item on to the superclass,
            // and that result is what gets returned.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Connectivity is checked once, at tap time; when offline, no activity is started and only the
     * info message appears.
     */
    private void handleExternalLinkClickAction(String url, String title) {
        if (CommonHelper.isNetworkAvailable(this)) {
            launchWebViewActivity(url, title);
        } else {
            CommonHelper.showInfo(this, R.string.IDS_FEATURE_REQUIRES_INTERNET_CONNECTION, false, null);
        }
    }

    private void launchWebViewActivity(String url, String title) {
        Intent webActivity = new Intent(this, WebViewActivity.class);
        webActivity.putExtra("url", url);
        webActivity.putExtra("title", title);
        // WebViewActivity reads these two animation extras back in its own finish(), so the page
        // slides out to the right, mirroring the in-from-right transition applied just below.
        webActivity.putExtra("enterAnim", R.anim.in_from_left);
        webActivity.putExtra("exitAnim", R.anim.out_to_right);
        startActivity(webActivity);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so this activity closes with the left-to-right slide
        // instead of the default transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
