/*
 * Shows one channel's news list with pull-to-refresh and load-more paging, optionally topped by a
 * banner. onRefresh handles both jobs: with mIsLoadingMore false it clears lastNewsId and reloads
 * from the start, and on the banner page it zips the banner, headline and channel requests into
 * one result. With mIsLoadingMore true it asks for the next 10 items after lastNewsId.
 * setupFocusList receives results on the main thread and either replaces the adapter's list or
 * appends to it. onStop cancels the pending request and onStart re-issues it.
 */
package com.wz66.app.news.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.wz66.app.news.App;
import com.wz66.app.news.R;
import com.wz66.app.news.Service;
import com.wz66.app.news.model.Banner;
import com.wz66.app.news.model.ContentList;
import com.wz66.app.news.view.adapter.MainRecyclerAdapter;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class MainFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {

    private static final String ARGS_CHANNEL_ID = "channel_id";
    private static final String ARGS_HAS_BANNER = "has_banner";

    @Inject
    Service mService;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MainRecyclerAdapter mRecyclerAdapter;

    /**
     * The in-flight request; onStop unsubscribes it so results are not delivered while the
     * fragment is stopped.
     */
    private Subscription mSubscription;

    private boolean hasBanner;

    /**
     * True from when the scroll listener adds the progress row until the page arrives or fails. It
     * switches onRefresh into paging mode and blocks a second load-more.
     */
    private boolean mIsLoadingMore;

    private int mPage = 1;

    /**
     * News ID of the last item received; null means fetch from the start of the channel.
     */
    private String lastNewsId;

    public static MainFragment newInstance(String id, boolean hasBanner) {
        final Bundle args = new Bundle();
        args.putString(ARGS_CHANNEL_ID, id);
        args.putBoolean(ARGS_HAS_BANNER, hasBanner);
        final MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MainFragment newInstance(String id) {
        return newInstance(id, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must happen before the posted refresh below runs, because onRefresh uses
        // mService.
        App.getAppComponent(getActivity()).inject(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh);

        // Posting delays the first load until after onViewCreated returns, so the adapter and
        // hasBanner are already set when onRefresh runs.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerAdapter = new MainRecyclerAdapter(getActivity());
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more starts only when the list has rows, cannot scroll further down, and
                // neither a load-more nor a pull refresh is running.
                if (!mIsLoadingMore && mRecyclerAdapter.getItemCount() != 0 &&
                        !mRecyclerView.canScrollVertically(1)
                        && !mSwipeRefreshLayout.isRefreshing()) {
                    mIsLoadingMore = true;
                    // Pull-to-refresh stays disabled during load-more so the two modes cannot
                    // overlap; every completion path re-enables it.
                    mSwipeRefreshLayout.setEnabled(false);
                    mRecyclerAdapter.setProgressEnabled(true);
                    // getItemCount now includes the progress row, so the row's index is the last
                    // position.
                    mRecyclerAdapter.notifyItemInserted(mRecyclerAdapter.getItemCount() - 1);
                    onRefresh();
                }
            }
        });
        hasBanner = getArguments().getBoolean(ARGS_HAS_BANNER);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A set spinner or load-more flag means onStop cut off a request, so it is issued again.
        if (mSwipeRefreshLayout.isRefreshing() || mIsLoadingMore) {
            onRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void onRefresh() {
        // Only a load-more keeps the cursor; a pull refresh starts over from the first page.
        if (!mIsLoadingMore) {
            lastNewsId = null;
        }
        final String channelId = getArguments().getString(ARGS_CHANNEL_ID);
        Observable<ContentList> focusNewsListObservable = mService.getChannelNewsList(
                channelId, 10, lastNewsId);
        // The combined request runs only for a full refresh on the banner page; a load-more there
        // takes the plain branch.
        if (hasBanner && !mIsLoadingMore) {
            mSubscription = Observable.zip(mService.getBanner(),
                    mService.getThreeNews(),
                    focusNewsListObservable,
                    new Func3<Banner, ContentList, ContentList, Pair<Banner,
                            ContentList>>() {
                        @Override
                        public Pair<Banner, ContentList> call(Banner banner, ContentList threeNews, ContentList contentList) {
                            // The threeNews items come first, followed by the channel items, and
                            // the merged list travels as the pair's second value.
                            threeNews.getResult().addAll(contentList.getResult());
                            return Pair.create(banner, threeNews);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).retry(2)
                    .subscribe(new Action1<Pair<Banner, ContentList>>() {
                                   @Override
                                   public void call(Pair<Banner, ContentList> bannerContentListPair) {
                                       // The banner is turned on before setupFocusList calls
                                       // notifyDataSetChanged, so the banner row appears in the
                                       // same redraw.
                                       mRecyclerAdapter.setBannerEnabled(true);
                                       mRecyclerAdapter.setContentList(bannerContentListPair.first);
                                       setupFocusList(bannerContentListPair.second);
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // This branch never runs during load-more, so there is no
                                    // progress row to remove here.
                                    Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                                    mIsLoadingMore = false;
                                    mSwipeRefreshLayout.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                    );

        } else {
            mSubscription = focusNewsListObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).retry(2).
                            subscribe(new Action1<ContentList>() {
                                          @Override
                                          public void call(ContentList contentList) {
                                              setupFocusList(contentList);
                                          }
                                      }
                                    , new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                                            // A failed load-more takes its progress row away again.
                                            if (mIsLoadingMore) {
                                                // Read before the flag is cleared, while
                                                // getItemCount still counts the progress row.
                                                final int positionStart = mRecyclerAdapter.getItemCount() - 1;
                                                mRecyclerAdapter.setProgressEnabled(false);
                                                mRecyclerAdapter.notifyItemRemoved(positionStart);
                                            }
                                            mIsLoadingMore = false;
                                            mSwipeRefreshLayout.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
        }
    }

    /**
     * An empty page ends loading and keeps the list: load-more removes the trailing progress row,
     * a refresh only stops the spinner.
     */
    private void setupFocusList(ContentList contentList) {
        if (contentList.getResult().isEmpty()) {
            if (mIsLoadingMore) {
                final int positionStart = mRecyclerAdapter.getItemCount() - 1;
                mRecyclerAdapter.setProgressEnabled(false);
                mRecyclerAdapter.notifyItemRemoved(positionStart);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mIsLoadingMore = false;
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            // The last received item's ID becomes the cursor for the next load-more.
            lastNewsId = String.valueOf(contentList.getResult().get(contentList.getResult().size() - 1).getNewsId());
            if (mIsLoadingMore) {
                // Example: a banner, 10 items and a progress row make 12 rows, so positionStart is
                // 11. Removing the progress row leaves 11, and 10 new items are inserted at
                // positions 11 to 20.
                final int positionStart = mRecyclerAdapter.getItemCount() - 1;
                mRecyclerAdapter.setProgressEnabled(false);
                mRecyclerAdapter.notifyItemRemoved(positionStart);
                mRecyclerAdapter.addDataSet(contentList.getResult());
                mRecyclerAdapter.notifyItemRangeInserted(positionStart, contentList.getResult().size());
                mSwipeRefreshLayout.setEnabled(true);
                mIsLoadingMore = false;
            } else {
                // A refresh replaces the whole list, so one full notify also picks up any banner
                // flag change made just before.
                mRecyclerAdapter.setDataSet(contentList.getResult());
                mRecyclerAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mPage++;
        }
    }
}
