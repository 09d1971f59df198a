/*
 * Collects a source type, an id, a name and a bucket type, and getSoaringParam adds them to the
 * base class's SoaringParam as the body of a storage request.
 */
package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.netframework.api.net.SoaringParam;

import org.json.JSONException;

public class QiniuParam extends BaseParam
{

	private static final long serialVersionUID = -3142429071586561879L;

	private int sourceType; 
	 
	private String id; 

	private String name; 

	private int bucketType	;//存储桶类型 如果为1 私人桶，当为2时为公共桶

	public int getBucketType() {
		return bucketType;
	}

	public void setBucketType(int bucketType) {
		this.bucketType = bucketType;
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = super.getSoaringParam();

		try
		{
			// The name and id go out as Name and Id with capitals, though the fields are
			// lower-case. bucketType is put last, so an earlier failure leaves it out.
			soaringParam.put("sourceType", getSourceType());
			soaringParam.put("Name", getName());
			soaringParam.put("Id", getId());
			soaringParam.put("bucketType", getBucketType());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return soaringParam;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}


}
