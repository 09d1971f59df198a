/*
 * Wraps the dietitian account endpoints: profile lookup and editing, registration, province and
 * city lists, work and education records, and logout. Each method builds its URL from one base
 * prefix plus an endpoint path. All methods except getCityVersion pass the caller's SoaringParam
 * through the inherited removeInvalidParam together with a fixed array of key names. The result,
 * an HTTP method string and the listener then go to the inherited requestAsync. The class holds no
 * instance state of its own: the context, app key, token and user agent are all handed to BaseAPI.
 */
package com.cyvidor.dietitianapi.imp;

import android.content.Context;

import com.cyvidor.dietitianapi.base.BaseAPI;
import com.cyvidor.netframework.api.auth.IUserAgent;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

public class MemberAPI extends BaseAPI {

    /**
     * Every endpoint constant below is this prefix plus a path, so changing the host or API
     * version here moves all member calls at once. The other API classes repeat the same prefix in
     * their own constants, and those must be changed separately.
     */
    private static final String BASE_URL = "http://api2.nutrition-service.example/dietitiansAPI/v2.0";// 基本的服务器地址

    /**
     * This resolves to the same path as GET_PERSONAL_INGORMATIN_URL, so getUserInfo and
     * getInformation reach one endpoint and differ only in the key arrays they pass.
     */
    private static final String GET_USER_INFO = BASE_URL + "/GetDietitianInfo";// 获取用户信息

    private static final String GET_CITY_VERSION_URL = BASE_URL + "/provinceNewVersion";//获取最新城市的版本号

    private static final String POST_MEMBER_REGISTER_URL = BASE_URL + "/Register"; // 用户注册
    private static final String GET_PROVINCE_CITY_URL = BASE_URL + "/provinceCity"; //获取省市列表
    private static final String PUT_INFO_AMEND_URL = BASE_URL + "/UpdateDietitionInfo"; //保存修改信息
    private static final String GET_DIETITIAN_INFO_URL = BASE_URL + "/dietitianInfo";//获取营养师信息（个人关注查看别人信息）
    private static final String GET_PERSONAL_INGORMATIN_URL = BASE_URL + "/GetDietitianInfo";//获取个人信息

    private static final String PUT_EDIT_WORK_INFO = BASE_URL + "/UpdateWork"; //编辑工作信息

    private static final String PUT_DEL_WORK_INFO = BASE_URL + "/DeleteWork"; //删除工作信息

    private static final String PUT_EDIT_STUDY_INFO = BASE_URL + "/UpdateEducation"; //编辑学习信息
    private static final String PUT_DEL_STUDY_INFO = BASE_URL + "/DeleteEducation";//删除个人学习信息
    private static final String PUT_LOGOUT = BASE_URL + "/logout";//退出登录

    /**
     * Every argument goes straight to BaseAPI, and no request is sent until one of the methods
     * below is called.
     */
    public MemberAPI(Context context, String appKey, SoaringOauthToken accessToken, IUserAgent userAgent) {
        super(context, appKey, accessToken, userAgent);
    }

    /**
     * 获取个人信息
     *
     * @param param
     * @param listener
     */
    public void getInformation(SoaringParam param, RequestListener listener) {
        // Both names go to removeInvalidParam along with param, and the SoaringParam it returns,
        // not the caller's original object, is what requestAsync sends.
        String[] keyArray = new String[]{"userId", "userName"};
        this.requestAsync(
                GET_PERSONAL_INGORMATIN_URL,
                this.removeInvalidParam(param, keyArray),
                "GET",
                listener);
    }

    /**
     * 修改用户信息
     *
     * @param param
     * @param listener
     */
    public void putInfoUserAmend(SoaringParam param, RequestListener listener) {

        // The PUT update names fourteen keys, from id through introduction. To change which
        // profile fields this call names, edit this array, since nothing else in the method refers
        // to particular fields.
        String[] keyArray = new String[]{"id", "headIcon", "realName", "userName", "phone", "email", "age",
                "sex", "provinceId", "cityId", "employer", "career", "secrecy", "introduction"};

        this.requestAsync(PUT_INFO_AMEND_URL,
                removeInvalidParam(param, keyArray),
                "PUT",
                listener);

    }


