/*
 * Binds a news feed into a RecyclerView whose rows are an optional image banner at the top, one
 * row per content item, and an optional progress row at the bottom. The two flags shift positions:
 * an item's index is its adapter position minus one when the banner is on, and getItemCount adds
 * one row for each flag that is on. setContentList fills the banner's titles, images and click
 * targets from one banner model, and it must run before the banner row is bound. Stable IDs come
 * from each item's news ID, with fixed extreme values for the banner and progress rows.
 */
package com.wz66.app.news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wz66.app.news.R;
import com.wz66.app.news.model.Content;
import com.wz66.app.news.util.GlideImageLoader;
import com.wz66.app.news.view.activity.NewsDetailActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class MainRecyclerAdapter extends RecyclerAdapter<Content, RecyclerView.ViewHolder> {

    private final Context mContext;

    /**
     * When true, position 0 is the banner row and every item sits one position lower.
     */
    private boolean mBannerEnabled;

    /**
     * Banner slide interval taken from the banner model; 0 turns autoplay off.
     */
    private int bannerDelayTime;

    /**
     * When true, the last position is a progress row rather than an item.
     */
    private boolean mProgressEnabled;

    /**
     * Parallel to images and contentList, so index i of each list refers to the same banner entry.
     */
    private List<String> titles;
    private List<String> images;
    private List<Content> contentList;

    private static final int TYPE_BANNER = -1;
    private static final int TYPE_FOCUS = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_PROGRESS = 2;

    private final LayoutInflater mLayoutInflater;

    public MainRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Stable IDs rely on getItemId returning a fixed value for each row.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 items and both flags on, getItemCount is 12, position 0 is the banner,
        // position 11 is the progress row and positions 1 to 10 are items.
        return mBannerEnabled && position == 0 ? TYPE_BANNER :
                mProgressEnabled && position + 1 == getItemCount() ?
                        TYPE_PROGRESS : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        if (viewType == TYPE_BANNER) {
            final View view = mLayoutInflater.inflate(R.layout.item_banner, parent, false);
            holder = new BannerViewHolder(view, titles, images);
        } else if (viewType == TYPE_FOCUS) {
            final View view = mLayoutInflater.inflate(R.layout.item_focus, parent, false);
            holder = new FocusViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            final View view = mLayoutInflater.inflate(R.layout.item_news, parent, false);
            holder = new NewsViewHolder(view);
        } else {
            final View view = mLayoutInflater.inflate(R.layout.progress_bar, parent, false);
            holder = new ProgressViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            // Undoes the banner's shift, so position 1 reads item 0 when the banner is on.
            final Content content = getItem(position - (mBannerEnabled ? 1 : 0));
            final NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            // Setting VISIBLE again in the other branch matters because a recycled holder may
            // still be GONE from an earlier item that had no image.
            if (TextUtils.isEmpty(content.getGuideImage())) {
                newsViewHolder.imageView.setVisibility(View.GONE);
            } else {
                newsViewHolder.imageView.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(content.getGuideImage()).placeholder(R.drawable.placeholder)
                        .into(newsViewHolder.imageView);
            }

            newsViewHolder.titleView.setText(content.getTitle());
            newsViewHolder.timeView.setText(editTime(content.getPubDate()));
            // content is final, so the listener opens the item bound here; each rebind replaces
            // the listener.
            newsViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsDetailActivity.startActivity(mContext, content);
                }
            });
        } else if (holder instanceof BannerViewHolder) {
            Banner banner = ((BannerViewHolder) holder).banner;
            banner.setBannerTitles(titles);
            banner.setImages(images);
            // A slide time of 0 means no autoplay; any other value is used as the delay between
            // slides.
            if (bannerDelayTime == 0) {
                banner.isAutoPlay(false);
            } else {
                banner.isAutoPlay(true);
                banner.setDelayTime(bannerDelayTime);
            }
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The click position is reduced by one before indexing contentList, so
                    // listener position 1 opens the first banner entry.
                    NewsDetailActivity.startActivity(mContext, contentList.get(position - 1));
                }
            });
            banner.start();
        }
    }

    // Keeps the part between the first '-' and the last ':' (drops year and seconds)
    public String editTime(String time) {
        // With no '-', begin is -1 and the result starts at index 0. With no ':', or a ':' before
        // the '-', substring throws and the original string is returned, and a null input is
        // returned as null.
        try {
            final int begin = time.indexOf("-");
            final int end = time.lastIndexOf(":");
            return time.substring(begin + 1, end);
        } catch (Exception e) {
            return time;
        }
    }

    public void setBannerEnabled(boolean bannerEnabled) {
        mBannerEnabled = bannerEnabled;
    }

    public void setProgressEnabled(boolean progressEnabled) {
        mProgressEnabled = progressEnabled;
    }

    /**
     * Copies titles and guide images in the same order as the stored content list. It does not
     * notify the adapter, so a later notify call is needed to show the change.
     */
    public void setContentList(com.wz66.app.news.model.Banner banner) {
        contentList = banner.getResult();
        bannerDelayTime = banner.getSlideTime();
        titles = new ArrayList<>(contentList.size());
        images = new ArrayList<>(contentList.size());
        for (Content content : contentList) {
            titles.add(content.getTitle());
            images.add(content.getGuideImage());
        }
    }

    @Override
    public long getItemId(int position) {
        // The banner and progress rows get the int extremes as IDs. Item IDs are parsed from the
        // news ID string, so a non-numeric ID throws NumberFormatException.
        return mBannerEnabled && position == 0 ? Integer.MIN_VALUE :
                mProgressEnabled && position + 1 == getItemCount() ?
                        Integer.MAX_VALUE : Long.parseLong(getItem(position - (mBannerEnabled ? 1 : 0)).getNewsId());
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // Example: 10 items with both flags on gives 12 rows.
        return itemCount + (mBannerEnabled ? 1 : 0) + (mProgressEnabled ? 1 : 0);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final Banner banner;

        /**
         * Configures the banner once per holder, with images loaded through GlideImageLoader.
         * Titles and images are applied later in onBindViewHolder.
         */
        public BannerViewHolder(View itemView, List<String> titles, List<String> images) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.banner);
            banner.setImageLoader(new GlideImageLoader());
            banner.setBannerStyle(5);
            banner.setIndicatorGravity(7);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches one content row's image, title and time views for binding.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        private final View view;

        private final ImageView imageView;
        private final TextView titleView;
        private final TextView timeView;
        private final TextView channelView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.news_image);
            titleView = (TextView) itemView.findViewById(R.id.title);
            timeView = (TextView) itemView.findViewById(R.id.time);
            channelView = (TextView) itemView.findViewById(R.id.channel);
        }
    }

    public static class FocusViewHolder extends RecyclerView.ViewHolder {

        private final View view;

        private final ImageView imageView;
        private final TextView titleView;
        private final TextView timeView;
        private final TextView channelView;

        public FocusViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.focus_image);
            titleView = (TextView) itemView.findViewById(R.id.title);
            timeView = (TextView) itemView.findViewById(R.id.time);
            timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock, 0, 0, 0);
            channelView = (TextView) itemView.findViewById(R.id.channel);
        }
    }

}
