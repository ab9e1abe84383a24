/*
 * One class implements many callback interfaces, and each instance carries a type code and a
 * target object. Each callback casts the target to the class it expects. Where several roles share
 * one method, it switches on the type. The roles cover tab selection, swipe dismissal, window
 * insets, binder calls to the telemetry and app-set services, purchase-page handling, camera
 * configuration failures, task result extraction and type-variable resolution. The constructors
 * set the type and either take or build the target, so a caller must pair each type with a target
 * of the matching class. Checked exceptions raised in dispatchCall and extractResult leave through
 * sneakyThrow.
 */
package app.view;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;

import androidx.camera.core.impl.DeferrableSurface$SurfaceClosedException;
import androidx.camera.core.impl.d1_2;
import androidx.camera.core.impl.s0_2;
import androidx.camera.core.impl.u_2;
import androidx.camera.core.impl.v0_2;
import androidx.camera.core.impl.v_2;
import androidx.camera.core.impl.y0_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.ads.dt;
import com.google.android.gms.internal.ads.ns;
import com.google.android.gms.internal.ads.y8_2;
import com.google.android.gms.internal.firebase_auth_api.c7_2;
import com.google.android.gms.internal.firebase_auth_api.e7_2;
import com.google.android.gms.internal.firebase_auth_api.f7_2;
import com.google.android.gms.internal.firebase_auth_api.j7_2;
import com.google.android.gms.internal.firebase_auth_api.n7_2;
import com.google.android.gms.internal.firebase_auth_api.p0_2;
import com.google.android.gms.internal.firebase_auth_api.t0_2;
import com.google.android.gms.internal.measurement.v5_2;
import com.google.android.gms.internal.mlkit_common.p_2;
import com.google.android.gms.internal.mlkit_vision_common.a9_2;
import com.google.android.gms.internal.mlkit_vision_common.pa_2;
import com.google.android.gms.internal.mlkit_vision_common.u8_2;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.h0_2;
import com.google.common.reflect.n0_2;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.yandex.div.core.view2.divs.tabs.x_2;

import app.actions.TabAction;

import app.appset.AppSetCallback;
import app.appset.AppSetClient;
import app.appset.AppSetParcels;
import app.appset.AppSetServiceProxy;

import app.ads.AdController;

import billing.IapCallback;
import billing.IapHelper;
import app.billing.IapListener;
import app.billing.hms.IapRequests;

import app.camera.capture.CameraImpl;
import app.camera.capture.CameraState;
import app.camera.capture.ToastRunnable;
import app.camera.capture.UseCaseFilter;
import app.camera.errors.CameraError;
import app.camera.executor.MainExecutor;
import app.camera.util.CameraExecutors;

import app.common.MultiCallback;

import app.compat.ActionClickListener;
import app.compat.AdCallback;
import app.compat.AdShowRunnable;
import app.compat.InsetsListener;
import app.compat.ViewCommand;
import app.compat.ViewLayout;
import app.compat.WindowInsetsData;

import app.dialog.GoogleTtsDialog;

import app.futures.TimeoutRunnable;

import app.gms.calls.AsyncTaskState;
import app.gms.clients.ApiClient;
import app.gms.clients.ServiceClient;

import app.insets.AsyncTaskHost;

import app.layout.LayoutParamsCompat;

import app.logging.DebugFlags;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeoutException;

import app.measurement.ErrorEventListener;
import app.measurement.ListAdapterHolder;

import org.json.JSONException;

import app.parcel.TelemetryParcels;

import app.speech.SpeechEngine;

import app.tabs.SpeechRecognizerManager;
import app.tabs.Tab;
import app.tabs.TabSelectionListener;
import app.tabs.TabStrip;

import app.tasks.Task;
import app.tasks.TaskCompletion;
import app.tasks.TaskContinuation;
import app.tasks.TaskImpl;

import app.telemetry.TelemetryClient;
import app.telemetry.TelemetryServiceProxy;

import app.text.StringBuilders;

import app.util.ObjectsCompat;

