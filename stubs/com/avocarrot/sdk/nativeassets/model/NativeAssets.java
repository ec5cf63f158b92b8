// Stand-in for the Avocarrot client (com.avocarrot.sdk): no ad service, only the members this project calls.
package com.avocarrot.sdk.nativeassets.model;

public interface NativeAssets {
    String getTitle();

    String getText();

    String getCallToAction();

    Rating getRating();

    Image getIcon();

    Image getImage();

    AdChoice getAdChoice();
}
