/*
 * Stand-in for ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter of AndroidTouchGallery
 * (not served by any registry): a small working replacement. Each page is an ImageView whose
 * picture is fetched from its absolute URL (java.net.URL) on a worker thread and decoded with
 * BitmapFactory; a page whose URL fails to load stays empty.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class UrlPagerAdapter extends BasePagerAdapter {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public UrlPagerAdapter(Context context, List<String> resources) {
		super(context, resources);
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		final ImageView view = new ImageView(mContext);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		final String url = mResources.get(position);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap loaded = bitmap;
				if (loaded != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(loaded);
						}
					});
				}
			}
		}).start();
		collection.addView(view, 0);
		return view;
	}
}
