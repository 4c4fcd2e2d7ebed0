/*
 * Reads and writes POSTOS rows and returns them as Posto objects with their resource lists
 * attached. The constructor opens one writable connection through its own DBCore, which salvar,
 * both getListPostos variants and getCountByPosId share until closeDB closes it. salvar inserts or
 * updates keyed by pos_id. Every row read goes through getPosto, which also loads that posto's
 * RECURSOS rows through a separate RecursoDAO.
 */
package br.gov.sp.gestao.acessasaopaulo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.sp.gestao.acessasaopaulo.bd.DBCore;
import br.gov.sp.gestao.acessasaopaulo.model.Posto;
import br.gov.sp.gestao.acessasaopaulo.util.AcessaSPHelper;
import br.gov.sp.gestao.acessasaopaulo.util.CharFilter;

import java.util.ArrayList;
import java.util.List;

public class PostoDAO {

    /**
     * Opened once in the constructor; any call made after closeDB works on a closed database.
     */
    private SQLiteDatabase db;
    /**
     * Kept only so getPosto can build a RecursoDAO for each row.
     */
    private Context context;

    /**
     * The order matters: getPosto reads the cursor by position, 0 being id and 9 pos_url_imagem,
     * and getCountByPosId selects index 1.
     */
    private static final String[] COLS = new String[] {
            "id",
            "pos_bairro",
            "pos_endereco",
            "pos_id",
            "pos_latitude",
            "pos_longitude",
            "pos_municipio",
            "pos_posto",
            "pos_telefone",
            "pos_url_imagem"
    };

    public PostoDAO(Context context) {
        DBCore dbCore = new DBCore(context);
        // The first getWritableDatabase call runs onCreate or onUpgrade as needed, so the tables
        // exist before any query here.
        this.db = dbCore.getWritableDatabase();
        this.context = context;
    }

    /**
     * Salva um Posto.
     *
     * @param posto
     */
    public void salvar(Posto posto) {

        ContentValues values = new ContentValues();
        values.put("pos_bairro", posto.getPosBairro());
        values.put("pos_endereco", posto.getPosEndereco());
        values.put("pos_id", posto.getPosId());
        values.put("pos_latitude", posto.getPosLatitude());
        values.put("pos_longitude", posto.getPosLongitude());
        values.put("pos_municipio", posto.getPosMunicipio());
        values.put("pos_posto", posto.getPosPosto());
        values.put("pos_telefone", posto.getPosTelefone());
        values.put("pos_url_imagem", posto.getPosUrlImagem());

        // Saving a posto with pos_id 42 twice inserts one row, then updates every row whose pos_id
        // is 42. The local id column is never written here, so AUTOINCREMENT assigns it on insert.
        if ((getCountByPosId(posto.getPosId())) == 0) {
            // Se não existe registro salvo, salva o posto.
            db.insert("POSTOS", null, values);

        } else {
            // Se existe registro salvo, atualiza o posto.
            db.update("POSTOS", values, "pos_id = ?", new String[] {posto.getPosId().toString()} );
        }

    }

    /**
     * Retorna lista de postos salvos.
     *
     * @return List<Posto>
     */
    public List<Posto> getListPostos() {

        List<Posto> listPostos = new ArrayList<Posto>();

        // No selection, ordering or limit: every POSTOS row is returned, in whatever order SQLite
        // produces.
        Cursor cursor = db.query("POSTOS", COLS, null, null, null, null, null);

        // Both branches close the cursor and return the same list, which is empty when the table
        // has no rows.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                listPostos.add(getPosto(cursor));
            }

            cursor.close();
            return listPostos;

        } else {
            cursor.close();
            return listPostos;
        }

    }

    /**
     * Retorna lista de postos cujo nome, bairro ou município contém o texto buscado.
     *
     * @param query
     *
     * @return List<Posto>
     */
    public List<Posto> getListPostos(String query) {

        AcessaSPHelper helper = new AcessaSPHelper();
        // The column expressions returned by replaceSpecialDB are spliced into the where clause as
        // written, while the user text goes in only as bound arguments.
        String posPosto = helper.replaceSpecialDB("pos_posto");
        // A row matches when any one of the three columns contains the filtered query text.
        String queryFilter = CharFilter.replaceSpecial(query);
        String posBairro = helper.replaceSpecialDB("pos_bairro");
        String posMunicipio = helper.replaceSpecialDB("pos_municipio");

        List<Posto> listPostos = new ArrayList<Posto>();

        // If the filtered text is "vila", each of the three arguments is "%vila%", matching it
        // anywhere in the column. Any % or _ left in the text acts as a LIKE wildcard.
        Cursor cursor = db.query("POSTOS", COLS, posPosto + " LIKE ? OR " + posBairro + " LIKE ? OR " + posMunicipio + " LIKE ?",
                new String[] {"%" + queryFilter + "%", "%" + queryFilter + "%", "%" + queryFilter + "%"}, null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                listPostos.add(getPosto(cursor));
            }
        }

        cursor.close();

        return listPostos;
    }




    /**
     * Retorna o total de postos salvos com o pos_id informado.
     *
     * @param postoId
     *
     * @return int
     */
    public int getCountByPosId(Long postoId) {

        // Counts by fetching the matching rows and taking the cursor size; 0 means no posto with
        // this pos_id is saved yet.
        Cursor cursor = db.rawQuery("SELECT " + COLS[1]  + " FROM POSTOS WHERE pos_id = '" + postoId + "'", null);
        int count = cursor.getCount();
        cursor.close();
        return count;

    }

    /**
     * Retorna um Posto.
     *
     * @param cursor
     *
     * @return Posto
     */
    private Posto getPosto(Cursor cursor) {

        Posto posto = new Posto();

        // The indexes follow the order of COLS.
        posto.setId(cursor.getLong(0));
        posto.setPosBairro(cursor.getString(1));
        posto.setPosEndereco(cursor.getString(2));
        posto.setPosId(cursor.getLong(3));
        posto.setPosLatitude(cursor.getString(4));
        posto.setPosLongitude(cursor.getString(5));
        posto.setPosMunicipio(cursor.getString(6));
        posto.setPosPosto(cursor.getString(7));
        posto.setPosTelefone(cursor.getString(8));
        posto.setPosUrlImagem(cursor.getString(9));

        // Each row opens and closes its own RecursoDAO connection, so reading n postos runs n
        // extra queries against RECURSOS. The PostoDAO connection stays open.
        RecursoDAO recursoDAO = new RecursoDAO(context);
        posto.setRecursos(recursoDAO.getListRecursos(posto.getPosId()));
        recursoDAO.closeDB();

        return posto;
    }

    /**
     * Fecha a conexão com o banco.
     */
    public void closeDB() {
        // The isOpen check makes a second closeDB call do nothing.
        if (db.isOpen()) {
            db.close();
        }
    }
}
