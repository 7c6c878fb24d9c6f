/*
 * Dialog base that takes exactly one of two optional ids: "h" for an analysis history or "lh" for
 * a local history. It loads that record and hands it to the parent's XSLT rendering as a one-node
 * pack with no project id. Sending both ids, or neither, causes an error redirect plus a log
 * entry, and the resulting null pack tells doGetAndPost to write nothing.
 */
package jp.co.pelvaza.ridual.r2.servletutil.abstractservlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.HistoryIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.LocalHistoryIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

public abstract class AbstractHorLHDialogServlet extends AbstractXSLTGetAndPostServlet{
    private final static ServletParameterConfig[] pconfigs={
	new HistoryIdServletParameterConfig(false),
	new LocalHistoryIdServletParameterConfig(false)
    };

    public AbstractHorLHDialogServlet(String method,String forwardDir){
	super(pconfigs,method,forwardDir);
    }

    protected NodesPack getNodedBeans(HttpServletRequest request,HttpServletResponse response,ServletParameterMap paramap)throws Throwable{
	Integer hid=paramap.getIntegerValue("h");
	Integer lhid=paramap.getIntegerValue("lh");
	AbstractNodable bean=getBean(hid,lhid,response);
	// The pack's project id is null; only the single loaded bean is rendered.
	return bean==null?null:(new NodesPack(null,new AbstractNodable[]{bean}));
    }

    /**
     * Cases: neither id gives the NoneId error; only lh gives loadActiveLocalHistory; only h gives
     * loadHistory (not the active-only lookup); both give the DuplicationId error, with both ids
     * logged.
     */
    private AbstractNodable getBean(Integer hid,Integer lhid,HttpServletResponse response)throws Throwable{
	if(hid==null){
	    if(lhid==null){
		redirectErrorWithMessage(CODE_H_OR_LH_DIALOG_NONE_ID_ERROR,null,response);
		super.saveRidualServerLog("Servlet.Error.LorLHDialog.NoneId",null,null);
		return null;
	    }else return super.loadActiveLocalHistory(lhid,response);
	}else{//hid!=null
	    if(lhid!=null){
		redirectErrorWithMessage(CODE_H_OR_LH_DIALOG_DUPLICATION_ERROR,null,response);
		super.saveRidualServerLog("Servlet.Error.LorLHDialog.DuplicationId",new Object[]{hid,lhid},null);
		return null;
	    }else return super.loadHistory(hid,response);
	}
    }
}
