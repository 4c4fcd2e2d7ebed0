/*
 * Callback through which the feed task hands its finished result to the screen that started it.
 */
package br.com.sp.gestao.acessasaopaulo.rss;

import br.gov.sp.gestao.acessasaopaulo.model.RssResult;

import java.util.concurrent.ExecutionException;

public interface RssInterfaceTask {
	public void onTaskComplete(RssResult rssResult) throws ExecutionException;
}
