/*
 * Holds the HTTP logic shared by the fetching and recheck units. A caller first waits in
 * lockConnect until RidualAuthenticator admits the site, then opens the request with connect, and
 * finally releases the site with relAnaSite. The release is the caller's job and is done in both
 * subclasses' finally blocks.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.protocol.http;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;

import jp.co.pelvaza.ridual.r2.analyzerobo.RidualAuthenticator;
import jp.co.pelvaza.ridual.r2.common.instancemap.ForInstanceMap;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

abstract class AbstractHttpUnit implements ForInstanceMap {
    protected static final String HTTP_HEADER_SET_COOKIE = "Set-Cookie";
    private static final String HTTP_HEADER_COOKIE = "Cookie";

    /**
     * Gives both subclasses the single key "http" for registration in an instance map.
     */
    public String[] getKeys() {
        return new String[] { "http" };
    }

    /**
     * Sets the wait, in milliseconds, between admission retries; a non-numeric property value
     * makes Long.parseLong throw and class initialisation fail.
     */
    private static final long INTERVAL_LOCK_CONNECT = Long
            .parseLong(RidualResource.ANALYZEROBO_PROPERTIES
                    .getString("robo.interval.lock.connect"));

    /**
     * Opens the request and returns the connection, which the caller must disconnect. For POST,
     * the query goes in the body and the URL is built without it. Any other method string is
     * passed through with the query left in the URL. A Cookie header is sent only when the
     * variation has one.
     */
    public HttpURLConnection connect(ContentsBean content,
            ContentsVariationBean variation) throws MalformedURLException,
                    IOException, URISyntaxException, ConnectException,
                    UnknownHostException,
                    Throwable {
        String method = variation.getMethod();
        String cookie = variation.getCookie();

        // The method comparison ignores case, so "post" also takes the body-sending branch.
        if (method.equalsIgnoreCase("POST")) {
            HttpURLConnection con = (HttpURLConnection) content
                    .buildURLNoQuery(variation).openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            if (cookie != null) {
                con.setRequestProperty(HTTP_HEADER_COOKIE, cookie);
            }
            con.connect();
            OutputStream os = new BufferedOutputStream(con.getOutputStream());
            PrintStream ps = new PrintStream(os);
            ps.print(variation.getUrlQuery());
            // Closing the print stream flushes the buffered body onto the connection before any
            // response is read.
            ps.close();
            return con;
        } else {
            HttpURLConnection con = (HttpURLConnection) content.buildURL(
                    variation).openConnection();
            con.setRequestMethod(method);
            if (cookie != null) {
                con.setRequestProperty(HTTP_HEADER_COOKIE, cookie);
            }
            con.connect();
            return con;
        }
    }

    /**
     * Blocks until entryAnaSite returns true, sleeping INTERVAL_LOCK_CONNECT between attempts, so
     * the calling thread can wait without limit.
     */
    protected void lockConnect(URL url, PasswordAuthentication userInfo) {
        while (true) {
            if (RidualAuthenticator.instance.entryAnaSite(url, userInfo)) {
                break;
            }
            try {
                Thread.sleep(INTERVAL_LOCK_CONNECT);
            } catch (InterruptedException e) {
            }
        }
    }

}
