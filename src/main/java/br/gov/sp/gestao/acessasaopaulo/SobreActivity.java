/*
 * Shows the about text in a WebView with a transparent background, and the action bar's Up arrow
 * closes the screen. The HTML is built by joining three string resources in order: the first text,
 * the about menu label, then the second text.
 */
package br.gov.sp.gestao.acessasaopaulo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

public class SobreActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobre);
        
        WebView webView = (WebView) findViewById(R.id.wvSobre);
        // The charset is given in the MIME type, and the encoding argument is null.
        webView.loadData(getStrTexto(),"text/html; charset=UTF-8", null);   
        webView.setBackgroundColor(Color.TRANSPARENT);
        getActionBar().setDisplayHomeAsUpEnabled(true);
       
    }
    private String getStrTexto(){
    	return getString(R.string.sobre_texto_1)+getString(R.string.menu_inicial_opcao_sobre)+getString(R.string.sobre_texto_2);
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
