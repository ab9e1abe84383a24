/*
 * Routes clicks on the photo translation screen by kind. Kind 0 returns the result, kind 1 shows
 * or hides the graphic overlay, and any other kind switches both phrase views between full height
 * and two lines.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

public final class PhotoTranslateClickListener implements android.view.View.OnClickListener {
    public final PhotoTranslateActivity activity;
    public final int kind;

    public PhotoTranslateClickListener(PhotoTranslateActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int lineLimit;
        switch (this.kind) {
            case 0: {
                activity.returnResult();
                break;
            }
            case 1: {
                // The overlay toggle needs both an overlay view and a loaded image URI; otherwise
                // the click does nothing.
                if (activity.graphicOverlay == null || activity.imageUri == null) {
                    break;
                }

                // The hint button text switches between the two hint strings to match.
                if (activity.graphicOverlay.getVisibility() == View.GONE) {
                    activity.graphicOverlay.setVisibility(View.VISIBLE);
                    activity.photoHintBtn.setText(activity.getResources().getString(R.string.photoLayerBtnHint2));
                } else {
                    activity.graphicOverlay.setVisibility(View.GONE);
                    activity.photoHintBtn.setText(activity.getResources().getString(R.string.photoLayerBtnHint1));
                }
                break;
            }
            default: {
                lineLimit = activity.sourceLangTvPhrase.getMaxLines();
                // A limit of Integer.MAX_VALUE means the phrases are expanded, so they collapse to
                // 2 lines and the hint button reappears. Any other limit, such as 2, expands both
                // views to MAX_VALUE and hides the hint button.
                if (lineLimit == Integer.MAX_VALUE) {
                    activity.photoHintBtn.setVisibility(View.VISIBLE);
                    lineLimit = 2;
                } else {
                    activity.photoHintBtn.setVisibility(View.GONE);
                    lineLimit = Integer.MAX_VALUE;
                }

                // Both phrase views get the limit that was worked out from the source view, so the
                // two stay in step.
                activity.sourceLangTvPhrase.setMaxLines(lineLimit);
                activity.destLangTvPhrase.setMaxLines(lineLimit);
                // The expand button plays expandAnimation on every toggle, in either direction.
                activity.expandResultFrameBtn.startAnimation(activity.expandAnimation);
                break;
            }
        }
    }
}
