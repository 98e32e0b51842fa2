/*
 * Shows a modal alert with a fixed title and the given message. Each call builds and shows a new
 * dialog, so the context passed in must be one that can show windows, such as an Activity.
 */
package com.obvetro.wewise.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;

public class AlertUtil {
    private static int mode = 0;
    private static Matrix savedMatrix = new Matrix();
    private static Matrix matrix = new Matrix();
    private static PointF startPoint = new PointF();
    private static PointF midPoint = new PointF();

    /**
     * 显示提示信息的
     * 
     * @param message
     */
    public static void showAlert(String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示信息：");
        builder.setMessage(message);
        builder.create().show();
    }
}
