/*
 * Binds a list of Content items to news rows in a RecyclerView and, when progress is enabled,
 * appends one extra loading row after the data. getItemCount, getItemViewType and getItemId all
 * treat the last position as that progress row while mProgressEnabled is true, so the caller must
 * change the flag together with the matching notify call. Each news row shows an optional guide
 * image, a title and a publish date, and tapping it opens the detail screen for that Content.
 */
package com.wz66.app.py_news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wz66.app.py_news.R;
import com.wz66.app.py_news.model.Content;
import com.wz66.app.py_news.view.activity.NewsDetailActivity;

public class MainRecyclerAdapter extends RecyclerAdapter<Content, RecyclerView.ViewHolder> {

    private static final int TYPE_FOCUS = 0;

    private static final int TYPE_ITEM = 1;

    private static final int TYPE_PROGRESS = 2;

    private final LayoutInflater mLayoutInflater;

    private final Context mContext;

    /**
     * When true, the adapter reports one more item than the data list holds; the caller flips it
     * and then sends notifyItemInserted or notifyItemRemoved for the last position.
     */
    private boolean mProgressEnabled;

    public MainRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Stable ids rely on getItemId returning the same value for the same item across data
        // updates.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 news items and progress enabled, getItemCount is 6, so only position 5 is the
        // progress row and every other position is a news row.
        return (mProgressEnabled && (position + 1 == getItemCount())) ? TYPE_PROGRESS : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOCUS) {
            View view = mLayoutInflater.inflate(R.layout.item_focus, parent, false);
            holder = new FocusViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = mLayoutInflater.inflate(R.layout.item_news, parent, false);
            holder = new NewsViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.progress_bar, parent, false);
            holder = new ProgressViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only news rows are bound; the progress row has no data, so getItem is never called for
        // the extra position.
        if (holder instanceof NewsViewHolder) {
            final Content content = getItem(position);
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            // Both branches set visibility because holders are recycled, and a view hidden for one
            // item would otherwise stay hidden for the next.
            if (TextUtils.isEmpty(content.getGuideImage())) {
                newsViewHolder.imageView.setVisibility(View.GONE);
            } else {
                newsViewHolder.imageView.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(content.getGuideImage()).placeholder(R.drawable.placeholder).into(newsViewHolder.imageView);
            }
            newsViewHolder.titleView.setText(content.getTitle());
            newsViewHolder.timeView.setText(content.getPubDate());
            // The listener is replaced on every bind, so a recycled row opens the Content it now
            // shows.
            newsViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsDetailActivity.startActivity(mContext, content);
                }
            });
        }
    }

    public void setProgressEnabled(boolean enabled) {
        mProgressEnabled = enabled;
    }

    @Override
    public long getItemId(int position) {
        // The progress row gets the fixed id Integer.MAX_VALUE; news rows use their newsId parsed
        // as a long, which throws NumberFormatException for a non-numeric id.
        return (mProgressEnabled && (position + 1 == getItemCount())) ? Integer.MAX_VALUE : Long.parseLong(getItem(position).getNewsId());
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        return mProgressEnabled ? count + 1 : count;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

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
            // Puts the clock icon to the left of the time text.
            timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock, 0, 0, 0);
            channelView = (TextView) itemView.findViewById(R.id.channel);
        }
    }
}
