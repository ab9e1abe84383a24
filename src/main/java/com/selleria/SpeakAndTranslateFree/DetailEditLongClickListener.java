package com.selleria.SpeakAndTranslateFree;

import android.view.View;

import com.google.android.gms.internal.ads.jk0;

/**
 * Mode 0 shows the destination phrase with the main option list and action code 4. Other modes
 * show the source phrase with the general list and code 5.
 */
public final class DetailEditLongClickListener implements View.OnLongClickListener 
{

	public final int mode;

	public final PhraseViewHolder host;
	public final PhraseItemState item;
	 
	public DetailEditLongClickListener(PhraseViewHolder host, PhraseItemState item, int mode) 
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
				jk0 dlgBuilder = new jk0(host.adapter.activity);
				dlgBuilder.z(item.destPhrase);
				dlgBuilder.q(R.drawable.logo_mini);
				dlgBuilder.r(R.array.mainWindowEditOptionsMain, new ActionClickListener(this, 4));
				dlgBuilder.A();
				break;
			}
			default:
			{
				jk0 dlgBuilder = new jk0(host.adapter.activity);
				dlgBuilder.z(item.sourcePhrase);
				dlgBuilder.q(R.drawable.logo_mini);
				dlgBuilder.r(R.array.mainWindowEditOptions, new ActionClickListener(this, 5));
				dlgBuilder.A();
				break;
			}
		}
		// Returning false reports the long click as not consumed.
		return false;
	}
}
