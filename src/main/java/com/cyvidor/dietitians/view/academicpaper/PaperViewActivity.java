/*
 * Shows a downloaded paper as a page-turning reader with an intro page, font, spacing, theme,
 * brightness and night-mode settings, and a side menu of bookmarks kept on the server. Each
 * onResume runs showAcademicInfo: it fetches the paper's intro through AcademicTrendsController,
 * downloads the file on a background thread, and then opens it on the main thread in
 * BookPageFactory. BookPageFactory draws pages into two off-screen bitmaps, and PageWidget
 * animates a turn between them. The touch handler, the settings handlers and postInvalidateUI all
 * share the fields begin (buffer offset of the current page), word (its first line), isShowIntro
 * and isBookMark. Each settings change is stored through PreferenceKit and applied by redrawing
 * the page from begin.
 */
package com.cyvidor.dietitians.view.academicpaper;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.common.DietitianSettings;
import com.cyvidor.dietitians.controller.AcademicTrendsController;
import com.cyvidor.dietitians.controller.callback.OnAcademicTrendsIntroListener;
import com.cyvidor.dietitians.controller.callback.OnBookmarkListener;
import com.cyvidor.dietitians.controller.callback.OnDeleteListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.controller.callback.OnPostListener;
import com.cyvidor.dietitians.download.HttpDownloader;
import com.cyvidor.dietitians.model.adapter.BookMarkAdapter;
import com.cyvidor.dietitians.model.param.AcademicTrendsParam;
import com.cyvidor.dietitians.model.param.BookMarkParam;
import com.cyvidor.dietitians.model.param.FavoriteParam;
import com.cyvidor.dietitians.model.vo.PaperIntroVo;
import com.cyvidor.dietitians.model.vo.BookMarkVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.common.LoginActivity;
import com.cyvidor.dietitians.view.widget.book.BookPageFactory;
import com.cyvidor.dietitians.view.widget.book.PageWidget;
import com.cyvidor.kit.box.DisplayKit;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.ViewKit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The WrongCall lint check is suppressed because BookPageFactory.onDraw is called directly with
 * off-screen canvases instead of through the view system.
 */
@SuppressLint("WrongCall")
public class PaperViewActivity extends BaseFragmentActivity {

	/**
	 * Intent extra key for the paper id; findViews reads it only when the stored
	 * "umeng_paper_param" preference is empty.
	 */
	public static final String ACADEMIC_ID = "academic_id";

	/**
	 * Scaled by DisplayKit.getScaleValue and passed to BookMarkAdapter as the side menu width.
	 */
	private static final int SLIDING_MENU_WIDTH = 235;

	private String academicId;

	int screenWidth;
	int screenHeight;
	/**
	 * Buffer offset where the current page starts, as reported by getM_mbBufBegin. It is saved
	 * under bookPath + "begin", restored in showAcademicInfo, sent as a new bookmark's index, and
	 * used as the anchor when a setting change lays the page out again.
	 */
	private int begin = 0;
	/**
	 * Brightness level from the seek bar; divided by 10 for screenBrightness and clamped to at
	 * least 0.01, so 5 gives 0.5 and 0 gives 0.01.
	 */
	private int light;

	/**
	 * First line of text on the current page; it becomes a new bookmark's contents.
	 */
	private String word = "";
	/**
	 * Id of the bookmark that showBookmarkIcon last matched to the current page; the delete button
	 * sends it.
	 */
	private String bookmarkId;
	/**
	 * Last path segment of the paper's content link; it names the downloaded file.
	 */
	private String bookFileName;
	/**
	 * FILE_PATH plus bookFileName; the book is opened from here and the key for the saved offset
	 * is built from it.
	 */
	private String bookPath;
	/**
	 * Paper title; the key for the saved read progress is built from it.
	 */
	private String bookName;
	
	/**
	 * True while the light or font popup is open. While it is true, a touch on the page or a
	 * second tap on the same button only closes the popup.
	 */
	private Boolean popupWindowShow = false;
	/**
	 * Filled from preferences by getNight before bindViews and the mode button read it.
	 */
	private Boolean isNight;

	private PopupWindow lightPopupWindow;
	private PopupWindow fontPopupWindow;

	private LinearLayout bottomLayout;
	private RelativeLayout headerMaskLayout;
	private LinearLayout bookContentLayout;
	private TextView bottomBtnMode;
	private TextView gobackButton;
	private LinearLayout bookMarkLayout;
	private LinearLayout fontLayout;
	private LinearLayout lightLayout;
	private LinearLayout modeLayout;
	private View lightView;
	private View fontView;
	private SeekBar lightSeekBar;

	private TextView bookmarkText;
	private TextView bookmarkIcon;
	private LinearLayout bookmarkAddOrDeleteLayout;
	private TextView bookContentMark;

	private SlidingMenu slidingMenu;
	private View slidingView;
	private ListView listView;
	private PullToRefreshListView pullListView;
	private BookMarkAdapter adapter;

	/**
	 * Cached preference values. The popup offers sizes 14/16/23, row heights 9/11/18, typefaces
	 * 1-3 and themes 1-3; each stays 0 until its getter runs.
	 */
	private int fontSize = 0;
	private int fontType = 0;
	private int fontFormat = 0;
	private int fontTheme = 0;

	/**
	 * True while the intro page, drawn by onDraw with true, is shown instead of book text.
	 */
	private boolean isShowIntro = true;

	int readHeight;

	private BookPageFactory pagefactory;

	/**
	 * Two page bitmaps, each with its own canvas: the current page and the page a turn reveals.
	 * PageWidget animates between them.
	 */
	private PageWidget mPageWidget;
	private Bitmap mCurPageBitmap;
	private Bitmap mNextPageBitmap;
	private Canvas mCurPageCanvas;
	private Canvas mNextPageCanvas;

	private AcademicTrendsController academicTrendsController;
	private AcademicTrendsParam academicTrendsParam;
	private BookMarkParam bookMarkParam;
	private FavoriteParam favoriteParam;

	private List<BookMarkVo> bookmarkList;
	private PaperIntroVo academicIntroVo;

	private Typeface kaiFont;
	private Typeface songFont;
	private Typeface heiFont;

