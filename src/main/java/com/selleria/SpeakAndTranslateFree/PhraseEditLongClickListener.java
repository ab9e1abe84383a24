/*
 * Handles a long press on a favorite phrase row by opening an options dialog on the adapter's
 * context. Mode 0 titles it with the source phrase and any other mode with the destination phrase,
 * using the same edit option list in both. The chosen index goes to an ActionClickListener tagged
 * 0 or 1, which tells the two modes apart.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class PhraseEditLongClickListener implements View.OnLongClickListener 
{ 

	public final int mode;

	public final PhraseViewHolder2 host;
	public final FavoriteItemState item;

	public PhraseEditLongClickListener(PhraseViewHolder2 host, FavoriteItemState item, int mode) 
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
				AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(host.adapter.context);
				dlgBuilder.setTitle(item.info.sourcePhrase);
				dlgBuilder.setIcon(R.drawable.logo_mini);
				dlgBuilder.setItems(R.array.mainWindowEditOptions, new ActionClickListener(this, 0));
				dlgBuilder.show();
				break;
			}
			default: 
			{
				AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(host.adapter.context);
				dlgBuilder.setTitle(item.info.destPhrase);
				dlgBuilder.setIcon(R.drawable.logo_mini);
				dlgBuilder.setItems(R.array.mainWindowEditOptions, new ActionClickListener(this, 1));
				dlgBuilder.show();
				break;
			}
		}
		// Returns false, so the long press is reported as not consumed.
		return false;
	}
}
