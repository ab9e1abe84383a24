/*
 * Holds cloud recognizer settings: the cloud id is fixed to GOOGLE, and the CloudEngine starts
 * null until set.
 */
package ocr;

import cloud.CloudEngine;

import evtaVio.TextOnlineRecognizerWrapper$ServerCloudId;

public final class CloudRecognizerConfig {
   public CloudEngine recognizer;
   public final TextOnlineRecognizerWrapper$ServerCloudId cloudId;

   public CloudRecognizerConfig() {
      this.cloudId = TextOnlineRecognizerWrapper$ServerCloudId.GOOGLE;
      this.recognizer = null;
   }
}
