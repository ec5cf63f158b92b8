package com.facebook.ads.internal.adapters.carousel;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.facebook.ads.internal.layout.AdData;
import com.facebook.ads.internal.t.g;
import com.facebook.ads.internal.view.AdContext;
import com.facebook.ads.internal.view.CardViewHolder;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Base of the RecyclerView adapters that show the cards of a native ad: the cards, and their images through the
// image cache h.d.
public abstract class CardAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One thread shared by all card adapters, so images load one at a time, off the UI thread.
     */
    private static final ExecutorService imageLoader = Executors.newSingleThreadExecutor();

    protected final AdContext context;
    protected final List<AdData> cards;

    public CardAdapterBase(AdContext context, List<AdData> cards) {
        this.context = context;
        this.cards = cards;
    }

    // Binds what every card shares; the base binds nothing of its own.
    public void bindCardViewHolder(CardViewHolder holder, int position) {
    }

    public void bindImage(final ImageView view, int position) {
        // Cleared first, so a recycled view does not show the previous card's image while this one
        // loads.
        view.setImageBitmap(null);
        final g image = cards.get(position).getCoverImage();
        // A card without a cover image keeps an empty view.
        if (image == null) {
            return;
        }
        imageLoader.execute(new Runnable() {
            @Override
            public void run() {
                // Loaded on the loader thread through the image cache. A null bitmap leaves the
                // view cleared.
                final Bitmap bitmap = com.facebook.ads.internal.h.d.a(context.getContext()).a(image.a(), image.b(), image.c());
                // Posted back to the view's thread, since Android views may only be changed there.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
