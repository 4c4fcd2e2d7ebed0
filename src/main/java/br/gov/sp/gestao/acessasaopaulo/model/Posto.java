/*
 * Holds one posto as Gson reads it from JSON and as PostoDAO stores it in a POSTOS row, together
 * with its list of Recurso. Fields marked @Expose map to the snake_case names in @SerializedName,
 * which are also the POSTOS column names. The class is Serializable, and its recursos list
 * serializes with it because Recurso is Serializable too.
 */
package br.gov.sp.gestao.acessasaopaulo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Posto implements Serializable {

    /**
     * A fixed serialVersionUID keeps already-serialized forms readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = -3227691585325386140L;

    private Long id;
    @Expose
    @SerializedName("pos_bairro")
    private String posBairro;
    @Expose
    @SerializedName("pos_endereco")
    private String posEndereco;
    /**
     * PostoDAO.salvar uses this to choose between insert and update, and PostoDAO.getPosto passes
     * it to RecursoDAO to find this posto's resources. salvar calls toString on it, so it must be
     * set before saving.
     */
    @Expose
    @SerializedName("pos_id")
    private Long posId;
    /**
     * Latitude and longitude are strings, as in their TEXT columns, and must be parsed before any
     * numeric use.
     */
    @Expose
    @SerializedName("pos_latitude")
    private String posLatitude;
    @Expose
    @SerializedName("pos_longitude")
    private String posLongitude;
    @Expose
    @SerializedName("pos_municipio")
    private String posMunicipio;
    @Expose
    @SerializedName("pos_posto")
    private String posPosto;
    @Expose
    @SerializedName("pos_telefone")
    private String posTelefone;
    @Expose
    @SerializedName("pos_url_imagem")
    private String posUrlImagem;
    /**
     * This is not a POSTOS column: PostoDAO.salvar does not write it, and PostoDAO.getPosto fills
     * it from RECURSOS.
     */
    @Expose
    @SerializedName("recursos")
    private List<Recurso> recursos;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPosBairro() {
        return posBairro;
    }

    public void setPosBairro(String posBairro) {
        this.posBairro = posBairro;
    }

    public String getPosEndereco() {
        return posEndereco;
    }

    public void setPosEndereco(String posEndereco) {
        this.posEndereco = posEndereco;
    }

    public Long getPosId() {
        return posId;
    }

    public void setPosId(Long posId) {
        this.posId = posId;
    }

    public String getPosLatitude() {
        return posLatitude;
    }

    public void setPosLatitude(String posLatitude) {
        this.posLatitude = posLatitude;
    }

    public String getPosLongitude() {
        return posLongitude;
    }

    public void setPosLongitude(String posLongitude) {
        this.posLongitude = posLongitude;
    }

    public String getPosMunicipio() {
        return posMunicipio;
    }

    public void setPosMunicipio(String posMunicipio) {
        this.posMunicipio = posMunicipio;
    }

    public String getPosPosto() {
        return posPosto;
    }

    public void setPosPosto(String posPosto) {
        this.posPosto = posPosto;
    }

    public String getPosTelefone() {
        return posTelefone;
    }

    public void setPosTelefone(String posTelefone) {
        this.posTelefone = posTelefone;
    }

    public String getPosUrlImagem() {
        return posUrlImagem;
    }

    public void setPosUrlImagem(String posUrlImagem) {
        this.posUrlImagem = posUrlImagem;
    }

    public List<Recurso> getRecursos() {
        return recursos;
    }

    public void setRecursos(List<Recurso> recursos) {
        this.recursos = recursos;
    }
}
