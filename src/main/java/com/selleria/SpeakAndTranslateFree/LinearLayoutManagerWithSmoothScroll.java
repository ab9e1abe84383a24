package com.selleria.SpeakAndTranslateFree;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list layout used by the restore and offline-language lists, with its own smooth-scroll
 * override.
 */
public class LinearLayoutManagerWithSmoothScroll extends LinearLayoutManager 
{
    public LinearLayoutManagerWithSmoothScroll() 
	{
		super(LinearLayoutManager.VERTICAL);
	}

    @Override
    public final void a1(RecyclerView recyclerView, int position) 
	{
		androidx.recyclerview.widget.a0_2 smoothScroller = new androidx.recyclerview.widget.d0_2(2, recyclerView.getContext(), this);
        smoothScroller.a_4 = position;
        b1(smoothScroller);
    }
}
