/*
 * Refreshes whichever screen registered it after a purchase broadcast, comparing the broadcast's
 * boolean extras with the screen's own purchase fields. The constructor fixes the screen and its
 * kind, and onReceive picks the branch by kind. The cloud settings screen gets one field set. The
 * purchase and subscription pages recreate themselves only when something they show is out of
 * date. The main activity reloads its purchase state. A missing extra reads as false, so a
 * broadcast without a flag never changes anything for that flag.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import billing.IapHelper;

import com.selleria.SpeakAndTranslateFree.CloudSettingsActivity;
import com.selleria.SpeakAndTranslateFree.SelleRiaActivity;
import com.selleria.SpeakAndTranslateFree.StartDescriptionDialogAcrivity;
import com.selleria.SpeakAndTranslateFree.SubscriptionsActivity;

/**
 * The screens' receiver of the billing broadcast "SPEAK_AND_TRABSLATE_PURCHASED_COMPLETE".
 * IapHelper has already written the flags of the broadcast into the store file; b is the screen
 * that registered the receiver, a its kind: 9 cloud settings, 10 purchase page, 11 subscriptions
 * page, 12 main activity.
 */
public final class a0_2 extends BroadcastReceiver {
    public final int a;
    public final Object b;

    public a0_2(Object host, int kind) {
        this.a = kind;
        this.b = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Kind 12 and any unlisted kind fall to default, which casts b to SelleRiaActivity.
        switch (this.a) {
            case 9:
                // Only the backup purchase changes the cloud settings screen.
                if (intent.getBooleanExtra("isDisableBackupLimitPurchased", false)) {
                    ((CloudSettingsActivity) this.b).isBackupLimitDisabled = true;
                }
                return;
            case 10: {
                StartDescriptionDialogAcrivity page = (StartDescriptionDialogAcrivity) this.b;
                // A page that is already closing is neither inspected nor recreated.
                if (page.isFinishing() || page.isDestroyed()) {
                    return;
                }
                // The page is laid out once from the store file and the billing state: lay it out
                // again when billing became ready (buy buttons hidden so far) or a product was bought.
                boolean stale = (IapHelper.getInstance(page).inAppReady && page.noAdsLimitDisBtn.getVisibility() != View.VISIBLE)
                        || (intent.getBooleanExtra("isTranslationServerPurchased", false) && !page.translationServerLimitDisabled)
                        || (intent.getBooleanExtra("isDisableAdsPurchased", false) && !page.adsLimitDisabled)
                        || (intent.getBooleanExtra("isDisableBackupLimitPurchased", false) && !page.backupLimitDisabled)
                        || (intent.getBooleanExtra("isOfflineTranslationLimitDisabled", false) && !page.offlineTranslationLimitDisabled)
                        || (intent.getBooleanExtra("isOfflineSpeechrecLimitDisabled", false) && !page.offlineSpeechRecLimitDisabled)
                        || (intent.getBooleanExtra("isPhotoTranslationLimitDisabled", false) && !page.photoTranslationLimitDisabled);
                // Each extra counts only while the page's matching field is still false, so a flag
                // the page already shows never recreates it: isDisableAdsPurchased true with
                // adsLimitDisabled false recreates, but with adsLimitDisabled true it does not.
                if (stale) {
                    page.recreate();
                }
                return;
            }
            case 11: {
                SubscriptionsActivity page = (SubscriptionsActivity) this.b;
                if (page.isFinishing() || page.isDestroyed()) {
                    return;
                }
                // Here billing readiness counts only on the first layout: subsReady with
                // isFirstTime set recreates, as does a one-month or one-year subscription that is
                // enabled but not yet shown.
                boolean stale = (IapHelper.getInstance(page).subsReady && page.isFirstTime)
                        || (intent.getBooleanExtra("isOneMonthSubscriptionEnabled", false) && !page.isOneMonthEnabled)
                        || (intent.getBooleanExtra("isOneYearSubscriptionEnabled", false) && !page.isOneYearEnabled);
                if (stale) {
                    page.recreate();
                }
                return;
            }
            default:
                // The main activity reads its purchase flags from the store file again.
                if (!((Activity) this.b).isDestroyed()) {
                    ((SelleRiaActivity) this.b).loadPurchaseState();
                }
                return;
        }
    }
}
