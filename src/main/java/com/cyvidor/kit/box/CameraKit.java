package com.cyvidor.kit.box;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/*
 * Takes a photo or picks one from the gallery, then crops it. The caller's onActivityResult
 * gets request code 1 (camera), 2 (gallery) or 3 (crop); the photo and the cropped image are
 * both written to fileName.
 */
public class CameraKit {

	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_GALLERY = 2;
	public static final int REQUEST_CROP = 3;

	/*
	 * path of the image file being taken or cropped
	 */
	public static String fileName;

	/*
	 * Starts the camera (REQUEST_CAMERA) or the gallery (REQUEST_GALLERY) for a result with that
	 * request code. Either way fileName gets a new file path.
	 */
	public static void startCameraOrGallery(Activity activity, int requestCode) {
		fileName = newImageFile(activity).getAbsolutePath();
		Intent intent;
		if (requestCode == REQUEST_CAMERA) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/*
	 * Starts a square crop of the image at uri, size by size pixels, written to fileName, for a
	 * result with REQUEST_CROP.
	 */
	public static void startPhotoZoom(Activity activity, Uri uri, int size) {
		if (fileName == null) {
			fileName = newImageFile(activity).getAbsolutePath();
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/*
	 * Decodes the image at path sampled down to about size pixels on its longer side, so a
	 * full-size camera photo is not decoded whole.
	 */
	public static Bitmap decodeSampled(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(options.outWidth, options.outHeight) / size;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/*
	 * a new jpg file in the app's picture directory
	 */
	private static File newImageFile(Activity activity) {
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = activity.getFilesDir();
		}
		dir.mkdirs();
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}
}
