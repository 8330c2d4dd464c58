/*
 * Lists car series grouped under factory-name headers. Each call inflates a new row and decides
 * whether to show a header by comparing the row's factory id with the factory id of the row above
 * it. Headers therefore mark each run of equal factory ids. A factory whose series are not
 * adjacent in the list gets one header per run.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmeza.Javabean.CarSeries;
import com.fenmeza.assistant.R;

import java.util.List;

public class CarSeriesAdapter extends BaseAdapter {
    /**
     * Holds the factory ID of the row above the one being rendered. -1 makes the first row always
     * show its header.
     */
    int previousFactoryID = -1;
    Context context;
    List<CarSeries> carSeriesList;

    public CarSeriesAdapter(Context context, List<CarSeries> carSeries) {
        this.context = context;
        this.carSeriesList = carSeries;
    }

    @Override
    public int getCount() {
        return carSeriesList.size();
    }

    @Override
    public Object getItem(int position) {
        return carSeriesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Nothing is recycled: each call inflates a new row, and header visibility is set
        // explicitly in both branches anyway.
        View view = LayoutInflater.from(context).inflate(
                R.layout.mycar_carseries_item, parent, false);
        TextView sort_key = (TextView) view.findViewById(R.id.sort_key);
        TextView name = (TextView) view.findViewById(R.id.name);
        LinearLayout sort_key_layout = (LinearLayout) view
                .findViewById(R.id.sort_key_layout);
        CarSeries carSeries = carSeriesList.get(position);
        name.setText(carSeries.getName());
        // The header shows whenever this row's factory differs from the one of the row above it.
        previousFactoryID = position == 0 ? -1 : carSeriesList.get(position - 1).getFactoryID();
        // Example with factory ids 3, 3, 5: row 0 compares 3 with -1 and shows a header, row 1
        // compares 3 with 3 and hides it, and row 2 compares 5 with 3 and shows it.
        if (previousFactoryID != carSeries.getFactoryID()) {
            sort_key_layout.setVisibility(View.VISIBLE);
            sort_key.setText(carSeries.getFactoryName());
        } else {
            sort_key_layout.setVisibility(View.GONE);
        }
        return view;
    }
}
