/*
 * Stand-in for org.jdesktop.jdic.browser.WebBrowserListener of JDIC, outside code not on any
 * registry: only what WebCaptureRobo uses.
 */
package org.jdesktop.jdic.browser;

import java.util.EventListener;

/**
 * Listener of a WebBrowser.
 */
public interface WebBrowserListener extends EventListener {
	void documentCompleted(WebBrowserEvent event);
	void downloadStarted(WebBrowserEvent event);
	void downloadCompleted(WebBrowserEvent event);
	void downloadProgress(WebBrowserEvent event);
	void downloadError(WebBrowserEvent event);
	void titleChange(WebBrowserEvent event);
	void statusTextChange(WebBrowserEvent event);
}
