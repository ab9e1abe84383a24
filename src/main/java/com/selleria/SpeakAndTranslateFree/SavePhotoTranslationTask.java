/*
 * Saves one photo translation to the local database in the background, then puts it at the top of
 * the activity's photo list. doInBackground takes the first TranslatedTextContentInf it is passed
 * and turns it into Gson JSON. It inserts that JSON into photoTranslationResultsTable inside a
 * transaction, keyed by the item's uniqId, while holding the lock on the shared helper in
 * SelleRiaActivity.adRequestHelper. onPostExecute reads the content field stored by
 * doInBackground, adds a SampledBitmapLoader for it at index 0, removes ad entries and refreshes
 * the adapter. It then schedules two PhotoListRunnable callbacks.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;


import com.google.android.gms.internal.ads.xc0;
import com.google.gson.Gson;
import com.yandex.mobile.ads.nativeads.NativeAd;

import java.lang.ref.WeakReference;

import evtaVio.TranslatedTextContent;

public final class SavePhotoTranslationTask
	extends AsyncTaskHost
{
	/**
	 * Holding the activity weakly keeps this task from keeping it alive; each use checks get() for
	 * null.
	 */
	public final WeakReference activityRef;
	/**
	 * Written in doInBackground and read in onPostExecute; while it is null, onPostExecute skips
	 * adding to the list.
	 */
	public TranslatedTextContent.TranslatedTextContentInf content = null;
	
	public SavePhotoTranslationTask(PhotoTranslateListActivity activity)
	{
		//create references to current activity
		activityRef = new WeakReference(activity);
	}
	
	@Override
    public final Object doInBackground(Object[] paramsList)
	{
		// Only index 0 is used, so the caller must pass a non-empty TranslatedTextContentInf
		// array. The field is set before the first cancel check, so it is filled even for a
		// cancelled task.
		content = ((TranslatedTextContent.TranslatedTextContentInf[])paramsList)[0];
		if (isCancelled())
			{
				//the task was cancelled
				return null;
			}
		if ((activityRef == null) ||
			(activityRef.get() == null))
			{
				return null;
			}
		// With no photoItems list yet, nothing is saved to the table.
		if (((PhotoTranslateListActivity)activityRef.get()).photoItems == null)
			{
				return null;
			}
		//chech if it already canceled
		if (isCancelled())
			{
				//the task was cancelled
				return null;
			}
		//save the translation to the photo translations table
		if (((PhotoTranslateListActivity)activityRef.get()).photoItems != null)
			{
				// Locking the shared helper makes this insert wait for other code that locks the
				// same object, such as the history read in StartupLoadTask.
				xc0 dbHelper = SelleRiaActivity.adRequestHelper;
				if (dbHelper != null)
					{
						synchronized (dbHelper)
						{
							SQLiteDatabase writableDatabase = SelleRiaActivity.adRequestHelper.getWritableDatabase();
							if (writableDatabase != null)
								{
									// endTransaction in the finally block commits only if
									// setTransactionSuccessful was reached. If Gson or the insert
									// throws, the write is rolled back and the exception
									// propagates.
									writableDatabase.beginTransaction();
									try
										{
											String contentJSON = new Gson().toJson(content);
											ContentValues values = new ContentValues();
											values.clear();
											// uniqId becomes the row key. SQLiteDatabase.insert
											// returns -1 rather than throwing on a duplicate key,
											// so a repeated uniqId leaves the old row and the
											// transaction still commits.
											values.put("_id", Long.valueOf(content.uniqId));
											values.put("photoTranslateContentInfJSONinterpretationStr", contentJSON);
											writableDatabase.insert("photoTranslationResultsTable", null, values);
											writableDatabase.setTransactionSuccessful();
										}
									finally
										{
											writableDatabase.endTransaction();
										}
								}
						}
					}
			}
		//chech if it already canceled
		if (isCancelled())
			{
				//the task was cancelled
				return null;
			}
		return null;
	}
	
	@Override
	public final void onPreExecute()
		{
		}
	
	@Override
    public final void onPostExecute(Object result)
	{
		// A cancelled task changes no views and posts no callbacks.
		if (isCancelled())
			{
				//the task was cancelled
				return;
			}
		if ((activityRef == null) ||
			(activityRef.get() == null))
			{
				return;
			}
		if ((((PhotoTranslateListActivity)activityRef.get()).statusLayout != null) &&
			(((PhotoTranslateListActivity)activityRef.get()).statusText != null) &&
			(((PhotoTranslateListActivity)activityRef.get()).statusProgress != null))
			{
				//hide the status layout and show the progress
				((PhotoTranslateListActivity)activityRef.get()).statusLayout.setVisibility(View.INVISIBLE);
				((PhotoTranslateListActivity)activityRef.get()).statusText.setText(((PhotoTranslateListActivity)activityRef.get()).getResources().getString(R.string.nav_reserveCloudLoadActivityLoadingStatusTitle));
				((PhotoTranslateListActivity)activityRef.get()).statusProgress.setVisibility(View.VISIBLE);
			}
		// The list is updated only when content was set and both the list view and adapter exist.
		if ((content != null) &&
			(((PhotoTranslateListActivity)activityRef.get()).photoListView != null) &&
			(((PhotoTranslateListActivity)activityRef.get()).photoAdapter != null))
			{
				//add the new translation to the top of the list
				((PhotoTranslateListActivity)activityRef.get()).photoListView.getRecycledViewPool().clear();
				((PhotoTranslateListActivity)activityRef.get()).photoItems.add(0,
																									   new SampledBitmapLoader(content,
																													   ((PhotoTranslateListActivity)activityRef.get()).thumbnailSize));
				//clear list from ad items
				PhotoTranslateListActivity activity = (PhotoTranslateListActivity)activityRef.get();
				// Ad entries are set to null in place, so the indices in this loop stay valid. The
				// while loop below then removes one null per remove(null) call until it returns
				// false. For example, [new, ad, a, ad] becomes [new, null, a, null] and then [new,
				// a].
				for (int i = 0; i < activity.photoItems.size(); i++)
					{
						Object item = activity.photoItems.get(i);
						if ((item instanceof d4.c_2) ||
							(item instanceof NativeAd))
							{
								activity.photoItems.set(i, null);
							}
					}
				//remove the cleared items
				while (activity.photoItems.remove(null))
					{
					}
				((PhotoTranslateListActivity)activityRef.get()).photoAdapter.notifyDataSetChanged();
			}
		((PhotoTranslateListActivity)activityRef.get()).handler.postDelayed(new PhotoListRunnable(this, 0),
																			500);
		((PhotoTranslateListActivity)activityRef.get()).handler.postDelayed(new PhotoListRunnable(this, 1),
																			1000);
	}
}
