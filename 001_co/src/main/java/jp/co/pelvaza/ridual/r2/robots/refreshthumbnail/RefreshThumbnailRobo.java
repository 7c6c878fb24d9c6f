/*
 * Rebuilds the thumbnail images for one analysis history on disk. play looks up the site config to
 * get the project id and loads the history. It then empties and recreates the history's thumbnail
 * directory and writes one file for every stored image. A finally block resets the history's
 * refreshing flag once the directory step has begun, even on error or cancel. Errors are logged to
 * the project log and then to the server log.
 */
package jp.co.pelvaza.ridual.r2.robots.refreshthumbnail;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ImageBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ImageDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;
import jp.co.pelvaza.ridual.r2.robots.AbstractRidualRobo;

public class RefreshThumbnailRobo extends AbstractRidualRobo {

  /**
   * Null when built from an id alone, and play then loads the history through
   * updateThumbnailRefresh.
   */
  private final AnalyzeHistoryBean historyBean;

  private final Integer historyId;

  public RefreshThumbnailRobo(Integer historyId) throws Throwable {
    super("refreshThumbnail");
    this.historyBean = null;
    this.historyId = historyId;
  }

  /**
   * Takes a history that is already loaded, so play uses it as given and skips
   * updateThumbnailRefresh.
   */
  public RefreshThumbnailRobo(AnalyzeHistoryBean historyBean) throws Throwable {
    super("refreshThumbnail");
    this.historyBean = historyBean;
    this.historyId = historyBean.getId();
  }

  protected void play() {
    try {
      // 強制停止
      if (this.isCancel) return;

      // site config exists ?
      AnalyzeSiteConfigBean site = AnalyzeSiteConfigDAO.instance.findByHistoryId(historyId);
      // A history with no site config gives only a debug log line, and play stops before any files
      // are touched.
      if (site == null) {
        RidualServerLogDAO.getInstance().debug("不正アクセス?");
        return;
      }
      Integer projectId = site.getProjectId();

      // history 読み込み.
      AnalyzeHistoryBean history = (historyBean == null)
          ? AnalyzeHistoryDAO.instance.updateThumbnailRefresh(historyId, super.getServerName())
          : historyBean;
      // Only the id-only path can reach this, when updateThumbnailRefresh returns null for this
      // history and server name; it is logged as a not-ready issue.
      if (history == null) {
        ProjectLogDAO.instance.recordIssueHistory(projectId, "robo.refreshThumbnail",
            "Robo.RefreshThumbnail.notReady", historyId, null, null);
        return;
      }

      // The inner catch logs a project issue and rethrows, the finally resets the refreshing flag,
      // and the outer catch then adds the server log entry. The cancel returns below also pass
      // through the finally.
      try {
        try {
          // 強制停止
          if (this.isCancel) return;

          // サムネイルディレクトリをクリア.
          File thumbDir = refreshThumbDir();

          // 強制停止
          if (this.isCancel) return;

          // サムネイルをthumbDir以下に配置.
          ImageBean[] beans = ImageDAO.instance.findByHistoryId(site.getProjectId(), historyId);
          for (int i = 0, len = beans.length; i < len; i++) {
            if (this.isCancel) return;
            ImageBean bean = beans[i];
            // Files are named from the image id and extension, for example id 12 and extension png
            // give 12.png.
            File thumbfile = new File(thumbDir, new StringBuffer().append(bean.getId().toString())
                .append(".").append(bean.getExtension()).toString());
            writeFile(thumbfile, bean.getImage());
          }
        }
        catch (Throwable e) {
          ProjectLogDAO.instance.recordIssueProject(projectId, "robo.refreshThumbnail",
              "Robo.RefreshThumbnail", null, e);
          throw e;
        }
      }
      finally {
        // 処理中フラグを戻す
        AnalyzeHistoryDAO.instance.updateThumbnailRefreshing(historyId);
      }

    }
    catch (Throwable e) {
      RidualServerLogDAO.getInstance().record("Robo.RefreshThumbnailRobo", e);
    }
  }

  /**
   * Builds the path <ridual.dir.static>/<dir.name.history>/<historyId>/<dir.name.thumbnail>,
   * deletes whatever is there, and creates the directory again so it starts out empty.
   */
  private File refreshThumbDir() throws IOException {
    String historyDirName = RidualResource.BUILDREPORT_PROPERTIES.getString("dir.name.history");
    String thumbDirName = RidualResource.BUILDREPORT_PROPERTIES.getString("dir.name.thumbnail");
    String staticDirStr =
        RidualServerConfigProperties.getInstance().getString("ridual.dir.static");
    File staticdir = new File(staticDirStr);
    File historydir = new File(new File(staticdir, historyDirName), this.historyId.toString());
    File thumbdir = new File(historydir, thumbDirName);
    if (thumbdir.exists()) {
      delete(thumbdir);
    }
    thumbdir.mkdirs();
    return thumbdir;
  }

  /**
   * Deletes depth first, with children before their parent, because File.delete cannot remove a
   * directory that still has entries. A cancel leaves the rest of the tree in place.
   */
  private void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (int i = children.length - 1; i >= 0; i--) {
        if (this.isCancel) return;
        delete(children[i]);
      }
    }
    file.delete();
  }

  /** write file */
  private void writeFile(File file, byte[] bytes) throws IOException {
    // Opening a FileOutputStream replaces any existing file. The nested finally makes close run
    // even if flush throws.
    OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
    try {
      os.write(bytes);
    } finally {
      try {
        os.flush();
      } finally {
        os.close();
      }
    }
  }
}
