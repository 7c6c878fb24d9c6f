/*
 * A single toolbar button that toggles between play and pause. Its own isPlaying flag chooses
 * which dialog call to make, and the label shows the next action.
 */
package jp.co.pelvaza.ridual.r2.webcapture.robo;

import java.awt.event.ActionEvent;

class SwitchAction extends AbstractWebCaptureRoboAction
{
	private boolean isPlaying = false;
	
	/**
	 * ActionCreator
	 */
	public SwitchAction(WebCaptureRobo robo) {
		super("play", robo);
	}
	
	public void actionPerformed(ActionEvent arg0)
	{
		if(this.isPlaying) {
			this.robo.browser.pause();
			super.setName("play");
		}
		else {
			this.robo.browser.play();
			super.setName("pause");
		}
		this.isPlaying = !this.isPlaying;
	}
}
