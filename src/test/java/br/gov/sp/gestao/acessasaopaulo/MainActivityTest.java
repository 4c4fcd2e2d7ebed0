package br.gov.sp.gestao.acessasaopaulo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TableRow;
import android.widget.TextView;

import br.gov.sp.gestao.acessasaopaulo.dao.PostoDAO;
import br.gov.sp.gestao.acessasaopaulo.dao.UltimaAtualizacaoDAO;
import br.gov.sp.gestao.acessasaopaulo.model.Posto;
import br.gov.sp.gestao.acessasaopaulo.model.UltimaAtualizacao;
import br.gov.sp.gestao.acessasaopaulo.tasks.PostosTask;
import br.gov.sp.gestao.acessasaopaulo.util.AcessaSPHelper;
import br.gov.sp.gestao.acessasaopaulo.util.Constantes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

public class MainActivityTest extends Apoio {

    private static Context contexto() {
        return RuntimeEnvironment.getApplication();
    }

    /** "postos/recursos" as stored. */
    private static String salvos() {
        List<Posto> postos = new AcessaSPHelper().obterPostos(contexto());
        int recursos = 0;
        for (Posto posto : postos) {
            recursos += posto.getRecursos().size();
        }
        return postos.size() + "/" + recursos;
    }

    private static String dataUltimaAtualizacao() {
        UltimaAtualizacaoDAO dao = new UltimaAtualizacaoDAO(contexto());
        String data = dao.getDataUltimaAtualizacao();
        dao.closeDB();
        return data;
    }

    /** Stores, as the sync would, a last update this many days ago. */
    private static void atualizadoHa(int dias) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -dias);
        UltimaAtualizacao ultima = new UltimaAtualizacao();
        // The id is null when no date is stored yet, and 1 when one is.
        ultima.setId(dataUltimaAtualizacao() == null ? null : 1L);
        // This is the same pattern as FORMATO_DATA_DB in AcessaSPHelper, written in the default
        // time zone.
        ultima.setDataHora(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime()));
        UltimaAtualizacaoDAO dao = new UltimaAtualizacaoDAO(contexto());
        dao.salvar(ultima);
        dao.closeDB();
    }

    @Test
    public void abreComAsQuatroOpcoes() {
        MainActivity activity = abrirInicio();
        // Rows and labels are paired by index.
        int[] linhas = {R.id.tableRowSobre, R.id.tableRowLocalizacaoAtual, R.id.tableRowAcessinha, R.id.tableRowRss};
        String[] rotulos = {"Sobre", "Localização atual", "Acessinha", "RSS"};
        for (int i = 0; i < linhas.length; i++) {
            TableRow linha = (TableRow) activity.findViewById(linhas[i]);
            assertEquals(View.VISIBLE, linha.getVisibility());
            assertEquals(rotulos[i], ((TextView) linha.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void sincronizaOsPostosAoAbrir() {
        abrirInicio();
        assertEquals("5/8", salvos());
        assertNotNull(dataUltimaAtualizacao());
    }

    @Test
    public void sincronizaSoComTrintaDiasOuMais() {
        // Twenty-nine days is under the limit, so opening the screen loads nothing. At thirty days
        // the full load happens.
        atualizadoHa(29);
        abrirInicio();
        assertEquals("0/0", salvos());

        atualizadoHa(30);
        abrirInicio();
        assertEquals("5/8", salvos());
    }

    @Test
    public void novaSincronizacaoAtualizaSemDuplicar() {
        MainActivity activity = abrirInicio();
        PostoDAO dao = new PostoDAO(contexto());
        // Changing one stored field checks that the next sync overwrites this posto rather than
        // adding a sixth.
        Posto posto = dao.getListPostos("Liberdade").get(0);
        posto.setPosTelefone("antigo");
        dao.salvar(posto);
        dao.closeDB();

        // A new PostosTask runs the sync directly. The count must stay 5/8 and the telephone must
        // return to the server's value.
        new PostosTask(activity).execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/8", salvos());
        assertEquals("(11) 3100-0002", new AcessaSPHelper().obterPostos(contexto(), "Liberdade").get(0).getPosTelefone());
    }

    @Test
    public void credenciaisRecusadasNaoSalvamNada() throws Exception {
        // Restarting the server with a different password makes it refuse the app's credentials.
        // As a result, neither postos nor a date are stored.
        StandInServer.start(Constantes.AUTH_WS_USER, "outra senha");
        abrirInicio();
        assertEquals("0/0", salvos());
        assertNull(dataUltimaAtualizacao());
    }

    @Test
    public void sobreMostraOTextoEmUmaPagina() {
        MainActivity inicio = abrirInicio();
        tocar(inicio, R.id.tableRowSobre);
        SobreActivity sobre = proxima(inicio, SobreActivity.class);
        WebView webView = (WebView) sobre.findViewById(R.id.wvSobre);
        // The page text is the two string resources with "Sobre" between them.
        assertEquals(sobre.getString(R.string.sobre_texto_1) + "Sobre" + sobre.getString(R.string.sobre_texto_2),
                shadowOf(webView).getLastLoadData().data);
        fecharPeloUp(sobre);
    }
}
