/*
 * Creates the app's favourites and category widgets through Robolectric's AppWidgetManager shadow,
 * taps their buttons, and checks what the app then shows, plays or listens for. setUp fixes the
 * language pair, and startWithFavourites saves three favourites before any widget exists, so every
 * widget renders from that data. tap clicks a view on the shadow's rendered widget and drains the
 * main looper so the broadcast is handled. factory and widgetRows bind the list rows the way a
 * host would, and favouritesOpened builds a favourites screen from whatever intent the main
 * activity started.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The favourites widget and the category widget, and the app acting on their buttons. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;
    /**
     * startWithFavourites writes three bytes here, so the hello favourite points at a file that
     * exists when its row is played.
     */
    private final File holaAudio = new File(app.getFilesDir(), "hola.mp3");

    @Before
    public void setUp() throws Exception {
        // commit, unlike apply, writes these before speechApp and the activity read them;
        // LANGUAGE1 en-GB is the language the speak-button test expects the recognizer to get.
        TestSupport.device().edit().putString("LANGUAGE1", "en-GB").putString("LANGUAGE2", "es-ES")
                .putString("MAIN_LANG_STATE_NEW", "lang1").putBoolean("AUTO_DETECT", false).commit();
        TestSupport.speechApp("en-GB", "es-ES");
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /** The app runs and holds two favourites in Bank (2) and one in Hotel (5), saved through its own storeFavorite. */
    private ActivityController<SelleRiaActivity> startWithFavourites() throws Exception {
        Files.write(holaAudio.toPath(), new byte[]{1, 2, 3});
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        TestSupport.network(true);
        SelleRiaActivity.storeFavorite(new FavoriteListInfClassV2("hello", "en-GB", "hola", "es-ES", holaAudio.getPath(), "/s1", 2, 0, 0, 1));
        SelleRiaActivity.storeFavorite(new FavoriteListInfClassV2("thanks", "en-GB", "gracias", "es-ES", "/a2", "/s2", 2, 0, 0, 2));
        SelleRiaActivity.storeFavorite(new FavoriteListInfClassV2("night", "en-GB", "noche", "es-ES", "/a3", "/s3", 5, 0, 0, 3));
        SelleRiaActivity.loadFavorites();
        return main;
    }

    /** A tap on a widget button: its pending broadcast reaches the provider. */
    private void tap(int widget, int button) {
        widgets.getViewFor(widget).findViewById(button).performClick();
        // Running the looper delivers the click's pending broadcast and the provider's update
        // before the view is read again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows the favourites widget's list shows: its RemoteViewsFactory, fed as the widget binds it. */
    private RemoteViewsService.RemoteViewsFactory factory() {
        RemoteViewsService service = Robolectric.setupService(TranslateRemoteViewsService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(
                new Intent().putExtra("WIDGET_CURRENT_CAT_IDX", LanguageRegistry.selectedIndex));
        // Calling onCreate and then onDataSetChanged is the order a widget host uses before it
        // asks for the count and each view.
        factory.onCreate();
        factory.onDataSetChanged();
        return factory;
    }

    private List<String> widgetRows() {
        RemoteViewsService.RemoteViewsFactory factory = factory();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // Each row is applied into a throwaway FrameLayout so its two TextViews can be read,
            // giving for example thanks=gracias.
            View row = factory.getViewAt(i).apply(app, new FrameLayout(app));
            rows.add(((TextView) row.findViewById(R.id.sourceLangListPhrase)).getText() + "=" + ((TextView) row.findViewById(R.id.destLangListPhrase)).getText());
        }
        return rows;
    }

    /** The screen the app opened for the widget's category: its spinner and rows. */
    private static String favouritesOpened(Intent intent) {
        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The position less 1 matches the category numbers given to storeFavorite: Bank, category
        // 2, sits at spinner position 3.
        StringBuilder shown = new StringBuilder().append(((Spinner) screen.findViewById(R.id.catSelectSpin)).getSelectedItemPosition() - 1);
        for (Object row : screen.favoriteAdapter.items) {
            // Only FavoriteItemState entries are favourites; any other adapter item is skipped.
            if (row instanceof FavoriteItemState) {
                shown.append(' ').append(((FavoriteItemState) row).info.destPhrase);
            }
        }
        return shown.toString();
    }

    @Test
    public void favouritesWidgetStepsToACategoryListsItsRowsAndOpensTheAppOnIt() throws Exception {
        ActivityController<SelleRiaActivity> main = startWithFavourites();
        int widget = widgets.createWidget(LanguageRegistry.class, R.layout.fav_widget);
        TextView category = widgets.getViewFor(widget).findViewById(R.id.categorySelectView);
        // A new widget starts on Basic; two forward taps step it to Bank, category 2.
        assertEquals("Basic", category.getText().toString());
        tap(widget, R.id.forwardButton);
        tap(widget, R.id.forwardButton);
        assertEquals("Bank", category.getText().toString());
        // Only Bank's two favourites are listed, thanks before hello; night, in Hotel, is left
        // out.
        assertEquals(List.of("thanks=gracias", "hello=hola"), widgetRows());

        // a tap on a row plays that favourite's saved audio
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Every source gets a 1000 ms duration and no preparation delay, because Robolectric's
        // media player shadow rejects a data source it has no MediaInfo for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ListView list = widgets.getViewFor(widget).findViewById(R.id.containerListView);
        // Row 1 is hello=hola, the favourite whose audio is holaAudio.
        RemoteViews rowViews = factory().getViewAt(1);
        // the home screen shows it as a row of the widget's list and, on a tap, sends the list's
        // template with the row's fill-in (what RemoteViewsAdapter and the list's click listener do)
        ReflectionHelpers.callInstanceMethod(rowViews, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, 2));
        View row = rowViews.apply(app, list);
        // The applied row holds its fill-in as a tag under the framework's internal fillInIntent
        // id; the tap is delivered by sending the list's template PendingIntent with that
        // mFillIntent.
        Object response = row.getTag(ReflectionHelpers.getStaticField(Class.forName("com.android.internal.R$id"), "fillInIntent"));
        ((PendingIntent) list.getTag()).send(app, 0, ReflectionHelpers.getField(response, "mFillIntent"));
        shadowOf(Looper.getMainLooper()).idle();
        // players.get(0) is the first player made since the listener was set, so it must be the
        // one for hola.mp3, and it must already be started.
        assertEquals(DataSource.toDataSource(holaAudio.getPath()), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // the category name opens the app on the favourites of that category
        main.pause().stop();
        tap(widget, R.id.categorySelectView);
        assertEquals(SelleRiaActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.restart().resume();
        // 2 is Bank's category and gracias hola are its favourites, as built from the intent the
        // resumed main activity started.
        assertEquals("2 gracias hola", favouritesOpened(shadowOf(main.get()).getNextStartedActivity()));
        main.pause().stop().destroy();
    }

    @Test
    public void categoryWidgetOpensTheAppOnACategoryAndItsSpeakButtonStartsListening() throws Exception {
        ActivityController<SelleRiaActivity> main = startWithFavourites();
        // The main activity is destroyed before the widget exists, so each tap reaches an app with
        // no live main activity.
        main.pause().stop().destroy();
        int widget = widgets.createWidget(CatSelectWidgetProvider.class, R.layout.fav_cat_select_widget);

        tap(widget, R.id.hotelCatSelectView);
        assertEquals(SelleRiaActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main = TestSupport.startMain();
        assertEquals("5 noche", favouritesOpened(shadowOf(main.get()).getNextStartedActivity()));
        main.pause().stop().destroy();

        // the speak button: the app starts listening in its first language
        tap(widget, R.id.startSpeakWidgetBtn);
        main = TestSupport.startMain();
        TestSupport.network(true);
        // Two seconds of looper time lets any delayed start of listening run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // en-GB is the LANGUAGE1 from setUp, which MAIN_LANG_STATE_NEW set to lang1 makes the
        // first language.
        assertEquals("en-GB", shadowOf(main.get().speechRecognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        main.pause().stop().destroy();
    }
}
