/*
 * Runs a guide made of four swipeable full-screen image pages, with a row of dots that tracks the
 * current page. Only the last page carries a button. Tapping it stores the app's version code
 * under "version_code", opens BeforeLoginActivity and finishes this activity.
 */
package com.cyvidor.dietitians.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.adapter.GuidAdapter;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.kit.box.DisplayKit;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.PreferenceKit;

import java.util.ArrayList;
import java.util.List;

public class EducationGuidActivity extends BaseFragmentActivity {

	private ViewPager viewPager;
	private LinearLayout indicator;
	private List<View> list;
	private Button button;
	private int[] educationPages = {R.drawable.education_page_1,	
									R.drawable.education_page_2,
								    R.drawable.education_page_3,
				                    R.drawable.education_page_4};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_education_guid_layout);
		init();
	}

	@Override
	public void findViews() {
		viewPager = (ViewPager)findViewById(R.id.education_view);
		indicator = (LinearLayout)findViewById(R.id.indicator);
		// The button is inflated with no parent, so its size and position come from the layout
		// params given when it is added to the last page.
		button 	  = (Button)View.inflate(EducationGuidActivity.this, R.layout.education_page_button, null);
	}

	@Override
	public void bindViews() {
		
		list = new ArrayList<View>();
		
		if(educationPages != null){
			list.clear();
			for(int i=0;i<educationPages.length;i++){
				
				// Every page except the last is a plain View with a background; the last one is a
				// RelativeLayout so that it can hold the button.
				if(i<educationPages.length-1){
					View view = new View(this);
					view.setBackgroundResource(educationPages[i]);
					view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					list.add(view);	
				}else{
					RelativeLayout viewEnd = new RelativeLayout(this);
					viewEnd.setBackgroundResource(educationPages[i]);
					viewEnd.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					// The button is 139 by 43 scaled units, centred horizontally and placed 30
					// scaled units above the bottom edge.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayKit.getScaleValue(EducationGuidActivity.this, 139),DisplayKit.getScaleValue(EducationGuidActivity.this, 43));
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
					layoutParams.setMargins(0, 0, 0,DisplayKit.getScaleValue(EducationGuidActivity.this, 30));
					viewEnd.addView(button, layoutParams);
					list.add(viewEnd);	
				}
	
			}
		}
		
		
		viewPager.setAdapter(new GuidAdapter(this, list));
		// The list is non-empty here, so initIndicator returns one dot per page.
		final List<TextView> textViewList = initIndicator(list);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int index = 0;
			@Override
			public void onPageSelected(int position) {
				if (!JavaKit.isListEmpty(textViewList)) {
					// The modulo maps the page position onto the dot list; with four pages and
					// four dots, position 2 selects dot 2.
					index = position % (textViewList.size());
					for (int i = 0; i < textViewList.size(); i++) {
						((TextView)textViewList.get(i)).setBackgroundResource(R.drawable.dot_education_foucs_shape);
					}
					((TextView)textViewList.get(index)).setBackgroundResource(R.drawable.dot_education_normal_shape);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

		});
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceKit.setSharedPreferenceAsInt(EducationGuidActivity.this,
						"version_code", getVersionCode());
				startActivity(new Intent(EducationGuidActivity.this,
						BeforeLoginActivity.class));
				// Finishing takes the guide off the back stack, so pressing back from
				// BeforeLoginActivity does not return to it.
				finish();
			}
		});

	}
	
	private List<TextView> initIndicator(List<View> list) {
		// Returns null and hides the dot row when there are no pages; otherwise it adds one
		// 10-unit dot per page, with 5 units of margin on each side.
		List<TextView> textViewList = null;
		if (!JavaKit.isListEmpty(list)) {
			textViewList = new ArrayList<TextView>();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DisplayKit.getScaleValue(this, 10), DisplayKit
							.getScaleValue(this, 10));
			params.setMargins(DisplayKit.getScaleValue(this, 5), 0, DisplayKit
					.getScaleValue(this, 5), 0);
			for (int i = 0; i < list.size(); i++) {
				TextView textView = new TextView(this);
				if (i == 0) {
					textView.setBackgroundResource(R.drawable.dot_education_normal_shape);
				} else {
					textView.setBackgroundResource(R.drawable.dot_education_foucs_shape);
				}
				indicator.addView(textView, params);
				textViewList.add(textView);
			}
		} else {
			indicator.setVisibility(View.INVISIBLE);
		}
		return textViewList;
	}
}
