/*
 * Shows one image, loaded from the URL stored in its arguments, in a zoomable view. Tapping the
 * photo closes the host activity. A progress dialog is shown in onCreate and again for each load,
 * and is dismissed when loading completes or fails, or when the fragment is destroyed. When
 * loading fails, the image is replaced by a panel, and clicking that panel repeats the load.
 */
package com.obtavo.huaclient.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.ImagePagerActivity;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerFragment extends BaseFragment {

    private ImageView mImageView;
    private LinearLayout common_loading_nonetwork;
    private ImagePagerActivity mActivity;
    private View mView;

    private String mImageUrl;
    private PhotoViewAttacher mAttacher;

    private CommonProgressDialog common_dialog;

    /**
     * Stores the URL under the "url" key, which initData reads back.
     */
    public static ImagePagerFragment newInstance(String imageUrl) {
        final ImagePagerFragment f = new ImagePagerFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (ImagePagerActivity) getActivity();
        common_dialog = new CommonProgressDialog(mActivity, getResources().getString(R.string.loading));
        common_dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and detached from any previous parent, because a view can
        // belong to only one parent.
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_imagepager, null);
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        mImageView = (ImageView) view.findViewById(R.id.fragment_imagepager_image);
        common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        common_loading_nonetwork.setOnClickListener(new MyClickListener());
        // Shows the logo as a placeholder until the real image arrives.
        mImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_logo_backimg));
        // PhotoViewAttacher adds zoom and tap handling to the plain ImageView.
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A tap anywhere on the photo finishes the whole activity.
                mActivity.finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments the URL is null, and the load is still attempted.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        refreshUI();
    }

    private void refreshUI() {
        common_dialog.show();
        ImageLoader.getInstance().displayImage(mImageUrl, mImageView, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // 显示默认图片
                mImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_logo_backimg));
                mImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // 显示默认图片 (from the activity's resources: the fragment may be detached by now)
                mImageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_logo_backimg));
                // The image is hidden and the retry panel is shown in its place.
                mImageView.setVisibility(View.GONE);
                common_dialog.dismiss();
                common_loading_nonetwork.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                common_dialog.dismiss();
                // The attacher is told the drawable has changed, so zooming uses the loaded
                // image's size.
                mAttacher.update();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog so that it does not remain on screen after the fragment is gone.
        common_dialog.dismiss();
        super.onDestroy();
    }

    // ===========以下为公用抽象方法================
    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    // ===========以下为OnClickListener================
    class MyClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.common_loading_nonetwork:
                // Hides the retry panel and starts a new load, which shows the dialog again.
                common_loading_nonetwork.setVisibility(View.GONE);
                common_dialog.show();
                refreshUI();
                break;
            default:
                break;
            }
        }
    }
}
