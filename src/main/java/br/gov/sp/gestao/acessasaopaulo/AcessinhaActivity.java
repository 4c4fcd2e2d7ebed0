/*
 * Shows a remote page at a configured address in an embedded WebView with JavaScript and zoom
 * enabled. While the page loads, the window title shows a loading message and a spinner. When the
 * page reports 100 percent, the app name and a hidden spinner return. The action bar's home button
 * closes the screen.
 */
package br.gov.sp.gestao.acessasaopaulo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import br.gov.sp.gestao.acessasaopaulo.util.Constantes;

public class AcessinhaActivity extends Activity {
	
	private WebView mWebView;
	
	@SuppressLint({ "SetJavaScriptEnabled"})
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView; calling this afterwards makes
		// Android throw.
		getWindow().requestFeature( Window.FEATURE_INDETERMINATE_PROGRESS );

		setContentView(R.layout.acessinha);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		mWebView = (WebView) findViewById(R.id.webViewAcessinha);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true); 
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.loadUrl(Constantes.URL_ACESSINHA);
		
		final Activity activity = this;
		
		mWebView.setWebChromeClient(new WebChromeClient() 
		{
			public void onProgressChanged(WebView view, int progress)
			{
				// Activities and WebViews measure progress with different scales.
				
				activity.setTitle(Constantes.MSG_LOADING_ACESSINHA);
				// WebView reports 0 to 100, while the activity expects 0 to 10000, so a page at 50
				// percent becomes 5000.
				activity.setProgress(progress * 100);
				
				activity.setProgressBarIndeterminateVisibility(true);
				// Only a finished load restores the title and hides the spinner; each earlier
				// update shows them again.
				if(progress == 100){
					activity.setTitle(R.string.app_name);
					activity.setProgressBarIndeterminateVisibility(false);
				}
			}
		});
		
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
