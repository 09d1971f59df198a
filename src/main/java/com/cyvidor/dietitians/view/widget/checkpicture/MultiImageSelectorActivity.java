/*
 * Builds a three-column grid of the device's image paths, newest first, with an optional camera
 * tile at position 0, and returns the picked paths to the caller. onCreate reads the extras into
 * maxCount, mode and showCamera, seeds resultList with default paths that exist as files, wires
 * the grid and buttons, then loads the images either at once or after the read-permission request.
 * Grid taps go through the Callback methods, which change resultList and redraw the grid so the
 * check boxes follow it. A camera shot first inserts a MediaStore row and keeps its Uri in
 * cameraUri, which is saved across recreation; on return the activity either finishes with the new
 * path or deletes the row.
 */
package com.cyvidor.dietitians.view.widget.checkpicture;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.view.widget.checkpicture.callback.Callback;
import com.cyvidor.kit.box.ViewKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick pictures from the device's images (newest first), or take one with the
 * camera, and returns their file paths as the string list extra EXTRA_RESULT with RESULT_OK.
 * Extras: EXTRA_SHOW_CAMERA (a camera tile first), EXTRA_SELECT_COUNT (most pictures, 9 when
 * absent), EXTRA_SELECT_MODE (MODE_SINGLE returns on the first tap, MODE_MULTI collects picks
 * until the done button) and EXTRA_DEFAULT_SELECTED_LIST (paths picked already).
 */
public class MultiImageSelectorActivity extends Activity implements Callback {

	/**
	 * onCreate reads the caller's intent with these keys, and finishWithResult writes under
	 * EXTRA_RESULT, so the caller must use the same strings.
	 */
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_RESULT = "select_result";
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

	/**
	 * Values compared against the EXTRA_SELECT_MODE extra, which defaults to MODE_MULTI when
	 * absent.
	 */
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;

	/**
	 * Three columns make each tile a third of the screen width; a 1080 px wide screen gives 360 px
	 * tiles.
	 */
	private static final int DEFAULT_SELECT_COUNT = 9;
	private static final int COLUMNS = 3;
	/**
	 * Separate request codes keep the camera result apart from the permission result.
	 */
	private static final int REQUEST_CAMERA = 100;
	private static final int REQUEST_PERMISSION = 101;
	/**
	 * Bundle key under which cameraUri survives the activity being recreated while the camera app
	 * is in front.
	 */
	private static final String STATE_CAMERA_URI = "camera_uri";

	/**
	 * Paths picked so far, in pick order; imageList holds the grid's paths, one position behind
	 * the grid when the camera tile is shown.
	 */
	private ArrayList<String> resultList = new ArrayList<String>();
	private List<String> imageList = new ArrayList<String>();
	private int maxCount;
	private int mode;
	private boolean showCamera;
	/**
	 * Where the camera writes the picture being taken.
	 */
	private Uri cameraUri;

