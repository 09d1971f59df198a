/*
 * Serves the home screen by sending each request through one HomeAPI client and turning the JSON
 * reply into value objects for a caller-supplied listener. Most parsers read the top-level "data"
 * key, either as an array mapped element by element into a list, or as a single object. Network
 * failures reach the listener's onErrorReceived with an empty ErrorVo. Post lists fetched from the
 * server are also written as raw JSON strings into a local HomePostDao cache, which can be read
 * back, updated per post or cleared. Both the client and the DAO are created in init, so every
 * request or cache method depends on init having run first.
 */
package com.cyvidor.dietitians.controller;

import android.content.Context;

import com.cyvidor.dietitianapi.imp.HomeAPI;
import com.cyvidor.dietitians.controller.callback.AdHomePagerListener;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.GetCommentsCountListener;
import com.cyvidor.dietitians.controller.callback.OnHomeListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListener;
import com.cyvidor.dietitians.controller.callback.PostDetialListener;
import com.cyvidor.dietitians.controller.callback.PostPariseCountListener;
import com.cyvidor.dietitians.controller.callback.TranspondPostDetialListener;
import com.cyvidor.dietitians.dao.imp.HomePostDao;
import com.cyvidor.dietitians.model.vo.AdVo;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.CommentPostDetialVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.HomeGroupVo;
import com.cyvidor.dietitians.model.vo.GetCommentsCountVo;
import com.cyvidor.dietitians.model.vo.HomeChooseClassesVo;
import com.cyvidor.dietitians.model.vo.HomePagerBeginVo;
import com.cyvidor.dietitians.model.vo.ManageClassifyPersonalVo;
import com.cyvidor.dietitians.model.vo.PostDetialVo;
import com.cyvidor.dietitians.model.vo.PostPariseCountVo;
import com.cyvidor.dietitians.model.vo.PostPariseRelevanceUserVo;
import com.cyvidor.dietitians.model.vo.TranspondPostDetialVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.exception.SoaringException;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: HomeController
 * @Description: 首页
 */
public class HomeController extends BaseController {

    /**
     * The client that every request method calls. It is assigned in init, not in the constructor.
     */
    private HomeAPI homeAPI;
    /**
     * Local post cache. The list-fetching methods write to it, and getDaoPostList,
     * deleteDaoPostList and updatePost read or change it.
     */
    private HomePostDao homePostDao;

    /**
     * The Context is handed to BaseController, whose getContext and getApplication are used in
     * init.
     */
    public HomeController(Context context) {
        super(context);
    }

    /**
     * Overrides the base class hook that builds the two fields. Until it has run, any request or
     * cache call would dereference null.
     */
    @Override
    protected void init() {
        // The client gets the controller's context, a newly created SoaringOauthToken and the user
        // agent reported by the application object.
        homeAPI = new HomeAPI(getContext(), "", new SoaringOauthToken(), getApplication().getUserAgent());

        // The DAO is bound to the same context as the API client.
        homePostDao = new HomePostDao(getContext());
    }

