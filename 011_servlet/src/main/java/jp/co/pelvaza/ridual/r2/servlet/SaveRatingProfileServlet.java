/*
 * Saves a rating profile from parallel request arrays: rclass and rwt always, plus rid when an
 * existing profile id is given. doGetAndPost first requires rclass and rwt to have the same
 * length, and newOrUpDate then picks between creating a profile and updating an existing one. Both
 * paths build one item bean per index through buildRatingProfileItemBean, which rejects a null
 * weight or class. Every failure sends the parameter error redirect, writes a log entry and
 * returns false, so the index redirect is skipped and the response is written only once. Nothing
 * reaches the DAO until every item has been built.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import java.util.ArrayList;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.common.RatingProfileItemBean;
import jp.co.pelvaza.ridual.r2.db.dao.RatingProfileDAO;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ProfileIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ProfileNameServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.RatingClassServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.RatingExecutionServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.RatingIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.RatingWeightServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

/**
 * 評価プロファイルの保存、および更新。
 * @see jp.co.pelvaza.ridual.r2.db.dao.RatingProfileDAO
 */
public class SaveRatingProfileServlet
	extends AbstractGetAndPostServlet {

	/**
	 * Parameter definitions handed to the superclass constructor, together with the servlet name
	 * and the redirect target.
	 */
	private static final ServletParameterConfig[] pconfigs = {
		new ProfileIdServletParameterConfig(false),
		new ProfileNameServletParameterConfig(),
		new RatingIdServletParameterConfig(),
		new RatingClassServletParameterConfig(),
		new RatingWeightServletParameterConfig(),
		new RatingExecutionServletParameterConfig()
	};

	/**
	 * このクラスのインスタンスを構築します。
	 */
	public SaveRatingProfileServlet() {
		super(
			pconfigs,
			"Servlet.SaveRatingProfile",/*サーブレット*/
			"./index.html"/*/indexへのリダイレクト*/
		);
	}

	/**
	 * @see AbstractGetAndPostServlet#doGetAndPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, ServletParameterMap)
	 */
	protected void doGetAndPost(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap) throws Throwable {

		// A missing profile id selects the create path in newOrUpDate; a present one selects the
		// update path.
		Integer proId = paramap.getIntegerValue("pro");
		String[] rclasses = paramap.getStringsValue("rclass");
		Integer[] rwts = paramap.getIntegersValue("rwt");

		// A missing array counts as length zero, so omitting both rclass and rwt passes the check
		// with no items.
		int len = (rclasses == null)?0:rclasses.length;
		int wtlen = (rwts == null)?0:rwts.length;

		// For example, three classes with two weights fail here, and the log receives the counts 3
		// and 2.
		if (len != wtlen) {
			//渡されたパラメータの単位長が不一致
			super.redirectErrorWithMessage(
				"All.Error.Parameter",/*メッセージ*/
				null,
				response
			);
			super.saveRidualServerLog(
				"Servlet.Error.SaveRatingProfile.Count.Weight",/*ログ*/
				new Object[]{new Integer(len),new Integer(wtlen)},
				null
			);
		}
		else {
			// A false result means an error redirect has already been sent, so redirecting to the
			// index again is skipped.
			if (this.newOrUpDate(proId,response,paramap,rwts,rclasses,len)) {
				super.redirectIndex(response);
			}
		}

	}

	/**
	 * パラメータを元に、新規プロファイルの追加・更新を行います。
	 */
	private boolean newOrUpDate(
		Integer proId,
		HttpServletResponse response,
		ServletParameterMap paramap,
		Integer[] wts,
		String[] classes,
		int len) throws Throwable {

		// Class names in the rexec set get their execution flag turned on; see
		// buildRatingProfileItemBean.
		Set actset = paramap.getSetValue("rexec");

		if (proId == null) {
			//新規
			String proname = paramap.getStringValue("proname");
			return this.newProfile(response,proname,wts,classes,actset,len);
		}
		else {
			//更新

			Integer[] rids	 = paramap.getIntegersValue("rid");
				
			//パラメータ数一致検査。
			int ridslen = (rids == null)?0:rids.length;
			// On update the rid array must also match the class count. A null element inside it is
			// allowed and marks an item to insert.
			if (len != ridslen) {
				//渡されたパラメータの単位長が不一致。
				super.redirectErrorWithMessage(
					"All.Error.Parameter",/*メッセージ*/
					null,
					response
				);
				super.saveRidualServerLog(
					"Servlet.Error.SaveRatingProfile.Count.RatingId",/*ログ*/
					new Object[]{new Integer(len),new Integer(ridslen)},
					null
				);
			}
			else {
				return this.updateProfile(proId,response,rids,wts,classes,actset,len);
			}
		}
		// Reached only after the rid count mismatch above, whose error response is already sent.
		return false;
	}

	/**
	 * 新規のプロファイルを作成します。
	 */
	private boolean newProfile(
			HttpServletResponse response,
			String proname,
			Integer[] wts,
			String[] classes,
			Set actset,
			int len) throws Throwable {

		//リストを構築。
		RatingProfileItemBean[] beans = new RatingProfileItemBean[len];
		// The loop returns on the first invalid item, and save runs only after the loop, so a bad
		// item leaves nothing written.
		for (int i=0; i<len; i++) {
			RatingProfileItemBean bean = this.buildRatingProfileItemBean(wts[i],classes[i],actset,response);
			if (bean == null) return false;
			beans[i] = bean;
		}

		RatingProfileDAO.instance.save(proname,beans,true);
		return true;
	}

	/**
	 * Rating_ProfileとRating_Profile_Itemを更新します。
	 */
	private boolean updateProfile(
			Integer profileId,
			HttpServletResponse response,
			Integer[] rids,
			Integer[] wts,
			String[] classes,
			Set actset,
			int len) throws Throwable {

		// Items that carry an existing id are collected here for updating, and items without one
		// go to slist for inserting.
		ArrayList ulist = new ArrayList();//UPDATE用
		ArrayList slist = new ArrayList();//INSERT用

		for (int i=0; i<len; i++) {
			RatingProfileItemBean bean = this.buildRatingProfileItemBean(wts[i],classes[i],actset,response);
			if (bean == null) return false;
			
			Integer rid = rids[i];
			// A null rid marks a new item, which needs the owning profile id. An existing item is
			// matched by its own id, so its profile id is not set.
			if (rid == null) {
				//NEW
				bean.setProfileId(profileId);
				slist.add(bean);
			}
			else {
				//UPDATE
				bean.setId(rid);
				ulist.add(bean);
			}
		}

		// Updates run before inserts. Either array may be empty, for example when every rid is
		// null.
		RatingProfileDAO.instance.updateItems((RatingProfileItemBean[])ulist.toArray(new RatingProfileItemBean[0]));
		RatingProfileDAO.instance.saveItems((RatingProfileItemBean[])slist.toArray(new RatingProfileItemBean[0]));
		return true;
	}

	/**
	 * RatingProfileItemBeanを構築します。
	 */
	private RatingProfileItemBean buildRatingProfileItemBean(
			Integer wt,
			String clazz,
			Set rexecset,
			HttpServletResponse response) {

		// A weight array with a null element fails here even though its length matched the class
		// count.
		if (wt == null) {
			//空の場合 ： null到達
			super.redirectErrorWithMessage(
				"All.Error.Parameter",/*メッセージ*/
				null,
				response
			);
			super.saveRidualServerLog(
				"Servlet.Error.SaveRatingProfile.Empty.Weight",/*ログ*/
				null,
				null
			);
			return null;
		}
		else {
			// A null class is rejected too, because the class is stored and also looked up in the
			// rexec set.
			if (clazz == null) {
				super.redirectErrorWithMessage(
					"All.Error.Parameter",/*メッセージ*/
					null,
					response
				);
				super.saveRidualServerLog(
					"Servlet.Error.SaveRatingProfile.Empty.Class",/*ログ*/
					null,
					null
				);
				return null;
			}
			else {
				//OK
				RatingProfileItemBean bean = new RatingProfileItemBean();
				bean.setWeight(wt);
				bean.setClazz(clazz);
				// The flag is true only when the class is in the rexec set; a missing set gives
				// false. With rexec {"A"}, class "A" gets true and class "B" gets false.
				bean.setExecution((rexecset == null)?false:rexecset.contains(clazz));
				return bean;
			}
		}
	}

}
