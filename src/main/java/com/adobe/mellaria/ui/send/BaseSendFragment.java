package com.adobe.mellaria.ui.send;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.model.Agreement;
import com.adobe.mellaria.ui.fragments.BaseFragment;
import com.adobe.mellaria.util.Helper;

/**
 * One section of the send flow. The host activity must implement SendAgreementDataHandler, and
 * subclasses fix their title and layout through the constructor.
 */
abstract public class BaseSendFragment extends BaseFragment {

    protected final int mAgreementSectionName;
    protected final int mAgreementSectionLayout;
    protected boolean mInPersonSigning = false;

    /**
     * nameResId is a string resource id and must match a case in sectionNameToPaneName to be
     * tracked. layoutResId is inflated for every view creation.
     */
    protected BaseSendFragment(int nameResId, int layoutResId) {
        super();
        mAgreementSectionName = nameResId;
        mAgreementSectionLayout = layoutResId;
    }

    protected Agreement mAgreement;
    private SendAgreementDataHandler mAgreementHandler;

    public interface SendAgreementDataHandler {
        Agreement getAgreement();
    }

    /**
     * Fragment's UI construction takes place in this step.
     *
     * @return The inflated view for the agreement section.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // The flag is read here, before it is refreshed from the activity below. So the first view
        // creation always reports "Send for Signature".
        String actionValue = mInPersonSigning ? "In-Person Signing" : "Send for Signature";
        String label = sectionNameToPaneName(getAgreementSectionName());

        // Only the four known sections map to a pane name. Any other section is not tracked.
        if (label != null) {
            ESDCMAnalytics analytics = ESDCMAnalytics.getInstance();
            analytics.trackAction("Opened", actionValue, label, null);
        }

        Activity activity = getActivity();
        if (activity instanceof SendAgreementActivity) {
            mInPersonSigning = ((SendAgreementActivity) activity).getIsInPersonSigning();
        }

        // attachToRoot is false because the fragment manager adds the view to the container.
        return inflater.inflate(getAgreementSectionLayout(), container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails, and is rethrown with a clearer message, when the host does not
            // implement SendAgreementDataHandler. The agreement is fetched once, at attach time.
            mAgreementHandler = (SendAgreementDataHandler) activity;
            mAgreement = mAgreementHandler.getAgreement();
            if (activity instanceof SendAgreementActivity) {
                ((SendAgreementActivity) activity).updateActionBar();
            }
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement SendAgreementDataHandler");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hiding the Keyboard if it's visible
        Helper.hideKeyboard(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no handler reference after it leaves its activity.
        mAgreementHandler = null;
    }

    private String sectionNameToPaneName(int sectionName) {
        switch (sectionName) {
            case R.string.send_documents_section:
                return "Document Pane";

            case R.string.send_recipients_section:
                return "Recipient Pane";

            case R.string.send_message_section:
                return "Message Pane";

            case R.string.send_options_section:
                return "Options Pane";

            default:
                return null;
        }
    }

    /**
     * The abstract method is called just before the agreement is created.
     * The fragment is free to do final validation checks involving agreement
     * and the data in the fragment's UI.
     * @return
     */
    public abstract boolean validateAndCommit();

    /**
     * Gets the layout id for the agreement section.
     * @see #getAgreementSectionName()
     * @return
     */
    public final int getAgreementSectionLayout() {
        return mAgreementSectionLayout;
    }

    /**
     * Gets the name as a resource id for the agreement section.
     * @see #getAgreementSectionLayout()
     * @return keyname for locale based string.
     */
    public final int getAgreementSectionName() {
        return mAgreementSectionName;
    }
}
