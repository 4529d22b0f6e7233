// Stand-in for the glide-transformations rounded-corners transformation (not the real library).
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * The library's enum also has single corners, sides and diagonals, but this stub has only ALL,
     * so the type only shows in getId and never changes the drawing.
     */
    public enum CornerType {
        ALL
    }

    private final int radio;
    private final int margen;
    private final CornerType tipo;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        radio = radius;
        margen = margin;
        tipo = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int ancho = toTransform.getWidth();
        int alto = toTransform.getHeight();
        Bitmap resultado = pool.get(ancho, alto, Bitmap.Config.ARGB_8888);
        if (resultado == null)
            resultado = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
        resultado.eraseColor(Color.TRANSPARENT);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(resultado).drawRoundRect(new RectF(margen, margen, ancho - margen, alto - margen), radio, radio, paint);
        return resultado;
    }

    @Override
    public String getId() {
        return "RoundedCornersTransformation(" + radio + "," + margen + "," + tipo + ")";
    }
}
