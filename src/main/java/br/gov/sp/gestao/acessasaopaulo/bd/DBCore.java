/*
 * Defines the app's SQLite schema through SQLiteOpenHelper: POSTOS, RECURSOS (rows tied to a posto
 * by pos_id) and ULTIMA_ATUALIZACAO (a single date column). onCreate runs the three CREATE TABLE
 * IF NOT EXISTS scripts that the private builders return, and onUpgrade simply reruns onCreate.
 * PostoDAO, RecursoDAO and UltimaAtualizacaoDAO each construct their own DBCore to get a writable
 * database, so the tables exist before their first query.
 */
package br.gov.sp.gestao.acessasaopaulo.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import br.gov.sp.gestao.acessasaopaulo.util.Constantes;

public class DBCore  extends SQLiteOpenHelper {

    public DBCore(Context ctx) {
        // A device holding an older version runs onUpgrade instead of onCreate.
        super(ctx, Constantes.DATABASE_NAME, null, Constantes.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase bd) {
        // The three statements run in this order and share one catch, so if one throws, the ones
        // after it are skipped and the exception is only logged; onCreate still returns normally.
        try {

            //Cria as tabelas
            bd.execSQL(createTablePostos());
            bd.execSQL(createTableRecursos());
            bd.execSQL(createTableUltimaAtualizacao());

        } catch (SQLiteException e) {
            Log.i("CREATE TABLE", e.getMessage());
        }
    }


    /**
     * Monta a string do script SQL de criação da tabela "POSTOS".
     *
     * @return
     */
    private String createTablePostos() {
        StringBuffer sbCreateTable = new StringBuffer();
        sbCreateTable.append("CREATE TABLE IF NOT EXISTS ");
        sbCreateTable.append("POSTOS ");
        sbCreateTable.append("(id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // COLLATE NOCASE on pos_bairro, pos_municipio and pos_posto makes comparisons and ordering
        // on these three columns ignore ASCII letter case.
        sbCreateTable.append("pos_bairro TEXT COLLATE NOCASE, ");
        sbCreateTable.append("pos_endereco TEXT, ");
        // pos_id has no UNIQUE constraint; PostoDAO.salvar counts rows by pos_id before choosing
        // between insert and update.
        sbCreateTable.append("pos_id INTEGER, ");
        // Coordinates are kept as TEXT, matching the String fields of Posto.
        sbCreateTable.append("pos_latitude TEXT, ");
        sbCreateTable.append("pos_longitude TEXT, ");
        sbCreateTable.append("pos_municipio TEXT COLLATE NOCASE, ");
        sbCreateTable.append("pos_posto TEXT COLLATE NOCASE, ");
        sbCreateTable.append("pos_telefone TEXT, ");
        sbCreateTable.append("pos_url_imagem TEXT);");
        return sbCreateTable.toString();
    }


    /**
     * Monta a string do script SQL de criação da tabela "RECURSOS".
     *
     * @return
     */
    private String createTableRecursos() {
        StringBuffer sbCreateTable = new StringBuffer();
        sbCreateTable.append("CREATE TABLE IF NOT EXISTS ");
        sbCreateTable.append("RECURSOS ");
        sbCreateTable.append("(id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // pos_id refers to POSTOS.pos_id, not to POSTOS.id, and no foreign key is declared.
        sbCreateTable.append("pos_id INTEGER, ");
        sbCreateTable.append("ptp_tip_id INTEGER, ");
        sbCreateTable.append("tip_descricao TEXT, ");
        sbCreateTable.append("tip_informacoes TEXT);");
        return sbCreateTable.toString();
    }


    /**
     * Monta a string do script SQL de criação da tabela "ULTIMA_ATUALIZACAO".
     *
     * @return
     */
    private String createTableUltimaAtualizacao() {
        StringBuffer sbCreateTable = new StringBuffer();
        sbCreateTable.append("CREATE TABLE IF NOT EXISTS ");
        sbCreateTable.append("ULTIMA_ATUALIZACAO ");
        sbCreateTable.append("(id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // SQLite gives the DATE declared type numeric affinity, so a date string that does not
        // look like a number is kept as text.
        sbCreateTable.append("data_hora DATE);");
        return sbCreateTable.toString();
    }



    @Override
    public void onUpgrade(SQLiteDatabase bd, int oldVersion,
                          int newVersion) {

        // Because every script uses IF NOT EXISTS, an upgrade only creates tables that are
        // missing; existing tables keep their rows and their current columns.
        onCreate(bd);

    }

}
