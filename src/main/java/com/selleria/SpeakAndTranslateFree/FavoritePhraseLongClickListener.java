/*
 * Long-click handler for a favorite phrase. It opens an AlertDialog titled with the item's source
 * phrase in mode 0, or its destination phrase in any other mode. The dialog lists the
 * mainWindowEditOptions items, and an ActionClickListener built with mode 2 or 3 handles the
 * choice.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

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
		switch(mode){

			case 0:
		AlertDialog.Builder builder = new AlertDialog.Builder(consentManager.host.context);
        builder.setTitle(mangoToneToken.sourcePhrase);
        builder.setIcon(R.drawable.logo_mini);
        builder.setItems(R.array.mainWindowEditOptions , new ActionClickListener(this, 2));
        builder.show();
        // Returning false reports the long click as not consumed.
        return false;
			default:
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(consentManager.host.context);
        mBuilder.setTitle(mangoToneToken.destPhrase);
        mBuilder.setIcon(R.drawable.logo_mini);
        mBuilder.setItems(R.array.mainWindowEditOptions , new ActionClickListener(this, 3));
        mBuilder.show();
        return false;
		}
	}
}
