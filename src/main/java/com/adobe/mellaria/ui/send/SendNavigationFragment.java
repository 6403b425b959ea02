/*
 * Shows the send flow's four section cards (documents, recipients, message, options), each with an
 * icon, a header and a summary line built from the inherited agreement model. onViewCreated
 * registers a property listener on the agreement and wires each card. When a model property
 * changes, the listener maps the property name to the affected sections and rebuilds their
 * summaries through updateSummaryText, which finds the card in the current view and asks
 * getSummary for text. Card taps go to the host activity, which onAttach requires to implement
 * SendSectionClickListener, and setSelectedSection recolors the cards to mark the active one.
 */
package com.adobe.mellaria.ui.send;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.adobe.mellaria.R;
import com.adobe.mellaria.model.FileInfo;
import com.adobe.mellaria.model.RecipientInfo;
import com.adobe.mellaria.util.ObservableList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.StringWriter;
import java.util.Arrays;

public class SendNavigationFragment extends BaseSendFragment {

    /**
     * One entry per card, keyed by the section header string id. getCardDataFromSection returns
     * the first match, so each sectionName must be unique for lookups to reach the intended card.
     */
    protected final CardData[] mCardData = {
            new CardData(R.id.send_document_card, R.string.send_documents_section, R.string.send_documents_section_hint, R.drawable.a12_esign_documents),
            new CardData(R.id.send_recipients_card, R.string.send_recipients_section, R.string.send_recipients_section_hint, R.drawable.a12_esign_recipients),
            new CardData(R.id.send_message_card, R.string.send_message_section, R.string.send_message_section_hint, R.drawable.a12_esign_message),
            new CardData(R.id.send_options_card, R.string.send_options_section, R.string.send_options_section_hint, R.drawable.a12_esign_options)
    };
    /**
     * Set from the host activity in onAttach and cleared in onDetach.
     */
    private SendSectionClickListener mClickListener;
    /**
     * Localized list delimiter plus a trailing space, built in onViewCreated and used to join
     * names in getSummary.
     */
    private String mDelimiterString;
    /**
     * Header string id of the highlighted section; setSelectedSection compares against it to skip
     * repeated recoloring.
     */
    private int mSelectedSection;
    /**
     * Resolved in onAttach, together with mColorWhite, so setSelectedSection can recolor without a
     * context lookup.
     */
    private int mSelectedCardColor;
    private int mColorWhite;

