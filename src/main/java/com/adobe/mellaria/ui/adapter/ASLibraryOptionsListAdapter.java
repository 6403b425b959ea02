/*
 * Displays the choices on a select-library screen as a RecyclerView of option rows and separator
 * rows, each LibraryOptionsData item supplying its own type. An option row shows its name and icon
 * plus two optional badges: a connect badge when the matching storage account is not signed in or
 * enabled, and a "new" badge for the scan option. Badge visibility is worked out from shared
 * preferences on every bind. Showing the scan badge also increments a stored counter, so it
 * appears on at most SHOW_NEW_TAG_MAX_COUNT binds. Taps on option rows report the item's code to
 * the OnItemClickListener.
 */
package com.adobe.mellaria.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.cloud.evernote.EvernoteClient;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.ui.fragments.ASSelectLibraryFragment;
import com.adobe.mellaria.util.ASScanUtils;

import java.util.ArrayList;

public class ASLibraryOptionsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "ASLibraryOptionsListAdapter";
    /**
     * The scan badge shows while the stored count is below this value: counts 0 through 4 show it,
     * and the fifth increment to 5 stops it.
     */
    public static final int SHOW_NEW_TAG_MAX_COUNT = 5;

    private Context mContext;
    private ArrayList<ASSelectLibraryFragment.LibraryOptionsData> mLibraryOptionsData;
    private OnItemClickListener mOnItemClickListener;

    public ASLibraryOptionsListAdapter(Context context, ArrayList<ASSelectLibraryFragment.LibraryOptionsData> libraryOptionsData, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mLibraryOptionsData = libraryOptionsData;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two item types from ASSelectLibraryFragment.LibraryItemType get a holder
        // created here.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // option item
            case ASSelectLibraryFragment.LibraryItemType.TYPE_ITEM:
                View libraryOptionsView = LayoutInflater.from(mContext).inflate(R.layout.select_library_item, parent, false);
                holder = new LibraryOptionsViewHolder(libraryOptionsView);
                break;
            // separator item
            case ASSelectLibraryFragment.LibraryItemType.TYPE_SEPARATOR:
                View libraryItemsSeparatorView = LayoutInflater.from(mContext).inflate(R.layout.select_library_item_separator, parent, false);
                holder = new LibraryItemsSeparatorViewHolder(libraryItemsSeparatorView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ASSelectLibraryFragment.LibraryOptionsData libraryOptionsData = mLibraryOptionsData.get(position);
        // Separator rows need no binding; only option rows receive data and a click listener.
        if (libraryOptionsData != null) {
            switch (libraryOptionsData.getItemType()) {
                case ASSelectLibraryFragment.LibraryItemType.TYPE_ITEM:
                    LibraryOptionsViewHolder libraryOptionsViewHolder = ((LibraryOptionsViewHolder) holder);
                    setLibraryOptionsViewHolder(libraryOptionsViewHolder, position);
                    libraryOptionsViewHolder.getLibraryItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener != null) {
                                // The listener receives the item's code rather than its position,
                                // so callers can act on it regardless of list order.
                                mOnItemClickListener.onItemClicked(view, libraryOptionsData.getLibraryItemCode());
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    private void setLibraryOptionsViewHolder(LibraryOptionsViewHolder holder, int position) {
        ASSelectLibraryFragment.LibraryOptionsData libraryOptionsData = mLibraryOptionsData.get(position);
        if (libraryOptionsData != null) {
            String libraryItemCode = libraryOptionsData.getLibraryItemCode();
            holder.bindData(libraryOptionsData, getConnectTagVisibility(libraryItemCode), getNewTagVisibility(libraryItemCode));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item type returned here is what onCreateViewHolder switches on, so each entry picks
        // its own layout.
        return mLibraryOptionsData.get(position).getItemType();
    }

    /**
     * Reads per-service enabled flags from the "UserSettingValues" preferences, where a missing
     * flag counts as false, so the badge shows until that service is enabled. One code asks the
     * client's login check instead of a stored flag. Codes not listed keep the badge hidden.
     */
    private boolean getConnectTagVisibility(String libraryItemCode) {
        boolean shouldShowRedTag = false;
        SharedPreferences userSettingValue = mContext.getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE);
        switch (libraryItemCode) {
            case "EVERNOTE":
                shouldShowRedTag = !EvernoteClient.checkEvernoteLogin(mContext);
                break;
            case "ACROBAT":
                shouldShowRedTag = !userSettingValue.getBoolean("userAcrobatenabled", false);
                break;
            case "BOX":
                shouldShowRedTag = !userSettingValue.getBoolean("userBoxenabled", false);
                break;
            case "DROPBOX":
                shouldShowRedTag = !userSettingValue.getBoolean("userDropboxenabled", false);
                break;
            case "GOOGLE_DRIVE":
                shouldShowRedTag = !userSettingValue.getBoolean("userggDriveenabled", false);
                break;
        }
        return shouldShowRedTag;
    }

    private boolean getNewTagVisibility(String libraryItemCode) {
        SharedPreferences usageSettings = mContext.getSharedPreferences("UsageSetting", Context.MODE_PRIVATE);
        boolean shouldShowNewTag = false;
        switch (libraryItemCode) {
            case "SCAN":
                // && short-circuits, so when scanning is disabled the counter is neither read into
                // a decision nor incremented.
                shouldShowNewTag = ASScanUtils.isScanEnabled() && showScanNewTag(usageSettings);
                break;
        }
        return shouldShowNewTag;
    }

    /**
     * Each call that returns true also writes count + 1 with apply(), which saves asynchronously,
     * so rebinding the same row, for example on scroll, also uses up the allowance.
     */
    private boolean showScanNewTag(SharedPreferences usageSettings) {
        boolean showNewTag = false;
        int count = usageSettings.getInt("SCAN NEW TAG COUNT", 0);
        if (count < SHOW_NEW_TAG_MAX_COUNT) {
            showNewTag = true;
        }
        if (showNewTag) {
            SharedPreferences.Editor editor = usageSettings.edit();
            editor.putInt("SCAN NEW TAG COUNT", count + 1);
            editor.apply();
        }
        return showNewTag;
    }

    @Override
    public int getItemCount() {
        return mLibraryOptionsData.size();
    }

    public interface OnItemClickListener {
        void onItemClicked(View item, String libraryItemCode);
    }

    public static class LibraryOptionsViewHolder extends RecyclerView.ViewHolder {

        private View mLibraryItemView;
        private TextView mLibraryItemText;
        private TextView mLibraryItemConnectTag;
        private TextView mLibraryItemNewTag;
        private ImageView mLibraryItemImage;

        public LibraryOptionsViewHolder(View itemView) {
            super(itemView);
            this.mLibraryItemView = itemView;
            mLibraryItemText = (TextView) itemView.findViewById(R.id.library_item_text);
            mLibraryItemConnectTag = (TextView) itemView.findViewById(R.id.library_item_connect_tag);
            mLibraryItemNewTag = (TextView) itemView.findViewById(R.id.library_item_new_tag);
            mLibraryItemImage = (ImageView) itemView.findViewById(R.id.library_item_icon);
        }

        public void bindData(ASSelectLibraryFragment.LibraryOptionsData libraryOptionsData, boolean isConnectTagVisible, boolean isNewTagVisible) {
            // Resetting both badges first keeps a recycled holder from carrying over a previous
            // row's badges before the explicit visibility below is applied.
            setDefaultValues();
            String libraryItemName = libraryOptionsData.getLibraryItemName();
            mLibraryItemText.setText(libraryItemName);
            //Setting content description for tags described below
            mLibraryItemConnectTag.setContentDescription(libraryItemName);
            mLibraryItemNewTag.setContentDescription(libraryItemName);

            if (isConnectTagVisible) {
                mLibraryItemConnectTag.setVisibility(View.VISIBLE);
            } else {
                mLibraryItemConnectTag.setVisibility(View.GONE);
            }

            if (isNewTagVisible) {
                mLibraryItemNewTag.setVisibility(View.VISIBLE);
            } else {
                mLibraryItemNewTag.setVisibility(View.GONE);
            }

            int libraryItemImageId = libraryOptionsData.getLibraryItemImageId();
            // -1 marks an item without an icon; it is logged, and the view keeps whatever image it
            // already has.
            if (libraryItemImageId != -1) {
                mLibraryItemImage.setImageResource(libraryItemImageId);
            } else {
                MellariaLog.logException("ASLibraryOptionsListAdapterError : No Image Resource found for " + libraryItemName);
            }
        }

        private void setDefaultValues() {
            mLibraryItemConnectTag.setVisibility(View.GONE);
            mLibraryItemNewTag.setVisibility(View.GONE);
        }

        public View getLibraryItemView() {
            return mLibraryItemView;
        }
    }

    /**
     * Separators carry no data, so their holder only wraps the inflated view.
     */
    public static class LibraryItemsSeparatorViewHolder extends RecyclerView.ViewHolder {
        public LibraryItemsSeparatorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
