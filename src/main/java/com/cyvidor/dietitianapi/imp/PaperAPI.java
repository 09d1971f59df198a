/*
 * Wraps the academic paper endpoints: a paged paper list with a keyword, bookmarks on a paper, and
 * paper detail by id. Each method filters param through the inherited removeInvalidParam with its
 * own key array. It then passes the result, an HTTP method string and the listener to
 * requestAsync. The class holds no state beyond what BaseAPI keeps.
 */
package com.cyvidor.dietitianapi.imp;

import android.content.Context;

import com.cyvidor.dietitianapi.base.BaseAPI;
import com.cyvidor.netframework.api.auth.IUserAgent;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

public class PaperAPI extends BaseAPI {

    private static final String BASE_URL = "http://api2.nutrition-service.example/dietitiansAPI/v2.0";// 基本的服务器地址

    private static final String GET_PAPER_LIST_URL = BASE_URL + "/Academics";// 论文列表地址

    /**
     * The three bookmark constants hold the same path, so the verb passed to requestAsync (POST,
     * GET or DELETE) is the only thing that tells add, list and delete apart. Changing one
     * constant's path would split them.
     */
    private static final String POST_ACADEMIC_BOOK_MARK_LIST_URL = BASE_URL + "/AcademicBookmark";// 添加论文标注
    private static final String GET_ACADEMIC_BOOK_MARK_LIST_URL = BASE_URL + "/AcademicBookmark";// 获取论文标注
    private static final String DELETE_ACADEMIC_BOOK_MARK_LIST_URL = BASE_URL + "/AcademicBookmark";// 删除论文标注
    private static final String GET_ACADEMIC_TRENDS_BY_ID = BASE_URL + "/GetNutritionById";// 根据Id获取论文详情


    public PaperAPI(Context context, String appKey, SoaringOauthToken accessToken,
                IUserAgent userAgent) {
        super(context, appKey, accessToken, userAgent);
    }

    /**
     * 获取论文列表
     *
     * @param param
     * @param listener
     */
    public void getPaperList(SoaringParam param, RequestListener listener) {
        // pageIndex and pageSize page the list, and keyWord is the third name passed.
        String[] keyArray = new String[] { "pageIndex","pageSize","keyWord"};
        this.requestAsync(GET_PAPER_LIST_URL, this.removeInvalidParam(param, keyArray), "GET", listener);
    }

    /**
     * 获取某篇论文下所有标注
     *
     * @param param
     * @param listener
     */
    public void getAcademicBookmarkList(SoaringParam param, RequestListener listener) {
        // Listing needs academicId plus the same pageIndex and pageSize names used by
        // getPaperList.
        String[] keyArray = new String[] { "academicId","pageIndex","pageSize"};
        this.requestAsync(GET_ACADEMIC_BOOK_MARK_LIST_URL, this.removeInvalidParam(param, keyArray), "GET", listener);
    }

    /**
     * 对某篇论文进行标注
     *
     * @param param
     * @param listener
     */
    public void postAcademicBookmark(SoaringParam param, RequestListener listener) {
        // This adds a bookmark under academicId using the keys indexs and contents, spelled
        // exactly as here.
        String[] keyArray = new String[] { "academicId","indexs","contents"};
        this.requestAsync(POST_ACADEMIC_BOOK_MARK_LIST_URL, this.removeInvalidParam(param, keyArray), "POST", listener);
    }

    /**
     * 删除某篇论文下的某条标注
     *
     * @param param
     * @param listener
     */
    public void deleteAcademicBookmark(SoaringParam param, RequestListener listener) {
        // Deleting needs both academicId and bookmarkId, and it is the only use of DELETE among
        // these API classes.
        String[] keyArray = new String[] { "academicId","bookmarkId"};
        this.requestAsync(DELETE_ACADEMIC_BOOK_MARK_LIST_URL, this.removeInvalidParam(param, keyArray), "DELETE", listener);
    }

    /**
     * 根据Id获取论文详情
     *
     * @param param
     * @param listener
     */
    public void getAcademicById(SoaringParam param, RequestListener listener) {
        // The key is capitalised NutritionId, matching the GetNutritionById path rather than the
        // academicId used by the bookmark calls.
        String[] keyArray = new String[] { "NutritionId"};
        this.requestAsync(GET_ACADEMIC_TRENDS_BY_ID, this.removeInvalidParam(param, keyArray), "GET", listener);
    }

}
