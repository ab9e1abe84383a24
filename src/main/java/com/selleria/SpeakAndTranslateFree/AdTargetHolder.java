/*
 * Immutable pair of an activity and a kind. InterstitialAssignTask treats kind 0 hosts as
 * CloudSettingsActivity and any other kind as FavoriteRestoreActivity.
 */
package com.selleria.SpeakAndTranslateFree;

import androidx.appcompat.app.AppCompatActivity;

public final class AdTargetHolder implements EmptyMarkerInterface {

	public final int kind;
	public final AppCompatActivity host;

	public AdTargetHolder( AppCompatActivity activity,  int mode) {

		this.kind = mode;
		this.host = activity;
	}
}
