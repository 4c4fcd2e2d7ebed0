/*
 * The Android host's part of the start command (README): brings up the stand-in server, launches
 * MainActivity under Robolectric through its lifecycle as the phone would, lets the start-up sync
 * finish, and prints what the main screen shows and how many postos are stored. Its name matches
 * no test pattern, so the test suite does not run it.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TableRow;
import android.widget.TextView;

import br.gov.sp.gestao.acessasaopaulo.MainActivity;
import br.gov.sp.gestao.acessasaopaulo.R;
import br.gov.sp.gestao.acessasaopaulo.util.AcessaSPHelper;
import br.gov.sp.gestao.acessasaopaulo.util.Constantes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer.start(Constantes.AUTH_WS_USER, Constantes.AUTH_WS_PASS);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // PostosTask works on a background thread and reports back through the main looper.
            for (Dialog progress = ShadowDialog.getLatestDialog(); progress != null && progress.isShowing(); ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Tela inicial:");
            for (int id : new int[] {R.id.tableRowSobre, R.id.tableRowLocalizacaoAtual, R.id.tableRowAcessinha, R.id.tableRowRss}) {
                System.out.println("  " + ((TextView) ((TableRow) activity.findViewById(id)).getChildAt(0)).getText());
            }
            System.out.println("Postos salvos: " + new AcessaSPHelper().obterPostos(activity).size());
        } finally {
            StandInServer.stop();
        }
    }
}
