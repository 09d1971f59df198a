/*
 * Full-screen reader for one paper: it fetches the paper's intro record, downloads its text file
 * on a background thread, and hands the file to BookPageFactory. The factory draws the current and
 * next pages into two bitmaps, and PageWidget animates between them as a page turn. A press at the
 * left or right fifth of the screen turns the page, and a press in the middle toggles the header
 * and bottom bars. Each accepted turn saves the page's first-character position and the read
 * progress to preferences, so a later visit resumes at that point. Font size, typeface, line
 * spacing, theme, brightness and night mode are stored as preferences and applied by laying the
 * page out again from that saved position. Bookmarks live on the server through PaperController,
 * are listed in a left sliding menu, and set whether the bookmark button adds or deletes.
 */
package com.cyvidor.dietitians.view.paper;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.common.DietitianSettings;
import com.cyvidor.dietitians.controller.PaperController;
import com.cyvidor.dietitians.controller.callback.OnAcademicTrendsIntroListener;
import com.cyvidor.dietitians.controller.callback.OnBookmarkListener;
import com.cyvidor.dietitians.controller.callback.OnDeleteListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.controller.callback.OnPostListener;
import com.cyvidor.dietitians.download.HttpDownloader;
import com.cyvidor.dietitians.model.adapter.BookMarkAdapter;
import com.cyvidor.dietitians.model.param.BookMarkParam;
import com.cyvidor.dietitians.model.param.FavoriteParam;
import com.cyvidor.dietitians.model.param.PaperParam;
import com.cyvidor.dietitians.model.vo.BookMarkVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PaperIntroVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.common.LoginActivity;
import com.cyvidor.dietitians.view.widget.book.BookPageFactory;
import com.cyvidor.dietitians.view.widget.book.PageWidget;
import com.cyvidor.kit.box.DisplayKit;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.ViewKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fields below are state shared by the touch handler, the settings popups and the network
 * callbacks. begin and word describe the top of the visible page, isShowIntro says whether the
 * intro page rather than book text is shown, and isBookMark marks a jump to a bookmark until the
 * next settings change.
 */
@SuppressLint("WrongCall")
public class PaperDetailActivity extends BaseFragmentActivity{

	/**
	 * Left menu holding the bookmark list; TOUCHMODE_NONE turns off swipe opening, so it opens
	 * from the bookmark button and closes after a bookmark is chosen.
	 */
	private SlidingMenu slidingMenu;
	
	/**
	 * The factory draws into these through mCurPageCanvas and mNextPageCanvas, and setBitmaps
	 * hands both to the widget after every redraw.
	 */
	private Bitmap mCurPageBitmap;// 当前页
	private Bitmap mNextPageBitmap;// 下一页
	private Canvas mCurPageCanvas;
	private Canvas mNextPageCanvas;
	private PageWidget mPageWidget;
	private BookPageFactory pagefactory;

	/**
	 * Refreshed from pagefactory.getM_mbBufBegin after each draw, saved under bookPath + "begin",
	 * and used as the restart point whenever a setting changes the layout.
	 */
	private int begin = 0;//当前页中第一行的指针位置（段落专用）
	/**
	 * Sent as the contents of a new bookmark together with begin.
	 */
	private String word = "";//当前页中第一行的文字（段落专用）
	int screenWidth, screenHeight;
	/**
	 * Worked example: with screenWidth 720, 720*50/320 is 36000/320 = 112 in integer division, so
	 * readHeight is screenHeight - 112.
	 */
	int readHeight;
	private PopupWindow lightPopupWindow, fontPopupWindow;
	private View lightView, fontView , slidingView;
	
	private String bookPath;
	private String bookName;//电子书名
	private String bookFileName;//保存到本地名
	private String bookmarkId;//书签ID
	private RelativeLayout headerMaskLayout;//遮罩曾
	private LinearLayout bookContentLayout;//电子书容器层
	private LinearLayout bottomLayout;//底部容器层
	private LinearLayout bookMarkLayout, fontLayout, lightLayout, modeLayout, bookmarkAddOrDeleteLayout;//书签、亮度、字体、日夜间小容器层
	private TextView gobackButton;
	private TextView bottomBtnMode;
	private TextView bookmarkIcon,bookmarkText,bookContentMark;
	
	private PullToRefreshListView pullListView;//刷新列表加载组件
	private ListView listView;
	private BookMarkAdapter adapter;
	
	private PaperController academicTrendsController;//控制器
	private PaperParam academicTrendsParam;//请求参数
	private PaperIntroVo academicIntroVo;

	private BookMarkParam bookMarkParam;//书签请求参数
	
	private FavoriteParam favoriteParam;
	
	private WindowManager.LayoutParams layoutParams;
	
	private SeekBar lightSeekBar;//亮度调节条
	
	private Typeface kaiFont;//楷体
	private Typeface songFont;//宋体
	private Typeface heiFont;//黑体

	/**
	 * Brightness level saved under "book_light", default 5; the window brightness is light / 10
	 * with a floor of 0.01, so 5 gives 0.5 and 0 gives 0.01.
	 */
	private int light;
	/**
	 * These four mirror preferences through the get* methods and stay 0 until bindViews first
	 * loads them.
	 */
	private int fontSize = 0;
	private int fontType = 0;
	private int fontFormat = 0;
	private int fontTheme = 0;
	
	/**
	 * True while the intro page is shown, which onDraw draws when passed true; it turns false once
	 * the reader moves into the text or the book opens at a saved position above 0.
	 */
	private boolean isShowIntro = true;
	
	/**
	 * Set by a bookmark jump so postInvalidateUI draws book text rather than the intro; each
	 * settings change clears it.
	 */
	private boolean isBookMark = false;
	
	/**
	 * A Boolean object that is null until getNight runs, so the unboxing checks in bindViews and
	 * the mode button need getNight to have run first.
	 */
	private Boolean isNight;
	
	/**
	 * Intent extra key for the paper id, read only when no id is waiting in preferences.
	 */
	public static final String ACADEMIC_ID = "academic_id";//论文ID常量
	
	private String academicId;//论文ID变量
	
	/**
	 * Bookmarks loaded from the server so far, across all list pages; showBookmarkIcon matches the
	 * visible page against it.
	 */
	private List<BookMarkVo> bookmarkList;
	
