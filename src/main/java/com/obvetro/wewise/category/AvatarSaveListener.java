/*
 * Caches the user's avatar as a local JPEG once the image loader has fetched it. Only
 * onLoadingComplete does any work. It writes the bitmap to a fixed file name in the comment
 * directory, reads that file back through ImageUtils.decodeSampledFile, and overwrites the file
 * with the result. The other callbacks are empty, so a failed or cancelled load leaves any earlier
 * file as it was.
 */
package com.obvetro.wewise.category;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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

    final FirstFragment fragment;

    AvatarSaveListener(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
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
                && MyApplication.getContentCommentDir(fragment.getActivity()).getPath() != null) {
            File saveFile = new File(MyApplication.getContentCommentDir(fragment.getActivity())
                .getPath(), fragment.getResources().getString(R.string.userImgSaveName));
            // Compares the file's byte length with the bitmap's in-memory size and rewrites the
            // file only when they differ. A missing file has length 0, so it is always written.
            if (saveFile.length() != loadedImage.getByteCount()) {
                try {
                    FileOutputStream fos = new FileOutputStream(saveFile);
                    loadedImage
                        .compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();

                    // Reads the just-written JPEG back with 600 by 600 as the size arguments. The
                    // result replaces loadedImage and is then written over the same file.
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
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
