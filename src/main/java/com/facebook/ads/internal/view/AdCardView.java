package com.facebook.ads.internal.view;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// One card of a native ad's carousel: its image, title, subtitle and call-to-action button.
public class AdCardView extends LinearLayout {
    private final ImageView image;
    private final TextView title;
    private final TextView subtitle;
    private final Button button;

    public AdCardView(Context context) {
        super(context);
        // Children stack top to bottom in the order added: image, title, subtitle, button.
        setOrientation(VERTICAL);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        title = new TextView(context);
        subtitle = new TextView(context);
        button = new Button(context);
        // Full width and 120 dp tall, e.g. 240 px at density 2.
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (120 * getResources().getDisplayMetrics().density)));
        addView(title);
        addView(subtitle);
        addView(button);
    }

    public ImageView getImageCardView() {
        return image;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }
}
