/*
 * Handles a long press on a phrase row by opening an options dialog on the adapter's activity.
 * Mode 0 titles it with the destination phrase and the main edit options, tagging the chosen item
 * as action 4. Any other mode uses the source phrase and the plain edit options, tagged as action
 * 5.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DetailEditLongClickListener implements View.OnLongClickListener 
{

	public final int mode;

	public final PhraseViewHolder host;
	public final PhraseItem item;
	 
	public DetailEditLongClickListener(PhraseViewHolder host, PhraseItem item, int mode) 
	{
		this.mode = mode;
		this.host = host;
		this.item = item;
	}
	 
	@Override
	public final boolean onLongClick(View v) 
	{
		switch(mode) 
		{
			case 0:
			{
				AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(host.adapter.activity);
				dlgBuilder.setTitle(item.destPhrase);
				dlgBuilder.setIcon(R.drawable.logo_mini);
				dlgBuilder.setItems(R.array.mainWindowEditOptionsMain, new ActionClickListener(this, 4));
				dlgBuilder.show();
				break;
			}
			default:
			{
				AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(host.adapter.activity);
				dlgBuilder.setTitle(item.sourcePhrase);
				dlgBuilder.setIcon(R.drawable.logo_mini);
				dlgBuilder.setItems(R.array.mainWindowEditOptions, new ActionClickListener(this, 5));
				dlgBuilder.show();
				break;
			}
		}
		// Returns false, so the long press is reported as not consumed.
		return false;
	}
}
