/*
 * Non-modal dialog hosting the embedded browser. play sets isPlaying and calls load, while pause
 * bumps pauseCount and clears isPlaying. Each load builds a new WebBrowser with its
 * BrowserAdapter, replaces the dialog's content with it and starts a LoadThread, so every page
 * gets a fresh browser. The bean field carries the current queue entry from LoadThread to
 * BrowserAdapter.
 */
package jp.co.pelvaza.ridual.r2.webcapture.robo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import jp.co.pelvaza.ridual.r2.db.bean.common.queue.WebCaptureTargetBean;

import org.jdesktop.jdic.browser.WebBrowser;

class WebCaptureBrowserDialog extends JDialog
{
	public WebCaptureTargetBean bean;
	public boolean isPlaying = false;
	/**
	 * Counts the pauses, so that a LoadThread that waited through a pause and play can tell.
	 */
	public volatile int pauseCount = 0;
	
	private final WebCaptureRobo robo;
	private WebBrowser browser;
	
	/**
	 * BrowserScene
	 */
	public WebCaptureBrowserDialog(WebCaptureRobo robo) {
		super(robo, "WebCaptureRobo/browser", false);
		this.robo = robo;
		Container contentPane = super.getContentPane();
		contentPane.setLayout(new BorderLayout());
		
		super.setResizable(false);
		super.setLocation(80,160);
	}
	
	public void pause() {
		// Incrementing pauseCount lets a LoadThread started before the pause stop, even if play
		// sets isPlaying again before that thread next checks.
		this.pauseCount++;
		this.isPlaying = false;
	}
	
	public void play() {
		this.isPlaying = true;
		this.load();
	}
	
	public void load()
	{
		try {
			this.browser = new WebBrowser();
			new BrowserAdapter(this.robo, this.browser);
			
			Container contentPane = super.getContentPane();
			// Clearing the content first leaves only the newly created browser in the dialog.
			contentPane.removeAll();
			contentPane.add(this.browser, BorderLayout.CENTER);
			
			this.browser.setSize(800,600);
			
			super.pack();
			super.setVisible(true);
			
			new LoadThread(this.robo, this.browser).start();
		}
		catch (Throwable t) {
			StringWriter swriter = new StringWriter();
			t.printStackTrace(new PrintWriter(swriter));
			JOptionPane.showMessageDialog(this,
					swriter.toString(),
					"LOAD時に問題が発生しました.", JOptionPane.ERROR_MESSAGE);
		}
	}
}
