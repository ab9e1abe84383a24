/*
 * Bundles many small, unrelated jobs into one Runnable. Each instance holds an int taskType and
 * three untyped objects, and run() switches on taskType, casting those objects to whatever types
 * that branch expects. The branches cover background-work callbacks, loading ad settings from
 * SharedPreferences, measurement event and parameter handling, app instance id lookups, crash
 * report pacing, an app bar scroll animation step, a slider tick check, label and width callbacks,
 * and an FTP directory change as the default. Instances share no state of their own, only the
 * objects passed in. Branch 2 posts a new branch 1 instance, and branch 24 reposts itself until
 * its scroller stops.
 */
package app.tasks;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.datastore.preferences.protobuf.c2_2;
import androidx.emoji2.text.n_2;
import androidx.work.impl.WorkDatabase;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.internal.ads.lp;
import com.google.android.gms.internal.ads.ns;
import com.google.android.gms.internal.ads.y8_2;
import com.google.android.gms.internal.measurement.a0_2;
import com.google.android.gms.internal.measurement.e0_2;
import com.google.android.gms.internal.measurement.e2_2;
import com.google.android.gms.internal.measurement.f2_2;
import com.google.android.gms.internal.measurement.i2_2;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.measurement.j0;
import com.google.android.gms.internal.measurement.j2_2;
import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.internal.measurement.y_2;
import com.google.android.gms.internal.measurement.zzd;
import com.google.android.gms.internal.mlkit_language_id_common.p8_2;
import com.google.android.gms.internal.mlkit_vision_common.pa_2;
import com.google.android.gms.internal.mlkit_vision_common.v7_2;
import com.google.android.gms.internal.mlkit_vision_common.w8_2;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzha;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;
import com.google.android.material.appbar.AppBarLayout;
import com.google.common.reflect.k0_2;
import com.google.common.util.concurrent.r_2;
import com.yandex.div.core.view2.divs.t5_2;
import com.yandex.div.core.view2.divs.widgets.u_2;
import com.yandex.div.core.view2.t_2;

import ftpClientLib.ftpClientImpl.FTPException;
import ftpClientLib.ftpClientImpl.FTPIllegalReplyException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import adquery.SpeechEngine;

import admodel.AdRequestConfig;

import adrequest.AdRequestConfigBuilder;

import adsruntime.AdServices;

import adutil.AdLog;
import adutil.AdSettingsStore;
import adutil.WebViewHelper;

import behavior.HeaderScrollBehavior;

import binding.LabelBinder;

import callbacks.Consumer;

import checks.Preconditions;

import completion.CompletionSource;

import ees.EventEvaluation;

import fonts.TypefaceCallbackHolder;

import ftp.FtpConnection;

import ftpcallbacks.FtpCallback;

import functions.WidthCallback;

import futures.SettableResult;

import lifecycle.CallbackHostFragment;
import lifecycle.PhraseListItem;

import measurement.AppIdTag;
import measurement.BannerHolder;
import measurement.EventConverter;
import measurement.ListAdapterHolder;
import measurement.MeasurementDatabase;
import measurement.MeasurementEngine;
import measurement.MeasurementLog;
import measurement.MeasurementService;
import measurement.MeasurementServiceBinder;
import measurement.ParamUtils;
import measurement.ReferrerClient;
import measurement.RemoteConfigCache;
import measurement.ServiceConnector;
import measurement.SpeechOfflineCallback;
import measurement.StorageState;
import measurement.UiPostRunnable;
import measurement.WorkerScheduler;

import models.LabelModel;

import org.json.JSONException;
import org.json.JSONObject;

import reporting.ReportQueue;

import reports.CrashReport;

import session.FtpSession;

import strings.AnalyticsLogger;

import viewcompat.ViewAnimationHelper;

import workconstraints.ConstraintTracking;

import workcore.WorkLogger;
import workcore.WorkResult;

import workexec.AsyncTaskHost;
import workexec.ExecutionListener;
import workexec.WorkLauncher;

import workmodel.ToastRunnable;

public final class TaskRunnable implements Runnable {

	/**
	 * Selects the branch run() executes. Values 0 to 28 each have a case, and any other value
	 * falls to the FTP directory-change default. The field is not final, so it can be changed
	 * after construction and before run().
	 */
	public int taskType;

	/**
	 * Holds the object each branch casts as needed. It is often the owner whose state the branch
	 * reads or updates, such as the Handler, the tracking object or the FTP session.
	 */
	public final Object target;
	/**
	 * Usually the main input of a branch, such as a callable, a consumer, a settings store or an
	 * event. Its type depends entirely on taskType.
	 */
	public final Object argument;
	/**
	 * Secondary input whose type also depends on taskType, such as a typeface, a String id, a
	 * Context, a callback or a result value handed on to a consumer.
	 */
	public final Object data;

	/**
	 * Its parameters are not stored in their own names: the first goes into argument, the second
	 * into data and the third into target. Callers of this overload must order their values to
	 * match the fields their branch reads.
	 */
	public TaskRunnable(Object target, Object argument, Object data, int taskType) {
		this.taskType = taskType;
		this.argument = target;
		this.data = argument;
		this.target = data;
	}

	/**
	 * Sets up branch 9, which reads the settings store from argument and the Context from data.
	 * Branch 9 itself opens the preferences file named "admob".
	 */
	public TaskRunnable(AdSettingsStore settingsStore, Context context) {
		this.taskType = 9;
		this.argument = settingsStore;
		this.data = context;
		this.target = "admob";
	}

