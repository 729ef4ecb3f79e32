package com.fungame.advertisingsdk;

/**
 * Stand-in for the scene-ad SDK's start params (not served), built by a_2: a upgrade, b first
 * launch time, c cid, d statistic id, e test server, f buy channel, g user source.
 */
public final class d_2 {
    public String buyChannel;
    public int userFrom;

    public static final class a_2 {
        public boolean a;
        public long b;
        public int c;
        public int d;
        public boolean e;
        public String f;
        public int g;

        public d_2 a() {
            d_2 params = new d_2();
            params.buyChannel = f;
            params.userFrom = g;
            return params;
        }
    }
}
