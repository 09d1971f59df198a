/*
 * Turns a post's plain text into a SpannableString with blue clickable @mentions and #topics,
 * clickable link placeholders and inline emotion images. The constructor stores the context, text
 * and raw markup in static fields that every instance shares, so the most recent construction
 * decides what getWeiBoContent styles. getWeiBoContent runs four passes over one spannable; each
 * pass gets match offsets from getStartAndEnd and sets spans at those offsets. Clicks go to the
 * static listener, which is also shared, and a link click pairs the i-th placeholder with the i-th
 * URL parsed from the markup.
 */
package com.cyvidor.dietitians.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ParserKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeiBoContentView {
	/**
	 * Matches @ followed by zero or more CJK letters, Latin letters or digits, so a name stops at
	 * a space or punctuation, and a bare "@" also matches.
	 */
	public static final String AT = "@([\u4e00-\u9fa5A-Za-z0-9]*)";
	/**
	 * The non-greedy form splits "#a# #b#" into two topics instead of one running from the first #
	 * to the last.
	 */
	public static final String TOPIC = "#.+?#";
	public static final String URL = "网页链接";
	/**
	 * Matches a bracketed tag of CJK or word characters, such as "[smile]", which phrase looks up
	 * as an emotion.
	 */
	public static final String EMOTION = "\\[[\u4e00-\u9fa5\\w]+\\]";
	public static final String START = "start";
	public static final String END = "end";
	public static final String PHARSE = "pharse";
	private static Context context;
	private static String source;
	private static String buffer;
	private static SpannableString spannableString;
	public static final float EXPRESSION_SCALE = 0.5f;
	private static EmotionsPhrase emotionsPhrase;

	/*
	 * constructor method
	 */
	public WeiBoContentView(Context context, String source, String buffer){
		// These are static assignments, so constructing a second instance replaces the text that
		// an earlier instance will style.
		WeiBoContentView.context = context;
		WeiBoContentView.source = source;
		WeiBoContentView.buffer = buffer;
		// The spannable is built from the same source string that is matched, so match offsets can
		// be used directly as span bounds.
		spannableString = new SpannableString(source);
		emotionsPhrase = new EmotionsPhrase(context);
	}
	/*
	 * get weibo content method
	 */
	public static SpannableString getWeiBoContent() {
		// The constructor must run first: until then source is null and creating the matcher
		// throws.
		spannableString = atAndTopicHightLight(spannableString,
				Pattern.compile(AT), source);
		spannableString = atAndTopicHightLight(spannableString,
				Pattern.compile(TOPIC), source);
		spannableString = linksHightLight(spannableString,
				Pattern.compile(URL), source);
		spannableString = phrase(spannableString,
				Pattern.compile(EMOTION), source);
		return spannableString;
	}

	/*
	 * clickable span method
	 */
	public static SpannableString atAndTopicHightLight(
			SpannableString spannableString, Pattern pattern, String source) {
		// get matcher
		List<HashMap<String, String>> list = getStartAndEnd(pattern, source);
		// foreach
		for (final HashMap<String, String> map : list) {
			if (map != null && map.get(START) != null && !map.get(START).equals("") &&
					map.get(END) != null && !map.get(END).equals("")) {
				ClickableSpan myurl = new AtAndTopicClickableSpan() {
					@Override
					public void onClick(View widget) {
						// This uses the captured source parameter, so the text is the one the span
						// was built from. For "hi @Tom", the span covers 3..7 and the listener
						// receives "@Tom".
						String content = source.substring(
								Integer.parseInt(map.get(START)),
								Integer.parseInt(map.get(END)));
						// The @ test comes first, so a topic span whose text contains @ is
						// reported through onReceivedAtResult.
						if (content.contains("@")) {
							if (onWeiBoContentClickListener != null) {
								onWeiBoContentClickListener
										.onReceivedAtResult(content);
							}
						} else if (content.contains("#")){
							if (onWeiBoContentClickListener != null) {
								onWeiBoContentClickListener
										.onReceivedTopicResult(content);
							}
						}
					}
				};
				spannableString
						.setSpan(myurl, Integer.parseInt(map.get(START)),
								Integer.parseInt(map.get(END)),
								SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	public static SpannableString linksHightLight(
			SpannableString spannableString, Pattern pattern, String source) {
		List<String> urlList = new ArrayList<String>();
		// URLs come from the static raw markup, while the placeholders are found in the plain
		// source. The two lists line up only by order of appearance.
		urlList = ParserKit.getPostContentUrlList(buffer);
		List<HashMap<String, String>> list = getStartAndEnd(pattern, source);
		// foreach
		for (int i = 0; i < list.size(); i++) {
			// The position is the index of the placeholder among all placeholder matches. The
			// second link text therefore asks for finalUrlList.get(1).
			final int position = i;
			final List<String> finalUrlList = urlList;
			final HashMap<String, String> map = list.get(i);
			if (map != null && map.get(START) != null && !map.get(START).equals("") &&
					map.get(END) != null && !map.get(END).equals("")) {
				ClickableSpan myurl = new AtAndTopicClickableSpan() {
					@Override
					public void onClick(View widget) {
						String content = source.substring(
								Integer.parseInt(map.get(START)),
								Integer.parseInt(map.get(END)));
						// If the markup yielded fewer URLs than there are placeholders, the extra
						// placeholders stay clickable but report nothing.
						if (onWeiBoContentClickListener != null && !JavaKit.isListEmpty(finalUrlList)
								&& position < finalUrlList.size()) {
							onWeiBoContentClickListener
									.onReceivedLinksResult(position, finalUrlList.get(position));
						}
					}
				};
				spannableString
						.setSpan(myurl, Integer.parseInt(map.get(START)),
								Integer.parseInt(map.get(END)),
								SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}
	/*
	 * phrase method
	 */
	public static SpannableString phrase(SpannableString spannableString,
			Pattern pattern, String source) {
		List<HashMap<String, String>> list = getStartAndEnd(pattern, source);
		for (HashMap<String, String> map : list) {
			// The lookup key is the whole matched text, brackets included. An unknown tag returns
			// null and stays as plain text.
			Drawable drawable = emotionsPhrase.getDeawableByPhrase(map
					.get(PHARSE));
			if (drawable != null) {
				// For a 64x48 drawable, a scale of 0.5 gives bounds of 32x24. An ImageSpan needs
				// bounds set, or it draws nothing.
				drawable.setBounds(0, 0,
						(int) (drawable.getIntrinsicWidth() * EXPRESSION_SCALE),
						(int) (drawable.getIntrinsicHeight() * EXPRESSION_SCALE));
				ImageSpan span = new ImageSpan(drawable);
				spannableString.setSpan(span, Integer.parseInt(map.get(START)),
						Integer.parseInt(map.get(END)),
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	/*
	 * get start and end
	 */
	private static List<HashMap<String, String>> getStartAndEnd(
			Pattern pattern, String source) {
		// Matches do not overlap. Each map holds the matched text and its start (inclusive) and
		// end (exclusive) offsets.
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Matcher matcher = pattern.matcher(source);
		// search
		while (matcher.find()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(PHARSE, matcher.group());
			// Offsets are stored as decimal strings and parsed back with Integer.parseInt by every
			// caller.
			map.put(START, matcher.start() + "");
			map.put(END, matcher.end() + "");
			list.add(map);
		}
		return list;
	}

	public static class AtAndTopicClickableSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// This runs after super, which applies the default link colour, so blue with no
			// underline takes its place.
			ds.setColor(Color.BLUE);
			ds.setUnderlineText(false);
		}
	}

	public static class LinksClickableSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(Color.BLUE);
			ds.setUnderlineText(false);
		}
	}

	/* 
	 * onWeiBoContentClickListener object
	 */
	public static OnWeiBoContentClickListener onWeiBoContentClickListener;

	public OnWeiBoContentClickListener getOnWeiBoContentClickListener() {
		return onWeiBoContentClickListener;
	}
	/*
	 * setOnWeiBoContentClickListener method
	 */
	public void setOnWeiBoContentClickListener(
			OnWeiBoContentClickListener onWeiBoContentClickListener) {
		WeiBoContentView.onWeiBoContentClickListener = onWeiBoContentClickListener;
	}
	/*
	 * interface
	 */
	public interface OnWeiBoContentClickListener {
		public abstract void onReceivedAtResult(String userName);
		public abstract void onReceivedTopicResult(String topic);
		public abstract void onReceivedLinksResult(int position, String url);
	}
}
