package com.facebook.ads.internal.view.a;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.w.b.x;

// The card that confirms a picked ad option: an icon in the kind's colour, a title, a text and the option, with a close
// button when asked; built through a.a_2.
public class a extends LinearLayout {

    /**
     * Private: made only through a_2.a(), which passes the builder's context.
     */
    private a(Context context, final a_2 spec) {
        super(context);
        setOrientation(VERTICAL);
        // When centred, children line up on the horizontal centre; otherwise they start at the
        // leading edge.
        setGravity(spec.j ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        // The close button goes first, above the icon, and calls the listener's a(). A listener
        // must be set whenever the close button is asked for.
        if (spec.e) {
            ImageView close = new ImageView(context);
            close.setImageBitmap(com.facebook.ads.internal.w.c.c.a(com.facebook.ads.internal.w.c.b.m));
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    spec.a.a();
                }
            });
            // Sizes are 44 and 48 scaled by x.b; e.g. with x.b of 2 they come to 88 and 96 px.
            addView(close, new LayoutParams((int) (44 * x.b), (int) (44 * x.b)));
        }
        if (spec.f != null) {
            ImageView icon = new ImageView(context);
            icon.setImageBitmap(com.facebook.ads.internal.w.c.c.a(spec.f));
            // g tints the icon. If no colour was set, g is 0.
            icon.setColorFilter(spec.g);
            addView(icon, new LayoutParams((int) (48 * x.b), (int) (48 * x.b)));
        }
        // Title, text and option each always get a view, even when null.
        String[] texts = {spec.b, spec.c, spec.d};
        for (int i = 0; i < texts.length; i++) {
            TextView view = new TextView(context);
            view.setText(texts[i]);
            view.setTextColor(0xFF1C1E21);
            // Only the first text, the title, can be bold.
            if (spec.h && i == 0) {
                view.setTypeface(Typeface.DEFAULT_BOLD);
            }
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    // a(listener), a/b/c(title, text, option), a(boolean) close button, a(icon), a(colour), b(boolean) bold title,
    // c(boolean) centred.
    public static class a_2 {
        private final Context i;
        private e a;
        private String b;
        private String c;
        private String d;
        private boolean e;
        private com.facebook.ads.internal.w.c.b f;
        private int g;
        private boolean h;
        private boolean j;

        /**
         * Every setting is optional. Unset booleans are false, strings and icon are null, and the
         * colour is 0.
         */
        public a_2(Context context) {
            this.i = context;
        }

        public a_2 a(e listener) {
            this.a = listener;
            return this;
        }

        public a_2 a(String title) {
            this.b = title;
            return this;
        }

        public a_2 b(String text) {
            this.c = text;
            return this;
        }

        public a_2 c(String option) {
            this.d = option;
            return this;
        }

        public a_2 a(boolean closeButton) {
            this.e = closeButton;
            return this;
        }

        public a_2 a(com.facebook.ads.internal.w.c.b icon) {
            this.f = icon;
            return this;
        }

        public a_2 a(int color) {
            this.g = color;
            return this;
        }

        public a_2 b(boolean boldTitle) {
            this.h = boldTitle;
            return this;
        }

        public a_2 c(boolean centered) {
            this.j = centered;
            return this;
        }

        /**
         * Each call builds a new card from the values set so far.
         */
        public a a() {
            return new a(i, this);
        }
    }
}
