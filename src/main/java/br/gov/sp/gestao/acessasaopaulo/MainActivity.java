/*
 * Home screen that routes each of four table rows to a feature. On creation it reads the stored
 * last-update date and starts a background reload of location data when none is stored or it is
 * old enough. Rows needing the network check connectivity first and show a warning dialog when
 * offline. As the feed callback, it receives the result of the feed task started by the feed row.
 * Success opens the feed list, and failure shows the task's message.
 */
package br.gov.sp.gestao.acessasaopaulo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TableRow;

import br.com.sp.gestao.acessasaopaulo.rss.RssInterfaceTask;
import br.com.sp.gestao.acessasaopaulo.rss.RssTask;
import br.gov.sp.gestao.acessasaopaulo.dao.UltimaAtualizacaoDAO;
import br.gov.sp.gestao.acessasaopaulo.model.RssResult;
import br.gov.sp.gestao.acessasaopaulo.tasks.PostosTask;
import br.gov.sp.gestao.acessasaopaulo.util.AcessaSPHelper;
import br.gov.sp.gestao.acessasaopaulo.util.Constantes;
import br.gov.sp.gestao.acessasaopaulo.util.GPSTracker;

import java.util.concurrent.ExecutionException;

public class MainActivity extends Activity implements RssInterfaceTask{

	private TableRow tableRowSobre;
	private TableRow tableRowLocalizacaoAtual;
	private TableRow tableRowAcessinha;
	private TableRow tableRowRss;
	private AcessaSPHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		tableRowSobre = (TableRow) findViewById(R.id.tableRowSobre);
		tableRowLocalizacaoAtual = (TableRow) findViewById(R.id.tableRowLocalizacaoAtual);
		tableRowAcessinha = (TableRow)findViewById(R.id.tableRowAcessinha);
		tableRowRss = (TableRow)findViewById(R.id.tableRowRss);

		helper = new AcessaSPHelper();
		addListenerOnButton();
		verificarAtualizacaoDados();
	}

	/**
	 * The database is closed right after the single read, before any comparison, so the reload
	 * decision uses only the returned date string.
	 */
	private void verificarAtualizacaoDados(){
		UltimaAtualizacaoDAO ultimaAtualizacaoDAO = new UltimaAtualizacaoDAO(this);
		String dataUltimaAtalizacao  = ultimaAtualizacaoDAO.getDataUltimaAtualizacao();		

		ultimaAtualizacaoDAO.closeDB();

		// A null date means no load was ever stored, so the reload always runs then. Otherwise the
		// helper's day difference is compared with the threshold, and reaching it counts: with a
		// threshold of 7, a difference of exactly 7 reloads.
		if (dataUltimaAtalizacao == null || 
				(dataUltimaAtalizacao != null && 
				helper.calculaDiferencaDatas(dataUltimaAtalizacao, helper.getDataHoraAtualDB()) >= Constantes.QT_DIAS_CARGA_POSTOS)){
			new PostosTask(this).execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void addListenerOnButton() {

		tableRowSobre.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent(MainActivity.this, SobreActivity.class);
					startActivity(intent);	

				}
			});

		tableRowLocalizacaoAtual.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if (verificarConexao()){
						// create class object
						GPSTracker gps = new GPSTracker(MainActivity.this);

						// check if GPS enabled
						if(gps.canGetLocation()){

							// A position of exactly 0,0 is treated as no fix, so a warning is
							// shown instead of opening the locations screen.
							if (gps.getLatitude() == 0 && gps.getLongitude() == 0){
								helper.gerarAlertDialog(Constantes.MSG_AVISO, Constantes.MSG_COORDENADAS_INVALIDAS, MainActivity.this).show();	
							}
							else{
								Intent intent = new Intent(MainActivity.this, PostosActivity.class);
								startActivity(intent);
							}
						}
						else{
							// Location is off, so a non-cancelable dialog offers to open the
							// system location settings or to dismiss.
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
							// Setting Dialog Title
							alertDialog.setCancelable(false);
							alertDialog.setTitle(Constantes.MSG_AVISO);
							alertDialog.setMessage(getString(R.string.msg_gps_nao_habilitado));
							// On pressing Settings button
							alertDialog.setPositiveButton("Configurações", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivity(intent);
								}
							});
							// on pressing cancel button
							alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});

							alertDialog.show(); 
						}
					}
					else{
						helper.gerarAlertDialog(Constantes.MSG_AVISO, Constantes.MSG_CONEXAO_INATIVA, MainActivity.this).show();
					}
				}

			});

		tableRowAcessinha.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (verificarConexao()){
						Intent intent = new Intent(MainActivity.this, AcessinhaActivity.class);
						startActivity(intent);
					}
					else{
						helper.gerarAlertDialog(Constantes.MSG_AVISO, Constantes.MSG_CONEXAO_INATIVA, MainActivity.this).show();
					}
				}
			});

		tableRowRss.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (verificarConexao()){
						// RssTask casts its context to the callback interface, so it must be given
						// this activity, which implements it; its result arrives in
						// onTaskComplete.
						new RssTask(MainActivity.this).execute();
					}
					else{
						helper.gerarAlertDialog(Constantes.MSG_AVISO, Constantes.MSG_CONEXAO_INATIVA, MainActivity.this).show();
					}
				}
			});

	}

	private Boolean verificarConexao(){
		return helper.verificarConexao(this);
	}

	@Override
	public void onTaskComplete(RssResult rssResult) throws ExecutionException {

		// Success is defined as having no message, because RssTask fills in a message on every
		// failure path. A null result does nothing.
		if (rssResult != null && rssResult.getMsgRetorno() == null){
			Intent intent = new Intent(MainActivity.this,  RSSLista.class);
			// The whole result, with its item list, travels as an extra under this key, so
			// putExtra must accept it as a Serializable or Parcelable.
			intent.putExtra("listRss", rssResult);
			startActivity(intent);
		}
		else if(rssResult != null && rssResult.getMsgRetorno() != null){
			helper.gerarAlertDialog(Constantes.MSG_AVISO, rssResult.getMsgRetorno(), MainActivity.this).show();
		}

	}
}