	/**
	 * Sets up branch 25 by delegating to the four-argument constructor, so the queue lands in
	 * target, the report in argument and the completion source in data.
	 */
	public TaskRunnable(ReportQueue reportSendingPipeline, CrashReport report, CompletionSource callback) {
		this(reportSendingPipeline, 25, report, callback);
	}

	/**
	 * The plain constructor: each parameter goes to the field with the same name, with the type
	 * code in second position.
	 */
	public TaskRunnable(Object target, int taskType, Object argument, Object data) {
		this.taskType = taskType;
		this.target = target;
		this.argument = argument;
		this.data = data;
	}

	/**
	 * Runs the task selected by {@link #taskType}.
	 */
	@Override
	public final void run() {
		// Every branch ends in a return or a throw, so cases never fall through. Numeric order
		// does not matter here, and cases 26 to 28 are listed out of order.
		switch (taskType) {
			case 0: {
				// Delivers a loaded typeface to the holder's callback. If no callback is
				// registered, the typeface is dropped silently.
				TypefaceCallbackHolder holder = (TypefaceCallbackHolder) this.argument;
				Typeface typeface = (Typeface) this.data;
				w8_2 callback = (w8_2) holder.callback;
				if (callback != null) {
					callback.e(typeface);
				}
				return;
			}

			case 1: {
				// Target of the branch 2 handoff: passes data, which may be null when the callable
				// failed, to the consumer on whichever thread runs this instance.
				Consumer consumer = (Consumer) this.argument;
				consumer.accept(data);
				return;
			}

			case 2: {
				// Runs the callable on the current thread, then hands the result to a Handler so
				// the consumer runs on that Handler's thread. For example, a background executor
				// can run this while the consumer receives the value on the main looper.
				Object result = null;
				try {
					Callable callable = (Callable) this.argument;
					result = callable.call();
				} catch (Exception e) {
					// a failing call hands a null result to the consumer
				}

				Consumer consumer = (Consumer) this.data;
				Handler handler = (Handler) this.target;
				// Builds a branch 1 task through the four-argument constructor: this instance
				// becomes target, the consumer goes in argument and the result in data. The new
				// task is queued on the Handler rather than run inline.
				handler.post(new TaskRunnable(this, 1, consumer, result));
				return;
			}

			case 3: {
				// Blocks on the future until it completes. The listener always receives a boolean:
				// the future's value, or true when waiting is interrupted or the future completes
				// with an exception.
				boolean warpEnabled = true;
				try {
					warpEnabled = (Boolean) ((r_2) this.target).get();
				} catch (InterruptedException | ExecutionException e) {
					// keeps the default value
				}
				ExecutionListener logger = (ExecutionListener) this.argument;
				logger.onExecuted((String) this.data, warpEnabled);
				return;
			}

			case 4: {
				// Waits for the first future to finish before starting the worker. If that wait or
				// startWork throws, the throwable is set on the completer, so whoever waits on the
				// completer sees the failure.
				try {
					r_2 register = (r_2) this.argument;
					SettableResult completer = (SettableResult) this.data;
					Object attachedCompleter = this.target;
					register.get();
					WorkLogger.get().debug(AsyncTaskHost.TAG, String.format("Starting work for %s", ((AsyncTaskHost) attachedCompleter).workSpec.workerClassName));
					AsyncTaskHost asyncTaskHost = (AsyncTaskHost) attachedCompleter;
					// Keeps the worker's own future on the host and links the completer to it, so
					// the completer finishes when the worker's future does.
					asyncTaskHost.innerFuture = asyncTaskHost.worker.startWork();
					completer.setFuture(asyncTaskHost.innerFuture);
				} catch (Throwable t) {
					SettableResult completer = (SettableResult) this.data;
					completer.setException(t);
				}
				return;
			}

			case 5: {
				// Reads the finished completer and records the worker's result on the host. The
				// outer finally calls onWorkFinished on every path, including the null-result
				// early return and both caught failures.
				try {
					String string = (String) this.data;
					Object attachedCompleter = this.target;
					try {
						SettableResult completer = (SettableResult) this.argument;
						WorkResult result = (WorkResult) completer.get();
						// A null result is logged as a failure, and the host's result field is
						// left as it was before this run.
						if (result == null) {
							String tag = AsyncTaskHost.TAG;
							WorkLogger.get().error(tag, String.format("%s returned a null result. Treating it as a failure.", new Object[]{((AsyncTaskHost) attachedCompleter).workSpec.workerClassName}));
							return;
						}
						WorkLogger.get().debug(AsyncTaskHost.TAG, String.format("%s returned a %s result.", ((AsyncTaskHost) attachedCompleter).workSpec.workerClassName, result));
						((AsyncTaskHost) attachedCompleter).result = result;
					} catch (CancellationException e) {
						// Cancellation is logged at info level, while interruption or an execution
						// failure is logged at error level. In both cases the stored result is
						// left unchanged.
						WorkLogger.get().info(AsyncTaskHost.TAG, String.format("%s was cancelled", string), e);
					} catch (InterruptedException | ExecutionException e) {
						WorkLogger.get().error(AsyncTaskHost.TAG, String.format("%s failed because it threw an exception/error", string), e);
					}
				} finally {
					((AsyncTaskHost) this.target).onWorkFinished();
				}
				return;
			}

			case 6: {
				ToastRunnable workSpec;
				// Looks up the work spec by the id in data. Only a spec that exists and has
				// constraints is added to tracking; otherwise nothing changes.
				WorkDatabase workDatabase = (WorkDatabase) this.argument;
				workSpec = workDatabase.n().getWorkSpec((String) this.data);
				if (workSpec != null && workSpec.hasConstraints()) {
					ConstraintTracking tracking = (ConstraintTracking) this.target;
					// The map, the list and the tracker update all happen under one lock, so the
					// tracker always receives the full current list, including the spec just
					// added.
					synchronized (tracking.lock) {
						tracking.trackedById.put((String) this.data, workSpec);
						tracking.trackedSpecs.add(workSpec);
						ConstraintTracking tracking2 = (ConstraintTracking) this.target;
						tracking2.tracker.update(tracking2.trackedSpecs);
					}
				}
				return;
			}

			case 7: {
				((WorkLauncher) this.argument).processor.startWork((String) this.data, (k0_2) this.target);
				return;
			}

			case 8: {
				FtpSession session = (FtpSession) this.argument;
				String str = (String) this.data;
				Map map = (Map) this.target;
				// Forwards the string and map to the session's ad listener. If none is set, the
				// event is dropped.
				ns listener = (ns) session.adListener;
				if (listener != null) {
					listener.i(str, map);
				}
				return;
			}

			case 9: {
				AdSettingsStore settingsStore = (AdSettingsStore) this.argument;
				Context context = (Context) this.data;
				settingsStore.getClass();
				// Opens the private preferences file and an editor for it. Each getter below falls
				// back to the store's current field value, so keys missing from the file keep the
				// in-memory defaults.
				SharedPreferences sharedPreferences = context.getSharedPreferences("admob", 0);
				SharedPreferences.Editor edit = sharedPreferences.edit();
				// Everything is loaded and onSettingsLoaded is called while holding the store's
				// lock, so other code that also locks it never sees a partly loaded store.
				synchronized (settingsStore.lock) {
					settingsStore.preferences = sharedPreferences;
					settingsStore.editor = edit;
					NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
					settingsStore.useHttps = settingsStore.preferences.getBoolean("use_https", settingsStore.useHttps);
					settingsStore.contentUrlOptedOut = settingsStore.preferences.getBoolean("content_url_opted_out", settingsStore.contentUrlOptedOut);
					settingsStore.contentUrlHashes = settingsStore.preferences.getString("content_url_hashes", settingsStore.contentUrlHashes);
					settingsStore.gadIdless = settingsStore.preferences.getBoolean("gad_idless", settingsStore.gadIdless);
					settingsStore.contentVerticalOptedOut = settingsStore.preferences.getBoolean("content_vertical_opted_out", settingsStore.contentVerticalOptedOut);
					settingsStore.contentVerticalHashes = settingsStore.preferences.getString("content_vertical_hashes", settingsStore.contentVerticalHashes);
					settingsStore.versionCode = settingsStore.preferences.getInt("version_code", settingsStore.versionCode);
					// Rebuilds the app settings object from the stored JSON text and last-update
					// time, each falling back to the current object's values.
					settingsStore.appSettings = new lp(settingsStore.preferences.getString("app_settings_json", settingsStore.appSettings.e), settingsStore.preferences.getLong("app_settings_last_update_ms", settingsStore.appSettings.f));
					settingsStore.appLastBackgroundTimeMs = settingsStore.preferences.getLong("app_last_background_time_ms", settingsStore.appLastBackgroundTimeMs);
					settingsStore.requestInSessionCount = settingsStore.preferences.getInt("request_in_session_count", settingsStore.requestInSessionCount);
					settingsStore.firstAdRequestTimeMs = settingsStore.preferences.getLong("first_ad_req_time_ms", settingsStore.firstAdRequestTimeMs);
					settingsStore.neverPoolSlots = settingsStore.preferences.getStringSet("never_pool_slots", settingsStore.neverPoolSlots);
					settingsStore.displayCutout = settingsStore.preferences.getString("display_cutout", settingsStore.displayCutout);
					settingsStore.appMeasurementNpa = settingsStore.preferences.getInt("app_measurement_npa", settingsStore.appMeasurementNpa);
					settingsStore.sdAppMeasureNpa = settingsStore.preferences.getInt("sd_app_measure_npa", settingsStore.sdAppMeasureNpa);
					settingsStore.sdAppMeasureNpaTimestamp = settingsStore.preferences.getLong("sd_app_measure_npa_ts", settingsStore.sdAppMeasureNpaTimestamp);
					settingsStore.inspectorInfo = settingsStore.preferences.getString("inspector_info", settingsStore.inspectorInfo);
					settingsStore.linkedDevice = settingsStore.preferences.getBoolean("linked_device", settingsStore.linkedDevice);
					settingsStore.linkedAdUnit = settingsStore.preferences.getString("linked_ad_unit", settingsStore.linkedAdUnit);
					settingsStore.gdprApplies = settingsStore.preferences.getString("IABTCF_gdprApplies", settingsStore.gdprApplies);
					settingsStore.purposeConsents = settingsStore.preferences.getString("IABTCF_PurposeConsents", settingsStore.purposeConsents);
					settingsStore.tcString = settingsStore.preferences.getString("IABTCF_TCString", settingsStore.tcString);
					settingsStore.hasConsentForCookies = settingsStore.preferences.getInt("gad_has_consent_for_cookies", settingsStore.hasConsentForCookies);
					// Uses "{}" when the key is missing. If the stored text is not valid JSON, the
					// error is logged and the previous nativeAdvancedSettings value is kept.
					try {
						settingsStore.nativeAdvancedSettings = new JSONObject(settingsStore.preferences.getString("native_advanced_settings", "{}"));
					} catch (JSONException e) {
						AdLog.logException("Could not convert native advanced settings to json object", e);
					}
					settingsStore.onSettingsLoaded();
				}
				return;
			}

			case 10: {
				// Records whether the WebView cookie manager accepts third-party cookies for
				// generator.b. The value is false when no cookie manager is available.
				boolean accept3pCookie = false;
				com.google.android.gms.ads.nonagon.signalgeneration.a generator = (com.google.android.gms.ads.nonagon.signalgeneration.a) this.argument;
				Bundle bundle = (Bundle) this.data;
				i3_2 callback = (i3_2) this.target;
				generator.getClass();
				WebViewHelper webViewHelper = AdServices.instance.webViewHelper;
				Context context = generator.a_4;
				CookieManager cookieManager = webViewHelper.getCookieManager();
				if (cookieManager != null) {
					accept3pCookie = cookieManager.acceptThirdPartyCookies(generator.b);
				}
				// The cookie flag travels as an extra in the request bundle. The request is then
				// built with code 9 and loaded in banner format, with the result going to the
				// callback from target.
				bundle.putBoolean("accept_3p_cookie", accept3pCookie);
				AdFormat adFormat = AdFormat.BANNER;
				AdRequestConfigBuilder builder = new AdRequestConfigBuilder(9);
				builder.addExtras(bundle);
				SpeechEngine.load(context, adFormat, new AdRequestConfig(builder), callback);
				return;
			}

			case 11: {
				// The only effect is the null check that getClass performs: a null item throws
				// NullPointerException.
				PhraseListItem item = (PhraseListItem) this.target;
				item.getClass();
				item.getClass();
				item.getClass();
				item.getClass();
				item.getClass();
				return;
			}

			case 12: {
				// replays each lifecycle step the host has already reached
				CallbackHostFragment fragment = (CallbackHostFragment) this.target;
				LifecycleCallback lifecycleCallback = (LifecycleCallback) this.argument;
				// Each callback step runs only when the host's lifecycleState has reached it, in
				// the same order. For example, state 3 calls c with the saved bundle for the key
				// in data, then f, then d. State 0 calls nothing.
				if (fragment.lifecycleState > 0) {
					// When there is no saved state, c receives null instead of a bundle.
					lifecycleCallback.c(fragment.savedState != null ? fragment.savedState.getBundle((String) this.data) : null);
				}
				if (fragment.lifecycleState >= 2) {
					lifecycleCallback.f();
				}
				if (fragment.lifecycleState >= 3) {
					lifecycleCallback.d();
				}
				if (fragment.lifecycleState >= 4) {
					lifecycleCallback.g();
				}
				if (fragment.lifecycleState >= 5) {
					lifecycleCallback.getClass();
				}
				return;
			}

			case 13: {
				// Decoding must stay off the main thread. Running this branch on the main looper's
				// thread logs the assertion and throws IllegalStateException.
				if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
					Log.e("Asserts", AnalyticsLogger.concat("checkNotMainThread: current thread ", String.valueOf(Thread.currentThread()), " IS the main thread ", String.valueOf(Looper.getMainLooper().getThread()), "!"));
					throw new IllegalStateException("LoadBitmapFromDiskRunnable can't be executed in the main thread");
				} else {
					ParcelFileDescriptor fd = (ParcelFileDescriptor) this.data;
					// A null descriptor skips decoding. Otherwise an out-of-memory error during
					// decoding is logged with the uri from argument, and the descriptor is closed
					// either way, with a failed close only logged.
					if (fd != null) {
						try {
							BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
						} catch (OutOfMemoryError e) {
							Log.e("ImageManager", "OOM while loading bitmap for uri: ".concat(String.valueOf((Uri) this.argument)), e);
						}
						try {
							fd.close();
						} catch (IOException e) {
							Log.e("ImageManager", "closed failed", e);
						}
					}
					final CountDownLatch countDownLatch1 = new CountDownLatch(1);
					AnalyticsLogger.checkNotNull(this.target);
					Object imageCache = com.google.android.gms.common.images.a.a;
					throw null;
				}
			}

			case 14: {
				UiPostRunnable uiPostRunnable = (UiPostRunnable) this.target;
				ReferrerClient referrerClient = uiPostRunnable.client;
				// Calls the referrer service for the package in the posted runnable, after
				// checking that the call is on the measurement worker thread.
				a0_2 referrerService = (a0_2) this.argument;
				MeasurementService service = referrerClient.service;
				WorkerScheduler worker = service.worker;
				MeasurementService.ensureReady(worker);
				worker.checkOnThread();
				Bundle bundle = new Bundle();
				bundle.putString("package_name", uiPostRunnable.packageName);
				try {
					y8_2 binder = (y_2) referrerService;
					// Builds a parcel with the package_name bundle, sends it as transaction 1 and
					// reads a Bundle back from the reply. A null reply is logged as an error, and
					// any exception from the call is logged with its message.
					Parcel request = binder.g3();
					x_2.c(request, bundle);
					Parcel reply = binder.n3(1, request);
					Bundle bundle2 = (Bundle) x_2.a(reply, Bundle.CREATOR);
					reply.recycle();
					if (bundle2 == null) {
						MeasurementLog log = service.log;
						MeasurementService.ensureReady(log);
						log.error.message("Install Referrer Service returned a null response");
					}
				} catch (Exception e3) {
					MeasurementLog log2 = service.log;
					MeasurementService.ensureReady(log2);
					String exc = e3.getMessage();
					log2.error.messageWithArg(exc, "Exception occurred while retrieving the Install Referrer");
				}
				WorkerScheduler worker2 = service.worker;
				MeasurementService.ensureReady(worker2);
				worker2.checkOnThread();
				throw new IllegalStateException("Unexpected call on client side");
			}

			case 15: {
				BannerHolder bannerHolder = (BannerHolder) this.argument;
				String string = (String) this.data;
				Bundle bundle = (Bundle) this.target;
				// Saves the default event parameters for the app id in data. The checks first
				// confirm the database is set up, initialized and being used on its worker.
				MeasurementDatabase database = bannerHolder.engine.database;
				MeasurementEngine.ensureSetUp(database);
				database.checkOnWorker();
				database.checkInitialized();
				MeasurementService service = (MeasurementService) database.service;
				pa_2.f(string);
				pa_2.f("dep");
				TextUtils.isEmpty("");
				zzas params;
				// A null or empty bundle is saved as an empty parameter set. Otherwise a copy is
				// filtered: null names are removed, and any value that normalizes to null is
				// logged and removed.
				if (bundle == null || bundle.isEmpty()) {
					params = new zzas(new Bundle());
				} else {
					Bundle bundle2 = new Bundle(bundle);
					// Removal goes through the iterator so that entries can be dropped while the
					// copy's key set is being walked.
					Iterator<String> iterator = bundle2.keySet().iterator();
					while (iterator.hasNext()) {
						String name = iterator.next();
						if (name == null) {
							MeasurementLog log = service.log;
							MeasurementService.ensureReady(log);
							log.error.message("Param name can't be null");
							iterator.remove();
						} else {
							ParamUtils utils = service.utils;
							MeasurementService.ensureActive(utils);
							Object value = utils.normalizeValue(bundle2.get(name), name);
							if (value == null) {
								MeasurementLog log = service.log;
								MeasurementService.ensureReady(log);
								String formattedName = service.nameFormatter.formatParamName(name);
								log.warn.messageWithArg(formattedName, "Param value can't be null");
								iterator.remove();
							} else {
								ParamUtils utils2 = service.utils;
								MeasurementService.ensureActive(utils2);
								// Writes the normalized value back into the copy under the same
								// name, so the saved parameters hold normalized values rather than
								// the caller's originals.
								utils2.putValue(name, bundle2, value);
							}
						}
					}
					params = new zzas(bundle2);
				}
				EventConverter converter = database.engine.eventConverter;
				MeasurementEngine.ensureSetUp(converter);
				// Serializes the parameters into one event message with the numeric field set to
				// 0, adding one child parameter per key, each filled by the event converter.
				e2_2 eventBuilder = f2_2.u();
				eventBuilder.h();
				f2_2.G(0L, (f2_2) eventBuilder.c);
				c2_2 keys = new c2_2(params);
				while (keys.hasNext()) {
					String next = keys.c();
					i2_2 paramBuilder = j2_2.u();
					paramBuilder.k(next);
					Object obj = params.b.get(next);
					pa_2.i(obj);
					converter.fillParam(paramBuilder, obj);
					eventBuilder.l(paramBuilder);
				}
				byte[] serialized = ((f2_2) eventBuilder.f()).c();
				MeasurementLog log3 = service.log;
				MeasurementService.ensureReady(log3);
				String formattedAppId = service.nameFormatter.formatAppId(string);
				int length = serialized.length;
				log3.verbose.messageWithArgs(formattedAppId, "Saving default event parameters, appId, data size", Integer.valueOf(length));
				ContentValues contentValues = new ContentValues();
				contentValues.put("app_id", string);
				contentValues.put("parameters", serialized);
				try {
					// 5 replaces an existing row for the same app
					if (database.getWritableDb().insertWithOnConflict("default_event_params", null, contentValues, 5) == -1L) {
						MeasurementLog log4 = ((MeasurementService) database.service).log;
						MeasurementService.ensureReady(log4);
						log4.error.messageWithArg(MeasurementLog.appIdFor(string), "Failed to insert default event parameters (got -1). appId");
					}
				} catch (SQLiteException e2) {
					MeasurementLog log5 = service.log;
					MeasurementService.ensureReady(log5);
					AppIdTag appIdTag = MeasurementLog.appIdFor(string);
					log5.error.messageWithArgs(appIdTag, "Error storing default event parameters. appId", e2);
				}
				return;
			}

			case 16: {
				BannerHolder holder = (BannerHolder) this.target;
				// Runs on the engine's required thread. A conditional whose value is null is
				// cleared, and any other conditional is stored.
				holder.engine.verifyThread();
				zzac conditional = (zzac) this.argument;
				Object value = conditional.d.B();
				zzq appInfo = (zzq) this.data;
				if (value == null) {
					holder.engine.clearConditional(conditional, appInfo);
				} else {
					holder.engine.storeConditional(conditional, appInfo);
				}
				return;
			}

			case 17: {
				BannerHolder holder = (BannerHolder) this.target;
				zzau event = (zzau) this.argument;
				holder.getClass();
				// campaign events from the install referrer are renamed so they are not counted twice
				if ("_cmp".equals(event.b)) {
					zzas cmpParams = event.c;
					if (cmpParams != null && cmpParams.b.size() != 0) {
						String source = cmpParams.b.getString("_cis");
						if ("referrer broadcast".equals(source) || "referrer API".equals(source)) {
							MeasurementLog log = holder.engine.getLog();
							String description = event.toString();
							log.debug.messageWithArg(description, "Event has been filtered ");
							event = new zzau("_cmpx", event.c, event.d, event.e);
						}
					}
				}
				String eventName = event.b;
				zzq appInfo = (zzq) this.data;
				MeasurementEngine engine = holder.engine;
				RemoteConfigCache configCache = engine.configStore;
				EventConverter converter = engine.eventConverter;
				MeasurementEngine.ensureSetUp(configCache);
				// The event passes through unchanged when the app has no EES config, when the app
				// id is empty, or when no runtime is loaded for it.
				if (!configCache.hasEesConfig(appInfo.b)) {
					holder.dispatchEvent(event, appInfo);
					return;
				}
				String appId = appInfo.b;
				engine.getLog().verbose.messageWithArg(appId, "EES config found for");
				RemoteConfigCache configCache2 = engine.configStore;
				MeasurementEngine.ensureSetUp(configCache2);
				final e0_2 runtime = TextUtils.isEmpty(appId) ? null : (e0_2) configCache2.eesRuntimes.get(appId);
				if (runtime == null) {
					engine.getLog().verbose.messageWithArg(appId, "EES not loaded for");
					holder.dispatchEvent(event, appInfo);
					return;
				}
				EventEvaluation evaluation = null;
				boolean applied = false;
				try {
					evaluation = runtime.c;
					MeasurementEngine.ensureSetUp(converter);
					HashMap eventParams = EventConverter.toMap(event.c.B(), true);
					// The runtime sees the mapped event name when the lookup returns one, and the
					// original name otherwise, along with the event's time and its parameters as a
					// map.
					String mappedName = p8_2.l(eventName, v7_2.c, v7_2.a);
					String name = mappedName == null ? eventName : mappedName;
					applied = runtime.b(new com.google.android.gms.internal.measurement.b_2(name, event.e, eventParams));
				} catch (zzd e6) {
					MeasurementLog log = engine.getLog();
					log.error.messageWithArgs(appInfo.c, "EES error. appId, eventName", eventName);
				}
				if (!applied) {
					engine.getLog().verbose.messageWithArg(eventName, "EES was not applied to event");
					holder.dispatchEvent(event, appInfo);
					return;
				}
				// If the evaluation changed the event, the edited copy is converted back and
				// dispatched in place of the original. Events the runtime created are then
				// dispatched after it, in list order.
				if (!((com.google.android.gms.internal.measurement.b_2) evaluation.current).equals((com.google.android.gms.internal.measurement.b_2) evaluation.original)) {
					engine.getLog().verbose.messageWithArg(eventName, "EES edited event");
					MeasurementEngine.ensureSetUp(converter);
					holder.dispatchEvent(EventConverter.toEvent((com.google.android.gms.internal.measurement.b_2) evaluation.current), appInfo);
				} else {
					holder.dispatchEvent(event, appInfo);
				}
				if (!((List) evaluation.createdEvents).isEmpty()) {
					for (com.google.android.gms.internal.measurement.b_2 createdEvent : (List<com.google.android.gms.internal.measurement.b_2>) evaluation.createdEvents) {
						MeasurementLog log = engine.getLog();
						String createdName = createdEvent.a_4;
						log.verbose.messageWithArg(createdName, "EES logging created event");
						MeasurementEngine.ensureSetUp(converter);
						holder.dispatchEvent(EventConverter.toEvent(createdEvent), appInfo);
					}
				}
				return;
			}

			case 18: {
				BannerHolder holder = (BannerHolder) this.target;
				// Logs the event in argument for the app id in data, after confirming the thread.
				holder.engine.verifyThread();
				holder.engine.logEventForApp((zzau) this.argument, (String) this.data);
				return;
			}

			case 19: {
				BannerHolder holder = (BannerHolder) this.target;
				holder.engine.verifyThread();
				zzlk attribute = (zzlk) this.argument;
				// A user property with a null value is deleted by its name; any other value is
				// stored.
				Object value = attribute.B();
				zzq appInfo = (zzq) this.data;
				if (value == null) {
					holder.engine.deleteUserProperty(attribute.c, appInfo);
				} else {
					holder.engine.storeUserProperty(attribute, appInfo);
				}
				return;
			}

			case 20: {
				ServiceConnector connector = (ServiceConnector) this.target;
				// Holds the AtomicReference's monitor throughout, because the finally block calls
				// notify on it and must own that monitor. The thread waiting on the reference
				// wakes even when the lookup fails.
				synchronized ((AtomicReference) this.argument) {
					try {
						try {
							MeasurementService service = (MeasurementService) connector.service;
							StorageState storage = service.storage;
							MeasurementService.ensureActive(storage);
							// If analytics storage consent is missing, the cached id is cleared in
							// user state and in the stored preference, and the reference is set to
							// null.
							if (!storage.getConsent().isGranted(zzha.ANALYTICS_STORAGE)) {
								MeasurementLog log = service.log;
								MeasurementService.ensureReady(log);
								log.info.message("Analytics storage consent denied; will not get app instance id");
								ListAdapterHolder userState = service.userState;
								MeasurementService.ensurePresent(userState);
								userState.appInstanceId.set(null);
								StorageState storage2 = service.storage;
								MeasurementService.ensureActive(storage2);
								storage2.instanceIdPref.set(null);
								((AtomicReference) this.argument).set(null);
							} else {
								MeasurementServiceBinder binder = connector.binder;
								// When the binder is missing, the failure is logged and the
								// reference keeps whatever value it already had.
								if (binder == null) {
									MeasurementLog log = service.log;
									MeasurementService.ensureReady(log);
									log.error.message("Failed to get app instance id");
								} else {
									pa_2.i((zzq) this.data);
									((AtomicReference) this.argument).set(binder.getAppInstanceId((zzq) this.data));
									String str = (String) ((AtomicReference) this.argument).get();
									if (str != null) {
										ListAdapterHolder userState = service.userState;
										MeasurementService.ensurePresent(userState);
										userState.appInstanceId.set(str);
										StorageState storage2 = service.storage;
										MeasurementService.ensureActive(storage2);
										storage2.instanceIdPref.set(str);
									}
									connector.onServiceUsed();
								}
							}
						} catch (RemoteException e) {
							MeasurementLog log2 = ((MeasurementService) connector.service).log;
							MeasurementService.ensureReady(log2);
							log2.error.messageWithArg(e, "Failed to get app instance id");
						}
					} finally {
						// wakes the thread waiting for the id
						((AtomicReference) this.argument).notify();
					}
				}
				return;
			}

			case 21: {
				// Same lookup as branch 20, except the result is returned through the receiver in
				// data instead of a shared reference. It stays null when consent is denied, the
				// binder is missing or the call throws.
				String str7 = null;
				ServiceConnector connector = (ServiceConnector) this.target;
				zzq appInfo = (zzq) this.argument;
				j0 resultReceiver = (j0) this.data;
				try {
					MeasurementService service = (MeasurementService) connector.service;
					StorageState storage = service.storage;
					MeasurementService.ensureActive(storage);
					if (storage.getConsent().isGranted(zzha.ANALYTICS_STORAGE)) {
						MeasurementServiceBinder binder = connector.binder;
						if (binder == null) {
							MeasurementLog log = service.log;
							MeasurementService.ensureReady(log);
							log.error.message("Failed to get app instance id");
						} else {
							pa_2.i(appInfo);
							str7 = binder.getAppInstanceId(appInfo);
							if (str7 != null) {
								ListAdapterHolder userState = service.userState;
								MeasurementService.ensurePresent(userState);
								userState.appInstanceId.set(str7);
								StorageState storage2 = service.storage;
								MeasurementService.ensureActive(storage2);
								storage2.instanceIdPref.set(str7);
							}
							connector.onServiceUsed();
						}
					} else {
						MeasurementLog log = service.log;
						MeasurementService.ensureReady(log);
						log.info.message("Analytics storage consent denied; will not get app instance id");
						ListAdapterHolder userState = service.userState;
						MeasurementService.ensurePresent(userState);
						userState.appInstanceId.set(null);
						StorageState storage2 = service.storage;
						MeasurementService.ensureActive(storage2);
						storage2.instanceIdPref.set(null);
					}
				} catch (RemoteException e3) {
					MeasurementLog log2 = ((MeasurementService) connector.service).log;
					MeasurementService.ensureReady(log2);
					log2.error.messageWithArg(e3, "Failed to get app instance id");
				} finally {
					// The finally block sends the id, or null, to the receiver on every path, so
					// the caller always gets an answer.
					MeasurementService service3 = (MeasurementService) connector.service;
					ParamUtils utils = service3.utils;
					MeasurementService.ensureActive(utils);
					utils.returnString(str7, resultReceiver);
				}
				return;
			}

			case 22: {
				ServiceConnector connector = (ServiceConnector) this.target;
				zzq appInfo = (zzq) this.argument;
				MeasurementServiceBinder binder = connector.binder;
				// Without a bound service, the failure is logged and the parameters are not sent
				// or queued.
				if (binder == null) {
					MeasurementLog log = ((MeasurementService) connector.service).log;
					MeasurementService.ensureReady(log);
					log.error.message("Failed to send default event parameters to service");
					return;
				}
				try {
					pa_2.i(appInfo);
					// Sends the parameter bundle to the service for the app in argument. A
					// RemoteException is only logged.
					binder.setDefaultEventParameters((Bundle) this.data, appInfo);
				} catch (RemoteException e4) {
					MeasurementLog log2 = ((MeasurementService) connector.service).log;
					MeasurementService.ensureReady(log2);
					log2.error.messageWithArg(e4, "Failed to send default event parameters to service");
				}
				return;
			}

			case 23: {
				n_2 jobHost = (n_2) this.argument;
				MeasurementLog log = (MeasurementLog) this.data;
				JobParameters jobParameters = (JobParameters) this.target;
				jobHost.getClass();
				// Logs that the upload request was processed, then tells the job service the job
				// in target has finished.
				log.verbose.message("AppMeasurementJobService processed last upload request.");
				((SpeechOfflineCallback) jobHost.b).finishJob(jobParameters);
				return;
			}

			case 24: {
				// One frame of the app bar scroll animation. Nothing happens if the view or the
				// behavior's scroller is missing.
				View view = (View) this.data;
				if (view != null) {
					HeaderScrollBehavior behavior = (HeaderScrollBehavior) this.target;
					if (behavior.scroller != null) {
						// While the scroller is still running, the header moves to the scroller's
						// current y, and this same instance is posted for the next animation
						// frame. It keeps repeating until computeScrollOffset returns false.
						if (behavior.scroller.computeScrollOffset()) {
							behavior.setHeaderOffset((CoordinatorLayout) this.argument, view, behavior.scroller.getCurrY());
							ViewAnimationHelper.postOnAnimation(view, this);
						} else {
							// scrolling has finished
							CoordinatorLayout layout = (CoordinatorLayout) this.argument;
							AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) behavior;
							baseBehavior.getClass();
							AppBarLayout appBarLayout = (AppBarLayout) view;
							// Once scrolling stops, the behavior runs its final D step. If the app
							// bar's l flag is set, c is then called with the value d computes from
							// the layout.
							baseBehavior.D(layout, appBarLayout);
							if (appBarLayout.l) {
								appBarLayout.c(appBarLayout.d(AppBarLayout.BaseBehavior.B(layout)));
							}
						}
					}
				}
				return;
			}

