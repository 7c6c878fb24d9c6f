/*
 * Base for pages about one local history. It reads "lh", loads that local history through
 * loadActiveLocalHistory and passes the bean to the subclass overload. If the lookup fails, the
 * browser is redirected to "./sitelist" with a message and nothing is rendered.
 */
package jp.co.pelvaza.ridual.r2.servletutil.abstractservlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.common.LocalHistoryBean;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.LocalHistoryIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

public abstract class AbstractLocalServlet extends AbstractXSLTGetAndPostServlet{
    private final static ServletParameterConfig[] pconfigs={
	new LocalHistoryIdServletParameterConfig(true)	
    };

    public AbstractLocalServlet(String method){
	super(pconfigs,method,"./sitelist");
    }
    /**
     * Subclass hook; it receives an already loaded local history and is called only when the bean
     * is not null.
     */
    protected abstract NodesPack getNodedBeans(LocalHistoryBean localHistory,HttpServletRequest request,HttpServletResponse response)throws Throwable;

    protected NodesPack getNodedBeans(HttpServletRequest request,HttpServletResponse response,ServletParameterMap paramap)throws Throwable{
	Integer lhid=paramap.getIntegerValue("lh");
	LocalHistoryBean bean=super.loadActiveLocalHistory(lhid,response);
	// A null bean means the redirect has already been sent, so null is returned to stop output.
	return bean==null?null:getNodedBeans(bean,request,response);
    }
}
