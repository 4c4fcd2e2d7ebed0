/*
 * Holds one resource of a posto, read from JSON through Gson and stored by RecursoDAO as a
 * RECURSOS row.
 */
package br.gov.sp.gestao.acessasaopaulo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Recurso implements Serializable {

    private static final long serialVersionUID = 4346321035092092434L;

    private Long id;
    private Long posId;

    /**
     * Together with posId, this picks the row that RecursoDAO.salvar updates instead of inserting
     * a new one.
     */
    @Expose
    @SerializedName("ptp_tip_id")
    private Long ptpTipId;

    @Expose
    @SerializedName("tip_descricao")
    private String tipDescricao;

    @Expose
    @SerializedName("tip_informacoes")
    private String tipInformacoes;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPosId() {
        return posId;
    }

    public void setPosId(Long posId) {
        this.posId = posId;
    }

    public Long getPtpTipId() {
        return ptpTipId;
    }

    public void setPtpTipId(Long ptpTipId) {
        this.ptpTipId = ptpTipId;
    }

    public String getTipDescricao() {
        return tipDescricao;
    }

    public void setTipDescricao(String tipDescricao) {
        this.tipDescricao = tipDescricao;
    }

    public String getTipInformacoes() {
        return tipInformacoes;
    }

    public void setTipInformacoes(String tipInformacoes) {
        this.tipInformacoes = tipInformacoes;
    }
}
