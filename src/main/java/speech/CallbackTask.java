/*
 * A Runnable that the constructor fixes to one of three branches through kind. Kind 0 takes the
 * owner of an AdRequestConfig and posts a TtsTask carrying the text and data strings to each
 * listener's activity handler. Kind 1 passes an ArrayList to a SuccessCallback, and any other kind
 * passes a string to a MessageCallback. Both of those are skipped when the target's field a is
 * true.
 */
package speech;

import com.google.android.gms.internal.ads.yx;
import com.selleria.SpeakAndTranslateFree.SelleRiaActivity;
import com.selleria.SpeakAndTranslateFree.TtsTask;
import com.selleria.SpeakAndTranslateFree.ActivityRequestListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class CallbackTask implements Runnable
{
  public final int kind;
  public final Object target;
  public final Object data;
  public final Object text;

  /**
   * Note the order: result is stored in text and image in data. Kind 0 needs both to be Strings;
   * kind 1 needs a SuccessCallback in text and an ArrayList in data.
   */
  public CallbackTask(Object commandStruct, Object result, Serializable image, int alias)
  {
    kind=alias;
    target=commandStruct;
    text=result;
    data=image;
  }

  /**
   * Always kind 2, so run takes the default branch and calls onMessage with the description.
   */
  public CallbackTask(yx dialog, String description, callbacks.MessageCallback runnable)
  {
    kind=(2);
    target=dialog;
    data=runnable;
    text=description;
  }

  @Override
  public final void run()
  {
    switch( kind )
    {
      case(0):
      {
        SpeechAutoRecognizer speechAutoRecognizer = ((recognition.AdRequestConfig)target).owner;
        // The owner's handler is only checked here; each TtsTask is posted on its listener
        // activity's own handler.
        if( speechAutoRecognizer.handler != null )
        {
          String text = (String)this.text;
          String image = (String)this.data;
          if( speechAutoRecognizer.listeners != null )
          {
            Iterator listeners = speechAutoRecognizer.listeners.iterator();
            while( listeners.hasNext() )
            {
              ActivityRequestListener listener = (ActivityRequestListener)listeners.next();
              int requestCode = listener.requestCode;
              SelleRiaActivity activity = listener.activity;
              switch( requestCode )
              {
                case(0):
                {
                  // Request code 0 gives TtsTask mode 2 and any other code gives mode 3;
                  // activities with no handler are skipped.
                  if( activity.handler != null ) activity.handler.post( new TtsTask(2, listener, image, text) );
                  break;
                }
                default:
                {
                  if( activity.handler != null ) activity.handler.post( new TtsTask(3, listener, image, text) );
                  break;
                }
              };
            }
          }
        };
        break;
      }
      case(1):
      {
        callbacks.SuccessCallback callback = (callbacks.SuccessCallback)this.text;
        if( (callback != null) && (!((yx)target).a) )
        {
          ArrayList values = (ArrayList)this.data;
          callback.onSuccess( values );
        }
        break;
      }
      default:
      {
        callbacks.MessageCallback listener = (callbacks.MessageCallback)this.data;
        if( (listener != null) && (!((yx)target).a) ) listener.onMessage( (String)this.text );
      }
    };
  }
}
