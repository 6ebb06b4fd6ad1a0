package com.dormetix.scooter.data;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dormetix.scooter.TestSupport;
import com.dormetix.scooter.mqtt.MqttClientService;
import com.dormetix.scooter.server.Backend;
import com.google.gson.JsonObject;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** What the settings, battery, location, riding-data and route tests share. */
final class Data {
    private static ServiceController<MqttClientService> mqtt;
    private Data() {
    }

    /** The entries a chart data set was given. */
    static List<Entry> entries(IDataSet<? extends Entry> set) {
        List<Entry> list = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) list.add(set.getEntryForIndex(i));
        return list;
    }

    /** A finger put down and lifted at a fraction of the view's width (sliders, the colour bar). */
    static void touch(View view, float fraction) {
        float x = view.getPaddingLeft() + fraction * (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        TestSupport.idle();
    }

    static JsonObject settings(Backend b, String deviceNo) {
        return b.store.data.getAsJsonObject("settings").getAsJsonObject(deviceNo);
    }

    static JsonObject state(Backend b, String deviceNo) {
        return b.store.data.getAsJsonObject("conditions").getAsJsonObject(deviceNo);
    }

    /**
     * The app's real MqttClientService for the screens to bind (connected to the test broker once
     * {@link #connect} runs). It connects as soon as it is created, so it is created only after
     * the screen has bound it: the screen subscribes on the connect broadcast.
     */
    static ServiceController<MqttClientService> mqttService() {
        TestSupport.broker();
        TestSupport.online();
        ServiceController<MqttClientService> controller = Robolectric.buildService(MqttClientService.class);
        mqtt = controller;
        shadowOf(TestSupport.context()).setComponentNameAndServiceForBindService(
                new ComponentName(TestSupport.context(), MqttClientService.class), controller.get().onBind(new Intent()));
        return controller;
    }

    /** Ends the test's MQTT service: its client would otherwise go on delivering to later tests' screens. */
    static void stopMqtt() {
        if (mqtt != null) {
            mqtt.destroy();
            mqtt = null;
        }
    }

    /** Creates the bound service (it connects) and waits until the screen has subscribed to its topic. */
    static void connect(ServiceController<MqttClientService> controller) {
        final AtomicBoolean subscribed = new AtomicBoolean();
        TestSupport.context().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                subscribed.set(true);
            }
        }, new IntentFilter("ACTION_MQTT_SUBSCRIBE_SUCCESS"));
        TestSupport.idleFor(200);
        controller.create();
        TestSupport.until(subscribed::get);
    }
}