    /**
     * 获取最新版本号
     *
     * @param param
     * @param listener
     */
    public void getCityVersion(SoaringParam param, RequestListener listener) {
        // Unlike the other methods here, param goes to requestAsync exactly as given, with no
        // removeInvalidParam step, so every entry the caller adds is passed on.
        requestAsync(GET_CITY_VERSION_URL,
                param,
                "GET",
                listener);
    }

    /**
     * 请求二级地区地址
     *
     * @param param
     * @param listener
     */
    public void getProvinceCity(SoaringParam param, RequestListener listener) {

        // The single key named is version. Nothing in this class links this call to
        // getCityVersion, so the caller must put the value into param itself.
        String[] keyArray = new String[]{"version"};

        this.requestAsync(GET_PROVINCE_CITY_URL,
                this.removeInvalidParam(param, keyArray),
                "GET",
                listener);
    }

    /**
     * 获取营养师，他人信息
     *
     * @param param
     * @param listener
     */
    public void getDietitianInfo(SoaringParam param, RequestListener listener) {
        // Another dietitian is looked up by dietitianId, whereas getUserInfo and getInformation
        // name userId.
        String[] keyArray = new String[]{"dietitianId"};
        this.requestAsync(GET_DIETITIAN_INFO_URL, this.removeInvalidParam(param, keyArray), "GET", listener);
    }


    /**
     * 用户注册
     *
     * @param param
     * @param listener
     */
    public void postMemberRegiter(SoaringParam param, RequestListener listener) {

        // Registration names password, phone and validateCode. It is the only POST in this class;
        // every other method uses GET or PUT.
        String[] keyArray = new String[]{"password", "phone", "validateCode"};
        this.requestAsync(POST_MEMBER_REGISTER_URL, this.removeInvalidParam(param, keyArray), "POST", listener);
    }

    /**
     * 获取用户信息
     *
     * @param param
     * @param listener
     */
    public void getUserInfo(SoaringParam param, RequestListener listener) {
        String[] keyArray = new String[]{"userId"};
        this.requestAsync(GET_USER_INFO, this.removeInvalidParam(param, keyArray), "GET", listener);
    }

    /**
     * 编辑工作信息
     *
     * @param param
     * @param listener
     */
    public void putEditWorkInfo(SoaringParam param, RequestListener listener) {
        // This follows the same shape as putEditStudyInfo: userId, a record id (workId here), two
        // descriptive fields, then begin and end.
        String[] keyArray = new String[]{"userId", "workId", "companyName", "position", "begin", "end"};
        this.requestAsync(PUT_EDIT_WORK_INFO, this.removeInvalidParam(param, keyArray), "PUT", listener);
    }

    /**
     * 删除一个记录工作信息
     *
     * @param param
     * @param listener
     */
    public void putDelWorkInfo(SoaringParam param, RequestListener listener) {
        // Deletion is sent with PUT, not DELETE, and names only workId.
        String[] keyArray = new String[]{"workId"};
        this.requestAsync(PUT_DEL_WORK_INFO, this.removeInvalidParam(param, keyArray), "PUT", listener);
    }

    /**
     * 编辑学习信息
     *
     * @param param
     * @param listener
     */

    public void putEditStudyInfo(SoaringParam param, RequestListener listener) {
        // career also appears in putInfoUserAmend, but each array is separate, so editing one
        // leaves the other unchanged.
        String[] keyArray = new String[]{"userId", "educationId", "school", "career", "begin", "end"};
        this.requestAsync(PUT_EDIT_STUDY_INFO, this.removeInvalidParam(param, keyArray), "PUT", listener);
    }

    /**
     * 删除个人学习信息
     *
     * @param param
     * @param listener
     */
    public void putDelStudyInfo(SoaringParam param, RequestListener listener) {
        // This names only educationId, mirroring putDelWorkInfo, and is likewise sent with PUT.
        String[] keyArray = new String[]{"educationId"};
        this.requestAsync(PUT_DEL_STUDY_INFO, this.removeInvalidParam(param, keyArray), "PUT", listener);
    }

    /**
     * 退出登錄
     *
     * @param param
     * @param listener
     */
    public void putLogOut(SoaringParam param, RequestListener listener) {
        // Logout keys on dietitianId rather than userId and is sent with PUT.
        String[] keyArray = new String[]{"dietitianId"};
        this.requestAsync(PUT_LOGOUT, this.removeInvalidParam(param, keyArray), "PUT", listener);
    }
}