	/**
	 * Window attributes kept so that brightness changes can edit screenBrightness and apply it
	 * again.
	 */
	private WindowManager.LayoutParams params;

	@Override
	@SuppressLint("WrongCall")
	public void onCreate(Bundle savedInstanceState) {
		// The title feature is requested before setContentView, because Android refuses window
		// features once content has been added.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.paper_view_layout);

		init();

		// The loading view stays up until the download or intro request finishes or fails.
		showLoadingView();
	}

	@SuppressLint("InflateParams")
	@Override
	public void findViews() {
		setScreenType();

		headerMaskLayout = (RelativeLayout) findViewById(R.id.header_mask_layout);
		bookContentLayout = (LinearLayout) findViewById(R.id.book_content_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_btn_layout);
		bookMarkLayout = (LinearLayout) findViewById(R.id.bottom_btn_book_mark_layout);
		fontLayout = (LinearLayout) findViewById(R.id.bottom_btn_font_layout);
		lightLayout = (LinearLayout) findViewById(R.id.bottom_btn_light_layout);
		modeLayout = (LinearLayout) findViewById(R.id.bottom_btn_mode_layout);
		bottomBtnMode = (TextView) findViewById(R.id.bottom_btn_mode);
		gobackButton = (TextView) findViewById(R.id.go_back_btn);
		bookmarkAddOrDeleteLayout = (LinearLayout) findViewById(R.id.book_mark_layout);
		bookmarkIcon = (TextView) findViewById(R.id.book_mark_icon);
		bookmarkText = (TextView) findViewById(R.id.book_mark_text);
		bookContentMark = (TextView) findViewById(R.id.book_content_mark);

		// A value stored in preferences takes priority over the intent extra; bindViews clears it,
		// so it applies to one launch only.
		academicId = PreferenceKit.getSharedPreference(PaperViewActivity.this,
				"umeng_paper_param", "");

		if (academicId.equals("")) {
			academicId = getIntent().getStringExtra(ACADEMIC_ID);
		}

		WindowManager manage = getWindowManager();
		Display display = manage.getDefaultDisplay();

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Integer arithmetic; for a 720x1280 display, 720*50/320 = 112, so readHeight = 1168.
		readHeight = screenHeight - screenWidth * 50 / 320;

		// 获取当前图片
		mCurPageBitmap = Bitmap.createBitmap(screenWidth + 10,
				screenHeight + 15, Bitmap.Config.ARGB_8888);
		// 预加载下一页
		mNextPageBitmap = Bitmap.createBitmap(screenWidth + 10,
				screenHeight + 15, Bitmap.Config.ARGB_8888);

		// Each canvas draws into its bitmap, so pagefactory.onDraw renders pages off screen. The
		// bitmaps are 10 px wider and 15 px taller than the screen.
		mCurPageCanvas = new Canvas(mCurPageBitmap);
		mNextPageCanvas = new Canvas(mNextPageBitmap);
		mPageWidget = new PageWidget(this, screenWidth, screenHeight);
		// Both slots hold the current bitmap until a next page has been drawn.
		mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap);

		pagefactory = new BookPageFactory(this, screenWidth, screenHeight);

		slidingView = LayoutInflater.from(this).inflate(
				R.layout.self_bookmark_layout, null);

		// The menu slides in from the left. TOUCHMODE_NONE stops page swipes from opening it, so
		// only the bookmark button (showMenu) does. SLIDING_CONTENT wraps the activity's content
		// view.
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setMenu(slidingView);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		pullListView = (PullToRefreshListView) slidingView
				.findViewById(R.id.self_bookmark_list);

		// The inner ListView that PullToRefreshListView wraps; the adapter is set on it.
		listView = pullListView.getRefreshableView();

		adapter = new BookMarkAdapter(this, new ArrayList<BookMarkVo>(),
				DisplayKit.getScaleValue(this, SLIDING_MENU_WIDTH));

		academicTrendsController = new AcademicTrendsController(this);
		bookMarkParam = new BookMarkParam();
		academicTrendsParam = new AcademicTrendsParam();
		favoriteParam = new FavoriteParam();
		bookmarkList = new ArrayList<BookMarkVo>();

