/*
 * Keeps one MQTT client for the app's lifetime of this service. The client is created and
 * connected in onCreate, subscriptions are changed on request through the bound service, and the
 * client is disconnected and closed in onDestroy. Every outcome, and each incoming payload, goes
 * out as an app-scoped broadcast instead of a return value, so callers act only when those
 * broadcasts arrive. The client field is the shared state: connect() builds it on first use and
 * onDestroy clears it.
 */
package com.dormetix.scooter.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.UUID;

/**
 * MQTT 客户端服务（Eclipse Paho mqttv3）。绑定即连接；连接、订阅、收到的消息等都以全局广播
 * ACTION_MQTT_* 发出，收到的消息体放在 byte[] extra "ACTION_MQTT_EXTRA_DATA" 中。
 * 服务器地址可由系统属性 scooter.mqtt 指定。
 */
public class MqttClientService extends Service {
    private static final String TAG = "MqttClientService";
    /**
     * Used when the scooter.mqtt system property is unset or empty.
     */
    private static final String HOST = "tcp://mqtt.scooter.example:1883";

    public static final String ACTION_MQTT_CONNECT_SUCCESS = "ACTION_MQTT_CONNECT_SUCCESS";
    public static final String ACTION_MQTT_CONNECT_FAILURE = "ACTION_MQTT_CONNECT_FAILURE";
    public static final String ACTION_MQTT_CONNECTION_LOST = "ACTION_MQTT_CONNECTION_LOST";
    public static final String ACTION_MQTT_DATA_RECEIVED = "ACTION_MQTT_DATA_RECEIVED";
    public static final String ACTION_MQTT_DISCONNECT_SUCCESS = "ACTION_MQTT_DISCONNECT_SUCCESS";
    public static final String ACTION_MQTT_DISCONNECT_FAILURE = "ACTION_MQTT_DISCONNECT_FAILURE";
    public static final String ACTION_MQTT_PUBLISH_SUCCESS = "ACTION_MQTT_PUBLISH_SUCCESS";
    public static final String ACTION_MQTT_PUBLISH_FAILURE = "ACTION_MQTT_PUBLISH_FAILURE";
    public static final String ACTION_MQTT_SUBSCRIBE_SUCCESS = "ACTION_MQTT_SUBSCRIBE_SUCCESS";
    public static final String ACTION_MQTT_SUBSCRIBE_FAILURE = "ACTION_MQTT_SUBSCRIBE_FAILURE";
    public static final String ACTION_MQTT_UNSUBSCRIBE_SUCCESS = "ACTION_MQTT_UNSUBSCRIBE_SUCCESS";
    public static final String ACTION_MQTT_UNSUBSCRIBE_FAILURE = "ACTION_MQTT_UNSUBSCRIBE_FAILURE";
    public static final String ACTION_MQTT_EXTRA_DATA = "ACTION_MQTT_EXTRA_DATA";

    /**
     * A local binder hands out this same service object, so bound callers call its methods
     * directly in the same process.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Created lazily by connect() and set back to null in onDestroy; connect() is synchronized,
     * but subscribe and unsubscribe read the field without a lock.
     */
    private MqttAsyncClient mClient;

    public class LocalBinder extends Binder {
        public MqttClientService getService() {
            return MqttClientService.this;
        }
    }

