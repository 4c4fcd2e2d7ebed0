package br.com.sp.gestao.acessasaopaulo.rss;

import java.io.Serializable;

/**
 * Uma notícia do feed: o título e o conteúdo (content:encoded), em HTML.
 */
public class RSSItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String contentEncoded;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentEncoded() {
        return contentEncoded;
    }

    public void setContentEncoded(String contentEncoded) {
        this.contentEncoded = contentEncoded;
    }
}
