/*
 * Shows one news item. onCreate injects the Service, reads the news id from the intent that
 * startActivity built and requests the detail. The reply fills the title, time and WebView on the
 * main thread. The subscription is cancelled in onDestroy, so a late reply is dropped.
 */
package com.wz66.app.news.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.wz66.app.news.App;
import com.wz66.app.news.R;
import com.wz66.app.news.Service;
import com.wz66.app.news.model.Content;
import com.wz66.app.news.model.News;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One news: its title, time and HTML body, loaded by the news id.
 */
public class NewsDetailActivity extends AppCompatActivity {

    /**
     * The key shared by startActivity and onCreate; the value is a String.
     */
    private static final String EXTRA_NEWS_ID = "news_id";

    @Inject
    Service service;

    private Subscription subscription;

    /**
     * Starting through this method makes sure the extra uses the key that onCreate reads.
     */
    public static void startActivity(Context context, Content content) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(EXTRA_NEWS_ID, content.getNewsId());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        App.getAppComponent(this).inject(this);

        final TextView titleView = (TextView) findViewById(R.id.title);
        final TextView timeView = (TextView) findViewById(R.id.time);
        final WebView contentView = (WebView) findViewById(R.id.content);

        // Runs on an io thread and answers on the main thread; retry(2) allows three attempts
        // before the error toast.
        subscription = service.getNewsDetail(getIntent().getStringExtra(EXTRA_NEWS_ID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .subscribe(new Action1<News>() {
                    @Override
                    public void call(News news) {
                        titleView.setText(news.getTitle());
                        timeView.setText(news.getPubDate());
                        // With a null base URL the HTML is loaded as UTF-8 data with no page
                        // address, so relative links in the body have no base to resolve against.
                        contentView.loadDataWithBaseURL(null, news.getContent(), "text/html", "utf-8", null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every failure left after the retries gets the same short toast.
                        Toast.makeText(NewsDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending reply from setting views of the destroyed activity.
        subscription.unsubscribe();
    }
}
