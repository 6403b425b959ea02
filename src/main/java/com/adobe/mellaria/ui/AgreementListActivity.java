/*
 * The activity is a thin host. It adds AgreementListFragment once, with the launch extras as its
 * arguments, and turns the fragment's click callbacks into activity starts with fixed request
 * codes. Every result is passed back to the fragment, found again by its tag. After a recreation,
 * the fragment manager restores the fragment, and no second one is added.
 */
package com.adobe.mellaria.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.adobe.echosign.ui.AgreementDetailActivity;
import com.adobe.mellaria.R;
import com.adobe.mellaria.model.DocumentListItemInfo;
import com.adobe.mellaria.ui.fragments.AgreementListFragment;
import com.adobe.mellaria.ui.framework.ASPortraitBaseFragmentActivity;
import com.adobe.mellaria.util.Helper;

import java.util.ArrayList;

/**
 * Hosts AgreementListFragment for the categories in the extra ALLOWED_CATEGORIES. A row opens
 * AgreementDetailActivity, the batch buttons open BatchDocumentSignActivity; their results go back
 * to the fragment. Started from the widget (IS_FROM_WIDGET with AgreementId), it opens that
 * agreement's details at once.
 */
public class AgreementListActivity extends ASPortraitBaseFragmentActivity
        implements AgreementListFragment.IAgreementClickListener {

    /**
     * The fragment receives these codes in onActivityResult and uses them to tell which screen
     * returned.
     */
    static final int REQUEST_AGREEMENT_DETAIL = 200;
    static final int REQUEST_BATCH_SIGN = 201;
    /**
     * The tag is how onActivityResult finds the fragment, also after the activity is recreated.
     */
    private static final String FRAGMENT_TAG = "agreement_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_list);
        Helper.overrideActionBarBackBehavior(this);

        // Null only on first creation, so a rotation neither stacks a second fragment nor reopens
        // the widget's detail screen.
        if (savedInstanceState == null) {
            AgreementListFragment fragment = new AgreementListFragment();
            // The whole launch bundle becomes the fragment's arguments.
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction()
                    .replace(R.id.agreement_list_container, fragment, FRAGMENT_TAG).commit();

            Bundle extras = getIntent().getExtras();
            // Both the flag and the id are required; a widget launch without an id just shows the
            // list.
            if (extras != null && extras.getBoolean("IS_FROM_WIDGET", false)
                    && extras.getString("AgreementId") != null) {
                Intent detailIntent = new Intent(this, AgreementDetailActivity.class);
                // The detail screen gets every launch extra, the agreement id among them.
                detailIntent.putExtras(extras);
                startActivityForResult(detailIntent, REQUEST_AGREEMENT_DETAIL);
            }
        }
    }

    @Override
    public void onAgreementSelected(String fragmentId, String agreementId, String selectedDocDate,
                                    String selectedDocTitle, int selectedDocumentPos, boolean isMegaSign) {
        Intent intent = new Intent(this, AgreementDetailActivity.class);
        intent.putExtra("AgreementId", agreementId);
        intent.putExtra("AgreementName", selectedDocTitle);
        // The fragment id doubles as the category; the status is derived from it by Helper.
        intent.putExtra("AgreementsCategory", fragmentId);
        intent.putExtra("AgreementsStatus", Helper.getAgreementStatus(this, fragmentId));
        intent.putExtra("DisplayDate", selectedDocDate);
        intent.putExtra("megasign", isMegaSign);
        startActivityForResult(intent, REQUEST_AGREEMENT_DETAIL);
    }

    @Override
    public void onBatchSignDocClicked(String fragmentId, ArrayList<DocumentListItemInfo> agreementList,
                                      int selectedDocumentPos, boolean isMegaSign) {
        Intent intent = new Intent(this, BatchDocumentSignActivity.class);
        // A fresh ArrayList is built from the selection before it goes into the intent.
        intent.putParcelableArrayListExtra("agreementListArray", new ArrayList<DocumentListItemInfo>(agreementList));
        intent.putExtra("AgreementsCategory", fragmentId);
        intent.putExtra("AgreementsStatus", Helper.getAgreementStatus(this, fragmentId));
        startActivityForResult(intent, REQUEST_BATCH_SIGN);
    }

    @Override
    public void logOutCallDueToRefreshTokenFail(String errorCode, String errorMessage, String errMesg) {
        // Refresh-token failures reported by the fragment go to the base class's error handling.
        handleErrorCodes(errorCode, errorMessage, errMesg, null, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any request code are forwarded; if no fragment carries the tag, the result
        // is dropped.
        Fragment fragment = getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
