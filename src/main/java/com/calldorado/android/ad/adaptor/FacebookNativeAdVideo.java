/*
 * Builds, in code, a white card that shows a native ad's media in a MediaView, with a "Sponsored"
 * label, a bold title and a green button stacked below it by RelativeLayout rules. The constructor
 * creates the views. bindAd sizes the media to the screen width using the cover image's
 * proportions, sets the texts, hands the ad to the MediaView and registers the card for
 * interaction. bindAd must run after construction, since it fills the views buildLayout made.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.Logger;
import common.ViewUtils;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

public class FacebookNativeAdVideo extends RelativeLayout {

    private Context context;
    private RelativeLayout container;
    private MediaView videoView;
    private TextView title, sponsoredLabel;
    private Button callToAction;

    public FacebookNativeAdVideo(Context context) {
        super(context);
        this.context = context;
        buildLayout();
    }

    private void buildLayout(){
        final float scale = getResources().getDisplayMetrics().density;



        container = new RelativeLayout(context);
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(parms);
        container.setBackgroundColor(Color.WHITE);
        // 8 dp of bottom padding keeps the button off the card's lower edge.
        container.setPadding(0, 0, 0, ViewUtils.dpToPx(8, context));

       videoView = new MediaView(context);
        ViewUtils.styleView(videoView);


        parms = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Fills the width for now; bindAd replaces this with exact pixel sizes once the cover's
        // proportions are known.
        videoView.setLayoutParams(parms);

        sponsoredLabel = new TextView(context);
        ViewUtils.styleView(sponsoredLabel);
        parms = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // BELOW is resolved through the media view's id, so the label lands under it only if that
        // view has an id.
        parms.addRule(RelativeLayout.BELOW, videoView.getId());
        parms.setMargins(ViewUtils.dpToPx(10, context), 0, 0, 0);
        sponsoredLabel.setLayoutParams(parms);
        sponsoredLabel.setText("Sponsored");
        sponsoredLabel.setTextColor(Color.parseColor("#44444f"));
        sponsoredLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);


        title = new TextView(context);
        ViewUtils.styleView(title);
        parms = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 10 dp left margin matches the label's, so both texts start at the same x.
        parms.setMargins(ViewUtils.dpToPx(10, context), ViewUtils.dpToPx(5,context), 0, 0);
        parms.addRule(RelativeLayout.BELOW, sponsoredLabel.getId());
        parms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        title.setLayoutParams(parms);
        title.setTextColor(Color.parseColor("#44444f"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        title.setTypeface(null, Typeface.BOLD);

        callToAction = new Button(context);
        parms = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parms.addRule(RelativeLayout.BELOW, title.getId());
        int margin = ViewUtils.dpToPx(10, context);
        parms.setMargins(margin, margin, margin, 0);
        callToAction.setLayoutParams(parms);
        // The shadow color is transparent, so the shadow layer draws nothing visible.
        callToAction.setShadowLayer(0.2f, 0, 1, 0x00000000);

        callToAction.setFocusable(true);
        callToAction.setClickable(true);
        callToAction.setGravity(Gravity.CENTER);


        // Both paths set the same green drawable; only the setter differs, because setBackground
        // needs API 16.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            callToAction.setBackground(createButtonBackground(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }
        else {
            callToAction.setBackgroundDrawable(createButtonBackground(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            // Keeps the button text in its own case on API 14 and later.
            callToAction.setAllCaps(false);
        }

        callToAction.setTextColor(Color.WHITE);

        // Children draw in the order they are added; their placement comes only from the layout
        // rules.
        container.addView(videoView);
        container.addView(title);
        container.addView(callToAction);
        container.addView(sponsoredLabel);
        addView(container);
    }

    private StateListDrawable createButtonBackground(int normalColor, int pressedColor){

        StateListDrawable stateListDrawable = new StateListDrawable();

        // Pressed must be registered before the empty state set, which matches any state and would
        // otherwise always win.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(pressedColor));

        stateListDrawable.addState(new int[]{}, new ColorDrawable(normalColor));

        return stateListDrawable;
    }

    public void bindAd(final NativeAd nativeAd) {
        final String ctaText = nativeAd.g();
        // The cover image is read only for its size; the MediaView gets the ad itself.
        final NativeAd.Image adCoverImage = nativeAd.f();
        int width = adCoverImage.b();
        int height = adCoverImage.c();

        final WindowManager wind = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wind.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int displaySize[] = new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};

        // Keep the cover's aspect ratio, but use at most a quarter of the screen height
        int desiredWidth = displaySize[0];
        // Example: a 720x1280 screen and a 1200x628 cover give 628*0.6 = 376.8, cut to 376, capped
        // at 1280/4 = 320, so the height is 320. A zero cover width makes the ratio infinite and
        // the result the cap, unless the height is 0 too, where NaN casts to 0.
        int desiredHeight = Math.min((int) (height * ((double) desiredWidth / width)), (displaySize[1] / 4));

        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(desiredWidth, desiredHeight);
        videoView.setLayoutParams(params);
        final String ctaTextB = nativeAd.i();
        title.setText(ctaText);
        callToAction.setText(ctaTextB);
        videoView.setNativeAd(nativeAd);
        // Registers the whole card for interaction with the ad.
        nativeAd.registerViewForInteraction(this);

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus){
        super.onWindowFocusChanged(hasWindowFocus);
        // Logs the button width when focus changes; before layout it reads 0.
        Logger.debug("test", "size = " + callToAction.getWidth());
    }
}