    /**
     * Maps agreement property names to the cards whose summaries depend on them. A documents
     * change also refreshes the message card. Property names not listed here are ignored.
     */
    private PropertyChangeListener mModelListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            String property = propertyChangeEvent.getPropertyName();
            switch (property) {
                case "AgreementDocuments":
                    updateSummaryText(getCardDataFromSection(R.string.send_documents_section), true);
                    updateSummaryText(getCardDataFromSection(R.string.send_message_section), true);
                    break;
                case "AgreementTo":
                case "AgreementCc":
                case "AgreementHostSign":
                case "SignatureFlow":
                    updateSummaryText(getCardDataFromSection(R.string.send_recipients_section), true);
                    // falls through: the message summary is refreshed as well
                case "AgreementName":
                case "AgreementBody":
                    updateSummaryText(getCardDataFromSection(R.string.send_message_section), true);
                    break;
                case "ProtectSign":
                case "ProtectOpenPdf":
                case "AgreementPassword":
                case "AgreementPasswordProtection":
                case "SelectedLanguage":
                case "AuthoringRequested":
                    updateSummaryText(getCardDataFromSection(R.string.send_options_section), true);
                    break;
                default:
                    break;
            }
        }
    };

    public SendNavigationFragment() {
        super(R.string.send_summary_section, R.layout.fragment_send_navigation);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Appends a space to the delimiter resource; for example a delimiter of "," yields ", ",
        // so documents join as "a.pdf, b.pdf".
        mDelimiterString = String.format("%s ", getResources().getString(R.string.list_delimiter));

        // The listener is only added when an agreement exists; onDestroyView applies the same null
        // check when removing it.
        if (mAgreement != null) {
            mAgreement.addListener(mModelListener);
        }

        // Each card gets its click handler, icon, header and initial summary. Cards missing from
        // the layout are skipped inside initializeCard.
        for (CardData data : mCardData) {
            initializeCard(view, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removing the listener here stops model changes from writing into views that are being
        // torn down.
        if (mAgreement != null) {
            mAgreement.removeListener(mModelListener);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast is the check that the host implements SendSectionClickListener; a failing cast
        // is rethrown with a message naming the activity.
        try {
            mClickListener = (SendSectionClickListener) activity;

            mSelectedCardColor = ContextCompat.getColor(activity, R.color.send_list_selected);
            mColorWhite = ContextCompat.getColor(activity, R.color.white);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SendAgreementDataHandler");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the fragment does not keep the detached activity.
        mClickListener = null;
    }

    /**
     * Always reports success; this page commits nothing to the agreement.
     */
    @Override
    public boolean validateAndCommit() {
        return true;
    }

    /**
     * Builds summary text for a section identified by its header string id. It returns null when
     * the section has nothing to show, which lets updateSummaryText fall back to hint text.
     * mAgreement is read without a null check, so it must be set before this is called.
     */
    protected String getSummary(int section) {
        String summary = null;
        switch (section) {
            case R.string.send_documents_section:
                // Names are joined with the delimiter, and the isFirst flag keeps a delimiter from
                // coming before the first name. An empty document list leaves summary null.
                if (mAgreement.getAgreementDocuments().size() > 0) {
                    boolean isFirst = true;
                    ObservableList<FileInfo> uploadedDocuments = mAgreement.getAgreementDocuments();
                    StringWriter writer = new StringWriter();
                    for (FileInfo info : uploadedDocuments.toReadonlyList()) {
                        if (!isFirst) {
                            writer.write(mDelimiterString);
                        }
                        writer.write(info.getName());
                        isFirst = false;
                    }

                    summary = writer.toString();
                }
                break;
            case R.string.send_recipients_section:
                // A summary is built when a host signer, any To recipient or any Cc entry is
                // present; otherwise summary stays null.
                if (mAgreement.getAgreementHostSign() != null || mAgreement.getAgreementTo().size() > 0 || mAgreement.getAgreementCc().size() > 0) {
                    StringWriter writer = new StringWriter();
                    boolean sectionDone = false;

                    // In-person signing can only be read when the host is a SendAgreementActivity;
                    // any other host counts as not in person.
                    Activity hostActivity = getActivity();
                    boolean isInPersonSigning = false;
                    if (hostActivity instanceof SendAgreementActivity) {
                        isInPersonSigning = ((SendAgreementActivity) hostActivity).getIsInPersonSigning();
                    }

                    // Each block writes a newline first if an earlier block was written, so lines
                    // are separated and the text never starts with a blank line. Example: a host
                    // signer, To = a@x and b@x, and Cc = c@x give three lines: the in-person line,
                    // the To line formatted with "a@x, b@x", and the Cc line.
                    if (mAgreement.getAgreementHostSign() != null) {
                        writer.write(String.format(getResources().getString(R.string.send_recipients_section_summary_in_person), mAgreement.getAgreementHostSign().getEmailId()));
                        sectionDone = true;
                    }

                    if (mAgreement.getAgreementTo().size() > 0) {
                        if (sectionDone) {
                            writer.write("\n");
                        }

                        boolean haveTo = false;
                        StringWriter toWriter = new StringWriter();
                        for (RecipientInfo recipient : mAgreement.getAgreementTo().toReadonlyList()) {
                            if (haveTo) {
                                toWriter.write(mDelimiterString);
                            }
                            toWriter.write(recipient.getEmailId());
                            haveTo = true;
                        }

                        String toString = toWriter.toString();
                        String formatter;

                        // In-person mode uses the "additional" label for the To list. Otherwise
                        // the list gets the To label only when Cc entries are also present, and no
                        // label when it is the only list.
                        if (isInPersonSigning) {
                            formatter = getResources().getString(R.string.send_recipients_section_summary_additional);
                            writer.write(String.format(formatter, toString));
                        } else if (mAgreement.getAgreementCc().size() > 0) {
                            formatter = getResources().getString(R.string.send_recipients_section_summary_to);
                            writer.write(String.format(formatter, toString));
                        } else {
                            writer.write(toString);
                        }
                        sectionDone = true;
                    }

                    // Cc entries are plain strings, unlike To entries, and the joined Cc list is
                    // always labeled.
                    if (mAgreement.getAgreementCc().size() > 0) {
                        if (sectionDone) {
                            writer.write("\n");
                        }

                        boolean haveCc = false;
                        StringWriter ccWriter = new StringWriter();
                        for (String cc : mAgreement.getAgreementCc().toReadonlyList()) {
                            if (haveCc) {
                                ccWriter.write(mDelimiterString);
                            }
                            ccWriter.write(cc);
                            haveCc = true;
                        }
                        String formatter = getResources().getString(R.string.send_recipients_section_summary_cc);
                        writer.write(String.format(formatter, ccWriter.toString()));
                    }

                    summary = writer.toString();
                }
                break;
            case R.string.send_message_section:
                // Only a non-empty agreement name produces a summary; the name and body fill the
                // two format arguments.
                if (!TextUtils.isEmpty(mAgreement.getAgreementName())) {
                    String formatter = getResources().getString(R.string.send_message_section_summary);
                    summary = String.format(formatter, mAgreement.getAgreementName(), mAgreement.getAgreementBody());
                }
                break;
            case R.string.send_options_section:
                // Unlike the other sections, this case always returns a string, which is empty
                // when no option is set, so the options card never shows its hint text.
                boolean sectionDone = false;

                StringWriter writer = new StringWriter();
                if (mAgreement.getAgreementPasswordProtection()) {
                    writer.write(getResources().getString(R.string.send_options_section_summary_passwordRequired));
                    sectionDone = true;
                }

                if (mAgreement.getSelectedLanguage() != null) {
                    if (sectionDone) {
                        writer.write("\n");
                    }
                    // Map the stored language value to its display entry
                    int offset = Arrays.asList(getResources().getStringArray(R.array.language_list_names)).indexOf(mAgreement.getSelectedLanguage());
                    // The stored value must appear in language_list_names. Its index selects the
                    // entry at the same position in language_list, so both arrays must keep the
                    // same order and length.
                    String languageCode = getResources().getStringArray(R.array.language_list)[offset];
                    writer.write(String.format(getString(R.string.send_options_section_summary_language), languageCode));
                    sectionDone = true;
                }

                if (mAgreement.isAuthoringRequested()) {
                    if (sectionDone) {
                        writer.write("\n");
                    }
                    writer.write(getString(R.string.send_options_section_summary_previewBeforeSending));
                }

                summary = writer.toString();
                break;
        }

        return summary;
    }


    /**
     * Writes a section's summary into its card. It returns silently when the card data, the
     * fragment view, the card or its summary label is missing, so it can run before the view
     * exists or after it is gone.
     */
    protected void updateSummaryText(CardData data, boolean recalculate) {
        if (data == null) {
            return;
        }

        CardView cardView = getCardView(data);
        if (cardView == null) {
            return;
        }

        TextView summaryLabel = getCardSummary(cardView);
        if (summaryLabel == null) {
            return;
        }

        String summaryStr = getSummary(data.sectionName);

        // Real summaries use the default summary color. A section with nothing to show gets its
        // hint in the hint color, except the message card, which gets an HTML template instead.
        if (summaryStr != null) {
            summaryLabel.setText(summaryStr);
            summaryLabel.setTextColor(getResources().getColor(R.color.send_section_default_summary_color));
        } else if (data.sectionName == R.string.send_message_section) {
            String defaultHtml = getResources().getString(R.string.send_message_section_default_summary);
            int hintColor = getResources().getColor(R.color.send_documents_section_hint_color);
            // Masks off the alpha byte to get a six-digit HTML color; for example hintColor
            // 0xFF336699 becomes "#336699".
            String hexColor = String.format("#%06X", 0xFFFFFF & hintColor);
            // The template takes the hex color and the agreement body, and Html.fromHtml turns the
            // markup into styled text.
            summaryLabel.setText(Html.fromHtml(String.format(defaultHtml, hexColor, mAgreement.getAgreementBody())));
        } else {
            summaryLabel.setText(data.sectionNameHint);
            summaryLabel.setTextColor(getResources().getColor(R.color.send_documents_section_hint_color));
        }
    }

    /**
     * Linear search over the four cards; it returns null for an unknown section, and
     * updateSummaryText treats null as nothing to update.
     */
    private CardData getCardDataFromSection(int currentSection) {
        for (CardData data : mCardData) {
            if (data.sectionName == currentSection) {
                return data;
            }
        }
        return null;
    }

    /**
     * Returns null when the fragment has no view yet or the view was destroyed; callers check for
     * that before using the card.
     */
    private CardView getCardView(CardData data) {
        View fragmentView = getView();
        if (fragmentView == null) {
            return null;
        }

        return (CardView) fragmentView.findViewById(data.cardID);
    }

    private ImageView getSectionIcon(View cardView) {
        return (ImageView) cardView.findViewById(R.id.agreement_section_icon);
    }

    private TextView getCardHeader(CardView cardView) {
        return (TextView) cardView.findViewById(R.id.agreement_section_header);
    }

    private TextView getCardSummary(CardView cardView) {
        return (TextView) cardView.findViewById(R.id.agreement_section_summary);
    }

    /**
     * Highlights the card whose section matches and paints every other card white. An id that
     * matches no card paints them all white.
     */
    public void setSelectedSection(int sectionName) {
        if (mSelectedSection != sectionName) {
            for (CardData data : mCardData) {
                final CardView view = getCardView(data);
                if (view != null) {
                    view.setCardBackgroundColor(data.sectionName == sectionName ? mSelectedCardColor : mColorWhite);
                }
            }

            mSelectedSection = sectionName;
        }
    }

    /**
     * Forwards the card's header string id to the host activity.
     */
    private void cardClicked(CardData cardData) {
        mClickListener.onSectionClicked(cardData.sectionName);
    }

    /**
     * cardData is final so the anonymous click listener can capture it; the view and card lookups
     * are null-checked so a missing card is skipped.
     */
    private void initializeCard(View fragmentView, final CardData cardData) {
        if (fragmentView == null) {
            return;
        }

        CardView cardView = (CardView) fragmentView.findViewById(cardData.cardID);
        if (cardView == null) {
            return;
        }

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardClicked(cardData);
            }
        });

        ImageView icon = getSectionIcon(cardView);
        if (icon != null) {
            icon.setImageResource(cardData.sectionIcon);
        }

        TextView header = getCardHeader(cardView);
        if (header != null) {
            header.setText(cardData.sectionName);
        }

        // Fills the summary once at creation; later updates come from the model listener.
        updateSummaryText(cardData, false);
    }

    /**
     * Implemented by the host activity; it receives the header string id of the tapped card.
     */
    public interface SendSectionClickListener {
        void onSectionClicked(int sectionName);
    }

    /**
     * Resource ids for one card: the card view, the header string (which also identifies the
     * section), the hint string and the icon.
     */
    class CardData {
        public final int cardID;
        public final int sectionName;
        public final int sectionNameHint;
        public final int sectionIcon;

        CardData(int cardID, int sectionName, int sectionNameHint, int sectionIcon) {
            this.cardID = cardID;
            this.sectionName = sectionName;
            this.sectionNameHint = sectionNameHint;
            this.sectionIcon = sectionIcon;
        }
    }
}
