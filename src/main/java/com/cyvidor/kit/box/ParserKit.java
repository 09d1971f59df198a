package com.cyvidor.kit.box;

import android.text.Html;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/*
 * post content parser
 */
public class ParserKit {
	/**
	 * Reset at the start of each call. When a source has no <p> block, it stays empty and the
	 * later steps are applied to it.
	 */
	private static String parserContent = "";
	// parser image
	public static final String IMG = "img";
	// parser url
	public static final String URL = "href='http://.+?'>";
	// parser start
	public static final String START = "start";
	// parser end
	public static final String END = "end";
	// parser labels <p>
	public static final String P = "<p>.+?</p>";
	// parser labels <a>
	public static final String AT = "@.+?</a>";
	public static final String LINKS = "网页链接</a>";

	/* get post content image list for list
	 * attention this is a single page label parser
	 */
	public static List<String> getPostContentImgList(String postContent){
		// define
		List<String> imgUrlList = new ArrayList<String>();
		// get the parser
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			// check if it is null
			if (postContent != null && !postContent.trim().equals("")) {
				// get the byteinputstream
				ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
						postContent.getBytes());
				// set xmlparser input byteinputstream
				xmlParser.setInput(tInputStringStream, "UTF-8");
			} else {
				// return
				return null;
			}
			// get the parser xmlNode
			String tagName = xmlParser.getName();
			// get the parser event type
			int evtType = xmlParser.getEventType();
			// loop
			while (evtType != XmlPullParser.END_DOCUMENT) {
				// swich
				switch (evtType) {
				case XmlPullParser.START_TAG:
					// get the tag is img or not
					if (xmlParser.getName().equalsIgnoreCase(IMG)) {
						ImgInfo imgInfo = new ImgInfo();
						// set info
						imgInfo.setImgInfo(xmlParser);
						// put to the imgUrlList
						if(imgInfo.getImgInfo() != null && !imgInfo.getImgInfo().equals("")){
							imgUrlList.add(imgInfo.getImgInfo());
						}
					}
					break;
				default:
					break;
				}
				// get next xmlNode
				evtType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// return
		return imgUrlList;

	}
	
	/*
	 * ImgInfo class
	 */
	public static class ImgInfo {
		/**
		 * The initial "img" value is always replaced in setImgInfo before it is read.
		 */
		private String img = IMG;
		/*
		 * setImgInfo method
		 */
		public void setImgInfo(XmlPullParser xmlParser) {
			img = xmlParser.getAttributeValue(null, "src");
		}
		/*
		 * getImgInfo method
		 */
		public String getImgInfo() {
			return img;
		}
	}
	
	/*
	 * get post content string
	 */	
	public static String getPostContentString(String source){
		parserContent = "";
		// deal with the label<p>
		Pattern pPattern = Pattern.compile(P);
		Matcher pMatcher = pPattern.matcher(source);
		// define
		HashMap<String, String> pMap = new HashMap<String, String>();
		// The first <p> block's start and the last one's end are kept, so every paragraph is
		// shown. "." does not cross line breaks, so a paragraph split over lines is not matched.
		while(pMatcher.find()){
			// start
			if(pMap.get(START) == null){
				pMap.put(START, pMatcher.start() + "");
			}
			// end
			pMap.put(END, pMatcher.end() + "");
		}
		if(pMap != null && pMap.get(START) != null && !pMap.get(START).equals("") &&
				pMap.get(END) != null && !pMap.get(END).equals("")){
			// remove label and save to the parserContent
			parserContent = Html.fromHtml(source.substring(Integer.parseInt(pMap.get(START)), 
					Integer.parseInt(pMap.get(END)))).toString();
		}
		// deal with the label<a in "@"
		Pattern atPattern = Pattern.compile(AT);
		Matcher atMatcher = atPattern.matcher(source);
		// define
		List<HashMap<String, String>> atMapList = new ArrayList<HashMap<String,String>>();
		while(atMatcher.find()){
			HashMap<String,String> map = new HashMap<String,String>();
			// start
			map.put(START, atMatcher.start() + "");
			// end
			map.put(END, atMatcher.end() + "");
			atMapList.add(map);
		}
		List<String> atStrList = new ArrayList<String>();
		for (HashMap<String, String> map : atMapList) {
			if(map != null && map.get(START) != null && !map.get(START).equals("") &&
					map.get(END) != null && !map.get(END).equals("")){
				// get string
				String atName = Html.fromHtml(source.substring(Integer.parseInt(map.get(START)), 
						Integer.parseInt(map.get(END)))).toString();
				// remove label and save
				if(!atStrList.contains(atName)){
					atStrList.add(atName);
				}
			}
		}
		// append blank to the user name
		for (String userName : atStrList) {
			// Appends a space after each name, so "@Tom" becomes "@Tom ". The AT pattern in
			// WeiBoContentView then stops at the name's end. Every occurrence is replaced.
			if(!userName.contains(" ")){
				parserContent = parserContent.replace(userName, userName + " ");
			}
		}
		// deal with the label<a of links "网页链接" 
		Pattern linksPattern = Pattern.compile(LINKS);
		Matcher linksMatcher = linksPattern.matcher(source);
		// define
		List<HashMap<String, String>> linksMapList = new ArrayList<HashMap<String,String>>();
		while(linksMatcher.find()){
			HashMap<String,String> map = new HashMap<String,String>();
			// start
			map.put(START, linksMatcher.start() + "");
			// end
			map.put(END, linksMatcher.end() + "");
			linksMapList.add(map);
		}
		List<String> linksStrList = new ArrayList<String>();
		for (HashMap<String, String> map : linksMapList) {
			if(map != null && map.get(START) != null && !map.get(START).equals("") &&
					map.get(END) != null && !map.get(END).equals("")){
				// get string
				String linksName = Html.fromHtml(source.substring(Integer.parseInt(map.get(START)), 
						Integer.parseInt(map.get(END)))).toString();
				// save
				linksStrList.add(linksName);
			}
		}
		// handle the first one of the links list
		if(linksStrList != null && linksStrList.size() > 0){
			parserContent = parserContent.replace(linksStrList.get(0), "" + linksStrList.get(0));
		}
		// return
		return parserContent;
	}
	
