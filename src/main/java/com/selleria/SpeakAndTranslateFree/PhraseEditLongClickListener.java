package com.selleria.SpeakAndTranslateFree;

import android.view.View;

import com.google.android.gms.internal.ads.jk0;

/**
 * Mode 0 shows the favorite's source phrase with action code 0. Any other mode shows the
 * destination phrase with code 1.
 */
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
				jk0 dlgBuilder = new jk0(host.adapter.context);
				dlgBuilder.z(item.info.sourcePhrase);
				dlgBuilder.q(R.drawable.logo_mini);
				dlgBuilder.r(R.array.mainWindowEditOptions, new ActionClickListener(this, 0));
				dlgBuilder.A();
				break;
			}
			default: 
			{
				jk0 dlgBuilder = new jk0(host.adapter.context);
				dlgBuilder.z(item.info.destPhrase);
				dlgBuilder.q(R.drawable.logo_mini);
				dlgBuilder.r(R.array.mainWindowEditOptions, new ActionClickListener(this, 1));
				dlgBuilder.A();
				break;
			}
		}
		// Returning false reports the long click as not consumed.
		return false;
	}
}
