/*
 * Initializes a dynamically loaded TTS module for the AbstractInitializer base class. The module
 * name, creator class and minimum APK version are copied once from a ModuleInfo and handed back
 * through the getters. The base class uses them to find and load the module, and
 * generateDynamicDelegateBridge turns the resulting binder into a TTS delegate.
 */
package com.huawei.hms.mlsdk.tts.client;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.tts.common.IRemoteTtsCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

public class RemoteTtsInitializer extends AbstractInitializer {
    private String creatorName;
    private String moduleName;
    private int minApkVersion;

    public RemoteTtsInitializer(ModuleInfo moduleInfo) {
        moduleName = moduleInfo.getModuleName();
        creatorName = moduleInfo.getCreatorName();
        minApkVersion = moduleInfo.getMinApkVersion();
    }

    @Override
    public IInterface generateDynamicDelegateBridge(IBinder iBinder) throws Exception {
        SmartLog.i("TTS_SDK_RemoteTtsInitializer", "generateDynamicDelegateBridge|Enter!");
        // Wraps the binder as an IRemoteTtsCreator and asks it for a new delegate, so each bridge
        // call yields a fresh remote delegate.
        return IRemoteTtsCreator.Stub.asInterface(iBinder).newRemoteTtsDelegate();
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        SmartLog.i("TTS_SDK_RemoteTtsInitializer", "getDynamicDelegate|Enter!");
        return super.getDynamicDelegate();
    }

    @Override
    public void release() {
        SmartLog.i("TTS_SDK_RemoteTtsInitializer", "release|Enter!");
    }

    @Override
    public String getCreatorClass() {
        return creatorName;
    }

    @Override
    public int getMinApkVersion() {
        return minApkVersion;
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }
}
