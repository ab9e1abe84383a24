/*
 * Runs two recognition streams side by side, one for each language, and turns their results into a
 * single callback. The constructor builds two StreamWriter instances from the same context and
 * string and registers a ServerResponseListener on each, tagged 0 or 1. processFinalResponse holds
 * the shared lock while it reads the stored error states, the language fields, config and each
 * writer's responses list. The isFinalResponseProcessed flag makes sure each instance reports at
 * most one onResult or onError. SpeechAutoRecognizer.cancel takes the same lock to clear config
 * and release both writers.
 */
package speech;

import android.content.Context;

import com.selleria.SpeakAndTranslateFree.ActivityRegistry;

import google_speech_autorecognition_package.GSpeechDuplexContinious$ErrorState;
import google_speech_autorecognition_package.GoogleAutoRecognitionModule$GoogleErrorEnum;

import java.util.ArrayList;

public final class AutoRecognizer
{
  /**
   * Set by the first call to get past the check in processFinalResponse and never reset here, so
   * one instance reports only one outcome.
   */
  public volatile boolean isFinalResponseProcessed = false;
  /**
   * Receives the chosen text or an error. While it is null, a decision is still made and the flag
   * is still set, but nothing is reported; cancel sets it to null.
   */
  public recognition.AdRequestConfig config;
  public StreamWriter recognizer1;
  public StreamWriter recognizer2;
  public boolean enabled = true;
  /**
   * Reported together with recognizer1's text, while secondLanguage goes with recognizer2's text.
   */
  public String firstLanguage = "ru-RU";
  public String secondLanguage = "en-GB";
  public int sampleRate = 16000;
  /**
   * Monitor shared with SpeechAutoRecognizer.cancel, so releasing the writers cannot interleave
   * with choosing a result.
   */
  public final Object lock;
  public ServerResult response1 = null;
  public ServerResult response2 = null;
  /**
   * error1 is read only when result2 is null, and error2 only when result1 is null.
   */
  public GSpeechDuplexContinious$ErrorState error1 = GSpeechDuplexContinious$ErrorState.OK_STATE;
  public GSpeechDuplexContinious$ErrorState error2 = GSpeechDuplexContinious$ErrorState.OK_STATE;
  public boolean logEnabled = false;

  public Context context = null;

  public AutoRecognizer(Context paramContext, String paramString)
  {
    context = paramContext;

    lock = new Object();

    isFinalResponseProcessed = false;
    response1 = null;
    error1 = GSpeechDuplexContinious$ErrorState.OK_STATE;

    recognizer1 = new StreamWriter(paramContext, paramString);
    // Field initializers have already run, so each writer gets false here; setting logEnabled
    // later does not reach the writers.
    recognizer1.logEnabled = logEnabled;

    // Tag 0 marks the first stream; listener2 below uses tag 1.
    ServerResponseListener listener1 = new ServerResponseListener(this, 0);
    synchronized (recognizer1) {
      recognizer1.listeners.add(listener1);
    }

    response2 = null;
    error2 = GSpeechDuplexContinious$ErrorState.OK_STATE;

    recognizer2 = new StreamWriter(paramContext, paramString);
    recognizer2.logEnabled = logEnabled;

    ServerResponseListener listener2 = new ServerResponseListener(this, 1);
    synchronized (recognizer2) {
      recognizer2.listeners.add(listener2);
    }
  }

