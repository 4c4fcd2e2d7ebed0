/*
 * Carries a list of RSSItem entries together with a return message string as one Serializable
 * value; both fields stay null until their setters are called.
 */
package br.gov.sp.gestao.acessasaopaulo.model;

import br.com.sp.gestao.acessasaopaulo.rss.RSSItem;

import java.io.Serializable;
import java.util.List;

public class RssResult implements Serializable {

    private static final long serialVersionUID = -4814174056606149714L;

    private List<RSSItem> listRss;
    private String msgRetorno;

    public List<RSSItem> getListRss() {
        return listRss;
    }

    public void setListRss(List<RSSItem> listRss) {
        this.listRss = listRss;
    }

    public String getMsgRetorno() {
        return msgRetorno;
    }

    public void setMsgRetorno(String msgRetorno) {
        this.msgRetorno = msgRetorno;
    }
}
