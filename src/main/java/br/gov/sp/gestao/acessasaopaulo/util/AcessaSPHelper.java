package br.gov.sp.gestao.acessasaopaulo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import br.gov.sp.gestao.acessasaopaulo.dao.PostoDAO;
import br.gov.sp.gestao.acessasaopaulo.model.Posto;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Funções comuns às telas, às tasks e aos DAOs.
 */
public class AcessaSPHelper {

    /* Formato da coluna data_hora da tabela ULTIMA_ATUALIZACAO */
    private static final String FORMATO_DATA_DB = "yyyy-MM-dd HH:mm:ss";
    /* Letras que replaceSpecialDB troca nas colunas */
    private static final String LETRAS_ACENTUADAS_DB = "áàâãéêíóôõúüçÁÀÂÃÉÊÍÓÔÕÚÜÇ";

    /**
     * Verifica se há uma conexão ativa (wi-fi ou banda móvel).
     */
    public boolean verificarConexao(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            Log.d("Conexao", Constantes.CONNECTION_TYPE_WIFI.equals(networkInfo.getTypeName())
                    ? Constantes.MSG_CONNECTION_TYPE_WIFI : Constantes.MSG_CONNECTION_TYPE_BANDA_MOVEL);
            return true;
        }
        Log.d("Conexao", Constantes.MSG_CONEXAO_INATIVA);
        return false;
    }

    /**
     * Data e hora atuais no formato gravado no banco.
     */
    public String getDataHoraAtualDB() {
        return new SimpleDateFormat(FORMATO_DATA_DB, Locale.US).format(new Date());
    }

    /**
     * Total de dias inteiros entre duas datas no formato do banco. As duas são lidas no mesmo fuso,
     * então a mudança de horário de verão não altera a conta.
     */
    public long calculaDiferencaDatas(String dataInicial, String dataFinal) {
        SimpleDateFormat formato = new SimpleDateFormat(FORMATO_DATA_DB, Locale.US);
        formato.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long diferenca = formato.parse(dataFinal).getTime() - formato.parse(dataInicial).getTime();
            return TimeUnit.MILLISECONDS.toDays(diferenca);
        } catch (ParseException e) {
            // Uma data ilegível conta como desatualizada, para que a carga a regrave.
            Log.d("ParseException", "" + e);
            return Constantes.QT_DIAS_CARGA_POSTOS;
        }
    }

    /**
     * Monta um alerta com um botão OK. Quem chama exibe com show().
     */
    public AlertDialog gerarAlertDialog(String titulo, String mensagem, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titulo);
        builder.setMessage(mensagem);
        builder.setPositiveButton(Constantes.MSG_OK, null);
        return builder.create();
    }

    /**
     * Todos os postos salvos.
     */
    public List<Posto> obterPostos(Context context) {
        PostoDAO postoDAO = new PostoDAO(context);
        List<Posto> listPostos = postoDAO.getListPostos();
        postoDAO.closeDB();
        return listPostos;
    }

    /**
     * Postos cujo nome, bairro ou município contém o texto buscado.
     */
    public List<Posto> obterPostos(Context context, String query) {
        PostoDAO postoDAO = new PostoDAO(context);
        List<Posto> listPostos = postoDAO.getListPostos(query);
        postoDAO.closeDB();
        return listPostos;
    }

    public double stringToDouble(String valor) {
        return Double.parseDouble(valor.trim());
    }

    /**
     * A coluna envolta em replace() do SQL, com a troca de CharFilter.replaceSpecial para as letras do
     * português: o SQLite não aceita muito mais chamadas aninhadas numa expressão.
     */
    public String replaceSpecialDB(String coluna) {
        String retorno = coluna;
        for (char letra : LETRAS_ACENTUADAS_DB.toCharArray()) {
            retorno = "replace(" + retorno + ", '" + letra + "', '" + CharFilter.replaceSpecial(String.valueOf(letra)) + "')";
        }
        return retorno;
    }

    public String convertStreamToString(InputStream inputStream) throws IOException {
        Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
        String retorno = scanner.hasNext() ? scanner.next() : "";
        inputStream.close();
        return retorno;
    }
}
