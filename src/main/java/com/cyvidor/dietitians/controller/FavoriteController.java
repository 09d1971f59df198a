/*
 * Wraps four FavoriteAPI requests and turns their raw string callbacks into calls on the app's
 * listener interfaces. Each public method passes its SoaringParam straight to the API along with
 * an anonymous RequestListener. On success, the two list methods parse the response's "data" array
 * into value objects, while the post and delete methods only signal success. In postFavorite,
 * getSelfFavoritesList and getSelfComment, a failure whose message is a JSON body with a "meta"
 * object becomes an ErrorVo read from it, and some error codes get a localized message. A message
 * that cannot be parsed becomes a timeout or blank ErrorVo.
 */
package com.cyvidor.dietitians.controller;

import android.content.Context;

import com.cyvidor.dietitianapi.imp.FavoriteAPI;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.controller.callback.OnPostListener;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.SelfCommentVo;
import com.cyvidor.dietitians.model.vo.SelfFavoritesVo;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.exception.SoaringException;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteController extends BaseController
{
    /**
     * The single client used by every request method; it is assigned only in init, so a request
     * made before init has run would dereference null.
     */
    private FavoriteAPI favoriteAPI;

    public FavoriteController(Context context)
    {
        super(context);

    }

    @Override
    protected void init()
    {
        // Each controller instance builds its own client from the context, a new SoaringOauthToken
        // and the application's user agent.
        favoriteAPI = new FavoriteAPI(getContext(), "", new SoaringOauthToken(), getApplication().getUserAgent());
    }

    /**
     * Success ignores the response body and calls the no-argument onSucceedReceived. Each failure
     * path ends in exactly one onErrorReceived call.
     */
    public void postFavorite(SoaringParam param, final OnPostListener listener)
    {
        favoriteAPI.postFavorite(param, new RequestListener()
        {
            @Override
            public void onSoaringException(SoaringException exception)
            {
                ErrorVo errorVo = null;
                try
                {
                    // The exception message is expected to hold the server's JSON error body. If
                    // it is not a JSON object, or has no object under "meta", the JSONException
                    // branch below handles it instead.
                    JSONObject jObject = new JSONObject(exception.getMessage());
                    errorVo = new ErrorVo(jObject.getJSONObject("meta"));
                    // Only codes 213 and 218 have their message replaced with a string resource;
                    // any other code keeps whatever message ErrorVo read from meta. For example,
                    // meta with code 218 reaches the listener with the self_favorites_exist text.
                    switch (errorVo.getErrorCode())
                    {
                    case 213:
                        errorVo.setErrorMessage(getContext().getString(
                                R.string.self_favorites_no_exist));
                        break;
                    case 218:
                        errorVo.setErrorMessage(getContext().getString(R.string.self_favorites_exist));
                        break;

                    default:
                        break;
                    }
                    listener.onErrorReceived(errorVo);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // A message that is not JSON is treated as a transport failure; one whose text
                    // contains "timed out" is reported using the shared timeout string, and any
                    // other as a blank ErrorVo.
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

            @Override
            public void onComplete(String response)
            {
                listener.onSucceedReceived();
            }

        });
    }

    /**
     * Errors are mapped as in postFavorite, except that code 213 gets the self_favorites_empty
     * text and 218 gets no special text. A success delivers a List of SelfFavoritesVo.
     */
    public void getSelfFavoritesList(SoaringParam param, final OnObjectListListener listener)
    {
        favoriteAPI.getFavoritesInfo(param, new RequestListener()
        {
            @Override
            public void onSoaringException(SoaringException exception)
            {
                try
                {
                    JSONObject jObject = new JSONObject(exception.getMessage());
                    ErrorVo errorVo = new ErrorVo(jObject.getJSONObject("meta"));
                    switch (errorVo.getErrorCode())
                    {
                    // An empty favorites list arrives through onErrorReceived with code 213, not
                    // as an empty success, so callers must handle that case in their error branch.
                    case 213:
                        errorVo.setErrorMessage(getContext().getString(
                                R.string.self_favorites_empty));
                        break;

                    default:
                        break;
                    }
                    listener.onErrorReceived(errorVo);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    if (exception != null
                            && exception.getMessage().contains(
                                    "timed out"))
                    {
                        ErrorVo errorVo = new ErrorVo();
                        errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
                        listener.onErrorReceived(errorVo);
                    }
                    else
                    {
                        listener.onErrorReceived(new ErrorVo());
                    }
                }
            }

            @Override
            public void onComplete(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    // optJSONArray returns null when "data" is missing or is not an array. The
                    // null check in the loop then yields an empty list, which is still reported
                    // through onSucceedReceived.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    List<SelfFavoritesVo> targetList = new ArrayList<SelfFavoritesVo>();
                    SelfFavoritesVo vo;
                    // Items keep the server's order; a "data" array of three objects produces a
                    // three-element list.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
                    {
                        vo = new SelfFavoritesVo(jsonArray.optJSONObject(i));
                        targetList.add(vo);
                    }
                    listener.onSucceedReceived(targetList);

                }
                catch (JSONException e)
                {
                    // Reached when parsing the response fails, for example when the body is not a
                    // JSON object; the listener gets a blank ErrorVo.
                    e.printStackTrace();
                    listener.onErrorReceived(new ErrorVo());
                }

            }
        });
    }

    /**
     * Unlike the other methods, every failure here is reported as a blank ErrorVo without reading
     * the exception, so server error codes never reach the caller. Success ignores the response
     * body.
     */
    public void deleteSelfFavorites(SoaringParam param, final CommonListener listener)
    {
        favoriteAPI.deleteFavoritesInfo(param, new RequestListener()
        {

            @Override
            public void onSoaringException(SoaringException exception)
            {
                listener.onErrorReceived(new ErrorVo());

            }

            @Override
            public void onComplete(String response)
            {
                listener.onSucceedReceived();

            }
        });

    }

    /**
     * Same flow as getSelfFavoritesList, but builds SelfCommentVo items from getSelfPoint; code
     * 213 reuses the favorites-empty text.
     */
    public void getSelfComment(SoaringParam param, final OnObjectListListener listener)
    {
        favoriteAPI.getSelfPoint(param, new RequestListener()
        {

            @Override
            public void onSoaringException(SoaringException exception)
            {
                try
                {
                    JSONObject jObject = new JSONObject(exception.getMessage());
                    ErrorVo errorVo = new ErrorVo(jObject.getJSONObject("meta"));
                    switch (errorVo.getErrorCode())
                    {
                    // As in getSelfFavoritesList, an empty result comes back as an error with code
                    // 213 and the favorites-empty text, not as an empty success.
                    case 213:
                        errorVo.setErrorMessage(getContext().getString(
                                R.string.self_favorites_empty));
                        break;

                    default:
                        break;
                    }
                    listener.onErrorReceived(errorVo);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    if (exception != null
                            && exception.getMessage().contains(
                                    "timed out"))
                    {
                        ErrorVo errorVo = new ErrorVo();
                        errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
                        listener.onErrorReceived(errorVo);
                    }
                    else
                    {
                        listener.onErrorReceived(new ErrorVo());
                    }
                }
            }

            @Override
            public void onComplete(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-array "data" gives an empty list of SelfCommentVo through
                    // onSucceedReceived rather than an error.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    List<SelfCommentVo> targetList = new ArrayList<SelfCommentVo>();
                    SelfCommentVo vo;
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++)
                    {
                        vo = new SelfCommentVo(jsonArray.optJSONObject(i));
                        targetList.add(vo);
                    }
                    listener.onSucceedReceived(targetList);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // A response that cannot be parsed is reported as a blank ErrorVo, the same as
                    // for the favorites list.
                    listener.onErrorReceived(new ErrorVo());
                }

            }
        });

    }
}
