package com.selleria.SpeakAndTranslateFree;

import android.view.View;

import com.google.android.gms.internal.ads.jk0;

public final class FavoritePhraseLongClickListener implements View.OnLongClickListener {

	public final int mode;
	public final FavoriteListAdapter owner;
	public final FavoriteListInfClassV2 item;

	public FavoritePhraseLongClickListener( FavoriteListAdapter consentManager,  FavoriteListInfClassV2 mangoToneToken, int mode) {

		this.mode = mode;
		this.owner = consentManager;
		this.item = mangoToneToken;
	}

	@Override
	public final boolean onLongClick(View view) {

		int mode = this.mode;
		FavoriteListAdapter consentManager = owner;
		FavoriteListInfClassV2 mangoToneToken = item;
		// Mode 0 titles the options with the source phrase and gives ActionClickListener mode 2.
		// Other modes use the destination phrase and mode 3.
		switch(mode){

			case 0:
		jk0 builder = new jk0(consentManager.host.context);
        builder.z(mangoToneToken.sourcePhrase);
        builder.q(R.drawable.logo_mini);
        builder.r(R.array.mainWindowEditOptions , new ActionClickListener(this, 2));
        builder.A();
        // Returning false leaves the long click unconsumed.
        return false;
			default:
		jk0 mBuilder = new jk0(consentManager.host.context);
        mBuilder.z(mangoToneToken.destPhrase);
        mBuilder.q(R.drawable.logo_mini);
        mBuilder.r(R.array.mainWindowEditOptions , new ActionClickListener(this, 3));
        mBuilder.A();
        return false;
		}
	}
}
