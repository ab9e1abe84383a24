/*
 * Requests a runtime permission when a button on the permission screen is clicked. Kind 0 asks for
 * storage write access with request code 102, and any other kind asks for audio recording with
 * code 100, both through ActivityCompat on the screen's activity field. The grant result comes
 * back under the same request code.
 */
package com.selleria.SpeakAndTranslateFree;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

public final class PermissionButtonClickListener implements View.OnClickListener 
  { 
  	public final int kind;
  	
  	public final PermissionRequestActivity activity;
      
      public PermissionButtonClickListener(PermissionRequestActivity activity, int kind) 
      {
      	this.kind = kind;
          this.activity = activity;
      }
  	
      @Override
      public final void onClick(View v) 
      { 
      	switch(kind) 
      	{
      		case 0:
      		{
      			ActivityCompat.requestPermissions(activity.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
      			break;
      		}
      		default:
      		{
      			ActivityCompat.requestPermissions(activity.activity, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
      			break;
      		}
      	}
      }
  }