  // Picks the response of one of the two servers and reports it to the callback, only once.
  public static void processFinalResponse(AutoRecognizer recognizer, ServerResult result1, ServerResult result2)
  {
    // The whole decision, including logging, runs under the lock, so two streams finishing at once
    // are handled one after the other.
    synchronized (recognizer.lock) {
      if (recognizer.logEnabled) {
        String responseString1 = "EMPTY_RESPONSE";
        String responseConfidence1 = "NO_DATA";
        if (result1 != null) {
          responseString1 = result1.text;
          responseConfidence1 = result1.confidence;
        }
        String responseString2 = "EMPTY_RESPONSE";
        String responseConfidence2 = "NO_DATA";
        if (result2 != null) {
          responseString2 = result2.text;
          responseConfidence2 = result2.confidence;
        }
        ActivityRegistry.logServerMessage(recognizer.context, "AutorecognitionLogDir", String.format("AutoRecognitionModule processFinalResponse() isFinalResponseAlreadyProcessed = %b, server1ProcessedResponseString=%s, server1ResponseConf=%s, server2ProcessedResponseString=%s, server2ResponseConf=%s", Boolean.valueOf(recognizer.isFinalResponseProcessed), responseString1, responseConfidence1, responseString2, responseConfidence2));
      }

      // Only the first call goes on; later calls may still log, but they never call config.
      if (!recognizer.isFinalResponseProcessed) {
        recognizer.isFinalResponseProcessed = true;
        // With no first result, result2 is used only if error2 is OK. Otherwise
        // BOTH_SERVER_STOP_WORKING is reported, even when result2 exists but its stream is in an
        // error state.
        if (result1 == null) {
          if (result2 != null && recognizer.error2 == GSpeechDuplexContinious$ErrorState.OK_STATE) {
            if (recognizer.config != null) {
              String text2 = result2.text;
              if (text2 != null && !text2.equals("")) {
                recognizer.config.onResult(result2.text, recognizer.secondLanguage);
              } else {
                recognizer.config.onError(GoogleAutoRecognitionModule$GoogleErrorEnum.CANNOT_RECOGNIZE_PHRASES);
              }
            }
          } else {
            if (recognizer.config != null) {
              recognizer.config.onError(GoogleAutoRecognitionModule$GoogleErrorEnum.BOTH_SERVER_STOP_WORKING);
            }
          }
        } else if (result2 == null) {
          // With no second result, the error state of stream 1 is checked before its text; empty
          // or null text gives CANNOT_RECOGNIZE_PHRASES.
          if (recognizer.error1 != GSpeechDuplexContinious$ErrorState.OK_STATE) {
            if (recognizer.config != null) {
              recognizer.config.onError(GoogleAutoRecognitionModule$GoogleErrorEnum.BOTH_SERVER_STOP_WORKING);
            }
          } else if (recognizer.config != null) {
            String text1 = result1.text;
            if (text1 != null && !text1.equals("")) {
              recognizer.config.onResult(result1.text, recognizer.firstLanguage);
            } else {
              recognizer.config.onError(GoogleAutoRecognitionModule$GoogleErrorEnum.CANNOT_RECOGNIZE_PHRASES);
            }
          }
        } else {
          String text1 = result1.text;
          String text2 = result2.text;
          // Both results exist: the string confidences are parsed before config is checked. The
          // ServerResult default "-1.0" parses to -1.0, and text that is not numeric throws
          // NumberFormatException.
          double confidence1 = Double.parseDouble(result1.confidence);
          double confidence2 = Double.parseDouble(result2.confidence);
          if (recognizer.config != null) {
            // Empty text is checked first: if only one side is empty, the other side wins whatever
            // its confidence.
            if (text1.equals("") && text2.equals("")) {
              recognizer.config.onError(GoogleAutoRecognitionModule$GoogleErrorEnum.CANNOT_RECOGNIZE_PHRASES);
            } else if (text2.equals("") && !text1.equals("")) {
              recognizer.config.onResult(text1, recognizer.firstLanguage);
            } else if (text1.equals("") && !text2.equals("")) {
              recognizer.config.onResult(text2, recognizer.secondLanguage);
            } else {
              // Completeness overrides confidence. If both are complete, both become 0.99 and the
              // difference is 0. If only one is complete, it gets the other's value minus 0.03.
              // For example, incomplete 0.80 against complete 0.50 gives 0.80 and 0.77.
              boolean complete1 = result1.isComplete;
              boolean complete2 = result2.isComplete;
              if (complete1 && complete2) {
                confidence1 = 0.99;
                confidence2 = 0.99;
              } else if (!complete1 && complete2) {
                confidence2 = confidence1 - 0.03;
              } else if (!complete2 && complete1) {
                confidence1 = confidence2 - 0.03;
              }
              // This difference is taken after the completeness changes and before the token
              // penalties below, and the fallback rule reuses it. Above 0.1, the higher confidence
              // wins.
              double difference = Math.abs(confidence1 - confidence2);
              if (difference > 0.1) {
                if (confidence1 >= confidence2) {
                  recognizer.config.onResult(text1, recognizer.firstLanguage);
                } else {
                  recognizer.config.onResult(text2, recognizer.secondLanguage);
                }
              } else {
                // Close confidences: penalise each result per token, then compare the response sizes
                ArrayList responses1 = recognizer.recognizer1.responses;
                // Only the sizes of each writer's responses list are used; their contents are not
                // read.
                ArrayList responses2 = recognizer.recognizer2.responses;
                // The penalty grows by 0.01 for each token. Three tokens subtract 0.06 + 0.07 +
                // 0.08 = 0.21, so the result with more tokens loses more.
                double penalty2 = 0.06;
                double penalty1 = 0.06;
                for (int index = 0; index < result1.tokens.size(); index++) {
                  confidence1 -= penalty1;
                  penalty1 += 0.01;
                }
                for (int index = 0; index < result2.tokens.size(); index++) {
                  confidence2 -= penalty2;
                  penalty2 += 0.01;
                }

                boolean useFirst;
                // A result with no tokens beats one that has tokens if its penalised confidence is
                // higher and its writer has at most one response fewer.
                if (result1.tokens.size() == 0 && result2.tokens.size() > 0
                    && responses1.size() >= responses2.size() - 1 && confidence1 > confidence2) {
                  useFirst = true;
                } else if (result2.tokens.size() == 0 && result1.tokens.size() > 0
                    && responses2.size() >= responses1.size() - 1 && confidence2 > confidence1) {
                  useFirst = false;
                } else if (responses1.size() >= responses2.size() && confidence1 >= confidence2) {
                  useFirst = true;
                } else if (responses2.size() > responses1.size() && confidence2 > confidence1) {
                  useFirst = false;
                } else {
                  double sizeRatio1 = (double) responses1.size() / responses2.size();
                  double sizeRatio2 = (double) responses2.size() / responses1.size();
                  double length1 = text1.length();
                  double length2 = text2.length();
                  double lengthRatio1 = length1 / length2;
                  double lengthRatio2 = length2 / length1;
                  int sizeDifference = Math.abs(responses1.size() - responses2.size());
                  // The first result wins if its response count is more than twice the other's,
                  // and the second wins if the reverse holds. Otherwise a count gap of 10 or more
                  // favours the larger count. Below that gap, when the earlier difference is under
                  // 0.07, the first wins with at least 1.3 times the responses and 1.65 times the
                  // text length, or with both ratios at least the second's, or when the second
                  // does not lead on both and confidence1 >= confidence2. Otherwise the penalised
                  // confidences decide.
                  useFirst = sizeRatio1 > 2.0 || !(sizeRatio2 > 2.0) && (sizeDifference >= 10 ? responses1.size() >= responses2.size()
                      : difference < 0.07
                      ? sizeRatio1 >= 1.3 && lengthRatio1 >= 1.65 || (!(sizeRatio2 >= 1.3) || !(lengthRatio2 >= 1.65))
                      && (sizeRatio1 >= sizeRatio2 && lengthRatio1 >= lengthRatio2
                      || (!(sizeRatio2 > sizeRatio1) || !(lengthRatio2 > lengthRatio1)) && confidence1 >= confidence2)
                      : confidence1 >= confidence2);
                }
                // The chosen text is reported with the language of its own stream.
                if (useFirst) {
                  recognizer.config.onResult(text1, recognizer.firstLanguage);
                } else {
                  recognizer.config.onResult(text2, recognizer.secondLanguage);
                }
              }
            }
          }
        }
      }
    }
  }

}
