package com.cyvidor.dietitians.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyvidor.dietitians.view.post.PostOperationCommonActivity;

import java.util.HashMap;

/**
 * Looks up the face image of an emotion phrase such as "[001]", from the phrases and images the
 * post editor inserts.
 */
public class EmotionsPhrase {

	private Context context;
	private HashMap<String, Integer> phraseMap;

	public EmotionsPhrase(Context context) {
		this.context = context;
		phraseMap = new HashMap<String, Integer>();
		for (int i = 0; i < PostOperationCommonActivity.imagesName.length; i++) {
			phraseMap.put(PostOperationCommonActivity.imagesName[i], PostOperationCommonActivity.images[i]);
		}
	}

	/**
	 * @return a new drawable for the phrase, or null when the phrase is not an emotion
	 */
	public Drawable getDeawableByPhrase(String phrase) {
		Integer resId = phraseMap.get(phrase);
		if (resId == null) {
			return null;
		}
		return context.getResources().getDrawable(resId);
	}
}
