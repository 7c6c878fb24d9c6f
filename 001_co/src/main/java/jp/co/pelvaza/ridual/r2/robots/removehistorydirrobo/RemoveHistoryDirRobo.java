/*
 * Deletes the whole on-disk directory of one analysis history, found under the static directory by
 * the history id. Any failure is recorded as an issue on that project and history.
 */
package jp.co.pelvaza.ridual.r2.robots.removehistorydirrobo;

import java.io.File;

import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;
import jp.co.pelvaza.ridual.r2.robots.AbstractRidualRobo;

public class RemoveHistoryDirRobo extends AbstractRidualRobo {

  /**
   * Read once when the class is loaded, and shared by every instance.
   */
  private static final String DIRNAME_HISTORY = RidualResource.BUILDREPORT_PROPERTIES.getString("dir.name.history");

  private final Integer projectId;
  
  /**
   * Only the history id picks the directory; projectId is used solely for the issue log entry.
   */
  private final Integer historyId;

  public RemoveHistoryDirRobo(Integer projectId, Integer historyId) throws Throwable {
    super("removeHistoryDir");
    this.projectId = projectId;
    this.historyId = historyId;
  }

  protected void play() {
    try {
      RidualServerConfigProperties props = RidualServerConfigProperties.getInstance();
      String staticDirStr = props.getString("ridual.dir.static");
      File staticdir = new File(staticDirStr);
      // Resolves to <ridual.dir.static>/<dir.name.history>/<historyId>, for example .../history/57
      // for history 57.
      File historydir = new File(new File(staticdir, DIRNAME_HISTORY), this.historyId.toString());
      delete(historydir);
    }
    catch (Throwable t) {
      ProjectLogDAO.instance.recordIssueHistory(projectId, "removeDir.history", "RemoveHistoryDirRobo",
          historyId, null, t);
    }
  }

  /**
   * Removes children first, because a directory must be empty before File.delete can remove it.
   * This version does not check isCancel, so a started removal runs to the end.
   */
  private void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (int i = children.length - 1; i >= 0; i--) {
        delete(children[i]);
      }
    }
    file.delete();
  }
}
