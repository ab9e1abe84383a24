/*
 * Bundles several small callbacks behind one class, with kind choosing the behaviour and first and
 * second holding the two objects each behaviour needs. As a component factory it builds a
 * library-version entry from a platform value, delegates to FunctionsRegistrar.a, or runs another
 * component factory inside a trace section. As a critical section it deletes uploaded events or
 * records dropped-event counts. As a resolver it starts asynchronous camera, preview or coroutine
 * work that will complete the given completer. onResult ignores kind and forwards each result to
 * both objects.
 */
package app.camera.capture;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Trace;
import android.view.Surface;

import androidx.appcompat.widget.j3_2;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped$Reason;
import com.google.android.gms.internal.mlkit_vision_common.b9;
import com.google.android.gms.internal.mlkit_vision_common.u8_2;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.functions.FunctionsRegistrar;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public final class MultiTaskAdapter implements concurrent.Resolver, synchronization.CriticalSection, callback.ResultCallback, handlers.TaskHandler, components.ComponentFactory {
    /**
     * Each interface method gives kind its own meaning; for example, 0 means FunctionsRegistrar in
     * create but a still capture in attachCompleter.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiTaskAdapter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object create(j3_2 container) {
        return switch (this.kind) {
            case 0 -> FunctionsRegistrar.a((components.Qualified) this.first, (components.Qualified) this.second, container);
            case 1 -> {
                String libraryName = (String) this.first;
                platforminfo.VersionExtractor versionExtractor = (platforminfo.VersionExtractor) this.second;
                Context context = (Context) container.c(Context.class);

                // The extractor's variant decides which platform value is reported
                String version;
                switch (((VariantAdapter) versionExtractor).kind) {
                    case 18: {
                        ApplicationInfo appInfo = context.getApplicationInfo();
                        // Reports the target SDK level as a string, or an empty string when no
                        // ApplicationInfo is available.
                        version = appInfo != null ? String.valueOf(appInfo.targetSdkVersion) : "";
                        break;
                    }
                    case 19: {
                        ApplicationInfo appInfo = context.getApplicationInfo();
                        // ApplicationInfo.minSdkVersion exists only from API 24, so older devices
                        // report an empty string.
                        version = appInfo != null && Build.VERSION.SDK_INT >= 24 ? String.valueOf(appInfo.minSdkVersion) : "";
                        break;
                    }
                    case 20: {
                        int sdkInt = Build.VERSION.SDK_INT;
                        // The checks run in order and the first match wins, so a device declaring
                        // both television and watch features reports "tv"; the embedded check also
                        // needs API 26.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            version = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            version = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            version = "auto";
                        } else if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            version = "embedded";
                        } else {
                            version = "";
                        }
                        break;
                    }
                    default: {
                        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        // Without a recorded installer the value is empty; otherwise the installer
                        // name passes through FirebaseCommonRegistrar.a.
                        version = installer != null ? FirebaseCommonRegistrar.a(installer) : "";
                        break;
                    }
                }

                yield new libversion.LibraryVersion(libraryName, version);
            }
            default -> {
                String sectionName = (String) this.first;
                components.Component component = (components.Component) this.second;
                try {
                    // The finally block ends the trace section even when the factory throws,
                    // keeping begin and end calls balanced.
                    Trace.beginSection(sectionName);
                    yield component.factory.create(container);
                } finally {
                    Trace.endSection();
                }
            }
        };
    }

    @Override
    public void onResult(final callback.CallbackResult result) {
        ((callback.ResultCallback) this.first).onResult(result);
        ((callback.ResultCallback) this.second).onResult(result);
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            case 7:
                upload.Uploader uploader = (upload.Uploader) this.first;
                Iterable persistedEvents = (Iterable) this.second;
                persistence.EventStore eventStore = (persistence.EventStore) uploader.eventStore;
                eventStore.getClass();
                // Skips the statement entirely when there are no events, so nothing runs against
                // the database for an empty batch.
                if (persistedEvents.iterator().hasNext()) {
                    eventStore.getDatabase().compileStatement("DELETE FROM events WHERE _id in " + persistence.EventStore.toIdList(persistedEvents)).execute();
                }
                return null;
            default:
                upload.Uploader source = (upload.Uploader) this.first;
                Map logEventDropped = (Map) this.second;
                source.getClass();
                // Each key is recorded in its own transaction with the reason fixed to
                // INVALID_PAYLOD, so a failure on one entry leaves earlier entries already
                // written.
                for (Map.Entry entry : (Set<Map.Entry>) logEventDropped.entrySet()) {
                    // Map values must be Integer; any other type throws ClassCastException before
                    // that entry is recorded.
                    long droppedCount = ((Integer) entry.getValue()).intValue();
                    LogEventDropped$Reason reason = LogEventDropped$Reason.INVALID_PAYLOD;
                    String key = (String) entry.getKey();
                    persistence.EventStore healthStore = (persistence.EventStore) source.healthStore;
                    healthStore.getClass();
                    healthStore.inTransaction(new upload.DroppedEventRecorder(droppedCount, key, reason));
                }
                return null;
        }
    }

    @Override
    public final Object attachCompleter(concurrent.Completer completer) {
        return switch (this.kind) {
            // Each case hands the completer to work that finishes later and returns only a
            // descriptive label for the future.
            case 0 -> {
                CaptureRequestHandler handler = (CaptureRequestHandler) this.first;
                CapturePipeline pipeline = (CapturePipeline) this.second;

                handler.getClass();

                pipeline.submit(new StillCaptureCallback(handler, completer));
                yield "submitStillCapture";
            }
            case 1 -> {
                CaptureSession session = (CaptureSession) this.first;
                core.FocusMeteringAction request = (core.FocusMeteringAction) this.second;
                session.getClass();

                // The focus and metering work runs as CameraTask variant 1 on the session's
                // executor, not on the caller's thread.
                CameraTask task = new CameraTask(session, 1, completer, request);
                session.executor.execute(task);
                yield "startFocusAndMetering";
            }
            case 2 -> {
                ZoomController engine = (ZoomController) this.first;
                core.ZoomValue control = (core.ZoomValue) this.second;

                ((Executor) engine.executor).execute(new CameraTask(engine, 2, completer, control));
                yield "setZoomRatio";
            }
            case 4 -> {
                androidx.camera.lifecycle.c_2 provider = (androidx.camera.lifecycle.c_2) this.first;
                final core.CameraConfig context = (core.CameraConfig) this.second;
                // The chain is built while holding provider.a, so it is set up in step with any
                // other code that locks the same object.
                synchronized (provider.a) {
                    b9.a(futures.FutureChain.from(provider.c).transform(new InitializeFunction(context, 1), executors.CameraExecutors.directExecutor()),
                            new com.google.common.reflect.k0_2(provider, 11, completer, context), executors.CameraExecutors.directExecutor());
                    yield "ProcessCameraProvider-initializeCameraX";
                }
            }
            case 5 -> {
                preview.TextureViewImpl textureView = (preview.TextureViewImpl) this.first;
                Surface deviceSurface = (Surface) this.second;
                textureView.getClass();

                u8_2.a("TextureViewImpl", "Surface set on Preview.");
                // The completer is finished through CompleterCallback variant 1 once the surface
                // request reports back, invoked on the direct executor.
                textureView.surfaceRequest.provideSurface(deviceSurface, executors.CameraExecutors.directExecutor(), new preview.CompleterCallback(completer, 1));
                yield "provideSurface[request=" + textureView.surfaceRequest + " surface=" + deviceSurface + "]";
            }
            default -> {
                kotlinx.coroutines.f0_2 deferred = (kotlinx.coroutines.f0_2) this.first;
                // Fails fast if the deferred value is null before any listener is attached.
                checks.NullChecks.checkParameter(deferred, "$this_asListenableFuture");

                androidx.privacysandbox.ads.adservices.java.internal.a listener = new androidx.privacysandbox.ads.adservices.java.internal.a(completer, deferred);

                ((kotlinx.coroutines.h1_2) deferred).A(false, true, listener);

                // Here the label is supplied by the caller through second rather than built in
                // place.
                yield this.second;
            }
        };
    }
}
