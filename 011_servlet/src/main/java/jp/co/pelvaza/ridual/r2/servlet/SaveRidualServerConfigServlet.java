/*
 * Saves the server, database, SMTP and proxy settings sent by the setup form. A mail host without
 * a from address is rejected before anything changes. Otherwise, while holding the lock on the
 * shared RidualServerConfigProperties instance, it writes every value, rebuilds the session
 * factory, passes the proxy to AnalyzeRoboController and stores the properties. After the lock it
 * starts the controller, reloads the preset profiles and redirects. Any Throwable in this sequence
 * becomes an error redirect plus a log entry that carries the throwable.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.analyzerobo.AnalyzeRoboController;
import jp.co.pelvaza.ridual.r2.db.dao.SessionFactoryController;
import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;
import jp.co.pelvaza.ridual.r2.rating.preset.PresetProfile;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.DBHostServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.DBMSServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.DBNameServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.DBPasswordServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.DBPortServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.DBUserServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.MailFromServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ProxyHostServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ProxyNonProxyHostServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ProxyPasswordServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ProxyPortServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ProxyUserServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.RidualServerNameServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.SMTPHostServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.SMTPPasswordServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.SMTPPortServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.SMTPUserServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.StaticHtmlDirServletParameterConfig;

/**
 * サーバの基本設定保存実行。
 * @see jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties
 */
public class SaveRidualServerConfigServlet
	extends AbstractGetAndPostServlet {
	
	/**
	 * One definition per form field read below, handed to the superclass constructor.
	 */
	private static final ServletParameterConfig[] pconfigs = {
		new SMTPHostServletParameterConfig(),
		new SMTPPortServletParameterConfig(),
		new SMTPUserServletParameterConfig(),
		new SMTPPasswordServletParameterConfig(),
		new MailFromServletParameterConfig(),
		new ProxyHostServletParameterConfig(),
		new ProxyPortServletParameterConfig(),
		new ProxyUserServletParameterConfig(),
		new ProxyPasswordServletParameterConfig(),
		new ProxyNonProxyHostServletParameterConfig(),
		new DBMSServletParameterConfig(),
		new DBHostServletParameterConfig(),
		new DBPortServletParameterConfig(),
		new DBUserServletParameterConfig(),
		new DBPasswordServletParameterConfig(),
		new DBNameServletParameterConfig(),
		new StaticHtmlDirServletParameterConfig(),
		new RidualServerNameServletParameterConfig()
	};

	/**
	 * このクラスのインスタンスを構築します。
	 */
	public SaveRidualServerConfigServlet() {
		// Errors and normal completion are both handled in doGetAndPost, which redirects to the
		// parent index on success.
		super(
			pconfigs,
			"Servlet.SaveRidualServerConfig",/*サーブレット*/
			"./setup"/*設定画面へのリダイレクト*/
		);		 
	}

	protected void doGetAndPost(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap)
		throws Throwable {

		// The whole sequence, including startup and preset loading, is covered, so a failure at
		// any step produces the same error page.
		try {
			
			String smtphost = paramap.getStringValue("shost");
			String smtpfrom = paramap.getStringValue("mfrom");
			// Only this combination is rejected; a from address without a host passes. The early
			// return comes before any property is changed.
			if (smtphost != null && smtpfrom == null) {
				super.redirectErrorWithMessage(
					"SaveRidualServerConfig.Error.NoFrom",
					null,
					response
				);
				return;
			}

			//設定の更新中はsynchronizedで保護。
			RidualServerConfigProperties rscp = RidualServerConfigProperties.getInstance();
			// The lock holds the settings steady only against code that also synchronizes on this
			// same instance.
			synchronized (rscp) {
			
				rscp.setProperty("ridual.server.name",paramap.getStringValue("rsname"));
				rscp.setProperty("ridual.dir.static",paramap.getStringValue("staticdir"));

				rscp.setProperty("db.dbms",paramap.getStringValue("cdbms"));
				rscp.setProperty("db.host",paramap.getStringValue("chost"));
				// Ports arrive as integers and are stored as text. A missing port stores null.
				Integer iObj = paramap.getIntegerValue("cport");
				rscp.setProperty("db.port",(iObj==null)?null:iObj.toString());
				rscp.setProperty("db.dbname",paramap.getStringValue("cdbname"));
				rscp.setProperty("hibernate.connection.username",paramap.getStringValue("cuser"));
				// The three passwords go through setPropertyS; all other values use setProperty.
				rscp.setPropertyS("hibernate.connection.password",paramap.getStringValue("cpass"));
				
				rscp.setProperty("mail.smtp.host",smtphost);
				iObj = paramap.getIntegerValue("sport");
				rscp.setProperty("mail.smtp.port",(iObj==null)?null:iObj.toString());
				rscp.setProperty("mail.smtp.user",paramap.getStringValue("suser"));
				rscp.setPropertyS("mail.smtp.password",paramap.getStringValue("spass"));
				rscp.setProperty("mail.from",smtpfrom);
				
				// The proxy values are kept in locals because they are both stored and passed to
				// setHttpProxy.
				String phost = paramap.getStringValue("phost");
				Integer iport = paramap.getIntegerValue("pport");
				String puser = paramap.getStringValue("puser");
				String ppass = paramap.getStringValue("ppass");
				String nphost = paramap.getStringValue("nphost");
				rscp.setProperty("proxy.host",phost);
				rscp.setProperty("proxy.port",(iport==null)?null:iport.toString());
				rscp.setProperty("proxy.host.nonproxy",nphost);
				rscp.setProperty("proxy.user",puser);
				rscp.setPropertyS("proxy.password",ppass);

				//Hibernateコンフィグ再構築
				SessionFactoryController.rebuildInstance();
			
				AnalyzeRoboController.instance.setHttpProxy(phost,iport,puser,ppass,nphost);
				// store runs last inside the lock, so if the rebuild or setHttpProxy throws,
				// nothing is stored, although the values set in memory stay changed.
				rscp.store();
			}
		
			// Runs after the lock is released and after the settings are stored.
			AnalyzeRoboController.instance.startup();
			PresetProfile.instance.load();
			super.redirectParentIndex(response);
		}
		catch (Throwable t) {
			// The log entry carries no arguments; the error page receives only the save error key.
			super.redirectErrorWithMessage(
				"SaveRidualServerConfig.Error.save",
				null,
				response
			);
			super.saveRidualServerLog(
				"Servlet.Error.SaveRidualServerConfig",
				null,
				t
			);
		}

	}

}
