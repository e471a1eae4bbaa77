/*
 * A Retrofit interface for the news backend. Each method is a GET request whose query parameters
 * come from its arguments, and each returns an Rx Observable that sends nothing until it is
 * subscribed. The channel list and detail calls go to one servlet, with methodname choosing the
 * operation. The version check uses an absolute URL, so the client's base URL does not apply to
 * it.
 */
package com.wz66.app.py_news;

import com.wz66.app.py_news.model.ContentList;
import com.wz66.app.py_news.model.News;
import com.wz66.app.py_news.model.Version;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface Service {

    /**
     * 获取栏目新闻
     */
    @GET("Bf2MessageServlet?methodname=cmschannelnews")
    Observable<ContentList> getChannelNewsList(@Query("channelid") String channelId, @Query("page_count") int pageCount, @Query("last_newsid") String lastNewsId);

    /**
     * 获取新闻详情
     */
    @GET("Bf2MessageServlet?methodname=cmsNews")
    Observable<News> getNewsDetail(@Query("newsid") String newsId);

    /**
     * 检查应用更新
     */
    @GET("http://soft.news.example/mobile/android/pynews/version_android.json")
    Observable<Version> getVersion();

}
