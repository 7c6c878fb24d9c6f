/*
 * Background thread that polls the capture queue every two seconds until it finds an entry. It
 * then stores the entry as the dialog's current bean, points its WebBrowser at the entry's URL and
 * ends. The next round is started through load after the page completes. The thread stops without
 * loading if the dialog is no longer playing, or if pauseCount shows a pause since the thread was
 * created.
 */
package jp.co.pelvaza.ridual.r2.webcapture.robo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;

import javax.swing.JOptionPane;

import jp.co.pelvaza.ridual.r2.db.bean.common.queue.WebCaptureTargetBean;
import jp.co.pelvaza.ridual.r2.db.dao.WebCaptureQueueDAO;

import org.jdesktop.jdic.browser.WebBrowser;

class LoadThread extends Thread
{
	private final WebBrowser wbrowser;
	private final WebCaptureRobo robo;
	private final int pauseCount;
	
	public LoadThread(WebCaptureRobo robo, WebBrowser browser) {
		super("WebCaptureRobo/LoadThread");
		this.wbrowser = browser;
		this.robo = robo;
		// Records the pause count at creation, so run can tell a later pause and play apart from
		// its own session.
		this.pauseCount = robo.browser.pauseCount;
	}
	
	public void run()
	{
		try {
			this.robo.status.setURL("");
			this.robo.status.setStatus(StatusPanel.STATUS_MONITORING);
			
			while(true) {
				if(!this.robo.browser.isPlaying) {
					this.robo.status.setStatus(StatusPanel.STATUS_PAUSE);
					this.robo.browser.setVisible(false);
					return;
				}
				// Paused and played again while this thread waited: play started another LoadThread
				// with a new browser, which polls in its place.
				if(this.pauseCount != this.robo.browser.pauseCount) {
					return;
				}
				
				WebCaptureTargetBean target = WebCaptureQueueDAO.instance.dequeue();
				// The bean is set before the null check, so it is cleared while the queue is
				// empty.
				this.robo.browser.bean = target;
				if(target != null) {
					String url = target.getUrl();
					this.robo.status.setStatus(StatusPanel.STATUS_SET_URL);
					this.robo.status.setURL(url);
					this.wbrowser.setURL(new URL(url));
					return;
				}
				else {
					try {
						// An interrupt is ignored, and the loop simply checks the flags again.
						Thread.sleep(2000);
					}
					catch(InterruptedException ie) {
					}
				}
			}
		}
		catch (Throwable t) {
			StringWriter swriter = new StringWriter();
			t.printStackTrace(new PrintWriter(swriter));
			JOptionPane.showMessageDialog(this.robo,
					swriter.toString(),
					"QUEUE監視中に問題が発生しました.", JOptionPane.ERROR_MESSAGE);
		}
	}
}
