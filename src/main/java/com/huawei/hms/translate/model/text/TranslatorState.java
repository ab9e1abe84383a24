package com.huawei.hms.translate.model.text;

/**
 * Singleton holder of the translator instances
 */
public class TranslatorState {
    /**
     * Internal initialization flag
     */
    public boolean initialized = false;

    /**
     * Instance of BoltTranslator
     */
    public BoltTranslator translator;

    /**
     * Instance of MachineTranslator
     */
    public MachineTranslator machineTranslator;

    /**
     * Instance of ChineseVariantRouter
     */
    public ChineseVariantRouter variantRouter;

    /**
     * Hide constructor
     */
    private TranslatorState() {

    }

    /**
     * singleton
     */
    public static final class InstanceHolder {
        /**
         * This is created on first access to InstanceHolder. JVM class initialization makes that
         * creation happen only once across threads.
         */
        public static final TranslatorState INSTANCE = new TranslatorState();
    }
}
