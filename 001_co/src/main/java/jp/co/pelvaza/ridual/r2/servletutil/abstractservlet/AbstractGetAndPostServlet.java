/*
 * Base servlet that treats GET and POST alike. It checks request parameters against a config array
 * and calls the subclass hook doGetAndPost only when that check found no errors. Parameter errors
 * and failed lookups send the browser to errorRedirectDir, with a formatted, URL-encoded message
 * in the "mes" query parameter. Throwables are recorded through RidualServerLogDAO under the
 * servlet's method name and answered with HTTP 500. The load helpers wrap DAO lookups: when the
 * lookup finds nothing they log, redirect and return null, so a caller that gets null must stop
 * writing to the response.
 */
package jp.co.pelvaza.ridual.r2.servletutil.abstractservlet;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.common.messageformat.MessageFormatter;
import jp.co.pelvaza.ridual.r2.common.uri.URIOperator;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.LocalHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.RatingProfileBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ImageBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ImageDAO;
import jp.co.pelvaza.ridual.r2.db.dao.LocalHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RatingProfileDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

public abstract class AbstractGetAndPostServlet extends HttpServlet {
    /**
     * Message codes resolved by MessageFormatter.formatServletMessage, either through
     * redirectErrorWithMessage or, for All.Error.System, as the text of the 500 response in
     * doPost.
     */
    protected static final String CODE_ALL_PARAMETER_ERROR="All.Error.Parameter",
	    CODE_ALL_PARAMETER_ERROR_HAND_INPUT="All.Error.Parameter.HandInput",
	    CODE_ALL_SYSTEM_ERROR="All.Error.System",
	    CODE_ALL_LOAD_HISTORY_ERROR="All.Error.Load.History",
	    CODE_ALL_LOAD_LOCAL_HISTORY_ERROR="All.Error.Load.LocalHistory",
	    CODE_ALL_LOAD_SITE_ERROR="All.Error.Load.Site",
	    CODE_ALL_LOAD_SITE_BY_HISTORY_ERROR="All.Error.Load.Site.ByHistoryId",
	    CODE_ALL_LOAD_IMAGE_ERROR="All.Error.Load.Image",
	    CODE_ALL_LOAD_RATING_PROFILE_ERROR="All.Error.Load.RatingProfile",
	    CODE_ANALYZE_START_URL_ERROR="Analyze.Error.StartURL",
	    CODE_ANALYZE_INNER_SITE_URL_ERROR="Analyze.Error.InnerSiteURL",
	    CODE_ANALYZE_MAIL_ERROR="Analyze.Error.MailAddress",
	    CODE_ANALYZE_PROFILE_ERROR="Analyze.Error.ProfileId",
	    CODE_DELETE_HISTORY_ERROR="DeleteHistory.Error",
	    CODE_DELETE_SITE_CONFIG_ERROR="DeleteSiteConfig.Error",
	    CODE_DELETE_LOCAL_HISTORY_ERROR="DeleteLocalHistory.Error",
	    CODE_DELETE_RATING_PROFILE_ERROR="DeleteRatingProfile.Error",
	    CODE_H_OR_LH_DIALOG_DUPLICATION_ERROR="LorLHDialog.Error.DuplicationId",
	    CODE_H_OR_LH_DIALOG_NONE_ID_ERROR="LorLHDialog.Error.NoneId",
	    CODE_ENTRY_REANA_ERROR="ReAna.Error",
	    CODE_REBUILD_ALREADY_INFO="Rebuild.Info.already",
	    CODE_ENTRY_RECHECK_ERROR="ReCheck.Error",
	    CODE_SET_LOCAL_ERROR="SetLocal.Error",
	    CODE_SET_ROBO_COUNT_ERROR="SetRoboCount.Error",
	    CODE_REFRESH_THUMBNAIL_ERROR="RefreshThumbnail.Error",
        CODE_SAVE_CONFIG_NO_FROM_ERROR="SaveRidualServerConfig.Error.NoFrom",
        CODE_SAVE_CONFIG_SAVE_ERROR="SaveRidualServerConfig.Error.save",
	    ELEMENT_NAME_RIDUAL_SERVER_MESSAGE="RIDUAL_SERVER_MESSAGE";

