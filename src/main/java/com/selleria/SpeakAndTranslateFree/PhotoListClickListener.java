/*
 * Handles clicks on the photo-translate list screen, with kind choosing the action. Kind 0 toggles
 * grid and list view and saves the choice. Kinds 1 and 2 start a photo translation with false and
 * true respectively, and kind 3 and any other kind open the language picker for the source or
 * target slot. The busy flag blocks a second start while set, and nothing here clears it. Picker
 * kinds first check offline model readiness and the chosen language's flags, and show a toast
 * instead when a check fails.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

public final class PhotoListClickListener implements View.OnClickListener {
    
    public final int kind;
    public final PhotoTranslateListActivity activity;

    public PhotoListClickListener(PhotoTranslateListActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        
        switch (kind) {
            case 0:
                // XOR with true flips the flag.
                activity.gridView = (activity.gridView ^ true);
                if (activity.gridView) {
                    // Grid mode shows the list icon; list mode shows the apps icon.
                    activity.viewTypeImage.setImageResource(R.drawable.ic_baseline_format_list_bulleted_24);
                } else activity.viewTypeImage.setImageResource(R.drawable.ic_baseline_apps_32);

                if (activity.prefs != null) {
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    // Stored under this key so the choice persists; a null prefs skips saving, but
                    // the view still switches.
                    editor.putBoolean("IS_GRID_VIEW_IN_PHOTO_TRANSLATE_ACTIVITY_LIST", activity.gridView);
                    editor.apply();
                }
                // The adapter's mode is set before updateGridLayout, so the relayout uses the new
                // mode.
                activity.photoAdapter.gridMode = activity.gridView;
                activity.updateGridLayout();
                
                break;
            case 1:
                // Without a camera feature the click is ignored with no message.
                if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
    		        break;
    		    }
    		    if (activity.busy) break;
    		    activity.busy = true;
    		    PhotoTranslateListActivity.startPhotoTranslation(activity, false);
    		    break;
		// Same busy guard as kind 1 but with no camera check, passing true.
		case 2: 
		    if (activity.busy) break;
		    activity.busy = true;
		    PhotoTranslateListActivity.startPhotoTranslation(activity, true);
		    break;
            case 3:
                // Readiness is cached: once true, isReady is not called again, while false it is
                // rechecked on every click.
                if (!activity.offlineModelsReady) {
    	            activity.offlineModelsReady = OfflineLanguageManager.isReady();
    	        }
    	        if (!activity.offlineModelsReady) {
                    ActivityRegistry.showToastOnUiThread(activity.activityContext, activity.getResources().getString(R.string.offlineSpeechRecognitionWarningTitle1));
                    break;
                }
                // Any flag bit other than 4 blocks the picker: flags 0 or 4 pass, flags 1 or 5
                // show the wait toast.
                if ((SelleRiaActivity.getOfflineModelFlags(activity.sourceLang) & ~4) != 0) {
                    ActivityRegistry.showToastOnUiThread(activity.activityContext, activity.getResources().getString(R.string.offlineTranlationWaitModelDownloadProcessWarningTitle));
    		        break;
    		    }
                final androidx.fragment.app.FragmentManager manager1 = activity.getSupportFragmentManager();
                // An existing fragment under this tag means a picker is already shown, so a second
                // one is not created.
                SelectLangsDialogFragment dialog1 = (SelectLangsDialogFragment)manager1.findFragmentByTag("SelectLangsFragmentDialog");
                if (dialog1 == null) {
                    ActivityRegistry.applyScreenOrientation(activity.activityContext);
                    dialog1 = SelectLangsDialogFragment.newInstance(activity.activityContext, 
                                                 activity.languageCodeList, 
                                                 activity.languageDefinitions);
                    // langSlot 1 and callback kind 16 pair with the sourceLang check above; the
                    // default branch uses 2 and 17 with targetLang.
                    dialog1.langSlot = 1;
        		    // Back presses and outside taps do not dismiss the dialog.
        		    dialog1.setCancelable(false);
        		    dialog1.dismissListener = new ActivityCallback(this, 16);
        		    dialog1.show(manager1, "SelectLangsFragmentDialog");
            	}
                break;
            default:
                if (!activity.offlineModelsReady) {
    	            activity.offlineModelsReady = OfflineLanguageManager.isReady();
    	        }
    	        if (!activity.offlineModelsReady) {
                    ActivityRegistry.showToastOnUiThread(activity.activityContext, activity.getResources().getString(R.string.offlineSpeechRecognitionWarningTitle1));
                    break;
                }
                if ((SelleRiaActivity.getOfflineModelFlags(activity.targetLang) & ~4) != 0) {
                    ActivityRegistry.showToastOnUiThread(activity.activityContext, activity.getResources().getString(R.string.offlineTranlationWaitModelDownloadProcessWarningTitle));
    		        break;
    		    }
                final androidx.fragment.app.FragmentManager manager2 = activity.getSupportFragmentManager();
                SelectLangsDialogFragment dialog2 = (SelectLangsDialogFragment)manager2.findFragmentByTag("SelectLangsFragmentDialog");
                if (dialog2 == null) {
                    ActivityRegistry.applyScreenOrientation(activity.activityContext);
                    dialog2 = SelectLangsDialogFragment.newInstance(activity.activityContext, 
                                                 activity.languageCodeList, 
                                                 activity.languageDefinitions);
                    dialog2.langSlot = 2;
        		    dialog2.setCancelable(false);
        		    dialog2.dismissListener = new ActivityCallback(this, 17);
        		    dialog2.show(manager2, "SelectLangsFragmentDialog");
            	}
        }
    }
}
