/*
 * Shows each RSSItem in a list as one row of Android's single-line layout, holding the item's
 * title.
 */
package br.gov.sp.gestao.acessasaopaulo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.sp.gestao.acessasaopaulo.rss.RSSItem;

import java.util.List;

/**
 * Uma linha por notícia, com o seu título.
 */
public class RssAdapter extends ArrayAdapter<RSSItem> {

    public RssAdapter(Context context, List<RSSItem> listRss) {
        super(context, android.R.layout.simple_list_item_1, listRss);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is itself a TextView, so the row can be cast, and the
        // title replaces the item's toString() text.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getTitle());
        return view;
    }
}
