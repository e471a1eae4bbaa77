/*
 * The main screen: a toolbar with a drawer button, a tab strip bound to a pager of pages, a
 * navigation drawer whose items open other screens after it closes, and a version check at start.
 * onCreate has to inject before it touches service. The version subscription is kept in a field so
 * that onPause can cancel it. The update dialog offers download, cancel or ignore, and an ignored
 * version code is stored in the default preferences under SP_VERSION so that the same version is
 * not offered again. The analytics agent is told about each resume and pause.
 */
package com.wz66.app.py_news.view.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;
import com.wz66.app.py_news.App;
import com.wz66.app.py_news.R;
import com.wz66.app.py_news.Service;
import com.wz66.app.py_news.model.Version;
import com.wz66.app.py_news.view.adapter.MainFragmentStatePagerAdapter;

import java.io.File;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends AppCompatActivity {

    /**
     * Preference key for the version code the user chose to ignore, compared against the code the
     * server returns.
     */
    public static final String SP_VERSION = "sp_version";

    /**
     * Starts this screen from any context, with no extras.
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    private ViewPager viewPager;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    @Inject
    Service service;
    private Subscription versionCheckSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before the version check below, which reads the injected service.
        App.getAppComponent(this).inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //显示导航按钮
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //遮盖默认标题
        setTitle(null);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new MainFragmentStatePagerAdapter(getSupportFragmentManager()));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation);

        // The toggle is kept only to sync the indicator in onPostCreate and on configuration
        // change. The home button itself is handled in onOptionsItemSelected.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open_content_desc, R.string.drawer_close_content_desc);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Stays null for ids not listed below, so selecting such an item only closes the
                // drawer.
                Runnable runnable = null;
                switch (menuItem.getItemId()) {
                    case R.id.paper:
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(MainActivity.this, PapersActivity.class);
                                // The flag tells PapersActivity which page to open: 0 here and 1
                                // for the tv item.
                                intent.putExtra("flag", 0);
                                MainActivity.this.startActivity(intent);
                            }
                        };
                        break;
                    case R.id.tv:
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(MainActivity.this, PapersActivity.class);
                                intent.putExtra("flag", 1);
                                MainActivity.this.startActivity(intent);
                            }
                        };
                        break;
                    case R.id.settings:
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                                MainActivity.this.startActivity(intent);
                            }
                        };
                        break;
                }
                // The drawer is closed first, and the screen is started 300 ms later, so the
                // closing animation can run before the new screen covers it.
                drawer.closeDrawer(GravityCompat.START);
                if (runnable != null) {
                    // new Handler() binds to the looper of the current thread, which is the main
                    // thread inside this listener.
                    new Handler().postDelayed(runnable, 300L);
                }
                // Returning false leaves the item unchecked in the navigation menu.
                return false;
            }
        });
        // The request runs on the io scheduler and the result arrives on the main thread. retry(2)
        // subscribes again after up to two errors, so there are at most three attempts before the
        // error action runs.
        versionCheckSubscription = service.getVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .subscribe(new Action1<Version>() {
                    @Override
                    public void call(final Version version) {
                        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        // Integer.MIN_VALUE means no version has been ignored yet, so any real
                        // code from the server differs from it.
                        int vcode = sp.getInt(SP_VERSION, Integer.MIN_VALUE);
                        // A dialog appears only for a server code above 5 that was not ignored.
                        // For example, code 12 with nothing stored is offered, code 12 with 12
                        // stored is not, and code 5 never is.
                        if (version.getVcode() > 5 && vcode != version.getVcode()) {
                            AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                                    .setTitle("检查到了新的版本")
                                    .setMessage(version.getVinfo())
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                            // The download URL is the fixed directory plus vurl,
                                            // so a vurl of news-12.apk ends the URL with that file
                                            // name.
                                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://soft.news.example/mobile/android/pynews/" + version.getVurl()));
                                            // The system notification is shown while the download
                                            // runs and stays after it completes.
                                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                            // Only the file name: the download stays in the downloads folder.
                                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, new File(version.getVurl()).getName());
                                            // The request is handed to the system download
                                            // service. The returned id is discarded, so this
                                            // screen does not follow the download afterwards.
                                            downloadManager.enqueue(request);
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .setNeutralButton("忽略", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Storing this code suppresses only this version,
                                            // because a newer code differs from it and is offered
                                            // again. apply writes in the background.
                                            sp.edit().putInt(SP_VERSION, version.getVcode()).apply();
                                        }
                                    })
                                    .create();
                            dialog.show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the start of an analytics session for this screen. onPause closes it.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the version check. If no answer has arrived yet, no dialog will appear, and
        // since the check is made only in onCreate, resuming does not start it again.
        versionCheckSubscription.unsubscribe();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button opens the drawer directly and consumes the event.
                drawer.openDrawer(GravityCompat.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after the restored state has been applied, so the toggle's indicator matches whether
        // the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes on to the toggle so that its indicator is set up again for
        // the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }
}
