<?xml version="1.0" encoding="UTF-8"?>
<!-- Mode 29 (index.html): the licence, and the form that starts an analysis (AnalyzeServlet). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../server.xsl"/>
<xsl:variable name="title" select="'Analyse a site'"/>
<xsl:template name="main"><xsl:variable name="l" select="/*/RIDUAL_LICENSE"/>
<xsl:apply-templates select="$l"/>
<form method="post" action="analyze"><table>
<tr><th><label for="start">Start URL</label></th><td><input id="start" name="start" size="60"/></td></tr>
<tr><th><label for="sitedir">Site URLs (inside the site)</label></th><td><input id="sitedir" name="sitedir" size="60"/></td></tr>
<tr><th><label for="depth">Depth</label></th><td><input id="depth" name="depth" size="4" value="{$l/DEPTH}"/></td></tr>
<tr><th><label for="files">Files</label></th><td><input id="files" name="files" size="6" value="{$l/FILES}"/></td></tr>
<tr><th><label for="loginid">Login user</label></th><td><input id="loginid" name="loginid"/></td></tr>
<tr><th><label for="loginpw">Login password</label></th><td><input type="password" id="loginpw" name="loginpw"/></td></tr>
<tr><th><label for="pro">Rating profile</label></th><td><select id="pro" name="pro"><option value="">(none)</option>
<xsl:for-each select="/*/RATING_PROFILE"><option value="{ID}"><xsl:value-of select="NAME"/></option></xsl:for-each></select></td></tr>
<tr><th>Options</th><td>
<label><input type="checkbox" name="sw" value="html_link" checked="checked"/> follow links in HTML</label><br/>
<label><input type="checkbox" name="sw" value="css_link" checked="checked"/> follow links in CSS</label><br/>
<label><input type="checkbox" name="sw" value="flash_link" checked="checked"/> follow links in Flash</label><br/>
<label><input type="checkbox" name="sw" value="html_node" checked="checked"/> keep HTML nodes</label><br/>
<label><input type="checkbox" name="sw" value="css_node" checked="checked"/> keep CSS nodes</label><br/>
<label><input type="checkbox" name="sw" value="html_thum"/> page thumbnails</label><br/>
<label><input type="checkbox" name="sw" value="image_thum" checked="checked"/> image thumbnails</label><br/>
<label><input type="checkbox" name="sw" value="flash_thum"/> Flash thumbnails</label><br/>
<label><input type="checkbox" name="sw" value="image" checked="checked"/> images</label><br/>
<label><input type="checkbox" name="sw" value="no_detail"/> no detail pages</label><br/>
<label><input type="checkbox" name="sw" value="no_detail_too_many"/> no detail pages when too many</label><br/>
<label><input type="checkbox" name="sw" value="notify_mail"/> mail when done</label><br/>
<label><input type="checkbox" name="sw" value="zip4mail"/> attach the zip to the mail</label><br/>
</td></tr>
<tr><th><label for="mail">Mail</label></th><td><input id="mail" name="mail" size="40"/></td></tr>
</table><input type="submit" value="Analyse"/></form></xsl:template>
</xsl:stylesheet>
