/*
 * Records one server's outcome on the shared AutoRecognizer, either a ServerResult or a non-OK
 * error state, in the slot chosen by index. It then checks whether both slots are settled. When
 * they are, AutoRecognizer.processFinalResponse receives both responses; either may be null if its
 * server failed.
 */
package speech;

import google_speech_autorecognition_package.GSpeechDuplexContinious$ErrorState;

/**
 * Listener of one of AutoRecognizer's two servers (index 0 = first language, 1 = second). When
 * every running server has answered or failed, the final response is chosen.
 */
public final class ServerResponseListener {
    public final AutoRecognizer owner;
    public final int index;

    public ServerResponseListener(AutoRecognizer owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public final void onResponse(ServerResult result) {
        // The owner's lock guards the two response and error slots that the two servers' listeners
        // share.
        synchronized (owner.lock) {
            if (index == 0) owner.response1 = result;
            else owner.response2 = result;
        }
        finishIfDone();
    }

    public final void onError(GSpeechDuplexContinious$ErrorState state) {
        synchronized (owner.lock) {
            if (index == 0) owner.error1 = state;
            else owner.error2 = state;
        }
        finishIfDone();
    }

    private void finishIfDone() {
        // The first server counts as done once it has a response or any error other than OK_STATE.
        boolean first = owner.response1 != null || owner.error1 != GSpeechDuplexContinious$ErrorState.OK_STATE;
        // When owner.enabled is false, the second server is never waited for, so one answer
        // suffices.
        boolean second = !owner.enabled || owner.response2 != null || owner.error2 != GSpeechDuplexContinious$ErrorState.OK_STATE;
        if (first && second) {
            AutoRecognizer.processFinalResponse(owner, owner.response1, owner.response2);
        }
    }
}
