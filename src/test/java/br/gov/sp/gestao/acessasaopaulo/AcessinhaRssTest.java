package br.gov.sp.gestao.acessasaopaulo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.sp.gestao.acessasaopaulo.rss.RSSItem;
import br.com.sp.gestao.acessasaopaulo.rss.RssHandler;
import br.gov.sp.gestao.acessasaopaulo.util.Constantes;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

import standin.StandInServer;

public class AcessinhaRssTest extends Apoio {

    @Test
    public void acessinhaCarregaAPagina() {
        MainActivity inicio = abrirInicio();
        tocar(inicio, R.id.tableRowAcessinha);
        AcessinhaActivity acessinha = proxima(inicio, AcessinhaActivity.class);
        WebView webView = (WebView) acessinha.findViewById(R.id.webViewAcessinha);
        assertEquals(Constantes.URL_ACESSINHA, shadowOf(webView).getLastLoadedUrl());

        // At progress 40 the title must show the loading message. At 100 it goes back to the app
        // name.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(Constantes.MSG_LOADING_ACESSINHA, acessinha.getTitle().toString());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(acessinha.getString(R.string.app_name), acessinha.getTitle().toString());
        fecharPeloUp(acessinha);
    }

    @Test
    public void rssListaAsNoticiasEAbreCadaUma() {
        MainActivity inicio = abrirInicio();
        tocar(inicio, R.id.tableRowRss);
        RSSLista lista = proxima(inicio, RSSLista.class);
        ListView listView = (ListView) lista.findViewById(R.id.listRss);
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("Oficinas de férias", ((TextView) listView.getAdapter().getView(1, null, listView)).getText().toString());

        shadowOf(listView).performItemClick(0);
        RSSContentActivity noticia = proxima(lista, RSSContentActivity.class);
        assertEquals("Novo posto na Sé", ((TextView) noticia.findViewById(R.id.tvTitulo)).getText().toString());
        assertEquals("O posto da Praça da Sé abriu com internet sem fio.", ((TextView) noticia.findViewById(R.id.tvConteudo)).getText().toString().trim());
        // The first news item shows its photo row, with an image 40 high. The second item's photo
        // row is gone.
        assertEquals(View.VISIBLE, noticia.findViewById(R.id.tableRowFotoRss).getVisibility());
        assertEquals(40, ((ImageView) noticia.findViewById(R.id.ivFotoRss)).getDrawable().getIntrinsicHeight());
        fecharPeloUp(noticia);

        shadowOf(listView).performItemClick(1);
        noticia = proxima(lista, RSSContentActivity.class);
        assertEquals(View.GONE, noticia.findViewById(R.id.tableRowFotoRss).getVisibility());
        fecharPeloUp(lista);
    }

    @Test
    public void rssComServidorForaAvisaOErro() {
        MainActivity inicio = abrirInicio();
        // Stopping the server before the tap makes the feed request fail. The alert must then
        // carry the connection error, and no activity is started.
        StandInServer.stop();
        tocar(inicio, R.id.tableRowRss);
        assertTrue(ultimoAviso().contains("Connection refused"));
        assertNull(shadowOf(inicio).getNextStartedActivity());
    }

    @Test
    public void handlerFazUmItemPorItemComSeuConteudo() throws Exception {
        String feed = "<rss><channel><title>Canal</title>"
                + "<item><title>Um</title><content:encoded><![CDATA[<p>primeiro <b>texto</b></p>]]></content:encoded></item>"
                + "<item><title>Dois</title></item></channel></rss>";
        ArrayList<RSSItem> itens = new ArrayList<RSSItem>();
        // A default SAXParserFactory is not namespace-aware, so content:encoded reaches RssHandler
        // as the qName with its prefix.
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(feed)), new RssHandler(itens));
        assertEquals(2, itens.size());
        assertEquals("Um", itens.get(0).getTitle());
        // The CDATA body comes back as raw HTML text, and the channel's own title neither creates
        // nor fills an item.
        assertEquals("<p>primeiro <b>texto</b></p>", itens.get(0).getContentEncoded());
        assertEquals("Dois", itens.get(1).getTitle());
        // An item without content:encoded keeps null content.
        assertNull(itens.get(1).getContentEncoded());
    }
}
