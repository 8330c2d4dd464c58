/*
 * Lists car brands alphabetically, each row showing a logo read from a raw resource and the brand
 * name. Logo resource ids come from a map built once in the constructor, keyed by "s" plus the
 * brand id. Section headers come from a SectionIndexer that setIndexer supplies. The header letter
 * shows only on the first row of each section. setIndexer must run before the list draws, because
 * getView calls the indexer without a null check.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenmeza.Javabean.CarBrand;
import com.fenmeza.apptools.GetResourceImage;
import com.fenmeza.assistant.R;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class CarBrandAdapter extends ArrayAdapter<CarBrand> {
    private int resource;
    private SectionIndexer mIndexer;
    /**
     * Maps keys such as "s12" to raw resource ids; it is filled once in the constructor and only
     * read afterwards.
     */
    Map<String, Integer> map = null;

    public CarBrandAdapter(Context context, int resource, List<CarBrand> objects) {
        super(context, resource, objects);
        this.resource = resource;
        GetResourceImage entityImage = new GetResourceImage();
        map = entityImage.getRawImage();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarBrand carBrand = getItem(position);
        View view = convertView;
        ViewHodler viewHodler;
        if (view == null) {
            viewHodler = new ViewHodler();
            // Inflating with a null parent means the layout_* attributes on the row's root element
            // are not applied.
            view = LayoutInflater.from(getContext()).inflate(resource,
                    null);
            viewHodler.name = (TextView) view.findViewById(R.id.name);
            viewHodler.sortKey = (TextView) view.findViewById(R.id.sort_key);
            viewHodler.imageView = (ImageView) view.findViewById(R.id.image_logo);
            viewHodler.sortKeyLayout = (LinearLayout) view.findViewById(R.id.sort_key_layout);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) view.getTag();
        }
        showImageView(String.valueOf(carBrand.getId()), viewHodler.imageView);
        viewHodler.name.setText(carBrand.getName());
        // The header shows only on the first position of its section. If section "B" starts at
        // position 5, row 5 shows "B" and rows 6 onward in that section hide the header. The
        // explicit GONE matters because a recycled view may still have its header visible.
        int section = mIndexer.getSectionForPosition(position);
        if (position == mIndexer.getPositionForSection(section)) {
            viewHodler.sortKey.setText(carBrand.getAlpha());
            viewHodler.sortKeyLayout.setVisibility(View.VISIBLE);
        } else {
            viewHodler.sortKeyLayout.setVisibility(View.GONE);
        }
        return view;
    }

    public class ViewHodler {
        TextView name, sortKey;
        LinearLayout sortKeyLayout;
        ImageView imageView;
    }

    /**
     * Builds the key as "s" + brandID, so brand ID 12 looks up "s12". If the key is missing, unboxing
     * the null Integer throws NullPointerException. The logo is decoded again on every bind.
     */
    public void showImageView(String brandID, ImageView imageView) {
        InputStream is = getContext().getResources().openRawResource(
                map.get("s" + brandID));
        Bitmap bmp = BitmapFactory.decodeStream(is);
        imageView.setImageBitmap(bmp);
    }

    /**
     * Must be set before the first getView, which dereferences mIndexer on every row.
     */
    public void setIndexer(SectionIndexer indexer) {
        this.mIndexer = indexer;
    }
}
