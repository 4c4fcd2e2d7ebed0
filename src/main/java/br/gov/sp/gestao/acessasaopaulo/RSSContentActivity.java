/*
 * Shows one RSS item taken from the intent extras "rssTitle", "rssContent" and "rssImage", which
 * RSSLista fills in. The content is turned into plain text by way of Html.fromHtml. The photo is
 * loaded from its URL when there is one, and the photo row is hidden otherwise.
 */
package br.gov.sp.gestao.acessasaopaulo;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class RSSContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rsscontent);

		TextView tvTitulo = (TextView) findViewById(R.id.tvTitulo);
		TextView tvConteudo = (TextView) findViewById(R.id.tvConteudo);
		tvTitulo.setText(getIntent().getExtras().getString("rssTitle"));
		
		// Html.fromHtml puts the object replacement character U+FFFC where images were, and
		// replaceCaracterers removes it.
		String htmlContent = Html.fromHtml(getIntent().getExtras().getString("rssContent")).toString();
		tvConteudo.setText(replaceCaracterers(htmlContent));
		
		String strImage = getIntent().getExtras().getString("rssImage");
		if (strImage != null && !strImage.trim().equals("") ){

			ImageView foto = (ImageView) findViewById(R.id.ivFotoRss);
		    UrlImageViewHelper.setUrlDrawable(foto, strImage,getResources().getDrawable(R.drawable.loading));
	        
		} else {
			TableRow layout = (TableRow) findViewById(R.id.tableRowFotoRss);
	    	layout.setVisibility(View.GONE);
	    }
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private String replaceCaracterers(String value) {
		String retorno = value;
		
        if(value != null && !value.trim().equals("") ){
        	retorno = value.trim().replace("\uFFFC", "");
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
