// Stand-in for the Avocarrot client (com.avocarrot.sdk): no ad service, only the members this project calls.
package com.avocarrot.sdk.nativeassets;

public final class NativeAssetsConfig {
    NativeAssetsConfig() {}

    public static final class Builder {
        public Builder prefetchIcon(boolean prefetch) { return this; }

        public Builder prefetchImage(boolean prefetch) { return this; }

        public Builder prefetchAdChoiceIcon(boolean prefetch) { return this; }
    }
}