			case 25: {
				CrashReport report = (CrashReport) this.argument;
				((ReportQueue) this.target).sendReport(report, (CompletionSource) this.data);
				AtomicInteger counter = (AtomicInteger) ((ReportQueue) this.target).rateState.count;
				counter.set(0);
				ReportQueue queue = (ReportQueue) this.target;
				// The delay is the per-report interval scaled by backoffBase to the power of the
				// retry exponent, capped at one hour. For example, 10 reports per minute gives
				// 6000 ms, and with base 2 and exponent 3 that becomes 48000 ms, logged as "48.00
				// s".
				double perReportDelay = 60000.0d / queue.ratePerMinute;
				double exponent = queue.getRetryExponent();
				// waits at most one hour before the next report
				double min = Math.min(3600000.0d, Math.pow(queue.backoffBase, exponent) * perReportDelay);
				String format = String.format(Locale.US, "%.2f", Double.valueOf(min / 1000.0d));
				String concat = "Delay for: " + format + " s for report: " + report.id;
				if (Log.isLoggable("FirebaseCrashlytics", 3)) {
					Log.d("FirebaseCrashlytics", concat, null);
				}
				try {
					Thread.sleep((long) min);
				} catch (InterruptedException e4) {
					// the delay is only a pause between reports
				}
				return;
			}

