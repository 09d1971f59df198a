/*
 * Builds the body for reposting a post: the related post id, sharing scope, text, original post id
 * and image list go into a fresh SoaringParam, with the images as a JSON array.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TranspondPostParam extends BaseParam 
{
	private String RelevancePostId;

	private int SharingScope;

	private String Content;

	private String  OriginalPostId;

	private List<String> ImgList;

	
	public String getRelevancePostId() {
		return RelevancePostId;
	}

	public void setRelevancePostId(String relevancePostId) {
		RelevancePostId = relevancePostId;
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

	public void setContent(String content)
	{
		Content = content;
	}

	public String getOriginalPostId() {
		return OriginalPostId;
	}

	public void setOriginalPostId(String originalPostId) {
		OriginalPostId = originalPostId;
	}

	public List<String> getImgList() {
		return ImgList;
	}

	public void setImgList(List<String> imgList) {
		ImgList = imgList;
	}

	@Override
	public SoaringParam getSoaringParam()
	{
		SoaringParam soaringParam = new SoaringParam();
		
		try {
			// When JavaKit.isStringEmpty reports the related id empty, an empty string is sent
			// instead of the stored value.
			soaringParam.put("RelevancePostId", JavaKit.isStringEmpty(getRelevancePostId())?"":getRelevancePostId());
			soaringParam.put("SharingScope", getSharingScope());
			soaringParam.put("Content", getContent());

			// Wrapping the image array in its own try means a failure there is only printed, and
			// OriginalPostId is still put afterwards.
			try
			{
				JSONArray stepArray = new JSONArray();
				// A null list gives an empty ImgList array; otherwise each entry is copied in
				// order, so three images make a three-element array.
				if(getImgList()!=null)
				{
					for(int i=0;i<getImgList().size();i++)
					{
						stepArray.put(getImgList().get(i));
					}
				}

				soaringParam.put("ImgList", stepArray);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			soaringParam.put("OriginalPostId", getOriginalPostId());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		
		return soaringParam;
	}


}
