/*
 * Builds the diary form's photo grid and the menu that adds photos. Photos are added by camera or
 * gallery results in onActivityResult and removed by each cell's delete button. The grid's adapter
 * reads the static PublishPhotoActivity.bitmap list directly, so every change to that list must be
 * followed by notifyDataSetChanged. The views are wired in onViewCreated, in the order findViews,
 * initViews, initData.
 */
package com.obtavo.huaclient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.PublishActivity;
import com.obtavo.huaclient.activity.PublishPhotoActivity;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;

import java.io.InputStream;

/**
 * 写日记: title, text and a row of photos taken with the camera or chosen from the gallery.
 * The photos are kept in PublishPhotoActivity.bitmap, which previews them.
 */
public class PublishFragment extends BaseFragment {

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int CHOOSE_PICTURE = 2;
	/** A chosen photo is scaled down to at most this many pixels a side. */
	private static final int MAX_SIDE = 800;

	private PublishActivity mActivity;
	private View mView;
	private GridView fragment_publish_gridview;
	private PhotoAdapter adapter;
	private PopupWindow popupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires PublishActivity as the host; any other host throws ClassCastException.
		mActivity = (PublishActivity) getActivity();
		// A new diary starts without photos.
		PublishPhotoActivity.bitmap.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached so a recreated fragment view keeps the same widgets.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_publish, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			// The cached view is detached from its old parent so it can be attached again.
			parent.removeAllViewsInLayout();
		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	@Override
	protected void findViews(View view) {
		fragment_publish_gridview = (GridView) view.findViewById(R.id.fragment_publish_gridview);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		adapter = new PhotoAdapter();
		fragment_publish_gridview.setAdapter(adapter);
		fragment_publish_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell one past the last photo is always the add cell, so tapping it opens the
				// menu; any other cell opens the preview with its index in the "ID" extra.
				if (position == PublishPhotoActivity.bitmap.size()) {
					showPopupWindow();
				} else {
					Intent intent = new Intent(mActivity, PublishPhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	/**
	 * 添加照片: camera, gallery or cancel.
	 */
	private void showPopupWindow() {
		View box = View.inflate(mActivity, R.layout.fragment_publish_popupwindows, null);
		// The popup spans the screen width, sizes its height to its content and is focusable, so
		// it takes input while shown.
		popupWindow = new PopupWindow(box, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.fragment_publish_popupwindow_camera:
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
					break;
				case R.id.fragment_publish_popupwindow_photo:
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, CHOOSE_PICTURE);
					break;
				default:
					break;
				}
				// Every button dismisses the menu, including cancel, which does nothing else.
				popupWindow.dismiss();
			}
		};
		box.findViewById(R.id.fragment_publish_popupwindow_camera).setOnClickListener(listener);
		box.findViewById(R.id.fragment_publish_popupwindow_photo).setOnClickListener(listener);
		box.findViewById(R.id.fragment_publish_popupwindow_cancel).setOnClickListener(listener);
		// The menu is anchored to the bottom of the window that the fragment's view belongs to.
		popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled request, or one with no intent, adds nothing.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Bitmap bm = null;
		if (requestCode == TAKE_PICTURE && data.getExtras() != null) {
			// A camera intent started without an output location returns only a small thumbnail in
			// the "data" extra, and that thumbnail is what gets stored.
			bm = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == CHOOSE_PICTURE && data.getData() != null) {
			bm = decode(data.getData());
		}
		if (bm != null) {
			PublishPhotoActivity.bitmap.add(bm);
			// Notifying is needed because the grid reads the shared list directly; the add cell
			// moves one place right.
			adapter.notifyDataSetChanged();
		}
	}

	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image size and allocates no pixels.
			options.inJustDecodeBounds = true;
			InputStream in = mActivity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			// The sample size doubles until the longer side fits: for 3000×2000, 3000/2=1500 and
			// then 3000/4=750, which is at most 800, so the image decodes at about 750×500. If the
			// size could not be read, both sides stay -1, the loop never runs and the second
			// decode returns null.
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = mActivity.getContentResolver().openInputStream(uri);
			Bitmap bm = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bm;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	/**
	 * The chosen photos, each with a remove button, then the cell that adds one.
	 */
	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The extra cell is the add cell, so an empty list still shows one cell.
			return PublishPhotoActivity.bitmap.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no item.
			return position < PublishPhotoActivity.bitmap.size() ? PublishPhotoActivity.bitmap.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = View.inflate(mActivity, R.layout.fragment_publish_item_grida, null);
			}
			ImageView image = (ImageView) view.findViewById(R.id.fragment_publish_item_image);
			View del = view.findViewById(R.id.fragment_publish_item_del);
			// A recycled view may have been either kind of cell, so both branches set the image
			// and the delete button's visibility.
			if (position < PublishPhotoActivity.bitmap.size()) {
				image.setImageBitmap(PublishPhotoActivity.bitmap.get(position));
				del.setVisibility(View.VISIBLE);
				del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is an int, so this removes by index; the notify call rebinds
						// every cell, giving the remaining delete buttons their new positions.
						PublishPhotoActivity.bitmap.remove(position);
						notifyDataSetChanged();
					}
				});
			} else {
				image.setImageResource(R.drawable.icon_menu_add);
				del.setVisibility(View.GONE);
			}
			return view;
		}
	}
}
