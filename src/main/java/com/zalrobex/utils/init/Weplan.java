/*
 * Public entry point that forwards SDK enable, disable, listener and account calls to the
 * InitWeplanSdk singleton. An enable call goes straight to the SDK only when location permission
 * is already granted. Otherwise it launches AppStartActivity, carrying any credentials and the
 * request flag in the intent. The Context overloads first resolve an Activity with findActivity
 * and log an IllegalStateException instead of throwing it.
 */
package com.zalrobex.utils.init;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zalrobex.utils.init.android.AppStartActivity;
import com.zalrobex.utils.init.android.InitContextExtensionKt;
import com.zalrobex.weplansdk.WeplanSdkCallback;

@SuppressWarnings("KDocMissingDocumentation")
public class Weplan {

    public static class Sdk {

        /**
         * Unlike enable(Context), this records that the consent screen was shown before opening
         * it, marks the launch as an SDK request (true), and logs every exception instead of only
         * IllegalStateException.
         */
        public static void requestEnable(Context context) {
            try {
                Activity activity = InitContextExtensionKt.findActivity(context);
                final InitWeplanSdk sdk = InitWeplanSdk.INSTANCE;

                if (sdk.isLocationPermissionEnabled(activity)) {
                    sdk.enable(activity);
                } else {
                    sdk.logUserConsentShow(context);
                    openPermissionActivity(activity, true);
                }
            } catch (IllegalStateException e) {
                Log.e("WeplanSdk", "Sdk couldn't be enabled", e);
            } catch (Exception e) {
                Log.e("WeplanSdk", "Error while requesting sdk enable", e);
            }
        }

        /**
         * No exception handling here, and no consent logging; the permission screen is opened with
         * isSdkRequest false.
         */
        public static void enable(Activity activity) {
            final InitWeplanSdk sdk = InitWeplanSdk.INSTANCE;

            if (sdk.isLocationPermissionEnabled(activity)) {
                sdk.enable(activity);
            } else {
                openPermissionActivity(activity, false);
            }

        }

        public static void enable(Activity activity, String clientId,
                                  String clientSecret, Boolean allowSendInSdk) {
            final InitWeplanSdk sdk = InitWeplanSdk.INSTANCE;
            if (sdk.isLocationPermissionEnabled(activity)) {
                // allowSendInSdk is unboxed with booleanValue(), so a null Boolean throws
                // NullPointerException, and no overload catches it.
                sdk.enable(activity, clientId, clientSecret, allowSendInSdk.booleanValue());
            } else {
                openPermissionActivity(activity, clientId, clientSecret, allowSendInSdk.booleanValue(), false);
            }
        }

        /**
         * Only an IllegalStateException from resolving or enabling is caught; any other exception
         * reaches the caller.
         */
        public static void enable(Context context) {
            try {
                Activity activity = InitContextExtensionKt.findActivity(context);
                enable(activity);
            } catch (IllegalStateException e) {
                Log.e("WeplanSdk", "Sdk couldn't be enabled", e);
            }
        }

        /**
         * The same unboxing applies when this delegates to enable(Activity, ...): a null
         * allowSendInCore is not caught here.
         */
        public static void enable(Context context, String clientId, String clientSecret,
                                  Boolean allowSendInCore) {
            try {
                Activity activity = InitContextExtensionKt.findActivity(context);
                enable(activity, clientId, clientSecret, allowSendInCore);
            } catch (IllegalStateException e) {
                Log.e("WeplanSdk", "Sdk couldn't be enabled", e);
            }
        }

        public static void disable(Context context) {
            InitWeplanSdk.INSTANCE.disable(context);
        }

        public static void addSdkInitListener(WeplanSdkCallback sdkInitListener) {
            InitWeplanSdk.INSTANCE.addSdkInitListener(sdkInitListener);
        }

        public static void removeSdkInitListener(WeplanSdkCallback sdkInitListener) {
            InitWeplanSdk.INSTANCE.removeSdkInitListener(sdkInitListener);
        }

        public static Account getCurrentAccount(Context context) {
            return InitWeplanSdk.INSTANCE.getCurrentAccount(context);
        }

        private static void openPermissionActivity(Activity activity, boolean isSdkRequest) {
            // Starting from an Activity context keeps the new screen in the caller's task, so the
            // intent needs no new-task flag.
            activity.startActivity(AppStartActivity.Companion.getIntent(activity, isSdkRequest));
        }

        private static void openPermissionActivity(Activity activity, String clientId, String secret,
                                                   boolean allowSendInCore, boolean isSdkRequest) {
            activity.startActivity(AppStartActivity.Companion.getIntent(activity, clientId, secret,
                    allowSendInCore, isSdkRequest));
        }
    }

    /**
     * Read-only view of the account returned by getCurrentAccount.
     */
    public interface Account {
        Boolean isRegistered();
        String getAccountId();
    }
}