    /**
     * 首页配置信息
     *
     * @param soaringParam
     * @param onHomeListener
     */
    public void getHomeConfiguration(SoaringParam soaringParam, final OnHomeListener onHomeListener) {

        // The listener is final because the anonymous RequestListener captures it, and that
        // listener is called later when the request finishes.
        homeAPI.getHomeConfiguration(soaringParam, new RequestListener() {

            @Override
            public void onComplete(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optJSONObject yields null when "data" is absent or is not an object. That
                    // null goes straight into the HomeGroupVo constructor, so no error is raised
                    // here for a missing "data".
                    onHomeListener.onSucceedReceived(new HomeGroupVo(jsonObject.optJSONObject("data")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike most parsers below, a malformed body here is reported to the caller
                    // as an error.
                    onHomeListener.onErrorReceived(new ErrorVo());
                }
            }

            @Override
            public void onSoaringException(SoaringException e) {

                // The exception's details are dropped, and every failure is reported as a blank
                // ErrorVo.
                onHomeListener.onErrorReceived(new ErrorVo());
            }

        });
    }

    /**
     * 首页开始浏览
     *
     * @param soaringParam
     * @param onObjectListListener
     */
    public void getHomePageBegin(SoaringParam soaringParam, final OnObjectListListener onObjectListListener) {
        // In most parsers below, a JSONException is only printed. In that case neither
        // onSucceedReceived nor onErrorReceived is called, so the caller never hears back about a
        // malformed body.
        homeAPI.getHomeBegin(soaringParam, new RequestListener() {
            @Override
            public void onComplete(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // optJSONArray gives null when "data" is absent or is not an array. That case
                    // is reported as an error before the loop.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray == null) {
                        onObjectListListener.onErrorReceived(new ErrorVo());
                        return;
                    }
                    // Elements keep the server's order. An empty array produces an empty list,
                    // which is delivered as a success.
                    List<HomePagerBeginVo> data = new ArrayList<HomePagerBeginVo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optJSONObject(i) yields null for an element that is not an object, and
                        // that null is passed to the constructor as is.
                        HomePagerBeginVo temp = new HomePagerBeginVo(jsonArray.optJSONObject(i));
                        data.add(temp);
                    }
                    onObjectListListener.onSucceedReceived(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSoaringException(SoaringException e) {

                onObjectListListener.onErrorReceived(new ErrorVo());
            }

        });

    }

    /**
     * 准备选择状态的类别
     *
     * @param soaringParam
     * @param onObjectListListener
     */
    public void getHomeChooseClasses(SoaringParam soaringParam, final OnObjectListListener onObjectListListener) {
        // Same shape as getHomePageBegin, but each element becomes a HomeChooseClassesVo.
        homeAPI.getHomeClasses(soaringParam, new RequestListener() {

            @Override
            public void onComplete(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray == null) {
                        onObjectListListener.onErrorReceived(new ErrorVo());
                        return;
                    }
                    List<HomeChooseClassesVo> data = new ArrayList<HomeChooseClassesVo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HomeChooseClassesVo temp = new HomeChooseClassesVo(jsonArray.optJSONObject(i));
                        data.add(temp);
                    }
                    onObjectListListener.onSucceedReceived(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSoaringException(SoaringException e) {

                onObjectListListener.onErrorReceived(new ErrorVo());
            }
        });

    }

    /**
     * 关注用户
     *
     * @param soaringParam
     * @param commonListener
     */
    public void getUserAttention(SoaringParam soaringParam, final CommonListener commonListener) {

        // Only the fact that the request completed matters here. The reply body is never read.
        homeAPI.getAttenUser(soaringParam, new RequestListener() {

            @Override
            public void onComplete(String result) {

                // Any completed response counts as success, whatever the server put in the body.
                commonListener.onSucceedReceived();
            }

            @Override
            public void onSoaringException(SoaringException e) {

                commonListener.onErrorReceived(new ErrorVo());
            }

        });


    }

    /**
     * Same pattern as getUserAttention on a different endpoint: completion means success and the
     * body is ignored.
     */
    public void getAttenUserRepeat(SoaringParam soaringParam, final CommonListener commonListener) {
        homeAPI.getAttenUserRepeat(soaringParam, new RequestListener() {
            @Override
            public void onComplete(String result) {
                commonListener.onSucceedReceived();
            }

            @Override
            public void onSoaringException(SoaringException e) {
                commonListener.onErrorReceived(new ErrorVo());
            }
        });
    }


    /**
     * Fetches the home page ads and delivers them as a list of AdVo through AdHomePagerListener,
     * which takes the list directly rather than going through the generic list listener.
     */
    public void getAdHomePager(SoaringParam soaringParam, final AdHomePagerListener adHomePagerListener) {

        homeAPI.getAD(soaringParam, new RequestListener() {

            @Override
            public void onComplete(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // This parses the same way as getHomePageBegin, including the error for a
                    // null "data" array.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray == null) {
                        adHomePagerListener.onErrorReceived(new ErrorVo());
                        return;
                    }
                    List<AdVo> data = new ArrayList<AdVo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AdVo temp = new AdVo(jsonArray.optJSONObject(i));
                        data.add(temp);
                    }
                    adHomePagerListener.onSucceedReceived(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSoaringException(SoaringException e) {

                adHomePagerListener.onErrorReceived(new ErrorVo());
            }

        });
    }


    /**
     * 转发帖详细（帖子消息）
     * 详细信息
     *
     * @param soaringParam
     * @param postDetialListener
     */
    public void getPostDetial(SoaringParam soaringParam, final PostDetialListener postDetialListener) {
        // Log marker "2" is written before the request is sent. Marker "3" marks completion, "5"
        // marks a network failure and "7" marks a parse failure, so the log shows which path was
        // taken.
        LogTools.e("e", "-------------2");
        homeAPI.getPostDetial(soaringParam, new RequestListener() {

            @Override
            public void onComplete(String result) {
                LogTools.e("e", "-------------3");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // Even though this is a single post's detail, the reply is read as an array.
                    // The listener receives a list of PostDetialVo, not one object.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray == null) {
                        postDetialListener.onErrorReceived(new ErrorVo());
                        return;
                    }
                    List<PostDetialVo> data = new ArrayList<PostDetialVo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PostDetialVo temp = new PostDetialVo(jsonArray.optJSONObject(i));
                        data.add(temp);
                    }
                    postDetialListener.onSucceedReceived(data);

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogTools.e("e", "-------------7");
                }

            }

            @Override
            public void onSoaringException(SoaringException e) {
                postDetialListener.onErrorReceived(new ErrorVo());
                LogTools.e("e", "-------------5");
            }

        });
    }

    /**
     * 转发帖  转发详细(只有转发评论的接口)
     *
     * @param soaringParam
     * @param transpondPostDetialListener
     */
    public void getTranspondPostDetial(SoaringParam soaringParam, final TranspondPostDetialListener transpondPostDetialListener) {
        // The reply here is one object under "data", not an array.
        homeAPI.getTranspondPostDetial(soaringParam, new RequestListener() {

            @Override
            public void onComplete(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // getJSONObject throws when "data" is missing or is not an object. The catch
                    // below then reports an error.
                    TranspondPostDetialVo transpondPostDetialVo = new TranspondPostDetialVo(jsonObject.getJSONObject("data"));
                    transpondPostDetialListener.onSucceedReceived(transpondPostDetialVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    transpondPostDetialListener.onErrorReceived(new ErrorVo());
                }
            }

            @Override
            public void onSoaringException(SoaringException e) {
                transpondPostDetialListener.onErrorReceived(new ErrorVo());
            }

        });
    }

    /**
     * 帖子点赞头像
     *
     * @param soaringParam
     * @param onObjectListListener
     */
    public void getPostPariseRelevanceUser(SoaringParam soaringParam, final OnObjectListListener onObjectListListener) {
        // Each element describes one user who liked the post, in the order the server sent them.
        homeAPI.getPostPariseRelevanceUser(soaringParam, new RequestListener() {

            @Override
            public void onComplete(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray == null) {
                        onObjectListListener.onErrorReceived(new ErrorVo());
                        return;
                    }
                    List<PostPariseRelevanceUserVo> data = new ArrayList<PostPariseRelevanceUserVo>();
                    // Logs once before the loop, then the running list size after each add. For
                    // three elements the loop logs 1, 2, then 3.
                    LogTools.v("=====homeAPI=======","===========");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        PostPariseRelevanceUserVo temp = new PostPariseRelevanceUserVo(jsonArray.optJSONObject(i));
                        data.add(temp);
                        LogTools.v("=====homeAPI=======","===="+data.size());
                    }
                    onObjectListListener.onSucceedReceived(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSoaringException(SoaringException e) {
                onObjectListListener.onErrorReceived(new ErrorVo());
            }

        });
    }

    /**
     * 获取点赞数目
     *
     * @param soaringParam
     * @param postPariseCountListener
     */
    public void getPostPariseCount(SoaringParam soaringParam, final PostPariseCountListener postPariseCountListener) {
        // Reads "data" as a single object. If getJSONObject throws on a missing key, only a stack
        // trace is printed and no callback runs.
        homeAPI.getPostPariseCount(soaringParam, new RequestListener() {

            @Override
            public void onComplete(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // getJSONObject throws JSONException when "data" is absent or not an object,
                    // which lands in the catch below.
                    PostPariseCountVo postPariseCountVo = new PostPariseCountVo(jsonObject.getJSONObject("data"));
                    postPariseCountListener.onSucceedReceived(postPariseCountVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSoaringException(SoaringException e) {
                postPariseCountListener.onErrorReceived(new ErrorVo());
            }

        });
    }

    /***
     * 转发评论的信息
     *
     * @param soaringParam
     * @param onObjectListListener
     */
    public void getCommentPostDetial(SoaringParam soaringParam, final OnObjectListListener onObjectListListener) {
        // Parses the reply into CommentPostDetialVo items under "data".
        homeAPI.getCommentPostDetial(soaringParam, new RequestListener() {

            @Override
            public void onComplete(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // The list is created before the null check so that a missing "data" still
                    // produces a result.
                    List<CommentPostDetialVo> data=new ArrayList<CommentPostDetialVo>();
                    // When "data" is absent or not an array, the caller still gets
                    // onSucceedReceived with an empty list, not an error. This differs from
                    // getHomePageBegin.
                    if(jsonArray != null)
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            CommentPostDetialVo temp=new CommentPostDetialVo(jsonArray.optJSONObject(i));
                            data.add(temp);
                        }
                    onObjectListListener.onSucceedReceived(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSoaringException(SoaringException e) {
                onObjectListListener.onErrorReceived(new ErrorVo());
            }

        });

    }

    /**
     * 获取评论数和转发数
     *
     * @param soaringParam
     * @param commentsCountListener
     */
    public void getCommentsCount(SoaringParam soaringParam, final GetCommentsCountListener commentsCountListener) {
        // Reads the comment and forward counts as one object under "data". As in
        // getPostPariseCount, a missing object only prints a stack trace.
        homeAPI.getCommentsCount(soaringParam, new RequestListener() {

            @Override
            public void onComplete(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    GetCommentsCountVo getCommentsCountVo = new GetCommentsCountVo(jsonObject.getJSONObject("data"));
                    commentsCountListener.onSucceedReceived(getCommentsCountVo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSoaringException(SoaringException e) {
                commentsCountListener.onErrorReceived(new ErrorVo());
            }

        });
    }

    /**
     * Returns every post the DAO holds. The userId argument and the local list are not used in
     * producing the result.
     */
    public List<CardVo> getDaoPostList(String userId) {
        List<CardVo> list = new ArrayList<CardVo>();
        return homePostDao.selectAllPost();
    }

    /**
     * 清空本地缓存的帖子，下次读取时从服务器获取
     */
    public void deleteDaoPostList() {
        // After this, getDaoPostList returns whatever selectAllPost gives for an emptied store,
        // until one of the list fetches inserts posts again.
        homePostDao.deleteAll();
    }


    /***
     * 服务器获取-all
     *
     * @param soaringParam
     * @param onObjectListener
     */
    public void getPostNumber(SoaringParam soaringParam, final OnObjectListener onObjectListener) {
        // Uses the same endpoint as getPostList and getPostAndUserList, but delivers only an int
        // to the listener.
        homeAPI.getPostAndUserList(soaringParam, new RequestListener() {

            @Override
            public void onComplete(String result) {
                // An empty result string is skipped silently, and no callback is made.
                if (!JavaKit.isStringEmpty(result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // Stays 0 when "data" is missing, not an array, or empty, and 0 is then
                        // delivered as a success.
                        int num = 0;
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each pass overwrites num, so the value delivered is the "num" of
                                // the last element. For elements with num 4, 9 and 2, the listener
                                // receives 2. optInt gives 0 when the key is missing.
                                num = jsonArray.optJSONObject(i).optInt("num");
                            }
                        }
                        // The int is boxed to Integer, since the listener takes an Object.
                        onObjectListener.onSucceedReceived(num);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSoaringException(SoaringException e) {
                onObjectListener.onErrorReceived(new ErrorVo());
            }

        });
    }

    /**
     * 服务器获取-不传字段
     *
     * @param userId
     * @param soaringParam
     * @param onObjectListListener
     */
    public void getPostList(final String userId, SoaringParam soaringParam, final OnObjectListListener onObjectListListener) {
        // The userId is captured so the cache insert can tag the stored posts with it.
        homeAPI.getPostAndUserList(soaringParam, new RequestListener() {

            @Override
            public void onComplete(String result) {
                // As in getPostNumber, an empty reply produces no callback at all.
                if (!JavaKit.isStringEmpty(result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // Stays empty when "data" is missing, and is still delivered as a success.
                        List<CardVo> list = new ArrayList<CardVo>();
                        // only the first 20 posts are cached locally
                        int cacheCheckId = 20;
                        if (jsonArray != null) {
                            List<String> jsonList = new ArrayList<String>();
                            // Limits the cache loop to the array length when there are fewer than
                            // 20 posts. For 35 posts, 20 are cached and 35 returned. For 12 posts,
                            // 12 are cached and 12 returned.
                            if (jsonArray.length() <= 20)
                                cacheCheckId = jsonArray.length();
                            // Taking the first cacheCheckId indices means the cache holds the
                            // leading posts in server order.
                            for (int i = 0; i < cacheCheckId; i++) {
                                // Logs each post's raw JSON text as it is queued for the cache.
                                LogTools.v("", "dao jsonArray = " + jsonArray.optString(i));
                                // optString on an object element gives its JSON text. The cache
                                // therefore stores raw JSON strings rather than parsed CardVo
                                // objects.
                                jsonList.add(jsonArray.optString(i));
                            }
                            // The cache is written before the list is parsed and before the
                            // listener is told. A JSONException thrown later still leaves these
                            // rows stored.
                            homePostDao.insertPost(userId, jsonList);
                        }
                        // This second pass covers every element, not just the cached ones, so
                        // callers always receive the full page.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each CardVo is built from the same element that was cached as a
                                // string above.
                                CardVo cardVo = new CardVo(jsonArray.optJSONObject(i));
                                list.add(cardVo);
                            }
                        }
                        onObjectListListener.onSucceedReceived(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSoaringException(SoaringException e) {
                onObjectListListener.onErrorReceived(new ErrorVo());
            }

        });
    }

    /**
     * Same as getPostList, except that every post in "data" is written to the cache, not just the
     * first 20.
     */
    public void getPostAndUserList(final String userId, SoaringParam soaringParam, final OnObjectListListener onObjectListListener) {
        homeAPI.getPostAndUserList(soaringParam, new RequestListener() {

            @Override
            public void onComplete(String result) {
                if (!JavaKit.isStringEmpty(result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        List<CardVo> list = new ArrayList<CardVo>();
                        if (jsonArray != null) {
                            List<String> jsonList = new ArrayList<String>();
                            // With no limit, a page of 35 posts puts all 35 raw JSON strings in
                            // the cache.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonList.add(jsonArray.optString(i));
                            }
                            // As in getPostList, the insert happens before parsing, so a
                            // JSONException afterwards still leaves these rows cached.
                            homePostDao.insertPost(userId, jsonList);
                        }
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CardVo cardVo = new CardVo(jsonArray.optJSONObject(i));
                                list.add(cardVo);
                            }
                        }
                        onObjectListListener.onSucceedReceived(list);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSoaringException(SoaringException e) {
                onObjectListListener.onErrorReceived(new ErrorVo());
            }

        });
    }


    /**
     * Calls ten DAO updates in a row, each with the same cardVo and each named for one field of
     * the cached post. They are separate calls, so one that throws leaves the ones after it
     * unapplied.
     */
    public void updatePost(CardVo cardVo) {
        homePostDao.updatePostCommentNum(cardVo);
        homePostDao.updatePostTranspondNum(cardVo);
        homePostDao.updatePostAgreeNum(cardVo);
        homePostDao.updatePostAgreeType(cardVo);
        homePostDao.updatePostIsFollows(cardVo);
        homePostDao.updatePostIsCollection(cardVo);
        homePostDao.updatePostUserName(cardVo);
        homePostDao.updatePostHeadIcon(cardVo);
        homePostDao.updatePostIsCertificate(cardVo);
        homePostDao.updatePostUserType(cardVo);
    }

    /**
     * Parses "data" into ManageClassifyPersonalVo items and delivers them as a list.
     */
    public void getManageClassifyPersonal(SoaringParam soaringParam, final OnObjectListListener onObjectListListener){
        homeAPI.getManageClassifyPersonal(soaringParam, new RequestListener() {
            // A network failure reaches the listener as an error.
            @Override
            public void onSoaringException(SoaringException e) {
                onObjectListListener.onErrorReceived(new ErrorVo());
            }

            @Override
            public void onComplete(String result) {
                // An empty reply produces no callback, the same as in the post list methods.
                if(!JavaKit.isStringEmpty(result)){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // Here a missing or non-array "data" leads to neither success nor error,
                        // unlike getHomePageBegin, which reports an error.
                        if (jsonArray != null){
                            List<ManageClassifyPersonalVo> list = new ArrayList<ManageClassifyPersonalVo>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ManageClassifyPersonalVo manageClassifyPersonalVo = new ManageClassifyPersonalVo(jsonArray.optJSONObject(i));
                                list.add(manageClassifyPersonalVo);
                            }
                            // An empty array still reaches this line and delivers an empty list.
                            onObjectListListener.onSucceedReceived(list);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same flow as getManageClassifyPersonal, but each element is parsed as a HomePagerBeginVo,
     * the type getHomePageBegin uses.
     */
    public void getManageClassifyPersonalType(SoaringParam soaringParam, final OnObjectListListener onObjectListListener){
        homeAPI.getManageClassifyPersonalType(soaringParam, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                onObjectListListener.onErrorReceived(new ErrorVo());
            }

            @Override
            public void onComplete(String result) {
                if(!JavaKit.isStringEmpty(result)){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null){
                            // The list is built only inside the non-null branch, so a missing
                            // "data" produces no callback.
                            List<HomePagerBeginVo> list = new ArrayList<HomePagerBeginVo>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HomePagerBeginVo homePagerBeginVo = new HomePagerBeginVo(jsonArray.optJSONObject(i));
                                list.add(homePagerBeginVo);
                            }
                            onObjectListListener.onSucceedReceived(list);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends the user's classification choice. As with getUserAttention, the reply body is not
     * examined.
     */
    public void postUserManageClassify(SoaringParam soaringParam, final CommonListener commonListener){
        homeAPI.postUserManageClassify(soaringParam, new RequestListener() {
            @Override
            public void onSoaringException(SoaringException e) {
                commonListener.onErrorReceived(new ErrorVo());
            }

            @Override
            public void onComplete(String result) {
                // Reaching onComplete is treated as success whatever the server returned.
                commonListener.onSucceedReceived();
            }
        });
    }


}
