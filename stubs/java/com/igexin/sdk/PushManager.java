// Stand-in for the Getui push SDK's entry point (push SDK and its push server not served): keeps
// the registered receiving service; the stand-in push channel is deliverClientId/deliverMessage,
// which create that service and call its callbacks as the SDK does when the server sends them.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> serviceClass;
    private boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> userIntentService) {
        serviceClass = userIntentService;
    }

    /** The push server assigned this device a client id. */
    public void deliverClientId(Context context, String clientId) {
        GTIntentService service = newService();
        if (service != null) service.onReceiveClientId(context, clientId);
    }

    /** The push server sent a pass-through message. */
    public void deliverMessage(Context context, byte[] payload) {
        GTIntentService service = newService();
        if (service != null) service.onReceiveMessageData(context, new GTTransmitMessage(payload));
    }

    private GTIntentService newService() {
        if (!initialized || serviceClass == null) return null;
        try {
            return serviceClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
