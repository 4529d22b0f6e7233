/*
 * Pages through a list of Consejo items in a ViewPager, one page per item, each showing a remotely
 * loaded photo with rounded corners plus the item's name and description. The pager calls
 * instantiateItem to inflate and fill a page and add it to the container, and destroyItem to
 * remove it again. isViewFromObject can match the two because the key object returned for a page
 * is the page view itself. The inflater is fetched again from the detail activity each time a page
 * is created.
 */
package com.torratec.android.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.torratec.android.R;
import com.torratec.android.activities.ConsejoDetalleActivity;
import com.torratec.android.data.Consejo;
import com.torratec.android.utils.Utils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ConsejoViewPager extends PagerAdapter {

    List<Consejo> consejos;
    LayoutInflater inflater;
    ConsejoDetalleActivity activity;

    public ConsejoViewPager(ConsejoDetalleActivity context, List<Consejo> consejos) {
        this.activity = context;
        this.consejos = consejos;
    }

    @Override
    public int getCount() {
        return this.consejos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the page view, so an identity comparison is
        // enough; the cast requires the root of consejo_view_pager to be a LinearLayout, otherwise
        // it throws ClassCastException.
        return (view == ((LinearLayout) object));

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Consejo dato = this.consejos.get(position);

        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View itemview = inflater.inflate(R.layout.consejo_view_pager, container, false);

        ImageView img = itemview.findViewById(R.id.ivFoto);
        TextView tvDescripcion = itemview.findViewById(R.id.tvDescripcion);
        TextView tvNombre = itemview.findViewById(R.id.tvNombre);

        // Glide first shows a half-size thumbnail, then center-crops and rounds all corners with
        // radius 15 and no margin; DiskCacheStrategy.NONE writes nothing to disk, so a rebuilt
        // page downloads the photo again unless it is still in memory.
        Glide.with(activity)
                .load(Utils._URL_FOTO_CONSEJO+dato.getFoto())
                .thumbnail(0.5f)
                .crossFade()
                .bitmapTransform(new CenterCrop(activity), new RoundedCornersTransformation(activity, 15, 0, RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(img);

        tvNombre.setText(dato.getNombre());
        tvDescripcion.setText(dato.getDescripcion());

        ((ViewPager) container).addView(itemview);
        // The same view is added to the container and returned as the page key, which is what
        // destroyItem later removes.
        return itemview;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout)object);
    }
}
