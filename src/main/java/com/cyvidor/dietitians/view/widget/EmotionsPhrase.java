package com.cyvidor.dietitians.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyvidor.dietitians.R;

import java.util.HashMap;

/**
 * Looks up the face image of an emotion phrase such as "[001]". The phrases and images are the
 * ones the post editor inserts: "[001]".."[018]" are woman_1..woman_18 and "[101]".."[110]" are
 * man_1..man_10.
 */
public class EmotionsPhrase {

	private static final String[] PHRASES = { "[001]", "[002]", "[003]", "[004]",
			"[005]", "[006]", "[007]", "[008]", "[009]", "[010]", "[011]",
			"[012]", "[013]", "[014]", "[015]", "[016]", "[017]", "[018]",
			"[101]", "[102]", "[103]", "[104]", "[105]", "[106]", "[107]",
			"[108]", "[109]", "[110]" };
	private static final int[] IMAGES = { R.drawable.woman_1, R.drawable.woman_2,
			R.drawable.woman_3, R.drawable.woman_4, R.drawable.woman_5,
			R.drawable.woman_6, R.drawable.woman_7, R.drawable.woman_8,
			R.drawable.woman_9, R.drawable.woman_10, R.drawable.woman_11,
			R.drawable.woman_12, R.drawable.woman_13, R.drawable.woman_14,
			R.drawable.woman_15, R.drawable.woman_16, R.drawable.woman_17,
			R.drawable.woman_18, R.drawable.man_1, R.drawable.man_2,
			R.drawable.man_3, R.drawable.man_4, R.drawable.man_5,
			R.drawable.man_6, R.drawable.man_7, R.drawable.man_8,
			R.drawable.man_9, R.drawable.man_10 };

	private Context context;
	private HashMap<String, Integer> phraseMap;

	public EmotionsPhrase(Context context) {
		this.context = context;
		phraseMap = new HashMap<String, Integer>();
		for (int i = 0; i < PHRASES.length; i++) {
			phraseMap.put(PHRASES[i], IMAGES[i]);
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
