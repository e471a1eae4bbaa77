/*
 * Shows one channel's news in a swipe-to-refresh list that loads ten items per request and fetches
 * more when scrolled to the bottom. onRefresh serves both paths: mIsLoadingMore decides whether it
 * asks for the newest items or continues after lastNewsId. setupFocusList then either replaces the
 * adapter's data or removes the progress row and appends the new items. While a load-more runs,
 * swiping is disabled so the two requests cannot overlap. The request subscription is dropped in
 * onStop and issued again in onStart if a load was still pending.
 */
package com.wz66.app.py_news.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.wz66.app.py_news.App;
import com.wz66.app.py_news.R;
import com.wz66.app.py_news.Service;
import com.wz66.app.py_news.model.ContentList;
import com.wz66.app.py_news.view.adapter.MainRecyclerAdapter;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String ARGS_CHANNEL_ID = "channel_id";

    @Inject
    Service mService;

    private int mPage = 1;

    /**
     * Cursor for paging: the newsId of the last item received, or null to request the newest page.
     */
    private String lastNewsId;

    private Subscription mSubscription;

    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private MainRecyclerAdapter mRecyclerAdapter;

    /**
     * True from the bottom-of-list trigger until that request succeeds, returns empty or fails; it
     * also keeps onRefresh from resetting lastNewsId.
     */
    private boolean mIsLoadingMore;

    public static MainFragment newInstance(String channelId) {
        Bundle args = new Bundle();
        args.putString(ARGS_CHANNEL_ID, channelId);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.getAppComponent(getActivity()).inject(this);

        // 下滑刷新
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh);
        /**
         * 触发 {@link #onRefresh()}
         */
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the spinner is shown and the first load starts after the view is laid
                // out, on the main thread.
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerAdapter = new MainRecyclerAdapter(getActivity());
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 上拉加载
                if (!mIsLoadingMore && (mRecyclerAdapter.getItemCount() != 0)
                        && !mRecyclerView.canScrollVertically(1)
                        && !mSwipeRefreshLayout.isRefreshing()) {
                    // Fires only when scrolling stops at the bottom of a non-empty list with no
                    // refresh running; the flag blocks repeat triggers until the load ends.
                    mIsLoadingMore = true;
                    // Keeps a pull-to-refresh from starting a second request while this one runs.
                    mSwipeRefreshLayout.setEnabled(false);

                    /**
                     * 注意 RecyclerView 的一些操作需要在主线程完成
                     */
                    mRecyclerAdapter.setProgressEnabled(true);
                    // With 10 news items, enabling progress makes the count 11, so the new row is
                    // announced at position 10.
                    mRecyclerAdapter.notifyItemInserted(mRecyclerAdapter.getItemCount() - 1);

                    /**
                     * 触发 {@link #onRefresh()}
                     */
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts a request that onStop cancelled before it delivered.
        if (mSwipeRefreshLayout.isRefreshing() || mIsLoadingMore) {
            onRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mSubscription) {
            // Unsubscribing stops callbacks from touching views while the fragment is stopped.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void onRefresh() {
        // Only load most recent news when refreshing, which is triggered by SwipeRefreshLayout,
        // for loading more the lastNewsId should be updated, so do not reset it.
        if (!mIsLoadingMore)
            lastNewsId = null;

        String channel = getArguments().getString(ARGS_CHANNEL_ID);

        // Asks for ten items of this channel after lastNewsId, or for the newest ten when it is
        // null.
        Observable<ContentList> focusNewsListObservable = mService.getChannelNewsList(channel, 10, lastNewsId);
        // Runs the request on the io scheduler and delivers on the main thread, where RecyclerView
        // changes must happen; retry(2) resubscribes twice, so up to three attempts are made
        // before the error handler runs.
        mSubscription = focusNewsListObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .subscribe(new Action1<ContentList>() {
                    @Override
                    public void call(ContentList contentList) {
                        setupFocusList(contentList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        // A failed load-more takes its progress row away again, as an empty one does.
                        if (mIsLoadingMore) {
                            // The position is read before the flag is cleared, because afterwards
                            // getItemCount no longer includes the progress row.
                            int positionStart = mRecyclerAdapter.getItemCount() - 1;
                            mRecyclerAdapter.setProgressEnabled(false);
                            mRecyclerAdapter.notifyItemRemoved(positionStart);
                        }
                        mIsLoadingMore = false;
                        mSwipeRefreshLayout.setEnabled(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void setupFocusList(ContentList contentList) {
        // No news data
        if (contentList.getResult().isEmpty()) {
            if (mIsLoadingMore) {
                // An empty load-more only takes away the progress row; an empty refresh keeps the
                // old list and just stops the spinner.
                int positionStart = mRecyclerAdapter.getItemCount() - 1;
                mRecyclerAdapter.setProgressEnabled(false);
                mRecyclerAdapter.notifyItemRemoved(positionStart);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            mIsLoadingMore = false;
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            // Set lastNewsId for loading more
            lastNewsId = String.valueOf(contentList.getResult().get(contentList.getResult().size() - 1).getNewsId());

            if (mIsLoadingMore) {
                // Worked case: 10 items plus progress give a count of 11, so positionStart is 10;
                // the progress row at 10 is removed and the 10 new items are inserted at positions
                // 10 to 19.
                int positionStart = mRecyclerAdapter.getItemCount() - 1;
                mRecyclerAdapter.setProgressEnabled(false);
                mRecyclerAdapter.notifyItemRemoved(positionStart);
                mRecyclerAdapter.addDataSet(contentList.getResult());
                mRecyclerAdapter.notifyItemRangeInserted(positionStart, contentList.getResult().size());
                mSwipeRefreshLayout.setEnabled(true);
                mIsLoadingMore = false;
            } else {
                // Update data set
                mRecyclerAdapter.setDataSet(contentList.getResult());
                mRecyclerAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            mPage++;
        }
    }
}
