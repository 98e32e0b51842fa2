package com.obvetro.wewise.category;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.a.FailReason;
import com.b.a.b.f.ImageLoadingListener;
import com.obvetro.wewise.R;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.util.ImageUtils;

class HeaderImageListener implements ImageLoadingListener {

    final AdHeaderLoader owner;
    private final ImageView imageView;

    HeaderImageListener(AdHeaderLoader owner, ImageView view) {
        this.owner = owner;
        imageView = view;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    // 图片加载失败时在列表顶部加入默认的头部
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        owner.fragment.listView.addHeaderView(owner.fragment.activity.getLayoutInflater()
            .inflate(R.layout.fragment_adhead, null));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            Bitmap bmp = ImageUtils.scaleToWidthWithPadding(loadedImage,
                MainActivity.screenWidth, owner.fragment.b(), 0);
            imageView.setImageBitmap(bmp);
        }
    }

    @Override
    public void b(String imageUri, View view) {

    }

}
