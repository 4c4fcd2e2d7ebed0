package br.gov.sp.gestao.acessasaopaulo.util;

/**
 * Troca as letras acentuadas pelas letras simples, para buscas que ignoram acentos.
 */
public class CharFilter {

    /* Cada letra de ACENTUADAS corresponde à letra na mesma posição de SIMPLES */
    public static final String ACENTUADAS = "áàâãäéèêëíìîïóòôõöúùûüçÁÀÂÃÄÉÈÊËÍÌÎÏÓÒÔÕÖÚÙÛÜÇ";
    public static final String SIMPLES = "aaaaaeeeeiiiiooooouuuucAAAAAEEEEIIIIOOOOOUUUUC";

    private CharFilter() {

    }

    public static String replaceSpecial(String texto) {
        StringBuilder retorno = new StringBuilder(texto);
        for (int i = 0; i < retorno.length(); i++) {
            int posicao = ACENTUADAS.indexOf(retorno.charAt(i));
            if (posicao >= 0) {
                retorno.setCharAt(i, SIMPLES.charAt(posicao));
            }
        }
        return retorno.toString();
    }
}
