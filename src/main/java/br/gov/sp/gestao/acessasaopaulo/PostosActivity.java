/*
 * Shows the posts (postos) from the helper as pins on a Google map and lets the user search them
 * and open a details dialog for each one. On create, carregar gets the map, centers the camera on
 * the GPS position and registers the map listeners, and then the full list of postos is loaded.
 * Every camera change calls addItemsToMap, which drops a pin for each posto inside the visible
 * region. Each pin's snippet holds that posto's index in listPostos, and a marker click uses it to
 * build the dialog. The search action moves the camera to a single hit, lists several hits in a
 * dialog, or warns when there are none.
 */
package br.gov.sp.gestao.acessasaopaulo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.gov.sp.gestao.acessasaopaulo.adapter.PostosAdapter;
import br.gov.sp.gestao.acessasaopaulo.model.Posto;
import br.gov.sp.gestao.acessasaopaulo.model.Recurso;
import br.gov.sp.gestao.acessasaopaulo.util.AcessaSPHelper;
import br.gov.sp.gestao.acessasaopaulo.util.Constantes;
import br.gov.sp.gestao.acessasaopaulo.util.GPSTracker;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

public class PostosActivity extends FragmentActivity {

	/**
	 * Marker snippets are indexes into this list, so it must keep the same order while those
	 * markers are on the map. The my-location button replaces it, but it clears the map at the
	 * same time.
	 */
	private List<Posto> listPostos = null;

	private SupportMapFragment mapFrag;

	private GoogleMap map;
	/**
	 * Holds only the marker added last, because customAddMarker overwrites it on each call, so a
	 * map click removes just that one pin.
	 */
	private Marker marker;

	private AcessaSPHelper helper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("PostosActivity-onCreate", "onCreate");

		setContentView(R.layout.localizacaoatual);