	/*
	 * get post content links start and end
	 */	
	public static List<HashMap<String, String>> getPostContentLinksLocationList(String source){
		// deal with the label<a of links "网页链接</a>" 
		Pattern linksPattern = Pattern.compile(LINKS);
		Matcher linksMatcher = linksPattern.matcher(source);
		// define
		List<HashMap<String, String>> linksMapList = new ArrayList<HashMap<String,String>>();
		while(linksMatcher.find()){
			HashMap<String,String> map = new HashMap<String,String>();
			// start
			map.put(START, linksMatcher.start() + "");
			// end
			map.put(END, linksMatcher.end() + "");
			linksMapList.add(map);
		}
		List<String> linksStrList = new ArrayList<String>();
		for (HashMap<String, String> map : linksMapList) {
			if(map != null && map.get(START) != null && !map.get(START).equals("") &&
					map.get(END) != null && !map.get(END).equals("")){
				// get string
				String linksName = Html.fromHtml(source.substring(Integer.parseInt(map.get(START)), 
						Integer.parseInt(map.get(END)))).toString();
				// save
				linksStrList.add(linksName);
			}
		}
		// return
		return linksMapList;
	}
	
	/*
	 * get post content url list
	 */
	public static List<String> getPostContentUrlList(String source){
		// define
		List<String> urlList = new ArrayList<String>();
		// deal with the href url of label<a
		Pattern urlPattern = Pattern.compile(URL);
		Matcher urlMatcher = urlPattern.matcher(source);
		// define
		List<HashMap<String, String>> urlMapList = new ArrayList<HashMap<String,String>>();
		while(urlMatcher.find()){
			HashMap<String,String> map = new HashMap<String,String>();
			// start
			map.put(START, urlMatcher.start() + "");
			// end
			map.put(END, urlMatcher.end() + "");
			// save
			urlMapList.add(map);
		}
		for (HashMap<String, String> map : urlMapList) {
			if(map != null && map.get(START) != null && !map.get(START).equals("") &&
					map.get(END) != null && !map.get(END).equals("")){
				// get string
				String linksName = Html.fromHtml(source.substring(Integer.parseInt(map.get(START)) + 6, 
						Integer.parseInt(map.get(END)) - 2)).toString();
				// save
				urlList.add(linksName);
			}
		}
		// return
		return urlList;
	}
	
	/* get post content links list
	 * attention this is a single page label parser
	 */
	public static List<String> getPostContentLinksList(String postContent){
		// define
		List<String> urlList = new ArrayList<String>();
		// get the parser
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			// check if it is null
			if (postContent != null && !postContent.trim().equals("")) {
				// get the byteinputstream
				ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
						postContent.getBytes());
				// set xmlparser input byteinputstream
				xmlParser.setInput(tInputStringStream, "UTF-8");
			} else {
				// return
				return null;
			}
			// get the parser xmlNode
			String tagName = xmlParser.getName();
			// get the parser event type
			int evtType = xmlParser.getEventType();
			// loop
			while (evtType != XmlPullParser.END_DOCUMENT) {
				// swich
				switch (evtType) {
				case XmlPullParser.START_TAG:
					// get the tag is a or not
					if (xmlParser.getName().equalsIgnoreCase("a")) {
						UrlInfo urlInfo = new UrlInfo();
						// set info
						urlInfo.setUrlInfo(xmlParser);
						// put to the list
						if(urlInfo.getUrlInfo() != null && !urlInfo.getUrlInfo().equals("")){
							urlList.add(urlInfo.getUrlInfo());
						}
					}
					break;
				default:
					break;
				}
				// get next xmlNode
				evtType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// return
		return urlList;
	}
	
	/*
	 * UrlInfo class
	 */
	public static class UrlInfo {
		private String url = "";
		/*
		 * setUrlInfo method
		 */
		public void setUrlInfo(XmlPullParser xmlParser) {
			// Null when the tag has no href, and the caller then skips it.
			url = xmlParser.getAttributeValue(null, "href");
		}
		/*
		 * getUrlInfo method
		 */
		public String getUrlInfo() {
			return url;
		}
	}
}
