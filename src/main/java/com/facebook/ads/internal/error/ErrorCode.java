package com.facebook.ads.internal.error;

// Error codes that the internal error reports carry (one-letter names as their callers use them).
public final class ErrorCode {
    /**
     * The values run from 1000 upward in declared order, and reports carry the number, so a value
     * must not change. They share numbers with AdErrorType (1000 to 1003) but are a separate set.
     */
    public static final int b = 1000;
    public static final int c = 1001;
    public static final int e = 1002;
    public static final int f = 1003;
    public static final int g = 1004;
    public static final int i = 1005;
    public static final int j = 1006;
    public static final int m = 1007;
    public static final int n = 1008;
    public static final int o = 1009;
    public static final int p = 1010;
    public static final int q = 1011;
    public static final int r = 1012;
    public static final int s = 1013;
    public static final int t = 1014;
    public static final int u = 1015;
    public static final int w = 1016;
    public static final int x = 1017;
    public static final int y = 1018;
    public static final int z = 1019;
    public static final int A = 1020;
    public static final int B = 1021;
    public static final int C = 1022;
    public static final int D = 1023;
    public static final int L = 1024;
    public static final int M = 1025;
    public static final int N = 1026;
    public static final int O = 1027;
    public static final int P = 1028;
    public static final int S = 1029;
    public static final int W = 1030;
    public static final int Z = 1031;
    public static final int ab = 1032;
    public static final int ac = 1033;
    public static final int ad = 1034;
    public static final int ae = 1035;
    public static final int af = 1036;
    public static final int ag = 1037;
    public static final int DEBUG_ASSERT = 1038;
    public static final int KEYGUARD_STATE = 1039;
    public static final int SCREEN_STATE = 1040;
    public static final int PARSING_ERROR = 1041;

    /**
     * Holds only constants and is never instantiated.
     */
    private ErrorCode() {
    }
}
