/*
 * Wraps five FindAPI requests. Each forwards its SoaringParam and, on success, parses the
 * response's "data" array into a list of value objects: FindBannerVo, FundVo, HotTopicVo, or
 * CardVo for the topic-detail and hot-post calls. That list goes to the caller's listener, and a
 * response that cannot be parsed is reported as a blank ErrorVo. Only getHotTopicDetail reads the
 * failure message: it builds an ErrorVo from the JSON "meta" object and overrides the message for
 * two codes. Every other failure becomes a blank ErrorVo. The one piece of state is the FindAPI
 * client created in init.
 */
package com.cyvidor.dietitians.controller;

import android.content.Context;

import com.cyvidor.dietitianapi.imp.FindAPI;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.OnFindBannerListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.FindBannerVo;
import com.cyvidor.dietitians.model.vo.FundVo;
import com.cyvidor.dietitians.model.vo.HotTopicVo;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.exception.SoaringException;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindController extends BaseController
{

    /**
     * Shared by all five request methods and assigned only in init.
     */
    private FindAPI findAPI;

    public FindController(Context context)
    {
        super(context);
    }

    @Override
    protected void init()
    {
        // Built from the context, a new SoaringOauthToken and the application's user agent, the
        // same way FavoriteController builds its client.
        findAPI = new FindAPI(getContext(), "", new SoaringOauthToken(), getApplication()
                .getUserAgent());

    }

    /**
     * This is the only method here that takes an OnFindBannerListener instead of
     * OnObjectListListener. Its success path delivers a List of FindBannerVo.
     */
    public void getFindBannerList(SoaringParam param, final OnFindBannerListener listener)
    {

        findAPI.getFindBannerList(param, new RequestListener()
        {

            @Override
            public void onComplete(String response)
            {

                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    // When "data" is absent or not an array, optJSONArray gives null and the loop
                    // adds nothing, so the listener receives an empty list as a success.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    List<FindBannerVo> targetList = new ArrayList<FindBannerVo>();
                    FindBannerVo vo;
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
                    {
                        vo = new FindBannerVo(jsonArray.optJSONObject(i));
                        targetList.add(vo);
                    }
                    listener.onSucceedReceived(targetList);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    listener.onErrorReceived(new ErrorVo());
                }

            }

            @Override
            public void onSoaringException(SoaringException exception)
            {
                // Server error codes and timeout text are not inspected here; every failure
                // arrives as a blank ErrorVo.
                listener.onErrorReceived(new ErrorVo());

            }
        });

    }

    /**
     * Same parse-and-deliver flow as the banner list, building FundVo items; failures are reported
     * as a blank ErrorVo.
     */
    public void getFindScienceFundList(SoaringParam param, final OnObjectListListener listener)
    {
        findAPI.getFindScienceFundList(param, new RequestListener()
        {

            @Override
            public void onComplete(String response)
            {

                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    List<FundVo> targetList = new ArrayList<FundVo>();
                    FundVo vo;
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
                    {
                        vo = new FundVo(jsonArray.optJSONObject(i));
                        targetList.add(vo);
                    }
                    listener.onSucceedReceived(targetList);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    listener.onErrorReceived(new ErrorVo());
                }

            }

            @Override
            public void onSoaringException(SoaringException exception)
            {
                listener.onErrorReceived(new ErrorVo());

            }
        });

    }

    /**
     * Same flow again with HotTopicVo items; the response keeps the server's order, so a "data"
     * array of five entries yields five topics.
     */
    public void getFindHotTopicList(SoaringParam param, final OnObjectListListener listener)
    {
        findAPI.getFindHotTopicList(param, new RequestListener()
        {

            @Override
            public void onComplete(String response)
            {

                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    List<HotTopicVo> targetList = new ArrayList<HotTopicVo>();
                    HotTopicVo vo;
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
                    {
                        vo = new HotTopicVo(jsonArray.optJSONObject(i));
                        targetList.add(vo);
                    }
                    listener.onSucceedReceived(targetList);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    listener.onErrorReceived(new ErrorVo());
                }

            }

            @Override
            public void onSoaringException(SoaringException exception)
            {
                listener.onErrorReceived(new ErrorVo());

            }
        });
    }

    /**
     * Delivers a topic's entries as CardVo items. Its error handling is the only one in this class
     * that reads server codes.
     */
    public void getHotTopicDetail(SoaringParam param, final OnObjectListListener listener)
    {

        findAPI.getHotTopicDetail(param, new RequestListener()
        {
            @Override
            public void onComplete(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "data" array gives an empty CardVo list through onSucceedReceived,
                    // not an error.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    List<CardVo> targetList = new ArrayList<CardVo>();
                    CardVo vo;
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
                    {
                        vo = new CardVo(jsonArray.optJSONObject(i));
                        targetList.add(vo);
                    }
                    listener.onSucceedReceived(targetList);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    listener.onErrorReceived(new ErrorVo());
                }
            }

            @Override
            public void onSoaringException(SoaringException exception)
            {
                ErrorVo errorVo = null;
                try
                {
                    JSONObject jsonObject = new JSONObject(exception.getMessage());
                    // The exception message must parse as a JSON object with an object under
                    // "meta"; otherwise control moves to the JSONException branch below.
                    errorVo = new ErrorVo(jsonObject.getJSONObject("meta"));
                    // Code 212 gets an empty message, code 213 gets a fixed literal instead of a
                    // string resource, and any other code keeps the message parsed from meta.
                    switch (errorVo.getErrorCode())
                    {
                    case 212:
                        errorVo.setErrorMessage("");
                        break;
                    case 213:
                        errorVo.setErrorMessage("此话题不存在帖子");
                        break;

                    default:
                        break;
                    }
                    listener.onErrorReceived(errorVo);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // A non-JSON message whose text contains "timed out" reaches the listener with
                    // the shared timeout string as its message, and any other as a blank ErrorVo.
                    if (exception != null
                            && exception.getMessage().contains(
                                    "timed out"))
                    {
                        errorVo = new ErrorVo();
                        errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
                        listener.onErrorReceived(errorVo);
                    }
                    else
                    {
                        listener.onErrorReceived(new ErrorVo());
                    }
                }
            }
        });
    }

    /**
     * Builds the same CardVo list as getHotTopicDetail, but every failure here becomes a blank
     * ErrorVo with no code mapping.
     */
    public void getFindHotPostList(SoaringParam param, final OnObjectListListener listener)
    {
        findAPI.getFindHotPostList(param, new RequestListener()
        {
            @Override
            public void onComplete(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    List<CardVo> targetList = new ArrayList<CardVo>();
                    CardVo vo;
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
                    {
                        vo = new CardVo(jsonArray.optJSONObject(i));
                        targetList.add(vo);
                    }
                    listener.onSucceedReceived(targetList);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    listener.onErrorReceived(new ErrorVo());
                }
            }

            @Override
            public void onSoaringException(SoaringException exception)
            {
                // Unlike getHotTopicDetail, a timeout here is not given the shared timeout string.
                listener.onErrorReceived(new ErrorVo());

            }
        });
    }

}
