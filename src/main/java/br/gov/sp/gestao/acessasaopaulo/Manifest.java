/*
 * Holds the app's custom map-receive permission name as a constant.
 */
package br.gov.sp.gestao.acessasaopaulo;

public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE="br.gov.sp.gestao.acessasaopaulo.permission.MAPS_RECEIVE";
	}
}
