/*
 * Holds the app's current feature restrictions as a single shared instance: send for signature,
 * host signing, allowed folders, allowed libraries and the cellular download setting. Values start
 * from resource defaults and are then overwritten from the restrictions declared in the manifest,
 * with any value set in the managed restrictions bundle taking precedence.
 * initializeRestrictionsInfo must run first: it builds the instance, registers a receiver for
 * restriction-change broadcasts, reads the restrictions once and reports each restricted item to
 * analytics as "Launch Time". On each later broadcast the receiver snapshots the old state,
 * re-reads in place and reports only items that went from allowed to restricted as "Run Time".
 */
package com.adobe.mellaria.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionEntry;
import android.content.RestrictionsManager;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;

import java.util.Arrays;
import java.util.List;

public class RestrictionsInfo
{

    /**
     * Whether sending for signature is permitted; set from the "sendforsignature_enabled"
     * restriction, or the resource default if no such manifest entry exists.
     */
    private boolean mAllowSendForSignature;
    private boolean mAllowHostSigning;
    /**
     * Names of folders the user may see; a folder missing from this array counts as restricted in
     * both tracking methods.
     */
    private String[] mAllowedFolders;
    /**
     * Names of libraries the user may use, matched by exact string such as "DROPBOX" or "SCAN".
     */
    private String[] mAllowedLibraries;
    /**
     * Kept as a string, not a boolean. The code compares it with "Allowed" and "Not Allowed"; any
     * other value leaves the stored user preference untouched.
     */
    private String mAllowDownloadOverCellular;

    /**
     * The shared instance. It is created once and then mutated in place by the receiver, so
     * callers holding this reference see later restriction changes without fetching it again.
     */
    private static RestrictionsInfo sRestrictionsInfo = null;
    /**
     * Listens for ACTION_APPLICATION_RESTRICTIONS_CHANGED; kept static so
     * terminateRestrictionsInfo can unregister the same object that was registered.
     */
    private static BroadcastReceiver sRestrictionsReceiver = null;

    /**
     * Loads defaults from resources through the application context from MellaRiaApplication, not
     * a caller's context. Any setting whose key never appears among the manifest restrictions
     * keeps this default after implementRestrictions runs.
     */
    private RestrictionsInfo() {
        Resources res = MellaRiaApplication.getAppContext().getResources();
        mAllowSendForSignature = res.getBoolean(R.bool.default_sendforsignature);
        mAllowHostSigning = res.getBoolean(R.bool.default_hostsign);
        mAllowedFolders = res.getStringArray(R.array.default_folders_allowed);
        mAllowedLibraries = res.getStringArray(R.array.default_library_allowed);
        mAllowDownloadOverCellular = res.getString(R.string.default_cellular);
    }


    /**
     * Snapshot constructor used only by the receiver to keep the pre-change state for comparison.
     * Both arrays are copied into new arrays, so the snapshot holds arrays of its own rather than
     * sharing them with the live instance.
     */
    private RestrictionsInfo(RestrictionsInfo restrictionsInfo) {
        mAllowSendForSignature = restrictionsInfo.mAllowSendForSignature;
        mAllowHostSigning = restrictionsInfo.mAllowHostSigning;
        mAllowedFolders = new String[restrictionsInfo.mAllowedFolders.length];
        System.arraycopy(restrictionsInfo.mAllowedFolders, 0, mAllowedFolders, 0, mAllowedFolders.length);
        mAllowedLibraries = new String[restrictionsInfo.mAllowedLibraries.length];
        System.arraycopy(restrictionsInfo.mAllowedLibraries,  0, mAllowedLibraries,  0, mAllowedLibraries.length);
        mAllowDownloadOverCellular = restrictionsInfo.mAllowDownloadOverCellular;
    }


