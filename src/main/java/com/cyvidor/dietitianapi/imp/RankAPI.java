/*
 * Fetches the dietitian ranking list with a single GET; the URL is written out in full rather than
 * built from a base constant.
 */
package com.cyvidor.dietitianapi.imp;

import android.content.Context;

import com.cyvidor.dietitianapi.base.BaseAPI;
import com.cyvidor.netframework.api.auth.IUserAgent;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

public class RankAPI extends BaseAPI {

    //获取排行榜
    private static final String GET_RANK = "http://api2.nutrition-service.example/dietitiansAPI/v2.0/RankLists";

    public RankAPI(Context context, String appKey, SoaringOauthToken accessToken,
                   IUserAgent userAgent) {
        super(context, appKey, accessToken, userAgent);
    }


    /**
     * 获取营养师排行榜
     *
     * @param param
     * @param listener
     */
    public void getRankList(SoaringParam param, RequestListener listener) {

        // param is sent exactly as given, with no removeInvalidParam step, so every entry the
        // caller adds reaches requestAsync.
        this.requestAsync(GET_RANK,
                param,
                "GET",
                listener);
    }
}
