/*
 * Runs a bottom navigation bar with four buttons that keep exactly one highlighted item and can
 * slide out of and back into view. A click first resets all four backgrounds, highlights the
 * clicked button and forwards its BAR_ACTION index to an optional OnBarItemClickListener.
 * selectItem applies the same highlighting from code without notifying the listener, so callers
 * can sync the bar without a feedback loop. collaspBar and popBar animate the root layout 500
 * pixels down or up over 500 ms.
 */
package com.cyvidor.dietitians.view.fragment.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.view.base.BaseFragment;

public class BottomActionBarFragment extends BaseFragment implements View.OnClickListener{
	
	public static final int BAR_ACTION_0 = 0;
	public static final int BAR_ACTION_1 = 1;
	public static final int BAR_ACTION_2 = 2;
	public static final int BAR_ACTION_3 = 3;
	public static final int BAR_ACTION_4 = 4;
	
	
	/**
	 * Container that the collapse and pop animations move and hide.
	 */
	private View root;
	private View main;
	private View news;
	private View find;
	private View self;
	
	private OnBarItemClickListener onBarItemClickListener;
	@Override
	public void findViews(View fragmentView) {
		root = fragmentView.findViewById(R.id.bottom_bar_layout);
		main = fragmentView.findViewById(R.id.bottom_main_btn);
		news = fragmentView.findViewById(R.id.bottom_news_btn);
		find = fragmentView.findViewById(R.id.bottom_find_btn);
		self = fragmentView.findViewById(R.id.bottom_self_btn);
	}

	@Override
	public void bindViews() {
		main.setOnClickListener(this);
		news.setOnClickListener(this);
		find.setOnClickListener(this);
		self.setOnClickListener(this);
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		// With attachToRoot true, inflate returns the container itself, so the view passed to
		// initView is the parent rather than the bar layout.
		return initView(inflater.inflate(R.layout.common_bottom_action_bar_layout, container,true));
	}

	@Override
	public void onClick(View v) {
		// Clearing first means only the clicked button ends up highlighted; a view with an
		// unlisted id leaves all four unselected and fires no callback.
		clearAll();
		switch (v.getId()) {
		case R.id.bottom_main_btn:
			v.setBackgroundResource(R.drawable.home_bottom_home_select);
			onItemClick(BAR_ACTION_0);
			break;
		case R.id.bottom_news_btn:
			v.setBackgroundResource(R.drawable.home_bottom_news_select);
			onItemClick(BAR_ACTION_1);
			break;
		case R.id.bottom_find_btn:
			v.setBackgroundResource(R.drawable.home_bottom_find_select);
			onItemClick(BAR_ACTION_2);
			break;
		case R.id.bottom_self_btn:
			v.setBackgroundResource(R.drawable.home_bottom_my_select);
			onItemClick(BAR_ACTION_3);
			break;
		default:
			break;
		}
	};
	
	/**
	 * Highlights by index only; BAR_ACTION_4 or any value outside 0 to 3 leaves every item
	 * unselected.
	 */
	public void selectItem(int clickId){
		clearAll();
		switch (clickId) {
		case BAR_ACTION_0:
			main.setBackgroundResource(R.drawable.home_bottom_home_select);
			break;
		case BAR_ACTION_1:
			news.setBackgroundResource(R.drawable.home_bottom_news_select);
			break;
		case BAR_ACTION_2:
			find.setBackgroundResource(R.drawable.home_bottom_find_select);
			break;
		case BAR_ACTION_3:
			self.setBackgroundResource(R.drawable.home_bottom_my_select);
			break;
		default:
			break;
		}
	}
	
	public void onItemClick(int clickId){
		// Without a registered listener, clicks only change the highlight.
		if(getOnBarItemClickListener()!=null){
			getOnBarItemClickListener().onItemClick(clickId);
		}
	}
	
	public void clearAll(){
		main.setBackgroundResource(R.drawable.home_bottom_home_unselect);
		news.setBackgroundResource(R.drawable.home_bottom_news_unselect);
		find.setBackgroundResource(R.drawable.home_bottom_find_unselect);
		self.setBackgroundResource(R.drawable.home_bottom_my_unselect);
	}
	
	public OnBarItemClickListener getOnBarItemClickListener() {
		return onBarItemClickListener;
	}

	public void setOnBarItemClickListener(OnBarItemClickListener onBarItemClickListener) {
		this.onBarItemClickListener = onBarItemClickListener;
	}

	public void collaspBar(){
		// The animation moves only the drawing, not the layout, so the bar would snap back when it
		// ended.
		TranslateAnimation ta = new TranslateAnimation(0f, 0f, 0f, 500f);
		ta.setDuration(500);
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding at the end keeps the bar out of sight after the slide down.
				root.setVisibility(View.INVISIBLE);
			}
		});
		root.startAnimation(ta);
	}
	
	public void popBar(){
		// Must become visible before starting, otherwise the slide up from 500 pixels below would
		// not be drawn.
		root.setVisibility(View.VISIBLE);
		TranslateAnimation ta = new TranslateAnimation(0f, 0f, 500f, 0f);
		ta.setDuration(500);
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		root.startAnimation(ta);
	}
	/**
	 * Receives one of BAR_ACTION_0 to BAR_ACTION_3, matching the clicked button's place in the
	 * bar.
	 */
	public interface OnBarItemClickListener{
		public void onItemClick(int position);
	}
	
	
	
	
}
