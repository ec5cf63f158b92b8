/*
 * Turns a list of AdData entries into RecyclerView card views for a carousel. RecyclerView's
 * onCreateViewHolder and onBindViewHolder forward to createCardViewHolder and bindCardViewHolder,
 * so both the RecyclerView path and the CardAdapterBase path create and fill the same AdCardView
 * holders. Binding lets the base class run first, then fills the image and three text fields from
 * the card at that position, and finally registers the view with that card.
 */
package com.facebook.ads.internal.adapters.carousel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.internal.layout.AdData;
import com.facebook.ads.internal.view.AdCardView;
import com.facebook.ads.internal.view.CardViewHolder;
import com.facebook.ads.internal.view.AdContext;

import govyC.ckttx;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdapter extends CardAdapterBase {

    public CarouselAdapter(AdContext context, List<AdData> cards) {
        super(context, cards);
    }

    /**
     * Each holder wraps a new AdCardView and viewType is not consulted, so every position uses the
     * same layout.
     */
    public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(new AdCardView(parent.getContext()));
    }

    @Override
    public void bindCardViewHolder(CardViewHolder h, int position) {
        // The base binding runs before the card's own fields are set, so the values set below are
        // applied after whatever the base sets.
        super.bindCardViewHolder(h, position);

        // The cast holds because createCardViewHolder only builds holders around an AdCardView.
        AdCardView adCardView = (AdCardView) h.getCardView();

        bindImage(adCardView.getImageCardView(), position);

        adCardView.setTitle(cards.get(position).getString(ckttx.yzGGO("")));
        adCardView.setSubtitle(cards.get(position).getString(ckttx.yzGGO("")));
        adCardView.setButtonText(cards.get(position).getString(ckttx.yzGGO("")));

        AdData adData = cards.get(position);

        // The whole card is the one clickable view, and the same AdCardView is also passed in both
        // leading arguments of registerView.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adCardView);
        adData.registerView(adCardView, adCardView, clickableViews);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns CardViewHolder instances.
        bindCardViewHolder((CardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }
}
