/*
 * Robolectric tests of the map screen of postos: its pins, the warnings without location or
 * connection, the details dialog of a pin, and the search by name, bairro or município. abrirMapa
 * loads the postos through the start-up sync, sets the GPS last known position at Praça da Sé and
 * opens the map. The helpers then take the map as the parent of the view tagged MyLocation, and
 * read each pin as the Marker stored in a child view's tag.
 */
package br.gov.sp.gestao.acessasaopaulo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import br.gov.sp.gestao.acessasaopaulo.dao.PostoDAO;
import br.gov.sp.gestao.acessasaopaulo.model.Posto;
import br.gov.sp.gestao.acessasaopaulo.util.Constantes;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PostosActivityTest extends Apoio {

    private static LocationManager localizacao() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The main screen after the start-up sync, with the device at Praça da Sé; then the map. */
    private static PostosActivity abrirMapa() {
        MainActivity inicio = abrirInicio();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-23.5505);
        location.setLongitude(-46.6333);
        // This is set before the tap, so a position is already known when the map is requested.
        shadowOf(localizacao()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        tocar(inicio, R.id.tableRowLocalizacaoAtual);
        return proxima(inicio, PostosActivity.class);
    }

    private static ViewGroup mapa(PostosActivity activity) {
        return (ViewGroup) activity.getWindow().getDecorView().findViewWithTag("MyLocation").getParent();
    }

    private static List<Marker> pinos(PostosActivity activity) {
        List<Marker> pinos = new ArrayList<Marker>();
        ViewGroup mapa = mapa(activity);
        for (int i = 0; i < mapa.getChildCount(); i++) {
            // Only children whose tag is a Marker count as pins; the MyLocation view and other
            // children are skipped.
            if (mapa.getChildAt(i).getTag() instanceof Marker) {
                pinos.add((Marker) mapa.getChildAt(i).getTag());
            }
        }
        return pinos;
    }

    private static List<String> titulos(PostosActivity activity) {
        List<String> titulos = new ArrayList<String>();
        for (Marker pino : pinos(activity)) {
            titulos.add(pino.getTitle());
        }
        return titulos;
    }

    @Test
    public void mapaMostraUmPinoPorPostoVisivel() {
        PostosActivity activity = abrirMapa();
        // From Praça da Sé, three pins are drawn, in this order.
        assertEquals(Arrays.asList("Posto São José", "Posto Liberdade", "Posto Centro Cultural"), titulos(activity));

        // Clicking MyLocation keeps the three pins, while a click on the map itself leaves only
        // the first two.
        clicar(mapa(activity).findViewWithTag("MyLocation"));
        assertEquals(3, pinos(activity).size());

        clicar(mapa(activity));
        assertEquals(Arrays.asList("Posto São José", "Posto Liberdade"), titulos(activity));
        fecharPeloUp(activity);
    }

    @Test
    public void semLocalizacaoOuSemPosicaoNaoAbreOMapa() {
        MainActivity inicio = abrirInicio();
        // Location is on but no position has been set, so the tap warns about invalid coordinates.
        tocar(inicio, R.id.tableRowLocalizacaoAtual);
        assertEquals(Constantes.MSG_COORDENADAS_INVALIDAS, ultimoAviso());

        // With location turned off the warning changes, and its positive button sends the user to
        // the location settings.
        shadowOf(localizacao()).setLocationEnabled(false);
        tocar(inicio, R.id.tableRowLocalizacaoAtual);
        assertEquals(inicio.getString(R.string.msg_gps_nao_habilitado), ultimoAviso());
        clicar(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(inicio).getNextStartedActivity().getAction());
    }

    @Test
    public void semConexaoAvisaEmVezDeAbrir() {
        MainActivity inicio = abrirInicio();
        ConnectivityManager cm = (ConnectivityManager) inicio.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes each of the three rows warn instead of opening a screen. The
        // reset clears the previous alert, so each check reads its own.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int id : new int[] {R.id.tableRowLocalizacaoAtual, R.id.tableRowAcessinha, R.id.tableRowRss}) {
            ShadowAlertDialog.reset();
            tocar(inicio, id);
            assertEquals(Constantes.MSG_CONEXAO_INATIVA, ultimoAviso());
        }
        assertEquals(null, shadowOf(inicio).getNextStartedActivity());
    }

    @Test
    public void pinoAbreOsDetalhesDoPosto() {
        PostosActivity activity = abrirMapa();
        // The first pin is Posto São José. Its dialog shows the address fields and, among the
        // recursos rows, only sem fio and Acessinha.
        clicar(pinos(activity).get(0).getView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Posto São José", shadowOf(dialog).getTitle().toString());
        assertEquals("Praça da Sé, 100", ((TextView) dialog.findViewById(R.id.txtEndereco)).getText().toString());
        assertEquals("Sé", ((TextView) dialog.findViewById(R.id.txtBairro)).getText().toString());
        assertEquals("São Paulo", ((TextView) dialog.findViewById(R.id.txtMunicipio)).getText().toString());
        assertEquals("(11) 3100-0001", ((TextView) dialog.findViewById(R.id.txtTelefone)).getText().toString());
        int[] linhas = {R.id.tableRowSemFio, R.id.tableRowRural, R.id.tableRowAcessinha, R.id.tableRowSuperAcessa, R.id.tableRowRedeProjetos};
        boolean[] visiveis = {true, false, true, false, false};
        for (int i = 0; i < linhas.length; i++) {
            assertEquals(visiveis[i], dialog.findViewById(linhas[i]).getVisibility() == View.VISIBLE);
        }
        // The photo (60 px wide) arrives from the server and shows 1.9 times larger; so does the cached one next time.
        ImageView foto = (ImageView) dialog.findViewById(R.id.ivFoto);
        assertEquals(114, ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth());
        dialog.dismiss();
        clicar(pinos(activity).get(0).getView());
        foto = (ImageView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ivFoto);
        assertEquals(114, ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth());

        // The second pin has no photo, so the photo table is gone, and it shows the Rede Projetos
        // row.
        clicar(pinos(activity).get(1).getView());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tableLayoutFoto).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tableRowRedeProjetos).getVisibility());
    }

    @Test
    public void buscaPorNomeBairroOuMunicipio() {
        PostosActivity activity = abrirMapa();
        // The SearchView comes from the options menu, and setQuery with submit set to true runs
        // the search.
        SearchView busca = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();

        // "centro": the name of one posto, the bairro of the other; picking the far one moves the camera there.
        busca.setQuery("centro", true);
        Dialog lista = ShadowDialog.getLatestDialog();
        ListView postos = (ListView) lista.findViewById(R.id.listPostos);
        assertEquals(2, postos.getAdapter().getCount());
        // The order of the two hits is not fixed, so the index of Posto Campinas is looked up.
        int campinas = ((Posto) postos.getAdapter().getItem(0)).getPosPosto().equals("Posto Campinas") ? 0 : 1;
        shadowOf(postos).performItemClick(campinas);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking an item closes the list, and Campinas's pin appears after the camera moves
        // there.
        assertFalse(lista.isShowing());
        assertTrue(titulos(activity).contains("Posto Campinas"));

        // One hit, without accents or capitals: the camera comes back and draws its pin again.
        busca.setQuery("sao jose", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Collections.frequency(titulos(activity), "Posto São José"));

        // "itaquaquecetuba" must end in the empty-coordinates warning, and "Pinheiros" in the
        // no-result message.
        busca.setQuery("itaquaquecetuba", true);
        assertEquals(Constantes.MSG_CORDENADAS_VAZIAS, ultimoAviso());
        busca.setQuery("Pinheiros", true);
        assertEquals("A busca não gerou nenhum resultado!", ultimoAviso());

        // A posto with its longitude blank, then one with no coordinates at all (null): a warning each.
        PostoDAO dao = new PostoDAO(activity);
        String[][] semCoordenadas = {{"Posto Brás", "-23.5450", ""}, {"Posto Brás Sem Mapa", null, null}};
        for (int i = 0; i < semCoordenadas.length; i++) {
            Posto posto = new Posto();
            // Ids 6 and 7 come after the five postos stored by the sync.
            posto.setPosId(6L + i);
            posto.setPosPosto(semCoordenadas[i][0]);
            posto.setPosLatitude(semCoordenadas[i][1]);
            posto.setPosLongitude(semCoordenadas[i][2]);
            dao.salvar(posto);
        }
        dao.closeDB();
        // "bras" matches without the accent. Picking the first hit warns and leaves the list open.
        busca.setQuery("bras", true);
        lista = ShadowDialog.getLatestDialog();
        shadowOf((ListView) lista.findViewById(R.id.listPostos)).performItemClick(0);
        assertEquals(Constantes.MSG_CORDENADAS_VAZIAS, ultimoAviso());
        assertTrue(lista.isShowing());
        // The reset keeps the next check from passing on the previous alert. "sem mapa" matches
        // the posto with null coordinates, and the warning comes straight from the search.
        ShadowAlertDialog.reset();
        busca.setQuery("sem mapa", true);
        assertEquals(Constantes.MSG_CORDENADAS_VAZIAS, ultimoAviso());
    }
}