    /**
     * Runs only while no instance exists, so repeated calls are no-ops. It reads restrictions
     * after registering the receiver, so a change broadcast from that point on reaches onReceive.
     */
    public static void initializeRestrictionsInfo(Context context) {
        if (sRestrictionsInfo == null) {
            sRestrictionsInfo = new RestrictionsInfo();
            sRestrictionsReceiver = new BroadcastReceiver() {
                // The snapshot has to be taken before getApplicationRestrictions, because that
                // call overwrites the fields of the shared instance; taking it afterwards would
                // make old and new equal and trackRestrictionsInfoDiff would report nothing.
                @Override
                public void onReceive(Context context, Intent intent) {
                    //Restrictions have changed: re-read them and track what became restricted.

                    RestrictionsInfo prevRestrictionsInfo = new RestrictionsInfo(sRestrictionsInfo);
                    sRestrictionsInfo.getApplicationRestrictions(context);
                    sRestrictionsInfo.trackRestrictionsInfoDiff(prevRestrictionsInfo);
                }
            };
            context.registerReceiver(sRestrictionsReceiver, new IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
            sRestrictionsInfo.getApplicationRestrictions(context);
            // Reports every setting that is restricted right now, regardless of earlier state,
            // tagged "Launch Time".
            sRestrictionsInfo.trackRestrictionsInfoFirstTime();
        }
    }

    /**
     * Unregisters the receiver registered in initializeRestrictionsInfo; pass a context on which
     * that registration is valid.
     */
    public static void terminateRestrictionsInfo(Context context) {
        context.unregisterReceiver(sRestrictionsReceiver);
    }

    /**
     * Lazily initializes on first use, so the first caller's context is the one used to register
     * the receiver and read restrictions.
     */
    public static RestrictionsInfo getRestrictionsInfo(Context context) {
        if (sRestrictionsInfo == null) {
            initializeRestrictionsInfo(context);
        }

        return sRestrictionsInfo;
    }

    /**
     * Gathers the two inputs implementRestrictions needs. The manifest restriction list supplies
     * every declared key with its default selection, and the bundle supplies values set by the
     * device's managing app.
     */
    private void getApplicationRestrictions(Context context)
    {
        RestrictionsManager restrictionsManager = (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);
        // The package name comes from the application context, so any context of this app yields
        // the same manifest entries.
        List<RestrictionEntry> manifestRestrictions = restrictionsManager.getManifestRestrictions(context.getApplicationContext().getPackageName());
        Bundle applicationRestrictions = restrictionsManager.getApplicationRestrictions();
        implementRestrictions(manifestRestrictions, applicationRestrictions, context);
    }

    /**
     * Walks the declared manifest entries, not the bundle, so a key present only in the bundle is
     * ignored. For each recognised key the bundle value wins when the bundle exists and contains
     * the key; otherwise the manifest entry's own selection is used. Entries with unrecognised
     * keys are skipped.
     */
    private void implementRestrictions(List<RestrictionEntry> manifestRestrictions, Bundle applicationRestrictions, Context context)
    {
        for (RestrictionEntry restrictionEntry : manifestRestrictions)
        {
            String restrictionKey = restrictionEntry.getKey();
            // Example: manifest default true, bundle holds sendforsignature_enabled=false, so the
            // setting becomes false; with no bundle entry it stays true.
            if (restrictionKey.equals("sendforsignature_enabled"))
            {
                if ((applicationRestrictions == null) || (!applicationRestrictions.containsKey("sendforsignature_enabled")))
                {
                    setAllowSendForSignature(restrictionEntry.getSelectedState());
                }
                else
                {
                    setAllowSendForSignature(applicationRestrictions.getBoolean("sendforsignature_enabled"));
                }
            }
            else if (restrictionKey.equals("folders_allowed"))
            {
                if ((applicationRestrictions == null) || (!applicationRestrictions.containsKey("folders_allowed")))
                {
                    // Multi-select entries give their selection through getAllSelectedStrings, and
                    // the bundle gives a string array under the same key.
                    setAllowedFolders(restrictionEntry.getAllSelectedStrings());
                }
                else
                {
                    setAllowedFolders(applicationRestrictions.getStringArray("folders_allowed"));
                }
            }
            else if (restrictionKey.equals("libraries_allowed"))
            {
                if ((applicationRestrictions == null) || (!applicationRestrictions.containsKey("libraries_allowed")))
                {
                    setAllowedLibraries(restrictionEntry.getAllSelectedStrings());
                }
                else
                {
                    setAllowedLibraries(applicationRestrictions.getStringArray("libraries_allowed"));
                }
            }
            else if (restrictionKey.equals("downloadOverCellular_allowed"))
            {
                if ((applicationRestrictions == null) || (!applicationRestrictions.containsKey("downloadOverCellular_allowed")))
                {
                    // A single-choice entry, so the selected string is used rather than a boolean.
                    setAllowDownloadOverCellular(restrictionEntry.getSelectedString());
                }
                else
                {
                    setAllowDownloadOverCellular(applicationRestrictions.getString("downloadOverCellular_allowed"));
                }

                //store in shared preferences
                SharedPreferences prefs = context.getSharedPreferences("UserSettingValues",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Mirrors the restriction into the "userCellularDownload" preference. Example:
                // "Allowed" writes true, "Not Allowed" writes false, and any other string writes
                // nothing, so apply() commits an empty edit and the earlier preference value
                // remains.
                if (getAllowDownloadOverCellular().equals("Allowed"))
                {
                    editor.putBoolean("userCellularDownload", true);

                }
                else if (getAllowDownloadOverCellular().equals("Not Allowed"))
                {
                    editor.putBoolean("userCellularDownload", false);
                }
                // apply() writes asynchronously; the in-memory SharedPreferences already reflect
                // the change when it returns.
                editor.apply();

            }
            else if (restrictionKey.equals("hostsign_enabled"))
            {
                if ((applicationRestrictions == null) || (!applicationRestrictions.containsKey("hostsign_enabled")))
                {
                    // Same precedence as send for signature: bundle value if present, else the
                    // manifest entry's selected state.
                    setAllowHostSigning(restrictionEntry.getSelectedState());
                }
                else
                {
                    setAllowHostSigning(applicationRestrictions.getBoolean("hostsign_enabled"));
                }
            }
        }

    }

    /**
     * Fires one analytics action per restricted item, all with category "Restrictions" and label
     * "Launch Time". Booleans count as restricted when false, folders and libraries when absent
     * from their arrays, and cellular only when exactly "Not Allowed".
     */
    private void trackRestrictionsInfoFirstTime() {
        if (getAllowSendForSignature() == false)
        {
            ESDCMAnalytics.getInstance().trackAction("Send for Signature", "Restrictions",
                    "Launch Time", null);
        }
        if (getAllowHostSigning() == false)
        {
            ESDCMAnalytics.getInstance().trackAction("Host Signing", "Restrictions",
                    "Launch Time", null);
        }


        // Arrays.asList wraps the array without copying, so contains() checks the current folder
        // names.
        List<String> allowedFolders = Arrays.asList(getAllowedFolders());

        if(!allowedFolders.contains("Waiting for Me to Sign"))
        {
            ESDCMAnalytics.getInstance().trackAction("Waiting for Me to Sign", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedFolders.contains("Waiting for Me to Approve"))
        {
            ESDCMAnalytics.getInstance().trackAction("Waiting for Me to Approve", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedFolders.contains("Waiting for Me to Delegate"))
        {
            ESDCMAnalytics.getInstance().trackAction("Waiting for Me to Delegate", "Restrictions",
                    "Launch Time", null);
        }
        // The folder checked is "Waiting for Me to Fill" but the action is reported as "Waiting
        // for Me to Fill Form".
        if(!allowedFolders.contains("Waiting for Me to Fill"))
        {
            ESDCMAnalytics.getInstance().trackAction("Waiting for Me to Fill Form", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedFolders.contains("Waiting for Me to Accept"))
        {
            ESDCMAnalytics.getInstance().trackAction("Waiting for Me to Accept", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedFolders.contains("Waiting for Me to Acknowledge"))
        {
            ESDCMAnalytics.getInstance().trackAction("Waiting for Me to Acknowledge", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedFolders.contains("Out for Signature"))
        {
            ESDCMAnalytics.getInstance().trackAction("Out for Signature", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedFolders.contains("Out for Approval"))
        {
            ESDCMAnalytics.getInstance().trackAction("Out for Approval", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedFolders.contains("Out for Form Filling"))
        {
            ESDCMAnalytics.getInstance().trackAction("Out for Form Filling", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedFolders.contains("Out for Acceptance"))
        {
            ESDCMAnalytics.getInstance().trackAction("Out for Acceptance", "Restrictions",
                    "Launch Time", null);
        }
        // The folder checked is "Out for Delivery" but the action is reported as "Out for
        // Acknowledgement".
        if(!allowedFolders.contains("Out for Delivery"))
        {
            ESDCMAnalytics.getInstance().trackAction("Out for Acknowledgement", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedFolders.contains("Signed"))
        {
            ESDCMAnalytics.getInstance().trackAction("Signed", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedFolders.contains("Approved"))
        {
            ESDCMAnalytics.getInstance().trackAction("Approved", "Restrictions",
                    "Launch Time", null);
        }


        // Nine library names are checked here, each reported under its own name when absent.
        List<String> allowedLibraries = Arrays.asList(getAllowedLibraries());

        if(!allowedLibraries.contains("MELLARIA_LIBRARY"))
        {
            ESDCMAnalytics.getInstance().trackAction("MELLARIA_LIBRARY", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedLibraries.contains("DEVICE_DOCUMENTS"))
        {
            ESDCMAnalytics.getInstance().trackAction("DEVICE_DOCUMENTS", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedLibraries.contains("ACROBAT"))
        {
            ESDCMAnalytics.getInstance().trackAction("ACROBAT", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedLibraries.contains("DROPBOX"))
        {
            ESDCMAnalytics.getInstance().trackAction("DROPBOX", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedLibraries.contains("BOX"))
        {
            ESDCMAnalytics.getInstance().trackAction("BOX", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedLibraries.contains("EVERNOTE"))
        {
            ESDCMAnalytics.getInstance().trackAction("EVERNOTE", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedLibraries.contains("GOOGLE_DRIVE"))
        {
            ESDCMAnalytics.getInstance().trackAction("GOOGLE_DRIVE", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedLibraries.contains("PHOTO_LIBRARY"))
        {
            ESDCMAnalytics.getInstance().trackAction("PHOTO_LIBRARY", "Restrictions",
                    "Launch Time", null);
        }
        if(!allowedLibraries.contains("SCAN"))
        {
            ESDCMAnalytics.getInstance().trackAction("SCAN", "Restrictions",
                    "Launch Time", null);
        }

        // A value of "Allowed" or any other string produces no event; only the exact string "Not
        // Allowed" is reported.
        if (getAllowDownloadOverCellular().equals("Not Allowed"))
        {
            ESDCMAnalytics.getInstance().trackAction("Download Over Cellular", "Restrictions",
                    "Launch Time", null);
        }
    }


    /**
     * Reports only transitions from allowed to restricted between the snapshot and the new state,
     * tagged "Run Time"; items that become allowed again, or stay restricted, produce no event.
     * Example: previous folders {"Signed", "Approved"} and new folders {"Signed"} produce one
     * "Approved" event.
     */
    private void trackRestrictionsInfoDiff(RestrictionsInfo prevRestrictionsInfo) {
        // Example: previous true, now false fires; previous false, now false stays silent, since
        // it was already reported at launch or on an earlier change.
        if (getAllowSendForSignature() == false && prevRestrictionsInfo.getAllowSendForSignature() == true)
        {
            ESDCMAnalytics.getInstance().trackAction("Send for Signature", "Restrictions",
                    "Run Time", null);
        }
        if (getAllowHostSigning() == false && prevRestrictionsInfo.getAllowHostSigning() == true)
        {
            ESDCMAnalytics.getInstance().trackAction("Host Signing", "Restrictions",
                    "Run Time", null);
        }


        List<String> allowedFolders = Arrays.asList(getAllowedFolders());
        // The snapshot's arrays are its own copies, so this list still reflects the state before
        // the re-read.
        List<String> prevAllowedFolders = Arrays.asList(prevRestrictionsInfo.getAllowedFolders());

        if(!allowedFolders.contains("Waiting for Me to Sign") && prevAllowedFolders.contains("Waiting for Me to Sign"))
        {
            ESDCMAnalytics.getInstance().trackAction("Waiting for Me to Sign", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedFolders.contains("Waiting for Me to Approve") && prevAllowedFolders.contains("Waiting for Me to Approve"))
        {
            ESDCMAnalytics.getInstance().trackAction("Waiting for Me to Approve", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedFolders.contains("Waiting for Me to Delegate") && prevAllowedFolders.contains("Waiting for Me to Delegate"))
        {
            ESDCMAnalytics.getInstance().trackAction("Waiting for Me to Delegate", "Restrictions",
                    "Run Time", null);
        }
        // The checks run in a different order from trackRestrictionsInfoFirstTime, so events can
        // arrive in a different sequence; the set of folders checked and names reported are the
        // same.
        if(!allowedFolders.contains("Out for Signature") && prevAllowedFolders.contains("Out for Signature"))
        {
            ESDCMAnalytics.getInstance().trackAction("Out for Signature", "Restrictions",
                    "Run Time", null);
        }
        // Reported as "Waiting for Me to Fill Form", matching the launch-time name for this
        // folder.
        if(!allowedFolders.contains("Waiting for Me to Fill") && prevAllowedFolders.contains("Waiting for Me to Fill"))
        {
            ESDCMAnalytics.getInstance().trackAction("Waiting for Me to Fill Form", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedFolders.contains("Waiting for Me to Accept") && prevAllowedFolders.contains("Waiting for Me to Accept"))
        {
            ESDCMAnalytics.getInstance().trackAction("Waiting for Me to Accept", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedFolders.contains("Waiting for Me to Acknowledge") && prevAllowedFolders.contains("Waiting for Me to Acknowledge"))
        {
            ESDCMAnalytics.getInstance().trackAction("Waiting for Me to Acknowledge", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedFolders.contains("Out for Approval") && prevAllowedFolders.contains("Out for Approval"))
        {
            ESDCMAnalytics.getInstance().trackAction("Out for Approval", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedFolders.contains("Out for Form Filling") && prevAllowedFolders.contains("Out for Form Filling"))
        {
            ESDCMAnalytics.getInstance().trackAction("Out for Form Filling", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedFolders.contains("Out for Acceptance") && prevAllowedFolders.contains("Out for Acceptance"))
        {
            ESDCMAnalytics.getInstance().trackAction("Out for Acceptance", "Restrictions",
                    "Run Time", null);
        }
        // Reported as "Out for Acknowledgement", matching the launch-time name for this folder.
        if(!allowedFolders.contains("Out for Delivery") && prevAllowedFolders.contains("Out for Delivery"))
        {
            ESDCMAnalytics.getInstance().trackAction("Out for Acknowledgement", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedFolders.contains("Signed") && prevAllowedFolders.contains("Signed"))
        {
            ESDCMAnalytics.getInstance().trackAction("Signed", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedFolders.contains("Approved") && prevAllowedFolders.contains("Approved"))
        {
            ESDCMAnalytics.getInstance().trackAction("Approved", "Restrictions",
                    "Run Time", null);
        }


        List<String> allowedLibraries = Arrays.asList(getAllowedLibraries());
        // Libraries use the same rule: present in the snapshot and absent now.
        List<String> prevAllowedLibraries = Arrays.asList(prevRestrictionsInfo.getAllowedLibraries());

        if(!allowedLibraries.contains("MELLARIA_LIBRARY") && prevAllowedLibraries.contains("MELLARIA_LIBRARY"))
        {
            ESDCMAnalytics.getInstance().trackAction("MELLARIA_LIBRARY", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedLibraries.contains("DEVICE_DOCUMENTS") && prevAllowedLibraries.contains("DEVICE_DOCUMENTS"))
        {
            ESDCMAnalytics.getInstance().trackAction("DEVICE_DOCUMENTS", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedLibraries.contains("ACROBAT") && prevAllowedLibraries.contains("ACROBAT"))
        {
            ESDCMAnalytics.getInstance().trackAction("ACROBAT", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedLibraries.contains("DROPBOX") && prevAllowedLibraries.contains("DROPBOX"))
        {
            ESDCMAnalytics.getInstance().trackAction("DROPBOX", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedLibraries.contains("BOX") && prevAllowedLibraries.contains("BOX"))
        {
            ESDCMAnalytics.getInstance().trackAction("BOX", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedLibraries.contains("EVERNOTE") && prevAllowedLibraries.contains("EVERNOTE"))
        {
            ESDCMAnalytics.getInstance().trackAction("EVERNOTE", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedLibraries.contains("GOOGLE_DRIVE") && prevAllowedLibraries.contains("GOOGLE_DRIVE"))
        {
            ESDCMAnalytics.getInstance().trackAction("GOOGLE_DRIVE", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedLibraries.contains("PHOTO_LIBRARY") && prevAllowedLibraries.contains("PHOTO_LIBRARY"))
        {
            ESDCMAnalytics.getInstance().trackAction("PHOTO_LIBRARY", "Restrictions",
                    "Run Time", null);
        }
        if(!allowedLibraries.contains("SCAN") && prevAllowedLibraries.contains("SCAN"))
        {
            ESDCMAnalytics.getInstance().trackAction("SCAN", "Restrictions",
                    "Run Time", null);
        }

        // Fires when the value becomes "Not Allowed" from anything else, e.g. "Allowed" to "Not
        // Allowed"; a change from "Not Allowed" to "Allowed" is not reported.
        if (getAllowDownloadOverCellular().equals("Not Allowed") &&
            !prevRestrictionsInfo.getAllowDownloadOverCellular().equals("Not Allowed"))
        {
            ESDCMAnalytics.getInstance().trackAction("Download Over Cellular", "Restrictions",
                    "Run Time", null);
        }
    }


    /**
     * Replaces the held array with a new copy of the argument, so later changes to the caller's
     * array do not affect this instance. A null argument leaves the field null.
     */
    private void setAllowedFolders(String[] allowedFolders) {
        mAllowedFolders = null;
        if (allowedFolders != null) {
            mAllowedFolders = new String[allowedFolders.length];
            System.arraycopy(allowedFolders, 0, mAllowedFolders, 0, mAllowedFolders.length);
        }
    }

    /**
     * Same copy rule as setAllowedFolders: a fresh array of equal length, or null when given null.
     */
    private void setAllowedLibraries(String[] allowedLibraries) {
        mAllowedLibraries = null;
        if (allowedLibraries != null) {
            mAllowedLibraries = new String[allowedLibraries.length];
            System.arraycopy(allowedLibraries, 0, mAllowedLibraries, 0, mAllowedLibraries.length);
        }
    }

    /**
     * The field ends up equal to the argument in every case, null included.
     */
    private void setAllowDownloadOverCellular(String allowDownloadOverCellular) {
        mAllowDownloadOverCellular = null;
        if (allowDownloadOverCellular != null) {
            mAllowDownloadOverCellular = allowDownloadOverCellular;
        }
    }

    private void setAllowHostSigning(boolean allowHostSigning) {
        mAllowHostSigning = allowHostSigning;
    }

    private void setAllowSendForSignature(boolean allowSendForSignature) {
        mAllowSendForSignature = allowSendForSignature;
    }

    public String getAllowDownloadOverCellular() {
        return mAllowDownloadOverCellular;
    }

    public boolean getAllowHostSigning() {
        return mAllowHostSigning;
    }

    public boolean getAllowSendForSignature() {
        return mAllowSendForSignature;
    }

    /**
     * Returns the held array itself, not a copy; changing its elements changes this instance's
     * state and what the tracking methods see.
     */
    public String[] getAllowedFolders() {
        return mAllowedFolders;
    }

    /**
     * Also returns the held array, not a copy.
     */
    public String[] getAllowedLibraries() {
        return mAllowedLibraries;
    }
}
