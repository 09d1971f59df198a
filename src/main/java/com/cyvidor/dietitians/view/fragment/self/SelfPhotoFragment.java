/*
 * Loads the given user's photos 10 per page through SelfController and shows them in a
 * non-scrolling list. onResume restarts at page 1 and refreshData requests the next page. Page 1
 * results replace the data list and later pages are appended to it. After each load the optional
 * loading listener is told whether another page may follow. bindViews adds no handlers.
 */
package com.cyvidor.dietitians.view.fragment.self;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.SelfController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.SelfPhotoAdapter;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PhotoVo;
import com.cyvidor.dietitians.view.base.BaseFragment;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.netframework.api.net.SoaringParam;
import com.soaring.widget.abslistview.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SelfPhotoFragment extends BaseFragment{
	private NoScrollListView listview;
	/**
	 * On page 1 this becomes the received list itself; later pages are appended into it, and then
	 * it is handed to the adapter.
	 */
	private List<PhotoVo> data;
	private SelfPhotoAdapter adapter;
	private SelfController selfController;
	private String userId;
	/**
	 * 1-based. A failed load past page 1 steps it back by one so the same page is requested again.
	 */
	private int page=1;
	private SelfCardFragment.IsShowLoadingListner isShowLoadingListner;
	
	public SelfPhotoFragment(Context context,String userId) {
		super(context);
		this.userId=userId;
	}

	@Override
	public void findViews(View view) {
		listview=(NoScrollListView) view.findViewById(R.id.self_photo_listview);
		selfController=new SelfController(getActivity());
		adapter=new SelfPhotoAdapter(getActivity(),new ArrayList<PhotoVo>());
		listview.setAdapter(adapter);
	}

	@Override
	public void bindViews() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		page=1;
		download();
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.self_fragment_photo, container,false));
	}
	
	public void refreshData(){
		page++;
		download();
	}
	
	private void download(){
		SoaringParam soaringParam =new SoaringParam();
		try {
			// The userId comes from the constructor and is sent with every page request.
			soaringParam.put("userId", userId);
			soaringParam.put("pageIndex", page);
			soaringParam.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		selfController.getSelfImages(soaringParam,new OnObjectListListener() {
			
			@Override
			public void onSucceedReceived(List<?> list) {
				if (!JavaKit.isListEmpty(list)) {
					if(page==1){
						data= (List<PhotoVo>)list;
					}else {
						data.addAll((List<PhotoVo>)list);
					}
					
					adapter.setData(data);
					adapter.notifyDataSetChanged();
					// Exactly 10 items shows loading; fewer items, or an empty result, hides it.
					// Example: 10 and then 4 items give true and then false.
					if (list.size() == 10) {
						if (getIsShowLoadingListner() != null)
							getIsShowLoadingListner().isShow(true);
					} else {
						if (getIsShowLoadingListner() != null)
							getIsShowLoadingListner().isShow(false);
					}
				} else {
					if (getIsShowLoadingListner() != null)
						getIsShowLoadingListner().isShow(false);
				}
			}
			
			@Override
			public void onErrorReceived(ErrorVo error) {
				// Only error code 213 hides the loading indicator.
				if (page > 1)
					page--;
				if (error != null && error.getErrorCode() == 213)
					if (getIsShowLoadingListner() != null)
						getIsShowLoadingListner().isShow(false);
			}
		});
	}
	
	public SelfCardFragment.IsShowLoadingListner getIsShowLoadingListner() {
		return isShowLoadingListner;
	}

	public void setIsShowLoadingListner(SelfCardFragment.IsShowLoadingListner isShowLoadingListner) {
		this.isShowLoadingListner = isShowLoadingListner;
	}
}
