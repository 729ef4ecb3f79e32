package com.cs.bd.luckydog.core.helper.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the LuckyDog rewards SDK's lottery result (not served): a() tells whether the draw
 * won; resp.a() is the prize as JSON, msg why a draw failed.
 */
public final class b_2 {
    public final Resp resp;
    public final String msg;

    public b_2(Resp resp, String msg) {
        this.resp = resp;
        this.msg = msg;
    }

    public boolean a() {
        return resp != null;
    }

    public static final class Resp {
        private final JSONObject prize = new JSONObject();

        public Resp(int lotteryType, int credits, long totalCredits) {
            try {
                prize.put("lottery_type", lotteryType).put("credits", credits).put("total_credits", totalCredits);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        public JSONObject a() {
            return prize;
        }
    }
}
