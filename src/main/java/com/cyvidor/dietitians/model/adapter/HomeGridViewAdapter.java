package com.cyvidor.dietitians.model.adapter;

import android.content.Context;

import java.util.List;

/**
 * Picture grid of a post: one thumbnail per image URL found in the post's rich text.
 */
public class HomeGridViewAdapter extends CommonImageAdapter {

	public HomeGridViewAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
