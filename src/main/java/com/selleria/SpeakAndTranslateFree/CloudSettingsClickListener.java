/*
 * Handles clicks on the cloud settings screen, with one instance per control, told apart by mode.
 * Modes 0 to 2 open other activities, and modes 4 and above write the IS_UPDATE_FAV_LIST
 * preference. Mode 3 disconnects the cloud account. For Dropbox it clears and revokes the stored
 * token. For Google it starts a sign-out task, ties its listener entry to the activity's lifecycle
 * through a retained fragment, and then attaches SignInCallback handlers for success and failure.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.v2.DbxClientV2Base;
import com.google.android.gms.internal.mlkit_language_id_common.d9_2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import lifecycle.LifecycleHolderFragment;
import tasks.ListenerEntry;
import tasks.TaskExecutor;
import tasks.TaskExecutorHolder;
import tasks.TaskImpl;
import tasks.TaskOnStopCallback;

public final class CloudSettingsClickListener implements View.OnClickListener {
    
    public CloudSettingsClickListener(CloudSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final int mode;
    public final CloudSettingsActivity activity;

    @Override
    public final void onClick(final View v) {
       // Modes 0 and 1 start the same activity. Mode 4 writes 0 to IS_UPDATE_FAV_LIST, and every
       // mode from 5 up writes 1.
       switch(this.mode) {
           case 0:
               this.activity.startActivity(new Intent(this.activity.activity, StartDescriptionDialogAcrivity.class));
               return;
           case 1:
               this.activity.startActivity(new Intent(this.activity.activity, StartDescriptionDialogAcrivity.class));
               return;
           case 2:
               this.activity.startActivity(new Intent(this.activity.activity, FavoriteRestoreActivity.class));
               return;
           case 3:
               // Index 0 selects Dropbox and 1 selects Google. A missing preference reads as 0, so
               // Dropbox is the default. Any other value only unchecks the switch.
               int selectedService = this.activity.preferences.getInt("CLOUD_SERVER_IDX_PREF", 0);

               // The switch is unchecked before the provider branch runs, so it shows disconnected
               // even if revoking fails.
               this.activity.connectCloudSwitch.setChecked(false);

               if (selectedService == 0) {

                   // Writing null through putString removes the key, so the token is gone locally
                   // before the revoke call is made.
                   this.activity.preferences.edit().putString("access-token", null).apply();
                   try {
                       // Revokes the Dropbox token and drops the cached client
                       DbxClientV2Base client = com.google.android.gms.internal.mlkit_vision_common.t8_2.a_4;
                       // The empty catch swallows this exception and any failure of tokenRevoke.
                       // In that case the static client field and AuthActivity.result keep their
                       // old values.
                       if (client == null) {
                           throw new IllegalStateException("Client not initialized.");
                       }
                       client.auth().tokenRevoke();
                       com.google.android.gms.internal.mlkit_vision_common.t8_2.a_4 = null;
                       AuthActivity.result = null;
                   } catch (Exception ex) {
                   }

               } else if(selectedService == 1) {
                   // The sign-in client is built on first use and cached on the activity. The null
                   // check below covers a build that returns null.
                   if(this.activity.signInClient == null) {
                       this.activity.signInClient = this.activity.buildSignInClient();
                   }
                   com.google.android.gms.internal.firebase_auth_api.b7_2 signInClient = this.activity.signInClient;
                   if(signInClient != null) {
                       // The ListenerEntry pairs the default executor with a d9_2 instance and is
                       // queued on the task returned by d().
                       TaskImpl task = signInClient.d();
                       d9_2 completeListener = new d9_2();
                       TaskExecutor executor = TaskExecutorHolder.DEFAULT_EXECUTOR;
                       ListenerEntry entry = new ListenerEntry(executor, completeListener);
                       task.listenerQueue.add(entry);

                       // Registers the listener with the activity's lifecycle fragment
                       WeakHashMap fragments = LifecycleHolderFragment.fragmentsByActivity;
                       // Looks up the lifecycle fragment in three steps: the weak per-activity
                       // cache, then the fragment manager by tag, then a newly created fragment.
                       Reference reference = (WeakReference) fragments.get(this.activity);
                       LifecycleHolderFragment fragment;
                       // The cached reference can exist while its fragment has been collected, so
                       // a null get() is treated like a cache miss.
                       if (reference == null || (fragment = (LifecycleHolderFragment) reference.get()) == null) {
                           try {
                               fragment = (LifecycleHolderFragment) this.activity.getSupportFragmentManager()
                                       .findFragmentByTag("SupportLifecycleFragmentImpl");
                           } catch (ClassCastException e) {
                               throw new IllegalStateException("Fragment with tag SupportLifecycleFragmentImpl is not a SupportLifecycleFragmentImpl",
                                       e);
                           }
                           // A fragment that is being removed is not reused, and a fresh one is
                           // added under the same tag.
                           if (fragment == null || fragment.isRemoving()) {
                               fragment = new LifecycleHolderFragment();
                               FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
                               FragmentTransaction transaction = fragmentManager.beginTransaction();
                               transaction.add(fragment, "SupportLifecycleFragmentImpl");
                               // commitAllowingStateLoss lets the add go through even after the
                               // activity has saved its state.
                               transaction.commitAllowingStateLoss();
                           }
                           // The cache holds the fragment weakly and is keyed weakly by activity,
                           // so neither entry keeps the activity alive.
                           fragments.put(this.activity, new WeakReference<>(fragment));
                       }
                       // The stop callback is reused if the fragment already has one. Otherwise a
                       // new callback is created with that fragment.
                       TaskOnStopCallback stopCallback = fragment.getCallbackOrNull(TaskOnStopCallback.class, "TaskOnStopCallback");
                       if (stopCallback == null) {
                           stopCallback = new TaskOnStopCallback(fragment);
                       }
                       // The listener list is locked while the entry is added, and only a
                       // WeakReference to the entry is kept.
                       synchronized (stopCallback.listeners) {
                           stopCallback.listeners.add(new WeakReference(entry));
                       }
                       // flushIfComplete runs only after the entry is queued and tracked, and
                       // before the success and failure handlers are added.
                       task.flushIfComplete();
                       // SignInCallback mode 1 handles success and mode 0 handles failure. Both
                       // run on the same default executor.
                       task.addOnSuccessListener(executor, new SignInCallback(this.activity, 1));
                       task.addOnFailureListener(executor, new SignInCallback(this.activity, 0));
                   }
               }

               return;
           case 4:
               SharedPreferences.Editor editor4 = this.activity.preferences.edit();
               editor4.putInt("IS_UPDATE_FAV_LIST", 0);
               editor4.apply();
               return;
           default:
               SharedPreferences.Editor editor = this.activity.preferences.edit();
               editor.putInt("IS_UPDATE_FAV_LIST", 1);
               editor.apply();
       }
    }
}
