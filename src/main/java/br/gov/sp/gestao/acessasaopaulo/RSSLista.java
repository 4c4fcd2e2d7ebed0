/*
 * Shows a list of RSS items that come serialized in the intent as an RssResult under the key
 * "listRss". Tapping an item starts RSSContentActivity with its title, its encoded content and an
 * image URL taken from that content. The list field and the adapter share the same list, so a
 * clicked position indexes both.
 */
package br.gov.sp.gestao.acessasaopaulo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.sp.gestao.acessasaopaulo.rss.RSSItem;
import br.gov.sp.gestao.acessasaopaulo.adapter.RssAdapter;
import br.gov.sp.gestao.acessasaopaulo.model.RssResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RSSLista extends Activity implements AdapterView.OnItemClickListener {

	private List<RSSItem> list;
	private ListView lv;
	private RssAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_lista);
		list = new ArrayList<RSSItem>();

		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		popularDadosLista(obterListagem("listRss"));
	}

	// obtem listagem
	private List<RSSItem> obterListagem(String chave) {
		// obtenho parametros
		Bundle parametros = getIntent().getExtras();

		// extraio parametros
		RssResult result = (RssResult) parametros.getSerializable(chave);

		// Assumes the extras exist and hold an RssResult under this key, because neither is
		// checked for null.
		return result.getListRss();
	}

	private void popularDadosLista(List<RSSItem> listRss) {
		// Kept so that onItemClick can index by position into the same list the adapter shows.
		list = listRss;
		
		adapter = new RssAdapter(this, listRss);

		lv = (ListView) findViewById(R.id.listRss);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, RSSContentActivity.class);
		 
		it.putExtra("rssImage", getUrlImage(list.get(position).getContentEncoded()));
		it.putExtra("rssTitle", list.get(position).getTitle());
		it.putExtra("rssContent", list.get(position).getContentEncoded());

		startActivity(it);
	}

	/**
	 * Returns the src attribute of an img-like tag in the HTML, or "" when the content is null or
	 * has no match. For "<img src=\"a.jpg\" alt=\"\">" it returns "a.jpg". The leading greedy .*
	 * makes it pick the last such src on the first line that matches. A space must follow the
	 * closing quote, so src="x"/> does not match. An empty result makes RSSContentActivity hide
	 * its photo row.
	 */
	private String getUrlImage(String contents) {
		String retorno = "";
		if (contents != null) {
			String regexString = ".*src=\"([^\"]*)\" .*";
			Pattern pattern = Pattern.compile(regexString, Pattern.CASE_INSENSITIVE);

			// create the matcher to do the search
			Matcher myMatcher = pattern.matcher(contents);
			if (myMatcher.find()) {
				retorno = myMatcher.group(1);
			}
		}
		return retorno;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
