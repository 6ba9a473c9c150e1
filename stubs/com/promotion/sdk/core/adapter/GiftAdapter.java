// Stand-in for the promotion SDK's gift grid adapter: one title per gift.
package com.promotion.sdk.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.promotion.sdk.core.GiftItem;
import com.promotion.sdk.core.GiftItemClickListener;

import java.util.ArrayList;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.Holder> {
    public final Context context;
    public final ArrayList<GiftItem> gifts;
    public GiftItemClickListener listener;

    public GiftAdapter(Context context, ArrayList<GiftItem> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    public void setOnGiftRateItemOnClickListener(GiftItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#202124"));
        view.setPadding(8, 24, 8, 24);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final GiftItem gift = gifts.get(position);
        holder.title.setText(gift.title);
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGiftClick(gift);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;

        public Holder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
