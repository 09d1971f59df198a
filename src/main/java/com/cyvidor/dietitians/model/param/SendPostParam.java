/*
 * Builds the body for publishing a post: the source, sharing scope, text and image list set by
 * callers go into a fresh SoaringParam, the images as a JSON array.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SendPostParam extends BaseParam {
    //<!-- 关联图文-0;自由图文-1;健康问答-2;-->
    private int Source;

    //<!-- 分享范围 0公开-->
    private int SharingScope;

    private String Content;

    /**
     * May be null; the request then carries an empty ImgList array.
     */
    private List<String> ImgList;

    public int getSource()
    {
        return Source;
    }

    public void setSource(int source) {
        Source = source;
    }

    public int getSharingScope() {
        return SharingScope;
    }

    public void setSharingScope(int sharingScope) {
        SharingScope = sharingScope;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public List<String> getImgList() {
        return ImgList;
    }

    public void setImgList(List<String> imgList) {
        ImgList = imgList;
    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam soaringParam = new SoaringParam();

        try {
            soaringParam.put("Source", getSource());
            soaringParam.put("SharingScope", getSharingScope());
            soaringParam.put("Content", getContent());

            // The inner try keeps an image array failure local, so Source, SharingScope and
            // Content, already put, stay in the returned object.
            try {
                JSONArray stepArray = new JSONArray();
                if(getImgList()!=null)
                {
                    // Copies each entry in list order, so two images in the list become a
                    // two-element array; getImgList is read again on each pass.
                    for(int i=0;i<getImgList().size();i++)
                    {
                        stepArray.put(getImgList().get(i));
                    }
                }

                soaringParam.put("ImgList", stepArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }

        return soaringParam;
    }

}
