/*
 * Shows another user's profile, chosen by the userId given at construction, and links to that
 * user's praise list and full profile. Each onResume calls download, which asks SelfController for
 * the profile and, on a non-null result, stores it in personalInfoVo and renders it with
 * refreshView. refreshView fills in the introduction and the city name, then picks a layout by
 * user type: types 0 and 1 show a company name and hide the praise row, and other types hide the
 * work row and show a praise count. The two click handlers read the stored personalInfoVo and do
 * nothing until a profile has arrived.
 */
package com.cyvidor.dietitians.view.fragment.others;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.CommonController;
import com.cyvidor.dietitians.controller.SelfController;
import com.cyvidor.dietitians.controller.callback.PersonalInfoListener;
import com.cyvidor.dietitians.model.param.OthersInofoParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PersonalInfoVo;
import com.cyvidor.dietitians.model.vo.PersonalWorkVo;
import com.cyvidor.dietitians.view.base.BaseFragment;
import com.cyvidor.dietitians.view.others.OthersPraiseListActivity;
import com.cyvidor.dietitians.view.self.PersonalInfoActivity;
import com.cyvidor.kit.box.JavaKit;

import java.util.List;

public class OthersInfoFragment extends BaseFragment{

	private String userId;
	private RelativeLayout fatherLayout;
	private RelativeLayout praiseLayout;
	private LinearLayout workLayout;
	private TextView introduce;
	private TextView where;
	private TextView work;
	private TextView praise;
	private RelativeLayout basicInfoLayout;
	private CommonController commonController;
	private SelfController selfController;
	/**
	 * Holds the last profile received; it is null until the first successful download, and both
	 * click handlers check it before starting an activity.
	 */
	private PersonalInfoVo personalInfoVo;
	
	public OthersInfoFragment(Context context,String userId) {
		super(context);
		this.userId = userId;
	}
	@Override
	public void findViews(View fragmentView) {
		basicInfoLayout=(RelativeLayout) fragmentView.findViewById(R.id.others_info_basic_info);
		praise = (TextView)fragmentView.findViewById(R.id.others_praise);
		where = (TextView)fragmentView.findViewById(R.id.others_info_where);
		introduce = (TextView)fragmentView.findViewById(R.id.others_info_introduce);
		work = (TextView)fragmentView.findViewById(R.id.others_info_work);
		workLayout = (LinearLayout)fragmentView.findViewById(R.id.others_info_work_layout);
		praiseLayout = (RelativeLayout)fragmentView.findViewById(R.id.others_info_praise_layout);
		// refreshView uses CommonController to turn the profile's city ID into the displayed city
		// name.
		commonController = new CommonController(getActivity());
		fatherLayout=(RelativeLayout) fragmentView.findViewById(R.id.others_info_father_layout);
		WindowManager w = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		selfController=new SelfController(getActivity());
	}

	@Override
	public void bindViews() {
		praiseLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(personalInfoVo!=null){
					Intent intent=new Intent(getActivity(),OthersPraiseListActivity.class);
					// The praise list is opened for the user ID carried by the loaded profile,
					// sent under the "uId" key.
					intent.putExtra("uId", personalInfoVo.getUserId());
					startActivity(intent);
				}
			}
		});
		basicInfoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(personalInfoVo!=null){
					Intent intent=new Intent(getActivity(),PersonalInfoActivity.class);
					// The profile screen receives both the user ID and the user name, under
					// "in_user_id" and "in_nick_name".
					intent.putExtra("in_user_id",personalInfoVo.getUserId());
					intent.putExtra("in_nick_name", personalInfoVo.getUserName());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.others_fragment_info, container, false));
	}
	
	public void refreshView(PersonalInfoVo personalInfoVo){
		// The argument is stored even when it is null, which clears the profile the click handlers
		// use; the views change only for non-null input.
		this.personalInfoVo = personalInfoVo;
		if(personalInfoVo!=null){
			introduce.setText(personalInfoVo.getIntroduction());
			where.setText(commonController.getCityName(personalInfoVo.getCityID()));
			// Example: type 1 whose first work entry has company A shows A and hides the praise
			// row; type 2 with praiseNum 3 hides the work row and formats 3 into
			// R.string.others_praise; type 2 with praiseNum 0 hides both rows.
			switch (personalInfoVo.getType()) {
			case 0:
			case 1:
				praiseLayout.setVisibility(View.GONE);
				// Only the first work entry is shown; when JavaKit reports the list empty, the
				// work text is left as it was.
				if(!JavaKit.isListEmpty(personalInfoVo.getWorkList())){
					List<PersonalWorkVo> personalWorkVos = personalInfoVo.getWorkList();
					work.setText(personalWorkVos.get(0).getCompanyName());
				}
				break;
			default:
				workLayout.setVisibility(View.GONE);
				if(personalInfoVo.getPraiseNum()==0){
					praiseLayout.setVisibility(View.GONE);
				}else{
					praise.setText(String.format(getResources().getString(R.string.others_praise), personalInfoVo.getPraiseNum()));
				}
				break;
			}
		}
	}
	/**
	 * Fetches the profile for userId. A null success result keeps the previous profile. The
	 * loading view is dismissed in both callbacks. The error callback keeps the previous profile.
	 */
	private void download(){
		// The request carries only the userId given to the constructor, converted through
		// getSoaringParam.
		OthersInofoParam othersInofoParam = new OthersInofoParam();
		othersInofoParam.setUserId(userId);
		selfController.getOthersInfo(othersInofoParam.getSoaringParam(), new PersonalInfoListener() {
			
			@Override
			public void onSucceedReceived(PersonalInfoVo personalInfoVo) {
				if(personalInfoVo!=null){
					// The field is set here and again inside refreshView; both assignments store
					// the same object.
					OthersInfoFragment.this.personalInfoVo = personalInfoVo;
					refreshView(OthersInfoFragment.this.personalInfoVo);
				}
				loadingViewDismiss();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				loadingViewDismiss();
				
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// The profile is fetched on every resume, so returning from the praise list or the profile
		// screen loads it again.
		download();
	}
	
}