	/**
	 * True while the light or font popup is open; the next press on the page, the light button or
	 * the font button then closes it instead of acting.
	 */
	private Boolean popupWindowShow = false;
	
	
	@SuppressLint("WrongCall")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because the platform
		// rejects feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.paper_view_layout);
		init();
		// The loading view stays up until a download callback, a delete callback or the fetch
		// error handler dismisses it.
		showLoadingView();
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void findViews() {
		setScreenType();
		headerMaskLayout = (RelativeLayout)findViewById(R.id.header_mask_layout);
		bookContentLayout = (LinearLayout)findViewById(R.id.book_content_layout);
		bottomLayout = (LinearLayout)findViewById(R.id.bottom_btn_layout);
		bookMarkLayout = (LinearLayout)findViewById(R.id.bottom_btn_book_mark_layout);
		fontLayout = (LinearLayout)findViewById(R.id.bottom_btn_font_layout);
		lightLayout = (LinearLayout)findViewById(R.id.bottom_btn_light_layout);
		modeLayout = (LinearLayout)findViewById(R.id.bottom_btn_mode_layout);
		bottomBtnMode = (TextView)findViewById(R.id.bottom_btn_mode);
		gobackButton = (TextView)findViewById(R.id.go_back_btn);
		bookmarkAddOrDeleteLayout = (LinearLayout)findViewById(R.id.book_mark_layout);
		bookmarkIcon = (TextView)findViewById(R.id.book_mark_icon);
		bookmarkText = (TextView)findViewById(R.id.book_mark_text);
		bookContentMark = (TextView)findViewById(R.id.book_content_mark);
		
		// An id waiting in preferences takes precedence over the intent extra; bindViews clears
		// that preference, so it applies to one opening only.
		academicId = PreferenceKit.getSharedPreference(this, "umeng_paper_param","");
		if(academicId.equals("")){
			academicId = getIntent().getStringExtra(ACADEMIC_ID);
		}
		
		WindowManager manage = getWindowManager();  
		Display display = manage.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		readHeight = screenHeight- screenWidth*50/320;

		// Each bitmap is 10 pixels wider and 15 taller than the display; at 1080 x 1920 that is
		// 1090 * 1935 * 4 bytes for ARGB_8888, about 8.4 MB per bitmap.
		mCurPageBitmap = Bitmap.createBitmap(screenWidth+10, screenHeight+15, Bitmap.Config.ARGB_8888);
		mNextPageBitmap = Bitmap.createBitmap(screenWidth+10, screenHeight+15, Bitmap.Config.ARGB_8888);
		mCurPageCanvas = new Canvas(mCurPageBitmap);
		mNextPageCanvas = new Canvas(mNextPageBitmap);

		mPageWidget = new PageWidget(this, screenWidth, screenHeight);
		mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap);

		// The factory gets the full screen size, the same size given to PageWidget, so both agree
		// on page geometry.
		pagefactory = new BookPageFactory(this, screenWidth, screenHeight);
		
		slidingView = LayoutInflater.from(this).inflate(R.layout.self_bookmark_layout, null);
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setMenu(slidingView);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		
		pullListView = (PullToRefreshListView)slidingView.findViewById(R.id.self_bookmark_list);
		listView = pullListView.getRefreshableView();
		// The adapter starts empty; getBookmarkList fills it once the book has been opened.
		adapter = new BookMarkAdapter(this, new ArrayList<BookMarkVo>(), DisplayKit.getScaleValue(this, 235));
		
