/*
 * Base for the robo's toolbar actions: it keeps the owning WebCaptureRobo for subclasses and sets
 * the label and tooltip together.
 */
package jp.co.pelvaza.ridual.r2.webcapture.robo;

import javax.swing.AbstractAction;

abstract class AbstractWebCaptureRoboAction extends AbstractAction
{
	protected final WebCaptureRobo robo;
	
	/**
	 * AbstractWebCaptureRoboAction
	 * @param name
	 * @param robo
	 */
	public AbstractWebCaptureRoboAction(String name, WebCaptureRobo robo) {
		super(name);
		this.robo = robo;
		setName(name);
	}
	
	/**
	 * Setting both NAME and SHORT_DESCRIPTION keeps the button text and its tooltip in step when a
	 * subclass renames the action.
	 */
	protected void setName(String name) {
		super.putValue(SHORT_DESCRIPTION, name);
		super.putValue(NAME, name);
	}
}
