/*
 * Starts a site analysis from request parameters. It first checks that any given rating profile is
 * still alive. It then stores a new project and a site config tied to that project's id, and hands
 * the site to the analysis controller. Each rejected input redirects to an error message and is
 * logged with the bad value. On success it redirects to the site list.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.mail.internet.AddressException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.analyzerobo.AnalyzeRoboController;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.ProjectConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.RatingProfileBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RatingProfileDAO;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.DepthServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.FilesServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.InnerSiteURLServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.LoginPasswordServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.LoginUserServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.MailServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ProfileIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.StartURLServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.SwitchServletParameterConfig;
import jp.co.pelvaza.ridual.r2.throwable.InnerSitePathException;
import jp.co.pelvaza.ridual.r2.throwable.StartURLException;

public class AnalyzeServlet extends AbstractGetAndPostServlet {
	/**
	 * Parameter rules shared by every instance and handed to the base class; the parameter names
	 * read in doGetAndPost come from these configs.
	 */
	private static final ServletParameterConfig[] pconfigs = new ServletParameterConfig[] {
		new DepthServletParameterConfig(),
		new FilesServletParameterConfig(),
		new LoginUserServletParameterConfig(),
		new LoginPasswordServletParameterConfig(),
		new ProfileIdServletParameterConfig(false),
		new SwitchServletParameterConfig(),
		new StartURLServletParameterConfig(),
		new InnerSiteURLServletParameterConfig(),
		new MailServletParameterConfig()
	};

	public AnalyzeServlet() {
		super(AnalyzeServlet.pconfigs, "Servlet.Analyze", "./index.html");
	}

	/**
	 * Reads all parameters up front, then runs the profile check, the project save, the site save
	 * and the controller entry in that order, since each step needs the one before it.
	 */
	protected void doGetAndPost(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	) throws Throwable {
		// Depth and file count are unboxed with no null check, so the map must hold integers for
		// both or this throws.
		int depth = paramap.getIntegerValue("depth").intValue();
		int files = paramap.getIntegerValue("files").intValue();
		String loginUser = paramap.getStringValue("loginid");
		String loginPassword = paramap.getStringValue("loginpw");
		// The profile id is optional: when null the alive check is skipped and null goes into the
		// site config as is.
		Integer proId = paramap.getIntegerValue("pro");
		Integer flagsObj = paramap.getIntegerValue("sw");
		// A missing switch parameter counts as no flags set, so flags is 0.
		int flags = (flagsObj == null) ? 0 : flagsObj.intValue();
		String startURL = paramap.getStringValue("start");
		String innerSiteURL = paramap.getStringValue("sitedir");
		String mail = paramap.getStringValue("mail");

		if (proId != null) {
			// Alive 状態のプロファイルしかチェックしない
			RatingProfileBean bean =
				RatingProfileDAO.instance.findAliveById(proId);

			// A deleted or missing profile stops the request here, before the project or any site
			// config is saved.
			if (bean == null) {
				// Here the user is redirected before the log is written; the log gets null as its
				// throwable because no exception was caught.
				super.redirectErrorWithMessage(
					"Analyze.Error.ProfileId",
					new Object[] { proId },
					response);

				super.saveRidualServerLog(
					"Servlet.Error.Analyze.ProfileId",
					new Object[] { proId },
					null
				);

				return;
			}
		}

		// The project is saved after the profile check, but before the site's own checks, so a
		// request rejected below for a bad start URL, inner site URL or mail address still leaves
		// this project stored.
		ProjectConfigBean project = new ProjectConfigBean();

		ProjectConfigDAO.instance.save(project);

		try {
			// Takes the id of the project just saved, so the site config is linked to it.
			AnalyzeSiteConfigBean site =
				AnalyzeSiteConfigDAO.instance.save(
					project.getId(), startURL, innerSiteURL,
					flags, depth, files,
					3, mail, proId,
					loginUser, loginPassword
				);

			// Reached only when the site save threw nothing, so a rejected site is never entered
			// for analysis.
			AnalyzeRoboController.instance.entryAnalyze(site);
		}
		catch (StartURLException sue) {
			// Each handler puts only the offending value into the message arguments, and both the
			// user message and the log receive the same array.
			Object[] para = new Object[] { startURL };

			super.redirectErrorWithMessage(
				"Analyze.Error.StartURL", para, response);

			super.saveRidualServerLog(
				"Servlet.Error.Analyze.StartURL", para, sue);
			// Returning here keeps the error redirect as the only redirect sent; falling through
			// would also call redirectSitelist.
			return;
		}
		catch (InnerSitePathException ispe) {
			Object[] para = new Object[] { innerSiteURL };

			super.redirectErrorWithMessage(
				"Analyze.Error.InnerSiteURL", para, response);

			super.saveRidualServerLog(
				"Servlet.Error.Analyze.InnerSiteURL", para, ispe);
			return;
		}
		catch (AddressException ae) {
			Object[] para = new Object[] { mail };

			super.redirectErrorWithMessage(
				"Analyze.Error.MailAddress", para, response);

			super.saveRidualServerLog(
				"Servlet.Error.Analyze.MailAddress", para, ae);
			return;
		}

		// Any other Throwable from the save or the controller is not caught here and leaves this
		// method.
		super.redirectSitelist(response);
	}
}
