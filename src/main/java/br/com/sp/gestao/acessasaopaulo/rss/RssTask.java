package br.com.sp.gestao.acessasaopaulo.rss;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import br.gov.sp.gestao.acessasaopaulo.R;
import br.gov.sp.gestao.acessasaopaulo.model.RssResult;
import br.gov.sp.gestao.acessasaopaulo.util.Constantes;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RssTask extends AsyncTask<Void, Void, RssResult>{

	private ProgressDialog progressDialog;
	private Context context;
	private RssInterfaceTask callBack;
	
	public RssTask(final Context context){
		this.context = context;
		callBack = (RssInterfaceTask)context;
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.task_carregando_parceiros));				
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
    }
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected RssResult doInBackground(Void... params) {
		RssResult rssResult = new RssResult();
		ArrayList<RSSItem> list = new ArrayList<RSSItem>();
		try
		{
			URL url = new URL(Constantes.URL_RSS);
			
			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();
			/* Never resolve external entities from the remote feed */
			xr.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			/* Create a new ContentHandler and apply it to the XML-Reader*/
			RssHandler theRssHandler = new RssHandler(list);
			xr.setContentHandler(theRssHandler);

			/* Create a new InputSource pointing to the url */
			InputSource is = new InputSource(url.openStream());

			/* Parse the xml-data from our URL, then close its stream. */
			try {
				xr.parse(is);
			} finally {
				is.getByteStream().close();
			}
			/* Parsing has finished. */
			Log.e("ASYNC", "PARSING FINISHED");
			
			rssResult.setListRss(list);
		}
		catch (IOException e) {
			Log.e("RSS Handler IO", e.getMessage() + " >> " + e.toString());
			rssResult.setMsgRetorno(e.getMessage());
		}
		catch (SAXException e) {
			Log.e("RSS Handler SAX", e.toString());
			rssResult.setMsgRetorno(e.getMessage());
		}
		catch (ParserConfigurationException e) {
			Log.e("RSS Handler Parser Config", e.toString());
			rssResult.setMsgRetorno(e.getMessage());
		}
		catch (Exception e) {
			Log.e("Exception", e.toString());
			rssResult.setMsgRetorno(e.getMessage());
		}
		/* A failure whose exception has no message still needs one, or it would pass for success. */
		if (rssResult.getListRss() == null && rssResult.getMsgRetorno() == null) {
			rssResult.setMsgRetorno(Constantes.MSG_RSS_FEED_EXCEPTION);
		}
		return rssResult;
	}

	@Override
	protected void onPostExecute(RssResult result) {
		super.onPostExecute(result);
	 	
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog.dismiss();
		}
				
		try {
			callBack.onTaskComplete(result);
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}
}
