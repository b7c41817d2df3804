// Stand-in for OneSignal push: com.onesignal.OSNotification.
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {
    /**
     * Only the additional data is held, while OneSignal's class also carries title, body and other
     * payload fields.
     */
    private final JSONObject additionalData;

    public OSNotification(JSONObject additionalData) {
        this.additionalData = additionalData;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }
}
