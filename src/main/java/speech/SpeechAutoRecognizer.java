/*
 * Owns one recognition session: its listener list, recorder, audio processor and AutoRecognizer
 * engine. addListener, cancel and release each increment lockedCount and push an operation name
 * onto pendingOps before taking lock, then pop and decrement afterwards; cancel and release write
 * the count to their log. cancel tears everything down once, guarded by cancelled. onError
 * notifies the listeners and then cancels, and release cancels and then drops the references.
 * setLanguage turns an input tag into the code stored in language.
 */
package speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selleria.SpeakAndTranslateFree.SelleRiaActivity;
import com.selleria.SpeakAndTranslateFree.ActivityRequestListener;
import com.selleria.SpeakAndTranslateFree.ActivityRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class SpeechAutoRecognizer

{
  /**
   * Once true, later cancel calls do nothing; nothing in this class sets it back to false.
   */
  public volatile boolean cancelled = false;
  public int sampleRate = 16000;
  public boolean enabled = true;
  public String language = "ru-RU";
  public String fallbackLanguage = "en-GB";
  public ArrayList listeners = new ArrayList();
  public String languageTag = "";
  public String server = null;
  public final Object lock;
  public audio.AudioChunk2 recorder;
  public audio.ConnectivityChecker audioProcessor;
  public AutoRecognizer engine;
  /**
   * Bound to the main looper; CallbackTask fans results out only while this is non-null.
   */
  public final Handler handler;
  /**
   * Counts calls now inside addListener, cancel or release; it is raised before waiting for lock,
   * so it includes calls that are blocked.
   */
  public int lockedCount = 0;
  /**
   * Each call removes the last entry, which is not always the one it added, so under concurrency
   * the names show only how many calls are pending.
   */
  public volatile ArrayList pendingOps = new ArrayList();
  public boolean debugLog = false;
  public Context context = null;

  public SpeechAutoRecognizer(SelleRiaActivity destActivity, String voiceName)
  {

    this.context = destActivity;

    lock = new Object();

    handler = new Handler( Looper.getMainLooper() );
    server = voiceName;
  }

  public final void addListener(Callback2 listener)
  {
    lockedCount++;
    pendingOps.add("addAutoRecognitionListener");
    synchronized( lock )
    {
      // Rebuilds the list after release has set it to null.
      if( listeners == null ) listeners = new ArrayList();
      // Duplicates, as judged by equals, are ignored.
      if( !listeners.contains(listener) ) listeners.add(listener);
    }
    int idx = pendingOps.size();
    if( idx > 0) pendingOps.remove(idx-1);
    lockedCount--;
  }

  public final void cancel()
  {
    if( debugLog )
    {
      ActivityRegistry.logServerMessage( context, "AutorecognitionLogDir", String.format(Locale.ENGLISH, "SpeechAutoRecognizer: cancel() called, lockedCnt=%d", lockedCount) );
    }
    lockedCount++;
    pendingOps.add("cancel");
    synchronized( lock )
    {
      if( !cancelled )
      {
        if( audioProcessor != null  )
        {
          audioProcessor.cancel(true);
        }
        if( recorder != null ) recorder.cancel();
        // The engine's lock is taken inside this one. With config null and the writers released, a
        // later processFinalResponse decides but reports nothing.
        if( engine != null )
        {
          synchronized( engine.lock )
          {
            engine.config = null;
            if( engine.recognizer1 != null )
            {
              engine.recognizer1.release();
              engine.recognizer1 = null;
            }
            if( engine.recognizer2 != null )
            {
              engine.recognizer2.release();
              engine.recognizer2 = null;
            }
            engine.response1 = null;
            engine.response2 = null;
          }
        }
        // The list is cleared, not nulled, so addListener still works afterwards even though
        // cancelled stays true.
        if( listeners != null ) listeners.clear();
        cancelled = true;
      }
    }
    int idx = pendingOps.size();
    if( idx > 0) pendingOps.remove(idx-1);
    lockedCount--;
  }

  /**
   * Each listener activity stores the error number, has TTS turned off and gets restartTask
   * posted. The listeners are notified before cancel clears the list.
   */
  public final void onError(int error)
  {
    if( debugLog )
    {
      ActivityRegistry.logServerMessage( context, "AutorecognitionLogDir", String.format(Locale.ENGLISH, "SpeechAutoRecognizer: onError called, errorNum=%d", error) );
    }
    if( listeners != null )
    {
      Iterator iterator = listeners.iterator();
      while( iterator.hasNext() )
      {
        ActivityRequestListener listener = (ActivityRequestListener)iterator.next();
        int requestCode = listener.requestCode;
        SelleRiaActivity activity = listener.activity;
        // Both branches do the same thing, so the request code does not matter here.
        switch( requestCode )
        {
          case(0): {
            activity.errorIdx = error;
            activity.isTtsEnabled = false;
            activity.handler.post(activity.restartTask);
            break;
          }
          default: {
            activity.errorIdx = error;
            activity.isTtsEnabled = false;
            activity.handler.post(activity.restartTask);
            break;
          }
        };
      }
    }
    cancel();
  }

  public final void release()
  {
    // The session is cancelled first, and only then are the references dropped. With listeners
    // null, onError and ListenerNotifier skip notification until addListener makes a new list.
    cancel();
    if( debugLog )
    {
      ActivityRegistry.logServerMessage( context, "AutorecognitionLogDir", String.format(Locale.ENGLISH, "SpeechAutoRecognizer: release() called, lockedCnt=%d", lockedCount) );
    }
    lockedCount++;
    pendingOps.add("release");
    synchronized( lock )
    {
      recorder = null;
      engine = null;
      listeners = null;
    }
    int idx = pendingOps.size();
    if( idx > 0) pendingOps.remove(idx-1);
    lockedCount--;
  }

  /**
   * Each match is exact and case-sensitive, and no output equals a later input, so at most one
   * rewrite applies. For example, "ja-JP" becomes "ja", and "en-US" is stored unchanged. A null
   * tag throws NullPointerException.
   */
  public final void setLanguage(String languageTag)
  {
    if(languageTag.equals("euskara")) languageTag = "eu";
    if(languageTag.equals("latin")) languageTag = "la";
    if(languageTag.equals("cmn-Hans-CN")) languageTag = "zh-CN";
    if(languageTag.equals("cmn-Hant-TW")) languageTag = "zh-TW";
    if(languageTag.equals("yue-Hant-HK")) languageTag = "zh-yue";
    if(languageTag.equals("cmn-Hans-HK")) languageTag = "zh-HK";
    if(languageTag.equals("ru-RU")) languageTag = "ru";
    if(languageTag.equals("tr-TR")) languageTag = "tr";
    if(languageTag.equals("fi-FI")) languageTag = "fi";
    if(languageTag.equals("sr-Cyrl-Rs")) languageTag = "sr-SP";
    if(languageTag.equals("iw-IL")) languageTag = "he";
    if(languageTag.equals("gl-ES")) languageTag = "gl";
    if(languageTag.equals("pl-PL")) languageTag = "pl";
    if(languageTag.equals("nb-NO")) languageTag = "no-NO";
    if(languageTag.equals("sk-SK")) languageTag = "sk";
    if(languageTag.equals("ja-JP")) languageTag = "ja";
    if(languageTag.equals("ko-KR")) languageTag = "ko";
    if(languageTag.equals("id-ID")) languageTag = "id";
    if(languageTag.equals("is-IS")) languageTag = "is";
    if(languageTag.equals("hu-HU")) languageTag = "hu";
    if(languageTag.equals("cs-CZ")) languageTag = "cs";
    if(languageTag.equals("bg-BG")) languageTag = "bg";
    if(languageTag.equals("ca-ES")) languageTag = "ca";
    if(languageTag.equals("af-ZA")) languageTag = "af";
    // Only language is set; the languageTag field is left as it was.
    language = languageTag;
  }
}
