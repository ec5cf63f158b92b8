package com.facebook.ads.internal.c;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.internal.error.ErrorCode;
import com.facebook.ads.internal.error.ErrorReporter;

// The state of an ad: a new, b loading, c loaded, d showing, e shown, f destroyed, g failed.
class a_2 {
    enum a { a, b, c, d, e, f, g }

    private final Context b;
    private final b c;
    /**
     * Starts new. Only the two-argument a() checks a move; the one-argument a() sets any state,
     * even out of f.
     */
    a a_3 = a.a;

    a_2(Context context, b controller) {
        this.b = context;
        this.c = controller;
    }

    void a(a state) {
        a_3 = state;
    }

    // Moves to the state that a call asks for; true when the call is refused: the ad is destroyed, or loads while it shows.
    boolean a(a state, String call) {
        // Every call is refused once destroyed, and a load is refused while showing; a refused
        // call leaves the state as it was.
        if (a_3 == a.f || (state == a.b && a_3 == a.d)) {
            String message = call + " refused in state " + a_3 + " of request " + c.c_3;
            Log.e("AdState", message);
            ErrorReporter.report(b, "AdState", ErrorCode.s, new IllegalStateException(message));
            return true;
        }
        a_3 = state;
        return false;
    }
}
