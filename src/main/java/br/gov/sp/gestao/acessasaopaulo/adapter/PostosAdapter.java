/*
 * Binds each Posto in a list to Android's built-in two-line row. The first line shows the posto's
 * name, and the second shows its bairro and município joined by " - ".
 */
package br.gov.sp.gestao.acessasaopaulo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.gov.sp.gestao.acessasaopaulo.model.Posto;

import java.util.List;

/**
 * Linhas do resultado da busca: o nome do posto, e abaixo o bairro e o município.
 */
public class PostosAdapter extends ArrayAdapter<Posto> {

    public PostosAdapter(Context context, List<Posto> listPostos) {
        // Because text1 is given as the text field, the base ArrayAdapter first fills it from the
        // item's toString(), and getView then overwrites it.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, listPostos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Posto posto = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(posto.getPosPosto());
        ((TextView) view.findViewById(android.R.id.text2)).setText(posto.getPosBairro() + " - " + posto.getPosMunicipio());
        return view;
    }
}