			case 28: {
				u_2 slider = (u_2) this.data;
				// Checks only when at least one tick drawable exists. The larger intrinsic tick
				// width times the value range is compared with the slider's width.
				if (slider.getActiveTickMarkDrawable() != null || slider.getInactiveTickMarkDrawable() != null) {
					float range = slider.getMaxValue() - slider.getMinValue();
					Drawable activeTickMarkDrawable = slider.getActiveTickMarkDrawable();
					int width = activeTickMarkDrawable == null ? 0 : activeTickMarkDrawable.getIntrinsicWidth();
					Drawable inactiveTickMarkDrawable = slider.getInactiveTickMarkDrawable();
					float max = Math.max(width, inactiveTickMarkDrawable == null ? 0 : inactiveTickMarkDrawable.getIntrinsicWidth());
					// For example, a range of 100 with 4 px ticks needs 400 px. A 300 px slider
					// therefore overlaps, and one error is added.
					if (max * range > slider.getWidth()) {
						// the overlap is reported only once
						boolean alreadyReported = false;
						t5_2 sliderBinder = (t5_2) this.target;
						com.yandex.div.core.view2.errors.d_2 errors = sliderBinder.g;
						if (errors != null) {
							Preconditions.checkNotNull(errors);
							// Scans the existing errors for the same message. The new error is
							// added, and c is called, only when no match is found and the error
							// collector is present.
							Iterator it = errors.e.listIterator();
							while (it.hasNext()) {
								if (Preconditions.areEqual(((Throwable) it.next()).getMessage(), "Slider ticks overlap each other.")) {
									alreadyReported = true;
								}
							}
							if (!alreadyReported) {
								com.yandex.div.core.view2.errors.d_2 errors2 = sliderBinder.g;
								if (errors2 != null) {
									errors2.e.add(new Throwable("Slider ticks overlap each other."));
									errors2.c();
								}
							}
						}
					}
				}
				return;
			}