	private GridView gridView;
	private Button doneButton;
	private ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_image_selector_layout);
		if (savedInstanceState != null) {
			// Restores the pending camera Uri so that onActivityResult can still find the shot
			// after recreation.
			cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
		}

		Intent intent = getIntent();
		maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_SELECT_COUNT);
		mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
		showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
		ArrayList<String> defaultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		// Defaults are ignored in single mode, where the first tap finishes the activity.
		if (mode == MODE_MULTI && defaultList != null) {
			// Only real files count as picked; callers may keep markers such as a tile name in
			// their list.
			for (String path : defaultList) {
				// The contains test drops repeated paths, so each one is counted once toward
				// maxCount.
				if (path != null && new File(path).exists() && !resultList.contains(path)) {
					resultList.add(path);
				}
			}
		}

		gridView = (GridView) findViewById(R.id.multi_image_grid);
		doneButton = (Button) findViewById(R.id.multi_image_done);
		TextView backButton = (TextView) findViewById(R.id.multi_image_back);

		adapter = new ImageAdapter();
		gridView.setNumColumns(COLUMNS);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem returns null for the camera tile, so that tile must be handled before a
				// path is read.
				if (showCamera && position == 0) {
					openCamera();
					return;
				}
				String path = (String) adapter.getItem(position);
				// In multi mode a tap toggles the pick. With maxCount 9 and 9 picked, a tap on a
				// new picture only shows the tip, while a tap on one of the 9 still removes it.
				if (mode == MODE_SINGLE) {
					onSingleImageSelected(path);
				} else if (resultList.contains(path)) {
					onImageUnselected(path);
				} else if (resultList.size() >= maxCount) {
					ViewKit.showToast(MultiImageSelectorActivity.this,
							getString(R.string.widget_multi_image_max_tip, maxCount));
				} else {
					onImageSelected(path);
				}
			}
		});
		// Single mode finishes on the first tap, so it has no done button.
		doneButton.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty list is never returned from here, even if the button were enabled.
				if (resultList.size() > 0) {
					finishWithResult();
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back returns RESULT_CANCELED with no result list.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		// Sets the button's text and enabled state for the seeded defaults before any tap.
		refreshDoneButton();

		String permission = getReadPermission();
		// Runtime permission checks exist only from API 23; below that the images load at once.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { permission }, REQUEST_PERMISSION);
		} else {
			loadImages();
		}
	}

	private String getReadPermission() {
		// From API 33, reading images needs READ_MEDIA_IMAGES in place of READ_EXTERNAL_STORAGE.
		if (Build.VERSION.SDK_INT >= 33) {
			return "android.permission.READ_MEDIA_IMAGES";
		}
		return Manifest.permission.READ_EXTERNAL_STORAGE;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults is not read, so the grid loads whether the permission was granted or
		// refused.
		if (requestCode == REQUEST_PERMISSION) {
			// Without the permission the query still gives the pictures this app made.
			loadImages();
		}
	}

	/**
	 * Fills the grid with the paths of the device's images, newest first, leaving out files that
	 * are gone.
	 */
	private void loadImages() {
		// Cleared first so a repeated call replaces the list instead of adding to it.
		imageList.clear();
		// DATE_ADDED is projected for the sort order; only DATA is read.
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, MediaStore.Images.Media.SIZE + ">0", null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// query can return null; the grid is then left empty.
		if (cursor != null) {
			try {
				int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				while (cursor.moveToNext()) {
					String path = cursor.getString(dataColumn);
					if (path != null && new File(path).exists()) {
						imageList.add(path);
					}
				}
			} finally {
				// Closed in finally so that an exception from getColumnIndexOrThrow does not leave
				// the cursor open.
				cursor.close();
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void openCamera() {
		// The MediaStore row is made before the camera starts, so the camera gets a content Uri to
		// write into.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "IMG_" + System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Cleared first so that a failed insert leaves no Uri from an earlier shot.
		cameraUri = null;
		try {
			cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// A null Uri, whether returned by insert or left after an exception, ends here with a
		// toast.
		if (cameraUri == null) {
			ViewKit.showToast(this, getString(R.string.widget_multi_image_no_camera));
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			// With no camera app the empty row would be left behind, so it is deleted.
			getContentResolver().delete(cameraUri, null, null);
			cameraUri = null;
			ViewKit.showToast(this, getString(R.string.widget_multi_image_no_camera));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// May be null when no shot is pending; onCreate then restores null.
		outState.putParcelable(STATE_CAMERA_URI, cameraUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, and any result that arrives with no pending Uri.
		if (requestCode != REQUEST_CAMERA || cameraUri == null) {
			return;
		}
		// A cancelled shot skips the lookup, so path is null and the row is deleted below.
		String path = resultCode == RESULT_OK ? getPathOf(cameraUri) : null;
		if (path != null && new File(path).exists()) {
			onCameraShot(new File(path));
		} else {
			// No picture was taken, so the row made for it goes.
			getContentResolver().delete(cameraUri, null, null);
		}
		// Cleared so that a later result cannot reuse this Uri.
		cameraUri = null;
	}

	/**
	 * Reads the file path from the DATA column of the row at uri; it is null when the query
	 * returns no cursor or no row.
	 */
	private String getPathOf(Uri uri) {
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	@Override
	public void onSingleImageSelected(String path) {
		// Cleared first so the result holds only this one path.
		resultList.clear();
		resultList.add(path);
		finishWithResult();
	}

	@Override
	public void onImageSelected(String path) {
		// The guard keeps a path from being listed twice.
		if (!resultList.contains(path)) {
			resultList.add(path);
		}
		// The button text and the check boxes follow resultList, so both are refreshed after each
		// change.
		refreshDoneButton();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onImageUnselected(String path) {
		// remove(Object) matches by equality; a path that is not in the list changes nothing.
		resultList.remove(path);
		refreshDoneButton();
		adapter.notifyDataSetChanged();
	}

	/**
	 * A picture taken with the camera is returned at once, with those picked before it. When the
	 * list is full the earliest pick makes room for it.
	 */
	@Override
	public void onCameraShot(File imageFile) {
		// Single mode returns only the new shot.
		if (mode == MODE_SINGLE) {
			resultList.clear();
		}
		// Drops the earliest picks until one slot is free. With maxCount 9 and 9 picked, one is
		// removed, and the shot brings the count back to 9. The size test ends the loop on an
		// empty list, so a maxCount of 0 still returns the shot.
		while (resultList.size() > 0 && resultList.size() >= maxCount) {
			resultList.remove(0);
		}
		resultList.add(imageFile.getAbsolutePath());
		finishWithResult();
	}

	private void finishWithResult() {
		Intent data = new Intent();
		data.putStringArrayListExtra(EXTRA_RESULT, resultList);
		setResult(RESULT_OK, data);
		finish();
	}

	private void refreshDoneButton() {
		// With 3 picked of 9, the count string is filled with 3 and 9.
		if (resultList.size() > 0) {
			doneButton.setText(getString(R.string.widget_multi_image_done_count,
					resultList.size(), maxCount));
			doneButton.setEnabled(true);
		} else {
			doneButton.setText(getString(R.string.widget_multi_image_done));
			doneButton.setEnabled(false);
		}
	}

	/**
	 * The camera tile (when shown) and then one square tile a picture, with a check box in
	 * multiple mode.
	 */
	private class ImageAdapter extends BaseAdapter {

		/**
		 * Thumbnails are decoded as RGB_565 at the view's exact size, cached in memory and turned
		 * by their EXIF orientation.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();

		@Override
		public int getCount() {
			// One extra position for the camera tile.
			return imageList.size() + (showCamera ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			if (showCamera) {
				// With the camera tile shown, grid position 3 shows imageList index 2.
				return position == 0 ? null : imageList.get(position - 1);
			}
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep recycled camera tiles and picture tiles apart, so the
			// convertView casts in getView match the view's real type.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return showCamera && position == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each tile is square, a third of the screen width.
			int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
			if (getItemViewType(position) == 0) {
				TextView cameraView = (TextView) convertView;
				if (cameraView == null) {
					cameraView = new TextView(MultiImageSelectorActivity.this);
					cameraView.setLayoutParams(new AbsListView.LayoutParams(size, size));
					cameraView.setGravity(Gravity.CENTER);
					cameraView.setBackgroundColor(Color.DKGRAY);
					cameraView.setTextColor(Color.WHITE);
					cameraView.setText(R.string.widget_multi_image_camera);
				}
				return cameraView;
			}
			ViewHolder holder;
			if (convertView == null) {
				FrameLayout layout = new FrameLayout(MultiImageSelectorActivity.this);
				layout.setLayoutParams(new AbsListView.LayoutParams(size, size));
				holder = new ViewHolder();
				holder.image = new ImageView(MultiImageSelectorActivity.this);
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				layout.addView(holder.image, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				holder.check = new CheckBox(MultiImageSelectorActivity.this);
				// Neither clickable nor focusable, so taps reach the grid's item click, and the
				// box only mirrors resultList.
				holder.check.setClickable(false);
				holder.check.setFocusable(false);
				layout.addView(holder.check, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.TOP | Gravity.RIGHT));
				layout.setTag(holder);
				convertView = layout;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = (String) getItem(position);
			// Set on every bind because recycled tiles keep the state of the picture they showed
			// before.
			holder.check.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
			holder.check.setChecked(resultList.contains(path));
			ImageLoader.getInstance().displayImage("file://" + path, holder.image, options);
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView image;
		CheckBox check;
	}
}
