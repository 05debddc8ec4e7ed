/*
 * Supplies PoiMap names to a spinner, as text views for both the closed item and the drop-down
 * rows. The text style and background colour are read once per adapter from the CalvazaUi
 * retriever. attachMaps replaces the map list wholesale and then notifies observers so that the
 * spinner redraws.
 */
package io.calvaza.app.views.map;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.map.PoiMap;
import io.calvaza.app.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MapSelectorAdapter extends BaseAdapter
{
    private final List<PoiMap> maps = new ArrayList<>();

    private final TextStyle entryTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.maps.selector.title.text.style");
    /**
     * May be null when the key has no colour; entryBgColor() then falls back to white.
     */
    private final Integer entryBgColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.maps.selector.background.color");

    @Override
    public int getCount()
    {
        return maps.size();
    }

    @Override
    public PoiMap getItem(final int position)
    {
        return maps.get(position);
    }

    @Override
    public long getItemId(final int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        AppCompatTextView itemView = (AppCompatTextView)convertView;

        // Styling runs only for freshly inflated rows; a recycled convertView already carries it,
        // so only its text is rebound below.
        if(itemView == null)
        {
            itemView = (AppCompatTextView)LayoutInflater.from(parent.getContext()).inflate(R.layout.view_spinner_item, parent, false);
            itemView.setBackgroundColor(entryBgColor());
            UiUtils.applyTextStyle(itemView, entryTextStyle);
        }

        itemView.setText(getItem(position).getName());

        return itemView;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent)
    {
        AppCompatTextView itemView = (AppCompatTextView)convertView;

        if(itemView == null)
        {
            itemView = (AppCompatTextView)LayoutInflater.from(parent.getContext()).inflate(R.layout.view_spinner_dropdown_item, parent, false);
            itemView.setBackgroundColor(entryBgColor());
            UiUtils.applyTextStyle(itemView, entryTextStyle);
        }

        itemView.setText(getItem(position).getName());

        return itemView;
    }

    private int entryBgColor()
    {
        return entryBgColor == null ? Color.WHITE : entryBgColor;
    }

    /**
     * Clears before copying, so repeated calls replace the list rather than append to it; the
     * elements of the incoming list are copied into this adapter's own list.
     */
    void attachMaps(List<PoiMap> list)
    {
        maps.clear();
        maps.addAll(list);
        notifyDataSetChanged();
    }

    public int getIndexOf(PoiMap map)
    {
        // Uses PoiMap equality and gives -1 for a map that is not in the list.
        return maps.indexOf(map);
    }
}
