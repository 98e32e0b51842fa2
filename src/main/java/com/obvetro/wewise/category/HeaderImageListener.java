/*
 * Handles loading of the list's header image. On success, the bitmap is scaled to the screen width
 * and set on the given ImageView. On failure, a default header layout is added to the list
 * instead. The start and cancel callbacks do nothing.
 */
package com.obvetro.wewise.category;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obvetro.wewise.R;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.util.ImageUtils;

class HeaderImageListener implements ImageLoadingListener {

    final AdHeaderCallback owner;
    private final ImageView imageView;

    HeaderImageListener(AdHeaderCallback owner, ImageView view) {
        this.owner = owner;
        imageView = view;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    // 图片加载失败时在列表顶部加入默认的头部
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // owner.owner supplies both the list view and the activity whose inflater builds the
        // fallback header layout.
        owner.owner.listView.addHeaderView(owner.owner.activity.getLayoutInflater()
            .inflate(R.layout.fragment_adhead, null));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            Bitmap bmp = ImageUtils.scaleToWidthWithPadding(loadedImage,
                MainActivity.screenWidth, owner.owner.getActivity(), 0);
            imageView.setImageBitmap(bmp);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

}
