/*
 * Downloads the list of postos from a web service on a background thread and stores each posto and
 * its recursos in the local database, then records when the load happened. onPreExecute shows a
 * blocking progress dialog on the UI thread. doInBackground checks connectivity, sends an
 * authenticated GET, parses the JSON array with Gson and saves the rows. onPostExecute closes the
 * dialog. The three DAOs are created in the constructor and closed at the end of doInBackground on
 * every path, so they must not be used after the task has run.
 */
package br.gov.sp.gestao.acessasaopaulo.tasks;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import br.gov.sp.gestao.acessasaopaulo.R;
import br.gov.sp.gestao.acessasaopaulo.dao.PostoDAO;
import br.gov.sp.gestao.acessasaopaulo.dao.RecursoDAO;
import br.gov.sp.gestao.acessasaopaulo.dao.UltimaAtualizacaoDAO;
import br.gov.sp.gestao.acessasaopaulo.model.Posto;
import br.gov.sp.gestao.acessasaopaulo.model.UltimaAtualizacao;
import br.gov.sp.gestao.acessasaopaulo.util.AcessaSPHelper;
import br.gov.sp.gestao.acessasaopaulo.util.Constantes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * Task que realiza requisição ao WebService e efetivamente salva os Postos no app
 */
public class PostosTask extends AsyncTask<Void, Void, List<Posto>> {

    /**
     * The context builds both the DAOs and the progress dialog, so it must be one that can show a
     * dialog.
     */
    private Context context;
    private ProgressDialog progressDialog;
    private AcessaSPHelper helper;
    private PostoDAO postoDAO;
    private RecursoDAO recursoDAO;
    private UltimaAtualizacaoDAO ultimaAtualizacaoDAO;

    /**
     * The DAOs are created here, on the calling thread, so their connections exist before
     * doInBackground starts; fecharDAOs closes them.
     */
    public PostosTask(Context context) {
        this.context = context;
        this.helper = new AcessaSPHelper();
        this.postoDAO = new PostoDAO(context);
        this.recursoDAO = new RecursoDAO(context);
        this.ultimaAtualizacaoDAO = new UltimaAtualizacaoDAO(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(this.context.getString(R.string.task_carregando_postos));
        // Not cancelable and indeterminate: the user cannot dismiss it, and the number of postos
        // is unknown until parsing ends, so only onPostExecute hides it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.show();
    }

    /**
     * Returns the saved list, an empty list when the server answers with any status other than OK,
     * or null when there is no connection or any exception occurs.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected List<Posto> doInBackground(Void... param) {

        // Starts empty rather than null, so a non-OK status returns an empty list while failures
        // return null.
        List<Posto> listaRetorno = new ArrayList<Posto>();

        if (verificarConexao()) {

            HttpClient httpClient = new DefaultHttpClient();
            try {

                // Only fields marked with @Expose are read from the JSON; any other field keeps
                // its default value.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                HttpGet getRequest = new HttpGet(Constantes.URL_BUSCAR_POSTOS);

                getRequest.addHeader("Content-Type", "application/json");
                getRequest.addHeader("Accept", "application/json");

                // BasicAuth
                UsernamePasswordCredentials  creds = new UsernamePasswordCredentials(Constantes.AUTH_WS_USER, Constantes.AUTH_WS_PASS);
                // Builds the Authorization header from the credentials with UTF-8 encoding; false
                // marks it as a server header rather than a proxy one.
                getRequest.setHeader(BasicScheme.authenticate(creds, "UTF-8", false));


                // The comparison is strict: with the constant at 14, API 14 keeps its policy and
                // API 15 and later permit everything on this worker thread.
                if(Build.VERSION.SDK_INT > Constantes.ANDROID_MIN_VERSAO){
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // Resposta do WebService
                HttpResponse response = httpClient.execute(getRequest);

                // Estado da requisição http
                StatusLine statusLine = response.getStatusLine();

                // Verificar HTTP Transaction
                if (statusLine.getStatusCode() == Constantes.CODIGO_RETORNO_CONSULTA_OK) {
                    // Reads the whole body into memory before parsing.
                    String resposta = this.helper.convertStreamToString(response.getEntity().getContent());
                    Log.d("debug", "Resposta: " + resposta);

                    // If the body is a JSON object instead of an array, the cast throws, the
                    // generic catch runs and the task returns null.
                    final JSONArray jsonArrayPosto = (JSONArray)new JSONTokener(resposta).nextValue();

                    // The anonymous TypeToken subclass keeps the generic element type, which a
                    // plain List.class would lose.
                    Type tipoPosto = new TypeToken<List<Posto>>(){}.getType();
                    listaRetorno = gson.fromJson(jsonArrayPosto.toString(), tipoPosto);

                    for(int indPosto = 0; indPosto < listaRetorno.size(); indPosto++){
                        // Realizar o loop e setar o postoId 'Chave estrangeira' para inserir os registros na tabela com a foreign key
                        for(int indRecurso = 0; indRecurso < listaRetorno.get(indPosto).getRecursos().size(); indRecurso++){
                            // Each recurso gets the posId of its parent posto before it is saved,
                            // so the foreign key is set before the parent row is written.
                            listaRetorno.get(indPosto).getRecursos().get(indRecurso).setPosId(listaRetorno.get(indPosto).getPosId());
                            recursoDAO.salvar(listaRetorno.get(indPosto).getRecursos().get(indRecurso));
                        }

                        // Salva o posto
                        postoDAO.salvar(listaRetorno.get(indPosto));
                    }

                    // Salvar a data hora da ultima atualização
                    UltimaAtualizacao ultimaAtualizacao = new UltimaAtualizacao();
                    // On the first load no date exists and the id stays unset; on later loads id 1
                    // is reused.
                    if (this.ultimaAtualizacaoDAO.getDataUltimaAtualizacao() != null) {
                        // Setar o id para atualizar!
                        ultimaAtualizacao.setId(1L);
                    }

                    ultimaAtualizacao.setDataHora(this.helper.getDataHoraAtualDB());
                    this.ultimaAtualizacaoDAO.salvar(ultimaAtualizacao);

                }

            } catch (SocketException socketException) {
                // SocketException is a subclass of IOException, so its catch must come first or it
                // would never be reached.
                listaRetorno = null;
                Log.d("SocketException", "" + socketException);
            } catch (IOException ioException) {
                listaRetorno = null;
                Log.d("IOException", "" + ioException);
            } catch (Exception exception) {
                listaRetorno = null;
                Log.d("Exception", "" + exception);
            } finally {
                // Fechar conexões dos DAOs e do cliente http, com qualquer resposta ou erro
                fecharDAOs();
                // Releases the connections of this client; the client is created per run and not
                // reused.
                httpClient.getConnectionManager().shutdown();
            }
        } else {
            // The try block is skipped here, so the finally never runs and the DAOs must be closed
            // explicitly.
            listaRetorno = null;
            fecharDAOs();
        }

        return listaRetorno;
    }

    @Override
    protected void onPostExecute(List<Posto> listaPostos) {
        super.onPostExecute(listaPostos);
        // Guards against a dialog that was already dismissed or never shown.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /* Os DAOs abrem suas conexões no construtor; fecham-nas aqui, com ou sem conexão de rede */
    private void fecharDAOs() {
        recursoDAO.closeDB();
        postoDAO.closeDB();
        this.ultimaAtualizacaoDAO.closeDB();
    }

    /**
     * Delegates to the helper, which uses the context to read the device's network state.
     */
    private boolean verificarConexao() {
        return this.helper.verificarConexao(this.context);
    }
}
