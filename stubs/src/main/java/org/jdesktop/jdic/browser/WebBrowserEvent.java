/*
 * Stand-in for org.jdesktop.jdic.browser.WebBrowserEvent of JDIC, outside code not on any
 * registry: only what WebCaptureRobo uses.
 */
package org.jdesktop.jdic.browser;

import java.util.EventObject;

/**
 * Event a WebBrowser hands to its listeners.
 */
public class WebBrowserEvent extends EventObject {

	/**
	 * @param source the browser the event comes from
	 */
	public WebBrowserEvent(WebBrowser source) {
		super(source);
	}
}
