/*
 * Supplies images for Html.fromHtml text in a TextView. Each getDrawable call decodes a local
 * resource bitmap, rescales it to a height given in dp, and wraps it in a drawable whose bounds
 * match the scaled size. The inner drawable paints the stored bitmap at its top-left corner, and
 * the static helper does the matrix scaling.
 */
package com.xm.shop.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.xm.shop.common.R;
import com.xm.shop.common.util.UnitUtil;

/**
 * 用于TextView中图片的显示.
 */
public class ImageGetterBaoPin implements Html.ImageGetter {

    private Context context;
    private TextView textView;
    /**
     * Target image height in dp; getDrawable turns it into pixels before scaling.
     */
    private int imageHeighDp;
    int typeEnter;

    public ImageGetterBaoPin(Context _context, TextView _textView, int dip,int type) {
        context = _context;
        textView = _textView;
        imageHeighDp = dip;
        typeEnter=type;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        Bitmap bitmap;
        if(typeEnter==2){
            bitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.bao_image);
        }else{
            bitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.bao_image);
        }
        // Both branches end with the bitmap scaled so its height equals this pixel target, whether
        // shrinking or enlarging; e.g. a 60x40 bitmap with a 20 px target gets scale 0.5 and
        // becomes 30x20.
        float DpImg = UnitUtil.dip2px(context, imageHeighDp);
        // 按目标高度缩放本地图片
        if (bitmap.getHeight() > DpImg) {
            float scale = DpImg / bitmap.getHeight();
            int newWidth = (int) (bitmap.getWidth() * scale);
            int newHeight = (int) (bitmap.getHeight() * scale);
            urlDrawable.setBounds(0, 0, newWidth, newHeight);
            urlDrawable.setBitmap(resizeBitmap(bitmap, newWidth, newHeight));
        } else {
            urlDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            urlDrawable.setBitmap(bitmap);
            float scale = DpImg / bitmap.getHeight();
            int newWidth = (int) (bitmap.getWidth() * scale);
            int newHeight = (int) (bitmap.getHeight() * scale);
            urlDrawable.setBounds(0, 0, newWidth, newHeight);
            urlDrawable.setBitmap(resizeBitmap(bitmap, newWidth, newHeight));
        }
        // Redraws the TextView and re-applies its current text so it lays out again with the new
        // drawable size.
        textView.invalidate();
        textView.setText(textView.getText());


        return urlDrawable;
    }

    public static Bitmap resizeBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Separate x and y factors keep the aspect ratio only when the caller's width and height
        // are in proportion, as getDrawable derives both from one scale.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    private class UrlDrawable extends BitmapDrawable {
        private Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            // Draws the bitmap given through setBitmap at x 0, y 0, on top of whatever the base
            // class draws.
            if (bitmap != null) {
                int canvasWidth = canvas.getWidth();
                int bitmapWidth = bitmap.getWidth();
                int lift = 0;
                canvas.drawBitmap(bitmap, lift, 0, getPaint());
            }
        }

        public void setBitmap(Bitmap bitmapPara) {
            bitmap = bitmapPara;
        }
    }
}