		academicTrendsController = new PaperController(this);
		bookMarkParam = new BookMarkParam();
		academicTrendsParam = new PaperParam();
		favoriteParam = new FavoriteParam();
		bookmarkList = new ArrayList<BookMarkVo>();
		// The three typefaces are loaded once here; setFontType hands one of them to the factory
		// by its stored number.
		kaiFont  = Typeface.createFromAsset(getResources().getAssets(),"fonts/kaiti.ttf");  
		songFont  = Typeface.createFromAsset(getResources().getAssets(),"fonts/songti.ttf"); 
		heiFont  = Typeface.createFromAsset(getResources().getAssets(),"fonts/heiti.ttf"); 
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void bindViews() {
		//清除论文参数
		PreferenceKit.setSharedPreference(this, "umeng_paper_param","");

		// The page widget is placed in the content container before the saved settings below are
		// applied to the factory.
		bookContentLayout.addView(mPageWidget);

		// Saved settings are loaded into fields before anything below uses them; setPopupWindow
		// also has to follow, because setFontWidget reads these fields and fontView.
		getFontSize();
		getFontType();
		getFontFormat();
		getFontTheme();
		getLight();
		getNight();
		
		hideNavigationBar();
		// BOTH turns on pull-down, which reloads list page 1, and pull-up, which requests the next
		// page.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);

		// 设置屏幕亮度
		layoutParams = getWindow().getAttributes();
		// Same formula as the seek bar listener: light 5 gives brightness 0.5, while light 0 gives
		// 0.0, which is raised to 0.01.
		layoutParams.screenBrightness = (light / 10.0f < 0.01f) ? 0.01f
				: (light / 10.0f);
		getWindow().setAttributes(layoutParams);
		// 设置背景
		if (isNight){
			// Night mode uses the fixed main_bg background and ignores the theme; day mode uses
			// the saved theme's background.
			pagefactory.setBgBitmap(BitmapFactory.decodeResource(
					this.getResources(), R.drawable.main_bg));
			pagefactory.setM_textColor(Color.rgb(58, 58, 58));
			bottomBtnMode.setBackgroundResource(R.drawable.bottom_btn_mode_night);
		}else{
			bottomBtnMode.setBackgroundResource(R.drawable.bottom_btn_mode_day);
			setBookBgBitmap(fontTheme);
			pagefactory.setM_textColor(Color.rgb(51, 51, 51));
		}
		// 设置字号
		pagefactory.setM_fontSize(DisplayKit.getScaleValue(this, fontSize));
		// 行间距
		pagefactory.setRowHeight(DisplayKit.getScaleValue(this, fontFormat));
		// 设置字体
		setFontType(fontType);
		// 设定弹出窗口
		setPopupWindow();
		
		// 书签相关
		bookMarkParam.setAcademicId(academicId);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting to page 1 makes getBookmarkList replace the list rather than append to
				// it.
				bookMarkParam.setPageIndex(1);
				getBookmarkList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Asks the server for the next page; a successful reply is appended to both the
				// adapter list and bookmarkList.
				bookMarkParam.setPageIndex(bookMarkParam.getPageIndex() + 1);
				getBookmarkList();
			}
		});
		
		adapter.setOnBookmarkListener(new OnBookmarkListener() {
			
			@Override
			public void onDeleteBookmark(BookMarkVo bookMarkVo) {
				// Deleting from a list row uses that row's bookmarkId, not the one recorded for
				// the visible page.
				bookMarkParam.setAcademicId(academicId);
				bookMarkParam.setBookmarkId(bookMarkVo.getBookmarkId());
				deleteBookmark();
			}
			
			@Override
			public void onClickBookmark(BookMarkVo bookMarkVo) {
				// Both buffer ends are set to the bookmark's stored index so currentPage lays out
				// the page from there; setAssignPageBegin also gets the saved first-line text.
				pagefactory.setM_mbBufBegin((int)bookMarkVo.getIndexs());
				pagefactory.setM_mbBufEnd((int)bookMarkVo.getIndexs());
				pagefactory.setAssignPageBegin((int)bookMarkVo.getIndexs(), bookMarkVo.getContents());
				// With isBookMark set, postInvalidateUI draws book text and leaves intro mode even
				// if the intro was showing.
				isBookMark = true;
				postInvalidateUI();
				slidingMenu.closeMenu();
				hideNavigationBar();
				bookContentMark.setVisibility(View.VISIBLE);
				showBookmarkIcon();
			}
		});
		
		gobackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bookMarkLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening the menu always reloads the list from page 1.
				bookMarkParam.setPageIndex(1);
				getBookmarkList();
				slidingMenu.showMenu();
				hideNavigationBar();
			}
		});
		
		lightLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A second press while any popup is open only closes it.
				if(popupWindowShow){
					popupWindowClear();
				}else{
					popupWindowShow = true;
					// Both popups are dismissed first, so the light popup never opens on top of
					// the font popup.
					popupWindowDismiss();
					lightPopupWindow.showAtLocation(mPageWidget, Gravity.BOTTOM, 0, 0);
					// The saved level is re-read so the seek bar starts at the stored brightness
					// rather than a leftover field value.
					getLight();
					lightSeekBar = (SeekBar) lightView.findViewById(R.id.light_seekbar);
					lightSeekBar.setProgress(light);
					// A new listener is attached each time the popup opens, replacing the previous
					// one.
					lightSeekBar.setOnSeekBarChangeListener(
								new SeekBar.OnSeekBarChangeListener() {

									@Override
									public void onStopTrackingTouch(SeekBar seekBar) {
									}

									@Override
									public void onStartTrackingTouch(SeekBar seekBar) {
									}

									@Override
									public void onProgressChanged(SeekBar seekBar,
											int progress, boolean fromUser) {
										// Each change is applied to the window at once and saved
										// through setLight, so no confirm step is needed.
										light = lightSeekBar.getProgress();
										
										layoutParams.screenBrightness = (light / 10.0f < 0.01f) ? 0.01f
												: (light / 10.0f);
										getWindow().setAttributes(layoutParams);
										setLight();
									}
								});
				}
				hideNavigationBar();
			}
		});
		
		fontLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupWindowShow){
					popupWindowClear();
				}else{
					popupWindowShow = true;
					popupWindowDismiss();
					fontPopupWindow.showAtLocation(mPageWidget, Gravity.BOTTOM, 0, 0);
					// setFontWidget re-reads the preferences and resets the selection marks each
					// time the popup opens.
					setFontWidget();
				}
				hideNavigationBar();
			}
		});
		
		modeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isNight){
					isNight = false;
				}else{
					isNight = true;
				}
				// The new mode is applied to the page and saved by setNight.
				setNight(isNight);
			}
		});
		
		bookmarkAddOrDeleteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button's label decides the action; showBookmarkIcon, postBookmark and
				// deleteBookmark keep the label matched to whether the visible page holds a
				// bookmark.
				if (bookmarkText.getText().toString().equals(getResources().getString(R.string.book_mark_add_text))) {
					// 设置书签参数
					bookMarkParam.setAcademicId(academicId);
					// A new bookmark records the top of the visible page: its buffer position and
					// its first line.
					bookMarkParam.setIndexs(begin);
					bookMarkParam.setContents(word + "");
					// An unfavorited paper goes through a dialog first; confirming it posts both
					// the bookmark and a favorite.
					if (!academicIntroVo.isFavorite()) {
						showFavoriteDialog();
					}else{
						postBookmark();
					}
				}else{
					// Deletion uses the bookmarkId that showBookmarkIcon recorded for the match on
					// this page.
					showLoadingView();
					bookMarkParam.setAcademicId(academicId);
					bookMarkParam.setBookmarkId(bookmarkId);
					deleteBookmark();
				}
			}
		});
		
		// 设置触屏监听事件
		mPageWidget.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// ret stays false unless the page widget takes the event; the early returns below
				// skip the widget so no drag starts.
				boolean ret = false;
				if (v == mPageWidget) {
					if (popupWindowShow){
						popupWindowClear();
					}else {
						// With screenWidth 1080, screenWidth / 5 is 216 and screenWidth / 5 * 4 is
						// 864, so a press at x <= 216 or x >= 864 starts a page turn, and a press
						// between them falls to the else-if that toggles the bars. Move and up
						// events take this branch wherever they occur.
						if (((e.getAction() == MotionEvent.ACTION_DOWN) && ((e.getX() <= screenWidth / 5) || (e.getX() >= screenWidth / 5 * 4))) ||
								e.getAction() == MotionEvent.ACTION_MOVE ||  e.getAction() == MotionEvent.ACTION_UP) {
							hideNavigationBar();
							if (e.getAction() == MotionEvent.ACTION_DOWN) {
								// A press with y beyond screenHeight is ignored.
								if(e.getY() > screenHeight){
									return ret;
								}
								if (isShowIntro) {
									// On the intro page a backward press only shows the first-page
									// tip.
									if(e.getX() <= screenWidth / 5){
										ViewKit.showToast(PaperDetailActivity.this, getString(R.string.paper_first_page_tips));
										return ret;
									}else if(e.getX() >= screenWidth / 5 * 4){
										// Forward from the intro: the current canvas gets the
										// intro, begin and word are taken from the factory, the
										// next canvas gets the first text page, and intro mode
										// ends.
										mPageWidget.abortAnimation();
										mPageWidget.calcCornerXY(e.getX(), e.getY());
										pagefactory.onDraw(mCurPageCanvas, academicIntroVo, true);
										begin = pagefactory.getM_mbBufBegin();
										word = pagefactory.getFirstLineText();
										pagefactory.onDraw(mNextPageCanvas, academicIntroVo, false);
										mPageWidget.setBitmaps(mCurPageBitmap,mNextPageBitmap);
										isShowIntro = false;
									}
								}else{
									mPageWidget.abortAnimation();
									mPageWidget.calcCornerXY(e.getX(), e.getY());
									// The current page is drawn before the direction is read, once
									// calcCornerXY has taken the press point.
									pagefactory.onDraw(mCurPageCanvas, academicIntroVo, false);
									if (mPageWidget.DragToRight()) {
										try {
											pagefactory.prePage();
											begin = pagefactory.getM_mbBufBegin();
											word = pagefactory.getFirstLineText();
										} catch (IOException e1) {
										}
										// When going back reaches the first page, the intro
										// returns: the current canvas shows text, the next canvas
										// shows the intro, and isShowIntro becomes true again.
										if (pagefactory.isfirstPage()) {
											mPageWidget.abortAnimation();
											mPageWidget.calcCornerXY(e.getX(), e.getY());
											pagefactory.onDraw(mCurPageCanvas, academicIntroVo, false);
											begin = pagefactory.getM_mbBufBegin();
											word = pagefactory.getFirstLineText();
											pagefactory.onDraw(mNextPageCanvas, academicIntroVo, true);
											mPageWidget.setBitmaps(mCurPageBitmap,mNextPageBitmap);
											isShowIntro = true;
										} else {
											pagefactory.onDraw(mNextPageCanvas, academicIntroVo, false);
										}
									} else {
										try {
											pagefactory.nextPage();
											begin = pagefactory.getM_mbBufBegin();
											word = pagefactory.getFirstLineText();
										} catch (IOException e1) {

										}
										// At the last page a tip is shown and false is returned
										// before the position is saved and before the widget sees
										// the event.
										if (pagefactory.islastPage()) {
											ViewKit.showToast(PaperDetailActivity.this, getString(R.string.paper_last_page_tips));
											return ret;
										}
										pagefactory.onDraw(mNextPageCanvas, academicIntroVo, false);
									}
									mPageWidget.setBitmaps(mCurPageBitmap,mNextPageBitmap);
								}
							}
							// After each accepted event the bookmark state is refreshed, and the
							// position is saved under bookPath + "begin", the key showAcademicInfo
							// reads back on the next visit.
							showBookmarkIcon();
							PreferenceKit.setSharedPreferenceAsInt(PaperDetailActivity.this, bookPath + "begin", begin);
							PreferenceKit.setSharedPreferenceAsFloat(PaperDetailActivity.this, bookName + "read_progress", pagefactory.getReadProgress());
							// The widget animates the drag, and its answer becomes this listener's
							// return value.
							ret = mPageWidget.doTouchEvent(e);
						}else if(e.getAction() == MotionEvent.ACTION_DOWN) {
							// A middle press toggles both bars by checking whether the header mask
							// is currently visible.
							if (headerMaskLayout.getVisibility() == View.VISIBLE){
								hideNavigationBar();
							}else {
								showNavigationBar();
							}
						}
					}
				}
				return ret;
			}
		});
	}
	
	//监听返回键
	@Override
	public boolean onKeyDown(int keCode, KeyEvent event) {
		// Back closes the reader at once; other keys take the default handling.
		if (keCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keCode, event);
	}
	/**
	 * Closes both popups; for a PopupWindow that is not showing, dismiss does nothing.
	 */
	public void popupWindowDismiss(){
		lightPopupWindow.dismiss();
		fontPopupWindow.dismiss();
	}
	
	////弹出窗口设置
	@SuppressLint("InflateParams")
	private void setPopupWindow() {
		//亮度设置窗口
		lightView = getLayoutInflater().inflate(R.layout.dialog_light, null);
		// Both popups span the full width at content height and are shown anchored to the bottom
		// of the page widget.
		lightPopupWindow = new PopupWindow(lightView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		//字体设置窗口
		fontView = getLayoutInflater().inflate(R.layout.dialog_font, null);
		fontPopupWindow = new PopupWindow(fontView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		// The font popup's controls are wired here once, and again each time the font button opens
		// it.
		setFontWidget();
	}
	
	//字体设置窗口
	private void setFontWidget() {
		//初始化加载各字体
		getFontSize();
		getFontType();
		getFontFormat();
		getFontTheme();
		getLight();
		getNight();
		// Each setting has three buttons and three selection marks, and every handler shows one
		// mark and hides the other two.
		RelativeLayout fontSmallLayout = (RelativeLayout) fontView.findViewById(R.id.font_small_layout);
		RelativeLayout fontMediumLayout = (RelativeLayout) fontView.findViewById(R.id.font_medium_layout);
		RelativeLayout fontBigLayout = (RelativeLayout) fontView.findViewById(R.id.font_big_layout);
		RelativeLayout fontTypeRegularScript = (RelativeLayout) fontView.findViewById(R.id.font_type_regular_script);
		RelativeLayout fontTypeSongTypeface = (RelativeLayout) fontView.findViewById(R.id.font_type_song_typeface);
		RelativeLayout fontTypeBoldFace = (RelativeLayout) fontView.findViewById(R.id.font_type_bold_face);
		RelativeLayout fontFormatLayout1 = (RelativeLayout) fontView.findViewById(R.id.font_format_layout1);
		RelativeLayout fontFormatLayout2 = (RelativeLayout) fontView.findViewById(R.id.font_format_layout2);
		RelativeLayout fontFormatLayout3 = (RelativeLayout) fontView.findViewById(R.id.font_format_layout3);
		RelativeLayout fontThemeLayout1 = (RelativeLayout) fontView.findViewById(R.id.font_theme_layout1);
		RelativeLayout fontThemeLayout2 = (RelativeLayout) fontView.findViewById(R.id.font_theme_layout2);
		RelativeLayout fontThemeLayout3 = (RelativeLayout) fontView.findViewById(R.id.font_theme_layout3);
		TextView fontSmallSelectedBg = (TextView) fontView.findViewById(R.id.font_small_selected_bg);
		TextView fontMediumSelectedBg = (TextView) fontView.findViewById(R.id.font_medium_selected_bg);
		TextView fontBigSelectedBg = (TextView) fontView.findViewById(R.id.font_big_selected_bg);
		TextView fontTypeRegularScriptSelectedBg = (TextView) fontView.findViewById(R.id.font_type_regular_script_selected_bg);
		TextView fontTypeSongTypefaceSelectedBg= (TextView) fontView.findViewById(R.id.font_type_song_typeface_selected_bg);
		TextView fontTypeBoldFaceSelectedBg = (TextView) fontView.findViewById(R.id.font_type_bold_face_selected_bg);
		TextView fontFormatLayout1SelectedBg = (TextView) fontView.findViewById(R.id.font_format_layout1_selected_bg);
		TextView fontFormatLayout2SelectedBg = (TextView) fontView.findViewById(R.id.font_format_layout2_selected_bg);
		TextView fontFormatLayout3SelectedBg = (TextView) fontView.findViewById(R.id.font_format_layout3_selected_bg);
		TextView fontThemeLayout1SelectedBg = (TextView) fontView.findViewById(R.id.font_theme_layout1_selected_bg);
		TextView fontThemeLayout2SelectedBg = (TextView) fontView.findViewById(R.id.font_theme_layout2_selected_bg);
		TextView fontThemeLayout3SelectedBg = (TextView) fontView.findViewById(R.id.font_theme_layout3_selected_bg);
		
		//字号大小监听事件
		fontSmallLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fontSmallSelectedBg.setVisibility(View.VISIBLE);
				fontMediumSelectedBg.setVisibility(View.INVISIBLE);
				fontBigSelectedBg.setVisibility(View.INVISIBLE);
				// The values 14, 16 and 23 are stored unscaled and scaled by DisplayKit in
				// setFontSize.
				setFontSize(14);
			}
		});
		
		fontMediumLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fontSmallSelectedBg.setVisibility(View.INVISIBLE);
				fontMediumSelectedBg.setVisibility(View.VISIBLE);
				fontBigSelectedBg.setVisibility(View.INVISIBLE);
				setFontSize(16);
			}
		});
		
		fontBigLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fontSmallSelectedBg.setVisibility(View.INVISIBLE);
				fontMediumSelectedBg.setVisibility(View.INVISIBLE);
				fontBigSelectedBg.setVisibility(View.VISIBLE);
				setFontSize(23);
			}
		});
		
		//字体类型监听事件
		fontTypeRegularScript.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fontTypeRegularScriptSelectedBg.setVisibility(View.VISIBLE);
				fontTypeSongTypefaceSelectedBg.setVisibility(View.INVISIBLE);
				fontTypeBoldFaceSelectedBg.setVisibility(View.INVISIBLE);
				setFontType(1);
			}
		});
		
		fontTypeSongTypeface.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fontTypeRegularScriptSelectedBg.setVisibility(View.INVISIBLE);
				fontTypeSongTypefaceSelectedBg.setVisibility(View.VISIBLE);
				fontTypeBoldFaceSelectedBg.setVisibility(View.INVISIBLE);
				setFontType(2);
			}
		});
		
		fontTypeBoldFace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fontTypeRegularScriptSelectedBg.setVisibility(View.INVISIBLE);
				fontTypeSongTypefaceSelectedBg.setVisibility(View.INVISIBLE);
				fontTypeBoldFaceSelectedBg.setVisibility(View.VISIBLE);
				setFontType(3);
			}
		});
		
		//字体样式监听事件
		fontFormatLayout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fontFormatLayout1SelectedBg.setVisibility(View.VISIBLE);
				fontFormatLayout2SelectedBg.setVisibility(View.INVISIBLE);
				fontFormatLayout3SelectedBg.setVisibility(View.INVISIBLE);
				// The values 9, 11 and 18 become the scaled row height in setFontFormat.
				setFontFormat(9);
			}
		});
		
		fontFormatLayout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fontFormatLayout1SelectedBg.setVisibility(View.INVISIBLE);
				fontFormatLayout2SelectedBg.setVisibility(View.VISIBLE);
				fontFormatLayout3SelectedBg.setVisibility(View.INVISIBLE);
				setFontFormat(11);
			}
		});
		
		fontFormatLayout3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fontFormatLayout1SelectedBg.setVisibility(View.INVISIBLE);
				fontFormatLayout2SelectedBg.setVisibility(View.INVISIBLE);
				fontFormatLayout3SelectedBg.setVisibility(View.VISIBLE);
				setFontFormat(18);
			}
		});
		
		fontThemeLayout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fontThemeLayout1SelectedBg.setVisibility(View.VISIBLE);
				fontThemeLayout2SelectedBg.setVisibility(View.INVISIBLE);
				fontThemeLayout3SelectedBg.setVisibility(View.INVISIBLE);
				// The values 1, 2 and 3 pick one of three background drawables in setBookBgBitmap.
				setFontTheme(1);
			}
		});
		
		fontThemeLayout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fontThemeLayout1SelectedBg.setVisibility(View.INVISIBLE);
				fontThemeLayout2SelectedBg.setVisibility(View.VISIBLE);
				fontThemeLayout3SelectedBg.setVisibility(View.INVISIBLE);
				setFontTheme(2);
			}
		});
		
		fontThemeLayout3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fontThemeLayout1SelectedBg.setVisibility(View.INVISIBLE);
				fontThemeLayout2SelectedBg.setVisibility(View.INVISIBLE);
				fontThemeLayout3SelectedBg.setVisibility(View.VISIBLE);
				setFontTheme(3);
			}
		});
		
		//初始加载设置选中项
		switch(fontSize){
		// Marks the saved choice; a stored value other than 14, 16 or 23 leaves the marks as the
		// layout or the previous opening left them, and the three switches below behave the same
		// way.
		case 14:
			fontSmallSelectedBg.setVisibility(View.VISIBLE);
			fontMediumSelectedBg.setVisibility(View.INVISIBLE);
			fontBigSelectedBg.setVisibility(View.INVISIBLE);
			break;
		case 16:
			fontSmallSelectedBg.setVisibility(View.INVISIBLE);
			fontMediumSelectedBg.setVisibility(View.VISIBLE);
			fontBigSelectedBg.setVisibility(View.INVISIBLE);
			break;
		case 23:
			fontSmallSelectedBg.setVisibility(View.INVISIBLE);
			fontMediumSelectedBg.setVisibility(View.INVISIBLE);
			fontBigSelectedBg.setVisibility(View.VISIBLE);
			break;
		}
		
		switch(fontType){
		case 1:
			fontTypeRegularScriptSelectedBg.setVisibility(View.VISIBLE);
			fontTypeSongTypefaceSelectedBg.setVisibility(View.INVISIBLE);
			fontTypeBoldFaceSelectedBg.setVisibility(View.INVISIBLE);
			break;
		case 2:
			fontTypeRegularScriptSelectedBg.setVisibility(View.INVISIBLE);
			fontTypeSongTypefaceSelectedBg.setVisibility(View.VISIBLE);
			fontTypeBoldFaceSelectedBg.setVisibility(View.INVISIBLE);
			break;
		case 3:
			fontTypeRegularScriptSelectedBg.setVisibility(View.INVISIBLE);
			fontTypeSongTypefaceSelectedBg.setVisibility(View.INVISIBLE);
			fontTypeBoldFaceSelectedBg.setVisibility(View.VISIBLE);
			break;
		}
		
		switch(fontFormat){
		case 9:
			fontFormatLayout1SelectedBg.setVisibility(View.VISIBLE);
			fontFormatLayout2SelectedBg.setVisibility(View.INVISIBLE);
			fontFormatLayout3SelectedBg.setVisibility(View.INVISIBLE);
			break;
		case 11:
			fontFormatLayout1SelectedBg.setVisibility(View.INVISIBLE);
			fontFormatLayout2SelectedBg.setVisibility(View.VISIBLE);
			fontFormatLayout3SelectedBg.setVisibility(View.INVISIBLE);
			break;
		case 18:
			fontFormatLayout1SelectedBg.setVisibility(View.INVISIBLE);
			fontFormatLayout2SelectedBg.setVisibility(View.INVISIBLE);
			fontFormatLayout3SelectedBg.setVisibility(View.VISIBLE);
			break;
		}
		
		switch(fontTheme){
		case 1:
			fontThemeLayout1SelectedBg.setVisibility(View.VISIBLE);
			fontThemeLayout2SelectedBg.setVisibility(View.INVISIBLE);
			fontThemeLayout3SelectedBg.setVisibility(View.INVISIBLE);
			break;
		case 2:
			fontThemeLayout1SelectedBg.setVisibility(View.INVISIBLE);
			fontThemeLayout2SelectedBg.setVisibility(View.VISIBLE);
			fontThemeLayout3SelectedBg.setVisibility(View.INVISIBLE);
			break;
		case 3:
			fontThemeLayout1SelectedBg.setVisibility(View.INVISIBLE);
			fontThemeLayout2SelectedBg.setVisibility(View.INVISIBLE);
			fontThemeLayout3SelectedBg.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * The parameter hides the field, so the fontSize field changes only through getFontSize. The
	 * page is laid out again from begin, and bookmark page numbers are recomputed because they
	 * depend on the size; choosing 23 stores 23 under "book_font_size".
	 */
	private void setFontSize(int fontSize) {
		pagefactory.setM_fontSize(DisplayKit.getScaleValue(this, fontSize));
		pagefactory.setM_mbBufBegin(begin);
		pagefactory.setM_mbBufEnd(begin);
		isBookMark = false;
		postInvalidateUI();
		setBookmarkList(bookmarkList);
		PreferenceKit.setSharedPreferenceAsInt(this, "book_font_size", fontSize);
	}
	
	private void getFontSize() {
		// Defaults to 14 when no size has been saved.
		fontSize = PreferenceKit.getSharedPreferenceAsInt(this, "book_font_size", 14);
	}
	
	/**
	 * The choice is saved first; a value outside 1 to 3 leaves the factory's typeface unchanged.
	 * The stored size is then re-read and re-applied through setFontSize, which lays the page out
	 * again from begin.
	 */
	private void setFontType(int fontType) {
		PreferenceKit.setSharedPreferenceAsInt(this, "book_font_type", fontType);
		switch (fontType) {
		case 1:
			pagefactory.setFontTypeRegularScript(kaiFont);
			break;
		case 2:
			pagefactory.setFontTypeSongTypeface(songFont);
			break;
		case 3:
			pagefactory.setFontTypeBoldFace(heiFont);
			break;
		}
		getFontSize();
		setFontSize(fontSize);
		isBookMark = false;
		postInvalidateUI();
		setBookmarkList(bookmarkList);
	}
	
	private void getFontType() {
		// Defaults to 1 when no typeface has been saved.
		fontType = PreferenceKit.getSharedPreferenceAsInt(this, "book_font_type", 1);
	}
	
	/**
	 * Same pattern as setFontSize, but it sets the factory's row height; the unscaled value is
	 * saved under "book_font_format".
	 */
	private void setFontFormat(int fontFormat) {
		pagefactory.setRowHeight(DisplayKit.getScaleValue(this, fontFormat));
		pagefactory.setM_mbBufBegin(begin);
		pagefactory.setM_mbBufEnd(begin);
		isBookMark = false;
		postInvalidateUI();
		setBookmarkList(bookmarkList);
		PreferenceKit.setSharedPreferenceAsInt(this, "book_font_format", fontFormat);
	}
	
	private void getFontFormat() {
		// Defaults to 9 when no spacing has been saved.
		fontFormat = PreferenceKit.getSharedPreferenceAsInt(this, "book_font_format", 9);
	}
	
	/**
	 * Unlike the size and type setters, this one updates the field, because setNight and bindViews
	 * pass this.fontTheme to setBookBgBitmap. In night mode the theme is only saved and takes
	 * effect on the next switch to day.
	 */
	private void setFontTheme(int fontTheme) {
		PreferenceKit.setSharedPreferenceAsInt(this, "book_theme_bg_key", fontTheme);
		this.fontTheme = fontTheme;
		if (!isNight) {
			pagefactory.setM_textColor(Color.rgb(128, 128, 128));
			setBookBgBitmap(fontTheme);
		}
		pagefactory.setM_mbBufBegin(begin);
		pagefactory.setM_mbBufEnd(begin);
		isBookMark = false;
		postInvalidateUI();
	}
	
	private void getFontTheme() {
		// Defaults to theme 1 when none has been saved.
		fontTheme = PreferenceKit.getSharedPreferenceAsInt(this, "book_theme_bg_key", 1);
	}
	
	/**
	 * Any value other than 1, 2 or 3 leaves the factory's background unchanged.
	 */
	private void setBookBgBitmap(int fontTheme) {
		switch (fontTheme) {
		case 1:
			pagefactory.setBgBitmap(BitmapFactory.decodeResource(
					this.getResources(), R.drawable.book_theme_bg1));
			break;
		case 2:
			pagefactory.setBgBitmap(BitmapFactory.decodeResource(
					this.getResources(), R.drawable.book_theme_bg2));
			break;
		case 3:
			pagefactory.setBgBitmap(BitmapFactory.decodeResource(
					this.getResources(), R.drawable.book_theme_bg3));
			break;
		}
	}
	

	
	/**
	 * Reads the seek bar rather than a parameter, so it depends on lightSeekBar having been set
	 * when the light popup opened.
	 */
	private void setLight() {
		light = lightSeekBar.getProgress();
		PreferenceKit.setSharedPreferenceAsInt(this, "book_light", light);
	}
	
	private void getLight() {
		// Defaults to level 5, which becomes brightness 0.5.
		light = PreferenceKit.getSharedPreferenceAsInt(this, "book_light", 5);
	}
	
	/**
	 * The page is laid out again from begin so the reader stays on the same text, and the mode is
	 * saved after the redraw.
	 */
	private void setNight(boolean isNight) {
		// 设置背景
		if (isNight){
			pagefactory.setM_textColor(Color.rgb(58, 58, 58));
			bottomBtnMode.setBackgroundResource(R.drawable.bottom_btn_mode_night);
			pagefactory.setBgBitmap(BitmapFactory.decodeResource(
					this.getResources(), R.drawable.main_bg));
		}else{
			pagefactory.setM_textColor(Color.rgb(51, 51, 51));
			bottomBtnMode.setBackgroundResource(R.drawable.bottom_btn_mode_day);
			setBookBgBitmap(fontTheme);
		}
		pagefactory.setM_mbBufBegin(begin);
		pagefactory.setM_mbBufEnd(begin);
		isBookMark = false;
		postInvalidateUI();
		PreferenceKit.setSharedPreferenceAsBoolean(this, "book_isnight", isNight);
	}
	
	private void getNight() {
		// Defaults to day mode.
		isNight = PreferenceKit.getSharedPreferenceAsBoolean(this, "book_isnight", false);
	}
	
	/**
	 * Redraws both page bitmaps after a layout change. The factory recomputes the current page
	 * from its buffer position, the current canvas gets text or the intro depending on isBookMark
	 * and isShowIntro, and the next canvas gets the matching kind. IOException from the factory is
	 * only printed.
	 */
	public void postInvalidateUI(){
		try {
			mPageWidget.abortAnimation();
			//计算当前页的文本
			pagefactory.currentPage();
			pagefactory.getBookPageCount();
			// A bookmark jump draws the intro pass and then the text pass on the current canvas,
			// and intro mode ends.
			if (isBookMark) {
				if (academicIntroVo != null) {
					pagefactory.onDraw(mCurPageCanvas, academicIntroVo, true);
					pagefactory.onDraw(mCurPageCanvas, academicIntroVo, false);
				}
				isShowIntro = false;
			}else {
				if (isShowIntro) {
					if (academicIntroVo != null) {
						pagefactory.onDraw(mCurPageCanvas, academicIntroVo, true);
					}
				}else {
					pagefactory.onDraw(mCurPageCanvas, academicIntroVo, false);
				}
			}
			// begin and word are read after the current page is drawn and before the next one, so
			// they describe the visible page.
			begin = pagefactory.getM_mbBufBegin();
			word = pagefactory.getFirstLineText();
			if (isShowIntro) {
				if (academicIntroVo != null) {
					pagefactory.onDraw(mNextPageCanvas, academicIntroVo, true);
				}
			}else{
				pagefactory.onDraw(mNextPageCanvas, academicIntroVo, false);
			}
			mPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
			// postInvalidate queues the redraw through the view's message queue instead of drawing
			// immediately.
			mPageWidget.postInvalidate();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void popupWindowClear(){
		// Closing a popup also resets popupWindowShow, so the next press on the page is handled as
		// a normal touch.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
	    popupWindowShow = false;
	    popupWindowDismiss();
	}
	
	// 获得书签列表数据
	private void getBookmarkList(){
		// The list page index in bookMarkParam decides whether a reply replaces the list or is
		// appended to it.
		academicTrendsController.getAcademicBookmarkList(bookMarkParam.getSoaringParam(), new OnObjectListListener() {
			
			@Override
			public void onSucceedReceived(List<?> list) {
				if (list != null) {
					// Page 1 replaces the adapter list and points bookmarkList at the received
					// list; later pages add to both.
					if (bookMarkParam.getPageIndex() == 1) {
						adapter.setList((List<BookMarkVo>) list);
						bookmarkList = (List<BookMarkVo>) list;
					}else{
						adapter.getList().addAll((List<BookMarkVo>) list);
						bookmarkList.addAll((List<BookMarkVo>) list);
					}
					// Page numbers and the bookmark button are recomputed against the current
					// layout.
					setBookmarkList(bookmarkList);
				}
				pullListView.onRefreshComplete();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				// Errors change the list only for page 1: error code 213 clears the shown rows and
				// any other code keeps them. onRefreshComplete runs in every case so the pull
				// indicator stops.
				if (bookMarkParam.getPageIndex() == 1) {
					if (errorVo.getErrorCode() == 213) {
						adapter.getList().clear();
					}
					adapter.notifyDataSetChanged();
				}
				pullListView.onRefreshComplete();
			}
		});
	}
	
	// 提交书签
	private void postBookmark(){
		// Sends the bookMarkParam filled by the bookmark button. On success the button turns to
		// delete only outside the intro, and the list is reloaded with the current page index.
		academicTrendsController.postAcademicBookmark(bookMarkParam.getSoaringParam(), new OnPostListener() {

			@Override
			public void onSucceedReceived() {
				hideNavigationBar();
				if (!isShowIntro) {
					bookmarkText.setText(getResources().getString(R.string.book_mark_delete_text));
					bookmarkIcon.setBackgroundResource(R.drawable.book_mark_icon_delete);
				}
				getBookmarkList();
				ViewKit.showToast(PaperDetailActivity.this, getString(R.string.book_mark_add_succeed));
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				ViewKit.showToast(PaperDetailActivity.this, errorVo.getErrorMessage());
			}
		});
	}
	
	// 删除书签
	private void deleteBookmark(){
		// On success the marker and button return to the add state and the list reloads from page
		// 1. Both outcomes dismiss the loading view opened by the bookmark button.
		academicTrendsController.deleteAcademicBookmark(bookMarkParam.getSoaringParam(), new OnDeleteListener() {

			@Override
			public void onSucceedReceived() {
				hideNavigationBar();
				bookContentMark.setVisibility(View.INVISIBLE);
				bookmarkText.setText(getResources().getString(R.string.book_mark_add_text));
				bookmarkIcon.setBackgroundResource(R.drawable.book_mark_icon_add);
				bookMarkParam.setPageIndex(1);
				getBookmarkList();
				ViewKit.showToast(PaperDetailActivity.this, getString(R.string.book_mark_delete_succeed));
				loadingViewDismiss();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				
				loadingViewDismiss();
			}
		});
	}
	
	//显示论文信息
	private void showAcademicInfo() {
		
		// The same paper id is passed both as academic id and as nutrition id.
		academicTrendsParam.setAcademicId(academicId);
		academicTrendsParam.setNutritionId(academicId);
		// Called from onResume, so every resume fetches the record again and starts a new
		// download.
		academicTrendsController.getAcademicById(academicTrendsParam.getSoaringParam(), 
				new OnAcademicTrendsIntroListener() {
					@Override
					public void onSucceedReceived(PaperIntroVo paperIntroVo) {
						if(paperIntroVo != null){
							academicIntroVo = paperIntroVo;
							// The local file name is the link's last path segment:
							// ".../docs/a1.txt" gives "a1.txt", and since split drops trailing
							// empty strings, "x/y/" gives "y".
							String[] url = paperIntroVo.getContentLink().split("/");
							bookFileName = url[url.length-1];
							bookPath = DietitianSettings.FILE_PATH + bookFileName;
							bookName = paperIntroVo.getAcademicTitle();
							// Restores the saved position under the same bookPath + "begin" key
							// that the touch handler writes.
							begin = PreferenceKit.getSharedPreferenceAsInt(PaperDetailActivity.this,bookPath + "begin", 0);
							// The download runs off the main thread, and each outcome is posted
							// back with runOnUiThread.
							new Thread() {
								@Override
								public void run() {
									HttpDownloader httpDownloader = new HttpDownloader();
									int downloadResult = httpDownloader.downfile(
											academicIntroVo.getContentLink(), "", bookFileName);
									switch (downloadResult) {
									case 0:
										// A dialog needs the main thread; this is the download thread.
										runOnUiThread(new Runnable() {
											public void run() {
												// A null factory means onDestroy has run, so the
												// callback does nothing.
												if (pagefactory == null) {
													return;
												}
												loadingViewDismiss();
												showPaperErrorDialog();
											}
										});
										break;
									case 1:
									// Results 1 and 2 both open the downloaded file; any other
									// result besides 0 posts nothing, and the loading view stays
									// up.
									case 2:
										runOnUiThread(new Runnable() {
											public void run() {
												if (pagefactory == null) {
													return;
												}
												try {
													pagefactory.setStrFilePath(bookPath);
													pagefactory.openbook(bookPath, begin);
													// A saved position above 0 opens directly on the
													// text; 0 opens on the intro page.
													if (begin > 0) {
														isShowIntro = false;
													}else{
														isShowIntro = true;
													}
													postInvalidateUI();
													mPageWidget.setBitmaps(mCurPageBitmap,mNextPageBitmap);
													mPageWidget.startAnimation(1200);
													mPageWidget.postInvalidate();
													
													// Bookmarks are requested after the book is open,
													// because setBookmarkList needs the factory to turn
													// indexes into page numbers.
													getBookmarkList();
													
													loadingViewDismiss();
												} catch (IOException e) {
													e.printStackTrace();
												}
											}
										});
										break;
									}
								}
							}.start();
						}
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						ViewKit.showToast(PaperDetailActivity.this, errorVo.getErrorMessage());
						loadingViewDismiss();
						// When the user id is an empty string, the login screen is opened with
						// "login_type" set to true.
						if (dietitiansApplication.getUserAgent().getUserId().equals("")) {
							Intent intent = new Intent(PaperDetailActivity.this, LoginActivity.class);
							intent.putExtra("login_type", true);
							startActivity(intent);
						}
					}
		});
	}
	
	//判断当前显示页是否有书签
	private void showBookmarkIcon(){
		// A bookmark matches when the page text contains its saved contents and its index lies in
		// [bufBegin, bufEnd). For example, a page spanning 1000 to 1800 matches a bookmark at 1200
		// whose text is on the page. The first match switches to delete and records its id; with
		// an empty list the button and marker stay as they were.
		if (!isShowIntro) {
			for(int i=0; i<bookmarkList.size(); i++){
				if(pagefactory.getCurrentPageString().contains(bookmarkList.get(i).getContents()) && bookmarkList.get(i).getIndexs() >= pagefactory.getM_mbBufBegin() && bookmarkList.get(i).getIndexs() < pagefactory.getM_mbBufEnd()){
					bookContentMark.setVisibility(View.VISIBLE);
					bookmarkText.setText(getResources().getString(R.string.book_mark_delete_text));
					bookmarkIcon.setBackgroundResource(R.drawable.book_mark_icon_delete);
					bookmarkId = bookmarkList.get(i).getBookmarkId();
					break;
				}else{
					bookContentMark.setVisibility(View.INVISIBLE);
					bookmarkText.setText(getResources().getString(R.string.book_mark_add_text));
					bookmarkIcon.setBackgroundResource(R.drawable.book_mark_icon_add);
				}
			}
		}else{
			bookContentMark.setVisibility(View.INVISIBLE);
			bookmarkText.setText(getResources().getString(R.string.book_mark_add_text));
			bookmarkIcon.setBackgroundResource(R.drawable.book_mark_icon_add);
		}
	}
	
	/**
	 * Adding a bookmark to an unfavorited paper needs confirmation; confirming posts the bookmark
	 * and a favorite of type "2" dated now.
	 */
	private void showFavoriteDialog() {
		showDietitiansDialog(getString(R.string.paper_favorite_dialog_title),
				getString(R.string.paper_favorite_dialog_message),
				getString(R.string.common_make_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						postBookmark();
						favoriteParam.setFavoriteType("2");
						favoriteParam.setSourceId(academicId);
						favoriteParam.setFavoriteDate(new Date(System.currentTimeMillis()));
						postFavorite(favoriteParam.getSoaringParam());
						// The paper is marked as a favorite locally, so the next add skips this
						// dialog.
						academicIntroVo.setFavorite(true);
						dialogInterface.dismiss();
					}
				},
				getString(R.string.common_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
					}
				});
	}
	
	/**
	 * Confirming closes the reader, since the paper could not be loaded; the second button is
	 * given an empty label.
	 */
	private void showPaperErrorDialog(){
		showDietitiansDialog(getString(R.string.common_dialog_tip_title),
				getString(R.string.book_paper_error_tip_message),
				getString(R.string.common_make_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						finish();
						dialogInterface.dismiss();
					}
				},
				"",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
					}
				});
	}
	
	private void showNavigationBar(){
		headerMaskLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideNavigationBar(){
		// INVISIBLE hides the bars but keeps their layout space, so the page widget does not move.
		headerMaskLayout.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * Each bookmark's page number is recomputed from its stored index against the current layout;
	 * a null list skips that step but still refreshes the button and the adapter.
	 */
	private void setBookmarkList(List<BookMarkVo> bookmarkList){
		if (bookmarkList != null) {
			for(int i=0; i<bookmarkList.size(); i++){
				bookmarkList.get(i).setPageNum(pagefactory.getReadBookMarkPageCount((int)bookmarkList.get(i).getIndexs()));
			}
		}
		showBookmarkIcon();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// The paper is fetched on every resume, including the first one after onCreate.
		super.onResume();
		showAcademicInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the factory makes pending download callbacks return early instead of drawing
		// into a destroyed activity.
		pagefactory = null;
		mPageWidget = null;
		finish();
	}
	
}
