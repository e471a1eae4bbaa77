/*
 * Launch screen. onCreate asks for the advertising list; an empty list or a failed request starts
 * MainActivity at once. Otherwise it loads the first item's image and posts the same step for
 * SHOW_TIME later. toMain also finishes this activity, so back does not return here. onDestroy
 * cancels the request and the pending post.
 */
package com.wz66.app.news.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wz66.app.news.App;
import com.wz66.app.news.R;
import com.wz66.app.news.Service;
import com.wz66.app.news.model.ContentList;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Shows the first advertising image for a while, then the main screen. Without an image it goes
 * on at once.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Milliseconds from the start of the image load until MainActivity is started.
     */
    private static final long SHOW_TIME = 2000L;

    @Inject
    Service service;

    private Subscription subscription;

    /**
     * Made with the activity on the main thread, so its posts run on the main looper;
     * removeCallbacks in onDestroy needs this same instance.
     */
    private final Handler handler = new Handler();

    /**
     * A single Runnable instance, so onDestroy can remove exactly the post made here.
     */
    private final Runnable toMain = new Runnable() {
        @Override
        public void run() {
            MainActivity.startMainActivity(SplashActivity.this);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        App.getAppComponent(this).inject(this);

        final ImageView imageView = (ImageView) findViewById(R.id.splash_image);
        // No retry here: a single failure goes straight on to the main screen.
        subscription = service.getAdvImage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContentList>() {
                    @Override
                    public void call(ContentList contentList) {
                        if (contentList.getResult().isEmpty()) {
                            toMain.run();
                        } else {
                            // Glide loads in the background, and the two seconds count from now,
                            // not from when the image appears, so a slow image may never show.
                            Glide.with(SplashActivity.this).load(contentList.getResult().get(0).getGuideImage())
                                    .into(imageView);
                            handler.postDelayed(toMain, SHOW_TIME);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        toMain.run();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
        // Without this, a post still pending when the activity is destroyed would start
        // MainActivity anyway.
        handler.removeCallbacks(toMain);
    }
}
