/*
 * Static helpers for e-mail validation, network checks and AlertDialog display. The resource-id
 * showInfo and the four-argument String showInfo go through showAlertMsg, which only checks that
 * the context is non-null. The other dialog methods build their dialogs themselves and show
 * nothing unless the context is an Activity that is not finishing. When mDoFinish is set, the
 * default OK or Cancel handler finishes that Activity after the click.
 */
package com.adobe.mellaria.echosignutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonHelper {


    public static boolean isValidEmail(CharSequence email) {
        if (email == null) {
            return false;
        }
        String regex = "[a-zA-Z0-9.,!#$%&'*+/=?^_`{|}~-]+@"
                + "[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\."
                + "(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}\\.{0,1}[a-zA-Z0-9])?)*";

        Pattern emailPattern = Pattern.compile(regex);
        Matcher matcher = emailPattern.matcher(email);

        return matcher.matches();
    }

    /**
     * True only if the active network has cellular, Wi-Fi or Ethernet transport; with no active
     * network the capabilities are null and the result is false, and a network with only another
     * transport, such as Bluetooth, counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network networkInfo = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(networkInfo);
            return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    /**
     * True for a cellular active network with neither Wi-Fi nor Ethernet; false when there is no
     * active network.
     */
    public static boolean isOnlyCellularNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network networkInfo = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(networkInfo);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    /**
     * Looks up the message from a string resource, then defers to showAlertMsg, so no
     * finishing-Activity check is made.
     */
    public static void showInfo(Context context, int id, boolean mDoFinish,
                                DialogInterface.OnClickListener listener) {
        Resources resources = context.getResources();
        String msg = resources.getString(id);
        showAlertMsg(msg, mDoFinish, context, listener);
    }

    /**
     * Without a listener, OK finishes the context as an Activity when mDoFinish is set, so that
     * case needs an Activity context; a supplied listener replaces this and mDoFinish is ignored.
     * Both variants set the dialog non-cancelable, so Back or an outside touch does not close it.
     */
    static void showAlertMsg(String msg, final boolean mDoFinish,
                             final Context context, DialogInterface.OnClickListener listener) {

        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (listener == null) {
                builder.setMessage(msg)
                        .setPositiveButton(R.string.IDS_OK,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {
                                        if (mDoFinish) {
                                            ((Activity) context).finish();
                                        }
                                    }
                                }).setCancelable(false);
            } else {
                builder.setMessage(msg).setPositiveButton(R.string.IDS_OK,
                        listener);
                builder.setCancelable(false);
            }
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public static void showInfo(Context context, String msg,
                                final boolean mDoFinish,
                                DialogInterface.OnClickListener listener) {
        showAlertMsg(msg, mDoFinish, context, listener);
    }

    /**
     * Cancel dismisses and, with mDoFinish, finishes the Activity. Without showCancel only the
     * positive button appears, and this dialog stays cancelable, unlike showAlertMsg.
     */
    public static void showInfo(Context context, String msg,
                                final boolean mDoFinish,
                                DialogInterface.OnClickListener listener, boolean showCancel, String btnText) {
        if(context != null && context instanceof  Activity && !((Activity) context).isFinishing() ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (showCancel) {
                builder.setMessage(msg).setPositiveButton(btnText, listener)
                        .setNegativeButton(R.string.IDS_CANCEL,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {

                                        di.dismiss();
                                        if (mDoFinish) {
                                            if (context instanceof Activity) {
                                                ((Activity) context).finish();

                                            }
                                        }
                                    }
                                });
            } else {
                builder.setMessage(msg).setPositiveButton(btnText, listener);
            }

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Defers to the overload above with the localized OK text as the button label.
     */
    public static void showInfo(Context context, String msg,
                                final boolean mDoFinish,
                                DialogInterface.OnClickListener listener, boolean showCancel) {
        CommonHelper.showInfo(context, msg, mDoFinish, listener,showCancel ,context.getResources().getString(R.string.IDS_OK));
    }


    /**
     * Defers with default negative text and handler and with no neutral button.
     */
    public static void showInfo(Context context, String title, String msg,
                                final boolean mDoFinish, boolean showNegativeButton,
                                String positiveButton, DialogInterface.OnClickListener positiveButtonListener) {
        CommonHelper.showInfo(context, title, msg, mDoFinish, showNegativeButton, positiveButton,
                positiveButtonListener, null, null, null, null);
    }


    /**
     * A null negative label falls back to the Cancel string and a null negative listener to one
     * that dismisses and, with mDoFinish, finishes the Activity; both apply only with
     * showNegativeButton. The neutral button needs both text and listener, so passing only one
     * shows none.
     */
    public static void showInfo(Context context, String title, String msg,
                                final boolean mDoFinish, boolean showNegativeButton,
                                String positiveButton, DialogInterface.OnClickListener positiveButtonListener,
                                String negativeButton, DialogInterface.OnClickListener negativeButtonListener,
                                String neutralButtonText, DialogInterface.OnClickListener neutralButtonListener) {
        if(context != null && context instanceof  Activity && !((Activity) context).isFinishing() ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(title)
                    .setMessage(msg).setPositiveButton(positiveButton, positiveButtonListener);

            if (showNegativeButton) {

                negativeButton = negativeButton == null ? context.getString(R.string.IDS_CANCEL) : negativeButton;
                negativeButtonListener = negativeButtonListener == null ?  (di, i) -> {
                    di.dismiss();
                    if (mDoFinish) {
                        ((Activity) context).finish();
                    }
                } : negativeButtonListener;

                builder.setNegativeButton(negativeButton, negativeButtonListener);
            }

            if(neutralButtonText != null && neutralButtonListener != null) {
                builder.setNeutralButton(neutralButtonText, neutralButtonListener);
            }

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * For an external send, OK runs allowOnceListener and Don't Allow runs dontAllowListener, and
     * alwaysAllowListener is unused. Otherwise Always Allow is positive, Don't Allow neutral and
     * Allow Once negative, so the same listeners sit in other button slots.
     */
    public static void showLocationApprovalAlert(Context context, boolean isSendExternal,
                                DialogInterface.OnClickListener alwaysAllowListener, DialogInterface.OnClickListener allowOnceListener,
                                DialogInterface.OnClickListener dontAllowListener) {
        if(context == null) {
            return;
        }
        if( context instanceof Activity && !((Activity) context).isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(R.string.IDS_APPROVE_LOCATION_TITLE)
                    .setMessage(isSendExternal ? R.string.IDS_APPROVE_LOCATION_MESSAGE : R.string.IDS_SIGN_BY_ME_APPROVE_LOCATION_MESSAGE);

            if(isSendExternal) {
                builder.setPositiveButton(R.string.IDS_OK, allowOnceListener);
                builder.setNegativeButton(R.string.IDS_DONT_ALLOW, dontAllowListener);
            } else {
                builder.setPositiveButton(R.string.IDS_ALWAYS_ALLOW, alwaysAllowListener);
                builder.setNeutralButton(R.string.IDS_DONT_ALLOW, dontAllowListener);
                builder.setNegativeButton(R.string.IDS_ALLOW_ONCE, allowOnceListener);
            }

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Like the eleven-argument overload, but the negative button is always Cancel with the default
     * handler, and showListener runs once the dialog appears.
     */
    public static void showInfo(Context context, String title, String msg,
                                final boolean mDoFinish, boolean showNegativeButton,
                                String positiveButton, DialogInterface.OnClickListener positiveButtonListener,
                                DialogInterface.OnShowListener showListener) {
        if(context != null && context instanceof  Activity && !((Activity) context).isFinishing() ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(title)
                    .setMessage(msg).setPositiveButton(positiveButton, positiveButtonListener);

            if (showNegativeButton) {
                builder.setNegativeButton(R.string.IDS_CANCEL, (di, i) -> {
                    di.dismiss();
                    if (mDoFinish && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                });
            }

            AlertDialog alert = builder.create();
            // Set before show() so the listener fires for this display.
            if(showListener != null) {
                alert.setOnShowListener(showListener);
            }

            alert.show();
        }
    }
}
