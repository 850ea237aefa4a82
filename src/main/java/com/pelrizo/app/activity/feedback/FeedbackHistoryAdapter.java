/*
 * Shows a growing list of past feedback entries in a RecyclerView. Each row holds a nickname, the
 * content, the creation time and a row of square thumbnails built at bind time from a
 * comma-separated image field. addItems appends and redraws, and getItemCount reports the list
 * size that the RecyclerView uses to call onBindViewHolder once per position. HistoryViewHolder
 * looks up the row's four views once. onBindViewHolder clears and refills the image row on every
 * bind, because holders are reused across positions.
 */
package com.pelrizo.app.activity.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kxqpt.tutu.R;
import com.pelrizo.task.model.FeedbackItem;
import com.pelrizo.support.utils.utils.DimensionUtils;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackHistoryAdapter extends RecyclerView.Adapter<FeedbackHistoryAdapter.HistoryViewHolder> {

    /**
     * Backing list owned by the adapter. addAll copies the caller's elements into it, so later
     * changes to the caller's list don't reach the adapter.
     */
    private final List<FeedbackItem> items = new ArrayList<>();

    /**
     * Appends rather than replaces, so passing the same page twice shows its entries twice. A null
     * list is ignored and triggers no redraw. notifyDataSetChanged rebinds every visible row, not
     * only the new ones.
     */
    public final void addItems(List<FeedbackItem> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FeedbackHistoryAdapter.HistoryViewHolder holder, int position) {
        FeedbackItem item = items.get(position);
        holder.getNickNameView().setText(item.getNickName());
        holder.getContentView().setText(item.getContent());
        holder.getCreateTimeView().setText(item.getCreate_time());
        // A recycled holder still carries the previous row's thumbnails, so the image row is
        // hidden and emptied first. Without this, images from another entry would show or pile up.
        holder.getImgLayout().setVisibility(View.GONE);
        holder.getImgLayout().removeAllViews();
        String photoUrl = item.getImageUrl();
        // A null field, or one holding only whitespace, leaves the image row hidden.
        if (photoUrl != null && !StringsKt.isBlank(photoUrl)) {
            // The image field holds a comma-separated list of URLs
            List<String> urls = StringsKt.split(photoUrl, new String[]{","}, false, 0);
            if (urls != null) {
                int i = 0;
                for (String url : urls) {
                    int nextIndex = i + 1;
                    // Made visible inside the loop, so the row only appears when the split
                    // produced at least one entry.
                    holder.getImgLayout().setVisibility(View.VISIBLE);
                    SimpleDraweeView draweeView = new SimpleDraweeView(holder.itemView.getContext());
                    draweeView.setImageURI(url);
                    // Fits four thumbnails across: screen width minus 86 dp, divided by 4. For
                    // example, 1080 px wide with dpToPx turning 86 dp into 258 px gives (1080 -
                    // 258) / 4 = 205 px per side, and integer division drops the remainder.
                    int calculateWidth = (holder.itemView.getContext().getResources().getDisplayMetrics().widthPixels - DimensionUtils.dpToPx(holder.itemView.getContext(), 86)) / 4;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(calculateWidth, calculateWidth);
                    // Only thumbnails after the first get a 10 dp start margin, so the gaps sit
                    // between images and not before the first one.
                    if (i != 0) {
                        params.setMarginStart(DimensionUtils.dpToPx(holder.itemView.getContext(), 10));
                    }
                    holder.getImgLayout().addView(draweeView, params);
                    i = nextIndex;
                }
            }
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the layout's own layout parameters are honoured.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_his, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views so that binding doesn't repeat findViewById for each position.
     */
    public static final class HistoryViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout imgLayout;
        private final TextView nickNameView;
        private final TextView createTimeView;
        private final TextView contentView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.nickNameView = itemView.findViewById(R.id.nick_name);
            this.createTimeView = itemView.findViewById(R.id.create_time);
            this.contentView = itemView.findViewById(R.id.feedback_content);
            this.imgLayout = itemView.findViewById(R.id.img_layout);
        }

        public final TextView getContentView() {
            return contentView;
        }

        public final TextView getCreateTimeView() {
            return createTimeView;
        }

        public final LinearLayout getImgLayout() {
            return imgLayout;
        }

        public final TextView getNickNameView() {
            return nickNameView;
        }

    }
}
