/*
 * Depth-first, pre-order search over a view tree. Each child is tested before the search descends
 * into it, and the first match ends the search. null comes back only when no view in the tree
 * matches.
 */
package dralevel;

import android.view.View;
import android.view.ViewGroup;

import com.yandex.div.core.view2.divs.widgets.x_2;

import checks.Preconditions;
import divmodel.VideoDiv;

public final class VideoViewFinder {

    // Depth-first search for the video view whose div id equals the given id
    public static x_2 findVideoView(ViewGroup viewGroup, String str) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            // A child that matches is returned at once, even when it is also a ViewGroup, so its
            // own subtree is not searched.
            if (childAt instanceof x_2) {
                x_2 videoView = (x_2) childAt;
                VideoDiv div = videoView.getDiv$div_release();
                if (Preconditions.areEqual(div != null ? div.id : null, str)) {
                    return videoView;
                }
            }
            // Recursion depth equals the nesting depth of the view tree, and a non-null result
            // from a subtree stops the scan of later siblings.
            if (childAt instanceof ViewGroup) {
                x_2 nestedVideoView = findVideoView((ViewGroup) childAt, str);
                if (nestedVideoView != null) {
                    return nestedVideoView;
                }
            }
        }
        return null;
    }
}
