package br.gov.sp.gestao.acessasaopaulo.model;

/**
 * Data e hora da última carga dos postos, na tabela ULTIMA_ATUALIZACAO.
 */
public class UltimaAtualizacao {

    private Long id;
    private String dataHora;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDataHora() {
        return dataHora;
    }

    public void setDataHora(String dataHora) {
        this.dataHora = dataHora;
    }
}
