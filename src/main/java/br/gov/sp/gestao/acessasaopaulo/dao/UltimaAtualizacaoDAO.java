/*
 * Stores and reads the last-update timestamp in ULTIMA_ATUALIZACAO through its own writable
 * connection. salvar inserts when the object has no id and otherwise updates the row with that id.
 * getDataUltimaAtualizacao reads only the row whose id is 1, and closeDB ends the connection.
 */
package br.gov.sp.gestao.acessasaopaulo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.gestao.acessasaopaulo.bd.DBCore;
import br.gov.sp.gestao.acessasaopaulo.model.UltimaAtualizacao;

public class UltimaAtualizacaoDAO {

    private SQLiteDatabase db;
    private static final String[] COLS = new String[] {
            "id",
            "data_hora"
    };

    public UltimaAtualizacaoDAO(Context context) {
        DBCore dbCore = new DBCore(context);
        this.db = dbCore.getWritableDatabase();
    }


    /**
     * Salva uma Ultima Atualização
     *
     * @param ultimaAtualizacao
     */
    public void salvar(UltimaAtualizacao ultimaAtualizacao) {

        ContentValues values = new ContentValues();
        values.put("data_hora", ultimaAtualizacao.getDataHora());
        // On a fresh table, the first insert gets id 1 from AUTOINCREMENT, which is the row the
        // getter reads. An object carrying id 1 then updates that row instead of adding another.
        if(ultimaAtualizacao.getId() == null) {
            db.insert("ULTIMA_ATUALIZACAO", null, values);
        } else {
            db.update("ULTIMA_ATUALIZACAO", values, "id = ?", new String[]{ultimaAtualizacao.getId().toString()} );
        }
    }


    /**
     * Retorna a data da última atualização.
     *
     * @return String
     */
    public String getDataUltimaAtualizacao() {

        String dateStr = null;
        // dateStr stays null when no row with id 1 exists, for example before the first salvar.
        Cursor c = db.query("ULTIMA_ATUALIZACAO", COLS, "id = 1", null, null, null, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            dateStr = c.getString(1);
        }
        c.close();
        return dateStr;
    }


    /**
     * Fecha a conexão com o banco.
     */
    public void closeDB() {
        if (db.isOpen()) {
            db.close();
        }
    }
}
