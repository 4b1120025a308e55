/*
 * Decoding takes two passes. A bounds-only decode gives the size, sampleSize picks an integer
 * divisor, and a second decode reads the reduced image, which compressImage then re-encodes as
 * JPEG to shrink it. The framing helpers draw a mask shape first and then the photo with SRC_IN,
 * so only pixels inside the shape keep the photo.
 */
package com.fz.car.utily;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Photo helpers: decode a picked/taken photo at a reduced size, shrink a bitmap, and frame an
 * avatar with round corners or as a circle. A path that can't be decoded gives a NullPointerException
 * (the callers show "图片地址无效"); a bitmap too big gives OutOfMemoryError (they show "图片过大").
 */
public class BitmapUtil {

	private static final float MAX_W = 480f;
	private static final float MAX_H = 800f;

	/** Decodes the image file at srcPath scaled down to about 480x800 and compressed to at most 100 KB. */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		// Example: a 3000x2000 photo gives 3000/480 = 6.25, cast to 6. The decoder may round that
		// down to a power of two, 4, giving 750x500.
		newOpts.inSampleSize = sampleSize(newOpts.outWidth, newOpts.outHeight);
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		if (bitmap == null) {
			// Turns an undecodable file into an exception instead of returning null.
			throw new NullPointerException("cannot decode " + srcPath);
		}
		return compressImage(bitmap);
	}

	/** Shrinks a bitmap (e.g. one returned inline by the gallery) the same way as getimage. */
	public static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// If the full-quality JPEG is over 1 MB, it is re-encoded at quality 50 before the size is
		// measured.
		if (baos.toByteArray().length / 1024 > 1024) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		byte[] data = baos.toByteArray();
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, newOpts);
		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = sampleSize(newOpts.outWidth, newOpts.outHeight);
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, newOpts);
		// Falls back to the original bitmap if the re-decode fails.
		return compressImage(bitmap != null ? bitmap : image);
	}

	private static int sampleSize(int w, int h) {
		int be = 1;
		// Only the longer side is compared with its limit. A square image keeps factor 1 whatever
		// its size, because neither branch matches.
		if (w > h && w > MAX_W) {
			be = (int) (w / MAX_W);
		} else if (w < h && h > MAX_H) {
			// Example: 1080x1920 gives 1920/800 = 2.4, cast to 2.
			be = (int) (h / MAX_H);
		}
		return be <= 0 ? 1 : be;
	}

	/** Lowers the JPEG quality until the image is at most 100 KB. */
	private static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Each pass re-encodes at 10 lower quality. At quality 10 it stops even if the image is
		// still above 100 KB, so the limit is best effort.
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		byte[] data = baos.toByteArray();
		// Decoding the bytes gives a bitmap of the same pixel size; compression loses detail, not
		// dimensions.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		return bitmap != null ? bitmap : image;
	}

	/** The file path behind a content:// or file:// Uri, or null when it has none. */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		if ("file".equals(contentUri.getScheme())) {
			return contentUri.getPath();
		}
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		// Reads the media provider's DATA column. A null cursor or an empty result leaves res
		// null.
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				res = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return res;
	}

	/** The image drawn into a x*y bitmap with round corners of the given radius. */
	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, float outerRadiusRat) {
		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF outerRect = new RectF(0, 0, x, y);
		// The rounded rect drawn first is the mask. SRC_IN then keeps the photo only where the
		// mask is opaque.
		canvas.drawRoundRect(outerRect, outerRadiusRat, outerRadiusRat, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The whole image is stretched to x by y, so a different aspect ratio distorts it.
		canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()),
				new Rect(0, 0, x, y), paint);
		return output;
	}

	/** The centre square of the bitmap cut as a circle. */
	public static Bitmap roundImage(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centre-crop offsets. Example: for 400x300, size is 300, left 50, top 0.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		return output;
	}
}