		// The three typefaces are loaded once from assets; setFontType hands one of them to the
		// page factory by its number.
		kaiFont = Typeface.createFromAsset(getResources().getAssets(),
				"fonts/kaiti.ttf");
		songFont = Typeface.createFromAsset(getResources().getAssets(),
				"fonts/songti.ttf");
		heiFont = Typeface.createFromAsset(getResources().getAssets(),
				"fonts/heiti.ttf");

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void bindViews() {
		// Clearing the one-shot id here means later launches fall back to the intent extra.
		PreferenceKit.setSharedPreference(PaperViewActivity.this,
				"umeng_paper_param", "");
		bookContentLayout.addView(mPageWidget);
		// The stored settings must be loaded before the brightness, colours, size and row height
		// below are applied.
		getFontSize();
		getFontType();
		getFontFormat();
		getFontTheme();
		getLight();
		getNight();
		hideNavigationBar();
		// BOTH allows pull-down, which reloads page 1, and pull-up, which loads the next page.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		params = getWindow().getAttributes();
		// Same clamp as in the seek bar listener; a stored level of 7 gives 0.7.
		params.screenBrightness = (light / 10.0f < 0.01f) ? 0.01f
				: light / 10.0f;
		getWindow().setAttributes(params);
		// Night mode uses the main_bg background and rgb(58,58,58) text; day mode uses the stored
		// theme background and rgb(51,51,51). setNight repeats this choice when the mode is
		// toggled.
		if (isNight) {
			pagefactory.setBgBitmap(BitmapFactory.decodeResource(
					this.getResources(), R.drawable.main_bg));
			pagefactory.setM_textColor(Color.rgb(58, 58, 58));
			bottomBtnMode.setBackgroundResource(R.drawable.bottom_btn_mode_night);
		} else {
			bottomBtnMode.setBackgroundResource(R.drawable.bottom_btn_mode_day);
			setBookBgBitmap(fontTheme);
			pagefactory.setM_textColor(Color.rgb(51, 51, 51));
		}
		// Stored size and row height are raw values; DisplayKit scales them for this screen.
		pagefactory.setM_fontSize(DisplayKit.getScaleValue(this, fontSize));
		pagefactory.setRowHeight(DisplayKit.getScaleValue(this, fontFormat));
		// setFontType also stores the type, re-reads fontSize and calls setFontSize, which
		// redraws, so the size is applied again here.
		setFontType(fontType);
		// The popups are built after the settings are loaded, so setFontWidget can mark the
		// current choices.
		setPopupWindow();
		bookMarkParam.setAcademicId(academicId);
		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Page 1 replaces the list in getBookmarkList; a higher index appends to
						// it.
						bookMarkParam.setPageIndex(1);
						getBookmarkList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						bookMarkParam.setPageIndex(bookMarkParam.getPageIndex() + 1);
						getBookmarkList();
					}
				});

		adapter.setOnBookmarkListener(new OnBookmarkListener() {

			@Override
			public void onDeleteBookmark(BookMarkVo bookMarkVo) {
				bookMarkParam.setAcademicId(academicId);
				bookMarkParam.setBookmarkId(bookMarkVo.getBookmarkId());

				deleteBookmark();
			}

			@Override
			public void onClickBookmark(BookMarkVo bookMarkVo) {
				// Begin and end are both set to the stored index, so the factory lays out a page
				// starting at the bookmark, and setAssignPageBegin also gets the bookmark's text.
				pagefactory.setM_mbBufBegin((int) bookMarkVo.getIndexs());
				pagefactory.setM_mbBufEnd((int) bookMarkVo.getIndexs());
				pagefactory.setAssignPageBegin((int) bookMarkVo.getIndexs(),
						bookMarkVo.getContents());
				
				// The one-shot flag makes postInvalidateUI leave intro mode and draw the text page
				// at the bookmark.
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
			public void onClick(View view) {
				finish();
			}
		});

		// Each open of the menu reloads bookmarks from page 1 before showing it.
		bookMarkLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				bookMarkParam.setPageIndex(1);
				getBookmarkList();
				slidingMenu.showMenu();
				hideNavigationBar();
			}
		});

		lightLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A second tap on the button closes the popup instead of reopening it.
				if (popupWindowShow) {
					popupWindowClear();
				} else {
					popupWindowShow = true;
					// Both popups are dismissed first, so only one is ever open.
					popupWindowDismiss();
					// 设置菜单显示的位置
					lightPopupWindow.showAtLocation(mPageWidget,
							Gravity.BOTTOM, 0, 0);

					// The seek bar starts at the stored level. Its listener is set again on every
					// open and applies brightness live as the bar moves.
					getLight();
					lightSeekBar = (SeekBar) lightView
							.findViewById(R.id.light_seekbar);
					lightSeekBar.setProgress(light);
					lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// Uses the same clamp as bindViews: progress 3 gives 0.3, and 0 gives
							// 0.01.
							light = lightSeekBar.getProgress();
							params.screenBrightness = (light / 10.0f < 0.01f) ? 0.01f
									: light / 10.0f;
							getWindow().setAttributes(params);
							setLight();
						}
					});
				}

				hideNavigationBar();
			}
		});

		fontLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (popupWindowShow) {
					popupWindowClear();
				} else {
					popupWindowShow = true;
					popupWindowDismiss();
					// 设置菜单显示的位置
					fontPopupWindow.showAtLocation(mPageWidget,
							Gravity.BOTTOM, 0, 0);
					setFontWidget();
				}

				hideNavigationBar();
			}
		});

		modeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Flips the field; setNight then applies the colours, redraws and stores the new
				// value.
				if (isNight) {
					isNight = false;
				} else {
					isNight = true;
				}
				setNight(isNight);
			}
		});

		bookmarkAddOrDeleteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mode is read from the button's label. showBookmarkIcon, postBookmark and
				// deleteBookmark switch that label between the add and delete strings.
				if (bookmarkText.getText().toString()
						.equals(getResources().getString(R.string.book_mark_add_text))) {

					bookMarkParam.setAcademicId(academicId);
					// The new bookmark records the current page's offset and first line;
					// showBookmarkIcon later matches on both.
					bookMarkParam.setIndexs(begin);
					bookMarkParam.setContents(word + "");

					// When the paper is not yet a favourite, the dialog posts the bookmark
					// together with a favourite; otherwise the bookmark is posted directly.
					if (!academicIntroVo.isFavorite()) {
						showFavoriteDialog();
					} else {
						postBookmark();
					}

				} else {
					// The loading view is dismissed by deleteBookmark on both success and error.
					showLoadingView();
					bookMarkParam.setAcademicId(academicId);
					bookMarkParam.setBookmarkId(bookmarkId);

					deleteBookmark();

				}
			}
		});

		mPageWidget.setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			public boolean onTouch(View v, MotionEvent e) {
				boolean ret = false;
				if (v == mPageWidget) {
					// While a popup is open, any touch only closes it and returns false, so no
					// page turn starts.
					if (popupWindowShow) {
						popupWindowClear();
					} else {
						// By operator precedence this means: (DOWN in the left or right fifth) or
						// MOVE or UP. With screenWidth 720 the edges are x <= 144 and x >= 576; a
						// DOWN at x = 300 goes to the else branch and toggles the bars.
						if (e.getAction() == MotionEvent.ACTION_DOWN
								&& (e.getX() <= screenWidth / 5 || e.getX() >= screenWidth / 5 * 4)
								|| e.getAction() == MotionEvent.ACTION_MOVE
								|| e.getAction() == MotionEvent.ACTION_UP) {
							hideNavigationBar();

							if (e.getAction() == MotionEvent.ACTION_DOWN) {
								// A DOWN below the page height is ignored.
								if (e.getY() > screenHeight) {
									return ret;
								} else if (isShowIntro) {
									if (e.getX() <= screenWidth / 5) {
										ViewKit.showToast(PaperViewActivity.this, 
												getString(R.string.paper_first_page_tips));
										return ret;
									} else if (e.getX() >= screenWidth / 5 * 4) {
										mPageWidget.abortAnimation();
										mPageWidget.calcCornerXY(e.getX(),
												e.getY());

										pagefactory.onDraw(mCurPageCanvas,
												academicIntroVo, true);
										begin = pagefactory.getM_mbBufBegin();
										word = pagefactory
												.getFirstLineText();

										pagefactory.onDraw(mNextPageCanvas,
												academicIntroVo, false);

										mPageWidget.setBitmaps(mCurPageBitmap,
												mNextPageBitmap);

										isShowIntro = false;
									}
								} else {
									// For a text page, the current page is drawn first.
									// DragToRight, which depends on the corner set by
									// calcCornerXY, then chooses between going back and going
									// forward.
									mPageWidget.abortAnimation();
									mPageWidget.calcCornerXY(e.getX(),
											e.getY());

									pagefactory.onDraw(mCurPageCanvas,
											academicIntroVo, false);

									if (mPageWidget.DragToRight()) {
										try {
											// An IOException here leaves begin and word as they
											// were.
											pagefactory.prePage();
											begin = pagefactory
													.getM_mbBufBegin();
											word = pagefactory
													.getFirstLineText();
										} catch (IOException e1) {
										}
										// Going back onto the first page makes the intro the
										// revealed page, so the turn ends on it and intro mode is
										// restored.
										if (pagefactory.isfirstPage()) {
											mPageWidget.abortAnimation();
											mPageWidget.calcCornerXY(e.getX(),
													e.getY());
											pagefactory.onDraw(mCurPageCanvas,
													academicIntroVo, false);
											begin = pagefactory
													.getM_mbBufBegin();
											word = pagefactory
													.getFirstLineText();
											pagefactory.onDraw(mNextPageCanvas,
													academicIntroVo, true);
											mPageWidget.setBitmaps(
													mCurPageBitmap,
													mNextPageBitmap);

											isShowIntro = true;
										} else {
											pagefactory.onDraw(mNextPageCanvas,
													academicIntroVo, false);
										}
									} else {
										try {
											pagefactory.nextPage();
											begin = pagefactory
													.getM_mbBufBegin();
											word = pagefactory.getFirstLineText();
										} catch (IOException e1) {
										}
										// Past the last page, a tip is shown and false is returned
										// without starting the turn animation.
										if (pagefactory.islastPage()) {
											ViewKit.showToast(PaperViewActivity.this,
													getString(R.string.paper_last_page_tips));
											return ret;
										} else {
											pagefactory.onDraw(mNextPageCanvas,
													academicIntroVo, false);
										}
									}
									mPageWidget.setBitmaps(mCurPageBitmap,
											mNextPageBitmap);
								}
							}

							// After each handled event, the bookmark marker is refreshed and the
							// offset and read progress are saved, so reopening the paper resumes
							// here.
							showBookmarkIcon();

							PreferenceKit.setSharedPreferenceAsInt(
									PaperViewActivity.this, bookPath + "begin",
									begin);
							PreferenceKit
									.setSharedPreferenceAsFloat(
											PaperViewActivity.this, bookName
													+ "read_progress",
											pagefactory.getReadProgress());

							// The event goes to PageWidget, which drives the curl animation; its
							// result is returned so that the widget keeps receiving MOVE and UP.
							ret = mPageWidget.doTouchEvent(e);
						} else if (e.getAction() == MotionEvent.ACTION_DOWN) {
							// A DOWN in the middle three fifths toggles the header and bottom
							// bars.
							if (headerMaskLayout.getVisibility() == View.VISIBLE) {
								hideNavigationBar();
							} else {
								showNavigationBar();
							}
						}
					}
				}
				return ret;
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the reader directly instead of taking the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void popupWindowDismiss() {
		lightPopupWindow.dismiss();
		fontPopupWindow.dismiss();

	}

	@SuppressLint("InflateParams")
	private void setPopupWindow() {
		// 获取自定义布局文件的视图
		lightView = getLayoutInflater().inflate(R.layout.dialog_light, null);
		// 创建PopupWindow实例（宽,高）
		lightPopupWindow = new PopupWindow(lightView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 获取自定义布局文件的视图
		fontView = getLayoutInflater().inflate(R.layout.dialog_font, null);
		// 创建PopupWindow实例（宽,高）
		fontPopupWindow = new PopupWindow(fontView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		setFontWidget();
	}

	/**
	 * Preferences are re-read each time the popup opens, so the marks show the stored values. The
	 * click listeners are set again on every call.
	 */
	private void setFontWidget() {
		getFontSize();
		getFontType();
		getFontFormat();
		getFontTheme();
		getLight();
		getNight();
		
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
		final TextView fontSmallSelectedBg = (TextView) fontView.findViewById(R.id.font_small_selected_bg);
		final TextView fontMediumSelectedBg = (TextView) fontView.findViewById(R.id.font_medium_selected_bg);
		final TextView fontBigSelectedBg = (TextView) fontView.findViewById(R.id.font_big_selected_bg);
		final TextView fontTypeRegularScriptSelectedBg = (TextView) fontView.findViewById(R.id.font_type_regular_script_selected_bg);
		final TextView fontTypeSongTypefaceSelectedBg = (TextView) fontView.findViewById(R.id.font_type_song_typeface_selected_bg);
		final TextView fontTypeBoldFaceSelectedBg = (TextView) fontView.findViewById(R.id.font_type_bold_face_selected_bg);
		final TextView fontFormatLayout1SelectedBg = (TextView) fontView.findViewById(R.id.font_format_layout1_selected_bg);
		final TextView fontFormatLayout2SelectedBg = (TextView) fontView.findViewById(R.id.font_format_layout2_selected_bg);
		final TextView fontFormatLayout3SelectedBg = (TextView) fontView.findViewById(R.id.font_format_layout3_selected_bg);
		final TextView fontThemeLayout1SelectedBg = (TextView) fontView.findViewById(R.id.font_theme_layout1_selected_bg);
		final TextView fontThemeLayout2SelectedBg = (TextView) fontView.findViewById(R.id.font_theme_layout2_selected_bg);
		final TextView fontThemeLayout3SelectedBg = (TextView) fontView.findViewById(R.id.font_theme_layout3_selected_bg);
		
		fontSmallLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fontSmallSelectedBg.setVisibility(TextView.VISIBLE);
				fontMediumSelectedBg.setVisibility(TextView.INVISIBLE);
				fontBigSelectedBg.setVisibility(TextView.INVISIBLE);
				
				// Each size button stores a raw size (14, 16 or 23) that setFontSize scales; the
				// marks are switched by hand because the popup has no radio group.
				setFontSize(14);
			}
		});

		fontMediumLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fontSmallSelectedBg.setVisibility(TextView.INVISIBLE);
				fontMediumSelectedBg.setVisibility(TextView.VISIBLE);
				fontBigSelectedBg.setVisibility(TextView.INVISIBLE);
				
				setFontSize(16);
			}
		});

		fontBigLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fontSmallSelectedBg.setVisibility(TextView.INVISIBLE);
				fontMediumSelectedBg.setVisibility(TextView.INVISIBLE);
				fontBigSelectedBg.setVisibility(TextView.VISIBLE);
				
				setFontSize(23);
			}
		});

		fontTypeRegularScript.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fontTypeRegularScriptSelectedBg.setVisibility(TextView.VISIBLE);
				fontTypeSongTypefaceSelectedBg.setVisibility(TextView.INVISIBLE);
				fontTypeBoldFaceSelectedBg.setVisibility(TextView.INVISIBLE);
				
				// Typeface numbers: 1 is the kai font, 2 the song font, 3 the hei font;
				// setFontType maps them.
				setFontType(1);
			}
		});

		fontTypeSongTypeface.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fontTypeRegularScriptSelectedBg.setVisibility(TextView.INVISIBLE);
				fontTypeSongTypefaceSelectedBg.setVisibility(TextView.VISIBLE);
				fontTypeBoldFaceSelectedBg.setVisibility(TextView.INVISIBLE);
				
				setFontType(2);
			}
		});

		fontTypeBoldFace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fontTypeRegularScriptSelectedBg.setVisibility(TextView.INVISIBLE);
				fontTypeSongTypefaceSelectedBg.setVisibility(TextView.INVISIBLE);
				fontTypeBoldFaceSelectedBg.setVisibility(TextView.VISIBLE);
				
				setFontType(3);
			}
		});

		fontFormatLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fontFormatLayout1SelectedBg.setVisibility(TextView.VISIBLE);
				fontFormatLayout2SelectedBg.setVisibility(TextView.INVISIBLE);
				fontFormatLayout3SelectedBg.setVisibility(TextView.INVISIBLE);
				
				// Row-height values 9, 11 and 18 are passed to setFontFormat, which scales them
				// into pagefactory.setRowHeight.
				setFontFormat(9);
			}
		});

		fontFormatLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fontFormatLayout1SelectedBg.setVisibility(TextView.INVISIBLE);
				fontFormatLayout2SelectedBg.setVisibility(TextView.VISIBLE);
				fontFormatLayout3SelectedBg.setVisibility(TextView.INVISIBLE);
				
				setFontFormat(11);
			}
		});

		fontFormatLayout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fontFormatLayout1SelectedBg.setVisibility(TextView.INVISIBLE);
				fontFormatLayout2SelectedBg.setVisibility(TextView.INVISIBLE);
				fontFormatLayout3SelectedBg.setVisibility(TextView.VISIBLE);
				
				setFontFormat(18);
			}
		});

		fontThemeLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fontThemeLayout1SelectedBg.setVisibility(TextView.VISIBLE);
				fontThemeLayout2SelectedBg.setVisibility(TextView.INVISIBLE);
				fontThemeLayout3SelectedBg.setVisibility(TextView.INVISIBLE);
				
				setFontTheme(1);
			}
		});

		fontThemeLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fontThemeLayout1SelectedBg.setVisibility(TextView.INVISIBLE);
				fontThemeLayout2SelectedBg.setVisibility(TextView.VISIBLE);
				fontThemeLayout3SelectedBg.setVisibility(TextView.INVISIBLE);
				
				setFontTheme(2);
			}
		});

		fontThemeLayout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fontThemeLayout1SelectedBg.setVisibility(TextView.INVISIBLE);
				fontThemeLayout2SelectedBg.setVisibility(TextView.INVISIBLE);
				fontThemeLayout3SelectedBg.setVisibility(TextView.VISIBLE);
				
				setFontTheme(3);
			}
		});
		
		// Shows which options are stored; a value that matches no case leaves the marks as they
		// already are.
		switch (fontSize) {
		case 14:
			fontSmallSelectedBg.setVisibility(TextView.VISIBLE);
			fontMediumSelectedBg.setVisibility(TextView.INVISIBLE);
			fontBigSelectedBg.setVisibility(TextView.INVISIBLE);
			break;
		case 16:
			fontSmallSelectedBg.setVisibility(TextView.INVISIBLE);
			fontMediumSelectedBg.setVisibility(TextView.VISIBLE);
			fontBigSelectedBg.setVisibility(TextView.INVISIBLE);
			break;
		case 23:
			fontSmallSelectedBg.setVisibility(TextView.INVISIBLE);
			fontMediumSelectedBg.setVisibility(TextView.INVISIBLE);
			fontBigSelectedBg.setVisibility(TextView.VISIBLE);
			break;
		}
		
		switch (fontType) {
		case 1:
			fontTypeRegularScriptSelectedBg.setVisibility(TextView.VISIBLE);
			fontTypeSongTypefaceSelectedBg.setVisibility(TextView.INVISIBLE);
			fontTypeBoldFaceSelectedBg.setVisibility(TextView.INVISIBLE);
			break;
		case 2:
			fontTypeRegularScriptSelectedBg.setVisibility(TextView.INVISIBLE);
			fontTypeSongTypefaceSelectedBg.setVisibility(TextView.VISIBLE);
			fontTypeBoldFaceSelectedBg.setVisibility(TextView.INVISIBLE);
			break;
		case 3:
			fontTypeRegularScriptSelectedBg.setVisibility(TextView.INVISIBLE);
			fontTypeSongTypefaceSelectedBg.setVisibility(TextView.INVISIBLE);
			fontTypeBoldFaceSelectedBg.setVisibility(TextView.VISIBLE);
			break;
		}
		
		switch (fontFormat) {
		case 9:
			fontFormatLayout1SelectedBg.setVisibility(TextView.VISIBLE);
			fontFormatLayout2SelectedBg.setVisibility(TextView.INVISIBLE);
			fontFormatLayout3SelectedBg.setVisibility(TextView.INVISIBLE);
			break;
		case 11:
			fontFormatLayout1SelectedBg.setVisibility(TextView.INVISIBLE);
			fontFormatLayout2SelectedBg.setVisibility(TextView.VISIBLE);
			fontFormatLayout3SelectedBg.setVisibility(TextView.INVISIBLE);
			break;
		case 18:
			fontFormatLayout1SelectedBg.setVisibility(TextView.INVISIBLE);
			fontFormatLayout2SelectedBg.setVisibility(TextView.INVISIBLE);
			fontFormatLayout3SelectedBg.setVisibility(TextView.VISIBLE);
			break;
		}
		
		switch (fontTheme) {
		case 1:
			fontThemeLayout1SelectedBg.setVisibility(TextView.VISIBLE);
			fontThemeLayout2SelectedBg.setVisibility(TextView.INVISIBLE);
			fontThemeLayout3SelectedBg.setVisibility(TextView.INVISIBLE);
			break;
		case 2:
			fontThemeLayout1SelectedBg.setVisibility(TextView.INVISIBLE);
			fontThemeLayout2SelectedBg.setVisibility(TextView.VISIBLE);
			fontThemeLayout3SelectedBg.setVisibility(TextView.INVISIBLE);
			break;
		case 3:
			fontThemeLayout1SelectedBg.setVisibility(TextView.INVISIBLE);
			fontThemeLayout2SelectedBg.setVisibility(TextView.INVISIBLE);
			fontThemeLayout3SelectedBg.setVisibility(TextView.VISIBLE);
			break;
		}
	}

	/**
	 * Setting begin and end to the current offset makes the factory lay out the page again from
	 * the same text position. Bookmark page numbers are then recomputed, because the page count
	 * depends on size. The field fontSize is not updated here; getFontSize re-reads it.
	 */
	private void setFontSize(int size) {
		pagefactory.setM_fontSize(DisplayKit.getScaleValue(PaperViewActivity.this, size));
		pagefactory.setM_mbBufBegin(begin);
		pagefactory.setM_mbBufEnd(begin);

		isBookMark = false;
		postInvalidateUI();
		setBookmarkList(bookmarkList);
		
		PreferenceKit.setSharedPreferenceAsInt(this,
				"book_font_size", size);
	}

	private void getFontSize() {
		// Defaults to 14, the small size, when nothing is stored.
		fontSize = PreferenceKit.getSharedPreferenceAsInt(this,
				"book_font_size", 14);
	}

	/**
	 * An unknown type is still stored but leaves the typeface unchanged. The call to setFontSize
	 * redraws and recomputes bookmark pages with the new typeface.
	 */
	private void setFontType(int type) {
		PreferenceKit.setSharedPreferenceAsInt(this,
				"book_font_type", type);

		switch (type) {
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
		// Defaults to 1, the kai typeface.
		fontType = PreferenceKit.getSharedPreferenceAsInt(this,
				"book_font_type", 1);
	}

	/**
	 * Same re-anchoring as setFontSize, because a new row height changes how much text fits on a
	 * page and which page each bookmark falls on.
	 */
	private void setFontFormat(int format) {
		pagefactory.setRowHeight(DisplayKit.getScaleValue(PaperViewActivity.this,
				format));
		pagefactory.setM_mbBufBegin(begin);
		pagefactory.setM_mbBufEnd(begin);
		isBookMark = false;
		postInvalidateUI();
		setBookmarkList(bookmarkList);
		
		PreferenceKit.setSharedPreferenceAsInt(this,
				"book_font_format", format);
	}

	private void getFontFormat() {
		// Defaults to 9, the first row-height option.
		fontFormat = PreferenceKit.getSharedPreferenceAsInt(this,
				"book_font_format", 9);
	}

	/**
	 * Selecting a theme stores it, and sets gray text and the theme background unless night mode
	 * is on.
	 */
	private void setFontTheme(int theme) {
		fontTheme = theme;
		PreferenceKit.setSharedPreferenceAsInt(this,
				"book_theme_bg_key", theme);
		
		if (!isNight) {
			pagefactory.setM_textColor(Color.rgb(128, 128, 128));
			setBookBgBitmap(theme);
		}
		
		// Re-anchors at the current offset so that redrawing with the new background keeps the
		// same page.
		pagefactory.setM_mbBufBegin(begin);
		pagefactory.setM_mbBufEnd(begin);
		isBookMark = false;
		postInvalidateUI();
	}

	private void getFontTheme() {
		// Defaults to theme 1.
		fontTheme = PreferenceKit.getSharedPreferenceAsInt(this,
				"book_theme_bg_key", 1);
	}

	/**
	 * Themes 1-3 select one of three backgrounds; any other value keeps the current background.
	 */
	private void setBookBgBitmap(int theme) {
		switch (theme) {
		case 1:
			pagefactory.setBgBitmap(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.book_theme_bg1));
			break;
		case 2:
			pagefactory.setBgBitmap(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.book_theme_bg2));
			break;
		case 3:
			pagefactory.setBgBitmap(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.book_theme_bg3));
			break;
		}
	}

	private void setLight() {
		// Reads from the seek bar, so it can run only after the light popup has assigned
		// lightSeekBar.
		light = lightSeekBar.getProgress();
		PreferenceKit.setSharedPreferenceAsInt(this,
				"book_light", light);
	}

	private void getLight() {
		// Defaults to 5, which bindViews turns into brightness 0.5.
		light = PreferenceKit.getSharedPreferenceAsInt(this,
				"book_light", 5);
	}
	
	/**
	 * The parameter shadows the field; the mode button has already updated the field before
	 * calling this.
	 */
	private void setNight(boolean isNight) {
		if (isNight) {
			pagefactory.setM_textColor(Color.rgb(58, 58, 58));
			bottomBtnMode.setBackgroundResource(R.drawable.bottom_btn_mode_night);
			pagefactory.setBgBitmap(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.main_bg));
		} else {
			pagefactory.setM_textColor(Color.rgb(51, 51, 51));
			bottomBtnMode.setBackgroundResource(R.drawable.bottom_btn_mode_day);
			setBookBgBitmap(fontTheme);
		}
		
		pagefactory.setM_mbBufBegin(begin);
		pagefactory.setM_mbBufEnd(begin);
		isBookMark = false;
		postInvalidateUI();
		
		PreferenceKit.setSharedPreferenceAsBoolean(this,
				"book_isnight", isNight);
	}

	private void getNight() {
		// Defaults to day mode.
		isNight = PreferenceKit.getSharedPreferenceAsBoolean(this,
				"book_isnight", false);
	}
	
	/**
	 * One-shot flag set when a bookmark is opened. postInvalidateUI uses it to leave intro mode,
	 * and every setting change resets it to false.
	 */
	private boolean isBookMark = false;

	// 按位置刷新UI
	public void postInvalidateUI() {
		try {
			// Any running turn is stopped, and currentPage lays the page out again from the
			// factory's buffer position.
			mPageWidget.abortAnimation();
			pagefactory.currentPage();
			pagefactory.getBookPageCount();
			
			// For a bookmark, the intro is drawn and then the text page over it on the same
			// canvas, so the text page is what stays; intro mode is cleared.
			if (isBookMark) {
				if (academicIntroVo != null) {
					pagefactory.onDraw(mCurPageCanvas,
							academicIntroVo, true);
					pagefactory.onDraw(mCurPageCanvas, academicIntroVo,
							false);
				}
				
				isShowIntro = false;
			} else if (isShowIntro) {
				if (academicIntroVo != null) {
					pagefactory.onDraw(mCurPageCanvas,
							academicIntroVo, true);
				}
			} else {
				pagefactory.onDraw(mCurPageCanvas, academicIntroVo, false);
			}
				
			// begin and word are captured from the page just drawn, so bookmarks and saved
			// progress match what is on screen.
			begin = pagefactory.getM_mbBufBegin();
			word = pagefactory.getFirstLineText();
			
			// The next canvas gets the same page, so both bitmaps agree and no turn is pending
			// after the refresh.
			if (isShowIntro) {
				if (academicIntroVo != null) {
					pagefactory.onDraw(mNextPageCanvas,
							academicIntroVo, true);
				}
			} else {
				pagefactory.onDraw(mNextPageCanvas, academicIntroVo, false);
			}

			mPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
			mPageWidget.postInvalidate();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void popupWindowClear() {
		// Clears FLAG_FORCE_NOT_FULLSCREEN as well as closing both popups and resetting the open
		// flag.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		popupWindowShow = false;
		popupWindowDismiss();
	}

	private void getBookmarkList() {
		academicTrendsController.getAcademicBookmarkList(bookMarkParam.getSoaringParam(), new OnObjectListListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSucceedReceived(List<?> responseList) {
				if (responseList != null) {
					// Page 1 replaces both the adapter list and bookmarkList with the response;
					// later pages append to both. setBookmarkList then fills page numbers and
					// updates the marker.
					if (bookMarkParam.getPageIndex() == 1) {
						adapter.setList((List<BookMarkVo>) responseList);
						bookmarkList = (List<BookMarkVo>) responseList;
					} else {
						adapter.getList().addAll((Collection<? extends BookMarkVo>) responseList);
						bookmarkList.addAll((Collection<? extends BookMarkVo>) responseList);
					}
					
					setBookmarkList(bookmarkList);
				} 
				
				// Called on every path so the pull-to-refresh indicator always stops.
				pullListView.onRefreshComplete();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				// Error code 213 on the first page clears the shown list; other errors keep the
				// old items.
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

	private void postBookmark() {
		academicTrendsController.postAcademicBookmark(bookMarkParam.getSoaringParam(), new OnPostListener() {

					@Override
					public void onSucceedReceived() {
						hideNavigationBar();
						// On the intro page the button keeps its add label, since showBookmarkIcon
						// shows no marker there.
						if (!isShowIntro) {
							bookmarkText.setText(getResources().getString(R.string.book_mark_delete_text));
							bookmarkIcon.setBackgroundResource(R.drawable.book_mark_icon_delete);
						}
						getBookmarkList();
						ViewKit.showToast(PaperViewActivity.this,
								getString(R.string.book_mark_add_succeed));
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						ViewKit.showToast(PaperViewActivity.this, errorVo.getErrorMessage());
					}

				});
	}

	private void deleteBookmark() {
		academicTrendsController.deleteAcademicBookmark(bookMarkParam.getSoaringParam(),new OnDeleteListener() {

					@Override
					public void onSucceedReceived() {
						// On success, the marker is hidden, the button returns to add mode and the
						// list reloads from page 1.
						hideNavigationBar();
						bookContentMark.setVisibility(View.INVISIBLE);
						bookmarkText.setText(getResources().getString(R.string.book_mark_add_text));
						bookmarkIcon.setBackgroundResource(R.drawable.book_mark_icon_add);
						bookMarkParam.setPageIndex(1);
						getBookmarkList();
						ViewKit.showToast(PaperViewActivity.this,
								getString(R.string.book_mark_delete_succeed));
						if (loadingView != null) {
							loadingView.dismiss();
						}
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						if (loadingView != null) {
							loadingView.dismiss();
						}
					}
				});
	}

	private void showAcademicInfo() {
		// Runs on every onResume, so returning to the screen fetches the intro and downloads the
		// file again.
		academicTrendsParam.setAcademicId(academicId);

		academicTrendsController.getAcademicById(academicTrendsParam.getSoaringParam(),
						new OnAcademicTrendsIntroListener() {

							@Override
							public void onSucceedReceived(PaperIntroVo academicTrendsIntroVo) {
								if (academicTrendsIntroVo != null) {

									academicIntroVo = academicTrendsIntroVo;

									// The file name is the last segment after "/"; a link ending
									// in "a/b/p1.txt" gives "p1.txt".
									String[] url = academicTrendsIntroVo.getContentLink().split("/");
									bookFileName = url[url.length - 1];
									bookPath = DietitianSettings.FILE_PATH + bookFileName;
									bookName = academicTrendsIntroVo.getAcademicTitle();
									// The saved offset for this file, or 0 if none, decides below
									// whether reading resumes in the text or starts on the intro.
									begin = PreferenceKit.getSharedPreferenceAsInt(PaperViewActivity.this, bookPath + "begin", 0);

									new Thread() {
										@Override
										public void run() {
											HttpDownloader httpDownloader = new HttpDownloader();
											int result = httpDownloader.downfile(academicIntroVo.getContentLink(), "", bookFileName);
											// Result 0 shows the error dialog; 1 or 2 opens the
											// book; any other value leaves the loading view up.
											switch (result) {
											case 0:
												if (loadingView != null) {
													loadingView.dismiss();
												}
												// A dialog needs the main thread; this is the download thread.
												runOnUiThread(new Runnable() {
													public void run() {
														showPaperErrorDialog();
													}
												});
												break;
											case 1:
											case 2:
												// The pages, canvases and bitmaps are shared with the touch
												// handler, so the book is opened on the main thread.
												runOnUiThread(new Runnable() {
													public void run() {
														// onDestroy sets these to null, so a download that
														// finishes after the activity is gone does nothing.
														if (pagefactory == null || mPageWidget == null) {
															return;
														}
														try {
															pagefactory.setStrFilePath(bookPath);
															pagefactory.openbook(bookPath, begin);

															// A saved offset above 0 resumes in the text;
															// otherwise the intro is shown first.
															if (begin > 0) {
																isShowIntro = false;
															} else {
																isShowIntro = true;
															}
															postInvalidateUI();
															mPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
															mPageWidget.startAnimation(1200);
															mPageWidget.postInvalidate();
															// Bookmarks are fetched only after the book is open,
															// so setBookmarkList can compute their page numbers.
															getBookmarkList();

															if (loadingView != null) {
																loadingView.dismiss();
															}
														} catch (IOException e) {
															e.printStackTrace();
															if (loadingView != null) {
																loadingView.dismiss();
															}
															showPaperErrorDialog();
														}
													}
												});
											}
										};
									}.start();

								}
							}

							@Override
							public void onErrorReceived(ErrorVo errorVo) {
								ViewKit.showToast(PaperViewActivity.this, errorVo.getErrorMessage());
								if (loadingView != null) {
									loadingView.dismiss();
								}
								
								// When the request fails and the user id is empty, the login
								// screen is opened with login_type true.
								if (dietitiansApplication.getUserAgent().getUserId().equals("")) {
									Intent intent = new Intent(PaperViewActivity.this, LoginActivity.class);
									intent.putExtra("login_type", true);
									startActivity(intent);
								}
							}
						});
	}

	private void showBookmarkIcon() {
		// A bookmark matches when its contents appear in the current page text and its index is in
		// [bufBegin, bufEnd). For example, with a page spanning 1000-1800, index 1200 matches and
		// 1800 does not. The first match sets delete mode and bookmarkId and returns; each
		// non-match resets to add mode, and an empty list leaves the marker as it was.
		if (!isShowIntro) {
			for (int i = 0; i < bookmarkList.size(); i++) {
				if (pagefactory.getCurrentPageString().contains(bookmarkList.get(i).getContents()) 
						&& bookmarkList.get(i).getIndexs() >= pagefactory.getM_mbBufBegin() 
						&& bookmarkList.get(i).getIndexs() < pagefactory.getM_mbBufEnd()) {
					bookContentMark.setVisibility(View.VISIBLE);
					bookmarkText.setText(getResources().getString(R.string.book_mark_delete_text));
					bookmarkIcon.setBackgroundResource(R.drawable.book_mark_icon_delete);

					bookmarkId = bookmarkList.get(i).getBookmarkId();

					return;
				} 
				
				bookContentMark.setVisibility(View.INVISIBLE);
				bookmarkText.setText(getResources().getString(R.string.book_mark_add_text));
				bookmarkIcon.setBackgroundResource(R.drawable.book_mark_icon_add);
			}
		} else {
			bookContentMark.setVisibility(View.INVISIBLE);
			bookmarkText.setText(getResources().getString(R.string.book_mark_add_text));
			bookmarkIcon.setBackgroundResource(R.drawable.book_mark_icon_add);
		}
	}

	private void showFavoriteDialog() {
		// Confirming posts the bookmark, posts a favourite of type "2" with the current time, and
		// marks the intro as a favourite locally, so the next bookmark skips this dialog.
		showDietitiansDialog(getString(R.string.paper_favorite_dialog_title),
				getString(R.string.paper_favorite_dialog_message),
				getString(R.string.common_make_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						postBookmark();

						favoriteParam.setFavoriteType("2");
						favoriteParam.setSourceId(academicId);
						favoriteParam.setFavoriteDate(new Date(System
								.currentTimeMillis()));

						postFavorite(favoriteParam.getSoaringParam());
						academicIntroVo.setFavorite(true);

						dialog.dismiss();
					}
				}, getString(R.string.common_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	private void showPaperErrorDialog() {
		// Confirming closes the reader, since no readable file is available.
		showDietitiansDialog(getString(R.string.common_dialog_tip_title),
				getString(R.string.book_paper_error_tip_message),
				getString(R.string.common_make_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						dialog.dismiss();
					}
				}, "", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
	
	private void showNavigationBar() {
		headerMaskLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideNavigationBar() {
		// INVISIBLE keeps the bars' space in the layout, so the page layout does not shift when
		// they toggle.
		headerMaskLayout.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
	}
	
	private void setBookmarkList(List<BookMarkVo> bookmarkList) {
		if (bookmarkList != null) {
			// Each bookmark's page number comes from its stored index under the current layout, so
			// it must be recomputed after any size or row-height change.
			for (int i = 0; i < bookmarkList.size(); i++) {
				bookmarkList.get(i).setPageNum(
						pagefactory
								.getReadBookMarkPageCount((int) bookmarkList.get(i)
										.getIndexs()));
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
		super.onResume();

		showAcademicInfo();
	}

	@Override
	protected void onDestroy() {
		// Nulling the page factory and widget makes the download callback return early if it runs
		// after destruction.
		super.onDestroy();

		pagefactory = null;
		mPageWidget = null;

		finish();
	}

}
