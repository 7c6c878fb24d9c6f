/*
 * Entry point and main window of the capture tool. main creates and shows the frame, and reports
 * any start-up failure in a dialog. The frame owns the browser dialog and the status panel, which
 * the other classes reach through its public fields. Its toolbar holds the play/pause and config
 * actions, and closing the frame exits the JVM.
 */
package jp.co.pelvaza.ridual.r2.webcapture.robo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

class WebCaptureRobo extends JFrame
{
	public static void main(String[] args)
	{
		try {
			new WebCaptureRobo().setVisible(true);
		}
		catch (Throwable t) {
			StringWriter swriter = new StringWriter();
			t.printStackTrace(new PrintWriter(swriter));
			JOptionPane.showMessageDialog(null,
					swriter.toString(),
					"問題が発生し起動できませんでした.", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public final WebCaptureBrowserDialog browser;
	public final StatusPanel status = new StatusPanel();
	
	/**
	 * WebCaptureRobo
	 */
	public WebCaptureRobo() {
		super("WebCaptureRobo");
		super.setDefaultCloseOperation(EXIT_ON_CLOSE);
		
		// Created before the toolbar actions, which use this field through robo when clicked.
		this.browser = new WebCaptureBrowserDialog(this);
		
		JToolBar tools = new JToolBar();
		tools.add(new SwitchAction(this));
		tools.add(new ConfigAction(this));
		
		Container contentPane = super.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(tools, BorderLayout.NORTH);
		contentPane.add(this.status, BorderLayout.CENTER);
		
		super.pack();
		super.setLocation(80,20);
	}
}
