package br.gov.sp.gestao.acessasaopaulo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.gestao.acessasaopaulo.bd.DBCore;
import br.gov.sp.gestao.acessasaopaulo.model.Recurso;

import java.util.ArrayList;
import java.util.List;

/**
 * Recursos de um posto.
 *
 * */
public class RecursoDAO {

    private SQLiteDatabase db;
    /**
     * getRecurso reads these by index: 0 id, 1 pos_id, 2 ptp_tip_id, 3 tip_descricao, 4
     * tip_informacoes.
     */
    private static final String[] COLS = new String[] {
            "id",
            "pos_id",
            "ptp_tip_id",
            "tip_descricao",
            "tip_informacoes"
    };

    public RecursoDAO(Context context) {
        DBCore dbCore = new DBCore(context);
        this.db = dbCore.getWritableDatabase();
    }

    /**
     * Salva um Recurso.
     *
     * @param recurso
     */
    public void salvar(Recurso recurso) {

        ContentValues values = new ContentValues();
        values.put("pos_id", recurso.getPosId());
        values.put("ptp_tip_id", recurso.getPtpTipId());
        values.put("tip_descricao", recurso.getTipDescricao());
        values.put("tip_informacoes", recurso.getTipInformacoes());

        // Upsert keyed on the pair (pos_id, ptp_tip_id). Both values must be non-null, because
        // toString is called on them before the query runs.
        if ((getCountByPosIdAndPtpTipId(recurso.getPosId(), recurso.getPtpTipId())) == 0) {
            // Se não existe registro salvo, salva o recurso.
            db.insert("RECURSOS", null, values);

        } else {
            // Se existe registro salvo, atualiza o recurso.
            db.update("RECURSOS", values, "pos_id = ? AND ptp_tip_id = ?", new String[]{recurso.getPosId().toString(), recurso.getPtpTipId().toString()} );
        }
    }


    /**
     * Retorna lista de recursos salvos de um posto.
     *
     * @param posId
     *
     * @return List<Recurso>
     */
    public List<Recurso> getListRecursos(Long posId) {

        List<Recurso> listRecursos = new ArrayList<Recurso>();

        // posId must be non-null. A posto with no saved resources yields an empty list, never
        // null.
        Cursor cursor = db.query("RECURSOS", COLS, "pos_id = ?", new String[] {posId.toString()}, null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                listRecursos.add(getRecurso(cursor));
            }

            cursor.close();
            return listRecursos;

        } else {
            cursor.close();
            return listRecursos;
        }

    }

    /**
     * Retorna o total de recursos salvos do Posto com o tipo informado.
     *
     * @param posId
     * @param ptpTipId
     * @return int
     */
    public int getCountByPosIdAndPtpTipId(Long posId, Long ptpTipId) {
        // Only the row count is used. It stays 0 or 1 while all writes go through salvar.
        Cursor c = db.rawQuery("SELECT " + COLS[1]  + " FROM RECURSOS WHERE pos_id = ? AND ptp_tip_id = ?", new String[] {posId.toString(), ptpTipId.toString()});
        int count = c.getCount();
        c.close();
        return count;
    }



    /**
     * Retorna um Recurso.
     *
     * @param cursor
     *
     * @return Recurso
     */
    private Recurso getRecurso(Cursor cursor) {

        Recurso recurso = new Recurso();

        recurso.setId(cursor.getLong(0));
        recurso.setPosId(cursor.getLong(1));
        recurso.setPtpTipId(cursor.getLong(2));
        recurso.setTipDescricao(cursor.getString(3));
        recurso.setTipInformacoes(cursor.getString(4));

        return recurso;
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
