/*
 * Runs one of several small UI actions chosen by kind, casting target to the type that kind
 * expects; a kind paired with the wrong target fails with ClassCastException when run. Kinds 1 and
 * 4 scroll a view to the bottom, kind 2 runs the delayed history filter, and kind 3 stores a
 * static call's result and clears translationThread. Kind 5 turns the download toggle on or posts
 * kind 4 with itself as target.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

public final class MultiActionRunnable implements Runnable {
	
    public final int kind;
    public final Object target;

    public MultiActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
	
    @Override
    public final void run() {
        switch (kind) {
			case 0:
	    		((SpeakButtonCheckedListener)target).activity.isStopping = false;
	    		break;
			case 1:
	    		((ActivityCallbackHub)target).activity.scrollView.fullScroll(View.FOCUS_DOWN);
	    		break;
			case 2:
	    		// The delayed history search: filters by the query that is current when it runs.
	    		final String text = ((ActivityCallbackHub)target).activity.searchQuery;
                if (text != null) {
                    SelleRiaActivity.filterHistory(((ActivityCallbackHub)target).activity, text);
                }
            	break;
			case 3:
        		try {
		            // Any exception is printed, and translationThread is still set to null
		            // afterwards.
		            com.google.android.gms.internal.mlkit_vision_common.l6_2.c = com.google.android.gms.internal.mlkit_vision_common.l6_2.d();
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        SelleRiaActivity.translationThread = null;
		        break;
			case 4:
	    		((ModelSetupCallback)((MultiActionRunnable)target).target).owner.scrollView.fullScroll(View.FOCUS_DOWN);
	    		break;
			case 5: 
	    		// A null handler skips the whole action.
	    		if (((ModelSetupCallback)target).owner.handler != null) {
		    		((ModelSetupCallback)target).owner.isHelpShown = true;
		    		if (!((ModelSetupCallback)target).owner.downloadToggle.isChecked()) {
		    			((ModelSetupCallback)target).owner.downloadToggle.setChecked(true);
		    		} else if (((ModelSetupCallback)target).owner.isHelpShown) {
	        			((ModelSetupCallback)target).owner.scrollView.post(new MultiActionRunnable(this, 4));
		    		}
	    		}
	    		break;
			case 6: 
	    		// The mode switches to lang1 and its toggle is checked only when errorIdx is 3 and
	    		// the mode is "automatic".
	    		if (((DetectionRestartRunnable)target).owner.activity.errorIdx == 3) {
	    			if (((DetectionRestartRunnable)target).owner.activity.detectionMode.equals("automatic")) {
	    				((DetectionRestartRunnable)target).owner.activity.detectionMode = "lang1";
	    				((DetectionRestartRunnable)target).owner.activity.lang1Toggle.setChecked(true);
	    			}
	    		}
	    		break;
			default:
            	((SpeechRecognitionListener)target).activity.isAutoScroll = true;
        }
    }
}
