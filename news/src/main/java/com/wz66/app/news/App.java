/*
 * Application class that builds the Dagger graph once and sets up crash reporting and push
 * delivery. Screens reach the graph through getAppComponent, which casts the application context,
 * so it works only under this Application. Push follows the "push" preference that
 * SettingsActivity writes, and is on by default.
 */
package com.wz66.app.news;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.crashreport.CrashReport;
import com.wz66.app.news.util.EventBus;
import com.wz66.app.news.view.activity.MainActivity;
import com.wz66.app.news.view.activity.NewsDetailActivity;
import com.wz66.app.news.view.activity.SplashActivity;
import com.wz66.app.news.view.fragment.MainFragment;
import com.wz66.app.news.view.fragment.MainNewsFragment;

import dagger.Component;

import javax.inject.Singleton;

public class App extends Application {

    /**
     * Set in onCreate, which runs before any activity is created, so injection from an activity's
     * onCreate finds it built.
     */
    private AppComponent mAppComponent;

    /**
     * Any context works: its application context is cast to App, so every caller gets the same
     * component.
     */
    public static AppComponent getAppComponent(Context context) {
        return ((App) context.getApplicationContext()).mAppComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The module supplies the Service and the EventBus that the inject methods and getEventBus
        // hand out.
        mAppComponent = DaggerApp_AppComponent.builder()
                .appModule(new AppModule())
                .build();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        JPushInterface.init(this);
        // A missing preference counts as true, so push is resumed on a first install.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("push", true)) {
            JPushInterface.resumePush(this);
        } else {
            JPushInterface.stopPush(this);
        }
    }

    @Component(modules = AppModule.class)
    @Singleton
    public interface AppComponent {
        EventBus getEventBus();

        void inject(MainActivity activity);

        void inject(NewsDetailActivity activity);

        void inject(MainFragment fragment);

        void inject(MainNewsFragment fragment);

        void inject(SplashActivity activity);
    }
}
