/*
 * Holds app-wide constants in a class that cannot be instantiated. They cover the postos web
 * service address and its Basic Auth credentials, the expected HTTP status, connection labels and
 * user messages, the RSS feed and acessinha page addresses, and the SQLite database and table
 * names with the schema version.
 */
package br.gov.sp.gestao.acessasaopaulo.util;

/**
 * Classe com dados importantes a serem utiilzados
 */
public class Constantes {

    /**
     * The private constructor prevents instances, so values are read only through the static
     * fields.
     */
    private Constantes() {

    }

    /* INFORMAÇÔES DA CONFIGURAÇÃO DE DESENVOLVIMENTO ATUAL DO APP */
    public static final int ANDROID_MIN_VERSAO = 14;
    /* DISTÂNCIA DO RAIO EM METROS JUNTO COM LATITUDA E LONGITUDE */
    public static final int DISTANCE_RADIUS_DRAW_MARKERS = 20000;

    /* INFORMAÇÔES DA CONSULTA DE POSTOS */
    public static final String URL_BUSCAR_POSTOS = "https://dev.servicos.example/json/";
    /**
     * PostosTask turns this user and the password below into a Basic Auth header on each request.
     */
    public static final String AUTH_WS_USER = "json";
    public static final String AUTH_WS_PASS = "YOUR_PASSWORD_HERE";
    public static final int QT_DIAS_CARGA_POSTOS = 30;
    /**
     * Only an exact match counts as success: a 404 or even a 204 leaves PostosTask with an empty
     * list.
     */
    public static final int CODIGO_RETORNO_CONSULTA_OK = 200;
    public static final String CONNECTION_TYPE_WIFI = "WIFI";
    public static final String MSG_CONNECTION_TYPE_WIFI = "WI-FI";
    public static final String MSG_CONNECTION_TYPE_BANDA_MOVEL = "3g/4g";
    public static final String MSG_CONEXAO_INATIVA = "Habilite uma conexão: 3g/4g/wi-fi";
    public static final String MSG_CORDENADAS_VAZIAS = "Posto não possui coordenadas para ser exibido no mapa!";
    public static final String MSG_COORDENADAS_INVALIDAS = "Não foi possível obter as suas coordenadas atuais. Aguarde uns segundos para sincronização do GPS.";

    /* INFORMAÇÕES DA CONSULTA DE FEED RSS */
    public static final String URL_RSS = "http://www.servicos.example/category/servicos/feed/";
    public static final String MSG_RSS_MAL_FORMED = "Rss mal formado";
    public static final String MSG_RSS_ARG_ILEGAL = "Rss - argumento ilegal";
    public static final String MSG_RSS_FEED_VAZIO = "Ocorreram problemas ao acessar os feeds, tente novamente";
    public static final String MSG_RSS_FEED_EXCEPTION = "Ocorreram erros durante a leitura dos feeds";

    /* INFORMAÇÕES DA PÁGINA DO ACESSINHA */
    public static final String URL_ACESSINHA = "http://www.servicos.example/acessinha/";
    public static final String MSG_LOADING_ACESSINHA = "Por favor aguarde, carregando a página do acessinha...";

    /* INFORMAÇÔES DEGERAIS */
    public static final String MSG_AVISO = "Aviso";
    public static final String MSG_OK = "OK";


    // Configuration constants
    public static final String DATABASE_NAME = "DB_ACESSA_SP";
    /**
     * These table names are shared by the DAOs, so a change here renames the tables they use.
     */
    public static final String TABLE_NAME_POSTOS = "POSTOS";
    public static final String TABLE_NAME_RECURSOS = "RECURSOS";
    public static final String TABLE_NAME_ULTIMA_ATUALIZACAO = "ULTIMA_ATUALIZACAO";
    /**
     * Raising this number tells SQLite helpers that the schema changed, which triggers their
     * upgrade path on existing installs.
     */
    public static final int DATABASE_VERSION = 2;

}
