/*
 * Builds the list of offline translation languages and shows it in a RecyclerView. For each code
 * in SelleRiaActivity.languageCodeMap that TranslateManager supports, it records whether that
 * language's package is already among TranslateManager's languages and whether it is downloading
 * now. Entries that share a display name are merged into one. The list is then sorted in reverse
 * order and given to an OfflineLanguageAdapter. One DownloadListener is set on both the adapter
 * and TranslateManager, so download events for this screen reach the same object that drives the
 * list.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.languages.TranslateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class OfflineTranslatePackagesDownloadActivity extends AppCompatActivity {

    public OfflineTranslatePackagesDownloadActivity activity;
    public final ArrayList<LanguageItem> languageItems = new ArrayList<LanguageItem>();
    public OfflineLanguageAdapter adapter;
    public RecyclerView languagesView;
    public OfflineTranslatePackagesDownloadActivity context;
    /**
     * Counts only entries added as new items whose model was downloading when the list was built;
     * a duplicate that later sets the downloading flag on an existing item does not raise it.
     */
    public int downloadingCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both fields point at this instance from here on; before onCreate they are null.
        activity = this;
        context = activity;

        this.setContentView(R.layout.activity_offline_translate_packages_download);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
        {

            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(getResources().getString(R.string.offlineModeSwitchTitle));

        }

        ArrayList<String> downloadingLanguages = TranslateManager.getDownloadingLanguages();
        ArrayList<app.languages.LanguageItem> languages = TranslateManager.getLanguages(false);

        // A null or empty code map leaves languageItems empty, so an empty list is shown.
        if (SelleRiaActivity.languageCodeMap != null && SelleRiaActivity.languageCodeMap.size() > 0) {

            for (Map.Entry<String, String> entry : SelleRiaActivity.languageCodeMap.entrySet())
            {
                String langCode = entry.getValue();

                boolean isSupported = TranslateManager.isSupported(langCode);

                if (isSupported) {

                    String langName = TranslateManager.mapLanguage(langCode);

                    // Apart from the code, the constructor gets -1 and empty values; only the two
                    // download flags are filled in below.
                    SpeechRecognizerOffline$OfflineLanguageContent content = new SpeechRecognizerOffline$OfflineLanguageContent(
                            langCode,
                            -1.0f, -1L, "", -1.0f);

                    boolean isAvailable = false;
                    if (languages != null)
                    {
                        for (app.languages.LanguageItem li : languages)
                        {
                            // Availability is matched on the name returned by mapLanguage, not on
                            // langCode, so TranslateManager's language codes must use that mapped
                            // form.
                            if (li.code.equals(langName))
                            {
                                isAvailable = true;
                            }
                        }
                    }

                    boolean isDownloading = false;
                    if (downloadingLanguages != null && downloadingLanguages.size() > 0)
                    {
                        // Downloads are tracked by base language, so a region suffix after '-' or
                        // '_' is cut off: "pt-BR" becomes "pt" and "zh_TW" becomes "zh", and every
                        // variant of a downloading language shows as downloading.
                        String d_lang = langCode.split("-")[0].split("_")[0];
                        if (downloadingLanguages.contains(d_lang))
                        {
                            isDownloading = true;
                        }
                    }

                    content.isPackageDownloaded = isAvailable;
                    content.isModelDownloadingNow = isDownloading;

                    LanguageItem item = new LanguageItem(langCode, langName, content);

                    // The sort key comes from a reverse lookup of the platform code that maps to
                    // langCode, then that code's simple name.
                    String platformCode = SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, langCode);
                    item.sortKey = SelleRiaActivity.codeToSimpleName.get(platformCode);

                    // Check for language duplicates
                    boolean isDuplicate = false;
                    // The first item with a given name is kept; later items with the same name can
                    // only switch its flags on, so an item shows downloaded or downloading if any
                    // of its variants is.
                    for (LanguageItem lItem : languageItems)
                    {
                        if (lItem.name.equals(langName))
                        {
                            isDuplicate = true;
                            if (isAvailable)
                                lItem.content.isPackageDownloaded = isAvailable;
                            if (isDownloading)
                                lItem.content.isModelDownloadingNow = isDownloading;
                            break;
                        }
                    }

                    if (!isDuplicate)
                    {
                        languageItems.add(item);
                        if (item.content.isModelDownloadingNow) downloadingCount++;
                    }
                }
            }
        }

        // Sort languages in reverse order
        Collections.sort(languageItems, Collections.reverseOrder());

        languagesView = (RecyclerView) this.findViewById(R.id.allLanguagesList);
        languagesView.setLayoutManager(new LinearLayoutManagerWithSmoothScroll());

        adapter = new OfflineLanguageAdapter(this, languageItems);

        // The same listener object is used by the adapter and by the model manager, so both report
        // to one place.
        DownloadListener downloadListener = new DownloadListener(this);
        adapter.listener = downloadListener;
        // While this screen is in front, the model manager reports downloads to it (the main
        // screen takes the listener back in onStart).
        TranslateManager.getInstance(downloadListener);

        languagesView.setAdapter(adapter);
    }
}
