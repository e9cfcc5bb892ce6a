/*
 * Stand-in for com.pgyersdk.feedback.PgyFeedbackShakeManager (the Pgyer shake-to-feedback SDK, not
 * served by the registry). Nothing listens for shakes, so unregister does nothing.
 */
package com.pgyersdk.feedback;

public class PgyFeedbackShakeManager {

    public static void unregister() {
    }
}
