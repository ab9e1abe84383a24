/*
 * Keeps the app's purchase state and drives the store connection. The constructor restores a set
 * of feature flags from a serialized IAPStore file and registers a listener with ConnectionBus.
 * startConnection then connects either a billingClient or the IapClient; which one is chosen by
 * the iapSupported and useIapClient flags. queryProducts fetches product details and owned
 * purchases through that billingClient. The launch methods start a purchase flow using the detail
 * maps and the readiness flags. After a change, broadcastPurchaseState writes the flags back to
 * the same file and sends them in a broadcast, and dispose undoes the handler, client and listener
 * setup.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import tasks.TaskExecutor;

import com.android.billingclient.api.l_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.r_2;
import com.android.billingclient.api.s_2;
import com.google.android.gms.internal.auth.k_2;
import com.google.common.collect.ImmutableList;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.selleria.SpeakAndTranslateFree.R;
import com.selleria.SpeakAndTranslateFree.SelleRiaActivity;
import com.selleria.SpeakAndTranslateFree.ConnectionBus;
import com.selleria.SpeakAndTranslateFree.ActivityRegistry;

import inapp_purchases_api.IAPStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.DispatchingCallback;
import app.measurement.SharedHelper;

import app.camera.capture.FlowParamsBuilder;

import callbacks.FallbackCallback;
import iap.IapRequestHelper;
import listeners.ListenerDispatcher;
import purchases.PurchaseQueryBuilder;
import requests.AdRequestConfig;
import services.PlayServicesAvailability;

public final class IapHelper {
    /**
     * Used for the store file paths, the Play services check and sendBroadcast; when null, the
     * file restore is skipped and broadcastPurchaseState does nothing.
     */
    public final Context context;

    /**
     * Set only by getInstance; calling the public constructor directly does not set it.
     */
    public static IapHelper instance;

    /**
     * The launch methods take the billingClient path when iapSupported is true or useIapClient is
     * false, and the IapClient path otherwise. startConnection clears iapSupported when the Play
     * services status is neither 0 nor 2, when context is null, or when building the client
     * throws.
     */
    public boolean iapSupported = true;
    public boolean useIapClient = true;

    public final IapClient huaweiIapClient;

    public com.android.billingclient.api.d_2 billingClient;
    public ListenerDispatcher connectionListener;
    /**
     * Keyed by product id; the launch methods cast each value to m_2 and do nothing further when
     * the id has no entry.
     */
    public final HashMap inAppProductDetails = new HashMap<>();
    public final HashMap subsProductDetails = new HashMap<>();

    /**
     * inAppReady and subsReady gate the two launch methods. connecting stops startConnection from
     * starting a second connection while one is pending.
     */
    public boolean inAppReady = false;
    public boolean connecting = false;
    public boolean subsReady = false;
    /**
     * The launch methods set this to true, and nothing in this class sets it back to false; while
     * it stays true, later launches return early.
     */
    public boolean purchaseInProgress = false;
    /**
     * Starts true and is cleared at the end of the constructor, so the IapClient branch of
     * startConnection can only run on a fully built helper.
     */
    public boolean checkingEnv = true;
    /**
     * While false, startConnection keeps deferring itself unless both first-read preference flags
     * are already true.
     */
    public boolean firstTimeRead = false;

    /**
     * These flags map one-to-one onto IAPStore fields and broadcast extras. Adding a flag means
     * updating the constructor restore, savePurchaseState and broadcastPurchaseState together.
     */
    public boolean autoDetectionSpeechPurchased = false;
    public boolean autoDetectionTextPurchased = false;
    public boolean dialogueModePurchased = false;
    public boolean translationServerPurchased = false;
    public boolean adsDisabled = false;
    public boolean backupLimitDisabled = false;
    public boolean offlineTranslationDisabled = false;
    public boolean offlineSpeechrecDisabled = false;
    public boolean photoTranslationDisabled = false;
    public boolean oneMonthSubscriptionEnabled = false;
    public boolean oneYearSubscriptionEnabled = false;

    /**
     * Main-looper handler that runs deferred DelayedTask retries. dispose sets it to null, after
     * which startConnection schedules nothing.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered with purchaseNotifier in the constructor and unregistered in dispose, so the
     * helper must be disposed to drop that registration.
     */
    public final HelperFlagSetter iapListener;
    public final ConnectionBus purchaseNotifier;

    /**
     * Only the first call's context is kept, and later arguments are ignored. For example, if the
     * first call passes null, the singleton never restores the file and never broadcasts.
     */
    public static IapHelper getInstance(Context context){
        if (instance == null){
            instance = new IapHelper(context);
        }
        return instance;
    }

    public IapHelper(Context context){
        this.context = context;
        // The IapClient is obtained before the context null check, so it is requested even when
        // context is null.
        this.huaweiIapClient = Iap.getIapClient(this.context);

        if (context!=null) {
            // Purchase flags are restored from the locally cached store file
            boolean isFileExists = false;
            // Uses the external files directory when one is available and the private app
            // directory when getExternalFilesDir returns null. savePurchaseState makes the same
            // choice, so reads and writes hit the same file.
            File dir = context.getExternalFilesDir(null);
            File file = null;

            if (dir != null) {
                String path = dir.getAbsolutePath() + File.separator + "tempSpeakAndTranslate";
                File temp_dir = new File(path);
                // The result of mkdirs is ignored; if the directory cannot be created, exists() is
                // false and the flags keep their false defaults.
                temp_dir.mkdirs();
                file = new File(temp_dir, "filterCoef2.dat");
                isFileExists = file.exists();
            }
            else {
                File temp_dir = context.getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
                if (temp_dir != null) {
                    file = new File(temp_dir, "filterCoef2.dat");
                    isFileExists = file.exists();
                }
            }

            if (isFileExists) {
                ObjectInputStream in = null;
                try {
                    in = new ObjectInputStream(new FileInputStream(file)) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                            if (!IAPStore.class.getName().equals(desc.getName())) {
                                throw new InvalidClassException(desc.getName(), "Unexpected class in store file");
                            }
                            return super.resolveClass(desc);
                        }
                    };
                    // The flags are copied only after readObject succeeds, so any failure leaves
                    // all of them false rather than partly restored.
                    IAPStore iapStore = (IAPStore) in.readObject();

                    autoDetectionSpeechPurchased = iapStore.isAutoDetectionSpeechWordLimitDisabled;
                    autoDetectionTextPurchased = iapStore.isAutoDetectionTextWordLimitDisabled;
                    dialogueModePurchased = iapStore.isDialogueModeLimitDisabled;
                    translationServerPurchased = iapStore.isTranslationServerLimitDisabled;
                    adsDisabled = iapStore.isAdsLimitDisabled;
                    backupLimitDisabled = iapStore.isBackupLimitDisabled;
                    offlineTranslationDisabled = iapStore.isOfflineTranslationLimitDisabled;
                    offlineSpeechrecDisabled = iapStore.isOfflineSpeechrecLimitDisabled;
                    oneMonthSubscriptionEnabled = iapStore.isOneMonthSubscriptionEnabled;
                    oneYearSubscriptionEnabled = iapStore.isOneYearSubscriptionEnabled;
                    photoTranslationDisabled = iapStore.isPhotoTranslationLimitDisabled;
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                } catch (ClassNotFoundException e) {
                } finally{
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                }
            } else {
                // Explicitly sets the same false values the field initializers already hold.
                this.autoDetectionSpeechPurchased = false;
                this.autoDetectionTextPurchased = false;
                this.dialogueModePurchased = false;
                this.translationServerPurchased = false;
                this.adsDisabled = false;
                this.backupLimitDisabled = false;
                this.offlineTranslationDisabled = false;
                this.offlineSpeechrecDisabled = false;
                this.oneMonthSubscriptionEnabled = false;
                this.oneYearSubscriptionEnabled = false;
                this.photoTranslationDisabled = false;
            }
        }
        checkingEnv = false;
        iapListener = new HelperFlagSetter(this);
        purchaseNotifier = ConnectionBus.getInstance();

        // Registration happens last, after the flags are restored, so the listener only sees a
        // fully initialized helper.
        purchaseNotifier.register(iapListener);
    }

    /**
     * Precondition: helper.billingClient must already be set by startConnection, because the first
     * query call dereferences it directly. Builds one request with nine "inapp" products and
     * another with two "subs" products, each item produced by an r_2 builder's a().
     */
    public static void queryProducts(IapHelper helper) {
        AdRequestConfig queryInAppRequest = new AdRequestConfig((Object) null);
        r_2 textProduct = new r_2();
        textProduct.b = "disableautodetectiontextwordsku";
        textProduct.c = "inapp";
        s_2 textItem = textProduct.a();
        r_2 speechProduct = new r_2();
        speechProduct.b = "disableautodetectionspeechwordsku";
        speechProduct.c = "inapp";
        s_2 speechItem = speechProduct.a();
        r_2 dialogueProduct = new r_2();
        dialogueProduct.b = "disabledialoguewordlimitsku";
        dialogueProduct.c = "inapp";
        s_2 dialogueItem = dialogueProduct.a();
        r_2 serverProduct = new r_2();
        serverProduct.b = "disabletranslationserverlimitsku";
        serverProduct.c = "inapp";
        s_2 serverItem = serverProduct.a();
        r_2 adsProduct = new r_2();
        adsProduct.b = "disableadslimitsku";
        adsProduct.c = "inapp";
        s_2 adsItem = adsProduct.a();
        r_2 backupProduct = new r_2();
        backupProduct.b = "disablebackuplimitsku";
        backupProduct.c = "inapp";
        s_2 backupItem = backupProduct.a();
        r_2 offlineProduct = new r_2();
        offlineProduct.b = "disableallofflinelimitsku";
        offlineProduct.c = "inapp";
        s_2 offlineItem = offlineProduct.a();
        r_2 offlineSpeechProduct = new r_2();
        offlineSpeechProduct.b = "disableofflinespeechreclimitsku";
        offlineSpeechProduct.c = "inapp";
        s_2 offlineSpeechItem = offlineSpeechProduct.a();
        r_2 photoProduct = new r_2();
        photoProduct.b = "disablephototranslationlimitsku";
        photoProduct.c = "inapp";
        queryInAppRequest.setProductList(ImmutableList.of(
                textItem,
                speechItem,
                dialogueItem,
                serverItem,
                adsItem,
                backupItem,
                offlineItem,
                offlineSpeechItem,
                photoProduct.a()
        ));
        QueryProductDetailsParams inAppDelegate = new QueryProductDetailsParams(queryInAppRequest);
        // The in-app details query reports to FallbackCallback(helper, 1) and the subscription
        // query to SubscriptionQueryListener; the two requests are sent independently.
        helper.billingClient.g(inAppDelegate, new FallbackCallback(helper, 1));

        AdRequestConfig querySubsRequest = new AdRequestConfig((Object) null);
        r_2 oneMonthProduct = new r_2();
        oneMonthProduct.b = "subscriptiononemonthsku";
        oneMonthProduct.c = "subs";
        s_2 oneMonthItem = oneMonthProduct.a();
        r_2 oneYearProduct = new r_2();
        oneYearProduct.b = "subscriptiononeyearsku";
        oneYearProduct.c = "subs";
        querySubsRequest.setProductList(ImmutableList.of(
                oneMonthItem,
                oneYearProduct.a()
        ));
        QueryProductDetailsParams subsDelegate = new QueryProductDetailsParams(querySubsRequest);
        helper.billingClient.g(subsDelegate, new SubscriptionQueryListener(helper));

        if(helper.billingClient != null) {
            // Queries owned purchases of each type; PurchaseQueryBuilder only carries the type
            // string. PurchaseUpdateHandler gets mode 0 for "inapp" and mode 1 for "subs".
            PurchaseQueryBuilder inAppQuery = new PurchaseQueryBuilder(0);
            inAppQuery.productType = "inapp";
            helper.billingClient.n(inAppQuery.productType, new PurchaseUpdateHandler(helper, 0));
            PurchaseQueryBuilder subsQuery = new PurchaseQueryBuilder(0);
            subsQuery.productType = "subs";
            helper.billingClient.n(subsQuery.productType, new PurchaseUpdateHandler(helper, 1));
        }
    }

    // Launch adapted purchase flow
    public final void launchInAppPurchase(Activity activity, String productId) {
        // The outer test admits the billingClient path when iapSupported is true or useIapClient
        // is false, but the inner test returns whenever iapSupported is false. Example:
        // iapSupported=false and useIapClient=false enters this branch and returns at once, so a
        // flow starts here only when iapSupported is true.
        if(iapSupported || !useIapClient) {
            if (purchaseInProgress || !inAppReady || !iapSupported) {
                return;
            }

            // Set before the lookup, so an empty map or an unknown productId still leaves it true.
            purchaseInProgress = true;

            if (inAppProductDetails != null && inAppProductDetails.size() > 0) {
                Object detailsObj = inAppProductDetails.get(productId);
                if (detailsObj != null) {
                    m_2 productDetails = (m_2) detailsObj;
                    k_2 paramsBuilder = new k_2();
                    paramsBuilder.c = productDetails;
                    // paramsBuilder.d is taken from productDetails.a().b only when a() is
                    // non-null. If d stays null, the check below throws NullPointerException with
                    // purchaseInProgress already true.
                    if (productDetails.a() != null) {
                        paramsBuilder.d = productDetails.a().b;
                    }
                    if (paramsBuilder.c == null) {
                        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                    }
                    if (paramsBuilder.d == null) {
                        throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
                    }
                    ImmutableList productDetailsParamsList = ImmutableList.of(
                            new com.android.billingclient.api.f_2(paramsBuilder)
                    );

                    FlowParamsBuilder billingFlowParams = new FlowParamsBuilder();
                    // A single product per flow: the one-element list is copied into
                    // FlowParamsBuilder, and the built params are passed with the activity to
                    // billingClient.f.
                    billingFlowParams.productList = new ArrayList<>(productDetailsParamsList);

                    com.android.billingclient.api.h_2 flowParams = billingFlowParams.build();
                    billingClient.f(activity, flowParams);
                }
            }
        } else {
            // On the IapClient path, a missing client or a pending connection shows a wait toast,
            // while a not-ready state returns silently. This path never sets purchaseInProgress.
            if (huaweiIapClient == null || connecting) {
                ActivityRegistry.showToastOnUiThread(activity, activity.getResources().getString(R.string.iapWaitMessage));
                return;
            }
            if(!inAppReady) return;

            // Type 1 is passed with a SharedHelper(12, this, activity) callback; the subscription
            // path uses type 2 with a TaskExecutor.
            IapRequestHelper.startPurchase(
                    1,
                    huaweiIapClient,
                    new SharedHelper(
                            12,
                            this,
                            activity
                    ),
                    productId
            );
        }
    }

    // Launch adapted subscription purchase flow
    public final void launchSubscriptionPurchase(Activity activity, String productId) {
        if(iapSupported || !useIapClient) {
            if (purchaseInProgress || !subsReady || !iapSupported) {
                return;
            }

            purchaseInProgress = true;

            // Same gating as the in-app launch, but it reads subsProductDetails and checks
            // subsReady.
            if (subsProductDetails != null && subsProductDetails.size() > 0) {
                Object detailsObj = subsProductDetails.get(productId);
                if (detailsObj != null) {
                    m_2 productDetails = (m_2) detailsObj;

                    // offerToken keeps its initial value unless productDetails.h has a non-null
                    // first element, in which case that element's a field is used; later elements
                    // are never looked at.
                    String offerToken = "";
                    List offerDetailsList = productDetails.h;
                    if (offerDetailsList != null && offerDetailsList.size() > 0) {
                        l_2 offerDetailsItem = (l_2) offerDetailsList.get(0);
                        if (offerDetailsItem != null) {
                            offerToken = offerDetailsItem.a;
                        }
                    }

                    k_2 paramsBuilder = new k_2();
                    paramsBuilder.c = productDetails;
                    if (productDetails.a() != null) {
                        paramsBuilder.d = productDetails.a().b;
                    }
                    // Whatever was copied from productDetails.a().b is replaced here, so the flow
                    // always receives offerToken.
                    paramsBuilder.d = offerToken;
                    if (paramsBuilder.c == null) {
                        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                    }
                    if (offerToken == null) {
                        throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
                    }
                    ImmutableList productDetailsParamsList = ImmutableList.of(
                            new com.android.billingclient.api.f_2(paramsBuilder)
                    );

                    FlowParamsBuilder billingFlowParams = new FlowParamsBuilder();
                    billingFlowParams.productList = new ArrayList<>(productDetailsParamsList);

                    com.android.billingclient.api.h_2 flowParams = billingFlowParams.build();
                    billingClient.f(activity, flowParams);
                }
            }
        } else {
            // Every unmet gate returns silently here, with no toast. Unlike the in-app IapClient
            // path, this one also checks and sets purchaseInProgress.
            if (huaweiIapClient == null || connecting || purchaseInProgress || !subsReady) {
                return;
            }

            purchaseInProgress = true;

            IapRequestHelper.startPurchase(
                    2,
                    huaweiIapClient,
                    new TaskExecutor(
                            7,
                            this,
                            activity
                    ),
                    productId
            );
        }
    }

    /**
     * Safe to call when startConnection never ran, since each step is null-guarded. instance is
     * not cleared, so getInstance keeps returning this helper afterwards, with a null mainHandler.
     */
    public final void dispose() {
        if(mainHandler != null){
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        // billingClient.a() is called but the field is not set to null.
        if (billingClient != null) {
            billingClient.a();
        }

        if (purchaseNotifier != null && iapListener != null){
            purchaseNotifier.unregister(iapListener);
        }
    }

    public final void broadcastPurchaseState(boolean isSubscriptionsBroadcast){
        if (context == null) return;
        // Persists the flags before broadcasting, so a receiver that rereads the store file sees
        // the same values as the extras.
        savePurchaseState();
        Intent broadcastIntent = new Intent("SPEAK_AND_TRABSLATE_PURCHASED_COMPLETE");

        // The broadcastSource extra tells receivers which kind of purchase triggered the
        // broadcast: "SUBSCRIPTION" or "INAPPPURCHASE".
        if (isSubscriptionsBroadcast) {
            broadcastIntent.putExtra("broadcastSource", "SUBSCRIPTION");
        } else {
            broadcastIntent.putExtra("broadcastSource", "INAPPPURCHASE");
        }
        broadcastIntent.putExtra("isAutodetectionSpeechPurchased", autoDetectionSpeechPurchased);
        broadcastIntent.putExtra("isAutodetectionTextPurchased", autoDetectionTextPurchased);
        broadcastIntent.putExtra("isDialogueModePurchased", dialogueModePurchased);
        broadcastIntent.putExtra("isTranslationServerPurchased", translationServerPurchased);
        broadcastIntent.putExtra("isDisableAdsPurchased", adsDisabled);
        broadcastIntent.putExtra("isDisableBackupLimitPurchased", backupLimitDisabled);
        broadcastIntent.putExtra("isOfflineTranslationLimitDisabled", offlineTranslationDisabled);
        broadcastIntent.putExtra("isOfflineSpeechrecLimitDisabled", offlineSpeechrecDisabled);
        broadcastIntent.putExtra("isPhotoTranslationLimitDisabled", photoTranslationDisabled);
        broadcastIntent.putExtra("isOneMonthSubscriptionEnabled", oneMonthSubscriptionEnabled);
        broadcastIntent.putExtra("isOneYearSubscriptionEnabled", oneYearSubscriptionEnabled);

        context.sendBroadcast(broadcastIntent);
    }

    // Caches the purchase flags in the store file that the app reads at start (filterCoef2.dat)
    public final void savePurchaseState() {
        // Requires a non-null context; broadcastPurchaseState checks this, so direct callers must
        // too. For example, with external storage available the file is <external files
        // dir>/tempSpeakAndTranslate/filterCoef2.dat.
        File dir = context.getExternalFilesDir(null);
        File tempDir = (dir != null) ? new File(dir.getAbsolutePath() + File.separator + "tempSpeakAndTranslate")
                : context.getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
        tempDir.mkdirs();
        IAPStore iapStore = new IAPStore();
        iapStore.isAutoDetectionSpeechWordLimitDisabled = autoDetectionSpeechPurchased;
        iapStore.isAutoDetectionTextWordLimitDisabled = autoDetectionTextPurchased;
        iapStore.isDialogueModeLimitDisabled = dialogueModePurchased;
        iapStore.isTranslationServerLimitDisabled = translationServerPurchased;
        iapStore.isAdsLimitDisabled = adsDisabled;
        iapStore.isBackupLimitDisabled = backupLimitDisabled;
        iapStore.isOfflineTranslationLimitDisabled = offlineTranslationDisabled;
        iapStore.isOfflineSpeechrecLimitDisabled = offlineSpeechrecDisabled;
        iapStore.isOneMonthSubscriptionEnabled = oneMonthSubscriptionEnabled;
        iapStore.isOneYearSubscriptionEnabled = oneYearSubscriptionEnabled;
        iapStore.isPhotoTranslationLimitDisabled = photoTranslationDisabled;
        ObjectOutputStream out = null;
        try {
            // FileOutputStream replaces the whole file on each save. Write errors are swallowed,
            // so the next start may restore older flags than the ones held in memory.
            out = new ObjectOutputStream(new FileOutputStream(new File(tempDir, "filterCoef2.dat")));
            out.writeObject(iapStore);
        } catch (IOException e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public final void startConnection(Context context) {
        boolean isIAPFirstTimeWasReadFromServer = false;
        boolean isSubscriptionsFirstTimeWasReadFromServer = false;
        int serverAlreadyBoughtSourceParam = 0;

        // If the preferences are not loaded yet, all three values keep their defaults, so the gate
        // below defers.
        if (SelleRiaActivity.preferences != null) {
            isIAPFirstTimeWasReadFromServer = SelleRiaActivity.preferences.getBoolean("isIAPFirstTimeWasReadFromServer", false);
            isSubscriptionsFirstTimeWasReadFromServer = SelleRiaActivity.preferences.getBoolean("isSubscriptionsFirstTimeWasReadFromServer", false);
            serverAlreadyBoughtSourceParam = SelleRiaActivity.preferences.getInt("ALREADY_BOUGHT_SOURCE_PARAM", 0);
        }

        // Deferral gate: this path runs unless firstTimeRead is true or both preference flags are
        // true. Example: firstTimeRead=false, the IAP flag true and the subscriptions flag false
        // gives a DelayedTask(this, 2) after 5000 ms and no connection attempt.
        if (!firstTimeRead && (!isIAPFirstTimeWasReadFromServer || !isSubscriptionsFirstTimeWasReadFromServer)){
            if (mainHandler != null) {
                // Clearing pending work first keeps only one delayed retry queued, however often
                // this method is called.
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.postDelayed(new DelayedTask(this, 2), 5000);
            }
            return;
        }

        // iapSupported starts true, so this branch is taken only after the Play path below has
        // cleared it.
        if (useIapClient && !iapSupported && !checkingEnv) {
            if (firstTimeRead) {
                if (!inAppReady && !connecting) {
                    // connecting stays true until the tasks attached to isEnvReady run. Both
                    // outcomes are routed into env_ready_task, through DispatchingCallback on
                    // success and IapCallbackAdapter on failure.
                    connecting = true;
                    config.AdRequestConfig env_ready_task = new config.AdRequestConfig(this, 29);
                    Log.i("IapRequestHelper", "call isEnvReady");
                    huaweiIapClient.isEnvReady()
                            .addOnSuccessListener(new DispatchingCallback(env_ready_task, 26))
                            .addOnFailureListener(new IapCallbackAdapter(env_ready_task));
                }
            }
            else {
                // Reached only when firstTimeRead is false but both preference flags were true; it
                // schedules DelayedTask(this, 0) after 5000 ms.
                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler.postDelayed(new DelayedTask(this, 0), 5000);
                }
            }
        } else {
            if (iapSupported) {
                PlayServicesAvailability googleApiAvailability = PlayServicesAvailability.instance;
                if (context == null) {
                    iapSupported = false;
                } else {
                    int result_code = googleApiAvailability.getStatus(context);

                    // Status 0 or 2 still allows connecting to Google billing
                    if (result_code == 0 || result_code == 2) {
                        if (!inAppReady && !connecting) {
                            try {
                                connecting = true;
                                connectionListener = new ListenerDispatcher(this, 27);

                                // Any previous client gets a() called on it before it is replaced,
                                // so at most one client is held at a time.
                                if (billingClient != null) {
                                    billingClient.a();
                                }

                                // The application context is passed to the new client rather than
                                // the caller's context.
                                Context appContext = context.getApplicationContext();
                                BillingConnectionListener purchasesListener = new BillingConnectionListener(this);
                                if (appContext == null) {
                                    throw new IllegalArgumentException("Please provide a valid Context.");
                                }
                                billingClient = new com.android.billingclient.api.d_2(
                                        appContext,
                                        purchasesListener,
                                        true
                                );

                                // h receives a second BillingConnectionListener instance, separate
                                // from the purchasesListener passed to the constructor.
                                billingClient.h(new BillingConnectionListener(this));
                            } catch (Exception e) {
                                connecting = false;
                                iapSupported = false;
                            }
                        }
                    } else {
                        iapSupported = false;
                    }
                }
                // Posts DelayedTask(this, 1) with no delay whenever this call left the Play path
                // unavailable.
                if (!iapSupported) {
                    if (mainHandler != null) {
                        mainHandler.post(new DelayedTask(this, 1));
                    }
                }
            } else {
                // With iapSupported false and the IapClient branch not taken, for example while
                // checkingEnv is still true, the call does nothing.
                return;
            }
        }
    }
}
