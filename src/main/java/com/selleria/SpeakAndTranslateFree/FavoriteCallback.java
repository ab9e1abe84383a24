/*
 * Reacts to two events for a FavoriteActivity and works on that activity's shared handler and
 * lists. Completion posts a FavoriteAdsTask after a delay. A batch of results is appended to the
 * activity's disposables list, null slots are filled, and a second FavoriteAdsTask is rescheduled
 * five minutes out.
 */
package com.selleria.SpeakAndTranslateFree;

import java.util.ArrayList;

public final class FavoriteCallback implements ModelCallback, ResultListener
{
	@Override public final
	void onComplete()
	{
		// The delay is 10000 ms when cloudConnected is true and 20000 ms otherwise; nothing is
		// posted when the handler is null.
		if (activity.mainHandler != null) activity.mainHandler.postDelayed(new FavoriteAdsTask(this, 1), activity.cloudConnected ? 10000 : 20000);
	}
	
	@Override public final
	void onResult(ArrayList results)
	{
		if (activity.cloudCallback != null)
		{
			// The list is created lazily, then every result is appended, so an empty batch adds
			// nothing.
			if (activity.disposables == null) activity.disposables = new ArrayList<>(); activity.disposables.addAll(results);
			if (activity.disposables != null && activity.disposables.size() > 0) activity.fillNullSlots();
			if (activity.disposables != null && activity.disposables.size() >= 1){
				if (activity.pendingRunnable == null) activity.pendingRunnable = new FavoriteAdsTask(this, 0);
				if (activity.mainHandler != null && activity.pendingRunnable != null)
				{
					// Removing before posting keeps at most one queued copy of this runnable, so
					// each new batch pushes its run back to 300000 ms (5 min) after the latest
					// one.
					activity.mainHandler.removeCallbacks(activity.pendingRunnable);
					activity.mainHandler.postDelayed(activity.pendingRunnable, 300000);
				}
			}
		}
	}
	
	public final FavoriteActivity activity;
	public final int mode;
	
	public FavoriteCallback(FavoriteActivity activity, int mode)
	{
		this.mode = mode;
		this.activity = activity;
	}
}
