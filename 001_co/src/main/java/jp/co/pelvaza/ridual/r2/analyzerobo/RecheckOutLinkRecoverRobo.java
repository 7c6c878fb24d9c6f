/*
 * Recovery robot launched by startup. It finds this server's histories with an unfinished outbound
 * link recheck and starts a RecheckOutLinkRobo for each, logging any failure before it ends.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.robots.AbstractRidualRobo;

class RecheckOutLinkRecoverRobo extends AbstractRidualRobo {

  // ==== Constructor =============================================================
  public RecheckOutLinkRecoverRobo() throws Throwable{
    super("recoverRecheckOutLink");
  }

  // ==== Private/Protected Method ================================================
  protected void play(){
    try{
      final AnalyzeHistoryBean[] beans = AnalyzeHistoryDAO.instance.findIncompleteRecheck(super.getServerName());
      // Each recheck runs on its own thread and is not awaited, so this robot ends as soon as all
      // of them are started.
      for(int i=beans.length-1; 0<=i; --i){
        new RecheckOutLinkRobo(beans[i]).start();
      }
      
    }catch(Throwable e){
      RidualServerLogDAO.getInstance().record("Robo.RecheckOutLinkRecoverRobo", e);
    }
  }

}
