/*
 * Checked exception that g.a(Context, Uri) throws when the probed package has no matching
 * activity.
 */
package com.facebook.ads.internal.w.e;

import decoder.StringDecoder;

public class c extends Exception {

    public c() {
        super(StringDecoder.decode(""));
    }
}
