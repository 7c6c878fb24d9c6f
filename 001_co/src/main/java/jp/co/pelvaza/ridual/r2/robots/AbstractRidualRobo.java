/*
 * Base thread for a background job: construction saves a robot record through RobotsDAO and names
 * the thread from the returned id and type. run stamps begin and complete times around the
 * subclass's play and logs any Throwable instead of letting it escape. Cancellation is
 * cooperative: cancel only sets a flag that play must poll.
 */
package jp.co.pelvaza.ridual.r2.robots;

import java.io.IOException;

import jp.co.pelvaza.ridual.r2.db.bean.common.RobotsBean;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RobotsDAO;
import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

public abstract class AbstractRidualRobo extends Thread {
	/**
	 * Read once at class load; a non-numeric value makes parseInt throw and the class fails to
	 * initialize.
	 */
	private final static int PRIORITY = Integer.parseInt(RidualResource.ANALYZEROBO_PROPERTIES.getString(RidualResource.ANALYZEROBO_PROPERTIES_THREAD_PRIORITY));

	protected final Integer id;
	/**
	 * volatile so that a cancel from another thread is seen by the thread running play.
	 */
	protected volatile Boolean isCancel = Boolean.FALSE;

	public AbstractRidualRobo(String type) throws Throwable {
		RobotsBean robots = RobotsDAO.instance.save(type);
		this.id = robots.getId();
		super.setName(new StringBuffer().append(this.id).append(robots.getType()).toString());
		super.setPriority(PRIORITY);
	}

	public void run() {
		try {
			RobotsDAO.instance.updateTimestampBegin(this.id);
			play();
			// Reached only when play returns normally; a thrown error skips this stamp.
			RobotsDAO.instance.updateTimestampComplete(this.id);
		} catch (Throwable t) {
			RidualServerLogDAO.getInstance().record("Robo.*", t);
		}
	}
	
	public void cancel() {
		this.isCancel = Boolean.TRUE;
	}

	protected abstract void play();

	protected String getServerName() throws IOException {
		return RidualServerConfigProperties.getInstance().getString("ridual.server.name");
	}
}
