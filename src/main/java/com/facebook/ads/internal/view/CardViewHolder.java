package com.facebook.ads.internal.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

// Holds the card view of one carousel card.
public class CardViewHolder extends RecyclerView.ViewHolder {
    public CardViewHolder(View cardView) {
        super(cardView);
    }

    public View getCardView() {
        // The same view the holder was made with.
        return itemView;
    }
}
