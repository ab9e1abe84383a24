// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.translate.MLTranslatorFactory.
package com.huawei.hms.mlsdk.translate;

import com.huawei.hms.mlsdk.translate.local.MLLocalTranslateSetting;
import com.huawei.hms.mlsdk.translate.local.MLLocalTranslator;

public class MLTranslatorFactory {
    private static final MLTranslatorFactory INSTANCE = new MLTranslatorFactory();

    public static MLTranslatorFactory getInstance() {
        return INSTANCE;
    }

    public MLLocalTranslator getLocalTranslator(MLLocalTranslateSetting setting) {
        return new MLLocalTranslator(setting);
    }
}
