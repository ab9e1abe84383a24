/*
 * Shows a dialog offering offline package downloads for up to two languages, with a layout chosen
 * by downloadMode: translator packages (0 and 2), offline speech packages (1), OCR packages (5), a
 * code-only variant (4) and a bit-flag size estimate (1000). Callers set the language codes and
 * flags on the public fields before the view is created, because onViewCreated reads them once to
 * build captions, visibility and button state. While the dialog lives, a DownloadButtonUpdater is
 * registered with the shared ConnectionBus; onDismiss unregisters it, restores orientation and
 * passes resultCode to resultListener. Button clicks, checkbox changes and deferred caption
 * retries go to OfflineDownloadClickListener, OfflineDownloadCheckedListener and
 * DeferredRefreshTask, each given this dialog and an index.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import evtaVio.TranslatedTextContent;
import app.languages.LanguageItem;
import app.languages.TranslateManager;

public class OfflineDownloadDialog extends DialogFragment {
	
	public static final int		INITIAL_MODE						= 0;
	/**
	 * Selects which package source and layout onViewCreated builds; only 0, 1, 2, 4, 5 and 1000
	 * get a dedicated branch there.
	 */
	public int					downloadMode						= INITIAL_MODE;
	public Activity				hostActivity					= null;
	public TextView					warningMessageView;
	public CheckBox					wifiDisableCheckBox;
	public ConnectionBus				downloadMonitor						= null;
	public DownloadButtonUpdater	progressListener					= null;
	public Button							downloadButton, cancelButton;
	public String					lang1Code							= "";
	/**
	 * Size in MB for the first language; -1 means not computed, and only the mode-1000 branch
	 * fills it in from lang1Flags.
	 */
	public long					lang1SizeMb							= -1;
	/**
	 * Five-bit mask read only in mode 1000: bits 0 to 4 add 45, 50, 20, 20 and 20 MB to the
	 * estimate, and zero hides the language's frame.
	 */
	public int					lang1Flags;
	public String					lang2Code							= "";
	public long					lang2SizeMb							= -1;
	public int					lang2Flags;
	/**
	 * Stays RESULT_CANCELED unless another component changes it; onDismiss reports whatever value
	 * it holds at that moment.
	 */
	public int						resultCode							= Activity.RESULT_CANCELED;
	public AdEventListener			resultListener						= null;
	public final boolean					isStandalone						= true;
	public boolean isDialogDismissed = false;
	/** 1 once a rewarded ad has been watched for this dialog. */
	public int rewardState = 0;
	public OfflineDownloadDialog() {
		//Required empty public constructor
	}
	
	/**
	 * Stores the host and mode and applies ActivityRegistry's screen orientation; onDismiss later
	 * calls applyAutoOrientation on the same host.
	 */
	public OfflineDownloadDialog(androidx.appcompat.app.AppCompatActivity activity, int downloadMode) {
		hostActivity = activity;
		this.downloadMode = downloadMode;
		ActivityRegistry.applyScreenOrientation(hostActivity);
	}
	
	/**
	 * The argument bundle stays empty, so all state lives in fields; if the framework recreates
	 * the fragment through the empty constructor, hostActivity is null and onViewCreated takes its
	 * minimal path.
	 */
	public static OfflineDownloadDialog newInstance(androidx.appcompat.app.AppCompatActivity activity, int downloadMode) {
		OfflineDownloadDialog	fragment	= new OfflineDownloadDialog(activity, downloadMode);
		Bundle					args		= new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public final void onViewCreated(View mainView, Bundle savedInstanceState) {
		TextView	lang1Title	= (TextView)mainView.findViewById(R.id.lang1Title);
		TextView	lang2Title	= (TextView)mainView.findViewById(R.id.lang2Title);
		
		LinearLayout	lang1Frame	= (LinearLayout)mainView.findViewById(R.id.lang1TextFrame); //packageInfo (text frame)
		LinearLayout	lang2Frame	= (LinearLayout)mainView.findViewById(R.id.lang2TextFrame);
		
		ImageView	lang1ImageView	= (ImageView)mainView.findViewById(R.id.lang1Image); //info (icon)
		ImageView	lang2ImageView	= (ImageView)mainView.findViewById(R.id.lang2Image);
		
		TextView	dialogTitle	= (TextView)mainView.findViewById(R.id.offlineDownloadFragmentDialogTitle);
		Button		okBtn		= (Button)mainView.findViewById(R.id.okBtn);
		okBtn.setVisibility(View.GONE);
		warningMessageView = (TextView)mainView.findViewById(R.id.offlineWarningMessageTitle);
		
		TextView	totalSpace	= (TextView)mainView.findViewById(R.id.totalAvailableSpace);
		String		storageState	= ActivityRegistry.getStorageState();
		// Only writable external storage is used for downloads
		boolean		externalMemEnabled = Environment.MEDIA_MOUNTED.equals(storageState); 
		String		dstPath;
		// Without a host activity none of the views are wired; the result listener is dropped so
		// onDismiss reports nothing, and index 0 of DeferredRefreshTask is posted to the main
		// looper.
		if (hostActivity == null) {
			resultListener = null;
			new Handler(Looper.getMainLooper()).post(new DeferredRefreshTask(this, 0));
		} else {
			// External files directory is used only when storage is mounted and the call returns a
			// directory; otherwise the activity's private directory from getDir is measured
			// instead.
			if (externalMemEnabled) {
				File externalFilesDir = hostActivity.getExternalFilesDir(null);
				if (externalFilesDir != null) {
					dstPath  = externalFilesDir.getAbsolutePath();
				} else {
					dstPath= hostActivity.getDir(null, Activity.MODE_PRIVATE).getAbsolutePath();
				}
			} else {
				dstPath= hostActivity.getDir(null, Activity.MODE_PRIVATE).getAbsolutePath();
			}

			File	dstPathFile			= new File(dstPath);

			long	total				= dstPathFile.getFreeSpace();
			// Free bytes are divided by 1024 three times, so 5,368,709,120 bytes show as 5.0GB
			// after the localized title.
			totalSpace.setText(String.format("%s %.1fGB", getResources().getString(R.string.totalAvailableSpaceTitle), total / 1024f / 1024f / 1024f));

			wifiDisableCheckBox = (CheckBox)mainView.findViewById(R.id.wifiDisableCheckBox);
			// Listener indexes identify the source: checkbox 0, OK 0, cancel 1, download 2.
			wifiDisableCheckBox.setOnCheckedChangeListener(new OfflineDownloadCheckedListener(this, 0));
			
			okBtn.setOnClickListener(new OfflineDownloadClickListener(this, 0));
			cancelButton = (Button)mainView.findViewById(R.id.cancelBtn);
			cancelButton.setOnClickListener(new OfflineDownloadClickListener(this, 1));
			downloadButton = (Button)mainView.findViewById(R.id.downloadBtn);
			downloadButton.setOnClickListener(new OfflineDownloadClickListener(this, 2));
			
			if (isStandalone || SelleRiaActivity.isFavoritesLoaded || SelleRiaActivity.adsHiddenTop || SelleRiaActivity.adsHiddenBottom) {
				downloadButton.setText(getString(R.string.downloadTitle));
				cancelButton.setText(getString(R.string.cancelTitle));
			} else {
				String caption = String.format("%s\n(%s)", getString(R.string.downloadTitle), getString(R.string.startDescrDialogMessage10));
				downloadButton.setText(caption);

				// Pad the cancel caption so both buttons get a second line of similar width
				caption = getString(R.string.startDescrDialogMessage10);
				String	space	= "";
				for (int i = 0; i < caption.length() * 1.5; i++) {
					space += " ";
				}
				caption = String.format("%s\n%s", getString(R.string.cancelTitle), space);
				cancelButton.setText(caption);
			}
			
			// Offline devices get the checkbox shown and the download button disabled; with a
			// network the checkbox is hidden and downloading is allowed.
			if (ActivityRegistry.isNetworkAvailable(hostActivity)) {
				wifiDisableCheckBox.setVisibility(View.GONE);
				downloadButton.setEnabled(true);
			} else {
				wifiDisableCheckBox.setVisibility(View.VISIBLE);
				downloadButton.setEnabled(false);
			}
			
			// Registered here and unregistered in onDismiss; both fields stay null when there is
			// no host, which is why onDismiss checks them.
			progressListener = new DownloadButtonUpdater(this, mainView);
			downloadMonitor = ConnectionBus.getInstance();
			downloadMonitor.register(progressListener);
			
			// Mode 1000 builds captions only from the flag masks and never consults package
			// managers or shows the OK button.
			if (downloadMode == 1000) {
				dialogTitle.setText(R.string.offlinePackageDownloadTitle5);
				okBtn.setVisibility(View.GONE);


				//Locale 1
				if (lang1Flags == 0) {
					lang1Frame.setVisibility(View.GONE);
				} else {
					// Estimated size in MB of every requested model flag
					lang1SizeMb = 0;
					// Bit 0 assigns rather than adds, which gives the same total because the sum
					// starts at 0; flags 3 give 45 + 50 = 95MB and flags 31 give 155MB.
					if (( (lang1Flags >> 0) & 1) == 1) {
						lang1SizeMb = 45;
					}
					if (( (lang1Flags >> 1) & 1) == 1) {
						lang1SizeMb += 50;
					}
					if (( (lang1Flags >> 2) & 1) == 1) {
						lang1SizeMb += 20;
					}
					if (( (lang1Flags >> 3) & 1) == 1) {
						lang1SizeMb += 20;
					}
					if (( (lang1Flags >> 4) & 1) == 1) {
						lang1SizeMb += 20;
					}
					// Because && binds tighter than ||, the retry is taken when either name map is
					// null or when both codes are empty; the title is then left for
					// DeferredRefreshTask index 1, posted after 100 ms.
					if (SelleRiaActivity.codeToSimpleName == null || SelleRiaActivity.languageCodeMap == null || lang1Code.equals("") && lang2Code.equals("")) {
						new Handler(Looper.getMainLooper()).postDelayed(new DeferredRefreshTask(this, 1), 100);
					} else {
						// Name lookup goes code to key through languageCodeMap, then key to
						// display name through codeToSimpleName; the size is printed with one
						// decimal, e.g. " ~(95.0MB)".
						lang1Title.setText(SelleRiaActivity.codeToSimpleName
					    .get(SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, lang1Code)) + " ~(" + String.format("%.1fMB", (float) lang1SizeMb) + ")");
					}
				}
					
				//Locale 2
				if (lang2Flags == 0) {
					lang2Frame.setVisibility(View.GONE);
				} else {
					lang2SizeMb = 0;
					if (( (lang2Flags >> 0) & 1) == 1) {
						lang2SizeMb = 45;
					}
					if (( (lang2Flags >> 1) & 1) == 1) {
						lang2SizeMb += 50;
					}
					if (( (lang2Flags >> 2) & 1) == 1) {
						lang2SizeMb += 20;
					}
					if (( (lang2Flags >> 3) & 1) == 1) {
						lang2SizeMb += 20;
					}
					if (( (lang2Flags >> 4) & 1) == 1) {
						lang2SizeMb += 20;
					}	
					if (SelleRiaActivity.codeToSimpleName == null || SelleRiaActivity.languageCodeMap == null || lang1Code.equals("") && lang2Code.equals("")) {
						// Same deferral rule as the first language, using retry index 2.
						new Handler(Looper.getMainLooper()).postDelayed(new DeferredRefreshTask(this, 2), 100);
					} else {
						lang2Title.setText(SelleRiaActivity.codeToSimpleName
					    .get(SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, lang2Code)) + " ~(" + String.format("%.1fMB", (float) lang2SizeMb) + ")");
					}					
				}
			} else {
			
				warningMessageView.setVisibility(View.GONE);
				// The warning appears when no download is running, and in mode 4 even while one
				// is.
				if (!SelleRiaActivity.isDownloadInProgress || downloadMode == 4) {
					warningMessageView.setVisibility(View.VISIBLE);
				}

				boolean	lang1Supported	= false;
				boolean	lang1Downloaded	= false;
				boolean	lang2Supported	= false;
				boolean	lang2Downloaded	= false;
				// Shared by both languages: the second language's content overrides the first one's
				boolean	updateAvailable	= false;
				// Codes are mapped to the form stored in LanguageItem.code so the
				// installed-language loops below compare like with like.
				String	lang1SimpleName	= TranslateManager.mapLanguage(lang1Code), lang2SimpleName;
				lang2SimpleName = TranslateManager.mapLanguage(lang2Code);
				if (downloadMode == 0 || downloadMode == 2) { // translator packages
					// A language counts as downloaded when any listed item matches its mapped
					// name; unsupported or empty codes skip the scan and stay not downloaded.
					ArrayList<LanguageItem> languages = TranslateManager.getLanguages(false);
					if (lang1Code != null && !lang1Code.equals("")) {
						lang1Supported = TranslateManager.isSupported(lang1Code);
						if (lang1Supported && languages != null) {
							for (LanguageItem languageItem : languages) {
								if (languageItem.code.equals(lang1SimpleName)) {
									lang1Downloaded	= true;
								}
							}
						}
					}
					if (lang2Code != null && !lang2Code.equals("")) {
						lang2Supported = TranslateManager.isSupported(lang2Code);
						if (lang2Supported && languages != null) {
							for (LanguageItem languageItem : languages) {
								if (languageItem.code.equals(lang2SimpleName)) {
									lang2Downloaded	= true;
								}
							}
						}
					}
					dialogTitle.setText(R.string.offlinePackageDownloadTitle1);
				} else if (downloadMode == 5) { // OCR packages
					TextTesseractOCRRecognizerWrapper$OfflineLanguageContent offlineOcrLangContent;
					if (lang1Code != null && !lang1Code.equals("")) {
						// Support and download state come from separate calls; a null content
						// object leaves the language not downloaded while still possibly
						// supported.
						offlineOcrLangContent	= BatchTranslator.getLanguageContent(lang1Code);
						lang1Supported			= BatchTranslator.isLanguageSupported(lang1Code);
						if (offlineOcrLangContent != null) {
							lang1Downloaded	= offlineOcrLangContent.isPackageDownloaded;
							updateAvailable	= offlineOcrLangContent.isUpdateAvailable;
						}
					}
					if (lang2Code != null && !lang2Code.equals("")) {
						offlineOcrLangContent	= BatchTranslator.getLanguageContent(lang2Code);
						lang2Supported			= BatchTranslator.isLanguageSupported(lang2Code);
						if (offlineOcrLangContent != null) {
							lang2Downloaded	= offlineOcrLangContent.isPackageDownloaded;
							updateAvailable	= offlineOcrLangContent.isUpdateAvailable;
						}
					}
					dialogTitle.setText(R.string.offlinePackageDownloadTitle3);
				} else if (downloadMode == 4) { // only requires the language codes to be set
					if (lang1Code != null && !lang1Code.equals("")) {
						// Any non-empty code counts as supported, and nothing is marked
						// downloaded, so both frames stay visible.
						lang1Supported = true;
					}
					if (lang2Code != null && !lang2Code.equals("")) {
						lang2Supported = true;
					}
					dialogTitle.setText(R.string.offlinePackageDownloadTitle4);
				} else if (downloadMode == 1) { // offline speech recognizer packages
					SpeechRecognizerOffline$OfflineLanguageContent offlineLangContent;
					if (lang1Code != null && !lang1Code.equals("")) {
						// Mirrors the OCR branch but asks OfflineLanguageManager for speech
						// packages.
						offlineLangContent	= OfflineLanguageManager.getLanguageContent(lang1Code);
						lang1Supported		= OfflineLanguageManager.isLanguageSupported(lang1Code);
						if (offlineLangContent != null) {
							lang1Downloaded	= offlineLangContent.isPackageDownloaded;
							updateAvailable	= offlineLangContent.isUpdateAvailable;
						}
					}
					if (lang2Code != null && !lang2Code.equals("")) {
						offlineLangContent	= OfflineLanguageManager.getLanguageContent(lang2Code);
						lang2Supported		= OfflineLanguageManager.isLanguageSupported(lang2Code);
						if (offlineLangContent != null) {
							lang2Downloaded	= offlineLangContent.isPackageDownloaded;
							updateAvailable	= offlineLangContent.isUpdateAvailable;
						}
					}
					dialogTitle.setText(R.string.offlinePackageDownloadTitle2);
				}
				
				if (SelleRiaActivity.codeToSimpleName == null || SelleRiaActivity.languageCodeMap == null || lang1Code.equals("") && lang2Code.equals("")) {
					// Captions and the fallback layouts below are skipped entirely when names are
					// unavailable, leaving them to DeferredRefreshTask index 3 after 100 ms.
					new Handler(Looper.getMainLooper()).postDelayed(new DeferredRefreshTask(this, 3), 100);
				} else {
					String lang1Caption = SelleRiaActivity.codeToSimpleName.get(SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, lang1Code));
					// A positive size is divided by 1024 twice and shown with one decimal;
					// otherwise every mode except 4 shows the fixed "(~45MB)" estimate.
					if (lang1SizeMb > 0) {
						lang1Caption = lang1Caption + " ("
								+ String.format("%.1fMB", lang1SizeMb / 1024f / 1024f)
								+ ")";
					} else if (downloadMode != 4) {
						lang1Caption = lang1Caption + " (~45MB)";
					}
					
					// Because updateAvailable holds the last language checked, the update note on
					// the first caption can reflect the second language's package.
					if (updateAvailable) {
						lang1Caption = lang1Caption + "\n("
								+ getString(R.string.offlineUpdateAvailablePackagesTitle)
								+ ")";
					}

					if (!lang1Supported) {
						// An unsupported language replaces the whole caption, dropping size and
						// update text, and gets a mode-specific suffix plus the blocked download
						// icon.
						lang1Caption = SelleRiaActivity.codeToSimpleName.get(SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, lang1Code));
						if (downloadMode == 0 || downloadMode == 2) {
							lang1Caption = lang1Caption + " " + getString(R.string.offlineLangPackageNotSupportedTitle1);
						} else if (downloadMode == 1 || downloadMode == 5) {
							lang1Caption = lang1Caption + " " + getString(R.string.offlineLangPackageNotSupportedTitle2);
						}
						lang1ImageView.setBackgroundResource(R.drawable.ic_filedownload_block_24);
					} 
					lang1Title.setText(lang1Caption);
					// The first frame stays visible when an update is available even if
					// downloaded; the second frame below hides as soon as its package is
					// downloaded.
					if (lang1Downloaded && !updateAvailable) {
						lang1Frame.setVisibility(View.GONE);
					} else {
						lang1Frame.setVisibility(View.VISIBLE);
					}
					
					
					// An empty or null second code hides its frame, so single-language dialogs
					// show one row.
					if (lang2Code != null && !lang2Code.equals("")) {
						String	lang2Caption	= SelleRiaActivity.codeToSimpleName.get(SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, lang2Code));
						if (lang2SizeMb > 0) {
							lang2Caption = lang2Caption + " ("
									+ String.format("%.1fMB", lang2SizeMb / 1024f / 1024f)
									+ ")";
						} else if (downloadMode != 4) {
							lang2Caption = lang2Caption + " (~45MB)";
						}
						if (!lang2Supported) {
							lang2Caption = SelleRiaActivity.codeToSimpleName.get(SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, lang2Code));
							if (downloadMode == 0 || downloadMode == 2) {
								lang2Caption = lang2Caption + " " + getString(R.string.offlineLangPackageNotSupportedTitle1);
							} else if (downloadMode == 1 || downloadMode == 5) {
								lang2Caption = lang2Caption + " " + getString(R.string.offlineLangPackageNotSupportedTitle2);
							}
							lang2ImageView.setBackgroundResource(R.drawable.ic_filedownload_block_24);
						}
						lang2Title.setText(lang2Caption);
						if (lang2Downloaded) {
							lang2Frame.setVisibility(View.GONE);
						} else {
							lang2Frame.setVisibility(View.VISIBLE);
						}
					} else {
						lang2Frame.setVisibility(View.GONE);
					}
					if (!lang1Supported && !lang2Supported) { //neither language has a package to install
						((LinearLayout)mainView.findViewById(R.id.controlBtnPanelLayout)).setVisibility(View.GONE);
						// With nothing installable the download controls, rows, space line and
						// checkbox are hidden and only the OK button and a mode-specific warning
						// remain; mode 4 sets no warning text here.
						lang1Frame.setVisibility(View.GONE);
						lang2Frame.setVisibility(View.GONE);
						totalSpace.setVisibility(View.GONE);
						wifiDisableCheckBox.setVisibility(View.GONE);
						
						okBtn.setVisibility(View.VISIBLE);
						warningMessageView.setVisibility(View.VISIBLE);
						if (downloadMode == 0 || downloadMode == 2) {
							warningMessageView.setText(R.string.offlineWarningMessageTitle3);
						} else if (downloadMode == 1) {
							warningMessageView.setText(R.string.offlineWarningMessageTitle2);
						} else if (downloadMode == 5) {
							warningMessageView.setText(R.string.offlineWarningMessageTitle4);
						}
					} else if (downloadMode == 2 && (!TranslatedTextContent.isLangHasOfflineRecognizer(lang1Code) || !TranslatedTextContent.isLangHasOfflineRecognizer(lang2Code))) { //not supported by STT offline
						// Mode 2 also needs an offline recognizer for both codes; if either lacks
						// one the dialog becomes informational and lists the languages that have
						// one.
						dialogTitle.setText(R.string.offlinePackageDownloadTitle3);
						((LinearLayout)mainView.findViewById(R.id.controlBtnPanelLayout)).setVisibility(View.GONE);
						lang1Frame.setVisibility(View.GONE);
						lang2Frame.setVisibility(View.GONE);
						totalSpace.setVisibility(View.GONE);
						wifiDisableCheckBox.setVisibility(View.GONE);
						
						okBtn.setVisibility(View.VISIBLE);
						warningMessageView.setVisibility(View.VISIBLE);
						
						String warningInfo	= getString(R.string.offlineWarningMessageTitle4);
						
						if (SelleRiaActivity.codeToSimpleName != null && SelleRiaActivity.languageCodeMap != null) {
							Map<String, String> langMap = TranslatedTextContent.getSupportedOfflineLanguageMap();
							if (langMap != null) {
								warningInfo = warningInfo + "\n\n" + getString(R.string.offlineWarningMessageTitle5);
								// Sorted, distinct names of the languages that are supported offline
								ArrayList<String> langArrList = new ArrayList<String>();
								for (Map.Entry<String, String> entry : langMap.entrySet()) {
									String langCode		= entry.getKey();
									String langName		= SelleRiaActivity.codeToSimpleName.get(SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, langCode));
									// Codes that map to the same display name, or to none, are
									// skipped so each name appears once before sorting.
									if (langName != null && !langArrList.contains(langName)) {
										langArrList.add(langName);
									}
								}
								Collections.sort(langArrList);
								String	langs	= "";
								for (String lang : langArrList) {
									langs = langs + lang + ", ";
								}
								
								// Drops the trailing ", " from the joined list, e.g. "A, B, "
								// becomes "A, B"; this needs at least one collected name.
								langs		= langs.substring(0, langs.length() - 2);
								warningInfo	= warningInfo + "\n" + langs;
							}
						}
						
						warningMessageView.setText(warningInfo);
					} else if (((downloadMode == 0 || downloadMode == 5) && 
									(!lang1Supported && !lang1Code.equals("") || !lang2Supported && !lang2Code.equals(""))) 
								|| (downloadMode == 1 && !lang1Supported && !lang1Code.equals("") && !lang2Supported && !lang2Code.equals(""))) {
						((LinearLayout)mainView.findViewById(R.id.controlBtnPanelLayout)).setVisibility(View.GONE);
						// Reached when mode 0 or 5 has a non-empty unsupported code, or mode 1 has
						// both codes set and unsupported; it uses the same informational layout,
						// with the OCR warning for mode 5 and the translator warning otherwise.
						lang1Frame.setVisibility(View.GONE);
						lang2Frame.setVisibility(View.GONE);
						totalSpace.setVisibility(View.GONE);
						wifiDisableCheckBox.setVisibility(View.GONE);
						
						okBtn.setVisibility(View.VISIBLE);
						warningMessageView.setVisibility(View.VISIBLE);
						if (downloadMode == 5) {
							warningMessageView.setText(R.string.offlineWarningMessageTitle4);
						} else {
							warningMessageView.setText(R.string.offlineWarningMessageTitle3);
						}
					} else if (downloadMode == 4) {
						// Mode 4 with a supported code keeps the download and cancel panel and
						// hides the OK button.
						okBtn.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	// Adds this dialog through a fragment transaction; the tag argument is not used.
	@Override
	public final void show(FragmentManager fragmentManager, String tag) {
		FragmentTransaction	trans	= fragmentManager.beginTransaction();
		trans.add(this, "OfflineDownloadFragmentDialog");
		// Committing with state loss allowed means a show after the host saved its state does not
		// throw, though the dialog may not survive a restore.
		trans.commitAllowingStateLoss();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Hides the platform dialog title, if present, so only the layout's own title is shown.
		TextView localeTitle = (TextView)getDialog().findViewById(android.R.id.title);
		if (localeTitle != null) {
			localeTitle.setSingleLine(false);
			localeTitle.setVisibility(View.GONE);
		}
		
		// Inflating without a parent leaves the root's layout parameters unapplied; DialogFragment
		// attaches the returned view to its dialog.
		return inflater.inflate(R.layout.panel_offline_download, null);
		
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Intentionally does nothing; cleanup happens in onDismiss
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Restores orientation, reports the result, then unregisters the progress listener;
		// hostActivity is cleared last so listeners invoked before it still see the host.
		if (hostActivity != null) {
			ActivityRegistry.applyAutoOrientation(hostActivity);
		}
		if (resultListener != null) {
			resultListener.onDialogResult(resultCode);
		}
		if (downloadMonitor != null && progressListener != null) {
			downloadMonitor.unregister(progressListener);
		}
		hostActivity = null;
		super.onDismiss(dialog);
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}
}
