/*
 * Each time a page finishes loading, captures the browser's on-screen area with an AWT Robot and
 * scales it to a thumbnail. The thumbnail is stored as the image of the queue entry held in the
 * dialog's bean, that entry is removed from the queue, and the dialog is asked to load the next
 * page. The constructor registers the listener, so creating an instance is enough to wire it to
 * its browser. Every other browser event is ignored, except downloadError, which only prints a
 * line.
 */
package jp.co.pelvaza.ridual.r2.webcapture.robo;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;

import jp.co.pelvaza.ridual.r2.common.image.ImageScaler;
import jp.co.pelvaza.ridual.r2.db.dao.ImageDAO;
import jp.co.pelvaza.ridual.r2.db.dao.WebCaptureQueueDAO;

import org.jdesktop.jdic.browser.WebBrowser;
import org.jdesktop.jdic.browser.WebBrowserEvent;
import org.jdesktop.jdic.browser.WebBrowserListener;

/**
 * WebBrowser が持つ native 部との処理同期のために、本クラスでラッピング
 */
class BrowserAdapter implements WebBrowserListener
{
	private final GraphicsDevice graphicsDevice = GraphicsEnvironment
			.getLocalGraphicsEnvironment().getDefaultScreenDevice();
	
	private final WebCaptureRobo robo;
	private final Robot robot;
	private final WebBrowser browser;
	
	private final ImageScaler scaler = new ImageScaler(160,120);
	
	/**
	 * ブラウザにリスナーとして登録する
	 */
	public BrowserAdapter(WebCaptureRobo robo, WebBrowser browser) throws AWTException {
		this.robo = robo;
		this.browser = browser;
		this.robot = new Robot(graphicsDevice);
		this.browser.addWebBrowserListener(this);
	}
	
	public void documentCompleted(WebBrowserEvent arg0)
	{
		try {
			robo.status.setStatus(StatusPanel.STATUS_DOCUMENT_COMPLETED);
			
			/**
			 * キャプチャー処理
			 */
			Dimension dim = this.browser.getSize();
			// The capture reads real screen pixels at the browser's position, so the dialog has to
			// be visible and uncovered when the page completes.
			BufferedImage img = this.robot.createScreenCapture(
						new Rectangle(this.browser.getLocationOnScreen(), dim));
			
			/**
			 * イメージ処理
			 */
			BufferedImage thum = this.scaler.scale(img);
			ImageDAO.instance.updateJpeg(
					this.robo.browser.bean.getProjectId(),
					this.robo.browser.bean.getImageId(),
					thum);
			// The entry is removed, and the next load started, only after updateJpeg returns. If
			// anything above throws, the catch skips both steps.
			WebCaptureQueueDAO.instance.remove(this.robo.browser.bean);
			
			/**
			 * 次のページ取得へ
			 */
			robo.browser.load();
		}
		catch (Throwable t) {
			// A failure is shown as a dialog with the stack trace and no further load starts, so
			// capturing stops until the user pauses and plays again.
			StringWriter swriter = new StringWriter();
			t.printStackTrace(new PrintWriter(swriter));
			JOptionPane.showMessageDialog(robo,
					swriter.toString(),
					"問題が発生しました.", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public void downloadStarted(WebBrowserEvent arg0)
	{
		return;
	}
	public void downloadCompleted(WebBrowserEvent arg0)
	{
		return;
	}
	public void downloadProgress(WebBrowserEvent arg0)
	{
		return;
	}
	public void downloadError(WebBrowserEvent arg0)
	{
		System.out.println("downloadError");
	}
	public void titleChange(WebBrowserEvent arg0)
	{
		return;
	}
	public void statusTextChange(WebBrowserEvent arg0)
	{
		return;
	}
}