    /**
     * Shared zero-length array, so the two-argument constructor gives ServletParameterMap an empty
     * config list rather than null.
     */
    private static final ServletParameterConfig[] EMPTY_PCONFIGS=new ServletParameterConfig[0];
    private final ServletParameterConfig[] pconfigs;
    /**
     * method is the name stored with every log entry. errorRedirectDir is the prefix for error
     * redirects; when it is null, redirectErrorWithMessage does nothing.
     */
    protected final String method,errorRedirectDir;

    /**
     * The errorForwardDir argument is used with sendRedirect, and "?mes=" is appended to it
     * directly, so it should not already carry a query string.
     */
    protected AbstractGetAndPostServlet(ServletParameterConfig[] pconfigs,String method,String errorForwardDir){
	this.pconfigs=pconfigs;
	this.method=method;
	this.errorRedirectDir=errorForwardDir;
    }
    protected AbstractGetAndPostServlet(String method,String errorForwardDir){
	this(EMPTY_PCONFIGS,method,errorForwardDir);
    }

    protected void redirectSitelist(HttpServletResponse response){
	redirect(response,"./sitelist");
    }
    protected void redirectIndex(HttpServletResponse response){
    redirect(response,"./index.html");
    }
	protected void redirectParentIndex(HttpServletResponse response){
        redirect(response,"../index.html");
    }
    
    /**
     * The relative target goes through encodeRedirectURL so the container can add a session id for
     * clients without cookies. Any failure, such as a response that is already committed, is
     * logged instead of thrown.
     */
    private void redirect(HttpServletResponse response,String to){
	try{
	    response.sendRedirect(response.encodeRedirectURL(to));
	}catch(Throwable t){saveRidualServerLog(t);}
    }

    protected void redirectErrorWithMessage(String code,Object[] param,HttpServletResponse response){
	// Without a redirect prefix the caller's error path sends nothing, and the response is left as
	// it is.
	if(errorRedirectDir==null) return;
	try{
	    String mes=MessageFormatter.instance.formatServletMessage(code,param);
	    // With errorRedirectDir "./sitelist", the browser is sent to "./sitelist?mes=" followed by
	    // the HTTP-encoded formatted text.
	    mes=new StringBuffer("?mes=").append(URIOperator.instance.encodeHTTP(mes)).toString();
		// Unlike redirect(), this target is not passed through encodeRedirectURL, so no session id
		// is added.
		response.sendRedirect(new StringBuffer(errorRedirectDir).append(mes).toString());
	}catch(Throwable t){saveRidualServerLog(t);}
    }

    protected void saveRidualServerLog(Throwable t){
	RidualServerLogDAO.getInstance().record(method,t);
    }
    protected void saveRidualServerLog(String code,Object[] param,Throwable t){
	RidualServerLogDAO.getInstance().record(method,code,param,t);
    }

    protected abstract void doGetAndPost(HttpServletRequest request,HttpServletResponse response,ServletParameterMap paramap)throws Throwable;