		helper = new AcessaSPHelper();
		// carregar registers the listeners that read listPostos, and the list is assigned only
		// after it returns.
		carregar();// Performs initialization
		listPostos = helper.obterPostos(this);

	}

	/**
	 * Sets up the map and then reads the GPS position once, which configMap uses to center the
	 * camera. The my-location button calls it again after clearing the map, so the listeners are
	 * registered again and the camera is centered again.
	 */
	private void carregar() {
		mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragLocalizacaoAtual);
		map = mapFrag.getMap();
		map.setMyLocationEnabled(true);
		map.getUiSettings().setZoomControlsEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		GPSTracker gps = new GPSTracker(PostosActivity.this);
		configMap(gps);
		// The tracker is stopped once configMap has read its coordinates, because it is needed
		// only for that first centering.
		gps.stopUsingGPS();
	}

	/**
	 * For each posto with both coordinates present, parses them with helper.stringToDouble and
	 * adds a pin if the point lies in the region on screen. The map is not cleared first, so every
	 * call adds pins on top of those already drawn.
	 */
	private void addItemsToMap() {
		Log.d("addItemsToMap", "addItemsToMap");
		if (map != null) {
			LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;

			for (int i = 0; i < listPostos.size(); i++) {

				// A null or blank coordinate skips the posto, because it cannot be parsed into a
				// position.
				if (listPostos.get(i).getPosLatitude() != null && !listPostos.get(i).getPosLatitude().trim().equals("") && listPostos.get(i).getPosLongitude() != null
						&& !listPostos.get(i).getPosLongitude().trim().equals("")) {

					double latitude = helper.stringToDouble(listPostos.get(i).getPosLatitude());
					double longitude = helper.stringToDouble(listPostos.get(i).getPosLongitude());
					// Only pins that are on screen are added, for example when the view spans
					// latitudes -23.60 to -23.50, a posto at -23.55 is drawn and one at -23.70 is
					// not.
					if (bounds.contains(new LatLng(latitude, longitude))) {
						Log.d("DRAW-OBJ", listPostos.get(i).getPosPosto());

						// The snippet is the list index, so for i = 7 it is "7", which
						// showDialogInformacoes turns back into a list position with
						// Integer.valueOf.
						customAddMarker(new LatLng(latitude, longitude), listPostos.get(i).getPosPosto(), String.valueOf(i), BitmapDescriptorFactory.fromResource(R.drawable.ic_pin));
					}

				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow enabled in carregar closes this screen.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("PostosActivity-onResume", "PostosActivity-onResume");
	}

	/**
	 * Fetches the map again, moves the camera to the tracker's position and registers the click,
	 * marker and camera listeners that drive the rest of the screen.
	 */
	public void configMap(GPSTracker gps) {
		Log.d("PostosActivity-configMap", "PostosActivity-configMap"); 
		map = mapFrag.getMap();
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		
		animateCamera(gps.getLatitude(), gps.getLongitude());

		// Set the OnMyLocationButtonClickListener
		map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
			@Override
			public boolean onMyLocationButtonClick() {
				// Reloads the full list, clears every pin and runs the whole setup again.
				// Returning false lets the map also do its default move to the user's location.
				listPostos = helper.obterPostos(PostosActivity.this);
				map.clear();
				carregar();
				
				return false;
			}
		});

		// Clicking on the map
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				Log.d("Script", "setOnMapClickListener()");

				// Only the marker last added by customAddMarker is removed, and the other pins
				// stay.
				if (marker != null) {
					marker.remove();
				}
			}
		});
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker){
				showDialogInformacoes(marker);
				Log.d("Script", "3: Marker: " + marker.getTitle());
				// Returning true consumes the click, so the map does not show its own info window
				// or move the camera, and the dialog is all the user sees.
				return true;
			};
		});
		
		// Clicking on an InfoWindow
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				Log.d("Script", "4: Marker: " + marker.getTitle());
			}
		});

		map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				// These bounds are only logged, because addItemsToMap reads the visible region
				// again by itself.
				LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
				addItemsToMap();
				Log.d("setOnCameraChangeListener", bounds.getCenter().latitude + "/" + bounds.getCenter().longitude);
			}
		});
	}


	/**
	 * Adds a draggable pin with the given title, icon and snippet, and keeps it in the marker
	 * field, replacing the previous reference.
	 */
	public void customAddMarker(LatLng data, String title, String snippet, BitmapDescriptor icon) {
		Log.d("customAddMarker", title);
		MarkerOptions options = new MarkerOptions().position(data).icon(icon).title(title).snippet(snippet).draggable(true);
		marker = map.addMarker(options);

	}
	
	/**
	 * Builds and shows a details dialog for the posto whose list index is stored in the marker's
	 * snippet. It fills the photo, the address fields and one row for each kind of resource.
	 */
	public void showDialogInformacoes(Marker marker){
	    LayoutInflater li = LayoutInflater.from(this);
	    View dialoglayout = li.inflate(R.layout.informacoes_posto, null);
	    
	    ImageView foto = (ImageView) dialoglayout.findViewById(R.id.ivFoto);
	    
	    // Without an image URL the whole photo table is hidden in the else branch, rather than
	    // leaving an empty image.
	    if (listPostos.get(Integer.valueOf(marker.getSnippet())).getPosUrlImagem() != null && !listPostos.get(Integer.valueOf(marker.getSnippet())).getPosUrlImagem().trim().equals("") ) {

	        // If the image is not yet cached, setUrlDrawable shows the loading drawable first. The
	        // photo is resized in the callback, once it is loaded (at once when it is cached).
	        UrlImageViewHelper.setUrlDrawable(foto, listPostos.get(Integer.valueOf(marker.getSnippet())).getPosUrlImagem(),getResources().getDrawable(R.drawable.loading), new UrlImageViewCallback() {
	            public void onLoaded(ImageView imageView, Bitmap bitmap, String url, boolean loadedFromCache) {
	                if (bitmap != null) {
	                    // Each side is grown by 90 percent, so a 200 by 100 bitmap becomes 380 by
	                    // 190.
	                    float img_w = (float) (bitmap.getWidth()+ ( bitmap.getWidth() * 0.9));
	                    float img_h = (float) (bitmap.getHeight()+ ( bitmap.getHeight() * 0.9));
	                    Bitmap resized = resizeImage(bitmap,img_w,img_h);
	                    imageView.setImageBitmap(resized);
	                }
	            }
	        });
            
	    } else {
	    	TableLayout layout = (TableLayout) dialoglayout.findViewById(R.id.tableLayoutFoto);
	    	layout.setVisibility(View.GONE);
	    }
	    TextView txtEndereco = (TextView) dialoglayout.findViewById(R.id.txtEndereco);
	    txtEndereco.setText(listPostos.get(Integer.valueOf(marker.getSnippet())).getPosEndereco());
	    
	    TextView txtBairro = (TextView) dialoglayout.findViewById(R.id.txtBairro);
	    txtBairro.setText(listPostos.get(Integer.valueOf(marker.getSnippet())).getPosBairro());
	    
	    TextView txtMunicipio = (TextView) dialoglayout.findViewById(R.id.txtMunicipio);
	    txtMunicipio.setText(listPostos.get(Integer.valueOf(marker.getSnippet())).getPosMunicipio());
	    
	    TextView txtTelefone = (TextView) dialoglayout.findViewById(R.id.txtTelefone);
	    txtTelefone.setText(listPostos.get(Integer.valueOf(marker.getSnippet())).getPosTelefone());

	    
	    //Sem Fio
	    for (int i =0; i < listPostos.get(Integer.valueOf(marker.getSnippet())).getRecursos().size() ; i++) {
	      Recurso recurso = listPostos.get(Integer.valueOf(marker.getSnippet())).getRecursos().get(i); 
	      if(recurso.getPtpTipId() == 2 ){
	    	  TableRow tableRow = (TableRow) dialoglayout.findViewById(R.id.tableRowSemFio);
	    	  tableRow.setVisibility(View.VISIBLE);
	    	  break;
	      } else {
		    	  TableRow tableRow = (TableRow) dialoglayout.findViewById(R.id.tableRowSemFio);
		    	  tableRow.setVisibility(View.GONE);
		      }
	    }
	    
	  //Rural
	    for (int i =0; i < listPostos.get(Integer.valueOf(marker.getSnippet())).getRecursos().size() ; i++) {
		      Recurso recurso = listPostos.get(Integer.valueOf(marker.getSnippet())).getRecursos().get(i); 
		      if(recurso.getPtpTipId() == 3 ){
		    	  TableRow tableRow = (TableRow) dialoglayout.findViewById(R.id.tableRowRural);
		    	  tableRow.setVisibility(View.VISIBLE);
		    	  break;
		      } else {
			    	  TableRow tableRow = (TableRow) dialoglayout.findViewById(R.id.tableRowRural);
			    	  tableRow.setVisibility(View.GONE);
			      }
		    }
	    
	  //Acessinha
	    for (int i =0; i < listPostos.get(Integer.valueOf(marker.getSnippet())).getRecursos().size() ; i++) {
		      Recurso recurso = listPostos.get(Integer.valueOf(marker.getSnippet())).getRecursos().get(i); 
		      if(recurso.getPtpTipId() == 4 ){
		    	  TableRow tableRow = (TableRow) dialoglayout.findViewById(R.id.tableRowAcessinha);
		    	  tableRow.setVisibility(View.VISIBLE);
		    	  break;
		      } else {
			    	  TableRow tableRow = (TableRow) dialoglayout.findViewById(R.id.tableRowAcessinha);
			    	  tableRow.setVisibility(View.GONE);
			      }
		    }
	    
	    //Super Acessa
	    for (int i =0; i < listPostos.get( Integer.valueOf(marker.getSnippet())).getRecursos().size() ; i++) {
		      Recurso recurso = listPostos.get( Integer.valueOf(marker.getSnippet())).getRecursos().get(i); 
		      if(recurso.getPtpTipId() == 5 ){
		    	  TableRow tableRow = (TableRow) dialoglayout.findViewById(R.id.tableRowSuperAcessa);
		    	  tableRow.setVisibility(View.VISIBLE);
		    	  break;
		      } else {
			    	  TableRow tableRow = (TableRow) dialoglayout.findViewById(R.id.tableRowSuperAcessa);
			    	  tableRow.setVisibility(View.GONE);
			      }
		    }
	    
	    //rede projetos
	    for (int i =0; i < listPostos.get( Integer.valueOf(marker.getSnippet())).getRecursos().size() ; i++) {
		      Recurso recurso = listPostos.get(Integer.valueOf(marker.getSnippet())).getRecursos().get(i); 
		      if(recurso.getPtpTipId() == 6 ){
		    	  TableRow tableRow = (TableRow) dialoglayout.findViewById(R.id.tableRowRedeProjetos);
		    	  tableRow.setVisibility(View.VISIBLE);
		    	  break;
		      } else {
			    	  TableRow tableRow = (TableRow) dialoglayout.findViewById(R.id.tableRowRedeProjetos);
			    	  tableRow.setVisibility(View.GONE);
			      }
		    }
	    
	    
	    // The dialog title is the posto's name, and it can be dismissed with back or by touching
	    // outside it.
	    AlertDialog.Builder adb = new AlertDialog.Builder(this);
	    adb.setTitle(listPostos.get(Integer.valueOf(marker.getSnippet())).getPosPosto());
	    adb.setView(dialoglayout);
	    adb.setCancelable(true);
	    
	  //Add acção para o botão.  
	    adb.setNeutralButton("FECHAR", new DialogInterface.OnClickListener(){
	  
	    // The body is empty because the AlertDialog button already dismisses the dialog on its
	    // own.
	    public void onClick(DialogInterface arg0, int arg1) {
	        }
	    });  
	    
	    Dialog dialog = adb.create();
	    dialog.show();
	    
	    // Done after show so the dialog's window exists. It widens the dialog to the full screen
	    // width, and its height follows the content.
	    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	    lp.copyFrom(dialog.getWindow().getAttributes());
	    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    dialog.getWindow().setLayout(lp.width, lp.height);
	}

	/**
	 * Scales the bitmap so it ends up novoW by novoH, using a separate factor for each axis. For
	 * 200 wide and novoW 380 the factor is 1.9. createBitmap is passed true, so the scaled image
	 * is filtered.
	 */
	public Bitmap resizeImage (Bitmap bmpOriginal , float novoW , float novoH) {
        /* Pega o tamanho original do bitmap e armazena em suas respectivas variaveis */
        int w = bmpOriginal.getWidth();
        int h = bmpOriginal.getHeight();
       
        /* Fatores de escala, que é o valor pelo qual vc quer redimensionar a imagem */
        float scalaW = novoW / w;
        float scalaH = novoH / h;
       
        /* Cria uma matrix na qual sera usada para a escala */
        Matrix matrix = new Matrix();
       
        matrix.postScale(scalaW, scalaH);
       
        /* Cria um novo bitmap já trabalhado com a matrix */
        Bitmap newBitmap = Bitmap.createBitmap(bmpOriginal, 0, 0, w, h, matrix,
                true);
       
        return newBitmap;
}
	/**
	 * 
	 * Carrega o menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflates the search menu and styles its SearchView by looking up the framework's inner
		// view ids by name. The plate and the text field are null-checked, but the search button
		// is used without a check.
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.search, menu);

		MenuItem item = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) item.getActionView();

		searchView.setQueryHint("Posto, Bairro ou Município...");

		int id = searchView.getContext().getResources().getIdentifier("android:id/search_button", null, null);
		ImageView imgViewSearchIcon = (ImageView) searchView.findViewById(id);
		imgViewSearchIcon.setImageResource(R.drawable.ic_lupa);
		imgViewSearchIcon.setBackgroundColor(Color.parseColor("#135882"));

		id = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
		View searchPlate = searchView.findViewById(id);
		if (searchPlate != null) {
			searchPlate.setBackgroundColor(Color.WHITE);

			id = searchPlate.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
			TextView searchText = (TextView) searchPlate.findViewById(id);
			if (searchText != null) {
				searchText.setTextColor(Color.BLACK);
				searchText.setHintTextColor(Color.BLACK);
				searchText.setTextSize(15);
				searchText.setGravity(Gravity.CENTER_VERTICAL);

			}
		}

		// Ties the SearchView to this activity's searchable configuration.
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {

			// An empty query is ignored. Otherwise the helper searches by the text, and the number
			// of results picks the branch: more than one opens the list dialog, exactly one moves
			// the camera if it has coordinates, and none shows a warning.
			public boolean onQueryTextSubmit(String selection) {

				if (!"".equals(selection)) {
					List<Posto> listPostosAux = helper.obterPostos(PostosActivity.this, selection);
					if (listPostosAux.size() > 1) {
						showDialogResultadoBusca(listPostosAux).show();
					} else if (listPostosAux.size() == 1) {
						
						if(!TextUtils.isEmpty(listPostosAux.get(0).getPosLatitude()) && !TextUtils.isEmpty(listPostosAux.get(0).getPosLongitude())){
							animateCamera(Double.valueOf(listPostosAux.get(0).getPosLatitude()), Double.valueOf(listPostosAux.get(0).getPosLongitude()));
						}else {
							helper.gerarAlertDialog(Constantes.MSG_AVISO, Constantes.MSG_CORDENADAS_VAZIAS, PostosActivity.this).show();
						}
					}else {
						helper.gerarAlertDialog(Constantes.MSG_AVISO, "A busca não gerou nenhum resultado!",PostosActivity.this).show();
					}
				}
				
				// Returning false leaves the SearchView's default submit handling in place.
				return false;
			}

			public boolean onQueryTextChange(String arg0) {
				return false;
			}

		};

		searchView.setOnQueryTextListener(listener);

		return true;
	}
	/**
	 * Builds the results dialog but does not show it, so the caller must call show. Picking an
	 * entry with coordinates closes the dialog and moves the camera there.
	 */
	public Dialog showDialogResultadoBusca(List<Posto> listPostosAux) {
		LayoutInflater li = LayoutInflater.from(this);
		View dialoglayout = li.inflate(R.layout.busca_postos_lista, null);
		
		ListView listViewPostos = (ListView) dialoglayout.findViewById(R.id.listPostos);
		listViewPostos.setAdapter(new PostosAdapter(this, listPostosAux));
			
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(dialoglayout);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setLayout(lp.width, lp.height);
		dialog.setTitle("Resultado da busca");
		
		
		
		listViewPostos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        		// The adapter is built on listPostosAux, so the clicked item is the Posto from the
        		// search results and not from listPostos.
        		Posto posto = (Posto) adapterView.getItemAtPosition(position);
        		
        		// The dialog stays open when the posto lacks either coordinate, so the user can pick
        		// another result.
        		if(TextUtils.isEmpty(posto.getPosLatitude()) || TextUtils.isEmpty(posto.getPosLongitude())){
        			helper.gerarAlertDialog(Constantes.MSG_AVISO, Constantes.MSG_CORDENADAS_VAZIAS, PostosActivity.this).show();
				}else {
					dialog.cancel();
					animateCamera(Double.valueOf(posto.getPosLatitude()), Double.valueOf(posto.getPosLongitude()));
					
				}
        		
        		
        	}
		});
		
		return dialog;
	}
	
	/**
	 * Moves the camera to the point at zoom 15, facing north with no tilt, over 3000 ms. The
	 * callbacks only log whether the move finished or was cancelled.
	 */
	private void animateCamera(double latitude, double longitude) {
		LatLng latLng = new LatLng(latitude, longitude);

		CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).bearing(0).tilt(0).build();

		CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);

		map.animateCamera(cu, 3000, new GoogleMap.CancelableCallback() {
			@Override
			public void onCancel() {
				Log.i("Script", "CancelableCallback.onCancel()");
			}

			@Override
			public void onFinish() {
				Log.i("Script", "CancelableCallback.onFinish()");
			}
		});
	}
}
