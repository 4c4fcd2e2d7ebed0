package br.gov.sp.gestao.acessasaopaulo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import br.gov.sp.gestao.acessasaopaulo.util.Constantes;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/** What the test classes share: the stand-in server up, and AsyncTasks run to the end in turn. */
@RunWith(RobolectricTestRunner.class)
public abstract class Apoio {

    @Before
    public void iniciarServidor() throws Exception {
        StandInServer.start(Constantes.AUTH_WS_USER, Constantes.AUTH_WS_PASS);
        // Background work now runs inline when execute is called. The result callbacks still wait
        // for the main looper to be idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void pararServidor() {
        StandInServer.stop();
    }

    static MainActivity abrirInicio() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void tocar(Activity activity, int id) {
        clicar(activity.findViewById(id));
    }

    static void clicar(View view) {
        view.performClick();
        // Idling delivers whatever the click posted, such as task results, new dialogs or started
        // screens, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the activity started last, carried through its lifecycle. */
    static <T extends Activity> T proxima(Activity activity, Class<T> classe) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // This fails the test if the last started screen is not of the expected class.
        assertEquals(classe.getName(), intent.getComponent().getClassName());
        T proxima = Robolectric.buildActivity(classe, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return proxima;
    }

    static String ultimoAviso() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void fecharPeloUp(Activity activity) {
        // Up must finish the activity, not just leave it in place.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
