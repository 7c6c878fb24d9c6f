/*
 * Stand-in for org.jdesktop.jdic.browser.WebBrowser of JDIC (a native web-browser component),
 * outside code not on any registry: only what WebCaptureRobo uses. It shows the page in Swing's
 * JEditorPane instead of a native browser.
 */
package org.jdesktop.jdic.browser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

/**
 * Shows one page. Once the page is loaded and painted, listeners get documentCompleted on the
 * Swing thread; a page that cannot be fetched gives downloadError, then documentCompleted with
 * the error shown, as a browser completes its error page.
 */
public class WebBrowser extends JPanel {
	private final JEditorPane pane = new JEditorPane();
	private final Vector listeners = new Vector();

	public WebBrowser() {
		super(new BorderLayout());
		pane.setEditable(false);
		// Images load with the page, as in a browser, so that they are painted when it completes.
		pane.setEditorKitForContentType("text/html", new HTMLEditorKit() {
			public ViewFactory getViewFactory() {
				return new HTMLFactory() {
					public View create(Element elem) {
						View view = super.create(elem);
						if (view instanceof ImageView) {
							((ImageView)view).setLoadsSynchronously(true);
						}
						return view;
					}
				};
			}
		});
		super.add(pane, BorderLayout.CENTER);
		// JEditorPane reports "page" on the Swing thread once the page is read.
		pane.addPropertyChangeListener("page", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				completed();
			}
		});
	}

	/**
	 * Only documentCompleted and downloadError ever reach listeners in this stub. JDIC's native
	 * browser also fires the download, title and status events.
	 */
	public void addWebBrowserListener(WebBrowserListener listener) {
		listeners.add(listener);
	}

	public void setURL(final URL url) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					pane.setPage(url);
				} catch (IOException e) {
					WebBrowserListener[] dst = listeners();
					for (int i = 0; i < dst.length; i++) {
						dst[i].downloadError(new WebBrowserEvent(WebBrowser.this));
					}
					pane.setContentType("text/plain");
					pane.setText(url + "\n" + e);
					completed();
				}
			}
		});
	}

	/**
	 * The size given is also kept as the preferred size, so a pack keeps it.
	 */
	public void setSize(int width, int height) {
		super.setSize(width, height);
		super.setPreferredSize(new Dimension(width, height));
	}

	/**
	 * Paints the page on the screen now, then tells the listeners, so that a screen capture made by
	 * a listener holds the page.
	 */
	private void completed() {
		super.paintImmediately(0, 0, super.getWidth(), super.getHeight());
		Toolkit.getDefaultToolkit().sync();
		WebBrowserListener[] dst = listeners();
		for (int i = 0; i < dst.length; i++) {
			dst[i].documentCompleted(new WebBrowserEvent(this));
		}
	}

	private WebBrowserListener[] listeners() {
		return (WebBrowserListener[])listeners.toArray(new WebBrowserListener[0]);
	}
}
