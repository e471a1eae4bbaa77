/*
 * Retrofit interface for the news backend. Each call returns an RxJava Observable, and the screens
 * pick the threads with subscribeOn and observeOn. The relative paths all reach one servlet, and
 * the methodname query chooses the action. Fixed ids are in the path string and variable ones come
 * through @Query. getVersion uses a full URL, which Retrofit takes in place of the base URL.
 */
package com.wz66.app.news;

import com.wz66.app.news.model.Banner;
import com.wz66.app.news.model.ContentList;
import com.wz66.app.news.model.News;
import com.wz66.app.news.model.Version;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface Service {

    @GET("Bf2MessageServlet?methodname=cmschannelnews")
    Observable<ContentList> getChannelNewsList(@Query("channelid") String channelId, @Query("page_count") int pageCount, @Query("last_newsid") String lastNewsId);

    @GET("Bf2MessageServlet?methodname=guidenews&guideid=100000066")
    Observable<Banner> getBanner();

    /**
     * Sends the same request as getBanner.
     */
    @GET("Bf2MessageServlet?methodname=guidenews&guideid=100000066")
    Observable<Banner> get();

    /**
     * The id comes from Content.getNewsId, passed through NewsDetailActivity's intent extra.
     */
    @GET("Bf2MessageServlet?methodname=cmsNews")
    Observable<News> getNewsDetail(@Query("newsid") String newsId);

    @GET("Bf2MessageServlet?methodname=guideNews&guideid=100000179")
    Observable<ContentList> getThreeNews();

    @GET("Bf2MessageServlet?methodname=guideNews&guideid=100000193")
    Observable<ContentList> getAdvImage();

    @GET("http://downloads.example/mobile/android/pynews/version_android.json")
    Observable<Version> getVersion();
}
