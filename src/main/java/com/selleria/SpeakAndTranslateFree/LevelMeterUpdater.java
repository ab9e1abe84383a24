/*
 * Posted to apply a float value, either a rating or an input level, to the UI. Mode 0 reacts to a
 * new rating in TranslateRateDialog. Modes 1 to 3 and the default turn a level into one of the
 * activity's pendingItems drawables and show it in leftArrowImage. They reach the SelleRiaActivity
 * through different holder types and are gated by different flags. Each of these modes remembers
 * the shown index in recordingDuration, so an unchanged level does no redraw.
 */
package com.selleria.SpeakAndTranslateFree;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public final class LevelMeterUpdater implements Runnable {

    public final float value;
	public final int mode;
    public final Object target;
    public LevelMeterUpdater(Object target, float value, int mode) {

        this.mode = mode;
        this.target = target;
        this.value = value;
    }


    @Override
    public final void run() {

		switch(mode){
			case 0:
		RatingChangeListener roitMainActivity = (RatingChangeListener)target;
		TranslateRateDialog translateRateDialog = roitMainActivity.dialog;
        // Ignored unless the dialog is added and not being removed.
        if (!translateRateDialog.isAdded() || translateRateDialog.isRemoving())
            return;
        // The rating is stored before the threshold check, for both branches.
        translateRateDialog.rating = value;
        // A rating below 4.0, such as 3.5, hides the rate view and checkbox and shows the
        // after-rate text with a contact button. A rating of 4.0 or more clicks okButton in code
        // instead.
        if (translateRateDialog.rating < 4.0) {
            translateRateDialog.rateView.setVisibility(View.GONE);
            TranslateRateDialog translateRateDialogContext = roitMainActivity.dialog;
            translateRateDialogContext.notShowAgainCheckBox.setVisibility(View.GONE);
            translateRateDialogContext.afterRateView.setVisibility(View.VISIBLE);
            translateRateDialogContext.congratTitle.setVisibility(View.GONE);
            translateRateDialogContext.congratMessage.setText(translateRateDialogContext
                    .requireContext().getString(R.string.rateMessage3));
            translateRateDialogContext.okButton.setText(translateRateDialogContext.requireContext()
                    .getString(R.string.contactBtnTitle));
        }
        else translateRateDialog.okButton.performClick();
        return;
			case 1:
        SelleRiaActivity mainActivityContext = ((ActivityRequestListener)target).activity;
		if(!mainActivityContext.isTtsEnabled) return;
        // silenceTimeout and maxRecordTime follow the lowest and highest values seen so far, so
        // the range only widens and every value falls inside it.
        if (value < mainActivityContext.silenceTimeout)
            mainActivityContext.silenceTimeout = value;
        if (value > mainActivityContext.maxRecordTime)
            mainActivityContext.maxRecordTime = value;
        // Scales the value linearly onto 0..size-1. With a range of 0 to 10, a value of 5 and 9
        // drawables, 5/10*8 = 4, so index 4 is used. If the bounds are equal, the quotient is NaN
        // and the int cast gives 0.
        int index = Math.max(0, (int)((value - mainActivityContext.silenceTimeout)
                / (mainActivityContext.maxRecordTime - mainActivityContext.silenceTimeout)
                * (mainActivityContext.pendingItems.size()-1)));
        // Caps the index at the last drawable.
        index = Math.min(index, mainActivityContext.pendingItems.size()-1);
        // The image is replaced only when the index changes.
        if (index != mainActivityContext.recordingDuration) {
            Drawable drawable = mainActivityContext.pendingItems.get(index);
            ImageView imageView = mainActivityContext.leftArrowImage;
            imageView.setImageDrawable(drawable);
            mainActivityContext.recordingDuration = index;
        }
        return;
			case 2:
	   SelleRiaActivity mainActivityContext1 = ((ActivityRequestListener)target).activity;
		if(!mainActivityContext1.isTtsEnabled) return;
        // Same scaling and holder type as mode 1; ListenerNotifier posts this mode for listeners
        // whose request code is not 0.
        if (value < mainActivityContext1.silenceTimeout)
            mainActivityContext1.silenceTimeout = value;
        if (value > mainActivityContext1.maxRecordTime)
            mainActivityContext1.maxRecordTime = value;
        int index1 = Math.max(0, (int)((value - mainActivityContext1.silenceTimeout)
                / (mainActivityContext1.maxRecordTime - mainActivityContext1.silenceTimeout)
                * (mainActivityContext1.pendingItems.size()-1)));
        index1 = Math.min(index1, mainActivityContext1.pendingItems.size()-1);
        if (index1 != mainActivityContext1.recordingDuration) {
            Drawable drawable = mainActivityContext1.pendingItems.get(index1);
            ImageView imageView = mainActivityContext1.leftArrowImage;
            imageView.setImageDrawable(drawable);
            mainActivityContext1.recordingDuration = index1;
        }
        return;
			case 3:
		// Mode 3 receives an ActivityCallbackHub; otherwise it does exactly what modes 1 and 2 do.
		ActivityCallbackHub oFM = (ActivityCallbackHub)target;
		SelleRiaActivity mainActivityContext2 = oFM.activity;
		if(!mainActivityContext2.isTtsEnabled ) return;
        if (value < mainActivityContext2.silenceTimeout)
            mainActivityContext2.silenceTimeout = value;
        if (value > mainActivityContext2.maxRecordTime)
            mainActivityContext2.maxRecordTime = value;
        int index2 = Math.max(0, (int)((value - mainActivityContext2.silenceTimeout)
                / (mainActivityContext2.maxRecordTime - mainActivityContext2.silenceTimeout)
                * (mainActivityContext2.pendingItems.size()-1)));
        index2 = Math.min(index2, mainActivityContext2.pendingItems.size()-1);
        if (index2 != mainActivityContext2.recordingDuration) {
            Drawable drawable = mainActivityContext2.pendingItems.get(index2);
            ImageView imageView = mainActivityContext2.leftArrowImage;
            imageView.setImageDrawable(drawable);
            mainActivityContext2.recordingDuration = index2;
        }
        return;
			default:
		SpeechRecognitionListener mActivityContext = (SpeechRecognitionListener)target;
		SelleRiaActivity mActivityContext0 = mActivityContext.activity;
        // The default mode is gated by isAutoScroll and uses startThreshold and endThreshold as
        // its range. It still shares pendingItems, leftArrowImage and recordingDuration with the
        // other modes.
        if (!mActivityContext0.isAutoScroll)
            return;
        if (value < mActivityContext0.startThreshold)
            mActivityContext0.startThreshold = value;
        if (value > mActivityContext0.endThreshold)
            mActivityContext0.endThreshold = value;
        int index3 = Math.max(0, (int)((value - mActivityContext0.startThreshold)
                / (mActivityContext0.endThreshold - mActivityContext0.startThreshold)
                * (mActivityContext0.pendingItems.size()-1)));
        index3 = Math.min(index3, mActivityContext0.pendingItems.size()-1);
        if (index3 != mActivityContext0.recordingDuration) {
            Drawable drawable = mActivityContext0.pendingItems.get(index3);
            ImageView imageView = mActivityContext0.leftArrowImage;
            imageView.setImageDrawable(drawable);
            mActivityContext0.recordingDuration = index3;
        }
		}
	}
}
