/*
 * Main screen: a toolbar with a drawer toggle, a side navigation menu, a bottom bar and a view
 * pager of four fragment pages. Bottom bar tabs move the pager, and drawer items open other
 * activities after a short delay. The back key first goes back in a web page's history when the
 * current page is a WebViewFragment. onCreate also asks for the latest version and may show a
 * dialog that downloads it or marks it ignored; onPause cancels that request.
 */
package com.wz66.app.news.view.activity;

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
import android.support.annotation.IdRes;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;
import com.wz66.app.news.App;
import com.wz66.app.news.R;
import com.wz66.app.news.Service;
import com.wz66.app.news.model.Version;
import com.wz66.app.news.view.adapter.MainFragmentStatePagerAdapter;
import com.wz66.app.news.view.fragment.WebViewFragment;

import java.io.File;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends AppCompatActivity {

    /**
     * Both views come from activity_main; drawerToggle keeps the toolbar's home icon in step with
     * the drawer.
     */
    private DrawerLayout drawer;
    private NavigationView navigationView;

    private ActionBarDrawerToggle drawerToggle;
    private ViewPager viewPager;

    /**
     * Filled by App's component in onCreate, so it must not be used before the inject call there.
     */
    @Inject
    Service service;

    /**
     * Kept so onBackPressed can look up the fragment of the current page.
     */
    private MainFragmentStatePagerAdapter adapter;

    /**
     * Preference key that holds the version code the user chose to ignore.
     */
    public static final String SP_VERSION = "sp_version";

    /**
     * Kept so onPause can cancel the version check if it is still pending.
     */
    private Subscription versionCheckSubscription;

    /**
     * Starts this screen from any context; SplashActivity calls it when it leaves.
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Injection happens before the version check below uses service.
        App.getAppComponent(this).inject(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, so the getSupportActionBar calls on the next lines
        // refer to it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        // With home shown as up, its clicks reach onOptionsItemSelected as android.R.id.home,
        // which opens the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A null title keeps the activity label off the toolbar.
        setTitle(null);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation);

        // The toggle gets the drawer and the two accessibility descriptions; syncState in
        // onPostCreate sets its icon.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open_content_desc,
                R.string.drawer_close_content_desc);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Runnable runnable = null;
                // Each case only builds a runnable; ids not listed leave it null, so the drawer
                // just closes.
                switch (item.getItemId()) {
                    case R.id.paper:
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(MainActivity.this, PapersActivity.class);
                                // Flag 0 picks the first entry of PapersActivity's URL array; the
                                // tv item's flag 1 picks the second.
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                            }
                        };
                        break;


                    case R.id.tv:

                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(MainActivity.this, PapersActivity.class);
                                intent.putExtra("flag", 1);
                                startActivity(intent);
                            }
                        };

                        break;
                    case R.id.settings:
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                                startActivity(intent);
                            }
                        };

                        break;
                }
                // The drawer closes for every item, including ones with no case.
                drawer.closeDrawer(GravityCompat.START);

                // Start the chosen screen after the drawer has had time to close
                if (runnable != null) {
                    // A Handler made here is bound to the main looper, so the runnable starts the
                    // activity on the UI thread.
                    new Handler().postDelayed(runnable, 300);
                }


                // Returning false leaves the item unselected in the navigation view.
                return false;
            }
        });


        // The request runs on an io thread and the reply comes back on the main thread, so the
        // callback can build the dialog.
        versionCheckSubscription = service.getVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .subscribe(new Action1<Version>() {
                               @Override
                               public void call(final Version version) {
                                   final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                   // Integer.MIN_VALUE when nothing was ignored; the dialog needs
                                   // a code above 11, so this default can never match.
                                   final int checkedVersion = sharedPreferences.getInt(SP_VERSION, Integer.MIN_VALUE);

                                   // Example: with nothing ignored, a reply of 12 shows the
                                   // dialog; after Ignore on 12, the stored 12 hides it, and a
                                   // later 13 shows it again. A code of 11 or below never shows
                                   // it. The dialog cannot be cancelled by back or by touching
                                   // outside it, only by a button.
                                   if (version.getVcode() > 11 && checkedVersion != version
                                           .getVcode()) {
                                       //有更高版本
                                       new AlertDialog.Builder(MainActivity.this)
                                               .setTitle("检查到了新的版本")
                                               .setMessage(version.getVinfo())
                                               .setCancelable(false)
                                               .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                   // The positive button queues the file with the
                                                   // system download manager, which keeps going after
                                                   // this activity is gone.
                                                   @Override
                                                   public void onClick(DialogInterface dialog, int which) {
                                                       //下载新版本
                                                       final DownloadManager dm = (DownloadManager)
                                                               getSystemService(DOWNLOAD_SERVICE);

                                                       // vurl is appended to a fixed base, so it is read as
                                                       // a path relative to that base.
                                                       final DownloadManager.Request request = new DownloadManager
                                                               .Request(Uri.parse("http://downloads.example/mobile/android/pynews/"
                                                               + version.getVurl()));
                                                       // The notification shows while the file downloads
                                                       // and stays after it completes.
                                                       request.setNotificationVisibility(DownloadManager.Request
                                                               .VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                                       // Only the file name: the download stays in the downloads folder.
                                                       request.setDestinationInExternalPublicDir(Environment
                                                               .DIRECTORY_DOWNLOADS, new File(version.getVurl()).getName());

                                                       // The id returned by enqueue is not kept, so this
                                                       // screen does not follow the download.
                                                       dm.enqueue(request);
                                                   }
                                               })
                                               .setNegativeButton("取消", null)
                                               .setNeutralButton("忽略", new DialogInterface.OnClickListener() {
                                                   // The neutral button stores the offered code under
                                                   // SP_VERSION, so that code is not offered again. The
                                                   // negative button has no listener and only closes
                                                   // the dialog, so the same version is offered on the
                                                   // next creation.
                                                   @Override
                                                   public void onClick(DialogInterface dialog, int which) {
                                                       //忽略此更新
                                                       sharedPreferences.edit().putInt(SP_VERSION, version.getVcode()).apply();
                                                   }
                                               })
                                               .create()
                                               .show();

                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });


        final BottomBar bottomBar = (BottomBar) findViewById(R.id.bottom_bar);

        viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        adapter = new MainFragmentStatePagerAdapter(getSupportFragmentManager());

        // A limit of 3 with four pages keeps every page alive once it is made, so switching tabs
        // does not rebuild fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        // Tabs map to pager positions 0 to 3. R.id.paper is also a drawer item id, but the two
        // listeners are separate, so the ids do not clash.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId) {
                    case R.id.news:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.paper:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.ts:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.fx:
                        viewPager.setCurrentItem(3);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session is opened here and closed in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The version request is made only in onCreate, so if it has not answered by now, no
        // update dialog comes for this creation, even after the activity resumes.
        versionCheckSubscription.unsubscribe();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button opens the drawer.

        switch (item.getItemId()) {
            case android.R.id.home:
                // START is the drawer edge that matches the text direction: left for left-to-right
                // layouts, right for right-to-left ones.
                drawer.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle updates its drawable for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        //当前页为WebViewFragment时，判断WEBVIEW是否可回退，可回退则回退，否则退出
        final Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        // The fragment comes from the adapter's instantiateItem for the current pager position.
        if (fragment instanceof WebViewFragment) {

            final WebView webView = ((WebViewFragment) fragment).getWebView();

            // With no WebView, or a WebView at the first page of its history, back leaves as
            // usual; otherwise back goes one page back inside the WebView.
            if (webView == null || !webView.canGoBack()) {
                super.onBackPressed();
            } else {
                webView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }
}
