/*
 * Renders subclass-supplied nodes as the response body. The "f" parameter picks the format: 0 is
 * the public XSLT view, 1 is raw XML and 2 is a CSV transform, and the content type comes from
 * FileFormatMap.CONTENT_TYPES at the same index. getMode is passed to each transform to choose
 * what is produced.
 */
package jp.co.pelvaza.ridual.r2.servletutil.abstractservlet;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.FileFormatMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

public abstract class AbstractXSLTGetAndPostServlet extends AbstractGetAndPostServlet{
    /**
     * Holds the nodes to render and an optional project id, which may be null, as the dialog
     * servlets pass it. As an inner class, each instance is tied to a servlet instance.
     */
    public class NodesPack{
	public final Integer projectId;
	public final AbstractNodable[] nodes;
	public NodesPack(Integer projectId,AbstractNodable[] nodes){
	    this.projectId=projectId;
	    this.nodes=nodes;
	}
	/**
	 * The servlet argument is ignored; this constructor behaves the same as the two-argument one.
	 */
	public NodesPack(AbstractXSLTGetAndPostServlet servlet,Integer projectId,AbstractNodable[] nodes){
	    this(projectId,nodes);
	}
    }

    protected abstract NodesPack getNodedBeans(HttpServletRequest request,HttpServletResponse response,ServletParameterMap paramap)throws Throwable;
    protected abstract int getMode();

    protected AbstractXSLTGetAndPostServlet(ServletParameterConfig[] pconfigs,String method,String errorForwardDir){
	super(pconfigs,method,errorForwardDir);
    }
    protected AbstractXSLTGetAndPostServlet(String method,String errorForwardDir){
	super(method,errorForwardDir);
    }

    protected void doGetAndPost(HttpServletRequest request,HttpServletResponse response,ServletParameterMap paramap)throws Throwable{
	NodesPack npack=getNodedBeans(request,response,paramap);
	// Null means the subclass has already redirected or reported an error, so no content type or
	// body is written.
	if(npack==null) return;
	
	Integer f=paramap.getIntegerValue("f");
	// A missing "f" falls back to 0. For example, f=2 sets CONTENT_TYPES[2] and runs the TYPE_CSV
	// transform.
	int type=f==null?0:f.intValue();
	response.setContentType(FileFormatMap.CONTENT_TYPES[type]);
	OutputStream ostream=response.getOutputStream();
	try{
	    switch(type){
	    case 0: TransformerMap.instance.transformXSLTWithVer(TransformerMap.TYPE_PUBLIC,getMode(),npack.projectId,npack.nodes,ostream);break;
	    case 1: TransformerMap.instance.transformXMLWithVer(getMode(),npack.projectId,npack.nodes,ostream);break;
	    case 2: TransformerMap.instance.transformXSLTWithVer(TransformerMap.TYPE_CSV,getMode(),npack.projectId,npack.nodes,ostream);break;
	    }
	}finally{
	    ostream.close();
	}
    }
}
