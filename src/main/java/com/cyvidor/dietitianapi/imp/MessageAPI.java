/*
 * Wraps the message-centre endpoints: praise and comment lists, the conversation home list and
 * detail, pinning and hiding a contact's messages, and the new-message count. Each method names
 * its keys and runs param through the inherited removeInvalidParam with that array. The result
 * goes, with an HTTP method string and the listener, to requestAsync. Read methods use GET, and
 * the two set methods use PUT. Instances keep nothing beyond what BaseAPI holds.
 */
package com.cyvidor.dietitianapi.imp;

import android.content.Context;

import com.cyvidor.dietitianapi.base.BaseAPI;
import com.cyvidor.netframework.api.auth.IUserAgent;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

public class MessageAPI extends BaseAPI {

    private static final String BASE_URL = "http://api2.nutrition-service.example/dietitiansAPI/v2.0";// 基本的服务器地址

    /**
     * This is the same path as PostAPI's PUT_POST_PRAISE: it is read here with GET to list praise,
     * and written there with PUT.
     */
    private static final String GET_MESSAGE_PRAISE = BASE_URL + "/PostPraise";
    private static final String GET_MESSAGE_HOME = BASE_URL+"/AttenGroup";
    /**
     * This is the same path as PostAPI's POST_COMMENT_POST: GET here lists comments, while POST
     * there creates one.
     */
    private static final String GET_MESSAGE_COMMENT = BASE_URL+"/CommentPost";
    private static final String GET_MESSAGE_DETAIL = BASE_URL+"/SubscriptionMessage";

    private static final String SET_MESSAGE_UP = BASE_URL+"/MessageUserTop";
    private static final String SET_MESSAGE_HIDE = BASE_URL+"/MessageShield";
    private static final String GET_MESSAGE_COUNT = BASE_URL+"/NewMessageCount";

    public MessageAPI(Context context, String appKey, SoaringOauthToken accessToken,
                        IUserAgent userAgent) {
        super(context, appKey, accessToken, userAgent);
    }

    /**
     * 获取点赞列表
     * @param param
     * @param listener
     */
    public void getMessagePraiseList(SoaringParam param, RequestListener listener) {

        // Type, PageIndex and PageSize are named here, and getMessageCommentList below uses
        // exactly the same three names.
        String[] keyArray = new String[] { "Type", "PageIndex", "PageSize"};

        this.requestAsync(GET_MESSAGE_PRAISE,
                this.removeInvalidParam(param, keyArray), "GET", listener);

    }

    /**
     * 获取消息界面列表
     * @param param
     * @param listener
     */
    public void getMessageHomeList(SoaringParam param, RequestListener listener) {

        String[] keyArray = new String[] { "" };

        this.requestAsync(GET_MESSAGE_HOME,
                this.removeInvalidParam(param, keyArray), "GET", listener);

    }

    /**
     * 获取评论列表
     * @param param
     * @param listener
     */
    public void getMessageCommentList(SoaringParam param, RequestListener listener) {

        String[] keyArray = new String[] { "Type", "PageIndex", "PageSize"};

        this.requestAsync(GET_MESSAGE_COMMENT,
                this.removeInvalidParam(param, keyArray), "GET", listener);

    }

    /**
     * 获取消息详情列表
     * @param param
     * @param listener
     */
    public void getMessageDetailList(SoaringParam param, RequestListener listener) {

        // The keys are capitalised UserId and GroupId, while setMessageUp uses lower-case
        // relevanceUserId, so spell each key exactly as its own array does.
        String[] keyArray = new String[] { "UserId", "GroupId"};

        this.requestAsync(GET_MESSAGE_DETAIL,
                this.removeInvalidParam(param, keyArray), "GET", listener);

    }

    /**
     * 通讯录消息置顶
     * @param param
     * @param listener
     */
    public void setMessageUp(SoaringParam param, RequestListener listener) {

        // Pinning names relevanceUserId and status in lower camel case and is sent with PUT.
        String[] keyArray = new String[] {"relevanceUserId","status"};
        this.requestAsync(SET_MESSAGE_UP, this.removeInvalidParam(param, keyArray), "PUT", listener);
    }

    /**
     * 通讯录消息隐藏
     * @param param
     * @param listener
     */
    public void setMessageHide(SoaringParam param, RequestListener listener) {

        // Hiding uses capitalised RelevanceUserId and Shield, unlike setMessageUp's lower-case
        // keys, even though both calls concern a contact.
        String[] keyArray = new String[] {"RelevanceUserId","Shield"};
        this.requestAsync(SET_MESSAGE_HIDE, this.removeInvalidParam(param, keyArray), "PUT", listener);
    }

    /**
     * 私信总数
     * @param param
     * @param listener
     */
    public void getNewMessageCount(SoaringParam param, RequestListener listener) {

        String[] keyArray = new String[] { "" };

        this.requestAsync(GET_MESSAGE_COUNT,
                this.removeInvalidParam(param, keyArray), "GET", listener);

    }
}
