// Stand-in for the stats SDK's token manager (can't be had here): a random token kept locally.
package com.zvpkmvkbj.DXStatService.stat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class TokenManager {
    public static synchronized String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("stat_token", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            sp.edit().putString("token", token).apply();
        }
        return token;
    }
}
