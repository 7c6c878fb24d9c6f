<?xml version="1.0" encoding="UTF-8"?>
<!-- Mode 0 (admin/setup): the settings form (to admin/save), the robot count and the licence reload. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../server.xsl"/>
<xsl:variable name="root" select="'../'"/>
<xsl:variable name="title" select="'Setup'"/>
<xsl:template name="main">
<form method="post" action="save"><table>
<xsl:call-template name="in"><xsl:with-param name="n" select="'rsname'"/><xsl:with-param name="k" select="'ridual.server.name'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'staticdir'"/><xsl:with-param name="k" select="'ridual.dir.static'"/></xsl:call-template>
<tr><th><label for="cdbms">db.dbms</label></th><td><select id="cdbms" name="cdbms"><xsl:for-each select="/*/DBMS"><option>
<xsl:if test=".=/*/RIDUAL_SERVER_CONFIG[NAME='db.dbms']/VALUE"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option></xsl:for-each></select></td></tr>
<xsl:call-template name="in"><xsl:with-param name="n" select="'chost'"/><xsl:with-param name="k" select="'db.host'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'cport'"/><xsl:with-param name="k" select="'db.port'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'cdbname'"/><xsl:with-param name="k" select="'db.dbname'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'cuser'"/><xsl:with-param name="k" select="'hibernate.connection.username'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'cpass'"/><xsl:with-param name="k" select="'hibernate.connection.password'"/><xsl:with-param name="t" select="'password'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'shost'"/><xsl:with-param name="k" select="'mail.smtp.host'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'sport'"/><xsl:with-param name="k" select="'mail.smtp.port'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'suser'"/><xsl:with-param name="k" select="'mail.smtp.user'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'spass'"/><xsl:with-param name="k" select="'mail.smtp.password'"/><xsl:with-param name="t" select="'password'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'mfrom'"/><xsl:with-param name="k" select="'mail.from'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'phost'"/><xsl:with-param name="k" select="'proxy.host'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'pport'"/><xsl:with-param name="k" select="'proxy.port'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'puser'"/><xsl:with-param name="k" select="'proxy.user'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'ppass'"/><xsl:with-param name="k" select="'proxy.password'"/><xsl:with-param name="t" select="'password'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'nphost'"/><xsl:with-param name="k" select="'proxy.host.nonproxy'"/></xsl:call-template>
</table><input type="submit" value="Save"/></form>
<form method="post" action="robocount"><p><label>Robots <input name="c" size="3" value="{/*/ANALYZE_ROBO_COUNT}"/></label>
(stopping: <xsl:value-of select="/*/ANALYZE_ROBO_RESERVE_STOPPING_COUNT"/>) <input type="submit" value="Set"/></p></form>
<form method="post" action="reload"><table>
<xsl:call-template name="in"><xsl:with-param name="n" select="'admin'"/><xsl:with-param name="k" select="'admin.name'"/></xsl:call-template>
<xsl:call-template name="in"><xsl:with-param name="n" select="'adminmail'"/><xsl:with-param name="k" select="'admin.mail'"/></xsl:call-template>
</table><input type="submit" value="Reload the licence"/></form>
</xsl:template>
<xsl:template name="in"><xsl:param name="n"/><xsl:param name="k"/><xsl:param name="t" select="'text'"/>
<tr><th><label for="{$n}"><xsl:value-of select="$k"/></label></th><td><input type="{$t}" id="{$n}" name="{$n}" value="{/*/RIDUAL_SERVER_CONFIG[NAME=$k]/VALUE}"/></td></tr></xsl:template>
</xsl:stylesheet>