    /**
     * GET is delegated to POST, so both methods share parameter checking and error handling.
     */
    protected void doGet(HttpServletRequest request,HttpServletResponse response)throws IOException{
	doPost(request,response);
    }
    protected void doPost(HttpServletRequest request,HttpServletResponse response)throws IOException{
	try{
	    // Invalid parameters in errors are logged and reported with a generic message. Hand-input
	    // problems in errorsHandInput get their own message and are not logged.
	    ServletParameterMap paramap=new ServletParameterMap(pconfigs,request,method);
	    if(!paramap.errors.isEmpty()){
		paramap.errorsToRidualServerLog();
		redirectErrorWithMessage(CODE_ALL_PARAMETER_ERROR,null,response);
		return;
	    }
	    // Checked only after errors is empty, so a request with both kinds of problem reports only
	    // the general parameter error.
	    if(!paramap.errorsHandInput.isEmpty()){
		redirectErrorWithMessage(CODE_ALL_PARAMETER_ERROR_HAND_INPUT,null,response);
		return;
	    }

	    doGetAndPost(request,response,paramap);
	}catch(Throwable t){
	    saveRidualServerLog(t);
	    // Any throwable from parameter parsing or from the subclass ends here; the formatted
	    // system-error text becomes the 500 status message.
	    response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,MessageFormatter.instance.formatServletMessage(CODE_ALL_SYSTEM_ERROR,null));
	}
    }

    /**
     * Returns the history only when loadActive finds it. Otherwise it logs the id under
     * Servlet.Error.Load.History, redirects with the id as the message argument, and returns null.
     */
    protected AnalyzeHistoryBean loadActiveHistory(Integer id,HttpServletResponse response)throws Throwable{
	AnalyzeHistoryBean bean=AnalyzeHistoryDAO.instance.loadActive(id);
	if(bean!=null) return bean;
	Object[] para={id};
	saveRidualServerLog("Servlet.Error.Load.History",para,null);
	redirectErrorWithMessage(CODE_ALL_LOAD_HISTORY_ERROR,para,response);
	return null;
    }
    /**
     * Same pattern as loadActiveHistory, with the same log and message codes, but the lookup goes
     * through AnalyzeHistoryDAO.load instead of loadActive.
     */
    protected AnalyzeHistoryBean loadHistory(Integer id,HttpServletResponse response)throws Throwable{
	AnalyzeHistoryBean bean=AnalyzeHistoryDAO.instance.load(id);
	if(bean!=null) return bean;
	Object[] para={id};
	saveRidualServerLog("Servlet.Error.Load.History",para,null);
	redirectErrorWithMessage(CODE_ALL_LOAD_HISTORY_ERROR,para,response);
	return null;
    }

    /**
     * Local-history version of the same pattern: a failed loadActive logs and redirects with the
     * id, then returns null.
     */
    protected LocalHistoryBean loadActiveLocalHistory(Integer id,HttpServletResponse response)throws Throwable{
	LocalHistoryBean bean=LocalHistoryDAO.instance.loadActive(id);
	if(bean!=null) return bean;
	Object[] para={id};
	saveRidualServerLog("Servlet.Error.Load.LocalHistory",para,null);
	redirectErrorWithMessage(CODE_ALL_LOAD_LOCAL_HISTORY_ERROR,para,response);
        return null;
    }

    /**
     * Looks up a site by its own id. Here the redirect is issued before the log entry is written.
     */
    protected AnalyzeSiteConfigBean loadActiveSite(Integer id,HttpServletResponse response)throws Throwable{
	AnalyzeSiteConfigBean bean=AnalyzeSiteConfigDAO.instance.loadActive(id);
	if(bean!=null) return bean;
	Object[] para={id};
	redirectErrorWithMessage(CODE_ALL_LOAD_SITE_ERROR,para,response);
	saveRidualServerLog("Servlet.Error.Load.Site",para,null);
	return null;
    }
    
    /**
     * Finds the site that owns a history; a miss reports the history id, not a site id.
     */
    protected AnalyzeSiteConfigBean loadSiteByHistoryId(Integer historyId,HttpServletResponse response)throws Throwable{
        AnalyzeSiteConfigBean siteBean=AnalyzeSiteConfigDAO.instance.findByHistoryId(historyId);
        if(siteBean!=null) return siteBean;
        Object[] para={historyId};
        redirectErrorWithMessage(CODE_ALL_LOAD_SITE_BY_HISTORY_ERROR,para,response);
        saveRidualServerLog("Servlet.Error.Load.Site.ByHistoryId",para,null);
        return null;
    }
    
    /**
     * Images are keyed by the pair of project id and tid, so a miss passes both, as {prjId,tid},
     * to the message and the log.
     */
    protected ImageBean loadImage(Integer prjId,Integer tid,HttpServletResponse response)throws Throwable{
	ImageBean bean=ImageDAO.instance.load(prjId,tid);
	if(bean!=null) return bean;
	Object[] para={prjId,tid};
	redirectErrorWithMessage(CODE_ALL_LOAD_IMAGE_ERROR,para,response);
	saveRidualServerLog("Servlet.Error.Load.Image",para,null);
	return null;
    }

    /**
     * The profile is fetched with findAliveById; a miss reports the id, as the other helpers do.
     */
    protected RatingProfileBean loadProfile(Integer id,HttpServletResponse response)throws Throwable{
	RatingProfileBean bean=RatingProfileDAO.instance.findAliveById(id);
	if(bean!=null) return bean;
	Object[] para={id};
	redirectErrorWithMessage(CODE_ALL_LOAD_RATING_PROFILE_ERROR,para,response);
	saveRidualServerLog("Servlet.Error.Load.RatingProfile",para,null);
	return null;
    }
}
