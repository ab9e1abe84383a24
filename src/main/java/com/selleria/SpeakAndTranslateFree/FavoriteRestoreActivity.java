/*
 * Shows a list of items that CloudLoadTask loads into restoreItems, and lets the user start a
 * FavoriteRestoreTask on that list from the menu. Both tasks are held in static fields, so they
 * outlive one activity instance. A recreated activity re-attaches itself to whichever task is
 * still set instead of starting a new one. The list starts hidden behind a loading panel with a
 * spinner, and a restore can start only once the list is visible, non-empty and neither task is
 * set. When ads are enabled, an ad holder is registered at creation and taken out of AdManager's
 * pending requests on destroy.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class FavoriteRestoreActivity extends AppCompatActivity
{
    /**
     * Static, so a load started by one instance survives recreation. While it is non-null,
     * onCreate only re-points its activity field and the restore menu item does nothing.
     */
    public static CloudLoadTask cloudLoadTask;

    public final void onCreate(Bundle savedInstanceState)
    {
        final FavoriteRestoreActivity act = this;

        super.onCreate(savedInstanceState);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(act);
        PlaybackController.getInstance(act, act);

        setContentView(R.layout.favorite_restore_activity);

        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.nav_recoverRecordBtnTitle));
        // Keeps the display from turning off while this screen is in front, so a long load or
        // restore is not interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        activity = this;

        recyclerView = (RecyclerView) findViewById(R.id.favoriteRestoreListView);
        recyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroll());
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The adapter is given the same list instance that the tasks receive below, so items the
        // tasks add to it are what the list displays.
        adapter = new FavoriteRestoreAdapter(this, restoreItems);
        recyclerView.setAdapter(adapter);
        // While hidden, the restore menu action is refused, because onOptionsItemSelected requires
        // the list to be visible.
        recyclerView.setVisibility(View.GONE);

        final Handler UIhandler = new Handler(Looper.getMainLooper());

        statusLayout = (LinearLayout) findViewById(R.id.statusLayout);
        statusLayout.setVisibility(View.VISIBLE);

        statusTextView = (TextView) findViewById(R.id.statusTextView);
        statusTextView.setText(getResources().getString(R.string.nav_reserveCloudLoadActivityLoadingStatusTitle));

        statusProgressBar = (ProgressBar) findViewById(R.id.statusLoadingProgressBar);
        statusProgressBar.setVisibility(View.VISIBLE);

		restoreButton = (Button) findViewById(R.id.restoreFavListBtn);
		restoreButton.setOnClickListener(new ClickActionListener(act, 3));
		// The restore button starts hidden.
		restoreButton.setVisibility(View.GONE);

		// A running restore takes precedence: this instance shows the loading panel and becomes
		// the task's activity, and no load is started alongside it.
		if(restoreTask != null)
        {
			recyclerView.setVisibility(View.GONE);

			statusLayout.setVisibility(View.VISIBLE);
			statusTextView.setText(getResources().getString(R.string.nav_reserveCloudLoadActivityLoadingStatusTitle));

			restoreTask.restoreActivity = act;
		}
        else
        {
            // Only one load exists while the static field is set; a recreated activity just
            // becomes the running task's target.
            if (cloudLoadTask == null)
            {
                cloudLoadTask = new CloudLoadTask(act, act, restoreItems);
                // THREAD_POOL_EXECUTOR runs the task in parallel rather than queued behind other
                // AsyncTasks on the default serial executor. The single parameter is an empty
                // string.
                cloudLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            }
            else
            {
                cloudLoadTask.activity = act;
            }
        }

		// adReceiver stays null when ads are disabled, which onDestroy relies on to skip cleanup.
		if(SelleRiaActivity.adsDisabled == false)
		{
			adReceiver = new AdTargetHolder(act, 1);
			adHandle = AdManager.getInstance(act, true).getAdAndRegister(adReceiver);
		}
	}

    public final void onStart()
    {
        super.onStart();
    }

    public final void onStop()
    {
        super.onStop();
    }

    public final void onPause()
    {
        super.onPause();
    }

    public final void onDestroy()
    {
        super.onDestroy();

		// Removing the holder only if it is still pending keeps a destroyed activity from staying
		// queued as an ad target.
		if(adReceiver != null)
		{
			AdManager adManager = AdManager.getInstance(this, false);
			ArrayList holders = adManager.pendingLoadRequests;
			if(holders != null && holders.contains(adReceiver))
			{
				adManager.pendingLoadRequests.remove(adReceiver);
			}
		}
    }

    /**
     * Up navigation behaves like Back, and the restore item may start a FavoriteRestoreTask. The
     * method returns true for every item, including unknown ones.
     */
    public final boolean onOptionsItemSelected(final MenuItem item)
    {
        super.onContextItemSelected(item);

        boolean retVal = true;

        int itemId = item.getItemId();
        if(itemId == android.R.id.home)
        {
            onBackPressed();
        }
        else if(itemId == R.id.menuFavRestore)
        {
            // A restore never overlaps a running load or another restore, and it needs a shown,
            // non-empty list.
            if((restoreTask == null) && (cloudLoadTask == null))
            {
                if((recyclerView.getVisibility() == View.VISIBLE) && restoreItems.size() > 0)
                {
                    restoreTask = new FavoriteRestoreTask(this, activity, restoreItems);
                    restoreTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }

        return retVal;
    }

    public final boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.favorite_restore_menu, menu);

        return true;
    }

    public final boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        return true;
    }

    public final void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Set to this in onCreate and passed as the task's second argument.
     */
    public FavoriteRestoreActivity activity = null;
    public RecyclerView recyclerView;
    public FavoriteRestoreAdapter adapter;
    /**
     * Final and shared by reference with the adapter and both tasks, so it must not be replaced.
     */
    public final ArrayList restoreItems = new ArrayList<>();
    public static FavoriteRestoreTask restoreTask;
    public SharedPreferences preferences;

    public TextView statusTextView;
    public ProgressBar statusProgressBar;
    public LinearLayout statusLayout;
    public Button restoreButton;

	public AdTargetHolder adReceiver = null;
	public Object adHandle;
}