			case 27: {
				View view = (View) this.target;
				((WidthCallback) this.data).invoke(view.getWidth());
				return;
			}

			case 26: {
				LabelBinder labelBinder = (LabelBinder) this.argument;
				String str = ((LabelModel) this.data).label;
				// Binds the label text from the model in data to the view object in target.
				labelBinder.bind((t_2) this.target, str);
				return;
			}

			default: {
				String path = (String) this.argument;
				FtpCallback callback = (FtpCallback) this.data;
				Object session = this.target;
				try {
					// Reached for any taskType without its own case. An empty or null path fails
					// with code 1 and the server is never contacted.
					if (TextUtils.isEmpty(path)) {
						FtpSession.notifyFailure((FtpSession) session, callback, 1, "path is empty!");
					} else {
						((FtpConnection) ((FtpSession) session).client).changeDirectory(path);
						FtpSession ftpSession = (FtpSession) session;
						synchronized (ftpSession.pathLock) {
							ftpSession.currentPath = path;
						}
						FtpSession.notifySuccess((FtpSession) session, callback, path);
					}
				} catch (IOException e6) {
					FtpSession.notifyFailure((FtpSession) session, callback, 2, "IOException");
				} catch (FTPIllegalReplyException e7) {
					FtpSession.notifyFailure((FtpSession) session, callback, 1, "Read server response fail!");
				} catch (FTPException e8) {
					FTPException fTPException = e8;
					FtpSession.notifyFailure((FtpSession) session, callback, 2, fTPException.getMessage());
				} catch (IllegalStateException e9) {
					IllegalStateException exc = e9;
					FtpSession.notifyFailure((FtpSession) session, callback, 2, exc.getMessage());
				}
				return;
			}
		}
	}
}