    /**
     * Connecting starts when the service is created, before any client binds, so early broadcasts
     * can come before a receiver is registered.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        connect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 连接服务器；已连接或正在连接时不做处理
     */
    public synchronized void connect() {
        try {
            // The client and its callback are built once and reused by later reconnects. A random
            // UUID gives each service instance its own client id, and MemoryPersistence keeps
            // in-flight state only in memory.
            if (mClient == null) {
                String host = System.getProperty("scooter.mqtt");
                mClient = new MqttAsyncClient(host == null || host.isEmpty() ? HOST : host,
                        "android-" + UUID.randomUUID().toString(), new MemoryPersistence());
                mClient.setCallback(new MqttCallback() {
                    @Override
                    public void connectionLost(Throwable cause) {
                        Log.e(TAG, "connectionLost " + cause);
                        // Nothing here reconnects; a receiver must call connect() again after this
                        // broadcast.
                        broadcast(ACTION_MQTT_CONNECTION_LOST, null);
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) {
                        // Only the payload is broadcast. The topic is dropped, so receivers cannot
                        // tell topics apart.
                        broadcast(ACTION_MQTT_DATA_RECEIVED, message.getPayload());
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                        // Sent for every delivered outgoing message, with no extra data.
                        broadcast(ACTION_MQTT_PUBLISH_SUCCESS, null);
                    }
                });
            }
            if (mClient.isConnected()) {
                return;
            }
            // With a clean session the broker forgets subscriptions on each connect, so callers
            // must subscribe again after every CONNECT_SUCCESS. The connect timeout is 10 s and
            // the keep-alive is 20 s.
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(20);
            // Returns at once; the listener runs later on a Paho thread.
            mClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    broadcast(ACTION_MQTT_CONNECT_SUCCESS, null);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, "connect failure " + exception);
                    broadcast(ACTION_MQTT_CONNECT_FAILURE, null);
                }
            });
        } catch (MqttException e) {
            // 正在连接（REASON_CODE_CONNECT_IN_PROGRESS）时再次调用，忽略
            if (e.getReasonCode() != MqttException.REASON_CODE_CONNECT_IN_PROGRESS) {
                // Any other reason code, such as a bad host URI, is reported as CONNECT_FAILURE.
                Log.e(TAG, "connect " + e);
                broadcast(ACTION_MQTT_CONNECT_FAILURE, null);
            }
        }
    }

    /**
     * Fails at once with SUBSCRIBE_FAILURE when there is no client or it is not connected.
     * Otherwise the result arrives asynchronously, and no topic is named in either broadcast.
     */
    public void subscribe(String topic, int qos) {
        try {
            if (mClient == null || !mClient.isConnected()) {
                broadcast(ACTION_MQTT_SUBSCRIBE_FAILURE, null);
                return;
            }
            mClient.subscribe(topic, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    broadcast(ACTION_MQTT_SUBSCRIBE_SUCCESS, null);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    broadcast(ACTION_MQTT_SUBSCRIBE_FAILURE, null);
                }
            });
        } catch (MqttException e) {
            broadcast(ACTION_MQTT_SUBSCRIBE_FAILURE, null);
        }
    }

    /**
     * Mirrors subscribe: it fails fast when not connected, the broker's answer arrives
     * asynchronously, and the broadcast carries no topic.
     */
    public void unsubscribe(String topic) {
        try {
            if (mClient == null || !mClient.isConnected()) {
                broadcast(ACTION_MQTT_UNSUBSCRIBE_FAILURE, null);
                return;
            }
            mClient.unsubscribe(topic, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    broadcast(ACTION_MQTT_UNSUBSCRIBE_SUCCESS, null);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    broadcast(ACTION_MQTT_UNSUBSCRIBE_FAILURE, null);
                }
            });
        } catch (MqttException e) {
            broadcast(ACTION_MQTT_UNSUBSCRIBE_FAILURE, null);
        }
    }

    /**
     * Tries a graceful disconnect first and then closes. If close throws, it forces a disconnect
     * and closes again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mClient != null) {
            try {
                if (mClient.isConnected()) {
                    // Quiesce time 0 means no wait for in-flight work, and the token wait is
                    // capped at 1000 ms.
                    mClient.disconnect(0).waitForCompletion(1000);
                }
                // Also sent when the client was not connected, since only a thrown MqttException
                // leads to DISCONNECT_FAILURE.
                broadcast(ACTION_MQTT_DISCONNECT_SUCCESS, null);
            } catch (MqttException e) {
                broadcast(ACTION_MQTT_DISCONNECT_FAILURE, null);
            }
            try {
                mClient.close();
            } catch (MqttException e) {
                try {
                    // No quiesce, and up to 1000 ms for the forced disconnect, before the second
                    // close.
                    mClient.disconnectForcibly(0, 1000);
                    mClient.close();
                } catch (MqttException e2) {
                    Log.e(TAG, "close " + e2);
                }
            }
            // Cleared so that a later connect() builds a new client instead of reusing the closed
            // one.
            mClient = null;
        }
    }

    /**
     * setPackage limits delivery to this app's own receivers. When data is null no extra is added,
     * so getByteArrayExtra returns null and receivers must handle that.
     */
    private void broadcast(String action, byte[] data) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        if (data != null) {
            intent.putExtra(ACTION_MQTT_EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }
}
