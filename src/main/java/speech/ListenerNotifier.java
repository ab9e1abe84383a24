/*
 * Fans recognizer events out to every ActivityRequestListener in the recognizer's listeners list
 * by posting runnables on each listener activity's handler. notifyCompleted posts the activity's
 * destDialog, and notifyLevel posts a LevelMeterUpdater carrying the level. Both do nothing while
 * the list is null, as it is after SpeechAutoRecognizer.release.
 */
package speech;

import com.selleria.SpeakAndTranslateFree.SelleRiaActivity;
import com.selleria.SpeakAndTranslateFree.LevelMeterUpdater;
import com.selleria.SpeakAndTranslateFree.ActivityRequestListener;

import java.util.Iterator;

public final class ListenerNotifier
{
  public final SpeechAutoRecognizer recognizer;

  public ListenerNotifier(SpeechAutoRecognizer balloon)
  {
    recognizer = balloon;
  }

  public final void notifyCompleted()
  {
    if( recognizer.listeners != null )
    {
      Iterator listeners = recognizer.listeners.iterator();
      while( listeners.hasNext() )
      {
        ActivityRequestListener listener = (ActivityRequestListener)listeners.next();
        int requestCode = listener.requestCode;
        SelleRiaActivity activity = listener.activity;
        switch( requestCode )
        {
          case(0):
          {
            // Both request codes post the same destDialog runnable, so the code does not change
            // the outcome here.
            activity.handler.post( activity.destDialog );
            break;
          }
          default:
          {
            activity.handler.post( activity.destDialog );
            break;
          }
        };
      }
    }
  }

  public final void notifyLevel(float level)
  {
    if( recognizer.listeners != null )
    {
      Iterator listeners = recognizer.listeners.iterator();
      while( listeners.hasNext() )
      {
        ActivityRequestListener listener = (ActivityRequestListener)listeners.next();
        int requestCode = listener.requestCode;
        SelleRiaActivity activity = listener.activity;
        switch( requestCode )
        {
          case(0): {
            // The level is passed through unchanged; mode 1 is used for request code 0 and mode 2
            // for any other code.
            if (activity.handler != null) activity.handler.post(new LevelMeterUpdater(listener, level, 1));
            break;
          }
          default: {
            if (activity.handler != null) activity.handler.post(new LevelMeterUpdater(listener, level, 2));
            break;
          }
        };
      }
    }
  }
}
