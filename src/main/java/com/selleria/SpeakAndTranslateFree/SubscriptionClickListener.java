/*
 * Handles clicks on the subscription screen, with the branch chosen by mode. Modes 0 and 1 pick
 * the yearly or monthly plan, mode 2 runs the main action button, and any other value closes the
 * activity. Picking a plan stores it in selectedPlan, swaps the checked and unchecked drawables of
 * both panels and radios, and rewrites the description with that plan's charge. The action button
 * reads selectedPlan, isFirstTime, isOneMonthEnabled and isOneYearEnabled to open the Play Store
 * page, open subscription management, or start a purchase through IapHelper.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import billing.IapHelper;

import java.util.List;

public final class SubscriptionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and selects the branch taken in onClick.
     */
    public final int mode;
    public final SubscriptionsActivity activity;

    public SubscriptionClickListener(SubscriptionsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // selectedPlan 0 is the yearly plan and 1 the monthly one; the purchase branch
                // below relies on this mapping.
                activity.selectedPlan = 0;
                activity.oneYearRadio.setBackgroundResource(R.drawable.ic_baseline_radio_button_checked_30);
                activity.oneYearPanel.setBackgroundResource(R.drawable.back_layout_for_subscribe_panels_selected);

                activity.oneMonthPanel.setBackgroundResource(R.drawable.back_layout_for_subscribe_panels_unselected);
                activity.oneMonthRadio.setBackgroundResource(R.drawable.ic_baseline_radio_button_unchecked_30);

                String mid = activity.getResources().getString(R.string.subscriptionYearTitle1);
                // subscriptionTitle2_1 is formatted with the plan's charge as first argument and
                // the period title as second.
                String end = activity.getResources().getString(R.string.subscriptionTitle2_1, new Object[]{activity.yearlyCharge, mid});
                activity.contentDescription.setText(end);
                break;
            }
            case 1: {
                activity.selectedPlan = 1;
                activity.oneMonthRadio.setBackgroundResource(R.drawable.ic_baseline_radio_button_checked_30);
                activity.oneMonthPanel.setBackgroundResource(R.drawable.back_layout_for_subscribe_panels_selected);

                activity.oneYearPanel.setBackgroundResource(R.drawable.back_layout_for_subscribe_panels_unselected);
                activity.oneYearRadio.setBackgroundResource(R.drawable.ic_baseline_radio_button_unchecked_30);

                String mid = activity.getResources().getString(R.string.subscriptionMonthTitle1);
                String end = activity.getResources().getString(R.string.subscriptionTitle2_1, new Object[]{activity.monthlyCharge, mid});
                activity.contentDescription.setText(end);
                break;
            }
            case 2: {
                // Opens the Play Store page, the subscription management page, or starts a purchase
                SubscriptionsActivity act = this.activity.activity;
                // Nothing happens when the activity's activity field is null.
                if (act != null) {
                    if (activity.isFirstTime == true) {
                        String appPackageName = act.getPackageName();
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName));
                        List<ResolveInfo> list = act.getPackageManager().queryIntentActivities(intent, 0);
                        boolean blnGooglePlayServicesFound = false;
                        // Only an activity of the Play Store app (package com.android.vending) is
                        // used. The loop stops at the first match and launches it explicitly by
                        // component name.
                        for (ResolveInfo info: list) {
                            if (!info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                                continue;
                            }
                            ActivityInfo activityInfo = info.activityInfo;
                            final ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                            blnGooglePlayServicesFound = true;
                            // NEW_TASK, RESET_TASK_IF_NEEDED and CLEAR_TOP start the store in its
                            // own task and clear activities above an existing instance.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setComponent(name);
                            act.startActivity(intent);
                            break;
                        }
                        // If no matching activity was found, a toast reports it and nothing is
                        // launched.
                        if (blnGooglePlayServicesFound == false) {
                            ActivityRegistry.showToastOnUiThread(
                                    activity.activity,
                                    activity.getResources().getString(R.string.noGooglePlayServiceAvailable));
                        }

                    } else {
                        // If SelleRiaActivity.isDownloadInProgress is false, the click
                        // shows a network error toast and stops here.
                        if (!SelleRiaActivity.isDownloadInProgress) {
                            ActivityRegistry.showToastOnUiThread(act, activity.getResources().getString(R.string.errorResultNetworkError));
                            return;
                        }
                        // An already active plan sends the user to the subscription management
                        // page for that SKU. When both flags are set, the monthly SKU wins.
                        if ((activity.isOneMonthEnabled) || (activity.isOneYearEnabled)) {
                            Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                            String url = "";
                            if (activity.isOneMonthEnabled) {
                                url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", "subscriptiononemonthsku", SelleRiaActivity.appName);
                            } else if (activity.isOneYearEnabled) {
                                url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", "subscriptiononeyearsku", SelleRiaActivity.appName);
                            }
                            i.setData(Uri.parse(url));
                            activity.startActivity(i);
                        } else {
                            // With no active plan, the selected plan's SKU is purchased; a
                            // selectedPlan other than 0 or 1 starts nothing.
                            if (activity.selectedPlan == 0) {
                                IapHelper.getInstance(act).launchSubscriptionPurchase(activity.activity, "subscriptiononeyearsku");
                            }
                            else if (activity.selectedPlan == 1) {
                                IapHelper.getInstance(act).launchSubscriptionPurchase(activity.activity, "subscriptiononemonthsku");
                            }
                        }
                    }
                }
                break;
            }
            default: {
                // Covers every mode above 2 by closing the screen.
                activity.finish();
            }
        }
    }
}
