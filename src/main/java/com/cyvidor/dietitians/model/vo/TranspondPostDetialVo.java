/*
 * Holds a post's repost count and its list of repost entries, built from a JSON object.
 * jsonToObject reads "TransNum" with a default of 0 and turns each element of the "TransportInfo"
 * array into a TransportInfoVo. getSoaringParam returns null.
 */
package com.cyvidor.dietitians.model.vo;

import com.cyvidor.dietitians.model.BaseVo;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranspondPostDetialVo extends BaseVo {
	private int TransNum;								// 转载数
	private List<TransportInfoVo> transportInfoVoList;	// 转载列表
	
	public TranspondPostDetialVo() {
		super();
	}
	
	public TranspondPostDetialVo(JSONObject json) {
		super(json);
	}
	
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo != null) {
			setTransNum(jsonOfVo.optInt("TransNum" , 0));
			
			JSONArray optJSONArray = jsonOfVo.optJSONArray("TransportInfo");
			// Without the array the list is not assigned, so it stays null, or keeps an earlier
			// list, instead of becoming empty.
			if (optJSONArray != null) {
				List<TransportInfoVo> data = new ArrayList<TransportInfoVo>();
				for (int i = 0; i < optJSONArray.length(); i++) {
					data.add(new TransportInfoVo(optJSONArray
							.optJSONObject(i)));
				}
				setTransportInfoVoList(data);
			}
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		return null;
	}

	public int getTransNum() {
		return TransNum;
	}

	public void setTransNum(int transNum) {
		TransNum = transNum;
	}

	public List<TransportInfoVo> getTransportInfoVoList() {
		return transportInfoVoList;
	}

	public void setTransportInfoVoList(
			List<TransportInfoVo> transportInfoVoList) {
		this.transportInfoVoList = transportInfoVoList;
	}

	
}
