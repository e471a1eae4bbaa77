/*
 * Robolectric tests of app-wide behaviour. One test checks that the stored push preference decides
 * whether JPush is stopped at start, and another that the settings switch toggles push and stores
 * the choice. A third checks that the event bus is a single shared instance that delivers posted
 * events. Each test reads the outcome back through JPushInterface and the default shared
 * preferences.
 */
package com.wz66.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;

import com.wz66.app.news.util.EventBus;
import com.wz66.app.news.view.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startResumesPushUnlessTheSettingIsOff() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertFalse(JPushInterface.isPushStopped(app));

        // commit writes synchronously, so the onCreate call that follows reads false. That call is
        // made by hand to run startup again with the stored setting.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("push", false).commit();
        app.onCreate();
        assertTrue(JPushInterface.isPushStopped(app));
    }

    @Test
    public void settingsSwitchStopsAndResumesPush() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        SwitchCompat push = (SwitchCompat) activity.findViewById(R.id.push);
        assertTrue(push.isChecked());

        // The first click turns push off. getBoolean defaults to true below, so the assertion
        // holds only if false was actually stored.
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(activity));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("push", true));

        push.performClick();
        assertFalse(JPushInterface.isPushStopped(activity));
    }

    @Test
    public void eventBusIsOneForTheAppAndDeliversPosts() {
        EventBus bus = App.getAppComponent(RuntimeEnvironment.getApplication()).getEventBus();
        // Two separate lookups return the very same bus, so every part of the app posts to and
        // reads from one stream.
        assertSame(bus, App.getAppComponent(RuntimeEnvironment.getApplication()).getEventBus());

        final List<Object> received = new ArrayList<>();
        bus.get().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                received.add(event);
            }
        });
        // The list is read right after post returns, so the event has to be delivered to the
        // subscriber before post returns.
        bus.post(new EventBus.Channel(3));
        assertEquals(3, ((EventBus.Channel) received.get(0)).getPosition());
    }
}
