/*
 * Shows a post's images in a swipeable pager, with a row of indicator dots and the post's text
 * beneath. findViews reads the image list, the starting index and the post's HTML from the
 * launching intent, and bindViews then uses those fields. The image list is de-duplicated in
 * place, so the adapter and the dot row share one list object of the same length. A page-change
 * listener moves the gray highlight to the dot for the selected page, and the pager then jumps to
 * the requested start page.
 */
package com.cyvidor.dietitians.view.self;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.adapter.CheckPhotoAdapter;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.widget.WeiBoContentView;
import com.cyvidor.kit.box.JavaKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 发现，查看大图界面
 */
public class CheckPhotoActivity extends BaseFragmentActivity {

	private ViewPager viewPager;
	private CheckPhotoAdapter adapter;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ArrayList<String> infoList;
	private LinearLayout photoIndicator;
	private List<TextView> textViewList;
	private TextView detail;
	private String postContent;
	private int position;
	public static final String LIST_IMG = "list_img";
	public static final String LIST_IMG_POSITION = "list_img_position";
	public static final String POST_CONTENT = "post_content";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_photo_layout);
		init();
	}

	@Override
	public void findViews() {
		viewPager = (ViewPager) findViewById(R.id.check_photo_viewpager);
		photoIndicator = (LinearLayout) findViewById(R.id.check_photo_layout);
		detail = (TextView) findViewById(R.id.check_photo_detail);

		infoList = new ArrayList<String>();
		// This cast assumes the caller put an ArrayList of strings under LIST_IMG; any other type
		// fails here with a ClassCastException.
		infoList = (ArrayList<String>) getIntent().getSerializableExtra(
				LIST_IMG);
		// The index defaults to 0 when the caller sends none.
		position = getIntent().getIntExtra(LIST_IMG_POSITION, 0);
		postContent = getIntent().getStringExtra(POST_CONTENT);

		imageLoader = ImageLoader.getInstance();
		initOptions();
	}

	@Override
	public void bindViews() {
		adapter = new CheckPhotoAdapter(this, removeDuplicate(infoList));
		viewPager.setAdapter(adapter);

		// Html.fromHtml turns the HTML into styled text, and String.valueOf then keeps only its
		// plain characters.
		postContent = String.valueOf(Html.fromHtml(postContent));
		detail.setMovementMethod(LinkMovementMethod.getInstance());
		// A transparent highlight stops a tapped link in the text from showing a colored
		// background.
		detail.setHighlightColor(getResources().getColor(
				android.R.color.transparent));
		WeiBoContentView element = new WeiBoContentView(CheckPhotoActivity.this,
				postContent, postContent);
		// The pattern matches bracketed tokens made of CJK ideographs (the range 一 to 龥) or word
		// characters, such as "[smile]" or "[abc_1]", so that phrase can process them in the text.
		final Pattern pattern = Pattern.compile("\\[[一-龥\\w]+\\]");

		SpannableString spn = new SpannableString(postContent);
		detail.setText(element.phrase(spn, pattern, postContent));

		textViewList = initIndicator(photoIndicator, removeDuplicate(infoList));

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int index = 0;

			@Override
			public void onPageSelected(int position) {
				if (!JavaKit.isListEmpty(textViewList)) {
					// The modulo keeps the index within the dot list. With 3 dots, page 4 maps to
					// dot 1.
					index = position % textViewList.size();
					// Every dot is reset to white first, so only the selected dot ends up gray.
					for (int j = 0; j < textViewList.size(); j++) {
						textViewList.get(j).setBackgroundResource(
								R.drawable.dot_white_shape);
					}
					textViewList.get(index).setBackgroundResource(
							R.drawable.dot_gray_shape);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// The listener is registered before this jump, so moving to a nonzero start page also
		// updates the dots.
		viewPager.setCurrentItem(position);
	}

	public void initOptions() {
		// Sets up image display: reset the view before loading, cache on disk, scale exactly,
		// decode as RGB_565 (2 bytes per pixel instead of 4), apply EXIF rotation, and fade in
		// over 300 ms.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	/**
	 * Removes repeated entries in place and returns the same list object, keeping the first
	 * occurrence of each entry in its original order. For example, ["a","b","a"] becomes
	 * ["a","b"]. A null list throws when addAll runs.
	 */
	public static List<String> removeDuplicate(List<String> list) {
		Set<String> set = new LinkedHashSet<String>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}

}
