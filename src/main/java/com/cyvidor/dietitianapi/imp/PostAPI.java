/*
 * Wraps the post endpoints: sending and forwarding posts, commenting, praising posts and comments,
 * collecting, reporting, pinning and deleting. Each method builds a key array and filters param
 * through removeInvalidParam with it. The result goes, with POST or PUT and the listener, to
 * requestAsync. Key names vary in case between methods (postId in setPostPraise, PostId in
 * setCollectionPost), so callers must fill param with the spelling the called method uses. No
 * instance state is kept beyond BaseAPI's.
 */
package com.cyvidor.dietitianapi.imp;

import android.content.Context;

import com.cyvidor.dietitianapi.base.BaseAPI;
import com.cyvidor.netframework.api.auth.IUserAgent;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

public class PostAPI extends BaseAPI {

    private static final String BASE_URL="http://api2.nutrition-service.example/dietitiansAPI/v2.0";

    private static final String POST_SEND_POST =BASE_URL+"/SendPost";// 发送贴子
    private static final String POST_TRANSPOND_POST =BASE_URL+"/TranspondPost";// 转发发送贴子
    private static final String GET_HOT_TOPIC_LIST_URL = BASE_URL+ "/CommentPost";  // 获取话题详情
    /**
     * This is the same path MessageAPI reads with GET to list comments; here it is used with POST
     * to create one.
     */
    private static final String POST_COMMENT_POST = BASE_URL+ "/CommentPost"; // 评论发表
    private static final String POST_COMMENT_PRAISE = BASE_URL+ "/PostCommentPraise";// 评论点赞
    /**
     * This is the same path MessageAPI reads with GET for its praise list; here it is used with
     * PUT.
     */
    private static final String PUT_POST_PRAISE = BASE_URL+ "/PostPraise";// 贴脉某一贴子点赞
    private static final String PUT_COLLECTION_POST = BASE_URL+ "/CollectionPost";// 收藏
    private static final String PUT_REPORT = BASE_URL+ "/Report";// 举报

    private static final String PUT_STICK = BASE_URL + "/PostStick";// 贴脉某一贴子置顶

    private static final String PUT_DEL_COMMENT = BASE_URL + "/DelComment";//评论删除
    private static final String PUT_DELETE_POST = BASE_URL + "/DeletePost";//帖子删除

    public PostAPI(Context context, String appKey, SoaringOauthToken accessToken,
                   IUserAgent userAgent) {
        super(context, appKey, accessToken, userAgent);
    }

    /**
     * 发送贴子
     *
     * @param param
     * @param listener
     */
    public void sendPost(SoaringParam param, RequestListener listener) {
        // The keys are Source, SharingScope, Content and ImgList. getTranspondPost reuses the last
        // three and adds RelevancePostId and OriginalPostId.
        String[] keyArray = new String[] {  "Source"   , "SharingScope", "Content",  "ImgList" };
        this.requestAsync(POST_SEND_POST, this.removeInvalidParam(param, keyArray), "POST", listener);
    }

    /**
     * 转发发送帖子
     *
     * @param param
     * @param listener
     */
    public void getTranspondPost(SoaringParam param, RequestListener listener) {
        // Despite its get prefix, this method sends POST to the forward endpoint.
        String[] keyArray = new String[] {  "RelevancePostId"   , "SharingScope", "Content",  "ImgList" ,"OriginalPostId"};
        this.requestAsync(POST_TRANSPOND_POST, this.removeInvalidParam(param, keyArray), "POST", listener);
    }



    /**
     *  贴脉某一贴子点赞
     *
     * @param param
     * @param listener
     */
    public void setPostPraise(SoaringParam param, RequestListener listener) {
        // Praising a post names postId, status and type. setPostCommentPraise uses the same status
        // and type with commentId, but sends POST rather than PUT.
        String[] keyArray = new String[] {  "postId"   , "status",  "type"};
        this.requestAsync(PUT_POST_PRAISE, this.removeInvalidParam(param, keyArray), "PUT", listener);
    }

    /**
     *  收藏
     *
     * @param param
     * @param listener
     */
    public void setCollectionPost(SoaringParam param, RequestListener listener) {
        // Collecting uses capitalised PostId, Type and Status, unlike the lower-case names in
        // setPostPraise above.
        String[] keyArray = new String[] {  "PostId"   , "Type",  "Status"};
        this.requestAsync(PUT_COLLECTION_POST, this.removeInvalidParam(param, keyArray), "PUT", listener);
    }

    /**
     *  举报
     *
     * @param param
     * @param listener
     */
    public void setReport(SoaringParam param, RequestListener listener) {
        // Reporting names Type, PostType, ReportType and an all-capitals ID.
        String[] keyArray = new String[] {  "Type"   , "PostType",  "ReportType",  "ID"};
        this.requestAsync(PUT_REPORT, this.removeInvalidParam(param, keyArray), "PUT", listener);
    }

    /**
     *  评论
     *
     * @param param
     * @param listener
     */
    public void setCommentPost(SoaringParam param, RequestListener listener) {
        // A comment names PostId, PostType and Content, plus RelevanceCommentId, and is sent with
        // POST.
        String[] keyArray = new String[] {  "PostId"   , "PostType",  "Content",  "RelevanceCommentId"};
        this.requestAsync(POST_COMMENT_POST, this.removeInvalidParam(param, keyArray), "POST", listener);
    }

    /**
     *  评论点赞
     *
     * @param param
     * @param listener
     */
    public void setPostCommentPraise(SoaringParam param, RequestListener listener) {
        String[] keyArray = new String[] {  "commentId"   , "status",  "type"};
        this.requestAsync(POST_COMMENT_PRAISE, this.removeInvalidParam(param, keyArray), "POST", listener);
    }

    /**
     * 贴脉某一贴子置顶
     *
     * @param param
     * @param listener
     */
    public void putStick(SoaringParam param, RequestListener listener) {
        // Pinning names postId, postType and status in lower camel case and is sent with PUT.
        String[] keyArray = new String[]{"postId", "postType", "status"};
        this.requestAsync(PUT_STICK, this.removeInvalidParam(param, keyArray), "PUT", listener);
    }

    /**
     * 删除评论
     *
     * @param param
     * @param listener
     */
    public void delComment(SoaringParam param, RequestListener listener) {
        // Deleting a comment is sent with PUT, not DELETE, and names commentId and postType.
        String[] keyArray = new String[]{"commentId", "postType"};
        this.requestAsync(PUT_DEL_COMMENT, this.removeInvalidParam(param, keyArray), "PUT", listener);
    }

    /**
     * 删除帖子
     *
     * @param param
     * @param listener
     */
    public void deletePost(SoaringParam param, RequestListener listener) {
        // Unlike delComment, this call uses capitalised PostId and Type, and it is also sent with
        // PUT.
        String[] keyArray = new String[]{"PostId", "Type"};
        this.requestAsync(PUT_DELETE_POST, this.removeInvalidParam(param, keyArray), "PUT", listener);
    }


}
