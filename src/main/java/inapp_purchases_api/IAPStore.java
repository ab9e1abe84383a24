/*
 * Plain serializable holder of boolean flags, with no methods; Java serialization writes every
 * public field.
 */
package inapp_purchases_api;

import java.io.Serializable;

/**
 * The purchase flags the app keeps in its store file (filterCoef2.dat), one per product. All are
 * false until a purchase is recorded; only the billing side writes the file.
 */
public class IAPStore implements Serializable {
    /**
     * Keeping this value fixed lets files written earlier still be read after fields are added,
     * with the new flags read as false; changing it makes existing files unreadable.
     */
    private static final long serialVersionUID = 1L;

    public boolean isOneMonthSubscriptionEnabled;
    public boolean isOneYearSubscriptionEnabled;
    public boolean isAdsLimitDisabled;
    public boolean isAutoDetectionSpeechWordLimitDisabled;
    public boolean isAutoDetectionTextWordLimitDisabled;
    public boolean isBackupLimitDisabled;
    public boolean isDialogueModeLimitDisabled;
    public boolean isOfflineSpeechrecLimitDisabled;
    public boolean isOfflineTranslationLimitDisabled;
    public boolean isPhotoTranslationLimitDisabled;
    public boolean isTranslationServerLimitDisabled;
}
