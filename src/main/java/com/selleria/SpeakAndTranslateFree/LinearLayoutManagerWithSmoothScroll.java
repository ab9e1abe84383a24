/*
 * A vertical, non-reversed LinearLayoutManager whose smooth scrolls end with the target item at
 * the top of the list.
 */
package com.selleria.SpeakAndTranslateFree;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroll extends LinearLayoutManager 
{
    public LinearLayoutManagerWithSmoothScroll() 
	{
		// LinearLayoutManager does not read the context, so none is handed on.
		super(null, LinearLayoutManager.VERTICAL, false);
	}

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) 
	{
		// The scroller takes its context from the RecyclerView, since the manager itself was built
		// without one.
		RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target's top with the list's top, rather than stopping
                // as soon as the item becomes visible at either edge.
                return SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
