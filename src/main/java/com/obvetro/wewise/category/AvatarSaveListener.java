package com.obvetro.wewise.category;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.a.FailReason;
import com.b.a.b.f.ImageLoadingListener;
import com.obvetro.wewise.R;
import com.obvetro.wewise.util.ImageUtils;
import com.obvetro.wewise.util.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像图片加载完成后将其保存为本地文件的监听器
 */
class AvatarSaveListener implements ImageLoadingListener {

    final MyFragment fragment;

    AvatarSaveListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    /**
     * 下载图片成功，并对图片进行处理后生成的bitmap，并将图片保存为本地文件
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null
                && MyApplication.getContentCommentDir(fragment.b()).getPath() != null) {
            File saveFile = new File(MyApplication.getContentCommentDir(fragment.b())
                .getPath(), fragment.c().getString(R.string.userImgSaveName));
            if (saveFile.length() != loadedImage.getByteCount()) {
                try {
                    FileOutputStream fos = new FileOutputStream(saveFile);
                    loadedImage
                        .compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();

                    loadedImage = ImageUtils.decodeSampledFile(saveFile.getPath(),
                        600.0F, 600.0F);

                    fos = new FileOutputStream(saveFile);

                    loadedImage
                        .compress(Bitmap.CompressFormat.JPEG, 100, fos);

                    fos.flush();

                    fos.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void b(String imageUri, View view) {

    }
}
