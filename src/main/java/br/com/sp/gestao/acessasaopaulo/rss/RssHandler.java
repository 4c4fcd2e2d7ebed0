package br.com.sp.gestao.acessasaopaulo.rss;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lê o feed RSS: cada <item> vira um RSSItem na lista recebida, com o seu title e content:encoded.
 */
public class RssHandler extends DefaultHandler {

    private final ArrayList<RSSItem> list;
    private RSSItem item;
    private final StringBuilder texto = new StringBuilder();

    public RssHandler(ArrayList<RSSItem> list) {
        this.list = list;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        texto.setLength(0);
        if ("item".equals(nome(localName, qName))) {
            item = new RSSItem();
            list.add(item);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        texto.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String nome = nome(localName, qName);
        // O título do canal fica fora dos itens e é ignorado.
        if (item == null) {
            return;
        }
        if ("title".equals(nome)) {
            item.setTitle(texto.toString().trim());
        } else if ("content:encoded".equals(nome)) {
            item.setContentEncoded(texto.toString().trim());
        } else if ("item".equals(nome)) {
            item = null;
        }
    }

    /* Sem namespaces o nome vem em qName; com eles, o prefixo content: fica em qName */
    private String nome(String localName, String qName) {
        return qName != null && qName.length() > 0 ? qName : localName;
    }
}