public class MultiEventHandler
implements TimeoutRunnable,
s0_2,
ViewCommand,
InsetsListener,
dt,
AsyncTaskState,
p0_2,
t0_2,
ErrorEventListener,
GoogleTtsDialog,
TaskContinuation,
TabSelectionListener,
IapCallback {
    /**
     * Chooses the branch in shared methods: 10, 11 and 14 in dispatchCall, 2 in onSuccess, 5 in
     * applyWindowInsets and 22 in extractResult. Any other value takes the default branch.
     */
    public final int type;
    /**
     * The object every callback casts and acts on. Its class must match the cast in whichever
     * method is called, otherwise that cast throws ClassCastException.
     */
    public Object target;

    /**
     * Sets type 17 without assigning target, so target stays null until something else assigns it.
     */
    public MultiEventHandler(v5_2 measurementSource) {
        this.type = 17;
    }

    @Override
    public final void onTabReselected(Tab tab) {
        // Here the target is a TabStrip; without a host there is nothing to notify, so the
        // reselect is ignored.
        TabStrip strip = (TabStrip) this.target;
        if (strip.host == null) {
            return;
        }
        int position = tab.position;
        // The tab position indexes tabItems directly, so it must lie inside the list; a null list
        // skips dispatch entirely.
        List items = strip.tabItems;
        if (items != null) {
            SpeechRecognizerManager item = (SpeechRecognizerManager) items.get(position);
            TabAction action;
            // A null entry at that position yields no action, and then nothing is dispatched.
            if (item == null) {
                action = null;
            } else {
                // The action is read from the item's a_4.c field.
                action = ((com.yandex.div.core.view2.divs.tabs.a) item).a_4.c;
            }
            if (action != null) {
                // The handler is reached through the target of the host MultiCallback, then
                // through that object's j field.
                x_2 handler = (x_2) ((com.yandex.div.core.view2.divs.tabs.c_2) ((MultiCallback) ((TabStrip) this.target).host).target).j;
                if (action.extras != null) {
                    int mode = DebugFlags.mode;
                }
                // The action goes to handler.b.a together with handler.a_4 and a null third
                // argument.
                handler.b.a(handler.a_4, action, null);
            }
        }
    }

    @Override
    public final boolean perform(View view) {
        // Nothing moves unless the behavior's v check accepts the view; the boolean result tells
        // the caller whether the dismiss happened.
        boolean canSwipe = ((SwipeDismissBehavior) this.target).v(view);
        if (canSwipe) {
            WeakHashMap registry = AdShowRunnable.registry;
            // Layout direction 1 means right-to-left.
            boolean isRtl = ViewLayout.getLayoutDirection(view) == 1;
            int swipeDirection = ((SwipeDismissBehavior) this.target).d;
            // Field d of 0 dismisses leftward in right-to-left layouts, and 1 does so in
            // left-to-right ones; every other case slides right. Example: width 300, d 0 and RTL
            // give an offset of -300.
            boolean dismissToLeft = swipeDirection == 0 && isRtl || swipeDirection == 1 && !isRtl;
            int width = view.getWidth();
            // The view is shifted by a full width and made fully transparent before the listener
            // hears about it.
            view.offsetLeftAndRight(dismissToLeft ? -width : width);
            view.setAlpha(0.0F);
            // The optional listener is told only after the view has already been moved and hidden.
            SpeechEngine listener = ((SwipeDismissBehavior) this.target).b;
            if (listener != null) {
                listener.onDismiss(view);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onError(String origin, Bundle bundle) {
        // Only an empty or null origin is accepted; a non-empty origin throws immediately and logs
        // nothing.
        if (!TextUtils.isEmpty(origin)) {
            throw new IllegalStateException("Unexpected call on client side");
        }
        ListAdapterHolder holder = (ListAdapterHolder) this.target;
        // The bundle is logged as event _err with origin auto and stamped with the current
        // wall-clock time. The two true flags pass through unchanged.
        holder.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis());
    }

    @Override
    public final void notifyEmpty() {
    }

    @Override
    public final void onTabSelected(Tab tab) {
        // Ignored when the strip has no host.
        if (((TabStrip) this.target).host == null) {
            return;
        }
        // The tab position goes straight to setCurrentItem on the d field of the host's target.
        int position = tab.position;
        ((com.yandex.div.core.view2.divs.tabs.c_2) ((MultiCallback) ((TabStrip) this.target).host).target).d.setCurrentItem(position);
    }

    @Override
    public final void dispatchCall(ApiClient client, Object result) {
        // Any Throwable from the branches, checked exceptions included, is rethrown unchanged
        // through sneakyThrow.
        try {
            switch (this.type) {
                case 10: {
                    // Type 10: the target is the TelemetryData to send; null is allowed and is
                    // encoded as absent.
                    Parcelable telemetryData = (TelemetryData) this.target;
                    ServiceClient serviceClient = (TelemetryClient) client;
                    TaskCompletion completion = (TaskCompletion) result;
                    y8_2 service = (TelemetryServiceProxy) serviceClient.getService();
                    Parcel parcel = Parcel.obtain();
                    // The interface token from service.d must be written first, ahead of the
                    // payload.
                    parcel.writeInterfaceToken(service.d);
                    int marker = TelemetryParcels.marker;
                    // Nullable parcelable layout: 0 for null, otherwise 1 followed by the object's
                    // own fields.
                    if (telemetryData == null) {
                        parcel.writeInt(0);
                    } else {
                        parcel.writeInt(1);
                        telemetryData.writeToParcel(parcel, 0);
                    }
                    try {
                        // Transaction code 1 with flag 1 and no reply parcel, so nothing is read
                        // back from the remote side.
                        service.c.transact(1, parcel, null, 1);
                    } finally {
                        // Recycling in finally returns the pooled parcel even when transact
                        // throws.
                        parcel.recycle();
                    }
                    // The completion gets a null result as soon as the send returns, without any
                    // reply data.
                    completion.setResult(null);
                    return;
                }
                case 11: {
                    // Type 11: the completion is wrapped in an AppSetCallback and written into the
                    // parcel as a binder, so it is not completed in this method.
                    ServiceClient serviceClient = (AppSetClient) client;
                    TaskCompletion completion = (TaskCompletion) result;
                    AppSetServiceProxy service = (AppSetServiceProxy) serviceClient.getService();
                    // The request is built with two nulls and written unconditionally as present,
                    // which is the 1 before it.
                    zza request = new zza(null, null);
                    AppSetCallback callback = new AppSetCallback(completion);
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
                    int marker = AppSetParcels.marker;
                    parcel.writeInt(1);
                    request.writeToParcel(parcel, 0);
                    parcel.writeStrongBinder(callback);
                    Parcel reply = Parcel.obtain();
                    try {
                        // Code 1 with flag 0 uses a reply parcel; readException rethrows any
                        // exception the remote side wrote into it.
                        service.remote.transact(1, parcel, reply, 0);
                        reply.readException();
                    } finally {
                        // Both parcels are recycled whatever the outcome.
                        parcel.recycle();
                        reply.recycle();
                    }
                    return;
                }
                // Type 14 casts the target to c7_2, and every other type casts it to f7_2; both
                // hand the client and completion to the target's i method.
                case 14:
                    ((c7_2) this.target).i((n7_2) client, (TaskCompletion) result);
                    return;
                default:
                    ((f7_2) this.target).i((n7_2) client, (TaskCompletion) result);
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final com.google.android.gms.internal.firebase_auth_api.a o(com.google.android.gms.internal.auth.k_2 parserCombinator, CharSequence sequence) {
        // The result combines the combinator, the original sequence and the matcher that the
        // target j7_2 produced for that sequence.
        e7_2 matcher = ((j7_2) this.target).zza(sequence);
        return new com.google.android.gms.internal.firebase_auth_api.a(parserCombinator, sequence, matcher);
    }

    @Override
    public final void onSuccess(Object object) {
        // Type 2 ignores the success value; every other type treats it as one page of owned
        // purchases.
        switch (this.type) {
            case 2:
                return;
            default: {
                OwnedPurchasesResult result = (OwnedPurchasesResult) object;
                // Nothing is parsed, queried or broadcast while the helper has no main handler.
                if (((IapHelper) this.target).mainHandler != null) {
                    List<String> purchaseDataList = result.getInAppPurchaseDataList();
                    // The purchase data and signature lists are parallel: entry i pairs with
                    // signature i, so the signature list must be non-null and at least as long.
                    List<String> signatures = result.getInAppSignature();
                    if (purchaseDataList != null) {
                        for (int i = 0; i < purchaseDataList.size(); i++) {
                            // Only pairs accepted by a9_2.a are parsed.
                            if (a9_2.a(purchaseDataList.get(i), signatures.get(i), a9_2.a)) {
                                try {
                                    InAppPurchaseData purchaseData = new InAppPurchaseData(purchaseDataList.get(i));
                                    // Purchase state 0 counts here. A matching product id switches
                                    // on the one-month or the one-year flag, and nothing in this
                                    // method switches a flag off.
                                    if (purchaseData.getPurchaseState() == 0) {
                                        if ("subscriptiononemonthsku".equals(purchaseData.getProductId())) {
                                            ((IapHelper) this.target).oneMonthSubscriptionEnabled = true;
                                        } else if ("subscriptiononeyearsku".equals(purchaseData.getProductId())) {
                                            ((IapHelper) this.target).oneYearSubscriptionEnabled = true;
                                        }
                                    }
                                } catch (JSONException jSONException) {
                                    // purchases whose data cannot be parsed are skipped
                                }
                            }
                        }
                    }
                    // The product query, the paging and the final broadcast all run once for every
                    // page this branch handles.
                    IapHelper helper = (IapHelper) this.target;
                    ArrayList<String> productIds = new ArrayList<>();
                    productIds.add("subscriptiononemonthsku");
                    productIds.add("subscriptiononeyearsku");
                    IapListener listener = new IapListener(helper, 0);
                    // Details for both subscription ids are requested with 2 and an IapListener
                    // bound to the helper.
                    IapRequests.queryProducts(helper.huaweiIapClient, productIds, 2, listener);
                    // A non-empty continuation token requests the next page. A new handler of type
                    // 28 lands in this same default branch, so paging repeats until a page has an
                    // empty token.
                    if (!TextUtils.isEmpty(result.getContinuationToken())) {
                        IapHelper nextHelper = (IapHelper) this.target;
                        String continuationToken = result.getContinuationToken();
                        MultiEventHandler nextPage = new MultiEventHandler(nextHelper, 28);
                        IapRequests.queryOwnedPurchases(2, nextHelper.huaweiIapClient, nextPage, continuationToken);
                    }
                    ((IapHelper) this.target).broadcastPurchaseState(true);
                }
                return;
            }
        }
    }

    @Override
    public final WindowInsetsData applyWindowInsets(View view, WindowInsetsData insets) {
        // Type 5 serves a CoordinatorLayout; any other type copies insets into an AsyncTaskHost.
        switch (this.type) {
            case 5: {
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
                // Insets equal to the stored ones are ignored, which avoids a relayout when
                // nothing changed.
                if (!ObjectsCompat.equals(coordinatorLayout.o, insets)) {
                    coordinatorLayout.o = insets;
                    // A positive top inset sets flag p; for example, top 24 gives true and top 0
                    // gives false.
                    boolean drawStatusBar = insets.top() > 0;
                    coordinatorLayout.p = drawStatusBar;
                    // Drawing is skipped only when there is neither a status bar area nor a
                    // background.
                    coordinatorLayout.setWillNotDraw(!drawStatusBar && coordinatorLayout.getBackground() == null);
                    AdCallback impl = insets.impl;
                    if (!impl.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = coordinatorLayout.getChildAt(i);
                            WeakHashMap registry = AdShowRunnable.registry;
                            if (ActionClickListener.fitsSystemWindows(child) && ((LayoutParamsCompat) child.getLayoutParams()).behavior != null && impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    // A relayout is requested only when the insets actually changed.
                    coordinatorLayout.requestLayout();
                }
                // The same insets object is returned to the caller.
                return insets;
            }
            default: {
                AsyncTaskHost host = (AsyncTaskHost) this.target;
                // Only bottom, left and right are recorded, and top is not read here. applyInsets
                // runs after all three fields are set.
                host.insetBottom = insets.bottom();
                host.insetLeft = insets.left();
                host.insetRight = insets.right();
                host.applyInsets();
                return insets;
            }
        }
    }

    @Override
    public final void logEvent(String name, int code, String detail, boolean flag) {
        // All four arguments are ignored; the only effect is calling V on the controller's ad
        // listener when one is set.
        ns adListener = ((AdController) this.target).adListener;
        if (adListener != null) {
            adListener.V();
        }
    }

    @Override
    public final void handleFailure(Throwable throwable) {
        // Failures are sorted in this order: closed surface first, then cancellation, then
        // anything else.
        y0_2 sessionConfig = null;
        if (throwable instanceof DeferrableSurface$SurfaceClosedException) {
            CameraImpl camera = (CameraImpl) this.target;
            v_2 deferrableSurface = ((DeferrableSurface$SurfaceClosedException) throwable).getDeferrableSurface();
            d1_2 attachState = camera.attachState;
            // Among the configs that attachState.b returns for a UseCaseFilter built with 4, keeps
            // the first whose surfaces include the closed one.
            for (Iterator iterator = Collections.unmodifiableCollection(attachState.b(new UseCaseFilter(4))).iterator(); iterator.hasNext();) {
                y0_2 candidate = (y0_2) iterator.next();
                if (candidate.b().contains(deferrableSurface)) {
                    sessionConfig = candidate;
                    break;
                }
            }
            // When no config holds the surface, or the matching config has no error listeners,
            // nothing further happens.
            if (sessionConfig != null) {
                CameraImpl owner = (CameraImpl) this.target;
                MainExecutor executor = CameraExecutors.mainThreadExecutor();
                List errorListeners = sessionConfig.e;
                if (!errorListeners.isEmpty()) {
                    // Only the first error listener is used, and the work is posted to the
                    // main-thread executor instead of running on the failing thread.
                    v0_2 errorListener = (v0_2) errorListeners.get(0);
                    // The new Throwable only supplies a stack trace for the debug log.
                    owner.debugLog("Posting surface closed", new Throwable());
                    executor.execute(new ToastRunnable(6, errorListener, sessionConfig));
                }
            }
            return;
        }
        // Cancellation is logged and otherwise ignored, with no state change.
        if (throwable instanceof CancellationException) {
            ((CameraImpl) this.target).debugLog("Unable to configure camera cancelled", null);
            return;
        }
        CameraState state = ((CameraImpl) this.target).state;
        CameraState opened = CameraState.OPENED;
        // An OPENED camera is set to OPENED again with a CameraError built from 4 and the cause,
        // plus true; cameras in other states keep their state.
        if (state == opened) {
            ((CameraImpl) this.target).setState(opened, new CameraError(4, throwable), true);
        }
        // Access errors get a debug message and timeouts go to u8_2.b with the camera id; other
        // throwables get no message here.
        if (throwable instanceof CameraAccessException) {
            ((CameraImpl) this.target).debugLog("Unable to configure camera due to " + throwable.getMessage(), null);
        } else if (throwable instanceof TimeoutException) {
            u8_2.b("Camera2CameraImpl", "Unable to configure camera " + ((CameraImpl) this.target).cameraInfo.cameraId + ", timeout!");
        }
    }

    @Override
    public final Object extractResult(Task task) {
        // Checked exceptions such as IOException leave through sneakyThrow unchanged.
        try {
            switch (this.type) {
                // Type 22 returns null without reading the task.
                case 22:
                    return null;
                default: {
                    TaskImpl taskImpl = (TaskImpl) task;
                    Object result;
                    // Completion, cancellation, exception and result are all read under the task's
                    // lock, so they come from one consistent moment.
                    synchronized (taskImpl.lock) {
                        pa_2.l(taskImpl.complete, "Task is not yet complete");
                        // The checks run in order: canceled, then an IOException rethrown as is,
                        // then any other exception wrapped in RuntimeExecutionException; only a
                        // task with none of these yields its result.
                        if (taskImpl.canceled) {
                            throw new CancellationException("Task is already canceled.");
                        }
                        if (IOException.class.isInstance(taskImpl.exception)) {
                            throw IOException.class.cast(taskImpl.exception);
                        }
                        Exception exception = taskImpl.exception;
                        if (exception != null) {
                            throw new RuntimeExecutionException(exception);
                        }
                        result = taskImpl.result;
                    }
                    BaseBundle bundle = (Bundle) result;
                    // A missing bundle is reported as SERVICE_NOT_AVAILABLE.
                    if (bundle == null) {
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                    // registration_id takes precedence over unregistered, and the first non-null
                    // value of the two is returned.
                    String value = bundle.getString("registration_id");
                    if (value == null) {
                        value = bundle.getString("unregistered");
                        if (value == null) {
                            String error = bundle.getString("error");
                            // An error of RST becomes INSTANCE_ID_RESET; any other error text
                            // becomes the IOException message unchanged.
                            if ("RST".equals(error)) {
                                throw new IOException("INSTANCE_ID_RESET");
                            }
                            if (error != null) {
                                throw new IOException(error);
                            }
                            // With no value and no error, the whole bundle is logged. Capacity
                            // length + 21 fits the 21-character prefix, so a 30-character response
                            // gives 51.
                            String response = String.valueOf(bundle);
                            int length = response.length();
                            Log.w("FirebaseInstanceId",
                                    StringBuilders.concat(new StringBuilder(length + 21), "Unexpected response: ", response),
                                    new Throwable());
                            throw new IOException("SERVICE_NOT_AVAILABLE");
                        }
                    }
                    return value;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Type resolveType(TypeVariable typeVariable, com.google.common.reflect.f_2 typeTable) {
        // Looks the variable up in the target ImmutableMap, keyed by a g_2 built from it.
        Type mapped = (Type) ((ImmutableMap) this.target).get(new com.google.common.reflect.g_2(typeVariable));
        // For an unmapped variable with no bounds, the variable itself is returned; otherwise its
        // bounds go through j_2.c over typeTable.
        if (mapped == null) {
            Type[] bounds = typeVariable.getBounds();
            if (bounds.length == 0) {
                return typeVariable;
            }
            Type[] resolvedBounds = new com.google.common.reflect.j_2(typeTable).c(bounds);
            // When h0_2.a is set and the bounds come back equal, the original variable is kept.
            // Otherwise n0_2.e rebuilds it with the same declaration and name but the new bounds.
            if (h0_2.a && Arrays.equals(bounds, resolvedBounds)) {
                return typeVariable;
            }
            return n0_2.e(typeVariable.getGenericDeclaration(), typeVariable.getName(), resolvedBounds);
        }
        // A mapped type also goes through j_2.b over typeTable instead of being returned directly.
        return new com.google.common.reflect.j_2(typeTable).b(mapped);
    }

    /**
     * The caller chooses the type and must supply a target of the class that this type's methods
     * cast to.
     */
    public MultiEventHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 0 with a HashMap target. Every holder is stored under ViewKey.class, so each later
     * holder replaces the earlier one and the map ends with at most one delegate. Every element
     * must be a ViewHolder.
     */
    public MultiEventHandler(Set set) {
        this.type = 0;
        this.target = new HashMap<>();
        for (ViewHolder holder : (Set<ViewHolder>) set) {
            Map components = (Map) this.target;
            components.put(ViewKey.class, holder.delegate);
        }
    }

    /**
     * Type 6, with a new GestureDetector built from the three arguments as the target.
     */
    public MultiEventHandler(Context context, GestureDetector.OnGestureListener onGestureListener, Handler handler) {
        this.type = 6;
        this.target = new GestureDetector(context, onGestureListener, handler);
    }

    /**
     * Type 21 gets an empty ImmutableMap, 26 a new p_2, and every other type a new HashMap.
     */
    public MultiEventHandler(int type) {
        this.type = type;
        if (type != 21) {
            if (type != 26) {
                this.target = new HashMap<>();
                return;
            }
            this.target = new p_2();
            return;
        }
        this.target = ImmutableMap.of();
    }

    @Override
    public final u_2 getConfig() {
        // Valid only when the target was supplied as a u_2; otherwise the cast throws.
        return (u_2) this.target;
    }

    @Override
    public final void onFail() {
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure means the cast to T checks nothing at run time, so the original throwable
        // propagates. The RuntimeException return type only lets callers write throw before the
        // call.
        throw (T) thrown;
    }
}
