// Stand-in for the glide-transformations circle-crop transformation (not the real library).
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation(Context context) {
        super(context);
    }

    // The centred square of the image, cut to the circle that fits in it.
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int lado = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap resultado = pool.get(lado, lado, Bitmap.Config.ARGB_8888);
        if (resultado == null)
            resultado = Bitmap.createBitmap(lado, lado, Bitmap.Config.ARGB_8888);
        resultado.eraseColor(Color.TRANSPARENT);

        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix desplazamiento = new Matrix();
        desplazamiento.setTranslate(-(toTransform.getWidth() - lado) / 2f, -(toTransform.getHeight() - lado) / 2f);
        shader.setLocalMatrix(desplazamiento);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float r = lado / 2f;
        new Canvas(resultado).drawCircle(r, r, r, paint);
        return resultado;
    }

    @Override
    public String getId() {
        return "CropCircleTransformation()";
    }
}
